import javax.swing.JCheckBox;

/**
 * Check box of a ControlDialog, ticked when the content is "1"; name is the item id that the
 * dialog's result carries.
 */
class CheckBoxControl extends JCheckBox
{
    public String name;

    public CheckBoxControl(int w, int h, int id, String content, int x, int y, ControlDialog owner)
    {
        super("", "1".equals(content));
        this.name = "" + id;
        this.setBounds(x, y, w, h);
    }
}

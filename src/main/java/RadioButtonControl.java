import javax.swing.JRadioButton;

/**
 * Radio button of a ControlDialog, selected when the content is "1"; name is the item id that the
 * dialog's result carries.
 */
class RadioButtonControl extends JRadioButton
{
    public String name;

    public RadioButtonControl(int w, int h, int id, String content, int x, int y, ControlDialog owner)
    {
        super("", "1".equals(content));
        this.name = "" + id;
        this.setBounds(x, y, w, h);
    }
}

import javax.swing.JTextField;

/**
 * Text field of a ControlDialog; name is the item id that the dialog's result carries.
 */
class TextFieldControl extends JTextField
{
    public String name;

    public TextFieldControl(int w, int h, int id, String content, int x, int y, ControlDialog owner)
    {
        super(content);
        this.name = "" + id;
        this.setSize(w, h);
        this.setLocation(x, y);
    }
}

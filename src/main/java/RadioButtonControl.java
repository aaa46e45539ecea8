/**
 * Radio button of a ControlDialog: a CheckBoxControl drawn as a radio button; the dialog puts its
 * radio buttons in one group.
 */
class RadioButtonControl extends CheckBoxControl
{
    public RadioButtonControl(int w, int h, int id, String content, int x, int y, ControlDialog owner)
    {
        super(w, h, id, content, x, y, owner);
    }

    public String getUIClassID()
    {
        return "RadioButtonUI";
    }
}

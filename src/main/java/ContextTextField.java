/*
 * Text field tied to a combo box whose context settings decide whether it gets the app's transfer
 * handler and a DragStarter.
 */
import javax.swing.JTextField;

public class ContextTextField extends JTextField
{
  public ComboBox comboBox;
  public ContextTextField(String text, ComboBox comboBox)
  {
    super(text);
    this.comboBox = comboBox;
    if (comboBox.context.app.mainFrame.settings.dragEnabled !=0)
    {
      // DnD

      this.setTransferHandler(comboBox.context.app.transferHandler);
      this.addMouseListener(new DragStarter());
    }
  }
}

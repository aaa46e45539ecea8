import javax.swing.JTextField;

public class ContextTextField extends JTextField
{
  public ComboBox context;
  public ContextTextField(String text, ComboBox context)
  {
    super(text);
    this.context = context;
    if (context.context.app.mainFrame.settings.dragEnabled !=0)
    {
      // DnD

      this.setTransferHandler(context.context.app.transferHandler);
      this.addMouseListener(new DragStarter());
    }
  }
}

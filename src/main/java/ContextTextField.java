import javax.swing.JTextField;

public class ContextTextField extends JTextField
{
  public EditContext context;
  public ContextTextField(String text, EditContext context)
  {
    super(text);
    this.context = context;
    if (context.controller.app.document.settings.dragAndDrop !=0)
    {
      // DnD

      this.setTransferHandler(context.controller.app.transferHandler);
      this.addMouseListener(new DragMouseAdapter());
    }
  }
}

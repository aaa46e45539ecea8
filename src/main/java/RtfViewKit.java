/*
 * RTF editor kit that returns a new RtfViewFactory on each call.
 */
import javax.swing.text.ViewFactory;
import javax.swing.text.rtf.RTFEditorKit;

public class RtfViewKit extends RTFEditorKit
{
  public ViewFactory getViewFactory() { return new RtfViewFactory(); }
}

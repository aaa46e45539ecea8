/*
 * RTF editor kit whose getViewFactory returns a new RtfViewFactory2, bound to this kit, on every
 * call.
 */
import javax.swing.text.ViewFactory;
import javax.swing.text.rtf.RTFEditorKit;

class  RtfViewEditorKit extends RTFEditorKit
{
	public RtfViewEditorKit()
	{
		super();
	};
	
	public ViewFactory getViewFactory()
	{
		return new RtfViewFactory2(this);
	};
}

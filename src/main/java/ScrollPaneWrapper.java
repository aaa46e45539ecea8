/*
 * Scroll pane that holds an InputTextArea at given bounds and keeps a sticky hidden flag. Once
 * applyVisibility(false, 1) sets hiddenState, setVisible(true) keeps the pane hidden until
 * applyVisibility(true, 1) clears the flag.
 */
import java.awt.Font;

class ScrollPaneWrapper extends ScrollingPane
{

	private int version=80010001;
	public  final int getVersion() {
		return this.version;
	}

	public int hiddenState=0;
	private int mode=0;

	private int fieldId, windowId,width;
	private int keyMode;

	private ClientContext owner;
	public InputTextArea view;

	// mode 1 also records whether the pane stays hidden for later setVisible calls
	public void applyVisibility(boolean p,int mode) {
		// Any other mode changes visibility directly and leaves hiddenState as it was.
		if (mode==1) {
		   hiddenState=0;
		   if (!p) hiddenState=1;
		}
		super.setVisible(p);
		
	}
	
	public void setVisible(boolean visible) {
		boolean a=false;
		if ( hiddenState==0) a=visible;
		

		super.setVisible(a);
	}

	
	
	public final boolean requestFocus(boolean flag) {
		   return super.requestFocus(flag);
	}
	public final boolean requestFocusInWindow() {
		   return super.requestFocusInWindow();
		   }
	/**
	 * Sends focus to the text area inside, not to the pane itself.
	 */
	public final void requestFocus() {
		 this.view.requestFocus();
		 
		 
	}
	
	public ScrollPaneWrapper(int fieldId, int windowId, int width, ClientContext owner, String cellText, int pX, int pY, int pWidth, int pHeight, int keyMode,int hidden) {
		super();
		this.fieldId=fieldId;
		this.windowId=windowId;
		this.width=width;
		this.owner=owner;
		this.view = new InputTextArea(fieldId, windowId, width, owner, cellText,pX, pY, pWidth, pHeight,keyMode,hidden);

		this.setViewportView(this.view);
		this.setLocation(pX, pY);
		this.setSize(pWidth, pHeight);
		this.keyMode=keyMode;
		this.setFocusTraversalKeysEnabled(false);

		this.setFont(new java.awt.Font(this.owner.app.mainFrame.font.getName(), Font.PLAIN,this.owner.app.mainFrame.font.getSize()));
		// This hides the pane through setVisible without setting hiddenState, so a later
		// setVisible(true) can show it again.
		if (hidden!=0)	this.setVisible(false);

			}

	

	
	
}

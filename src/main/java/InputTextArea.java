/*
 * A word-wrapping text area, placed at a fixed position and size, that reports its key, mouse and
 * focus activity to its owner context. It listens to its own events. A key press stores the
 * current text and key code. A key release may insert a line break on Shift+Enter, then passes the
 * new and old text to owner.handleKeyEvent. Mouse release and focus gain report focus through
 * owner.app.notifyFocus.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

class InputTextArea extends javax.swing.JTextArea
implements FocusListener,KeyListener,MouseListener
{
	public int fieldId;
	public int windowId;
	private int width;
	public ClientContext owner;

	public int getVersion(){
		return version;
	}

	private String lastText;
	private int version=80010001;
	@Override
	public final void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
	}

	Action tabAction = new OwnerAction2(this);

	public InputTextArea(int fieldId,int windowId,int width,ClientContext owner,String text,int x,int y,int widthAdd,int heightAdd,int keyMode,int hidden){
		this.fieldId=fieldId;
		this.windowId=windowId;
		this.width=width;
		this.owner=owner;

		super.setLineWrap(true);
		super.setWrapStyleWord(true);

	    setFont(owner.app.mainFrame.font);

		super.setLocation(x,y);
		super.setSize(widthAdd,heightAdd);

		this.keyMode=keyMode;
		// This replaces the main frame font set above, so owner.font is the one that takes effect.
		setFont(owner.font);

		addFocusListener(this);
		addKeyListener(this);
		addMouseListener(this);

		// Without this, TAB would move focus and never reach the input map binding below.
		this.setFocusTraversalKeysEnabled(false);

		InputMap map = getInputMap();
		KeyStroke tab = KeyStroke.getKeyStroke("pressed TAB");
		Object actionKey = map.get(tab);
		ActionMap actionMap = getActionMap();
		// The action key already bound to TAB is pointed at tabAction, so pressing TAB runs it
		// instead of the default tab action.
		actionMap.put(actionKey, tabAction);

		if (owner.app.mainFrame.settings.dragEnabled!=0){
			setTransferHandler(owner.app.transferHandler);
			addMouseListener(new DragStarter());
		}

	    // Modifier 2 is the Ctrl mask, so Ctrl+A, Ctrl+H and Ctrl+Z lose their default text
	    // actions.
	    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A,2),"none");
	    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H,2),"none");
	    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z,2),"none");

		if (hidden!=0){
			setVisible(false);
		}

	}

	@Override
	public final void keyTyped(KeyEvent e){

	}
	private int keyMode;


	@Override
	public final void keyPressed(KeyEvent e){
		// The text is taken before the key edits it, so keyReleased can pass both the old and new
		// text.
		lastText=getText();
		owner.lastKeyCode=e.getKeyCode();
	}
	@Override
	public final void keyReleased(KeyEvent e){
		//Shift+Enter inserts a line break
		if (e.getKeyCode()==KeyEvent.VK_ENTER && e.isShiftDown()){
			// The break is inserted only if the last key press recorded on the shared owner was
			// also Enter.
			if (!(owner.lastKeyCode==e.getKeyCode())){
				System.out.println("#25 keyPressedint != event.getKeyCode()");
			}else{
				try{
					insert("\n",getCaretPosition());
				}catch (Exception ee){
					System.out.println("Error at inserting CR+LF");
					System.out.print("E: "+ee.getMessage()+"/"+ee.getStackTrace());
				}
			}
		}
		owner.handleKeyEvent(0,e,keyMode,fieldId,-1,-1,getText(),lastText);
	}
	@Override
	public final boolean requestFocus(boolean someF) {
		return super.requestFocus(someF);
	}
	@Override
	public final boolean requestFocusInWindow()
	{
		return super.requestFocusInWindow();
	}

	@Override
	public final void requestFocus()
	{
		super.requestFocus();
	}
	private int mouseDown=0;
	@Override
	public final void mouseClicked(MouseEvent e){

	}

	@Override
	public final void mouseEntered(MouseEvent e){
		mouseDown=0;
	}
	@Override
	public final void mouseExited(MouseEvent e){
		mouseDown=0;
	}

	@Override
	public final void mousePressed(MouseEvent e){
		mouseDown=1;
	}
	@Override
	public final void mouseReleased(MouseEvent e){
		mouseDown=0;
		owner.app.notifyFocus(getClass().getName(),windowId,fieldId,0,0);
		// Focus is reported even when the area is disabled, but the mouse event is forwarded only
		// when enabled.
		if (isEnabled())owner.handleMouseEvent(0,e,keyMode,fieldId,-1,-1,-1,getText(),0L);
	}

	//CR+LF
	@Override
	public String getText(){
		byte[] fun1=new byte[1];
		byte[] fun2=new byte[2];
		fun1[0]=(byte)10;
		fun2[0]=(byte)13;
		fun2[1]=(byte)10;
		String lf=new String(fun1);
		String crlf=new String(fun2);
		// Line ends are first collapsed to LF, then all expanded to CR+LF, so "a\r\nb\nc" becomes
		// "a\r\nb\r\nc"; a lone CR is left unchanged.
		return super.getText().replaceAll(crlf, lf).replaceAll(lf,crlf);
	}

	@Override
	public final void focusGained(FocusEvent event){
		owner.app.notifyFocus(getClass().getName(),windowId,fieldId,0,0);
	}
	@Override
	public final void focusLost(FocusEvent e)
	{
	}
}

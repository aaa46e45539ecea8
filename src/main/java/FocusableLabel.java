/*
 * A JLabel used as a grid cell that sends its keyboard and mouse input to the controller of its
 * GridTable, along with its field id, key mode, row and column. keyPressed records the text and
 * key code before a keystroke, and keyReleased gives the controller both the new and the earlier
 * text. A mouse release sends the click with the column key taken from the table's GridModel. The
 * constructor points Tab, Shift+Tab, Home, the arrow keys, Enter, Page Up and Page Down at one
 * shared action, and can turn on dragging through the app's transfer handler. Setters change the
 * caption, the alignment (mirrored for right-to-left) and an image chosen by lupe mode.
 */
import java.awt.Image;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;

class FocusableLabel extends javax.swing.JLabel implements java.awt.event.FocusListener, java.awt.event.KeyListener, java.awt.event.MouseListener {
	
	private int version = 80010001;
	public final int getVersion() { return version; }

	/**
	 * This runs before keyReleased for the same key, so lastText holds the text as it was before
	 * the keystroke. The key code goes into state shared on the controller.
	 */
	public final void keyPressed(java.awt.event.KeyEvent event) {

		lastText = getText();
		parent.controller.lastKeyCode = event.getKeyCode();
		
	}

	public final void setPosition(int inRow, int inColumn) {

		row = inRow; column = inColumn;

	}
	
	/**
	 * Both the current text and lastText are passed so the controller can compare before and
	 * after. lastText stays null if no keyPressed has reached this label yet.
	 */
	public final void keyReleased(java.awt.event.KeyEvent event) {

		String newText = getText();

		parent.controller.handleKeyEvent(0, event, keyMode, fieldId, row, column, newText, lastText);

	}
	
	public final void keyTyped(java.awt.event.KeyEvent event) {}
	public final boolean requestFocus(boolean t) {
		 return super.requestFocus(t);
	}
	
	public final boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}
	
	public final void requestFocus() {
		super.requestFocus();
	}
	
	public final void focusGained(final java.awt.event.FocusEvent event) {
	}
	
	public final void focusLost(final java.awt.event.FocusEvent event) {
	}
	
	public final void mouseClicked(java.awt.event.MouseEvent event) {}
	/**
	 * mouseState is 1 only between a press and the next release, enter or exit.
	 */
	public final void mouseEntered(java.awt.event.MouseEvent event) { mouseState = 0; }
	public final void mouseExited(java.awt.event.MouseEvent event) { mouseState = 0; }
	
	public final void mousePressed(java.awt.event.MouseEvent event) { 
		mouseState = 1; 
	}
	
	public final void mouseReleased(java.awt.event.MouseEvent event) { 

		mouseState = 0; 
		
		// A disabled label still resets mouseState but sends no mouse event.
		if (isEnabled()) {
			// Column keys are looked up one above column, e.g. column 0 asks for key 1.
			int columnKey = ((GridModel)parent.getModel()).getColumnKey(column + 1);
			parent.controller.handleMouseEvent(0, event, keyMode, fieldId, row, column, columnKey, getText(), 0L);
		}

	}

	private String lastText;
	public FocusableLabel(GridCellEditor inCellEditor, GridTable inTable, String name, AppContext2 appContext, int inFieldId, int inWindowId,int inKeyMode,int inRow, int inColumn) {
		super(name);
	
		// parent must be set before the row check, because setFont below reads its controller
		// whatever the row is.
		parent = inTable;
		// Listener nur bei row != -1 registrieren
		if (inRow != -1) {
		// A row of -1 skips these assignments and the listener registration. Such a label keeps 0
		// for fieldId, windowId, keyMode, row and column, and ignores keys and mouse events apart
		// from any DragStarter.
		fieldId = inFieldId;
		windowId = inWindowId;
		keyMode = inKeyMode;
		row = inRow;
		column = inColumn;

		addFocusListener(this);
		this.addKeyListener(this);
		this.addFocusListener(this);
		addMouseListener(this);
		}
		
		// With focus traversal keys disabled, Tab and Shift+Tab reach this label's key listeners
		// instead of moving focus.
		setFocusTraversalKeysEnabled(false);
		setFont(parent.controller.font);

		if (inTable.controller.app.mainFrame.settings.dragEnabled != 0) {
			setTransferHandler(inTable.controller.app.transferHandler);
			addMouseListener(new DragStarter());
		}

		// Manipulate TAB key behavior
		//get actionMap and inputMap of the component
		javax.swing.InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The field initializer for action has already run at this point. Each navigation key's
		// binding from the ancestor input map is therefore pointed at the same NoOpAction6
		// instance in this label's action map.
		javax.swing.ActionMap actionMap = this.getActionMap();
		//get the object behind the tab key (delegate for the tab key functionality)
		Object action1 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_TAB, java.awt.event.InputEvent.SHIFT_DOWN_MASK));
		//get the object behind the tab key (delegate for the tab key functionality)
		Object action2 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_TAB, 0));
		Object action3 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_HOME, 0));
		Object action4 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_RIGHT, 0));
		Object action5 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_UP, 0));
		Object action6 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DOWN, 0));
		Object action7 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_LEFT, 0));
		Object action8 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0));
		Object action9 = inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_PAGE_DOWN, 0));		
		Object action10= inputMap.get(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_PAGE_UP, 0));
		//replace source of tab key functionality by our delegate functionality
		actionMap.put(action1, action);
		actionMap.put(action2, action);
		actionMap.put(action3, action);
		actionMap.put(action4, action);
		actionMap.put(action5, action);
		actionMap.put(action6, action);
		actionMap.put(action7, action);
		actionMap.put(action8, action);
		actionMap.put(action9, action);
		actionMap.put(action10, action);

		// Rausfischen von Edit Keys
		javax.swing.InputMap ref1  = this.getInputMap();
		
		// Ctrl+A, Ctrl+H and Ctrl+Z are bound to the action key "none" in the focused-input map,
		// replacing any default bindings for them.
		javax.swing.KeyStroke k1 = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK);
		javax.swing.KeyStroke k2 = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_H, java.awt.event.InputEvent.CTRL_MASK);
		javax.swing.KeyStroke k3 = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK);
		
		ref1.put( k1 , "none");
		ref1.put( k2 , "none");
		ref1.put( k3 , "none");


	}
	private int mouseState = 0;
	private Image lupeImage;
	public int fieldId, windowId;
	/**
	 * Modes 1 and 257 load an image from the main frame's image source and block on a MediaTracker
	 * until it has loaded; an interrupt is printed and the method returns. Other modes only store
	 * the value and keep any earlier image.
	 */
	public final void setLupeMode(int mode) { 
		lupeMode = mode;
		if (lupeMode == 1 || lupeMode == 257) {
			ImageLoaderPanel ilp = new ImageLoaderPanel(parent.controller.app.mainFrame.imageSource);
			if (lupeMode == 1) lupeImage = ilp.getImage2("images/lupe3.png"); else lupeImage = ilp.getImage2("images/lupeeuro.png"); 
			java.awt.MediaTracker mt = new java.awt.MediaTracker(parent.controller.app.mainFrame);
			mt.addImage(lupeImage, 0);
			try {
				mt.waitForAll();
			}
			catch (final InterruptedException e) {
				System.out.print("E212: "+e.getMessage()+"/"+e.getStackTrace());
			}
		}


	}
	private int keyMode;
	public final void setCaption(String inValue) { setText(inValue); }
	private int lupeMode = 0;
	/**
	 * Accepts "l", "z" and "r", and null counts as "l"; any other string leaves the alignment
	 * unchanged. When rightToLeft is 1, "l" and "r" swap, so "l" gives RIGHT.
	 */
	public final void setAlignment(String inAlignment) {
	
		if (inAlignment == null) inAlignment = "l";

		if  (parent.controller.rightToLeft == 1) {
			if (inAlignment.equals("r")) setHorizontalAlignment(LEFT);
			if (inAlignment.equals("z")) setHorizontalAlignment(CENTER);
			if (inAlignment.equals("l")) setHorizontalAlignment(RIGHT);
		}
		else {
			if (inAlignment.equals("l")) setHorizontalAlignment(LEFT);
			if (inAlignment.equals("z")) setHorizontalAlignment(CENTER);
			if (inAlignment.equals("r")) setHorizontalAlignment(RIGHT);
		}

	}
	private GridTable parent;

	public final void alignTop() {
		setVerticalAlignment(JLabel.TOP);
	}
	
	/**
	 * A field initializer sets this before the constructor body runs. It is the shared target for
	 * every navigation key rebound there.
	 */
	Action action = new NoOpAction6(this);
	public int row,column;
}

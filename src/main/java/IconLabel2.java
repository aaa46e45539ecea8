/*
 * Shows an icon, and optionally text, in one grid cell and reports keyboard and mouse activity on
 * it to the table's controller. The constructor loads the icon from a spec string through
 * loadIcon, registers the label as its own focus, key and mouse listener, and replaces the
 * navigation and Ctrl-key bindings. keyPressed stores the text and the key code, and keyReleased
 * then hands the controller both the old and the current text. mouseReleased looks up a column key
 * in the GridModel and passes it to handleMouseEvent. Every handler reads row, column, fieldId and
 * keyMode, which the constructor or setPosition set.
 */
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

class IconLabel2 extends JLabel implements FocusListener, KeyListener, MouseListener {

	/**
	 * Fixed value that getVersion returns; nothing in the class changes it.
	 */
	private int version = 80010001;
	public int row, column;
	public String name;
	public int fieldId, windowId;
	private GridTable table;
	/**
	 * Field initializers run before the constructor body, so this action already exists when the
	 * constructor installs it in the action map.
	 */
	Action navigateAction = new NoOpAction7(this);
	private String previousText;

	/* -----------------------------------------------------------*/
	// IconLabel2.getVersion
	/* -----------------------------------------------------------*/
	public final int getVersion()
	{
		return version;
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.keyPressed
	/* -----------------------------------------------------------*/
	public final void keyPressed(KeyEvent e)
	{
		// Taken before the key acts, so that keyReleased can pass both this snapshot and the
		// changed text. lastKeyCode is stored on the controller that the whole table shares, not
		// on this label, so the last key pressed anywhere in the table overwrites it.
		previousText = this.getText();
		table.controller.lastKeyCode = e.getKeyCode();
	}

	private int mouseState = 0;

	/* -----------------------------------------------------------*/
	// IconLabel2.keyReleased
	/* -----------------------------------------------------------*/
	public final void keyReleased(KeyEvent e)
	{
		// Only runs when the constructor registered the key listener, which means the label was
		// built with a row other than -1.
		table.controller.handleKeyEvent(0, e, keyMode, fieldId, row, column, this.getText(), previousText);
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.keyTyped
	/* -----------------------------------------------------------*/
	public final void keyTyped(KeyEvent e)
	{
	}

	private int keyMode;

	/* -----------------------------------------------------------*/
	// IconLabel2.setPosition
	/* -----------------------------------------------------------*/
	public final void setPosition(int row, int column)
	{
		// Writes row and column only; fieldId and windowId keep their constructor values.
		this.row = row;
		this.column = column;
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.requestFocus
	/* -----------------------------------------------------------*/
	public final boolean requestFocus(boolean temporary)
	{
		return super.requestFocus(temporary);
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.requestFocusInWindow
	/* -----------------------------------------------------------*/
	public final boolean requestFocusInWindow()
	{
		return super.requestFocusInWindow();
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.requestFocus
	/* -----------------------------------------------------------*/
	public final void requestFocus()
	{
		super.requestFocus();
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.IconLabel2
	/* -----------------------------------------------------------*/
	public IconLabel2(String iconSpec, String name, GridCellEditor editor, GridTable table, String text, AppContext2 context, int fieldId, int windowId, int keyMode, int row, int column)
	{
		// table must be assigned before loadIcon runs, because loadIcon reaches the image source
		// through this.table.controller. With the order reversed, that lookup would throw a
		// NullPointerException.
		this.table = table;
		loadIcon(iconSpec);
		// With a row of -1, the identity fields and all three listeners are skipped. name stays
		// null, and fieldId, windowId, keyMode, row and column stay 0 until setPosition is called.
		if (row != -1) {
			this.name = name;
			this.fieldId = fieldId;
			this.windowId = windowId;
			this.keyMode = keyMode;
			this.row = row;
			this.column = column;
			this.addFocusListener(this);
			this.addKeyListener(this); // Eventhandler for Keys
			this.addMouseListener(this);
		}
		// With traversal keys disabled, Tab and Shift+Tab reach keyReleased as ordinary key events
		// instead of moving focus away.
		this.setFocusTraversalKeysEnabled(false);

		// Schriftart fuer Editieren setzen
		this.setFont(this.table.controller.font);

		// Drag an Drop
		if (table.controller.app.mainFrame.settings.dragEnabled != 0) {
			// This is installed whatever the row, so a label built with row -1 still gets the
			// shared transfer handler and a DragStarter listener.
			this.setTransferHandler(table.controller.app.transferHandler);
			this.addMouseListener(new DragStarter());
		}

		// Each keystroke below is looked up in the ancestor input map to find the action key bound
		// to it. That key is then mapped to navigateAction in this label's own action map, so the
		// action previously stored under it is shadowed for Tab, Shift+Tab, Home, the four arrows,
		// Enter, Page Down and Page Up.
		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)), navigateAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)), navigateAction);

		// Ctrl+A, Ctrl+H and Ctrl+Z are bound in the focused input map to the action key "none",
		// which shadows any binding the look and feel gave them.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "none");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "none");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "none");
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.applyAlignment
	// Ausrichtung (l=left,z=center,r=right)
	/* -----------------------------------------------------------*/
	public final void applyAlignment(String alignStr)
	{
		// With rightToLeft 1, the codes l and r are mirrored: "r" gives LEFT and "l" gives RIGHT.
		// "z" centers in both directions. Any other string leaves the alignment unchanged, and a
		// null string throws on equals.
		if (table.controller.rightToLeft == 1) {
			if (alignStr.equals("r"))
				this.setHorizontalAlignment(LEFT);
			if (alignStr.equals("z"))
				this.setHorizontalAlignment(CENTER);
			if (alignStr.equals("l"))
				this.setHorizontalAlignment(RIGHT);
		} else {
			if (alignStr.equals("l"))
				this.setHorizontalAlignment(LEFT);
			if (alignStr.equals("z"))
				this.setHorizontalAlignment(CENTER);
			if (alignStr.equals("r"))
				this.setHorizontalAlignment(RIGHT);
		}
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.alignTop
	/* -----------------------------------------------------------*/
	public final void alignTop()
	{
		this.setVerticalAlignment(TOP);
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.loadIcon - Bild (Icon im Label anzeigen)
	/* -----------------------------------------------------------*/
	public final void loadIcon(String iconStr)
	{
		// An empty spec clears the icon without building an ImageLoaderPanel. The spec "0" also
		// clears it, but only after the panel has been built.
		if (!iconStr.equals("")) {
			ImageLoaderPanel tab = new ImageLoaderPanel(this.table.controller.app.mainFrame.imageSource);
			String imgStr = "";

			if (iconStr.equals("0") || iconStr.equals("1")) {
				if (iconStr.equals("0")) {
					this.setIcon(null);
					return;
				}
				// Only the spec "1" reaches this line, giving images/1.png.
				imgStr = "images/" + iconStr + ".png";
			} else {
				// The first two comma parts are joined, then every ':' and ',' in the path is
				// turned into '_'. For example "a:b,c" becomes images/a:b,c.png and then
				// images/a_b_c.png, and "x,y,z" drops z to give images/x_y.png.
				String teile[] = iconStr.split(",");
				if (teile.length > 1) {
					imgStr = "images/" + teile[0] + "," + teile[1] + ".png";
					imgStr = imgStr.replaceAll(":", "_");
					imgStr = imgStr.replaceAll(",", "_");
				} else {
					// A single part is used as is only when it already starts with images/. Any
					// other single part, including "x," (split drops the trailing empty part),
					// falls back to images/ampelgr.png.
					if (iconStr.startsWith("images/")) {
						imgStr = iconStr;
					} else {
						imgStr = "images/ampelgr.png";
					}
				}
			}

			try {
				Image im = null;
				im = tab.getImage2(imgStr);
				// When the loader returns null, the message is printed and the icon from any
				// earlier call stays in place.
				if (im != null) {
					ImageIcon icon = new ImageIcon(im);
					this.setIcon(icon);
				} else
					System.out.println("Err. b3: Image" + imgStr + " konnte nicht geladen werden");
			} catch (Exception e) {
				// Any exception from loading is printed and swallowed, so the constructor still
				// finishes with the previous icon, or none.
				System.out.print("E211: " + e.getMessage() + "/" + e.getStackTrace());
			}
		} else {
			this.setIcon(null);
		}
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.mouseClicked
	/* -----------------------------------------------------------*/
	public final void mouseClicked(MouseEvent arg0)
	{
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.mouseEntered
	/* -----------------------------------------------------------*/
	public final void mouseEntered(MouseEvent arg0)
	{
		mouseState = 0;
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.mouseExited
	/* -----------------------------------------------------------*/
	public final void mouseExited(MouseEvent arg0)
	{
		mouseState = 0;
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.mousePressed
	/* -----------------------------------------------------------*/
	public final void mousePressed(MouseEvent arg0)
	{
		// mouseState is 1 only between a press and the next release, enter or exit.
		mouseState = 1;
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.mouseReleased
	/* -----------------------------------------------------------*/
	public final void mouseReleased(MouseEvent me)
	{
		mouseState = 0;
		// A disabled label still resets mouseState but sends nothing to the controller.
		if (this.isEnabled()) {
			// The column key is looked up for column + 1, e.g. column 0 asks for key 1.
			int columnKey = ((GridModel) table.getModel()).getColumnKey(column + 1);
			table.controller.handleMouseEvent(0, me, keyMode, fieldId, row, column, columnKey, this.getText(), 0L);
		}
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.focusGained
	/* -----------------------------------------------------------*/
	public final void focusGained(FocusEvent arg0)
	{
	}

	/* -----------------------------------------------------------*/
	// IconLabel2.focusLost
	/* -----------------------------------------------------------*/
	public final void focusLost(FocusEvent arg0)
	{
	}

}

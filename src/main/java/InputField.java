/*
 * Edits the text of one grid cell and decides which keystrokes and clicks are passed on to the
 * table's controller. The constructor reads a code from cellSpec to set restrictedMode, picks a
 * document by input type and stores the cell's identity. keyPressed snapshots the text, selection
 * and caret; keyReleased compares them with the state after the key to tell caret moves inside the
 * text from keys that should go to handleKeyEvent. With searchMode 1 or 257, setSearchMode loads a
 * magnifier image that paint draws at the right edge. A release over that 13-pixel zone sends a
 * search request through the app instead of calling handleMouseEvent. Pointer moves over the zone
 * switch the cursor. All of this reads the controller reached through table, which the table's
 * other cells share.
 */
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultCaret;

class InputField extends JTextField implements FocusListener, KeyListener, MouseListener, MouseMotionListener
{
	/**
	 * Fixed value that getVersion returns; nothing in the class changes it.
	 */
	private int version = 80010001;

	/* -----------------------------------------------------------*/
	// InputField.getVersion
	/* -----------------------------------------------------------*/
	public final int getVersion()
	{
		return version;
	}

	/* -----------------------------------------------------------*/
	// InputField.keyPressed
	/* -----------------------------------------------------------*/
	public final void keyPressed(KeyEvent e)
	{
		// These snapshots describe the field as it was before the key acted, and keyReleased
		// compares them with the state afterwards. lastKeyCode on the shared controller is also
		// what keyReleased checks, to confirm that the release belongs to the last press.
		lastText = this.getText();
		table.controller.lastKeyCode = e.getKeyCode();
		selStart = getSelectionStart();
		selEnd = getSelectionEnd();
		lastCaret = getCaretPosition();
	}

	/**
	 * Set to 1 only by the constructor, when the ",O" code in cellSpec is in its fixed list. Only
	 * then can checkKey veto a key release.
	 */
	public int restrictedMode = 0;
	private int mouseState = 0;
	/**
	 * This is the width passed to the constructor, not the live component width. Both the
	 * magnifier hit zone and its drawing position are measured from it.
	 */
	private int contentWidth;
	public int row, column;

	/* -----------------------------------------------------------*/
	// InputField.setPosition
	/* -----------------------------------------------------------*/
	public final void setPosition(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	/* -----------------------------------------------------------*/
	// InputField.keyReleased
	/* -----------------------------------------------------------*/
	public final void keyReleased(KeyEvent e)
	{
		boolean eventDelay = false;

		// A restricted field with keyCheck 1 lets mainFrame.checkKey drop the release, when it
		// returns -1, before any other test runs.
		if (restrictedMode == 1) {
			if (table.controller.app.mainFrame.settings.keyCheck == 1) {
				if (table.controller.app.mainFrame.checkKey(windowId, fieldId, row, column, e) == -1)
					return;
			}
		}

		int keyCode = e.getKeyCode();
		// When another key has been pressed somewhere in the table since this field's press, the
		// codes differ and the release is dropped with only a log line.
		if (table.controller.lastKeyCode != e.getKeyCode()) {
			System.out.println("#34 keyPressedint != event.getKeyCode()");
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_F2) {
			// Setting the caret to its own position also moves the mark, which collapses any
			// selection while keeping the caret where it was.
			setCaretPosition(getCaretPosition());
			return;
		}
		// Delete is never forwarded; its edit stays inside the field.
		if (e.getKeyCode() == KeyEvent.VK_DELETE)
			return;
		// Any key other than Shift, Left, Right, Insert and End, including Home, Tab and Enter, is
		// always forwarded. Those five keys are forwarded only when the tests below find the field
		// empty, the caret at the edge it moves toward, or the whole text selected.
		int maxChars;
		// -------------------------------------------------//
		// Ereignis an übergeordnetes Objekt weiterleiten //
		// Eventhandler für Zeilenbewegung und Hauptsteuerung //
		// -------------------------------------------------//
		if (keyCode != KeyEvent.VK_SHIFT && keyCode != KeyEvent.VK_LEFT && keyCode != KeyEvent.VK_RIGHT && keyCode != KeyEvent.VK_INSERT && keyCode != KeyEvent.VK_END) {
			eventDelay = true;
		} else {
			maxChars = getText().length(); // aktuelle Textlänge
			if (maxChars == 0)
				eventDelay = true; // Veto wg. leerer Zelle
			else {
				// Left is judged by the caret before the key. With text "abc", Left from caret 1
				// lands on 0 but is not forwarded because lastCaret was 1; the next Left, from 0,
				// is forwarded.
				if (lastCaret == 0 && keyCode == KeyEvent.VK_LEFT)
					eventDelay = true; // Veto wg. Anschlag am linken Rand
				// Right is judged by the caret after the key. With text "abc", Right from caret 2
				// lands on 3, which equals maxChars, so that same release is forwarded.
				if (getCaretPosition() == maxChars && keyCode == KeyEvent.VK_RIGHT)
					eventDelay = true; // Veto wg. Anschlag am rechten Rand
				// A selection of the whole text at press time, for example selStart 0 and selEnd 3
				// for "abc", forwards any of the five keys.
				if (selStart == 0 && selEnd == maxChars)
					eventDelay = true; // Veto wg. massiver Selektion (STRG+A)
			}
		}
		if (eventDelay == true) {
			// The controller gets both the text after the key and lastText from keyPressed, so it
			// can see whether the key changed the content.
			table.controller.handleKeyEvent(0, e, keyMode, fieldId, row, column, this.getText(), lastText);
		}
	}

	/* -----------------------------------------------------------*/
	// InputField.requestFocus
	/* -----------------------------------------------------------*/
	public final boolean requestFocus(boolean temporary)
	{
		return super.requestFocus(temporary);
	}

	/* -----------------------------------------------------------*/
	// InputField.requestFocusInWindow
	/* -----------------------------------------------------------*/
	public final boolean requestFocusInWindow()
	{
		return super.requestFocusInWindow();
	}

	/* -----------------------------------------------------------*/
	// InputField.requestFocus
	/* -----------------------------------------------------------*/
	public final void requestFocus()
	{
		super.requestFocus();
	}

	private int contentHeight;
	/**
	 * Only the values 1 and 257 have an effect here: they enable the magnifier drawing, the hit
	 * zone, the cursor switch and the forced alignment.
	 */
	private int searchMode;
	public int fieldId, windowId;
	private int keyMode;
	private GridTable table;
	/**
	 * Loaded only by setSearchMode. paint draws it only while searchMode is still 1 or 257, so an
	 * image left from an earlier mode is not shown.
	 */
	private Image lupeImage;
	private String lastText;
	/**
	 * Starts at -1 and is overwritten on every keyPressed, so keyReleased compares against the
	 * caret position of the matching press.
	 */
	private int lastCaret;

	/* -----------------------------------------------------------*/
	// InputField.keyTyped
	/* -----------------------------------------------------------*/
	public final void keyTyped(KeyEvent e)
	{
	}

	/* -----------------------------------------------------------*/
	// InputField.mouseClicked
	/* -----------------------------------------------------------*/
	public final void mouseClicked(MouseEvent arg0)
	{
	}

	/* -----------------------------------------------------------*/
	// InputField.mouseMoved
	/* -----------------------------------------------------------*/
	public final void mouseMoved(MouseEvent evt)
	{
		if (searchMode == 1 || searchMode == 257) { // lupen-icon im Eingabefeld rechts auswerten
			// The zone is measured from contentWidth: with a width of 120, x values from 108 up
			// get the text cursor, and everything left of that gets the default cursor.
			if (evt.getPoint().x > contentWidth - 13)
				table.controller.app.mainFrame.setCursorState(0, this, Cursor.TEXT_CURSOR, 1);
			else
				table.controller.app.mainFrame.setCursorState(0, this, Cursor.DEFAULT_CURSOR, 1);
		}
	}

	/* -----------------------------------------------------------*/
	// InputField.mouseDragged
	/* -----------------------------------------------------------*/
	public final void mouseDragged(MouseEvent evt)
	{
	}

	/* -----------------------------------------------------------*/
	// InputField.mouseEntered
	/* -----------------------------------------------------------*/
	public final void mouseEntered(MouseEvent arg0)
	{
		mouseState = 0;
	}

	/* -----------------------------------------------------------*/
	// InputField.mouseExited
	/* -----------------------------------------------------------*/
	public final void mouseExited(MouseEvent arg0)
	{
		// Resets the cursor on every exit, even when no search mode is set, so a text cursor set
		// over the magnifier does not stay after the pointer leaves.
		table.controller.app.mainFrame.setCursorState(0, this, Cursor.DEFAULT_CURSOR, 1);
		mouseState = 0;
	}

	/* -----------------------------------------------------------*/
	// InputField.mousePressed
	/* -----------------------------------------------------------*/
	public final void mousePressed(MouseEvent arg0)
	{
		mouseState = 1;
	}

	/* -----------------------------------------------------------*/
	// InputField.mouseReleased
	// Click mit MouseButton ausgewertet
	/* -----------------------------------------------------------*/
	public final void mouseReleased(MouseEvent me)
	{
		mouseState = 0;

		if (this.isEnabled()) {
			boolean flag = false;

			// A release inside the magnifier zone selects all text and sends a request. The
			// request is built from the controller's focused field id, current row plus one and
			// current form id, each passed twice, along with the code 37 and this field's text,
			// rather than from this field's own row and fieldId.
			if (searchMode == 1 && me.getPoint().x > contentWidth - 13) { // lupe-icon im Eingabefeld rechts
				this.selectAll();
				table.controller.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, table.controller.getFocusedFieldId(), table.controller.getCurrentRow() + 1, table.controller.getCurrentFormId(), table.controller.getFocusedFieldId(), table.controller.getCurrentRow() + 1, table.controller.getCurrentFormId(), 37, getText(), "", "");
				flag = true;
			}

			// searchMode 257 sends the same request as searchMode 1; the two modes differ only in
			// the image that setSearchMode loads.
			if (searchMode == 257 && me.getPoint().x > contentWidth - 13) { // lupe-icon im Eingabefeld rechts
				this.selectAll();
				table.controller.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, table.controller.getFocusedFieldId(), table.controller.getCurrentRow() + 1, table.controller.getCurrentFormId(), table.controller.getFocusedFieldId(), table.controller.getCurrentRow() + 1, table.controller.getCurrentFormId(), 37, getText(), "", "");
				flag = true;
			}

			// flag keeps a magnifier click from also reaching handleMouseEvent.
			if (flag == false) {
				// row and column come from the constructor or setPosition, not from the pointer
				// position of me; the column key is taken for column + 1.
				int columnKey = ((GridModel) table.getModel()).getColumnKey(column + 1);
				table.controller.handleMouseEvent(0, me, keyMode, fieldId, row, column, columnKey, this.getText(), 0L);
			}
		}
	}

	/* -----------------------------------------------------------*/
	// InputField.setSearchMode
	/* -----------------------------------------------------------*/
	public final void setSearchMode(int searchMode)
	{
		// This uses table and must run after the constructor. Values other than 1 and 257 store
		// the mode but load nothing.
		this.searchMode = searchMode;
		if (this.searchMode == 1 || this.searchMode == 257) {
			ImageLoaderPanel tab = new ImageLoaderPanel(table.controller.app.mainFrame.imageSource);
			if (this.searchMode == 1) {
				lupeImage = tab.getImage2("images/lupe3.png");
			} else {
				lupeImage = tab.getImage2("images/lupeeuro.png");
			}
			// waitForAll blocks the caller until the image has finished loading, so the first
			// paint can draw it complete. An interruption is printed and the method returns with
			// the image in whatever state it reached.
			MediaTracker tracker = new MediaTracker(table.controller.app.mainFrame);
			tracker.addImage(lupeImage, 0);
			try {
				tracker.waitForAll();
			} catch (InterruptedException e) {
				System.out.println("E18:" + e.getMessage());
			}
		}
	}

	/* -----------------------------------------------------------*/
	// InputField.focusGained
	/* -----------------------------------------------------------*/
	public final void focusGained(FocusEvent arg0)
	{
	}

	/* -----------------------------------------------------------*/
	// InputField.focusLost
	/* -----------------------------------------------------------*/
	public final void focusLost(FocusEvent arg0)
	{
	}

	/* -----------------------------------------------------------*/
	// InputField.paint
	// Layout
	/* -----------------------------------------------------------*/
	public final void paint(Graphics g)
	{
		// The icon is drawn after the field's own painting, so it sits on top of any text that
		// reaches the right edge.
		super.paint(g);

		Graphics2D g2 = (Graphics2D) g;

		if ((searchMode == 1 || searchMode == 257) && lupeImage != null) {
			// Drawn at the top of the field, 13 pixels in from contentWidth, the same x where the
			// hit zone in mouseMoved and mouseReleased begins.
			g2.drawImage(lupeImage, contentWidth - 13, 0, null);
		}
	}

	/**
	 * Selection bounds recorded by keyPressed. keyReleased uses them to detect a selection that
	 * covers the whole text.
	 */
	int selStart = 0, selEnd = 0;

	/* -----------------------------------------------------------*/
	// InputField.InputField
	/* -----------------------------------------------------------*/
	public InputField(

			String cellSpec, GridCellEditor editor, GridTable table, String text, AppContext2 context, int fieldId, int windowId, int keyMode, int row, int column, int width, int height, int inputType, int maxCodeLen)
	{

		this.setCaret(new DefaultCaret());
		// Stays -1 until the first keyPressed, so no stale caret value can equal 0 before a key
		// has been pressed.
		lastCaret = -1;

		// Code hinter ",O" ermitteln
		int cdCode = 0;
		// The digits between the first ",O" and the next comma become cdCode. For "x,y,O21,z", ix
		// is 3, ix2 is 7 and substring(5, 7) is "21". A ",O" at index 0 or 1, a missing closing
		// comma or non-numeric text all leave cdCode at 0.
		int ix = cellSpec.indexOf(",O");
		if (ix > 1) {
			int ix2;
			ix2 = cellSpec.indexOf(",", ix + 2);
			if (ix2 > ix) {
				String codeText = cellSpec.substring(ix + 2, ix2);

				try {
					cdCode = Integer.parseInt(codeText);
				} catch (Exception e) {
				}
			}
		}

		// Only a code from this fixed list turns restrictedMode on; every other code, including 0,
		// leaves it at 0.
		if (cdCode == 2 || cdCode == 6 || cdCode == 5 || cdCode == 21 || cdCode == 34 || cdCode == 55 || cdCode == 50 || cdCode == 60 || cdCode == 197 || cdCode == 171 || cdCode == 45 || cdCode == 400 || cdCode == 410) {

			restrictedMode = 1;

		}

		// table is assigned before the switch below, which reads the input mode through
		// table.controller.
		this.table = table;
		this.setFont(context.mainFrame.font);

		// erlaubte Zeichen je nach Eingabetyp
		switch (inputType) {
			// A document is installed only when mainFrame.inputMode is 0. Types 3 and 4 pass the
			// same string, types 1 and 9 pass an empty string, and any type not listed keeps the
			// default document.
			case 1 :
				if (table.controller.app.mainFrame.inputMode == 0)
					this.setDocument(new RestrictedDocument("", maxCodeLen));
				break;

			case 2 :
				if (table.controller.app.mainFrame.inputMode == 0)
					this.setDocument(new RestrictedDocument("+-0123456789 ", maxCodeLen));
				break;
			case 3 :
				if (table.controller.app.mainFrame.inputMode == 0)
					this.setDocument(new RestrictedDocument("+-.,'0123456789E ", maxCodeLen));
				break;

			case 4 :
				if (table.controller.app.mainFrame.inputMode == 0)
					this.setDocument(new RestrictedDocument("+-.,'0123456789E ", maxCodeLen));
				break;

			case 5 :
				if (table.controller.app.mainFrame.inputMode == 0)
					this.setDocument(new RestrictedDocument("U", maxCodeLen));
				break;

			case 6 :
				if (table.controller.app.mainFrame.inputMode == 0)
					this.setDocument(new RestrictedDocument("-.0123456789/: ", maxCodeLen));
				break;

			case 9 :
				if (table.controller.app.mainFrame.inputMode == 0)
					this.setDocument(new RestrictedDocument("", maxCodeLen));
				break;
		}

		// setText comes after setDocument because installing a new document would drop text that
		// had already been set. lastText is seeded so that the first key release has a baseline to
		// compare against.
		setText(text);
		lastText = text;

		// contentHeight is stored but not read by the code in this class.
		this.contentWidth = width;
		this.contentHeight = height;

		// Objekt-Parameter setzen
		this.fieldId = fieldId;
		this.windowId = windowId;
		this.keyMode = keyMode;
		this.row = row;
		this.column = column;

		// Drag and Drop
		if (table.controller.app.mainFrame.settings.dragEnabled != 0) {
			this.setTransferHandler(table.controller.app.transferHandler);
			this.addMouseListener(new DragStarter());
		}

		// A field built with row -1 gets none of its own listeners; the drag support above is still
		// added.
		if (this.row != -1) {
			this.addFocusListener(this);
			this.addKeyListener(this); // Eventhandler fuer Keys
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
		}
		// Tabulator ist kein Abbruchkriterium
		this.setFocusTraversalKeysEnabled(false);

		// Each keystroke is looked up in the ancestor input map to find its action key, which is
		// then mapped to navigationAction in this field's action map. This shadows the action
		// previously stored under that key for Tab, Shift+Tab, Home, the arrows, Enter, Page Down
		// and Page Up.
		InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)), navigationAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)), navigationAction);

		// Binding Ctrl+A, Ctrl+H and Ctrl+Z to the action key "none" in the focused input map
		// shadows the text field's own bindings for them.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "none");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "none");
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "none");

		// The DefaultCaret installed at the start is made visible, together with its selection
		// highlight.
		this.getCaret().setVisible(true);
		this.getCaret().setSelectionVisible(true);

	}

	/* -----------------------------------------------------------*/
	// InputField.applyAlignment
	// Ausrichtung (l=left,z=center,r=right)
	// Magnifier: rechtsbuendig oder je nach Einstellung
	/* -----------------------------------------------------------*/
	public final void applyAlignment(String alignStr)
	{
		// In a search mode, alignStr is ignored: the text goes RIGHT under rightToLeft 1 and LEFT
		// otherwise, while the magnifier is always drawn at the right edge. Outside search mode, l
		// and r are mirrored under rightToLeft 1, "z" centers in both directions, and unknown
		// codes leave the alignment unchanged.
		if (searchMode == 1 || searchMode == 257) {
			if (table.controller.rightToLeft == 1) {
				this.setHorizontalAlignment(RIGHT);
			} else
				this.setHorizontalAlignment(LEFT);
		} else {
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
	}

	/**
	 * Although this is declared last, field initializers run before the constructor body, so the
	 * action already exists when the constructor installs it.
	 */
	Action navigationAction = new IdleAction(this);

}

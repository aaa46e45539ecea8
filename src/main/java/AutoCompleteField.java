/*
 * Text field inside a GridTable cell that completes typed text from a fixed list and opens a
 * ScrollListFrame list from an arrow image at its right edge. setItems splits each entry into a
 * key and a value at maxLength, and formatItem joins them back into the shown text. keyPressed
 * saves the text and key code, and keyReleased reports the key to the owner's controller.
 * keyReleased then replaces the text with the first item whose key starts with the typed prefix
 * and selects the completed part. The popup field is shared by the key, wheel and mouse handlers
 * and stays null while no list is open; selectItem and closePopup close it.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Text field with a drop-down list of items that completes typed prefixes.
 */
class AutoCompleteField extends JTextField implements FocusListener, KeyListener, MouseListener, MouseMotionListener, MouseWheelListener {

	private int pressState = 0;

	/**
	 * Drawn at x = arrowX - 13; the mouse handlers treat everything right of that x as the arrow.
	 */
	private Image arrowImage;
	
	public int fieldId ;
	public int windowId ;

	/**
	 * Passed unchanged to every controller call for key and mouse events.
	 */
	private int keyMode ;

	public int row;

	public int column;

	/**
	 * Length of the key part of each item; 0 means items have no separate key and value.
	 */
	private int maxLength;

	/**
	 * Width the field is sized to; the 13 pixels left of it hold the arrow.
	 */
	private int arrowX;

	private int fieldHeight;

	/**
	 * Text as it was when the last key went down, so keyReleased can report the text before and
	 * after the key.
	 */
	private String lastText;

	public GridTable owner;

	/**
	 * Open drop-down list, or null when none is shown; the key and wheel handlers act on it only
	 * while it is non-null.
	 */
	ScrollListFrame popup;

	public int selectedIndex;

	/**
	 * Keys that are shown and matched; parallel to values, and setItems rebuilds both together so
	 * index i of one belongs to index i of the other.
	 */
	private String[] items = new String[] {""};

	private String[] values = new String[] {""};

	Action downAction = new PlaceholderAction(this);

	/**
	 * Set to 1 when bit 1 of the constructor flags is set; passed to each new ScrollListFrame.
	 */
	private int selectMode = 0;

	public final void focusGained(FocusEvent e) {
		repaint();
	}

	public final void focusLost(FocusEvent e) {
		repaint();
	}

	public final void mouseMoved(MouseEvent e) {
		// Everything right of arrowX - 13 is the arrow strip, so the cursor choice depends on
		// which side of it the pointer is.
		if (e.getPoint().x > arrowX - 13) {
			owner.controller.app.mainFrame.setCursorState(0, this, Cursor.TEXT_CURSOR, 1);
		} else {
			owner.controller.app.mainFrame.setCursorState(0, this, Cursor.DEFAULT_CURSOR, 1);
		}

	}

	public final void mouseDragged(MouseEvent e) {

	}

	public final void mouseClicked(MouseEvent e) {
	
	}

	public final void mouseEntered(MouseEvent e) {
		pressState = 0;
	}

	public final void mouseExited(MouseEvent e) {
		owner.controller.app.mainFrame.setCursorState(0, this, Cursor.DEFAULT_CURSOR, 1);
		pressState = 0;
	}

	public final void mousePressed(MouseEvent e) {
		pressState = 1;
	}

	public final void mouseReleased(MouseEvent e) {
		pressState = 0;
		if (isEnabled()) {
			// A release over the arrow opens the list unless Shift or Meta is held; a release
			// elsewhere goes to the controller.
			if (e.getPoint().x > arrowX - 13) {
				if (e.isShiftDown() || e.isMetaDown()) {
				} else {
					showPopup();
				}
			} else {
				// The column key is looked up at one past this field's column.
				int columnKey = ((GridModel) owner.getModel()).getColumnKey(column + 1);
				owner.controller.handleMouseEvent(0, e, keyMode, fieldId, row, column,
						columnKey, getLimitedText(), 0L);
			}
		}

	}

	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	public final void reset() {

	}

	public final void keyPressed(KeyEvent e) {
		// Runs before the key changes the text, so lastText holds the previous content; the key
		// code is kept on the controller for the Escape check in keyReleased.
		lastText = this.getLimitedText();
		owner.controller.lastKeyCode = e.getKeyCode();
	}

	public final void keyReleased(KeyEvent e) {
		e.getKeyChar();
		// F2 only moves the caret to where it already is, which drops any selection; the key is
		// neither reported nor completed.
		if (e.getKeyCode() == KeyEvent.VK_F2) {
			setCaretPosition(getCaretPosition());
			return;
		}
		int dispatchFlag = 1;

		// A key released after Escape was the last key pressed is dropped, neither reported nor
		// completed.
		if ((owner.controller.lastKeyCode != e.getKeyCode()) && (owner.controller.lastKeyCode == KeyEvent.VK_ESCAPE)) {
			System.out.println("ESC Skipped");
			return;
		}

		switch (e.getKeyCode()) {
		case KeyEvent.VK_DOWN:
			// While the list is open, Down and Up move its selection instead of reaching the
			// controller; with no list open, Alt+Down opens it.
			if (popup != null) {
				popup.selectNext();
				dispatchFlag = 0;
			} else {
				if (e.isAltDown()) {
					showPopup();
					dispatchFlag = 0;
				}
			}
			break;
		case KeyEvent.VK_UP:
			if (popup != null) {
				popup.selectPrevious();
				dispatchFlag = 0;
			}
			break;
		case KeyEvent.VK_ESCAPE:
			// Escape first closes an open list; only when no list is open is it sent to the
			// controller, with row and column given as -1.
			if (popup != null) {
				popup.dispose();
				popup = null;
			} else {
				owner.controller.handleKeyEvent(0, e, keyMode, fieldId, -1, -1,
						getLimitedText(), lastText);
			}
			dispatchFlag = 0;
			break;
		default:

			break;
		}

		// Keys the list did not take go to the controller with the text from before and after the
		// key.
		if (dispatchFlag == 1) {
			owner.controller.handleKeyEvent(0, e, keyMode, fieldId, row, column, getLimitedText(),
					lastText);
		}
		// Codes below 40 skip completion, among them Enter, Escape, Space, Page Up/Down, End,
		// Home, Left, Up and Right; Down is 40 and still completes.
		if (e.getKeyCode() < 40) {
			return;
		}


		String txt = getText();
		int caretPos = getCaretPosition();
		// With a key length, only the text before the caret, at most maxLength characters, is
		// matched; a caret at 0 counts as maxLength, so the whole key is used.
		if (maxLength != 0) {
			if (caretPos == 0) {
				caretPos = maxLength;
			}
			if (txt.length() > caretPos) {
				txt = txt.substring(0, caretPos);
			}
			if (txt.length() > maxLength) {
				txt = txt.substring(0, maxLength);
			}
			// findMatchIndex returns the index of a single match, -1000 minus the first index when
			// several match, or 0 when none does; (i + 1000) * -1 recovers that first index.
			// Example: items ABC and ABD with "ab" typed give i = -1000, which decodes to 0, so
			// the text becomes the ABC item.
			int i = findMatchIndex(txt);
			String extendText;
			if (i >= 0) {
				extendText = formatItem(i);
				setText(extendText);
			} else {
				extendText = formatItem((i + 1000) * -1);
				setText(extendText);
			}
			// The typed part stays unselected and the rest of the key is selected, so further
			// typing overwrites the completion. Example: maxLength 3 with "ab" completed to "ABC
			// x" selects 2 to 3. A caret at or past maxLength starts the selection at 0.
			if (caretPos >= maxLength) {
				caretPos = 0;
			}
			if (caretPos > extendText.length()) {
				caretPos = extendText.length();
			}
			if (extendText.length() < maxLength) {
				select(caretPos, extendText.length());
			} else {
				select(caretPos, maxLength);
			}
		} else {
			if ((txt.length() > maxLength)||(e.getKeyCode()<=32)) {
			
			} else {
				int i = findMatchIndex(txt);

				if (i >= 0) {
					String extendText = formatItem(i);
					setText(extendText);
					if (txt.length() == maxLength) {
						select(0, getText().length());
					} else {
						select(txt.length(), getText().length());
					}
				} else {
					String extendText = formatItem(i + 1000);
					setText(extendText);
					if (caretPos > extendText.length()) {
						caretPos = extendText.length();
					}
					select(caretPos, extendText.length());
				}
			}
		}
		repaint();
	}

	public final void keyTyped(KeyEvent e) {

	}

	/**
	 * Show the List under this field.
	 * 
	 */
	public final void showPopup() {
		// Both points are screen coordinates, so their difference places the list in the layered
		// pane's coordinates.
		Point fieldLocation = this.getLocationOnScreen();
		Point layersLocation = owner.controller.app.mainFrame.getLayeredPane().getLocationOnScreen();
		// The list opens on the item whose key equals the current key text, or on item 0 when none
		// does.
		int selectedIndex = indexOfItem(getText());
		popup = new ScrollListFrame(selectMode, selectedIndex, this.getWidth(), items, values, this, maxLength);
		// The list's top sits one pixel above the field's bottom edge and is clamped to 0 so it
		// does not start above the layered pane.
		int i = fieldLocation.y - layersLocation.y + getHeight() - 1;
		if (i < 0) {
			i = 0;
		}	
		popup.setLocation(fieldLocation.x-layersLocation.x, i );
		// Once it is added to the layered pane and stored in popup, the key and wheel handlers
		// drive the list until closePopup or Escape removes it.
		owner.controller.app.mainFrame.getLayeredPane().add(popup);
		popup.toFront();
		popup.requestFocus();

	}

	public final void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2d=(Graphics2D) g;
			// When the text is exactly one item's key, that item's value is drawn after it, two
			// space widths to the right, with its baseline at the font height less 2.
			if (maxLength > 0) {
				String t = getText();
				if (t.length() >= 0) {
					for (int i = 0; i < items.length; i++) {
						if (t.equals(items[i])) {
							g2d.setFont(owner.controller.app.mainFrame.font);
							FontMetrics fmx = g2d.getFontMetrics();
							int leftW = fmx.stringWidth(t + "  ");
							int h = fmx.getHeight();
							g2d.setColor(Color.black);
							g2d.drawString(values[i], leftW, h - 2);

						}
					}
				}
			}

		if (arrowImage != null) {
				g2d.drawImage(arrowImage, arrowX - 13, 0, null);
		}
	}

	public final void setText(String str) {
		super.setText(str);

	}

	public final void setTrimmedText(String str) {
		// The caret goes to 0 so the start of the text is in view.
		this.setText(AutoCompleteField.trimTrailing(str));
		this.setCaretPosition(0);
		repaint();
	}

	public AutoCompleteField(int flags, String[] itemList, GridCellEditor cellEditor, GridTable grid, String strValue, 
			AppContext2 sender, int fieldId, int windowId, int keyMode, int row, int column, int arrowX,
			int fieldHeight, int lengthMax, int minLength) {

		this.owner = grid;

		// Set selectMode by flags.
		if ((flags & 1) == 1) {
			selectMode = 1;
		}
		// maxLength must be set before setItems, which splits the items with it.
		this.maxLength = lengthMax;

		ImageLoaderPanel loader = new ImageLoaderPanel(owner.controller.app.mainFrame.imageSource);

		this.fieldId = fieldId;
		this.windowId = windowId;
		this.keyMode = keyMode;

		this.row = row;
		this.column = column;

		this.arrowX = arrowX;
		this.fieldHeight = fieldHeight;
		this.setItems(itemList);

		// Ctrl+A, Ctrl+H and Ctrl+Z are mapped to "none", so the field's action map runs no action
		// for them.
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_DOWN_MASK), "none");
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, java.awt.event.InputEvent.CTRL_DOWN_MASK), "none");
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_DOWN_MASK), "none");


		// With dragging enabled, the app's transfer handler and a DragStarter mouse listener are
		// added.
		if (owner.controller.app.mainFrame.settings.dragEnabled != 0) {
			this.setTransferHandler(owner.controller.app.transferHandler);

		
			this.addMouseListener(new DragStarter());
		}


		arrowImage = loader.getImage2("images/combo.png");

		// Blocks until the arrow image has loaded so it is complete before the field paints; an
		// interrupt only prints a message and construction goes on.
		MediaTracker mt = new MediaTracker(owner.controller.app.mainFrame);
		mt.addImage(arrowImage,0);
		try {
			mt.waitForAll();
		} catch (InterruptedException e) {
			System.out.print("E27: " + e.getMessage() + "/" + e.getStackTrace());
		}
		int p = 13;
		if (this.row != -1) {
		}
		// The width is arrowX, so the arrow strip ends at the field's right edge.
		this.setSize(arrowX, fieldHeight);
		this.keyMode = keyMode;
		setText(strValue);
		this.addFocusListener(this);
		this.addKeyListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addMouseWheelListener(this);
		
		// Focus traversal keys are turned off so Tab and Shift+Tab reach keyReleased and the
		// controller instead of moving focus.
		this
		.setFocusTraversalKeysEnabled(false);
		
		getCaret().setVisible(true);
		getCaret().setSelectionVisible(true);
	
	}

	public final void refresh() {

	}

	public void mouseWheelMoved(MouseWheelEvent mw) {
		// A negative rotation means up; the notch count is passed to the list as a positive
		// number.
		int wheel = mw.getWheelRotation();
		if (wheel < 0) {
			if (popup != null) {
				popup.scrollUp(wheel * -1);
			}
		} else {
			if (popup != null) {
				popup.scrollDown(wheel);
			}
		}
	}


	public final void selectText(int flag) {
		if (flag == 1) {
			this.requestFocus();
		}
		// When a key length is set and the text is longer than it, only the key part is selected.
		if (this.getText().length() > maxLength && maxLength > 0) {
			this.setSelectionStart(0);
			this.setSelectionEnd(maxLength);
			repaint();
		} else {
			this.selectAll();
			repaint();
		}
	}

	public final void applySuggestion(int i) {
		// Puts item i's formatted text in the field without closing the list or notifying the
		// controller.
		this.setValue(formatItem(i));
	}

	public final void setItems(String[] items2) {
		String[] t1, t2;
		t1 = new String[items2.length];
		t2 = new String[items2.length];
		for (int i = 0; i < items2.length; i++) {
			// An entry longer than maxLength splits there: its first maxLength characters are the
			// key, the next character is skipped as a separator, and the rest is the value.
			// Example: maxLength 3 and "ABC Apple" give key "ABC" and value "Apple". Every other
			// entry becomes a key with trailing spaces trimmed and an empty value.
			if (maxLength != 0 && items2[i].length() > maxLength) {
				t1[i] = items2[i].substring(0, maxLength);
				t2[i] = items2[i].substring(maxLength +1);
			} else {
				t1[i] = AutoCompleteField.trimTrailing(items2[i]);
				t2[i] = "";
			}
		}
		this.items = t1;
		this.values = t2;
	}

	public final void setIndices(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/**
	 * Finds the items starting with the given text, ignoring case.
	 * @param txt
	 * @return index of the only match, or -1000 minus the index of the first match when several match.
	 */
	private final int findMatchIndex(String txt) {
		// Matching ignores case because both sides are upper-cased, and the item key must start
		// with the text, so empty text matches every item.
		txt = txt.toUpperCase();
		int itemsInDrop = 0;
		int k = -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i].toUpperCase().startsWith(txt)) {
				if (itemsInDrop == 0) {
					k = i;
				}
				itemsInDrop++;
			}
		}
		if (k != -1) {
			if (itemsInDrop == 1) {
				return k;	// Select first item, found 1 item.
			}
			// Example: matches at 2 and 5 return -1002. A single match at index 0 and no match
			// both return 0.
			return (k * -1)-1000; // several matches, first one encoded as negative
		} else {
			return 0;			// Select first item, in case no found.
		}
	}

	private final int indexOfItem(String substring) {
		String words;
		// The text is cut to maxLength characters when it is longer, then compared exactly, case
		// included, with each key; no match gives 0.
		if (maxLength == 0) {
			words = ""+substring;
		} else {
			if (maxLength>substring.length()) {
				words="" + substring;
			} else {
				words=""+substring.substring(0, maxLength);
			}
		}
		for (int i=0;i<items.length;i++) {
			if (items[i].equals(words))
				return i;
		}
		return 0;
	}

	public final boolean isFocusable() {
		return super.isFocusable();
	}

	/**
	 * @return the text, cut to maxLength characters when a maximum is set.
	 */
	public final String getLimitedText() {
		String tempString = "";
		String text = getText();
		if (text.length()==0) {
			return "";
		}
		if (maxLength == 0) {
			tempString = text;
		} else {
			if (maxLength > text.length()) {
				tempString = text;
			} else {
				tempString = text.substring(0, maxLength);
			}
		}
		return tempString;
	}

	/**
	 * Returns the first maxLength characters of the text, or the whole text without a maximum.
	 */
	public final String getPrefixText() {
		String txt = getText();
		if (maxLength != 0) {
			// The text must hold at least maxLength characters, since substring throws on shorter
			// text.
			return txt.substring(0, maxLength);
		}
		return txt;
	}

	public final void updateAlignment(String txt) {
		if (owner.controller.rightToLeft == 1)
		{
			// rightToLeft 1 aligns right.
			this.setHorizontalAlignment(RIGHT);
		} else {
			this.setHorizontalAlignment(LEFT);
		}
    
	}

	public final void onTextChanged(String temp) {
	}

	/**
	 * Shut down popup.
	 */
	public void closePopup(int flag) {
		if (flag == 1) {
			// With flag 1 the field takes focus back before the list is removed.
			this.requestFocus();
		}
		if (popup != null) {
			// Setting popup to null stops the key and wheel handlers from sending to the closed
			// list.
			popup.setVisible(false);
			popup.dispose();
			popup = null;
		}
	}

	public final boolean requestFocus(boolean temporary) {
		return super.requestFocus(temporary);
	}

	public final boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}

	public final void requestFocus() {
		super.requestFocus();
	}

	/**
	 * Builds the display text of an item: its key (padded when maxLength is set), a space and its value.
	 * @param items Index in Source list.
	 * @return Formated text without trailing spaces.
	 */
	private String formatItem(int items) {
		String tempString = "";
		if (maxLength == 0) {
			// Without a key length the result is "key value" with trailing spaces trimmed, so an
			// empty value leaves only the key.
			tempString = this.items[items] + " " + values[items];
		} else {
			// The key is padded with maxLength + 2 spaces, cut to maxLength + 1 characters and
			// followed by one more space, so the value starts at column maxLength + 2. Example:
			// maxLength 3, key "AB" and value "Xy" give "AB   Xy".
			tempString = this.items[items];
			for (int i=0;i<=maxLength  + 1; i++) {
				tempString=tempString + " ";
			}
			tempString=tempString.substring(0, maxLength + 1);
			tempString=tempString + " " ;
			tempString=tempString + values[items];
		}
		return AutoCompleteField.trimTrailing(tempString);
	}

	/**
	 * Adds the item to or removes it from the ';'-separated text.
	 * @param key id of item in a list.
	 * @param flag not used.
	 */
	@SuppressWarnings("unused")
	public final void toggleItem(int key, int flag) {
		// An empty key is ignored.
		if (items[key].length() > 0) {
			int findFlag = 0;
			// Wrapping both strings in ';' makes indexOf match whole entries only, so "A" is not
			// found inside "AB".
			String containW = ";" + getText() + ";";
			String selW = ";" + items[key] + ";";
			String unselW = "";
			if (containW.indexOf(selW) >= 0) {
				unselW = "";
				findFlag = 1;
			} else {
				unselW = selW;
				findFlag = 0;
			}
			// An absent key is appended; the doubled separators then split into empty strings,
			// which the rebuild skips.
			containW = containW + ";" + unselW;
			String[] split = containW.split(";");
			if (findFlag == 1) {
				// A key that is already present is blanked everywhere it occurs, which removes it.
				for (int i = 0; i < split.length; i++) {
					if (split[i].equals(items[key])) {
						split[i] = "";
					}
				}
			}

			int k = 0;
			String tempResult = "";
			// The result lists the chosen keys in item order, joined by ';' with each key once;
			// entries that are not keys are dropped. Example: items A, B, C and text "C;A" give
			// "A;B;C" when B is toggled, and toggling A then gives "B;C".
			for (int i = 0; i < items.length; i++) {
				boolean found = false;
				for (int j = 0; j < split.length; j++) {
					if ((split[j].length() > 0) && (split[j].equals(items[i]))) {
						found = true;
					}
				}

				if (true == found) {
					if (k == 0){
						tempResult = tempResult;
					}else{
						tempResult = tempResult + ";";
					} 				
					tempResult = tempResult + items[i];
					k++;
				}
			}

			this.setText(tempResult);
		}
	}

	/**
	 * Sets the text to the selected item and closes the popup. With flag 1 the change is also sent.
	 * @param selected
	 * @param flag
	 */
	public final void selectItem(int selected, int flag) {		
		// closePopup(1) returns focus to the field after the text is set.
		this.setText(formatItem(selected));
		this.closePopup(1);
		if (flag == 1) {
			// With flag 1, the controller first applies the input of its focused field, and then a
			// request carrying this field's key text, the one-based row (row + 1) and the column
			// key goes to the app.
			owner.controller.applyFieldInput(owner.controller.collectFieldInput(owner.controller.getFocusedFieldId(), 
					owner.controller.getCurrentRow(), owner.controller.getCurrentColumn(), 0));
			String limitedText = getLimitedText();
			int columnKey = ((GridModel) owner.getModel()).getColumnKey(column + 1);
			owner.controller.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, fieldId, row + 1, columnKey, 
					fieldId, row + 1, columnKey, 2, getLimitedText(), "", ""
					+ limitedText);
		}
		repaint();
	}

	/**
	 * Without changing Key/Value of ID/Name set text value directly.
	 * @param string
	 */
	public final void setValue(String string) {
		this.setText(AutoCompleteField.trimTrailing(string));
	}

	/**
	 * Get rid of space at the end of String 
	 * @param string
	 */
	private static String trimTrailing(String string) {
		// Only ' ' characters are removed and tabs stay. An empty string comes back unchanged, and
		// a string of only spaces gives "".
		int len = string.length() - 1;
		if (len >= 0) {
			while (string.charAt(len) == ' ') {
				len--;
				if (len < 0) {
					return "";
				}
			}
			if (len < 0) {
				return "";
			}
			return string.substring(0, len+1);
		}else{
			return string;
		}
	}
}

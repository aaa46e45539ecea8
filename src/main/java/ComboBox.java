/*
 * Drop-down field made of a text field and an arrow button on a null-layout panel, with prefix
 * autocompletion while typing. setItems splits each raw entry into a maxChars-wide label and a
 * trailing value, kept in the parallel itemLabels and itemValues arrays that the lookups, the
 * popup and selectItem all index. Both children send focus, key, mouse and wheel events to this
 * object. keyReleased completes the text or steers an open SelectableListFrame, which showPopup
 * creates on an arrow-button release or Alt+Down, and which hidePopup or Escape disposes.
 * Visibility passes through hiddenState, which applyVisibility sets and setVisible honours.
 */
import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Displays a combo box on the form with given properties.
 */

class ComboBox extends JPanel implements FocusListener, KeyListener, MouseListener, MouseWheelListener {

	/**
	 * Mode 1 selects the text whenever focus arrives; mode 0 makes mouse releases go to
	 * context.handleMouseEvent.
	 */
	private int mode = 0;
	/**
	 * Minimum popup width; showPopup uses the larger of this and the panel width.
	 */
	private int minWidth;
	public int defaultValue;
	/**
	 * Arrow button width in pixels; setSize adds it to the requested width and gives that strip to
	 * the button.
	 */
	private int buttonWidth = 13;

	public ContextTextField textField;

	private JButton arrowButton;

	private int locationY;
	private int layoutIndex;

	public int hiddenState = 0; // 1 while the combo box was explicitly hidden
	private int pressedState = 0;
	private int selectedIndex;
	private int fieldHeight;
	/**
	 * Text as it was at key press, passed to handleKeyEvent as the previous text on release.
	 */
	private String prevText;
	public int index, comboId;
	public ClientContext context;
	/**
	 * Label and value of the item last filled in by autocompletion; keyReleased clears it first on
	 * every key.
	 */
	private String selectedValue;
	/**
	 * Open list, or null when none is showing; keyReleased uses this to decide whether Up, Down
	 * and Escape act on the list or go to the form.
	 */
	SelectableListFrame popup;
	/**
	 * Keeps only bit 1 of the constructor flags and passes it to each SelectableListFrame.
	 */
	private int flags = 0;
	/**
	 * 1 for the two field ids checked in the constructor, letting a release on the text field open
	 * the list too.
	 */
	private int isSpecial;
	private LineBorder focusBorder;
	private boolean focused;
	private int keyMode;
	/**
	 * Width of the label part of each item and of the text getEnteredText returns; 0 means no
	 * splitting or truncation.
	 */
	private int maxChars;
	/**
	 * Parallel to itemValues, index for index; both start as one empty item so index 0 is valid
	 * before setItems runs.
	 */
	private String[] itemLabels = { "" };
	private String[] itemValues = { "" };

	Action keyAction = new ButtonAction(this);

	/**
	 * With flag 1, a false argument sets hiddenState to 1, and setVisible then keeps the panel
	 * hidden until applyVisibility(true, 1) clears it. Other flags change visibility without
	 * touching that lock.
	 */
	public void applyVisibility(boolean visible, int flag) {
		// Update hidden state
		if (flag == 1) { // 1 = set state
			this.hiddenState = 0;
			if (!visible) {
				this.hiddenState = 1;
			}
		}
		super.setVisible(visible);
	}

	/**
	 * Shows only while hiddenState is 0; otherwise any request becomes a hide.
	 */
	public void setVisible(boolean v) {
		boolean shouldVisible = false;
		if (this.hiddenState == 0) {
			shouldVisible = v;
		}
		super.setVisible(shouldVisible);
	}

	/**
	 * The height argument is ignored in favour of fieldHeight, and the panel grows by buttonWidth
	 * so the text field keeps the full requested width. Example: x 100 gives a 113-wide panel, a
	 * 100-wide text field at 0 and the button at 100; right-to-left puts the button at 0 and the
	 * field at 13. The children, context and fieldHeight must exist before this runs.
	 */
	public final void setSize(int x, int y) {
		super.setSize(x + buttonWidth, this.fieldHeight);
		// the text field and the arrow button are mirrored for right-to-left layouts
		if (context.rightToLeft == 1) {
			textField.setLocation(buttonWidth, 0);
		} else
			textField.setLocation(0, 0);
		textField.setSize(x + buttonWidth - this.buttonWidth, this.fieldHeight);
		if (context.rightToLeft == 1) {
			arrowButton.setLocation(0, 0);
		} else {
			arrowButton.setLocation(x + buttonWidth - this.buttonWidth, 0);
		}
		arrowButton.setSize(this.buttonWidth, this.fieldHeight);
	}

	/**
	 * Runs for the panel, the text field and the button alike, since the constructor registers
	 * this listener on all three.
	 */
	public final void focusGained(FocusEvent e) {
		if (mode == 1) {
			focusAndSelect(0);
		}
		context.app.notifyFocus(this.getClass().getName(), this.windowId, this.fieldId, 0, 0);

		focused = true;
		repaint();

	}

	public final void focusLost(FocusEvent e) {
		if (e.getOppositeComponent() != null) {
		}
		focused = false;
		repaint();
	}

	public final void mouseClicked(MouseEvent e) {
	}

	/**
	 * Opens the list with the item exactly matching the current text preselected, or item 0 when
	 * none does. The popup is placed in desktop coordinates, overlapping the combo's bottom edge
	 * by one pixel.
	 */
	public final void showPopup() {
		Point here = this.getLocationOnScreen();
		Point padRelative = context.app.mainFrame.desktop.getLocationOnScreen();
		int f = findExactIndex(textField.getText());
		int w = minWidth;
		if (w < this.getWidth()) {
			w = this.getWidth();
		}

		popup = new SelectableListFrame(flags, context.rightToLeft, f, w, itemLabels, itemValues, this, maxChars);
		// place the popup just below the combo box
		int y = here.y - padRelative.y + this.getHeight() - 1 ;
		
		// A negative y means the combo sits above the desktop's top edge; the popup then goes on
		// the frame's layered pane instead, 40 pixels below the combo's top, on layer 900000 so it
		// paints above lower layers.
		if (y < 0) {
		
			int yn = this.getLocationOnScreen().y - context.app.mainFrame.getLayeredPane().getLocationOnScreen().y+40;
			popup.setLocation(here.x - padRelative.x, yn);
			context.app.mainFrame.getLayeredPane().add(popup, new Integer(900000));

		} else {
			popup.setLocation(here.x - padRelative.x, y);
			context.app.mainFrame.desktop.add(popup);
		}

		popup.toFront();
		popup.requestFocus();
	}

	/**
	 * Hover shows a light gray one-pixel border; mouseExited removes it.
	 */
	public final void mouseEntered(MouseEvent e) {
		pressedState = 0;
		this.setBorder(focusBorder);
	}

	/**
	 * Only the two children change; mouseReleased reads the button's state to decide whether to
	 * react.
	 */
	public final void setEnabled(boolean stat) {
		textField.setEnabled(stat);
		arrowButton.setEnabled(stat);
	}

	public final void mouseExited(MouseEvent e) {
		pressedState = 0;
		this.setBorder(null);
	}

	public final void mousePressed(MouseEvent e) {
		pressedState = 1;
	}

	/**
	 * Focus is reported before the enabled check, so a disabled combo still notifies the app.
	 */
	public final void mouseReleased(MouseEvent e) {

		pressedState = 0;

		context.app.notifyFocus(this.getClass().getName(), this.windowId, this.fieldId, 0, 0);

		if (!arrowButton.isEnabled()) {
			return;
		}
		int x = e.getX();
		int y = e.getY();

		if (mode == 0) {
			context.handleMouseEvent(0, e, keyMode, fieldId, -1, -1, -1, this.getEnteredText(), 0L);
		}
		// The class test is true for releases on the arrow button, and isSpecial adds the text
		// field; shift releases and right-button releases, which AWT reports with the meta
		// modifier, do not open the list.
		if ((e.getComponent().getClass() == arrowButton.getClass() || isSpecial == 1) && !e.isShiftDown() && !e.isMetaDown()) {
			this.showPopup();
		}
	}

	/**
	 * Captured before the key takes effect, so keyReleased can pass both old and new text.
	 */
	public final void keyPressed(KeyEvent e) {
		this.prevText = this.getEnteredText();
		context.lastKeyCode = e.getKeyCode();
	}

	public final void requestFocus() {
		super.requestFocus();
	}

	public final boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}

	public final boolean requestFocus(boolean temporary) {
		return super.requestFocus(temporary);
	}

	public final void keyReleased(KeyEvent e) {
		// ignore the release of a key when ESC was the last pressed key
		if (context.lastKeyCode != e.getKeyCode() && context.lastKeyCode == KeyEvent.VK_ESCAPE) {
			System.out.println("ESC Skipped");
			// The release of Escape itself still passes, because lastKeyCode then equals its own
			// code.
			return;
		}
		selectedValue = "";

		// True when the key goes to context.handleKeyEvent after the switch; list navigation,
		// Alt+Down and Escape turn it off.
		boolean callForm = true;
		switch (e.getKeyCode()) {
		// With the list open Down moves its selection; with it closed only Alt+Down opens it, and
		// a plain Down goes to the form.
		case (KeyEvent.VK_DOWN):
			if (popup != null) {
				popup.selectNext();
				callForm = false;
			} else {
				if (e.isAltDown()) {
					this.showPopup();
					callForm = false;
				}
			}
			break;
		case (KeyEvent.VK_UP):

			if (popup != null) {
				popup.selectPrevious();
				callForm = false;
			}
			break;
		// Escape closes an open list, and only with no list open is it forwarded to the form.
		case (KeyEvent.VK_ESCAPE):
			if (popup != null) {
				popup.dispose();
				popup = null;
			} else {
				context.handleKeyEvent(0, e, keyMode, fieldId, -1, -1, this.getEnteredText(), prevText);
			}
			callForm = false;
			break;
		// F2 returns at once, skipping both the form call and autocompletion.
		case (KeyEvent.VK_F2):
			textField.setCaretPosition(textField.getCaretPosition());
			return;

		}
		if (callForm) {
			context.handleKeyEvent(0, e, keyMode, fieldId, -1, -1, this.getEnteredText(), prevText);
		}
		// keys below 40 do not trigger autocompletion
		if (e.getKeyCode() < 40) {
			// Enter, Tab, Backspace, Space, Escape and the Left, Up and Right arrows all have
			// codes below 40.
			return;
		}

		// With maxChars set, the prefix searched is the text up to the caret, at most maxChars
		// long, and a caret at 0 counts as maxChars. Example: maxChars 4, text "ABXY Name" and
		// caret 2 search for "AB".
		String s = textField.getText();
		int caretAt = textField.getCaretPosition();
		if (maxChars != 0) {
			if (caretAt == 0) {
				caretAt = maxChars;
			}
			if (s.length() > caretAt) {
				s = s.substring(0, caretAt);
			}
			if (s.length() > maxChars) {
				s = s.substring(0, maxChars);
			}
			int f = findItemIndex(s);
			if (f == -1) {
				return;
			}
			if (f >= 0) {
				this.selectedValue = this.itemLabels[f] + " " + this.itemValues[f];
				this.selectedValue = trimTrailingSpaces(this.selectedValue);
				textField.setText(this.selectedValue);
			} else {
				// Decodes the multi-match result: -1003 becomes 3, the first matching item.
				f =( (f + 1000) * -1);
				this.selectedValue = this.itemLabels[f] + " " + this.itemValues[f];
				this.selectedValue = trimTrailingSpaces(this.selectedValue);
				textField.setText(this.selectedValue);
			}
			// The typed prefix stays unselected and the completed rest of the label is selected,
			// so the next key overwrites it; a caret at or past maxChars selects from 0.
			if (caretAt >= maxChars) {
				caretAt = 0;
			}
			if (caretAt > this.selectedValue.length()) {
				caretAt = this.selectedValue.length();
			}
			if (selectedValue.length() < maxChars) {
				textField.select(caretAt, selectedValue.length());
			} else {
				textField.select(caretAt, maxChars);
			}
		} else {
			// Reached only when maxChars is 0, so the length test holds only for empty text; empty
			// text matches every label, so the first item is filled in, and f + 1000 turns the
			// -1000 of several matches back into 0.
			if (s.length() <= maxChars && e.getKeyCode() > 32) {
				int f = findItemIndex(s);
				if (f >= 0) {
					this.selectedValue = this.itemLabels[f] + " " + this.itemValues[f];
					this.selectedValue = trimTrailingSpaces(this.selectedValue);
					textField.setText(this.selectedValue);
					if (s.length() == maxChars) {
						textField.select(0, textField.getText().length());
					} else {
						textField.select(s.length(), textField.getText().length());
					}
				} else if (f != -1) {
					f = f + 1000;
					this.selectedValue = this.itemLabels[f] + " " + this.itemValues[f];
					this.selectedValue = trimTrailingSpaces(this.selectedValue);
					textField.setText(this.selectedValue);

					if (caretAt > this.selectedValue.length()) {
						caretAt = this.selectedValue.length();
					}
					textField.select(caretAt, this.selectedValue.length());
				}
			}
		}

		this.repaint();
	}

	public final void keyTyped(KeyEvent e) {
	}

	public final void setBackground(Color c) {
		if (this.context != null) {
		}
		if (this.textField != null) {
			this.textField.setBackground(c);
			this.textField.repaint();
		}
	}

	/**
	 * Trims trailing spaces and puts the caret at 0 so the start of a long entry is shown.
	 */
	public final void setDisplayText(String text) {
		textField.setText(trimTrailingSpaces(text));
		textField.setCaretPosition(0);
		repaint();
	}

	public int fieldId;
	public int windowId;

	public ComboBox(int comboID, int flags, int fieldId, int windowId, int layoutIndex, ClientContext context, String text, int x, int y, int width, int height, int keyMode, int hidden, int maxChars, int mode, int minWidth) {
		// Null layout so setSize places both children by hand; false turns off double buffering
		// for this panel.
		super(null, false);
		this.comboId = comboID;
		this.context = context;
		// Only bit 1 of flags is kept.
		if ((flags & 1) == 1) {
			this.flags |= 1;
		}
		this.minWidth = minWidth;
		this.fieldId = fieldId;
		this.windowId = windowId;
		this.defaultValue = context.defaultValue;
		this.layoutIndex = layoutIndex;
		this.context = context;
		this.fieldHeight = height;
		this.locationY = y;
		// Rebinds three Ctrl key strokes to the action name "none" on the panel, and below on the
		// text field, replacing whatever those strokes were mapped to in these input maps.
		this.getInputMap().put(KeyStroke.getKeyStroke((char) (65), java.awt.event.InputEvent.CTRL_MASK), "none");
		this.getInputMap().put(KeyStroke.getKeyStroke((char) (72), java.awt.event.InputEvent.CTRL_MASK), "none");
		this.getInputMap().put(KeyStroke.getKeyStroke((char) (90), java.awt.event.InputEvent.CTRL_MASK), "none");

		this.maxChars = maxChars;
		this.mode = mode;
		focusBorder = new LineBorder(Color.LIGHT_GRAY, 1);
		this.setLocation(x, y);
		isSpecial = 0;
		// These two fields also open the list from a click on the text field.
		if (this.fieldId == 500 || this.fieldId == 506) {
			isSpecial = 1;
		}
        
		// drag support only when enabled in the settings
		if(context.app.mainFrame.settings.dragEnabled == 0); else {
			setTransferHandler(context.app.transferHandler);
			addMouseListener(new DragStarter());
		}
		ImageLoaderPanel imgloader = new ImageLoaderPanel(context.app.mainFrame.imageSource);
		// Without the image the button is created with no icon.
		Image image = imgloader.getImage2("images/combo.png");
        
		if(image != null){
		ImageIcon icon = new ImageIcon(image);
			arrowButton = new JButton(icon);
		}else{
			arrowButton = new JButton();
		}
		textField = new ContextTextField("", this);
		textField.getInputMap().put(KeyStroke.getKeyStroke((char) (65), java.awt.event.InputEvent.CTRL_MASK), "none");
		textField.getInputMap().put(KeyStroke.getKeyStroke((char) (72), java.awt.event.InputEvent.CTRL_MASK), "none");
		textField.getInputMap().put(KeyStroke.getKeyStroke((char) (90), java.awt.event.InputEvent.CTRL_MASK), "none");

		arrowButton.setBorderPainted(false);
		// With traversal keys disabled, Tab arrives as an ordinary key event at keyReleased
		// instead of moving focus.
		arrowButton.setFocusTraversalKeysEnabled(false);
		arrowButton.addFocusListener(this);
		arrowButton.addKeyListener(this);
		arrowButton.addMouseListener(this);
		arrowButton.addMouseWheelListener(this);
		textField.setFocusTraversalKeysEnabled(false);
		textField.addFocusListener(this);
		textField.addKeyListener(this);
		textField.addMouseListener(this);
		textField.addMouseWheelListener(this);
		this.add(arrowButton);
		this.add(textField);
		// Must follow the creation of both children and the assignment of fieldHeight, since
		// setSize positions and sizes them.
		this.setSize(width, height);
		this.keyMode = keyMode;

		// Set as given, without the trailing-space trimming that setDisplayText applies.
		textField.setText(text);

		LineBorder ldm = new LineBorder(this.context.outerBorderColor, 1, true);
		LineBorder ldm2 = new LineBorder(this.context.innerBorderColor, 1, true);
		CompoundBorder bounds = new CompoundBorder(ldm, ldm2);
		textField.setBorder(bounds);

		selectedIndex = 0;
		this.addFocusListener(this);
		this.addKeyListener(this);
		this.addMouseListener(this);
		this.addMouseWheelListener(this);
		this.setFocusTraversalKeysEnabled(false);
		this.textField.setFont(context.font);
		// Starts hidden through setVisible. hiddenState is still 0, so a later setVisible(true)
		// shows it.
		if (hidden != 0) {
			this.setVisible(false);
		}
	}

	public final void reset() {
	}

	/**
	 * Function 1 also moves focus to the text field. Example: maxChars 4 and "ABCD Name" select
	 * only "ABCD"; otherwise the whole text is selected.
	 */
	public final void focusAndSelect(int function) {
		if (function == 1) {
			textField.requestFocus();
		}
		if (textField.getText().length() > maxChars && maxChars > 0) {
			textField.setSelectionStart(0);
			textField.setSelectionEnd(maxChars);
		} else {
			textField.selectAll();
			textField.repaint();
		}
	}

	/**
	 * An empty item list is replaced by one empty item so index 0 stays valid; the shown text is
	 * label, space and value with trailing spaces removed, e.g. "AB" and "" give "AB". index must
	 * lie within the arrays.
	 */
	public final void selectIndex(int index) {
		this.selectedIndex = index;
		if (itemLabels.length == 0) {
			String[] n = { "" };
			String[] n2 = { "" };
			this.itemLabels = n;
			this.itemValues = n2;
		}
		String currentField = itemLabels[index] + " " + itemValues[index];
		currentField = trimTrailingSpaces(currentField);
		setFieldText(currentField);
	}

	/**
	 * Entries longer than maxChars are split: the first maxChars characters form the label and
	 * everything after the next character forms the value, e.g. maxChars 3 and "ABC Alpha" give
	 * "ABC" and "Alpha". Shorter entries, or every entry when maxChars is 0, become trimmed labels
	 * with empty values; split labels are kept untrimmed.
	 */
	public final void setItems(String[] itemLSNR) {
		String items[] = new String[itemLSNR.length];
		String items_Value[] = new String[itemLSNR.length];
		for (int a = 0; a < itemLSNR.length; a++) {
			if (maxChars != 0 && itemLSNR[a].length() > maxChars) {
				items[a] = itemLSNR[a].substring(0, maxChars);
				items_Value[a] = itemLSNR[a].substring(maxChars + 1);
			} else {
				items[a] = trimTrailingSpaces(itemLSNR[a]);
				items_Value[a] = "";
			}
		}
        
		this.itemLabels = items;
		this.itemValues = items_Value;
	}

	// Returns the index of the only item starting with the text; with several
	// matches the first one is returned encoded as -1000 - index.
	private final int findItemIndex(String text) {
		// Matching is a case-insensitive prefix test, so empty text matches every label. No match
		// returns -1, and the typed text stays. Several matches starting at item 0 give -1000,
		// which is still negative.
		int flag = 0;
		text = text.toUpperCase();
		int i = -1;
		for (int a = 0; a < itemLabels.length; a++) {
			if (itemLabels[a].toUpperCase().startsWith(text)) {
				flag++;
				if (flag == 1) {
					i = a;
				}
			}
		}
		if (i != -1) {
			if (flag == 1) {
				return i;
			}
			// Example: labels "X", "AB", "AC" and text "a" match items 1 and 2, giving -1001,
			// which keyReleased decodes back to 1.
			int rtrn = 0;
			rtrn += (i * -1);
			return (-1000 + rtrn);
		}
		return -1;
	}

	/**
	 * Case-sensitive exact comparison of the text's first maxChars characters, or all of it when
	 * maxChars is 0 or larger than the text, against each label; no match gives 0, so the popup
	 * starts on the first item.
	 */
	private final int findExactIndex(String s) {
		String toFind = "";
		if (this.maxChars == 0) {
			toFind += s;
		} else {
			if (maxChars > s.length()) {
				toFind += s;
			} else {
				toFind += s.substring(0, maxChars);
			}
		}
		for (int a = 0; a < itemLabels.length; a++) {
			if (itemLabels[a].equals(toFind)) {
				return a;
			}
		}
		return 0;
	}

	public final boolean isFocusable() {
		return super.isFocusable();
	}

	/**
	 * Returns the label part of the text: maxChars 3 turns "ABC Alpha" into "ABC", while "AB", or
	 * any text with maxChars 0, comes back whole.
	 */
	public final String getEnteredText() {
		String rtrn = "";
		rtrn = textField.getText();
		if (rtrn.length() == 0) {
			return "";
		}
		if (maxChars == 0) {
			return rtrn;
		}
		if (maxChars > rtrn.length()) {
			return rtrn;
		}
		return rtrn.substring(0, maxChars);
	}

	/**
	 * Unlike getEnteredText there is no length check, so with nonzero maxChars the text must hold
	 * at least maxChars characters or substring throws.
	 */
	public final String getTruncatedText() {
		String rtrn = "";
		String full = textField.getText();
		if (maxChars != 0) {
			rtrn += full.substring(0, maxChars);
		} else {
			rtrn += full;
		}
		return rtrn;
	}

	/**
	 * An argument of 1 gives focus back to the panel first; with no list open that is all it does.
	 */
	public void hidePopup(int i) {
		if (i == 1) {
			this.requestFocus();
		}
		if (this.popup != null) {
			this.popup.setVisible(false);
			this.popup.dispose();
			this.popup = null;
		}
	}

	/**
	 * Treats the text as a ";"-separated set of labels and toggles the label at pop_index: present
	 * means removed, absent means appended. The result is rebuilt in item order, so labels not in
	 * the list are dropped. Example: items A, B, C with text "C;A" and B clicked give "A;B;C";
	 * text "A;C" with A clicked gives "C". An empty label leaves the text unchanged.
	 */
	public final void removeSelectedItem(int pop_index, int l_r) {
		if (this.itemLabels[pop_index].length() > 0) {
			boolean check = false;
			String s1 = ";" + this.textField.getText() + ";";
			String s2 = ";" + this.itemLabels[pop_index] + ";";
			int x = s1.indexOf(s2);
			if (x >= 0) {
				check = true;
				s2 = "";
			}
			// When the label was found, s2 is empty, so no copy of it is appended back.
			String comb = s1 + ";" + s2;
			String[] d = comb.split(";");
			if (check == true) {
				for (int a = 0; a < d.length; a++) {
					if (d[a].equals(this.itemLabels[pop_index])) {
						d[a] = "";
					}
				}
			}
			int cnt = 0;
			int ix = 0;
			String e = "";
			// rebuild the list in item order
			for (int a = 0; a < itemLabels.length; a++) {
				boolean addThis = false;

				for (int x2 = 0; x2 < d.length; x2++) {
					if (d[x2].length() > 0) {
						if (d[x2].equals(this.itemLabels[a])) {
							addThis = true;
						}
					}
				}
				if (addThis == true) {
					if (cnt != 0) {
						e += ";";
					}
					e += this.itemLabels[a];
					cnt++;
				}
			}
			textField.setText(e);
		}
	}

	/**
	 * Shows the item's label and value, closes the list and returns focus to the panel. With a
	 * equal to 1 it then commits the input of the currently focused field, if there is one, and
	 * calls sendRequest with that field, the current row plus one, the form id, this combo's
	 * fieldId and the entered label.
	 */
	public final void selectItem(int index, int a) {
		String it = trimTrailingSpaces(itemLabels[index] + " " + itemValues[index]);
		textField.setText(it);
		hidePopup(1);
		if (a == 1) {
			if (this.context.getFocusedFieldId() != 0) {
				context.applyFieldInput(context.collectFieldInput(this.context.getFocusedFieldId(), this.context.getCurrentRow(), context.getCurrentColumn(), 0));
			}
			context.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", context.windowId, this.context.getFocusedFieldId(), this.context.getCurrentRow() + 1, context.getCurrentFormId(), fieldId, -1, -1, 2, context.getCurrentValue(), "", "" + this.getEnteredText());
		}
		this.repaint();

	}

	public void setFieldText(String t) {
		textField.setText(t);
	}

	// This function removes all spaces at the end of the string
	private static String trimTrailingSpaces(String string) {
		// Only the space character is removed; tabs stay, empty input comes back as is and
		// all-space input gives "".
		int a = string.length() - 1;
		if (a < 0) {
			return string;
		}
		while (string.charAt(a) == ' ') {
			a--;
			if (a < 0) {
				return "";
			}
		}
		if (a < 0) {
			return "";
		}
		string = string.substring(0, a + 1);
		return string;
	}

	/**
	 * Negative rotation scrolls the list up by its size, zero or positive rotation scrolls down;
	 * without an open list the wheel does nothing.
	 */
	public void mouseWheelMoved(MouseWheelEvent arg0) {
		int rotation = arg0.getWheelRotation();
        
		if (rotation < 0) { // up mouse
			if (popup != null) {
				popup.scrollUp(rotation * -1);
			}

		} else {
			if (popup != null) {
				popup.scrollDown(rotation);
			}
		}
	}

}

/*
 * Wraps a borderless JTextField in a bordered panel that can filter typed characters, paint a
 * hint, stay hidden and forward input to its ClientContext. The constructor picks alignment and a
 * RestrictedDocument from the input type, then loads the text through setContent. Key, mouse and
 * focus listeners sit on the inner field. Key and mouse events reach the parent's handleKeyEvent
 * and handleMouseEvent together with the field's current text, and on key events also with the
 * text from before the keystroke. Focus requests on the panel are passed on to the inner field,
 * and panel focus events are only let through for the parent's focused field.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

class TextFieldPanel extends JPanel implements ActionListener, FocusListener,
                                               KeyListener, MouseListener {
  private int version = 80010001;
  public JTextField textField;
  /**
   * Holds the second content line, or the first when there is only one. setContent sets hintMode
   * to 1, and nothing in the class sets it back to 0.
   */
  private String hintText = "";
  private int hintMode = 0;
  public int keyState = 0;
  /**
   * When 1, every plain setVisible call hides the panel. Only setVisibleFlagged with setFlag 1
   * changes it.
   */
  public int hiddenFlag = 0;
  /**
   * Stays null unless the input type has a case in the constructor's switch and inputMode is 0.
   * setDocumentFlag checks for this.
   */
  private RestrictedDocument document;
  private int mouseState = 0;
  public int fieldId;
  public int windowId;
  private int kind;
  private int inputType;
  public ClientContext parent;
  /**
   * Captured in keyPressed before the keystroke edits the field, so keyReleased can report both
   * old and new text.
   */
  private String previousText;

  public final int getVersion() {
    return this.version;
  }

  public void setContent(String content) {
    // Splits on newlines, so "abc\nName" puts "abc" in the field and "Name" in the hint. Lines
    // past the second are ignored. A trailing newline alone gives one line, because split drops
    // trailing empty strings. A null content throws.
    String[] contentLines = content.split(new StringBuilder().append("").append('\n').toString());
    if (contentLines.length > 1) {
      this.hintText = contentLines[1];
      this.hintMode = 1;
    } else {
      this.hintText = contentLines[0];
    }
    this.textField.setText(contentLines[0]);
  }

  public void paint(Graphics graphic) {
    super.paint(graphic);
    Graphics2D g2 = (Graphics2D)graphic;
    // Inset that keeps the hint inside the compound border.
    int space = 2;
    // Without focus, the second content line is painted over the field as a hint
    if ((this.hintMode == 1) && (!hasFocus())) {
      // Covers the transparent field's own text with background before drawing the hint with its
      // baseline 5 pixels above the bottom.
      g2.setColor(getBackground());
      g2.fillRect(space, space, getWidth() - 2 * space, getHeight() - 2 * space);
      g2.setColor(Color.BLACK);
      g2.setFont(getFont());
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.drawString(this.hintText, space, getHeight() - 5);
    }
  }

  /**
   * Any setFlag other than 1 calls the superclass directly. So setVisibleFlagged(true, 0) shows
   * the panel even while hiddenFlag is 1.
   */
  public void setVisibleFlagged(boolean visible, int setFlag) {
    if (setFlag == 1) {
      this.hiddenFlag = 0;
      if (!visible) {
        this.hiddenFlag = 1;
      }
    }
    super.setVisible(visible);
  }

  public void setVisible(boolean visible) {
    boolean visibleFlag = false;
    if (this.hiddenFlag == 0) {
      visibleFlag = visible;
    }
    super.setVisible(visibleFlag);
  }

  public final void processFocusEvent(FocusEvent event) {
    // Repainting on focus gain and loss shows or removes the
    // hint.
    if ((this.hintMode == 1) && ((event.getID() == FocusEvent.FOCUS_GAINED) || (event.getID() == FocusEvent.FOCUS_LOST))) {
      repaint();
    }
    // Focus gains for any other field are swallowed here, so the panel's own focus listeners only
    // see gains when the parent reports this field as focused. Every focus loss passes.
    if ((this.parent.getFocusedFieldId() == this.fieldId) || (event.getID() == FocusEvent.FOCUS_LOST)) {
      super.processFocusEvent(event);
    }
  }

  public void setEnabled(boolean enabled) {
    // The inner field is a separate child and needs the same state.
    super.setEnabled(enabled);
    this.textField.setEnabled(enabled);
  }

  public TextFieldPanel(int fieldId, int windowId, int kind, ClientContext parent, String text, int x, int y, int width, int height, int inputType, int hidden, String style) {
    setLayout(null);
    this.fieldId = fieldId;
    this.windowId = windowId;
    this.kind = kind;
    this.parent = parent;
    // The leading "0" lets an empty style parse as 0. A non-numeric style throws
    // NumberFormatException.
    String unormal = "0" + style;
    int normal = Integer.parseInt(unormal);
    int runNumber = normal & 0x3;
    this.textField = new JTextField();
    setLocation(x, y);
    setSize(width, height);
    setBackground(Color.white);
    this.textField.setLocation(0, 0);
    // Bit 0 of the style leaves 20 pixels free at the right, e.g. width 120 gives a 100-pixel
    // field.
    if ((normal & 0x1) == 1) this.textField.setSize(width - 20, height);
    else this.textField.setSize(width, height);
    // The field is not opaque, so the panel's white background and the hint painting show through
    // it.
    this.textField.setOpaque(false);
    this.textField.setVisible(true);
    add(this.textField);
    this.inputType = inputType;
    this.textField.addFocusListener(this);
    this.textField.addKeyListener(this);
    this.textField.addActionListener(this);
    this.textField.addMouseListener(this);
    // Dragging is wired on the panel, not on the field.
    if (this.parent.app.mainFrame.settings.dragEnabled != 0) {
      setTransferHandler(this.parent.app.transferHandler);
      addMouseListener(new DragStarter());
    }
    // Tab then arrives as an ordinary key event and reaches handleKeyEvent instead of moving
    // focus.
    this.textField.setFocusTraversalKeysEnabled(false);
    this.textField.setFont(this.parent.font);
    if (hidden != 0) {
      // This hides without setting hiddenFlag, so a later setVisible(true) shows the panel again.
      setVisible(false);
    }
    LineBorder outerBorder = new LineBorder(this.parent.outerBorderColor, 1, true);
    LineBorder innerBorder = new LineBorder(this.parent.innerBorderColor, 1, true);
    setBorder(new CompoundBorder(outerBorder, innerBorder));
    this.textField.setBorder(null);
    // Alignment 4 is SwingConstants.RIGHT and 2 is LEFT. Numeric types 2 to 4 are right-aligned in
    // left-to-right layouts and left-aligned in right-to-left ones. Types 1, 5, 6 and 9 only
    // change alignment for right-to-left. Other types keep the defaults and get no document.
    switch (this.inputType) {
      case 9:
        if (this.parent.rightToLeft == 1) this.textField.setHorizontalAlignment(4 );
        if (this.parent.app.mainFrame.inputMode == 0) {
          this.document = new RestrictedDocument("", 0);
          this.textField.setDocument(this.document);
        }
        break;
      case 1:
        if (this.parent.rightToLeft == 1) this.textField.setHorizontalAlignment(4 );
        if (this.parent.app.mainFrame.inputMode == 0) {
          this.document = new RestrictedDocument("", 0);
          this.textField.setDocument(this.document);
        }
        break;
      case 2:
        if (this.parent.rightToLeft == 1) this.textField.setHorizontalAlignment(2 );
        else this.textField.setHorizontalAlignment(4);
        if (this.parent.app.mainFrame.inputMode == 0) {
          // Type 2 accepts signs, digits and space. Types 3 and 4 also accept '.', ',', the
          // apostrophe and 'E'.
          this.document = new RestrictedDocument("+-0123456789 ", 0);
          this.textField.setDocument(this.document);
        }
        break;
      case 3:
        if (this.parent.rightToLeft == 1) this.textField.setHorizontalAlignment(2 );
        else this.textField.setHorizontalAlignment(4);
        if (this.parent.app.mainFrame.inputMode == 0) {
          this.document = new RestrictedDocument("+-.,'0123456789E ", 0);
          this.textField.setDocument(this.document);
        }
        break;
      case 4:
        if (this.parent.rightToLeft == 1) this.textField.setHorizontalAlignment(2 );
        else this.textField.setHorizontalAlignment(4);
        if (this.parent.app.mainFrame.inputMode == 0) {
          this.document = new RestrictedDocument("+-.,'0123456789E ", 0);
          this.textField.setDocument(this.document);
        }
        break;
      case 5:
        if (this.parent.rightToLeft == 1) this.textField.setHorizontalAlignment(4 );
        if (this.parent.app.mainFrame.inputMode == 0) {
          this.document = new RestrictedDocument("U", 0);
          this.textField.setDocument(this.document);
        }
        break;
      case 6:
        if (this.parent.rightToLeft == 1) this.textField.setHorizontalAlignment(4 );
        if (this.parent.app.mainFrame.inputMode == 0) {
          this.document = new RestrictedDocument("-.0123456789/: ", 0);
          this.textField.setDocument(this.document);
        }
        break;
    }
    // After the switch, so the text goes into the document that the field keeps.
    setContent(text);
    if (this.parent.app.mainFrame.inputMode == 0) {
      // Modifier 2 is the Ctrl mask. Ctrl+A, Ctrl+H and Ctrl+Z are rebound to the action name
      // "none", which replaces the field's default bindings for them.
      this.textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 2), "none");
      this.textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, 2), "none");
      this.textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 2), "none");
    }
  }

  public final void actionPerformed(ActionEvent event)
  {
  }

  /**
   * Each focus request goes to the inner field, because it holds the caret and the listeners.
   */
  public final boolean requestFocus(boolean temporary)
  {
    return this.textField.requestFocus(temporary);
  }

  public final boolean requestFocusInWindow() {
    return this.textField.requestFocusInWindow();
  }

  public final void requestFocus() {
    this.textField.requestFocus();
  }

  public final void mouseClicked(MouseEvent event)
  {
  }

  public final void mouseEntered(MouseEvent event)
  {
    this.mouseState = 0;
  }

  public final void setDocumentFlag(int documentFlag) {
    // Only the low 8 bits count, so 0x102 gives 2 decimals. Types 3 and 4 set maxDecimals when a
    // document exists, then fall into case 2's break. Every other type ignores the call.
    documentFlag &= 255;
    switch (this.inputType) {
      case 3: case 4:
        if (this.document != null)
          this.document.maxDecimals = documentFlag;
      case 2:
        break;
    }
  }

  public final void mouseExited(MouseEvent event)
  {
    this.mouseState = 0;
  }

  public final void mousePressed(MouseEvent event)
  {
    this.mouseState = 1;
  }

  public final void mouseReleased(MouseEvent event)
  {
    this.mouseState = 0;
    // The notification goes out even when the panel is disabled. The mouse event is forwarded only
    // when enabled.
    this.parent.app.notifyFocus(getClass().getName(), this.windowId, this.fieldId, 0, 0);
    if (isEnabled()) this.parent.handleMouseEvent(0, event, this.inputType, this.fieldId, -1, -1, -1, this.textField.getText(), 0L);
  }

  public final void keyPressed(KeyEvent event)
  {
    System.out.println("public final void keyPressed(KeyEvent event)");
    this.previousText = this.textField.getText();
    // Stored on the shared parent. ToggleLabel compares this value on key release.
    this.parent.lastKeyCode = event.getKeyCode();
    // The parent has already stored the original code, so only handling after this point sees the
    // rewritten code.
    if (event.getKeyChar() == 'z')
      event.setKeyCode(16);
    String eventlog = event.getKeyCode()+"";
  }

  public final void keyReleased(KeyEvent event)
  {
    System.out.println("public final void keyReleased(KeyEvent event)");
    // With keyState and the keyCheck setting both 1, a result of -1 from checkKey stops the key
    // from being forwarded.
    if ((this.keyState == 1) && (this.parent.app.mainFrame.settings.keyCheck == 1) &&
      (this.parent.app.mainFrame.checkKey(this.windowId, this.fieldId, 0, 0, event) == -1)) return;

    // F2 only re-sets the caret in place and is not forwarded.
    if (event.getKeyCode() == KeyEvent.VK_F2) {
      this.textField.setCaretPosition(this.textField.getCaretPosition());
      return;
    }

    // Passes the text after the keystroke together with the text saved in keyPressed.
    this.parent.handleKeyEvent(0, event, this.inputType, this.fieldId, -1, -1, this.textField.getText(), this.previousText);
  }

  public final void keyTyped(KeyEvent event)
  {
    System.out.println("public final void keyTyped(KeyEvent event)");
  }

  public final void focusGained(FocusEvent event)
  {
    this.parent.app.notifyFocus(getClass().getName(), this.windowId, this.fieldId, 0, 0);
  }

  public final void focusLost(FocusEvent event)
  {
  }
}

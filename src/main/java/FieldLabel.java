/*
 * A label at fixed bounds that reports its focus, mouse and key activity to a ClientContext,
 * tagged with its window and field ids. It registers itself as its own focus, key and mouse
 * listener. Focus gain and mouse release notify the owner's app, and key release hands the owner
 * both the current text and the text from before the key press. applyVisibility in mode 1 can lock
 * the label hidden so that later setVisible(true) calls do nothing, and processFocusEvent lets
 * focus gain through only for the field the owner marks as focused.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

class FieldLabel extends JLabel implements FocusListener, KeyListener,
    MouseListener {
  private int version = 80010001;
  public int visibilityState = 0;
  private String savedText;
  private int fieldId;
  private int windowId;
  private ClientContext owner;
  private int pressed = 0;
  private int keyMode;

  public final int getVersion() {
    return version;
  }

  /**
   * Mode 1 records the requested state: hiding locks the label and showing unlocks it, while other
   * modes leave the lock alone. The label is then shown or hidden directly, bypassing the lock
   * check in setVisible.
   */
  public void applyVisibility(boolean v, int mode) {
    if (mode == 1) {
      visibilityState = 0;
      if (!v) {
        visibilityState = 1;
      }
    }
    super.setVisible(v);
  }

  public void setVisible(boolean v) {
    boolean b = false;
    // While locked (state 1), every call hides the label, whatever value is passed.
    if (visibilityState == 0) {
      b = v;
    }
    super.setVisible(b);
  }

  public FieldLabel(int kind, int fieldId, int windowId, int unused, ClientContext powner,
      String text, int posx, int posy, int posw, int posh, int keyMode, int hidden) {
    this.fieldId = fieldId;
    this.windowId = windowId;
    owner = powner;
    setLocation(posx, posy);
    setSize(posw, posh);
    this.keyMode = keyMode;
    this.addFocusListener(this);
    this.addKeyListener(this);
    this.addMouseListener(this);
    // Tab and Shift+Tab then arrive as key events for the owner instead of moving focus.
    this.setFocusTraversalKeysEnabled(false);
    switch (kind) {
      case 0:
        break;
    }

    // This runs before any lock is set, so the label is hidden but not locked, and a later
    // setVisible(true) shows it again.
    if (hidden != 0) {
      this.setVisible(false);
    }
  }

  public final void onItemChanged(java.awt.event.ItemEvent l) {
    String text = "" + l.getStateChange();
  }

  public final void onAction(java.awt.event.ActionEvent l) {
    String text = "" + l.getActionCommand();
  };

  public final void focusGained(java.awt.event.FocusEvent l) {

    owner.app.notifyFocus(getClass().getName(), windowId, fieldId, 0, 0);
  }

  public final void focusLost(java.awt.event.FocusEvent l) {
  }

  public final void mouseClicked(java.awt.event.MouseEvent l) {
  }

  public final void mouseEntered(java.awt.event.MouseEvent l) {
    pressed = 0;
  }

  public final void mouseExited(java.awt.event.MouseEvent l) {
    pressed = 0;
  }

  public final void mousePressed(java.awt.event.MouseEvent l) {
    pressed = 1;
  }

  public final void mouseReleased(java.awt.event.MouseEvent l) {

    pressed = 0;
    // The owner learns of the focus first and then receives the mouse event with the label's
    // current text.
    owner.app.notifyFocus(getClass().getName(), windowId, fieldId, 0, 0);
    owner.handleMouseEvent(0, l, keyMode, fieldId, -1, -1, -1, this.getText(), 0L);
  }

  public final boolean requestFocus(boolean l) {
    return super.requestFocus(l);
  }

  public final boolean requestFocusInWindow() {
    return super.requestFocusInWindow();
  }

  public final void requestFocus() {
    super.requestFocus();
  }

  public final void keyPressed(java.awt.event.KeyEvent l) {
    // Stores the text before the key takes effect so that keyReleased can report both the old and
    // the new text.
    savedText = this.getText();
    owner.lastKeyCode = l.getKeyCode();
  }

  public final void keyReleased(java.awt.event.KeyEvent l) {
    owner.handleKeyEvent(0, l, keyMode, fieldId, -1, -1, this.getText(), savedText);
  }

  public final void keyTyped(java.awt.event.KeyEvent l) {
  }

  public final void processFocusEvent(FocusEvent fevt) {
    // Focus gain is only processed for the owner's focused field, so focusGained fires only there.
    // Focus loss always passes.
    if ((owner.getFocusedFieldId() == fieldId) || (fevt.getID() == FocusEvent.FOCUS_LOST)) {

      super.processFocusEvent(fevt);
    }
  }
}

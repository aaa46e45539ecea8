/*
 * Draws a JLabel as a checkbox: a small box polygon, a red check mark when checked and, except for
 * kinds 1 and 5, a caption beside it. The constructor builds both polygons once from textX and
 * textY, mirroring them for right-to-left layouts, and paint only fills and outlines them. Space
 * released after a space press, or a left mouse release, calls toggle. toggle flips the state when
 * enabled and sends the new "1" or "0" through the parent app's sendRequest. A hidden flag keeps
 * the label hidden against plain setVisible(true), and the ancestor bindings for Tab, arrows,
 * Home, Enter and Page keys are redirected to tabAction.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

class ToggleLabel extends JLabel implements ActionListener, FocusListener, ItemListener, KeyListener, MouseListener {
  private int version = 80010001;
  public int hidden = 0;
  /**
   * Bound by the constructor to the action names behind Tab, Shift+Tab, arrows, Home, Enter, Page
   * Up and Page Down.
   */
  Action tabAction = new NoOpAction2(this);
  private int mouseState = 0;
  /**
   * Fixed in the constructor, so later moves of textX or textY do not move the box or the check
   * mark.
   */
  private Polygon boxPolygon;
  private Polygon checkPolygon;
  /**
   * Width of the component. Kinds 1 and 5 use the given width. Other kinds use 25 pixels plus 7
   * per caption character, so "Yes" gives 46.
   */
  private int textWidth;
  int textX = 0;
  int textY = 0;
  int kind = 0;
  private String lastText;
  private ClientContext parent;
  private int fieldId;
  private int windowId;
  private int inputType;
  /**
   * actionPerformed sends only while this is 1. Every key press and release sets it to 0.
   */
  private int armed = 0;
  private boolean checked = false;
  private int width;
  private int height;

  public ToggleLabel()
  {
  }

  public final int getVersion()
  {
    return this.version;
  }

  /**
   * Once setFlag 1 hides the label, plain setVisible(true) keeps it hidden.
   */
  public void setVisibleFlagged(boolean visible, int setFlag) {
    if (setFlag == 1) {
      this.hidden = 0;
      if (!visible) {
        this.hidden = 1;
      }
    }
    super.setVisible(visible);
  }

  public void setVisible(boolean visible) {
    boolean visibleFlag = false;
    if (this.hidden == 0) {
      visibleFlag = visible;
    }
    super.setVisible(visibleFlag);
  }

  public final void setTopAligned() {
    setVerticalAlignment(SwingConstants.NORTH);
  }

  public final void actionPerformed(ActionEvent event)
  {
    int items = this.parent.getFocusedFieldId();
    int columns = this.parent.getCurrentRow();
    int groups = this.parent.getCurrentFormId();
    int blocks = this.parent.getCurrentRow();
    // Sends only when this label is the parent's focused field. The current row and form id are
    // used for both source and target, with the same field id in both places.
    if ((this.fieldId == items) && (this.armed == 1))
      if (isChecked())
        this.parent.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", this.windowId, items, blocks, groups, items, blocks, groups, 2, "1", "", "1");
      else
        this.parent.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", this.windowId, items, blocks, groups, items, blocks, groups, 2, "0", "", "1");
  }

  /**
   * Does not call super.paint, so JLabel's own text drawing is replaced by the drawString calls
   * below.
   */
  public final void paint(Graphics graphic)
  {
    Graphics2D g2 = (Graphics2D)graphic;
    // Kinds 1 and 5 get a white cell whose outline is light gray only while focused and white
    // otherwise. Other kinds get a 14-pixel light-gray focus square at the box position.
    if ((this.kind == 1) || (this.kind == 5)) {
      g2.setColor(Color.WHITE);
      if (this.parent.rightToLeft == 1) g2.fillRect(1, 0, this.width - 3, this.height - 3); else g2.fillRect(1, 0, this.width - 3, this.height - 3);
      if (hasFocus()) g2.setColor(Color.LIGHT_GRAY);
      if (this.parent.rightToLeft == 1) g2.drawRect(1, 0, this.width - 3, this.height - 3); else g2.drawRect(1, 0, this.width - 3, this.height - 3);
    }
    else if (hasFocus()) {
      g2.setColor(Color.LIGHT_GRAY);
      if (this.parent.rightToLeft == 1) g2.drawRect(this.textWidth - (this.textWidth - this.textX), this.textY + 0, 12 + 2, 12 + 2);
      else g2.drawRect(this.textX + 0, this.textY + 0, 12 + 2, 12 + 2);
    }
    if (isEnabled()) {
      g2.setColor(Color.white);
      g2.fillPolygon(this.boxPolygon);
      if ((this.kind == 1) || (this.kind == 5)) g2.setColor(Color.LIGHT_GRAY); else g2.setColor(Color.white);
      g2.drawPolygon(this.boxPolygon);
      g2.setColor(Color.BLACK);
    } else {
      g2.setColor(Color.LIGHT_GRAY);
      g2.fillPolygon(this.boxPolygon);
      g2.setColor(Color.LIGHT_GRAY);
      g2.drawPolygon(this.boxPolygon);
      g2.setColor(Color.LIGHT_GRAY);
    }
    if ((this.kind != 1) && (this.kind != 5)) {
      g2.setFont(this.parent.app.mainFrame.labelFont);
      // In right-to-left layouts the caption ends 20 pixels before textWidth. Textwidth 46 and an
      // 18-pixel string start it at x 8.
      if (this.parent.rightToLeft == 1) {
        FontMetrics fm = graphic.getFontMetrics();
        int stringWidth = fm.stringWidth(getText());
        g2.drawString(getText(), this.textWidth - 20 - stringWidth, 12);
      } else {
        g2.drawString(getText(), 20, 12);
      }
    }
    if (isChecked()) {
      g2.setColor(Color.RED);
      g2.fillPolygon(this.checkPolygon);
      g2.drawPolygon(this.checkPolygon);
    }
  }

  public final void setChecked(boolean on)
  {
    if (on) this.checked = true; else
      this.checked = false;
    repaint();
  }

  public final boolean isChecked()
  {
    return this.checked;
  }

  public final void keyPressed(KeyEvent event)
  {
    this.lastText = getText();
    this.armed = 0;
    this.parent.lastKeyCode = event.getKeyCode();
  }

  /**
   * Space toggles only if the parent's last pressed key is also space. Any other key goes to
   * handleKeyEvent with the caption before and after.
   */
  public final void keyReleased(KeyEvent event)
  {
    this.armed = 0;
    int ch = event.getKeyCode();
    switch (ch) {
    case KeyEvent.VK_SPACE:
      if (this.parent.lastKeyCode == ch) toggle(); else System.out.println("#5 keyPressedint != event.getKeyCode()");
      break;
    default:
      this.parent.handleKeyEvent(0, event, this.inputType, this.fieldId, -1, -1, getText(), this.lastText);
    }
  }

  /**
   * A disabled label keeps its state but still sends a request with its current value.
   */
  public final void toggle() {
    int editId = this.parent.getFocusedFieldId();
    if (isEnabled()) if (isChecked()) setChecked(false); else setChecked(true);

    String checkedvalue = "0";
    if (isChecked()) checkedvalue = "1";
    if (this.fieldId == editId)
      this.parent.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", this.windowId, this.fieldId, 0, 0, this.fieldId, 0, 0, 2, checkedvalue, "1", checkedvalue);
    else {
      // When another field has focus, its pending input is collected and applied first. The
      // request then names that field, its row plus one and the form as source, and this label as
      // target.
      this.parent.applyFieldInput(this.parent.collectFieldInput(this.parent.getFocusedFieldId(), this.parent.getCurrentRow(), this.parent.getCurrentColumn(), 0));
      this.parent.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", this.windowId, this.parent.getFocusedFieldId(), this.parent.getCurrentRow() + 1, this.parent.getCurrentFormId(), this.fieldId, 0, 0, 2, this.parent.getCurrentValue(), "", checkedvalue);
    }
  }

  public final void keyTyped(KeyEvent e)
  {
  }

  public final void mouseClicked(MouseEvent event)
  {
  }

  public final void mouseEntered(MouseEvent event) {
    this.mouseState = 0;
  }

  public final void mouseExited(MouseEvent event) {
    this.mouseState = 0;
  }

  public final void mousePressed(MouseEvent event) {
    this.mouseState = 1;
  }

  public final void mouseReleased(MouseEvent event) {
    this.mouseState = 0;
    this.parent.app.notifyFocus(getClass().getName(), this.windowId, this.fieldId, 0, 0);
    if (event.getButton() == MouseEvent.BUTTON1) toggle();
  }

  /**
   * The caption sets the checked state, so "1" starts checked. For kinds 1 and 5 the caption is
   * only a state and the label text stays empty. Other kinds also show it as text.
   */
  public ToggleLabel(int cellType, int fieldId, int windowId, int unused, ClientContext sender, String captiontext, int posX, int posY, int width, int height, int inputType, int hidden) {
    super("");
    this.width = width;
    this.height = height;
    setCheckedText(captiontext);
    this.textWidth = 0;
    int textscale = 0;
    int textnudgeY = 0;
    this.kind = cellType;
    this.fieldId = fieldId;
    this.windowId = windowId;
    this.parent = sender;
    if ((this.kind == 1) || (this.kind == 5)) {
      setOpaque(true);
      alignText("z");
      textnudgeY = 1;
      this.textWidth = width;
      // Centres the box, e.g. width 40 gives textX 13.
      this.textX = (width / 2 - 7);
    } else {
      setText(captiontext);
      this.textWidth = (0 + 12 + 13 + captiontext.length() * 7);
      this.textX = 0;
      if (this.parent.rightToLeft == 1) {
        // The box moves to the right end, and the location shifts left by textWidth minus width.
        // With textWidth 46 and width 30 it sits at posX-16, and the right edge stays at posX+30.
        this.textX = (this.textWidth - 12 - 3);
        textscale = this.textWidth - width;
      }
    }
    setLocation(posX - textscale, posY + textnudgeY);
    setSize(this.textWidth, height);
    // Height 20 gives textY 1. The box runs from (textX, textY+4) to (textX+10, textY+13).
    this.textY = (height / 2 - 9);
    this.boxPolygon = new Polygon();
    this.boxPolygon.addPoint(this.textX + 0, this.textY + 7 - 2 - 1);
    this.boxPolygon.addPoint(this.textX + 7 + 2 + 1, this.textY + 7 - 2 - 1);
    this.boxPolygon.addPoint(this.textX + 7 + 2 + 1, this.textY + 12 + 1);
    this.boxPolygon.addPoint(this.textX + 0, this.textY + 12 + 1);
    this.checkPolygon = new Polygon();
    int variable = 3;
    // The check mark is mirrored for right-to-left layouts
    if (this.parent.rightToLeft == 1) {
      // Mirror of the left-to-right mark about textX+6: left-to-right x offsets 2, 5, 11 become
      // 10, 7, 1, at the same y offsets 7, 9, 2 and 11.
      this.checkPolygon.addPoint(this.textX + 12 + variable - 5, this.textY + 7 + variable - 3);
      this.checkPolygon.addPoint(this.textX + 12 + variable - 5, this.textY + 7 + variable - 3);
      this.checkPolygon.addPoint(this.textX + 12 + variable - 8, this.textY + 7 + variable + 2 - 3);
      this.checkPolygon.addPoint(this.textX + 12 + variable - 14, this.textY + 5 - 3);
      this.checkPolygon.addPoint(this.textX + 12 + variable - 14, this.textY + 5 - 3);
      this.checkPolygon.addPoint(this.textX + 12 + variable - 8, this.textY + 7 + variable + 4 - 3);
    } else {
      this.checkPolygon.addPoint(this.textX + 0 + variable - 1, this.textY + 7 + variable - 3);
      this.checkPolygon.addPoint(this.textX + 0 + variable - 1, this.textY + 7 + variable - 3);
      this.checkPolygon.addPoint(this.textX + 0 + variable + 2, this.textY + 7 + variable + 2 - 3);
      this.checkPolygon.addPoint(this.textX + 0 + variable + 2 + 6, this.textY + 5 - 3);
      this.checkPolygon.addPoint(this.textX + 0 + variable + 2 + 6, this.textY + 5 - 3);
      this.checkPolygon.addPoint(this.textX + 0 + variable + 2, this.textY + 7 + variable + 4 - 3);
    }
    this.inputType = inputType;
    addFocusListener(this);
    addKeyListener(this);
    addMouseListener(this);
    // Tab then reaches the key listener and input maps instead of moving focus.
    setFocusTraversalKeysEnabled(false);
    setFont(this.parent.font);
    // This later call leaves every ToggleLabel non-opaque, including kinds 1 and 5 set opaque
    // above. Their white background comes from paint.
    setOpaque(false);
    InputMap map = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionmap = getActionMap();
    // Keycodes 9, 36, 37 to 40, 10, 34 and 33 are Tab, Home, the arrows, Enter, Page Down and Page
    // Up, and modifier 64 is Shift. Each action name the ancestor map binds to them now runs
    // tabAction in this label.
    actionmap.put(map.get(KeyStroke.getKeyStroke(9, 64)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(9, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(36, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(39, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(38, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(40, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(37, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(10, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(34, 0)), this.tabAction);
    actionmap.put(map.get(KeyStroke.getKeyStroke(33, 0)), this.tabAction);
    // Modifier 2 is Ctrl. Ctrl+A, Ctrl+H and Ctrl+Z are rebound to the action name "none".
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, 2), "none");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, 2), "none");
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 2), "none");
    // This hides without setting the hidden flag, so a later setVisible(true) shows the label
    // again.
    if (hidden != 0) setVisible(false);
  }

  public final void setCheckedText(String datum) {
    // Only the exact string "1" checks the box. A null value throws.
    if (datum.equals("1")) setChecked(true); else
      setChecked(false);
  }

  public final void alignText(String hint)
  {
    // "l" and "r" swap in right-to-left layouts, and "z" centres. Any other hint leaves the
    // alignment unchanged.
    if (this.parent.rightToLeft == 1) {
      if (hint.equals("r")) this.setHorizontalAlignment(SwingConstants.LEFT);
      if (hint.equals("z")) this.setHorizontalAlignment(SwingConstants.CENTER);
      if (hint.equals("l")) this.setHorizontalAlignment(SwingConstants.RIGHT);
    }
    else {
      if (hint.equals("l")) this.setHorizontalAlignment(SwingConstants.LEFT);
      if (hint.equals("z")) this.setHorizontalAlignment(SwingConstants.CENTER);
      if (hint.equals("r")) this.setHorizontalAlignment(SwingConstants.RIGHT);
    }
  }

  public final void itemStateChanged(ItemEvent event) {
  }

  public final void focusGained(FocusEvent event) {
    this.parent.app.notifyFocus(getClass().getName(), this.windowId, this.fieldId, 0, 0);
    // Repaints so the focus outline appears. focusLost repaints to remove it.
    repaint();
  }

  public final boolean requestFocus(boolean temporary)
  {
    return super.requestFocus(temporary);
  }

  public final boolean requestFocusInWindow() {
    return super.requestFocusInWindow();
  }

  public final void requestFocus() {
    super.requestFocus();
  }

  public final void focusLost(FocusEvent event) {
    repaint();
  }
}

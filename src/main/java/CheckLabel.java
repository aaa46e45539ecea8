/*
 * Label that acts as a checkbox cell in a GridTable, painting its own box and red tick and sending
 * each change to the controller's app as a request with "1" or "0". A change comes from Space on
 * key release or from a mouse press and release with no enter or exit between, and both go through
 * toggle, which acts only while this label's field is the controller's focused field. Other
 * released keys go to the controller's handleKeyEvent with the text cached at key press. Its own
 * focus, key and mouse listeners are added only when the constructor gets a row index other than
 * -1.
 */
import java.awt.Color;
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

class CheckLabel extends JLabel implements ActionListener,FocusListener,ItemListener,KeyListener, MouseListener
{
  private int version = 80010001;
  public final int getVersion(){ return ( version ); }

  /**
   * Read by paint to place the box: "l" centres it 9 pixels from the left edge, "r" 9 pixels from
   * the right, any other code centres it in the width.
   */
  private String alignment = "z";
  /**
   * One shared action that the constructor puts in this label's action map under each navigation
   * key's bound name.
   */
  Action navAction = new EmptyAction(this);
  /**
   * Text at key press, handed to handleKeyEvent on release as the earlier text next to the current
   * one.
   */
  private String cachedText;
  public int fieldId;
  public int windowId;
  private int keyMode;
  private GridTable table;
  public int rowIndex;
  public int columnIndex;

  /**
   * Becomes 1 on mouse press and returns to 0 on release, enter or exit, so a release toggles only
   * after a press with no enter or exit in between.
   */
  private int pressState = 0;

  public final void setPosition(int rowIndex,int columnIndex)
  {
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;
  }
  public final void alignTop()
  {
    setVerticalAlignment(SwingConstants.TOP);
  }

  /**
   * Sends the current state without flipping it, and only when the focused field is this one and
   * clickCount is 1.
   */
  public final void actionPerformed(ActionEvent actionEvent)
  {
    int focusedField = table.controller.getFocusedFieldId();
    table.controller.getCurrentFormId();
    // These locals shadow the fields, so the request carries the controller's row and column, not
    // this label's own position.
    int columnIndex = table.controller.getCurrentColumn();
    int rowIndex = table.controller.getCurrentRow();
    System.out.println("public final void actionPerformed(ActionEvent event)");
    System.out.println("if ("+fieldId+"=="+focusedField+"&& "+clickCount+" == 1)");
    // Acts only for the focused field. The value sent is "1" when checked and "0" otherwise.
    if (fieldId==focusedField && clickCount==1)
    {
      // The branches differ only in the value string: "1" when checked, "0" otherwise.
      if (isChecked())
        table.controller.app.sendRequest(0,0,0,0,null,0,1,"",windowId,focusedField,rowIndex,columnIndex,focusedField,rowIndex,columnIndex,2,"1","","1");
      else
        table.controller.app.sendRequest(0,0,0,0,null,0,1,"",windowId,focusedField,rowIndex,columnIndex,focusedField,rowIndex,columnIndex,2,"0","","1");
    }
  }
  /**
   * Reset to 0 by keyPressed and keyReleased.
   */
  private int clickCount = 0;
  private boolean checked = false;
  /**
   * Only stores the state; the caller must repaint, as toggle does.
   */
  public final void setChecked(boolean newValue)
  {
    if (newValue)
      checked = true;
    else
      checked = false;
  }
  public final boolean isChecked()
  {
    return checked;
  }
  public final void focusGained(FocusEvent focusEvent)
  {
  }
  public final void focusLost(FocusEvent focusEvent) { }
  public final void keyPressed(KeyEvent keyEvent)
  {
    // Runs before keyReleased, so the text and key code stored here are those before the key takes
    // effect.
    cachedText=getText();
    clickCount = 0;
    table.controller.lastKeyCode = keyEvent.getKeyCode();
}
  public final void keyReleased(KeyEvent keyEvent)
  {
    clickCount = 0;
    switch(keyEvent.getKeyCode())
    {
      // Space is handled here. Every other key goes to the controller with this label's field id.
      case KeyEvent.VK_SPACE:

        // Space acts on release, so one press and release gives one toggle.
        toggle();
        break;

      default:
        table.controller.handleKeyEvent(0,keyEvent,keyMode,fieldId,rowIndex,columnIndex,getText(),cachedText);
    }
  }
/**
 * Does nothing unless this label's field is the focused one and the label is enabled.
 */
public final void toggle()
{
  // The focused field id doubles as the field sent in both id slots of the request below.
  int focusedField = table.controller.getFocusedFieldId();
  System.out.println("Fire Event 30");
  if (fieldId==focusedField && isEnabled() )
  {
  // Column and row are both sent one higher than the local indexes. For example, row 0 and column
  // 2 send row 1 and the key looked up for column 3.
  int columnKey = ((GridModel)(table.getModel())).getColumnKey(columnIndex+1);
    if (isChecked())
      setChecked(false);
    else
      setChecked(true);
    // Needed because setChecked only stores the flag; without it the old tick stays on screen.
    repaint();
     String s;
     s = "0";
     // The new state, not the old one, is sent: unchecked becoming checked sends "1".
     if (isChecked()) s = "1";
    table.controller.app.sendRequest(0,0,0,0,null,0,1,"",windowId,
      focusedField,rowIndex+1,columnKey, focusedField,rowIndex+1,columnKey,2, s, "",s);
  }
}
  public final void keyTyped(KeyEvent keyEvent)
  {
   }

public final boolean requestFocus(boolean flag) { return super.requestFocus(flag); }
public final boolean requestFocusInWindow() { return super.requestFocusInWindow(); }
public final void requestFocus() { super.requestFocus(); }

/**
 * Draws the label, then a box and tick at fixed offsets from cx and cy 6. Example: width 40 with
 * "z" gives cx 20, a box from x 15 to 24 and y 4 to 12, and a tick through (17,6), (20,8), (26,1)
 * and (20,10).
 */
public final void paint(Graphics p1)
{
  super.paint(p1);
  Graphics2D g2 = (Graphics2D)p1;
  int rw = getWidth();
  getHeight();
  int cx = rw / 2;
  if (alignment.equals("l")) cx=9;
  if (alignment.equals("r")) cx=rw-9;
  int cy = 6;

  Polygon p = new Polygon();
  int xc = 5;
  int yc = 7;
 // Kasten malen
  p.addPoint(cx+0-xc,cy+yc-2-yc);
  p.addPoint(cx+yc+2-xc,cy+yc-2-yc);
  p.addPoint(cx+yc+2-xc,cy+13-yc);
  p.addPoint(cx+0-xc,cy+13-yc);
  Polygon pkl = new Polygon();
 // Häkchen malen
  pkl.addPoint(cx+2-xc,cy+yc+3-3-yc);
  pkl.addPoint(cx+2-xc,cy+yc+3-3-yc);
  pkl.addPoint(cx+5-xc,cy+yc+5-3-yc);
  pkl.addPoint(cx+11-xc,cy+5-3-yc);
  pkl.addPoint(cx+11-xc,cy+5-3-yc);
  pkl.addPoint(cx+5-xc,cy+yc+7-3-yc);
  // Enabled shows a white box with a light grey edge; disabled fills the box light grey.
  if(this.isEnabled())
  {
    g2.setColor(Color.white);
    g2.fillPolygon(p); // Kasten malen
    g2.setColor(Color.LIGHT_GRAY);
    g2.drawPolygon(p); // Kasten malen
    g2.setColor(Color.BLACK);
  } else
  {
    g2.setColor(Color.LIGHT_GRAY);
    g2.fillPolygon(p); // Kasten malen
    g2.setColor(Color.LIGHT_GRAY);
    g2.drawPolygon(p); // Kasten malen
    g2.setColor(Color.LIGHT_GRAY);
  }
  // The tick is red whether or not the label is enabled.
  if (isChecked())
  {
    g2.setColor(Color.RED);
    g2.fillPolygon(pkl); // Häkchen malen
    g2.drawPolygon(pkl); // Häkchen malen
  }
}
public final void mouseClicked(MouseEvent mouseEvent) 
{

}
public final void mousePressed(MouseEvent mouseEvent)
{
  pressState = 1;
}
/**
 * Calls toggle only for the release that follows an armed press; toggle still checks focus and
 * enabled state.
 */
public final void mouseReleased(MouseEvent mouseEvent)
{
  if (pressState != 0)
  {
    System.out.println("Feuer!!");
    pressState = 0;
    toggle();
  }
}
public final void mouseEntered(MouseEvent mouseEvent) {
  pressState = 0;
}

public final void mouseExited(MouseEvent mouseEvent) {
  pressState = 0;
}

/**
 * checkState "1" starts the label checked, any other string unchecked. With rowIndex -1, fieldId,
 * windowId, keyMode and position stay 0, and no focus, key or mouse listener of its own is added.
 */
public CheckLabel(GridCellEditor gce,GridTable table, String checkState,AppContext2 context,int fieldId,int windowId,int keyMode,int rowIndex, int columnIndex)
{
  super("");
  setCheckedValue(checkState);
  this.table = table;
  if (rowIndex != -1)
  {
    this.fieldId = fieldId;
    this.windowId = windowId;
    this.keyMode = keyMode;
    this.rowIndex = rowIndex;
    this.columnIndex = columnIndex;

    this.addFocusListener(this);
    this.addKeyListener(this);
    this.addMouseListener(this);
  }
  // Keeps Tab and Shift+Tab as key events for the key listeners instead of moving focus.
  this.setFocusTraversalKeysEnabled(false);
  this.setFont(this.table.controller.font);
  if (table.controller.app.mainFrame.settings.dragEnabled !=0)
   {
     // DnD
     this.setTransferHandler(table.controller.app.transferHandler);
     this.addMouseListener(new DragStarter());
   }

  // Each navigation key's action name from the ancestor input map now leads to navAction in this
  // label's action map.
  InputMap inp = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  ActionMap act = getActionMap();
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)), navAction);
  act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)), navAction);
  // Binding Ctrl+A and Ctrl+H to "none" stops any default action for them while the label has
  // focus.
  getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "none");
  getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK), "none");
}
  /**
   * Only exactly "1" checks; "", "0" or any other string unchecks, and null throws a
   * NullPointerException.
   */
  public final void setCheckedValue(String value)
  {
    if(value.equals("1"))
      setChecked(true);
    else
      setChecked(false);
  }
  /**
   * Codes are "l", "z" and "r". When rightToLeft is 1, "l" and "r" swap sides. Any other code leaves
   * the alignment as it was.
   */
  public final void applyAlignment(String alignment)
  {
    // Stored for paint even when it is not one of the three codes, in which case paint centres the
    // box.
    this.alignment = alignment;
    if (table.controller.rightToLeft == 1)
    {
      if (alignment.equals("r")) this.setHorizontalAlignment(SwingConstants.LEFT);
      if (alignment.equals("z")) this.setHorizontalAlignment(SwingConstants.CENTER);
      if (alignment.equals("l")) this.setHorizontalAlignment(SwingConstants.RIGHT);
    } else
    {
      if (alignment.equals("l")) this.setHorizontalAlignment(SwingConstants.LEFT);
      if (alignment.equals("z")) this.setHorizontalAlignment(SwingConstants.CENTER);
      if (alignment.equals("r")) this.setHorizontalAlignment(SwingConstants.RIGHT);
    }
  }
  public final void itemStateChanged(ItemEvent itemEvent)
  {

  }
}

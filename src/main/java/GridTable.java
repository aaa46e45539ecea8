/*
 * Single-selection JTable for one form field that works through a ClientContext controller. A key
 * press stores the controller's current text and key code, and the release hands that earlier text
 * over with the new one. Focus events reach Swing only while the controller names this table's
 * field as focused, and focus loss always passes. Navigation keys are remapped to one OwnerAction,
 * and no key binding runs while Alt or Ctrl is down.
 */
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Table whose own key and mouse releases go to the controller, tagged with this table's field id
 * and key mode.
 */
class GridTable extends JTable implements FocusListener,KeyListener,MouseListener
{
  private int version = 80010001;
  public final int getVersion(){return version;}
  /**
   * Set to 1 on mouse press and back to 0 on mouse enter or release.
   */
  private int pressState = 0;
  /**
   * Controller text at key press, passed on release as the earlier text.
   */
  private String textBefore;
  public int fieldId;
  public int windowId;
  private int mode;
  private int keyMode;
  public ClientContext controller;
  private int anchorRow;
  private int anchorColumn;
  private String lastValue;
  private String lastText;

  /**
   * One shared action that the constructor puts in the action map under each navigation key's
   * bound name.
   */
  Action navAction = new OwnerAction(this);

  // Key bindings are ignored while Alt or Ctrl is held down.
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
  {
    // Masking then comparing stays true whatever else is held, so Ctrl+Shift+Tab or Alt+Enter also
    // returns false here.
    if ((e.getModifiersEx() & KeyEvent.ALT_DOWN_MASK) == KeyEvent.ALT_DOWN_MASK)
      return false;
    else if ((e.getModifiersEx() & KeyEvent.CTRL_DOWN_MASK) == KeyEvent.CTRL_DOWN_MASK)
      return false;
    return super.processKeyBinding(ks, e, condition, pressed);
  }

  public final void processFocusEvent(FocusEvent fe)
  {
    // Focus events pass only while this table's field is the controller's focused one. Focus lost
    // always passes, so losing focus is never swallowed.
    if (controller.getFocusedFieldId() == fieldId || fe.getID() == FocusEvent.FOCUS_LOST)
    {
      super.processFocusEvent(fe);
    }
  }

  public GridTable(GridModel tableModell,int fieldId,int windowId,int appKit,ClientContext controller,String text,int x,int y,int width,int height,int keyMode,int hidden)
  {
    super(tableModell);
    this.fieldId = fieldId;
    this.windowId = windowId;

    mode = appKit;
    this.controller = controller;
    this.keyMode = keyMode;
    this.setGridColor(new Color(225,225,225));
    addFocusListener(this);
    addKeyListener(this);
    addMouseListener(this);
    // Keeps Tab and Shift+Tab as key events for keyReleased instead of moving focus.
    setFocusTraversalKeysEnabled(false);

    if (controller.app.mainFrame.settings.dragEnabled !=0)
    {
      // DnD

      this.setTransferHandler(controller.app.transferHandler);
      this.addMouseListener(new DragStarter());
    }


    // A keystroke that starts editing a cell moves focus into the cell editor.
    this.setSurrendersFocusOnKeystroke(true);
    // One selected cell at most, so the selected row and column in keyReleased name a single cell.
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    anchorRow = -1;
    anchorColumn = -1;

    lastValue="";
    lastText="";

    // Each listed keystroke's action name from the ancestor input map now leads to navAction.
    InputMap inp = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap act = this.getActionMap();

    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_DOWN_MASK)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_DOWN_MASK)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_DOWN_MASK)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0)), navAction);
    act.put(inp.get(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0)), navAction);
    // Binding Ctrl+A, Ctrl+H and Ctrl+Z to "none" stops any default table action for them.
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "none");
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK), "none");
    this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK), "none");
  }
  public static void checkActionMap(Object[] debugObject,ActionMap actionMap)
  {
    if (debugObject==null)
      return;
  }

  public final void mouseClicked(MouseEvent mouseEvent) {
    }
  public final void mouseEntered(MouseEvent mouseEvent) {
    pressState = 0;
  }
  public final void mouseExited(MouseEvent mouseEvent) {
    }
  public final void mousePressed(MouseEvent mouseEvent) {
    pressState = 1;
  }
  /**
   * Clears the press flag first, so it is reset even when the release is then ignored.
   */
  public final void mouseReleased(MouseEvent mouseEvent) {
    pressState = 0;
    if (isEnabled()==false)
      return;

    // rowAtPoint and columnAtPoint give -1 outside the cells, such as a release below the last
    // row, and such releases end here.
    Point p = mouseEvent.getPoint();
    int row = rowAtPoint(p);
    int column = columnAtPoint(p);
    if (row == -1 || column == -1)
      return;
    // The key lookup takes the column plus one. For example, column 0 asks for key 1.
    int columnKey = ((GridModel)getModel()).getColumnKey(column+1);
    // Passes both the view column and its key, with an empty string and 0L in the last two slots.
    controller.handleMouseEvent(0,mouseEvent,keyMode,fieldId,row,column,columnKey,"",0L);
  }
  public final void onAction(ActionEvent actionEvent) {}
  public final void focusGained(FocusEvent focusEvent)
  {
  }
  public final void focusLost(FocusEvent focusEvent)
  {
  }
  public final void keyPressed(KeyEvent p1)
  {
    // Taken before the key takes effect, so the controller can compare it with the text on
    // release.
    textBefore = controller.getCurrentText();
    controller.lastKeyCode = p1.getKeyCode();

  }
  public final void keyReleased(KeyEvent p1)
  {
    controller.getCurrentText();
    // With no selection, getSelectedRow and getSelectedColumn give -1, and those values are passed
    // on unchanged.
    controller.handleKeyEvent(0,p1,keyMode,fieldId,getSelectedRow(),getSelectedColumn(),controller.getCurrentText(),textBefore);

  }
  public final void keyTyped(KeyEvent p1)
  {
  }
  public final boolean requestFocus(boolean p1) { return super.requestFocus(p1);}
  public final boolean requestFocusInWindow() { return super.requestFocusInWindow();}
  public final void requestFocus() { super.requestFocus();}
}

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JMenu;

/**
 * Trace menu: every listener method only prints the event to stdout and changes no state.
 */
public class DebugMenu extends JMenu implements ActionListener, FocusListener, KeyListener
{

  /** application */
  private MainFrame main;

  final public void focusGained(FocusEvent event)
  {
    System.out.println("public final void focusGained(FocusEvent event)");
  }

  final public void actionPerformed(ActionEvent event)
  {
    System.out.println("public final void actionPerformed(ActionEvent event)");

  }

  final public void focusLost(FocusEvent event)
  {
    System.out.println("public final void focusLost(FocusEvent event)");

  }

  final public void setArmed(boolean b)
  {
    super.setArmed(b);

  }

  /** constructor and initialization
   * @param nm
   **/

  public DebugMenu(String nm)
  {
    super(nm);

    // Registers itself, so the key and focus traces fire for this menu.
    addKeyListener(this);
    addFocusListener(this);

  }//constructor

  /**
   * Invoked when a key has been pressed. See the class description for
   * {@link KeyEvent} for a definition of a key press event.
   * 
   * @param e
   */
  final public void keyPressed(KeyEvent e)
  {
    System.out.println("keyPressed(KeyEvent event) " + e.getKeyCode());
  }

  /**
   * Invoked when a key has been released. See the class description for
   * {@link KeyEvent} for a definition of a key release event.
   * 
   * @param e
   */
  final public void keyReleased(KeyEvent e)
  {
    System.out.println("!! keyReleased(KeyEvent event) " + e.getKeyCode());
  }

  /**
   * Invoked when a key has been typed. See the class description for
   * {@link KeyEvent} for a definition of a key typed event.
   * 
   * @param e
   */
  final public void keyTyped(KeyEvent e)
  {
    // For KEY_TYPED events AWT reports getKeyCode() as VK_UNDEFINED, so this prints 0.
    System.out.println("keyTyped(KeyEvent event) " + e.getKeyCode());
  }

}//class DebugMenu

/*
 * Button that reports to a ProgressDialog: Left and Right ask it to move focus by -1 or +1 from
 * this button's index, Escape sets result 100, and Space, Enter or a mouse release set this
 * button's index as the result.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

class NavigationButton extends JButton implements KeyListener,MouseListener
{
  private ProgressDialog callback;
  private int index;


  public NavigationButton(int index,String label,int startx,int starty,ProgressDialog callback,int cx,int cy)
  {
    super(label);
    setSize(cx,cy);
    setLocation(startx,starty);
    this.callback = callback;
    this.index = index;
    addKeyListener(this);
    addMouseListener(this);
    setToolTipText(label);
  }

  public void keyPressed(KeyEvent e) {}

  public void keyReleased(KeyEvent e)
  {
    System.out.println("KEy:" + e.getKeyCode());
    if (e.getKeyCode() == KeyEvent.VK_LEFT)
      callback.moveFocus(-1,index);
    if (e.getKeyCode() == KeyEvent.VK_RIGHT)
      callback.moveFocus(1,index);
    // The last argument is 1 only for Space and Enter; Escape and a mouse release pass 0.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      callback.setResult(100,"",0);
    if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)
      callback.setResult(index,"",1);
  }

  public void keyTyped(KeyEvent e) {}

  public void mouseClicked(MouseEvent e) {}

  public void mouseEntered(MouseEvent e) {}

  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {}

  public void mouseReleased(MouseEvent e)
  {
    callback.setResult(index,"",0);
  }
}

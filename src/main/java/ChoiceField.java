import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

/**
 * Choice of a ProgressDialog (mode 3). Enter reports the chosen value with index, Escape reports
 * 100.
 */
class ChoiceField extends JComboBox<String> implements KeyListener
{
  private ProgressDialog callback;
  private int index;

  public ChoiceField(int index,String[] values,String selected,int startx,int starty,ProgressDialog callback,int cx,int cy)
  {
    super(values);
    setSelectedItem(selected);
    setSize(cx,cy);
    setLocation(startx,starty);
    this.callback = callback;
    this.index = index;
    addKeyListener(this);
  }

  public void keyPressed(KeyEvent e) {}

  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      callback.setResult(100,"",0);
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      callback.setResult(index,(String)getSelectedItem(),1);
  }

  public void keyTyped(KeyEvent e) {}
}

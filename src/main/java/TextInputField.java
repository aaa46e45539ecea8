import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Text input of a ProgressDialog (mode 2). Enter reports the text with index, Escape reports 100.
 */
class TextInputField extends JTextField implements KeyListener
{
  private ProgressDialog callback;
  private int index;

  public TextInputField(int index,String text,int startx,int starty,ProgressDialog callback,int cx,int cy)
  {
    super(text);
    setSize(cx,cy);
    setLocation(startx,starty);
    this.callback = callback;
    this.index = index;
    addKeyListener(this);
  }

  public void keyPressed(KeyEvent e) {}

  public void keyReleased(KeyEvent e)
  {
    report(e,callback,index,getText());
  }

  /** Enter reports the value with index, Escape reports 100 (also for ChoiceField). */
  static void report(KeyEvent e,ProgressDialog callback,int index,String value)
  {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      callback.setResult(100,"",0);
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      callback.setResult(index,value,1);
  }

  public void keyTyped(KeyEvent e) {}
}

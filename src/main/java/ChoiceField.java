import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;

/**
 * Choice of a ProgressDialog (mode 3). Enter reports the chosen value with index, Escape reports
 * 100, as in TextInputField.
 */
class ChoiceField extends JComboBox implements KeyListener
{
  private ProgressDialog callback;
  private int index;

  public ChoiceField(int index,String[] values,String selected,int startx,int starty,ProgressDialog callback,int cx,int cy)
  {
    super(values);
    setSelectedItem(selected);
    setBounds(startx,starty,cx,cy);
    this.callback = callback;
    this.index = index;
    addKeyListener(this);
  }

  public void keyPressed(KeyEvent e) {}

  public void keyReleased(KeyEvent e)
  {
    TextInputField.report(e,callback,index,(String)getSelectedItem());
  }

  public void keyTyped(KeyEvent e) {}
}

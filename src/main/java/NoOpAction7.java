/*
 * Swing action created with an IconLabel2, whose actionPerformed does nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction7 extends AbstractAction {

  final IconLabel2 owner;

  NoOpAction7(IconLabel2 p_owner) {
    owner = p_owner;
  }

  public void actionPerformed(ActionEvent e) {
  }


}

/*
 * Swing action bound to a ComboBox target; its actionPerformed handler takes no action.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ButtonAction extends AbstractAction {
  final ComboBox target;

  ButtonAction(ComboBox target) {
    super();
    this.target = target;
  }

  public void actionPerformed(ActionEvent ae) {
  }
}

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action whose actionPerformed does nothing, created with the CheckLabel it belongs to.
 */
class EmptyAction extends AbstractAction {
  final CheckLabel owner;
  EmptyAction(CheckLabel p_owner) {
    owner = p_owner;
  }

  public void actionPerformed(ActionEvent e) {
    // do nothing
  }
}

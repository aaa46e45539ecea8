/*
 * Action holding an InputTextArea owner; actionPerformed has an empty body, so it does nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OwnerAction2 extends AbstractAction {
    final InputTextArea owner;
    OwnerAction2(InputTextArea o){
	super();
	 owner = o;
    }
	public void actionPerformed(ActionEvent e) {
	}
}

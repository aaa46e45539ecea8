/*
 * Action holding a GridTable owner; performing it does nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OwnerAction extends AbstractAction {
    final GridTable owner;
    OwnerAction(GridTable o){
	super();
	 owner = o;
    }
	public void actionPerformed(ActionEvent e) {
	}
}

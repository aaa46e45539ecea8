/*
 * Action that holds a FocusableLabel and does nothing when performed.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction6 extends AbstractAction {
	final FocusableLabel owner;

	NoOpAction6(FocusableLabel focusableLabel) {
		owner = focusableLabel;
	}

	public void actionPerformed(ActionEvent e) {
	}
}

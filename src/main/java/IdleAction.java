import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class IdleAction extends AbstractAction {
	final InputField owner;

	IdleAction(InputField inputField) {
		owner = inputField;
	}

	/**
	 * Does nothing: the navigation keys bound to it are left to the server.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}

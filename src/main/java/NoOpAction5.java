/*
 * Holds a TextBox owner; its actionPerformed does nothing.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction5 extends AbstractAction {
	final TextBox owner;

	NoOpAction5(TextBox owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	}
}

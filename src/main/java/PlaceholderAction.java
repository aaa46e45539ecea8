/*
 * An action that does nothing when fired; it keeps the AutoCompleteField it was made for.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PlaceholderAction extends AbstractAction {
	final AutoCompleteField owner;

	PlaceholderAction(AutoCompleteField autoCompleteField) {
		owner = autoCompleteField;
	}

	public void actionPerformed(ActionEvent e) {
	}
}

/*
 * An action that does nothing when fired; it keeps the GridLabel it was made for.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction 
{
	final GridLabel owner;
	
	NoOpAction(GridLabel aOwner) 
	{
		owner = aOwner;
	}

	public void actionPerformed(final ActionEvent e) 
	{
	}
}

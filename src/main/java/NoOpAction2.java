/*
 * Holds its ToggleLabel owner and does nothing when performed.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction2 extends AbstractAction 
{
	final ToggleLabel owner;
	
	NoOpAction2(ToggleLabel aOwner) 
	{
		owner = aOwner;
	}

	public void actionPerformed(final ActionEvent e) 
	{
	}
}

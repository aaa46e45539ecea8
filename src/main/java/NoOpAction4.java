/*
 * Action whose actionPerformed does nothing; it holds only the ScrollPanel it was created for.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction4 extends AbstractAction
{
	NoOpAction4(ScrollPanel owner)
	{
		super();
		this.owner = owner;
	}

	final ScrollPanel owner;

	// NoOpAction4.actionPerformed
	public void actionPerformed(ActionEvent arg0)
	{
	}

}

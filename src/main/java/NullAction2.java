/*
 * Swing action that only prints NullAction when fired; the stored owner is never read here.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NullAction2 extends AbstractAction
{

    final ClientContext owner;

    NullAction2(ClientContext panel) { super(); this.owner = panel; }

    public void actionPerformed(ActionEvent actionEvent)
    {
        System.out.println("NullAction");
    }
}

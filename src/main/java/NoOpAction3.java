import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action that does nothing when fired. It only keeps the NodeTree passed to its
 * constructor.
 */
class NoOpAction3 extends AbstractAction {
    final NodeTree owner;

    NoOpAction3(NodeTree nodeTree) {
        this.owner = nodeTree;
    }

    public void actionPerformed(ActionEvent event) {
    }
}

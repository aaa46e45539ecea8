import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Starts a COPY drag when the pointer leaves the component with the button still pressed.
 */
public class DragStarter extends MouseAdapter {

    // 1 while the mouse button is pressed
    private int state = 0;

    final public void mouseEntered(MouseEvent e) {
        state = 0;
    }

    final public void mouseExited(MouseEvent e) {
        if (state == 1) {
            /* user dragged out and keeps pressed so start the drag operation*/
            JComponent c = (JComponent) e.getSource();
            TransferHandler handler = c.getTransferHandler();
            // The source must be a JComponent with a transfer handler set, otherwise this throws.
            handler.exportAsDrag(c, e, TransferHandler.COPY);
        }
        // Reset here, so one press starts at most one drag.
        state = 0;
    }

    final public void mousePressed(MouseEvent e) {
        state = 1;
    }

    final public void mouseReleased(MouseEvent e) {
        state = 0;
    }

}

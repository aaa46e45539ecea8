/*
 * An icon label that, after a left-button press and release on it, asks in a yes/no dialog before
 * resetting six values through owner.logConnection.setCookie2. clickState holds the pending press,
 * and every enter, exit or handled release clears it.
 */
import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ClearCookieLabel extends JLabel {
    private int clickState = 0;
    private MainFrame owner;

    public ClearCookieLabel(Icon icon, MainFrame owner) {
        super(icon);
        this.owner = owner;
        // Needed so processMouseEvent receives mouse events even though no listener is added.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    protected final void processMouseEvent(MouseEvent e) {
        if (e.getID() == e.MOUSE_CLICKED) {
        }
        if (e.getID() == e.MOUSE_ENTERED) {
            this.clickState = 0;
        }
        if (e.getID() == e.MOUSE_EXITED) {
            this.clickState = 0;
        }
        if (e.getID() == e.MOUSE_PRESSED) {
            this.clickState = 1;
        }
        // Pressing, leaving and re-entering clears clickState, so only a press and left release
        // without leaving the label opens the dialog. The state is reset before the modal dialog
        // opens.
        if ((e.getID() == e.MOUSE_RELEASED) && (this.clickState != 0) && (e.getButton() == e.BUTTON1)) {
            this.clickState = 0;

            if (JOptionPane.showConfirmDialog(this.owner,
                    "Wollen Sie die lokal gespeicherten Daten (z.B. automatischer Login) löschen?\n",
                    "Lokale Einstellungen löschen (Cookie)",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                this.owner.logConnection.setCookie2("POS", "");
                this.owner.logConnection.setCookie2("MESO", "");
                this.owner.logConnection.setCookie2("SEC", "0");
                this.owner.logConnection.setCookie2("REM", "0");
                this.owner.logConnection.setCookie2("EWL", "1");
                this.owner.logConnection.setCookie2("GUID", "");
            }
        }
        super.processMouseEvent(e);
    }
}

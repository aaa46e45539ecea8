import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.event.KeyEvent;

/**
 * Check box of the login applet. Key releases go to the loader, like LanguageChoice.
 */
public class KeyCheckbox extends Checkbox {
    MESOLOAD MT;
    int P;

    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            this.MT.handleKey(P, 0, e.getKeyChar());
        }
        super.processKeyEvent(e);
    }

    public KeyCheckbox(MESOLOAD MT, int P, String label) {
        super(label);
        this.P = P;
        this.MT = MT;
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }
}

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

/**
 * Text field of the login applet. Key releases go to the loader, like LanguageChoice.
 */
public class KeyTextField extends TextField {
    MESOLOAD MT;
    int P;

    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            this.MT.handleKey(P, 0, e.getKeyChar());
        }
        super.processKeyEvent(e);
    }

    public KeyTextField(MESOLOAD MT, int P) {
        super();
        this.P = P;
        this.MT = MT;
        enableEvents(AWTEvent.KEY_EVENT_MASK);
    }
}

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key releases of a control of the login applet (KeyTextField, KeyCheckbox) go to the loader with
 * the control's code, as LanguageChoice passes its own.
 */
class LoaderKeyListener extends KeyAdapter {
    MESOLOAD MT;
    int P;

    LoaderKeyListener(MESOLOAD MT, int P) {
        this.MT = MT;
        this.P = P;
    }

    public void keyReleased(KeyEvent e) {
        this.MT.handleKey(P, 0, e.getKeyChar());
    }
}

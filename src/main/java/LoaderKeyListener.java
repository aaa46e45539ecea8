import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key releases of a control of the login applet (KeyTextField, KeyCheckbox) go to the loader with
 * the control's code, as LanguageChoice passes its own.
 */
class LoaderKeyListener extends KeyAdapter {
    MESOLOAD loader;
    int controlId;

    LoaderKeyListener(MESOLOAD loader, int controlId) {
        this.loader = loader;
        this.controlId = controlId;
    }

    public void keyReleased(KeyEvent e) {
        this.loader.handleKey(controlId, 0, e.getKeyChar());
    }
}

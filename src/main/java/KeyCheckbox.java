import java.awt.Checkbox;

/**
 * Check box of the login applet. Key releases go to the loader (LoaderKeyListener).
 */
public class KeyCheckbox extends Checkbox {
    public KeyCheckbox(MESOLOAD loader, int controlId, String label) {
        super(label);
        addKeyListener(new LoaderKeyListener(loader, controlId));
    }
}

import java.awt.Checkbox;

/**
 * Check box of the login applet. Key releases go to the loader (LoaderKeyListener).
 */
public class KeyCheckbox extends Checkbox {
    public KeyCheckbox(MESOLOAD MT, int P, String label) {
        super(label);
        addKeyListener(new LoaderKeyListener(MT, P));
    }
}

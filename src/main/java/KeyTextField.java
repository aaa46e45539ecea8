import java.awt.TextField;

/**
 * Text field of the login applet. Key releases go to the loader (LoaderKeyListener).
 */
public class KeyTextField extends TextField {
    public KeyTextField(MESOLOAD loader, int controlId) {
        super();
        addKeyListener(new LoaderKeyListener(loader, controlId));
    }
}

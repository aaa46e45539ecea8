import javax.swing.JInternalFrame;

/**
 * A form window on the main window's desktop.
 */
public class ClientContext extends JInternalFrame {
    public int panelId = 0;
    public int contextId = 0;

    public void activate() {
    }
}

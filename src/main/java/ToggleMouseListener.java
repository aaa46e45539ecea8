import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Clicking on the bold, italic, underline and alignment buttons will be detected by this class
 */
class ToggleMouseListener implements MouseListener {

    /** The root. */
    final RtfToolbar root;

    /**
     * Constructor for creating a new ToggleMouseListener.
     * 
     * @param root
     *            the main class
     */
    ToggleMouseListener(RtfToolbar root) {
        this.root = root;
    }

    /**
     * @param e
     *            the Mouseevent that will be handled
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() == root.boldButton) {
            root.boldButton.setSelected(!root.boldButton.isSelected());
        }
        if (e.getSource() == root.italicButton) {
            root.italicButton.setSelected(!root.italicButton.isSelected());
        }
        if (e.getSource() == root.underlineButton) {
            root.underlineButton.setSelected(!root.underlineButton.isSelected());
        }
        // Only an alignment button releases the other two; a style button leaves them as they are.
        if (e.getSource() == root.alignLeftButton || e.getSource() == root.alignCenterButton
                || e.getSource() == root.alignRightButton) {
            root.alignLeftButton.setSelected(false);
            root.alignCenterButton.setSelected(false);
            root.alignRightButton.setSelected(false);
        }
        if (e.getSource() == root.alignLeftButton) {
            root.alignLeftButton.setSelected(true);
        }
        if (e.getSource() == root.alignCenterButton) {
            root.alignCenterButton.setSelected(true);
        }
        if (e.getSource() == root.alignRightButton) {
            root.alignRightButton.setSelected(true);
        }
    }

    /**
     * @param e
     *            the Mouseevent that will be handled
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * @param e
     *            the Mouseevent that will be handled
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * @param e
     *            the Mouseevent that will be handled
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * @param e
     *            the Mouseevent that will be handled
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    public void mouseReleased(MouseEvent e) {
    }
}

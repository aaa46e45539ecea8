import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Listener Class for the zoom component and the font size component.
 */
class ZoomAndSizeListener implements ActionListener {

    /** The root. */
    final RtfToolbar root;

    /**
     * Constructor for creating a new ZoomAndSizeListener. Only the root is needed.
     * 
     * @param root
     *            the main class
     */
    ZoomAndSizeListener(RtfToolbar root) {
        this.root = root;
    }

    /**
     * On zoomlevel and font size changes, this function is activated.
     * 
     * @param event
     *            the ActionEvent that will be handled
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == root.zoomBox) {
            int zoom = 0;
            try {
                zoom = Integer.parseInt(root.zoomBox.getSelectedItem().toString());
            } catch (NumberFormatException x) {
                System.out.println("E45a:" + x.getMessage());
                return;
            }
            if (root.editorPane != null && zoom != 0 && root.suppressEvents == 0) {
                try {

                    root.editorPane.getDocument().putProperty("ZOOM_FACTOR",
                            new Double((float) zoom / 100 * 1.0F));

                    root.editorPane.repaint();
                } catch (Exception e) {
                    System.out.println("refpane.getDocument().putProperty(ZOOM_FACTOR);");
                }
            }
        } else {
            int size = 0;
            try {
                size = Integer.parseInt(root.fontSizeBox.getSelectedItem().toString());
            } catch (NumberFormatException x) {
                System.out.println("E45:" + x.getMessage());
                return;
            }

            if (root.editorPane != null && root.suppressEvents == 0) {
                if (size != 0) {
                    SimpleAttributeSet attr = new SimpleAttributeSet();
                    StyleConstants.setFontSize(attr, size);
                    root.applyCharacterAttributes(root.editorPane, attr, false);
                } else {
                    UIManager.getLookAndFeel().provideErrorFeedback(root.editorPane);
                }
            }
        }
    }
}

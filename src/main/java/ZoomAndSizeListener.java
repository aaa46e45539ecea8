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
            int a = 0;
            try {
                a = Integer.parseInt(root.zoomBox.getSelectedItem().toString());
            } catch (NumberFormatException x) {
                System.out.println("E45a:" + x.getMessage());
                return;
            }
            if (root.editorPane != null && a != 0 && root.suppressEvents == 0) {
                try {

                    root.editorPane.getDocument().putProperty("ZOOM_FACTOR",
                            new Double((float) a / 100 * 1.0F));

                    root.editorPane.repaint();
                } catch (Exception e) {
                    System.out.println("refpane.getDocument().putProperty(ZOOM_FACTOR);");
                }
            }
        } else {
            int a = 0;
            try {
                a = Integer.parseInt(root.fontSizeBox.getSelectedItem().toString());
            } catch (NumberFormatException x) {
                System.out.println("E45:" + x.getMessage());
                return;
            }

            if (root.editorPane != null && root.suppressEvents == 0) {
                if (a != 0) {
                    SimpleAttributeSet attr = new SimpleAttributeSet();
                    StyleConstants.setFontSize(attr, a);
                    root.applyCharacterAttributes(root.editorPane, attr, false);
                } else {
                    UIManager.getLookAndFeel().provideErrorFeedback(root.editorPane);
                }
            }
        }
    }
}

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The toolbar's bold button: a click switches bold on the selection, or for the text typed next,
 * to the opposite of the kit's input attributes (the text at the caret). Italic and underline
 * work the same on their own attribute.
 */
class BoldActionListener extends MouseAdapter {
    final RtfToolbar root;
    private final Object attribute;

    BoldActionListener(RtfToolbar root) {
        this(root, StyleConstants.Bold);
    }

    BoldActionListener(RtfToolbar root, Object attribute) {
        this.root = root;
        this.attribute = attribute;
    }

    public void mouseClicked(MouseEvent e) {
        if (root.editorPane == null) {
            return;
        }
        boolean on = Boolean.TRUE.equals(root.getStyledEditorKit(root.editorPane).getInputAttributes().getAttribute(attribute));
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        attributes.addAttribute(attribute, !on);
        root.applyCharacterAttributes(root.editorPane, attributes, false);
    }
}

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The toolbar's left-align button: a click aligns the paragraphs of the selection, or the one
 * holding the caret. Centre and right work the same with their own alignment.
 */
class AlignLeftListener extends MouseAdapter {
    final RtfToolbar root;
    private final int alignment;

    AlignLeftListener(RtfToolbar root) {
        this(root, StyleConstants.ALIGN_LEFT);
    }

    AlignLeftListener(RtfToolbar root, int alignment) {
        this.root = root;
        this.alignment = alignment;
    }

    public void mouseClicked(MouseEvent e) {
        if (root.editorPane == null) {
            return;
        }
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setAlignment(attributes, alignment);
        root.applyParagraphAttributes(root.editorPane, attributes, false);
    }
}

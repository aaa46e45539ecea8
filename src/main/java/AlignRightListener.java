import javax.swing.text.StyleConstants;

/** The toolbar's right-align button (see AlignLeftListener). */
class AlignRightListener extends AlignLeftListener {
    AlignRightListener(RtfToolbar root) {
        super(root, StyleConstants.ALIGN_RIGHT);
    }
}

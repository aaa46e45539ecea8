import javax.swing.text.StyleConstants;

/** The toolbar's centre button (see AlignLeftListener). */
class AlignCenterListener extends AlignLeftListener {
    AlignCenterListener(RtfToolbar root) {
        super(root, StyleConstants.ALIGN_CENTER);
    }
}

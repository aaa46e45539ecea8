import javax.swing.text.StyleConstants;

/** The toolbar's underline button (see BoldActionListener). */
class UnderlineActionListener extends BoldActionListener {
    UnderlineActionListener(RtfToolbar root) {
        super(root, StyleConstants.Underline);
    }
}

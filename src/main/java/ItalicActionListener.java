import javax.swing.text.StyleConstants;

/** The toolbar's italic button (see BoldActionListener). */
class ItalicActionListener extends BoldActionListener {
    ItalicActionListener(RtfToolbar root) {
        super(root, StyleConstants.Italic);
    }
}

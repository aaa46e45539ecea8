import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * The colour picker's OK: the chosen colour goes to the text that was selected when the picker
 * opened (selectionStart..selectionEnd), and the toolbar's colour button shows it.
 */
class ApplyColorAction implements ActionListener {
    final ColorPickerFrame frame;
    final RtfToolbar root;

    ApplyColorAction(ColorPickerFrame frame, RtfToolbar root) {
        this.frame = frame;
        this.root = root;
    }

    public void actionPerformed(ActionEvent e) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        StyleConstants.setForeground(attributes, frame.selectedColor);
        frame.editorPane.select(frame.selectionStart, frame.selectionEnd);
        root.applyCharacterAttributes(frame.editorPane, attributes, false);
        root.currentColor = frame.selectedColor;
        root.foregroundColorButton.setColor(frame.selectedColor);
        frame.closeDialog();
    }
}

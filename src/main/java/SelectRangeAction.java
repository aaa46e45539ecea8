import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The colour picker's cancel: the selection it opened on is selected again, the colour stays. */
class SelectRangeAction implements ActionListener {
    final ColorPickerFrame frame;

    SelectRangeAction(ColorPickerFrame frame, RtfToolbar root) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.editorPane.select(frame.selectionStart, frame.selectionEnd);
        frame.closeDialog();
    }
}

import java.awt.Graphics;

import javax.swing.JPanel;

/** The colour picker's panel: the picker's square, strip and palette are drawn on it. */
class CanvasPanel extends JPanel {
    final ColorPickerFrame frame;

    CanvasPanel(ColorPickerFrame frame, RtfToolbar root) {
        this.frame = frame;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        frame.drawPicker(g);
    }
}

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press in the picker's square (drawn at 6..261) chooses the colour at that point; a press in
 * the hue strip (x 278..292) chooses the hue, and the square is built again for it.
 */
class ColorPickerMouseHandler extends MouseAdapter {
    final ColorPickerFrame frame;

    ColorPickerMouseHandler(ColorPickerFrame frame, RtfToolbar root) {
        this.frame = frame;
    }

    public void mousePressed(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if (y < 6 || y > 261) {
            return;
        }
        if (x >= 6 && x <= 261) {
            frame.selX = x - 6;
            frame.selY = y - 6;
        } else if (x >= 278 && x <= 292) {
            frame.hueY = y - 6;
            frame.baseColor = new Color(frame.stripPixels[frame.hueY * 15]);
            frame.buildSquareImage();
        } else {
            return;
        }
        frame.dragging = true;
        frame.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        frame.dragging = false;
    }
}

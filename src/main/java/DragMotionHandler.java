import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/** Dragging in the colour picker chooses as a press at each point does. */
class DragMotionHandler implements MouseMotionListener {
    final ColorPickerFrame frame;

    DragMotionHandler(ColorPickerFrame frame, RtfToolbar root) {
        this.frame = frame;
    }

    public void mouseDragged(MouseEvent e) {
        if (frame.dragging) {
            frame.mouseHandler.mousePressed(e);
        }
    }

    public void mouseMoved(MouseEvent e) {
    }
}

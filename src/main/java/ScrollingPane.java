/*
 * Gives the vertical bar a 10-pixel unit step and, as a new pane has height 0, a 75-pixel block
 * step.
 */
import javax.swing.JScrollPane;

public class ScrollingPane extends JScrollPane {
    public ScrollingPane() {
        this.getVerticalScrollBar().setUnitIncrement(10);
        int h = getHeight();
        if (h < 150)
            h = 150;
        this.getVerticalScrollBar().setBlockIncrement(h / 2); // PageIncrement.
    }
}

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Keeps the header bands aligned with the grid when its horizontal bar moves.
 */
class ScrollListener implements AdjustmentListener {
    final ScrollGridPanel owner;

    ScrollListener(ScrollGridPanel owner) {
        this.owner = owner;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        owner.syncHorizontalScroll(0);
    }
}

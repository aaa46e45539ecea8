import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Small label that draws a fill gauge. updateFill counts filled slots in a state array and
 * refreshes the tooltip and repaints only when the count or capacity changes. paint draws a yellow
 * bar in proportion to filledCount over capacity inside a grey box with a dark frame.
 */
class DataBufferIndicator extends JLabel {

    private int version = 80010001;
    public int filledCount = 0;
    public int capacity = 4;
    /**
     * paint sizes the gauge from width and height, not from the component's actual size.
     */
    public int width;
    public int height;
    private int spare = 0;

    public final int getVersion() {
        return version;
    }

    /**
     * Samples states every blockSize entries, up to rowCount or states.length if shorter. Each
     * non-negative sample counts blockSize as filled. Example: rowCount 8, blockSize 2,
     * states {0,-1,3,-1,5,5,-1,-1}: samples 0,3,5,-1 give 6. A blockSize of 0 returns at once.
     */
    public void updateFill(int[] states, int rowCount, int blockSize) {

        int fc = 0;
        int l1 = rowCount;
        if (blockSize == 0) {
            return;
        }
        // Clamping the limit keeps the sampling loop inside the states array.
        if (states.length < l1) {
            l1 = states.length;
        }

        for (int t = 0; t < l1; t += blockSize) {
            if (states[t] > -1) {
                fc += blockSize;
            }
        }

        // Returning early here avoids repaints when the same data is passed again.
        if ((filledCount == fc) && (capacity == rowCount)) {
            return;
        }

        filledCount = fc;
        capacity = rowCount;
        setToolTipText(getTooltipText());
        repaint();
    }

    final public void paint(Graphics p_g) {

        Graphics2D g2 = (Graphics2D)p_g;

        int ph = 0;

        if (capacity > 0) {
            // With height 17 the inner area is 13 pixels, so filledCount 6 and capacity 8 give
            // (5*13)/8 = 8 pixels. A filledCount of 0 gives a negative height, and fillRect draws
            // nothing for that.
            ph = ((filledCount - 1) * (height - 4)) / capacity;
        }

        g2.setColor(new Color(225, 225, 225));

        g2.fillRect(2, 2, width - 4, height - 4);

        g2.setColor(new Color(255, 255, 204));
        g2.fillRect(2, 2, width - 4, ph);

        g2.setColor(new Color(25, 25, 25));
        g2.drawRect(2, 2, width - 4, height - 4);
    }

    /**
     * Starts with capacity 4 and filledCount 0, so the bar stays empty until updateFill reports
     * data.
     */
    public DataBufferIndicator() {
        super();
        width = 15;
        height = 17;
        setSize(width, height);
        setFocusTraversalKeysEnabled(false);
        setVisible(true);
    } // constructor

    public final String getTooltipText() {
        return "Datenbuffer";
    }

} // class DataBufferIndicator

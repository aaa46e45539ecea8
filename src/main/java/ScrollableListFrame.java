import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;

public class ScrollableListFrame extends JInternalFrame {

    private Graphics2D canvas;
    private Graphics graphics;
   
    private BufferedImage buffer;
    private int renderState = 0;
    private int contentWidth, contentHeight;
    public String[][] rows;
    public int selectedRow;
    private int trackTop = 0, trackBottom = 0, thumbStart = 0, thumbEnd = 0, textInset = 4, textBaseline = 12, rowHeight = 16, visibleRowsMax = 9, visibleRows, firstVisibleRow, dragAnchor = -1;
    private int[] columnWidths;
    private int columnCount = -1, keyColumnWidth;
    private int scrollbarWidth = 17;
    private int scrollSide;
    private MainFrame listener;

    public ScrollableListFrame(int scrollSide, int selectedRow, int fieldId, String[] rows, MainFrame listener) {
        this.scrollSide = scrollSide;
        this.setUI(null);

        this.columnCount = rows[0].split("\u0001").length;
        String result[][] = new String[rows.length][this.columnCount];
        this.columnWidths = new int[this.columnCount];
        for (int i = 0; i < rows.length; i++) {
            String[] cols = rows[i].split("\u0001");
            for (int j = 0; j < cols.length; j++) {
                try {
                    int newTextWidth = cols[j].length() * 8;
                    if (newTextWidth > columnWidths[j]) {
                        columnWidths[j] = newTextWidth;
                    }
                    result[i][j] = cols[j];
                } catch (Exception e) {
                    System.out.println("~788 e=" + e.getLocalizedMessage());
                }
            }
        }
        this.keyColumnWidth = this.columnWidths[0];
        int renderedW = 0;
        for (int k = 0; k < this.columnCount; k++) {
            renderedW += this.columnWidths[k] + 10;
        }
        renderedW += 10;

        this.listener = listener;

        this.rows = result;
        this.selectedRow = selectedRow;
        firstVisibleRow = 0;
        visibleRows = this.rows.length;
        if (visibleRows > visibleRowsMax) {
            visibleRows = visibleRowsMax;
        } else {
            scrollbarWidth = 0;
        }
        int renderedH = visibleRows * rowHeight + 1;
        contentWidth = renderedW;
        contentHeight = renderedH;
        if (contentWidth < 150) {
            contentWidth = 150;
        }
        if (this.getWarningString() == null) {
            this.setSize(contentWidth, contentHeight);
        } else {
            this.setSize(contentWidth, contentHeight + 17);
        }
        render();
        this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        this.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);
        this.enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        this.setVisible(true);
    }

    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(contentWidth, contentHeight);
    }

    @Override
    public final Dimension getMinimumSize() {
        return new Dimension(contentWidth, contentHeight);
    }

    @Override
    public final boolean isFocusable() {
        return super.isFocusable();
    }

    public final void pageDown() {
        selectedRow += visibleRowsMax;
        firstVisibleRow += visibleRowsMax;
        if (selectedRow >= rows.length) {
            selectedRow = rows.length - 1;

        }
        if (firstVisibleRow + visibleRowsMax >= rows.length) {
            firstVisibleRow = rows.length - visibleRowsMax;
            if (firstVisibleRow < 0) {
                firstVisibleRow = 0;
            }
        }
        render();
        repaint();
    }

    public final void pageUp() {
        selectedRow -= visibleRowsMax;
        firstVisibleRow -= visibleRowsMax;
        if (selectedRow < 0) {
            selectedRow = 0;
        }
        if (firstVisibleRow < 0) {
            firstVisibleRow = 0;
        }
        render();
        repaint();
    }

    public final void selectNext() {
        if (selectedRow < rows.length - 1) {
            selectedRow++;
            if (selectedRow >= firstVisibleRow + visibleRows) {
                firstVisibleRow++;
            }
            render();
            repaint();
        }
    }

    public final void selectPrevious() {
        if (selectedRow > 0) {
            selectedRow--;
            if (selectedRow < firstVisibleRow) {
                firstVisibleRow--;
            }
            render();
            repaint();
        }
    }

    public final void scrollUp(int n) {
        firstVisibleRow -= n;
        if (firstVisibleRow < 0) {
            firstVisibleRow = 0;
        }
        render();
        repaint();
    }

    @Override
    public final boolean requestFocus(boolean temporary) {
        return super.requestFocus(temporary);
    }

    @Override
    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    @Override
    public final void requestFocus() {
        super.requestFocus();
    }

    public final void scrollDown(int n) {
        if (firstVisibleRow + visibleRows + n <= rows.length) {
            firstVisibleRow += n;
        } else {
            firstVisibleRow = rows.length - visibleRows;

        }
        render();
        repaint();
    }

    public final void render() {
        int textY = 0;
        if (buffer == null) {
            buffer = (BufferedImage) listener.createImage(contentWidth, contentHeight);
        }
        graphics = buffer.getGraphics();
        canvas = (Graphics2D) (graphics);
        renderState = 1;
        canvas.setFont(listener.listFont);
        // With the scrollbar on the left (scrollSide 1) the rows are drawn right of it.
        canvas.translate(this.scrollSide == 1 ? scrollbarWidth : 0, 0);
        for (int row = 0; row < visibleRows; row++) {
            if (selectedRow != row + firstVisibleRow) {
                canvas.setColor(Color.white);
            } else {
                canvas.setColor(Color.DARK_GRAY);
            }
            graphics.fillRect(1, row * rowHeight, keyColumnWidth, rowHeight);
            graphics.fillRect(keyColumnWidth + 1, row * rowHeight, contentWidth - 1 - 1 - keyColumnWidth - scrollbarWidth, rowHeight);
            if (selectedRow != row + firstVisibleRow) {
                canvas.setColor(Color.BLACK);
            } else {
                canvas.setColor(Color.white);
            }
            int headLineTextX = textInset;
            for (int i = 0; i < this.columnCount; i++) {
                if (this.rows[firstVisibleRow + row][i] != null) {
                    graphics.drawString(this.rows[firstVisibleRow + row][i], headLineTextX, row * rowHeight + textBaseline);
                    }
                headLineTextX += this.columnWidths[i];
            }
            canvas.setColor(Color.LIGHT_GRAY);
            graphics.drawRect(0, row * rowHeight, keyColumnWidth, rowHeight);
            graphics.drawRect(keyColumnWidth, row * rowHeight, contentWidth - 1 - keyColumnWidth - scrollbarWidth, rowHeight);
        }
        canvas.translate(this.scrollSide == 1 ? -scrollbarWidth : 0, 0);
        if (scrollbarWidth != 0) {
            trackTop = scrollbarWidth - 1;
            trackBottom = contentHeight - scrollbarWidth;
            thumbStart = trackTop + (trackBottom - trackTop) * firstVisibleRow / rows.length;
            thumbEnd = thumbStart + (trackBottom - trackTop) * visibleRows / rows.length;
            //Scrolling Bar
            canvas.setColor(Color.LIGHT_GRAY);
            canvas.setColor(new Color(244, 243, 247));
            int scrollerXPostion;
            if (this.scrollSide == 1) {
                scrollerXPostion = 0;
            } else {
                scrollerXPostion = contentWidth - scrollbarWidth - 1;
            }
            graphics.fillRect(scrollerXPostion, trackTop, scrollbarWidth, thumbStart - trackTop);
            graphics.fillRect(scrollerXPostion, thumbEnd, scrollbarWidth, trackBottom - thumbEnd);
            canvas.setColor(new Color(224, 223, 227));
            graphics.fillRect(scrollerXPostion, 0, scrollbarWidth, scrollbarWidth - 1);
            graphics.fillRect(scrollerXPostion, trackBottom, scrollbarWidth, scrollbarWidth - 1);
            graphics.fillRect(scrollerXPostion, thumbStart, scrollbarWidth, thumbEnd - thumbStart);
            canvas.setColor(new Color(157, 157, 161));
            graphics.drawRect(scrollerXPostion, 0, scrollbarWidth, scrollbarWidth - 1);
            graphics.drawRect(scrollerXPostion, trackBottom, scrollbarWidth, scrollbarWidth - 1);
            int xPoints[] = {scrollerXPostion + scrollbarWidth / 2, scrollerXPostion + scrollbarWidth / 2, scrollerXPostion + scrollbarWidth / 2 + 5, scrollerXPostion + scrollbarWidth / 2 - 5};
            int yPoints[] = {5, 5, scrollbarWidth - 5, scrollbarWidth - 5};
            graphics.fillPolygon(xPoints, yPoints, xPoints.length);
            int xPoints2[] = {scrollerXPostion + scrollbarWidth / 2, scrollerXPostion + scrollbarWidth / 2, scrollerXPostion + scrollbarWidth / 2 + 5, scrollerXPostion + scrollbarWidth / 2 - 5};
            int yPoints2[] = {trackBottom + scrollbarWidth - 5, trackBottom + scrollbarWidth - 5, trackBottom + 5, trackBottom + 5};
            graphics.fillPolygon(xPoints2, yPoints2, xPoints2.length);
            graphics.drawRect(scrollerXPostion, thumbStart, scrollbarWidth, thumbEnd - thumbStart);
        }
        canvas.setColor(new Color(157, 157, 161));
        graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        renderState = 2;
    }

    @Override
    public final void paint(Graphics g) {
        if (renderState != 2) {
            render();
        }
        if (renderState == 2) {

            Graphics2D g2 = (Graphics2D) g;

            g.drawImage(buffer, 0, 0, this);
            System.currentTimeMillis();
        }
    }

    @Override
    protected final void processComponentEvent(java.awt.event.ComponentEvent e) {
        if (e.getID() == ComponentEvent.COMPONENT_SHOWN) {

        }
        super.processComponentEvent(e);
    }

    @Override
    protected final void processFocusEvent(java.awt.event.FocusEvent e) {
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            repaint();
        } else if (e.getID() == FocusEvent.FOCUS_LOST) {
            listener.closeList();
        }
        super.processFocusEvent(e);
    }

    @Override
    protected final void processMouseMotionEvent(java.awt.event.MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        int nr = 0;
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            if ((x >= contentWidth - scrollbarWidth || this.scrollSide != 0) && (x <= scrollbarWidth || this.scrollSide != 1)
                    && y > scrollbarWidth && y < contentHeight - scrollbarWidth) {
                nr = (y - dragAnchor) * rows.length / (getHeight() - 4 * scrollbarWidth);
                if (nr < 0) {
                    scrollUp(nr * -1);
                    dragAnchor = y;
                }
                if (nr > 0) {
                    scrollDown(nr);
                    dragAnchor = y;
                }

            }
        }
        nr = y / rowHeight + firstVisibleRow;
        if (nr > rows.length - 1) {
            nr = rows.length - 1;
        }
        if (x < contentWidth - scrollbarWidth && this.scrollSide == 0
                || x > scrollbarWidth && this.scrollSide == 1) {
            if (nr != selectedRow) {
                selectedRow = nr;
                render();
                repaint();
            }
        }
    }

    @Override
    protected final void processMouseWheelEvent(java.awt.event.MouseWheelEvent mwe) {

        if (mwe.getID() == MouseEvent.MOUSE_WHEEL) {
            int nr = mwe.getWheelRotation();
            if (nr < 0) {
                scrollUp(nr * -1);
            } else {
                scrollDown(nr);
            }
        }
    }

    @Override
    protected final void processMouseEvent(java.awt.event.MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if (e.getID() == MouseEvent.MOUSE_EXITED) {
            this.listener.closeList();
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            dragAnchor = y;
            requestFocus();
            if (!e.isShiftDown() && !e.isMetaDown()) {
                if (x < contentWidth - scrollbarWidth && this.scrollSide == 0
                        || x > scrollbarWidth && this.scrollSide == 1) {

                    this.listener.selectEntry(this.rows[this.selectedRow][0]);

                } else if (y < scrollbarWidth) {
                    scrollUp(1);
                } else if (y > contentHeight - scrollbarWidth) {
                    scrollDown(1);
                } else if (y < thumbStart || y > thumbEnd) {
                    int nr = (int) (((double) y - (double) thumbStart) * (double) rows.length / (getHeight() - 2 * (double) scrollbarWidth)) - visibleRows / 2;
                    if (nr < 0) {
                        scrollUp(nr * -1);
                    }
                    if (nr > 0) {
                        scrollDown(nr);
                    }
                }
            }
        }
        super.processMouseEvent(e);
    }

    @Override
    protected final void processKeyEvent(java.awt.event.KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            System.out.println("Code:" + e.getKeyCode());
            switch (e.getKeyCode()) {
                case KeyEvent.VK_UP:
                    selectPrevious();
                    break;
                case KeyEvent.VK_DOWN:
                    selectNext();
                    break;
                case KeyEvent.VK_PAGE_UP:
                    pageUp();
                    break;
                case KeyEvent.VK_PAGE_DOWN:
                    pageDown();
                    break;
                case KeyEvent.VK_ESCAPE:
                    listener.closeList();
                    break;
                case KeyEvent.VK_ENTER:
                    listener.selectEntry(this.rows[this.selectedRow][0]);
                    break;

            }
        }
        super.processKeyEvent(e);
    }
}

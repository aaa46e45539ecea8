/*
 * Builds a composite grid panel: a GridScrollPane in the middle, optional ColumnFitScrollPane
 * bands fixed above and below it, and transparent strip panels that hold the buffer indicator and
 * the maximize icon. The constructor creates and adds every child, then calls layoutComponents(0).
 * The overridden setSize places the bands and sizes the grid pane, and layoutComponents then
 * places the bars, viewport and strips inside the grid pane's current size. A ScrollListener on
 * the grid's horizontal bar lets syncHorizontalScroll mirror the grid's x offset into the bands.
 * setLocation and setSize remember the requested bounds so toggleMaximized can restore them.
 */
import java.awt.ComponentOrientation;
import java.awt.Point;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Lays out a scrolling grid with optional fixed bands above (topPane) and below (bottomPane), plus
 * a vertical-bar strip and an overlay strip. Every child is placed by hand under a null layout,
 * and host.rightToLeft 1 moves the bar column to the left.
 */
class ScrollGridPanel extends JPanel {

    /**
     * Supplies the border colour, the rightToLeft flag, the layered pane, maximizedPanel and
     * openEntry that layout and maximizing read.
     */
    public ClientContext host;
    public GridScrollPane scrollPane;

    public ColumnFitScrollPane topPane;
    public ColumnFitScrollPane bottomPane;

    public DataBufferIndicator bufferIndicator;
    public MaximizeIcon maximizeIcon;
    /**
     * While nonzero, the overridden setVisible hides the panel and its grid pane whatever is
     * asked; setVisibleState with forTab 1 sets it.
     */
    public int hideForTree = 0;
    private int tableId = 0;
    public JPanel horizontalBarPanel;
    public JPanel overlayPanel;
    public JPanel verticalBarPanel;
    /**
     * 1 while maximized; setLocation and setSize then replace the requested bounds with
     * host-derived ones.
     */
    public int maximized = 0;
    /**
     * The restored fields keep the last requested bounds even while maximized, so toggleMaximized
     * can reapply them; normalLayer is the layered-pane layer used when not maximized.
     */
    private int restoredX = 0, restoredY = 0, restoredWidth = 0, restoredHeight = 0, normalLayer = 0;

    /**
     * Snapshot of the grid pane's width, taken at the start of each layoutComponents call.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Set to 1 by layoutComponents and cleared by advanceScroll.
     */
    public int layoutPending = 0;
    /**
     * -23 is the value layoutComponents treats as "no strip beside the horizontal bar"; any other
     * value gives a strip gridTopPadding + 47 wide, e.g. 7 gives 54.
     */
    private int gridTopPadding;
    public int topRowCount;
    public int bottomRowCount;
    // bit 0x20 hides the horizontal bar, bit 0x40 hides the vertical bar
    private int optionFlags;
    public int topBandHeight = 0;
    public int bottomBandHeight = 0;
    /**
     * Reused for every setViewPosition call; only x is ever changed, so y stays 0.
     */
    private Point scrollPosition;
    /**
     * Last grid x pushed to the bands, so repeated calls at the same offset do nothing.
     */
    private int lastScrollX = 0;
    private int defaultHeaderHeight = 19;
    private int defaultHorizontalBarHeight = 19;
    private int defaultVerticalBarWidth = 19;
    private int lastWidth = 0, lastHeight = 0, lastX = 0, lastY = 0;
    /**
     * layoutComponents resets this to 0 on every call, so the column header gets zero height and
     * the viewport starts at y 0.
     */
    private int headerPanelHeight;
    /**
     * Zeroed by layoutComponents while flag 0x20 is set; enableHorizontalBar restores the default.
     */
    private int horizontalBarHeight;
    /**
     * Zeroed by setSize and layoutComponents while flag 0x40 is set.
     */
    private int verticalBarWidth;
    public int keyMode;

    /**
     * The grid pane is initialized below the top band with the height left over, e.g. panelHeight
     * 300 with 2 top rows and 1 bottom row gives 300 - 34 - 17 = 249.
     */
    public ScrollGridPanel(int type, int normalLayer, int fieldId, int optionFlags, int tableId, int windowId, int fieldTypeId,
            ClientContext host, String title, int x, int y,
            int panelWidth, int panelHeight, int keyMode, int hideForTree,
            String[] configCodes, int canEdit, int topRowCount, int bottomRowCount) {

        this.normalLayer = normalLayer;
        this.tableId = tableId;
        headerPanelHeight = defaultHeaderHeight;
        horizontalBarHeight = defaultHorizontalBarHeight;
        verticalBarWidth = defaultVerticalBarWidth;

        this.host = host;
        scrollPosition = new Point();
        scrollPosition.x = 0;
        scrollPosition.y = 0;
        this.topRowCount = topRowCount;
        this.bottomRowCount = bottomRowCount;
        // Starts at the no-strip value, so the first layout hides the horizontal strip.
        gridTopPadding = -23;

        // Each fixed band is 17 pixels per row. For example, topRowCount 2 gives a 34-pixel top
        // band, and the grid gets panelHeight minus both bands.
        topBandHeight = 17 * topRowCount;
        bottomBandHeight = 17 * bottomRowCount;
        this.optionFlags = optionFlags;
        scrollPane = new GridScrollPane(this);
        scrollPane.initialize(type, fieldId, tableId, windowId, fieldTypeId, host, title, 0, topBandHeight, panelWidth, panelHeight - topBandHeight - bottomBandHeight, keyMode, hideForTree, configCodes, canEdit, topRowCount);
        scrollPane.setLayout(null);
        // setSize never moves the grid pane, so this location keeps it under the top band.
        scrollPane.setLocation(0, topBandHeight);
        // Goes through the override, which records restoredX/Y; maximized is still 0, so the
        // position is applied as given.
        setLocation(x, y);
        setLayout(null);
        this.keyMode = keyMode;

        this.hideForTree = hideForTree;
        // Uses the overridden setVisible, which also hides the grid pane.
        if (hideForTree != 0) {
            setVisible(false);
        }

        // Both bands are always created, because setVisible, setLocale and orientation code touch
        // them, but each is added only when its row count is positive.
        topPane = new ColumnFitScrollPane(topRowCount, 0, this);
        bottomPane = new ColumnFitScrollPane(bottomRowCount, 1, this);

        topPane.setFocusable(false);
        topPane.table.setCellSelectionEnabled(false);
        topPane.setBorder(BorderFactory.createLineBorder(this.host.borderColor, 1));

        // The bottom band and its table are made unfocusable and disabled, while the top table
        // stays enabled.
        bottomPane.setFocusable(false);
        bottomPane.table.setFocusable(false);
        bottomPane.table.setEnabled(false);
        bottomPane.table.setCellSelectionEnabled(false);
        bottomPane.setBorder(BorderFactory.createLineBorder(this.host.borderColor, 1));
        bufferIndicator = new DataBufferIndicator();
        bufferIndicator.setFocusable(false);
        bufferIndicator.setEnabled(true);
        bufferIndicator.setLayout(null);
        maximizeIcon = new MaximizeIcon(this);
        maximizeIcon.setFocusable(false);
        maximizeIcon.setEnabled(true);
        maximizeIcon.setLayout(null);
        scrollPane.getHorizontalScrollBar().addAdjustmentListener(new ScrollListener(this));
        // The override places the bands and sizes the grid pane; it relies on the row counts and
        // band heights set above.
        ScrollGridPanel.this.setSize(panelWidth, panelHeight);
        if (topRowCount > 0) {
            ScrollGridPanel.this.add(topPane);
        }
        if (bottomRowCount > 0) {
            ScrollGridPanel.this.add(bottomPane);
        }
        horizontalBarPanel = new JPanel();
        horizontalBarPanel.setOpaque(false);
        horizontalBarPanel.setLayout(null);
        ScrollGridPanel.this.add(horizontalBarPanel);
        overlayPanel = new JPanel();
        overlayPanel.setOpaque(false);
        overlayPanel.setLayout(null);
        ScrollGridPanel.this.add(overlayPanel);
        // verticalBarPanel exists only when there is a top band; layoutComponents checks the same
        // condition before using it.
        if (topBandHeight > 0) {
            verticalBarPanel = new JPanel();
            verticalBarPanel.setOpaque(false);
            verticalBarPanel.setLayout(null);
            ScrollGridPanel.this.add(verticalBarPanel);
            maximizeIcon.setVisible(true);
            maximizeIcon.setLocation(0, 0);
            verticalBarPanel.add(maximizeIcon);
        }
           // Mirrors orientation on the panel, the grid and both bands; setSize and
           // layoutComponents separately shift positions by the bar width for this case.
           if( this.host.rightToLeft==1){  
            this.setLocale(java.util.Locale.ENGLISH);
            this.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
             this.scrollPane.setLocale(java.util.Locale.ENGLISH);
          this.scrollPane.grid.setLocale(java.util.Locale.ENGLISH);
           this.topPane.setLocale(java.util.Locale.ENGLISH);
            this.topPane.table.setLocale(java.util.Locale.ENGLISH);
           this.bottomPane.setLocale(java.util.Locale.ENGLISH);
            this.bottomPane.table.setLocale(java.util.Locale.ENGLISH);
            
             this.scrollPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
          this.scrollPane.grid.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
           this.topPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            this.topPane.table.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
           this.bottomPane.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            this.bottomPane.table.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
           }
        bufferIndicator.setVisible(true);
        bufferIndicator.setLocation(0, 0);
        overlayPanel.add(bufferIndicator);
        // Added last, so in Swing's z-order the bands and strips added earlier paint above the
        // grid pane.
        ScrollGridPanel.this.add(scrollPane);
        // Runs after the grid pane has its size, which layoutComponents reads.
        layoutComponents(0);
    }

    /**
     * With forTab 1 the request is recorded in hideForTree; super.setVisible is called directly,
     * so the grid pane's visibility is left as it is.
     */
    public void setVisibleState(boolean visible, int forTab) {
        if (forTab == 1) {
            hideForTree = 0;
            if (!visible) {
                hideForTree = 1;
            }
        }
        super.setVisible(visible);
    }

    /**
     * Shows only while hideForTree is 0; the grid pane is hidden or shown together with the panel.
     */
    @Override
    public void setVisible(boolean visible) {
        boolean show = false;
        if (hideForTree == 0) {
            show = visible;
        }
        scrollPane.setVisible(show);
        super.setVisible(show);
    }

    /**
     * Refreshes the buffer indicator from the model only when modcounter is nonzero, then zeroes
     * it so later calls do nothing until the model counts a change again.
     */
    public void commitPendingEdit() {

        if (scrollPane.model.modcounter != 0) {
            bufferIndicator.updateFill(scrollPane.model.cwlrow_to_datarow, scrollPane.model.Server_Grid_Anzahl_Zeilen, scrollPane.model.Server_Grid_Blockgroesse);
            scrollPane.model.modcounter = 0;
        }
    }

    public void reloadAndReset() {
        System.out.println("public void reload_and_reset()");
        scrollPane.model.reload(0);
    }

    /**
     * Mode 0 treats the grid as the source and pushes its x to each band present; any other mode
     * takes x from the top band and pushes it to the grid and bottom band, without updating
     * lastScrollX.
     */
    public void syncHorizontalScroll(int scrollBarSyncOn) {
        if (scrollBarSyncOn == 0) {
            scrollPosition.x = scrollPane.getViewport().getViewPosition().x;
            if (lastScrollX != scrollPosition.x) {
                if (this.topRowCount > 0) {
                    topPane.getViewport().setViewPosition(scrollPosition);
                }
                if (this.bottomRowCount > 0) {
                    bottomPane.getViewport().setViewPosition(scrollPosition);
                }
                lastScrollX = scrollPosition.x;
            }
        } else {
            scrollPosition.x = topPane.getViewport().getViewPosition().x;
            scrollPane.getViewport().setViewPosition(scrollPosition);
            if (this.bottomRowCount > 0) {
                bottomPane.getViewport().setViewPosition(scrollPosition);
            }
        }
    }

    /**
     * The flag must flip before setLocation and setSize run, because both read it to choose
     * between the stored and the maximized bounds.
     */
    public void toggleMaximized() {
        if (maximized == 1) {
            maximized = 0;
            host.maximizedPanel = 0;
            host.getLayeredPane().remove(ScrollGridPanel.this);
            // Removing and re-adding moves the panel between normalLayer and layer 9000.
            host.getLayeredPane().add(ScrollGridPanel.this, new Integer(normalLayer));
        } else {
            maximized = 1;
            // host.maximizedPanel takes this panel's tableId; restoring sets it back to 0.
            host.maximizedPanel = tableId;
            host.getLayeredPane().remove(ScrollGridPanel.this);
            host.getLayeredPane().add(ScrollGridPanel.this, new Integer(9000));
        }
        // Re-sending the stored bounds through the overrides yields the maximized bounds or the
        // original ones, depending on the new flag.
        this.setLocation(restoredX, restoredY);
        this.setSize(restoredWidth, restoredHeight);
        layoutComponents(0);
        host.revalidate();
    }

    /**
     * Stores the requested position first; while maximized the panel is placed at (1, 27) instead.
     */
    @Override
    public void setLocation(int x, int y) {
        int actualX = x;
        int actualY = y;
        restoredX = actualX;
        restoredY = actualY;
        if (maximized != 0) {
            actualX = 1;
            actualY = 27;
        }
        super.setLocation(actualX, actualY);
        lastX = actualX;
        lastY = actualY;
    }

    /**
     * While maximized, the host content pane's size is used, less 27 for the y offset set by
     * setLocation, e.g. 1000x700 gives 1000x673.
     */
    @Override
    public void setSize(int width, int height) {
        int actualW = width;
        int actualH = height;
        restoredWidth = actualW;
        restoredHeight = actualH;
        if (maximized != 0) {
            actualW = host.getContentPane().getWidth();
            actualH = host.getContentPane().getHeight() - 27;
        }
        super.setSize(actualW, actualH);
        if ((this.optionFlags & 64) == 64) {
            this.verticalBarWidth = 0;
        }
        // Bands are narrowed by the vertical bar's width and, right-to-left, start after it, e.g.
        // width 600 and bar 19 gives a 581-wide band at x 19.
        if (topRowCount > 0) {
            if (host.rightToLeft == 1) {
                this.topPane.setLocation(0 + verticalBarWidth, 0);
            } else {
                topPane.setLocation(0, 0);
            }
            topPane.setSize(actualW - verticalBarWidth, topBandHeight);
        }
        if (bottomRowCount > 0) {
            if (host.rightToLeft == 1) {
                bottomPane.setLocation(0 + verticalBarWidth, actualH - bottomBandHeight);
            } else {
                bottomPane.setLocation(0, actualH - bottomBandHeight);
            }
            bottomPane.setSize(actualW - verticalBarWidth, bottomBandHeight);
        }
        // The grid pane spans the full width and the height between the bands; its location is
        // left unchanged.
        scrollPane.setSize(actualW, actualH - bottomBandHeight - topBandHeight);
        lastWidth = actualW;
        lastHeight = actualH;
    }

    /**
     * Moves the strip offset by deltaX and returns it; it does not re-run layoutComponents itself.
     */
    public final int advanceScroll(int deltaX) {
        gridTopPadding += deltaX;
        layoutPending = 0;
        return gridTopPadding;
    }

    /**
     * Looks up the key at relRowIndex + 1 and hands it to the host along with mode and this
     * panel's tableId.
     */
    public final void showEntry(int relRowIndex, int mode) {
        int entryId = scrollPane.model.getColumnKey(relRowIndex + 1);
        this.host.openEntry(entryId, mode, tableId);
    }

    /**
     * Clears bit 0x20 only when it is set; layout is re-run in either case.
     */
    public final void enableHorizontalBar() {
        if ((this.optionFlags & 32) == 32) {
            this.optionFlags -= 32;
            this.horizontalBarHeight = defaultHorizontalBarHeight;
            scrollPane.getHorizontalScrollBar().setVisible(true);
            scrollPane.getHorizontalScrollBar().setEnabled(true);
        }
        layoutComponents(0);
    }
    /**
     * Holds at most 20 values; pushedCount is the next free index.
     */
    private int[] pushedValues = new int[20];
    private int pushedCount = 0;

    public final void pushValue(int value) {
        pushedValues[pushedCount] = value;
        pushedCount++;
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

    /**
     * Reads the grid pane's size, so setSize must already have run. Mode 1 skips the header,
     * vertical bar and viewport placement, leaving only the horizontal bar part.
     */
    public final void layoutComponents(int mode) {
        viewWidth = this.scrollPane.getWidth();
        viewHeight = this.scrollPane.getHeight();
        layoutPending = 1;
        int lengColWidth = 0;
        if (gridTopPadding != -23) {
            lengColWidth = gridTopPadding + 35 + 12;
        }
        headerPanelHeight = 0;
        if ((this.optionFlags & 32) == 32) {
            this.horizontalBarHeight = 0;
        }
        if ((this.optionFlags & 64) == 64) {
            this.verticalBarWidth = 0;
        }
        if (mode != 1) {
            if (this.topRowCount != 0) {

                if (host.rightToLeft == 1) {
                    scrollPane.columnHeader.setLocation(0 + verticalBarWidth, 0);
                } else {
                    scrollPane.columnHeader.setLocation(0, 0);
                }
                scrollPane.columnHeader.setSize(viewWidth - verticalBarWidth, headerPanelHeight);
            }
            if (this.verticalBarWidth != 0) {
                // The square below the vertical bar is reserved for the overlay strip unless the
                // bar width exceeds half the height above the horizontal bar, e.g. height 30 gives
                // (30 - 19) / 2 = 5, so runningH is 0 and the bar runs full height.
                int runningH = verticalBarWidth;
                if (runningH > ((getHeight() - horizontalBarHeight) / 2)) {
                    runningH = 0;

                }
                scrollPane.getVerticalScrollBar().setSize(verticalBarWidth, viewHeight - runningH);
                if (host.rightToLeft == 1) {
                    scrollPane.getVerticalScrollBar().setLocation(0, 0);
                } else {
                    scrollPane.getVerticalScrollBar().setLocation(viewWidth - verticalBarWidth, 0);
                }

                // The overlay strip, which holds the buffer indicator, sits in the bottom corner
                // on the bar's side.
                if (runningH != 0) {
                    if (host.rightToLeft == 1) {
                        overlayPanel.setLocation(0, getHeight() - runningH);
                    } else {
                        overlayPanel.setLocation(viewWidth - verticalBarWidth, getHeight() - runningH);
                    }
                    overlayPanel.setSize(verticalBarWidth, runningH);
                    overlayPanel.setVisible(true);
                }
                // verticalBarPanel, which holds maximizeIcon, covers a square of the same size at
                // the top.
                if (topBandHeight > 0) {
                    if (host.rightToLeft == 1) {
                        verticalBarPanel.setLocation(0, 0);
                    } else {
                        verticalBarPanel.setLocation(viewWidth - verticalBarWidth, 0);
                    }
                    verticalBarPanel.setSize(verticalBarWidth, runningH);
                    verticalBarPanel.setVisible(true);
                }
            } else {
                // With zero bar width the vertical bar is hidden and the viewport takes the full
                // width.
                scrollPane.getVerticalScrollBar().setVisible(false);
            }
            // The viewport fills what the bars and header leave; right-to-left it starts after the
            // vertical bar.
            scrollPane.getViewport().setSize(viewWidth - verticalBarWidth, viewHeight - horizontalBarHeight - headerPanelHeight);
            if (host.rightToLeft == 1) {
                scrollPane.getViewport().setLocation(0 + verticalBarWidth, headerPanelHeight);
            } else {
                scrollPane.getViewport().setLocation(0, headerPanelHeight);
            }
        }
        if (horizontalBarHeight != 0) {
            // With the no-strip value lengColWidth stays 0, so the strip is hidden.
            if (lengColWidth <= 0) {
                horizontalBarPanel.setVisible(false);
            } else {
                horizontalBarPanel.setSize(lengColWidth - 1, horizontalBarHeight);
                if (host.rightToLeft == 1) {
                    // Right-to-left the strip sits at the panel's right edge; in both cases it
                    // sits just above the bottom band.
                    horizontalBarPanel.setLocation(getWidth() - lengColWidth - 1, getHeight() - horizontalBarHeight - bottomBandHeight);
                } else {
                    horizontalBarPanel.setLocation(0, getHeight() - horizontalBarHeight - bottomBandHeight);
                }

                horizontalBarPanel.setVisible(true);
            }

            // The bar is shortened by the strip width and, left-to-right, starts after the strip,
            // e.g. viewWidth 600, bar 19 and strip 54 give a 527-wide bar at x 54.
            scrollPane.getHorizontalScrollBar().setSize(viewWidth - verticalBarWidth - lengColWidth, horizontalBarHeight);
            if (host.rightToLeft == 1) {
                scrollPane.getHorizontalScrollBar().setLocation(verticalBarWidth, viewHeight - horizontalBarHeight);
            } else {
                scrollPane.getHorizontalScrollBar().setLocation(0 + lengColWidth, viewHeight - horizontalBarHeight);
            }
            scrollPane.getHorizontalScrollBar().setVisible(true);

        } else {
            // With zero bar height both the strip and the horizontal bar are hidden.
            horizontalBarPanel.setVisible(false);
            scrollPane.getHorizontalScrollBar().setVisible(false);
        }
    }
}

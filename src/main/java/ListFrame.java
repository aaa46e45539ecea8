/*
 * Shows a ComboPanel's choices as a popup list drawn into an off-screen image: renderItems paints
 * the visible rows into buffer and paint copies it to the screen, so each selection or scroll
 * change calls renderItems and then repaint. At most nine rows of 22 pixels are shown, starting at
 * item scrolloffset. Hover, the arrow keys and the wheel move the selection or the view. A left
 * click or Enter passes selectedIndex to owner.selectAndCommit, while Escape, focus loss or the
 * pointer leaving the frame call owner.closePopup.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.JInternalFrame;

public class ListFrame extends JInternalFrame
    implements ImageObserver {

    private Graphics2D g2;               // Grafikausgabecontext
    private Graphics graphics;               // Grafikausgabecontext
    private BufferedImage buffer;
    private int renderState = 0;
    private ComboPanel owner;
    private int width;
    private int height;
    private String[] items;
    private int selectedIndex;
    /**
     * Scrollbar track and thumb bounds in pixels, set by renderItems only while scwidth is
     * non-zero; processMouseEvent compares a press with thumbtop and thumbbottom.
     */
    private int trackTop = 0;
    private int trackBottom = 0;
    private int thumbtop = 0;
    private int thumbbottom = 0;
    private int iconOffsetx = 4;
    private int textOffsetY = 14;
    private int lineHeight = 22;
    private int visibleLines = 9;
    private int feedlines;
    /**
     * Index of the item on the top row. The scroll and move methods keep it between 0 and
     * items.length - feedlines, so line + scrolloffset in renderItems stays inside items.
     */
    private int scrolloffset;
    /**
     * Pointer y at the last press, or at the last drag step that scrolled; drags measure their
     * travel from here.
     */
    private int mouseY = -1;
    private int imgWidth;
    /**
     * Scrollbar width. At 0 no scrollbar is drawn and the whole width counts as list area for
     * hover and clicks.
     */
    private int scwidth = 0;

    public ListFrame(final int selectedIndex, 
    				 final int width,
    				 final String[] items, String[] names,
                     ComboPanel owner, int options) {
        // Without a UI delegate there is no title bar or frame border; only paint's copy of the
        // buffer shows.
        setUI(null);
    
        imgWidth = 25;               // Breite Icon-Spalte
    
        this.owner = owner;

        this.items = items;
        this.selectedIndex = selectedIndex;
        scrolloffset = 0;
        // Example: 4 items give 4 rows and a height of 4 * 22 + 1 = 89 pixels; 20 items are capped
        // at 9 rows, which gives 199 pixels. The extra pixel holds the last row's bottom border.
        feedlines = (this.items.length);
        if (feedlines > visibleLines) {
            feedlines = visibleLines;
        }
        
        int height2 = feedlines * lineHeight + 1;
        this.width = width;
        this.height = height2;

        if (this.width < 150)
            this.width = 150;

        if (getWarningString() == null) {
            setSize(this.width,height);
        } else {
            setSize(this.width,height + 17);
        }

        // The buffer is created here at the final width and height and never recreated, so both
        // must be settled before this call.
        renderItems();


        // These masks make AWT call the process*Event overrides below without any registered
        // listener.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);

        setVisible(true);

    }

    @Override
    public final Dimension getPreferredSize() {
        return (new Dimension(width,height));
    }

    @Override
    public final Dimension getMinimumSize() {
        return (new Dimension(width,height));
    }

    @Override
    protected final void processMouseWheelEvent(final MouseWheelEvent event) {
        // A negative rotation scrolls up by that many rows.
        if (event.getID() == MouseEvent.MOUSE_WHEEL) {
            final int rotation = event.getWheelRotation();
            if (rotation < 0) {
                scrollUp(rotation * -1);
            } else {
                scrollDown(rotation);
            }
        }
    }

    @Override
    public final boolean isFocusable() {
        return (super.isFocusable());
    }

    public final void moveDown() {
        // Example with 9 rows and scrolloffset 0: moving from item 8 to 9 passes the last visible
        // row, so the view shifts by one. Nothing happens at the last item.
        if (selectedIndex < (items.length - 1)) {
            selectedIndex++;
            if (selectedIndex >= scrolloffset + feedlines) {
                scrolloffset++;
            }
            renderItems();
            repaint();
        }
    }

    public final void moveUp() {
        if (selectedIndex > 0) {
            selectedIndex--;
            if (selectedIndex < scrolloffset) {
                scrolloffset--;
            }
            renderItems();
            repaint();
        }
    }

    public final void ignoreMessage(final String message) {

    }

    public final void scrollUp(final int amount) {
        scrolloffset = scrolloffset - amount;
        if (scrolloffset < 0) {
            scrolloffset = 0;
        }
        renderItems();
        repaint();
    }

    @Override
    public final boolean requestFocus(final boolean temporary) {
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

    public final void scrollDown(final int amount) {
        // Stops at the last full page. Example: 20 items, 9 rows, offset 8, amount 5: 8 + 9 + 5 =
        // 22 exceeds 20, so the offset becomes 11 and items 11 to 19 show.
        if ((scrolloffset + feedlines + amount) <= items.length) {
            scrolloffset += amount;
        } else {
            scrolloffset = items.length - feedlines;
        }
    
        renderItems();
        repaint();
    }

    /**
     * Redraws every visible row into the buffer. The buffer is created once with the constructor's
     * size. renderState is 1 while drawing and 2 when done, and paint checks it.
     */
    public final void renderItems() {
        if (buffer == null) {            // Buffer initialisieren
            buffer = (BufferedImage)owner.createImage(width,height);
        }

        // Vor Ausgabe Grafikpointer fuer Image ermitteln
        graphics = buffer.getGraphics();
        g2 = ((Graphics2D)graphics);
        renderState = 1;

        g2.setFont(owner.owner.app.mainFrame.font);
        for (int line = 0;line < feedlines;line++) {

            // Light yellow marks the selected row and white the others; the icon and text cells
            // are filled separately, and their gray borders are drawn over them further down.
            if (selectedIndex != line + scrolloffset) {
                g2.setColor(Color.white);
            } else {
                g2.setColor(new Color(255,255,225));
            }

            graphics.fillRect(1,line * lineHeight,
            imgWidth,lineHeight);
            // Example with width 150 and no scrollbar: the text cell is 150 - 2 - 25 = 123 pixels
            // wide.
            graphics.fillRect(imgWidth + 1,line * lineHeight,
            width - 1 - (1) - imgWidth - scwidth,lineHeight);

            // ================ Text ausgeben ===================
            g2.setColor(Color.BLACK);

            String nname;
            String icon;
            
            // ICON + Value
                final int blank = items[line + scrolloffset].indexOf(" ");
                // An item splits at its first blank: the part before names the icon, with ':' and
                // ',' turned into '_', and the rest, blank included, is the text. Example: 'A:1,2
                // Text' gives images/A_1_2.png and ' Text'. With no blank, or with one at index 0,
                // the whole item is text and LIST_0_0 is the icon.
                if (blank > 0) {
                nname = items[line + scrolloffset].substring(blank);
                icon = items[line + scrolloffset].substring(0,blank).replace(":", "_");
                icon = icon.replace(",", "_");
                } else {
                nname = items[line + scrolloffset];
                icon = "LIST_0_0";
                }
            
                icon = "images/" + icon + ".png";

                // Every render loads each visible row's icon again, and waitForAll blocks the
                // calling thread until that load finishes or fails.
                final ImageLoaderPanel ilp = new ImageLoaderPanel(owner.owner.app.mainFrame.imageSource);
                Image image = ilp.getImage2(icon.replaceAll(":", "_").replaceAll(",", "_"));
                final MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(image, 0);
                // auf das Laden des Bildes warten
                try {
                	tracker.waitForAll();
				} catch (InterruptedException e) {
		        	System.out.print("E213: "+e.getMessage()+"/"+e.getStackTrace());
				}
                
                if (image != null) {
                	graphics.drawImage(image,
                                   iconOffsetx,
                                    line * lineHeight + 4, this);
            	}

                graphics.drawString(nname,
                   imgWidth + iconOffsetx, line * lineHeight + textOffsetY);

                // ================ Umrandungen ===================
                // Kasten um Eintrag
                g2.setColor(Color.LIGHT_GRAY);

                // Icon-Spaltenbreite
                graphics.drawRect(0,line * lineHeight,
                imgWidth,lineHeight);

                graphics.drawRect(imgWidth,line * lineHeight,
                width - 1 - imgWidth - scwidth,lineHeight);
            
                // Runs only when scwidth is non-zero. Thumb start and length are the track length
                // scaled by scrolloffset and by feedlines over items.length. Example: a 180 pixel
                // track, 20 items, offset 11 and 9 rows give a thumb 99 pixels down the track and
                // 81 pixels long.
                if (scwidth != 0) {
                trackTop = scwidth - 1;
                trackBottom = height - scwidth;
                thumbtop = trackTop + (
                (trackBottom - trackTop) * scrolloffset) /
                items.length;
                thumbbottom = thumbtop + (
                (trackBottom - trackTop) *
                    feedlines) / items.length;

                // Laufbahn oberhalb und unterhalb des Thumbs
                g2.setColor(Color.LIGHT_GRAY);
                    g2.setColor(new Color(244,243,247));

                graphics.fillRect(width - scwidth - 1,trackTop,scwidth,
                thumbtop - trackTop);
                graphics.fillRect(width - scwidth - 1,thumbbottom,scwidth,
                trackBottom - thumbbottom);

                // Pfeilfelder oben und unten
                g2.setColor(new Color(224,223,227));
                graphics.fillRect(width - scwidth - 1, 0,scwidth,scwidth-1);
                graphics.fillRect(width - scwidth - 1,trackBottom,scwidth,scwidth-1);

                // Rechteck Thumb
                graphics.fillRect(width - scwidth - 1,thumbtop,scwidth,
                    thumbbottom - thumbtop);

                g2.setColor(new Color(157,157,161));

                // Pfeilfelder einrahmen
                graphics.drawRect(width - scwidth - 1, 0,scwidth,scwidth-1);
                graphics.drawRect(width - scwidth - 1,trackBottom,scwidth,scwidth-1);

                // Dreieck oben
                final int[] upX = new int[4];
                // The four points make a triangle: the first two coincide at the apex 5 pixels
                // below the top, and the last two span a 10 pixel base at y scwidth - 5.
                upX[0] = width - scwidth / 2 - 1;
                upX[1] = width - scwidth / 2 - 1;
                upX[2] = width - scwidth / 2 + 5 - 1;
                upX[3] = width - scwidth / 2 - 5 - 1;

                final int[] upY = new int[4];
                upY[0] = 5;
                upY[1] = 5;
                upY[2] = scwidth - 5;
                upY[3] = scwidth - 5;

                graphics.fillPolygon(upX,upY,upX.length);

                // Dreieck unten
                final int[] downX = new int[4];
                downX[0] = width - scwidth / 2 - 1;
                downX[1] = width - scwidth / 2 - 1;
                downX[2] = width - scwidth / 2 + 5 - 1;
                downX[3] = width - scwidth / 2 - 5 - 1;

                final int[] downY = new int[4];
                downY[0] = trackBottom + scwidth - 5;
                downY[1] = trackBottom + scwidth - 5;
                downY[2] = trackBottom + 5;
                downY[3] = trackBottom + 5;

                graphics.fillPolygon(downX,downY,downX.length);

                // Rechteck Thumb einrahmen
                graphics.drawRect(width - scwidth - 1,
                    thumbtop,scwidth,
                    thumbbottom - thumbtop);

            }

            // Fenstereinfassung Buffer
            g2.setColor(new Color(157,157,161));
            graphics.drawRect(0, 0, getWidth()-1, getHeight()-1);
        }

        renderState = 2;
    }

    // Fenster als Panel ausgeben
    @Override
    public final void paint(final Graphics g) {
        // Renders on demand if no finished buffer exists yet. super.paint is never called, so the
        // buffer is the only thing drawn.
        if (renderState != 2) {
            renderItems();
        }

        if (renderState == 2) {
            Graphics2D graphics2d = (Graphics2D)g;

            g.drawImage(buffer,0,0,this);
            
            final long now = System.currentTimeMillis();

        }
    }

    // component
    @Override
    protected final void processComponentEvent(final ComponentEvent event) {
        // Taking focus when shown lets key presses reach processKeyEvent and lets a later focus
        // loss close the popup.
        if (event.getID() == ComponentEvent.COMPONENT_SHOWN) {
            requestFocus();
        }

        super.processComponentEvent(event);

    }

    // focus
    @Override
    protected final void processFocusEvent(final FocusEvent event) {
        if (event.getID() == FocusEvent.FOCUS_GAINED) {
            repaint();
        } else if (event.getID() == FocusEvent.FOCUS_LOST) {
            owner.closePopup();
        }

        super.processFocusEvent(event);
    }

    @Override
    protected final void processMouseMotionEvent(final MouseEvent event) {
        final int x = event.getX();
        int y = event.getY();

        int amount = 0;

        // Scrollbar ziehen
        if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
            // A drag in the scrollbar column between the arrow fields scrolls by the travel since
            // mouseY, scaled to the item count. mouseY moves only after a row scrolls, so slow
            // drags add up. Example: 20 items, a 160 pixel divisor and 10 pixels of travel give
            // 200 / 160 = 1 row.
            if ((x >= width - scwidth) &&                     // Rechter Rand
                ((y > scwidth) &&
                    (y < (height - (scwidth)))))
                {
                int scrolledRows = (((y - mouseY) * items.length) /
                                (getHeight() - 4 * scwidth));

                if (scrolledRows < 0) {
                    scrollUp(scrolledRows * -1);
                    mouseY = y;
                }

                if (scrolledRows > 0) {
                    scrollDown(scrolledRows);
                    mouseY = y;
                }
            
            }
        }

        // Moves and drags both select the row under the pointer, capped at the last item. Example:
        // y 50 with offset 3 gives 50 / 22 + 3 = item 5.
        int hoverIndex = y / lineHeight + scrolloffset;

        if (hoverIndex > (items.length - 1)) {
            hoverIndex = items.length - 1;
        }

        if ((x < (getWidth() - (scwidth))) && (hoverIndex != selectedIndex)) {
            selectedIndex = hoverIndex;
                renderItems();
                repaint();
        }
    }

    @Override
    protected final void processMouseEvent(final MouseEvent event) {
        final int x = event.getX();
        int y = event.getY();

        if (event.getID() == MouseEvent.MOUSE_EXITED) {
            owner.closePopup();
        }

        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            mouseY = y;
            requestFocus();

            if (!event.isShiftDown() &&
                !event.isMetaDown()) {            // nicht Rechte Maustaste
                // A press in the list area commits selectedIndex as left by the last hover or key
                // move, not a row computed from this press.
                if (x < (width - scwidth)) {
                    owner.selectAndCommit(selectedIndex,
                    1);
                } else if (y < scwidth) {
                    scrollUp(1);               // oben

                } else if (y > height - scwidth) {
                    scrollDown(1);             // unten
                } else if ((y < thumbtop) ||          // neben dem Thumb
                            (y > thumbbottom)) {
                    // A press on the track beside the thumb scrolls by the distance from thumbtop
                    // scaled to items, minus half the visible rows. Example: y 150, thumbtop 40,
                    // 20 items, divisor 180: 110 * 20 / 180 = 12, minus 4, scrolls down 8.
                    int amount = (int)(((double) y - thumbtop) *
                    items.length /
                    (getHeight() - 2.0 * scwidth)) -
                    feedlines / 2;

                    if (amount < 0) {
                        scrollUp(amount * -1);
                    }

                    if (amount > 0) {
                        scrollDown(amount);
                    }
                }
            }
        }
    
        super.processMouseEvent(event);
    }

    @Override
    protected final void processKeyEvent(final KeyEvent event) {
        // Combobox in Listenmodus
        switch (event.getID()) {

            // Only key presses are handled and passed to super; released and typed events are
            // dropped here.
            case KeyEvent.KEY_PRESSED:
                switch (event.getKeyCode()) {

                    case KeyEvent.VK_ENTER:
                        owner.selectAndCommit(selectedIndex,
                        1);
                        break;
                
                    case KeyEvent.VK_ESCAPE:
                        owner.closePopup();     // ESC-Taste
                        break;

                    case KeyEvent.VK_UP:
                        moveUp();               // Pfeil hoch
                        break;
                
                    case KeyEvent.VK_DOWN:
                        moveDown();     // Pfeil runter
                break;

                    default:
                        break;
                }
                super.processKeyEvent(event);
                break;
        }
    }

}

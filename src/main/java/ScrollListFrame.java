/*
 * Shows a popup list of item/value rows for an AutoCompleteField and reports the user's choice
 * back to it. Every visual change goes through redraw, which paints the visible rows and an
 * optional scrollbar into an offscreen image; paint only copies that image to the screen. Mouse,
 * wheel and key handlers change the first visible row (start) and the highlighted row
 * (curSelected), then call redraw and repaint. In mode 1 each row has a checkbox, and a click
 * toggles the item through the owner. In any other mode a click or Enter selects the item. Losing
 * focus, the mouse leaving the frame, or Escape each ask the owner to close the popup.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JInternalFrame;

public class ScrollListFrame extends JInternalFrame {
    
    private java.awt.Graphics2D g2d;
    private java.awt.Graphics g;
    private java.awt.image.BufferedImage bufferImage;
    /**
     * 1 while redraw is painting the buffer and 2 once it is complete; paint redraws first
     * whenever the value is not 2.
     */
    private int state = 0;

    private AutoCompleteField owner;

    private int width, height;
    /**
     * Parallel arrays: items[i] and values[i] are drawn on the same row, so values must be at
     * least as long as items.
     */
    private String[] values,items;
    private int curSelected;
    /**
     * Scrollbar geometry in pixels, computed by redraw and read back by processMouseEvent to tell
     * a click on the thumb from a click on the track.
     */
    private int thumbTop = 0, thumbBottom = 0, thumbStart = 0, thumbEnd = 0;
    private int padding = 4;
    private int paddingText = 12;
    private int rowHeight = 16;
    private int maxRows = 9;
    private int rows;
    private int start;
    /**
     * Width of the first column: the key column in normal mode, the checkbox column in mode 1.
     */
    private int besW;
    private int scrollWidth = 17;
    /**
     * Y position where the current scrollbar drag was last applied; it is reset by a mouse press
     * and by each drag step that scrolls.
     */
    private int dragYstart = -1;
    private int mode = 0;

    public ScrollListFrame(int mode,int selIdx, int width, String[] items, String[] values, AutoCompleteField owner, int maxLen) {

        this.mode = mode;
        this.setUI(null);
        // The key column grows by 9 pixels per character; for maxLen 10 it is 4 + 90 = 94 pixels.
        this.besW = padding + maxLen * 9;
        if( this.mode==1 ) {
            // In checkbox mode the first column only holds the box, so it is one row high square
            // (16 pixels).
            this.besW = rowHeight;
        }

        this.owner = owner;

        this.items = items;
        this.values = values;
        this.curSelected = selIdx;
        this.start = 0;
        rows = this.items.length;
        // At most maxRows rows are shown, and a scrollbar is drawn only when items overflow. With
        // 20 items: rows 9 and height 9*16+1 = 145. With 5 items: rows 5, scrollWidth 0 and height
        // 81.
        if (rows > maxRows) {
            rows = maxRows;
        } else {
            scrollWidth = 0;
        }
        int nHeight = rows * rowHeight + 1;
        this.width = width;
        this.height = nHeight;

        // Only the width is raised to a 150 pixel minimum; the height always follows the row
        // count.
        if (this.width < 150) {
            this.width = 150;
        }
        // When the frame reports a warning string, 17 extra pixels are added to the size, while
        // the buffer keeps the unpadded height.
        if (this.getWarningString() == null) {
            this.setSize(this.width, height);
        } else {
            this.setSize(this.width, height + 17);
        }
        // The buffer has to be filled before the frame is made visible, so the first paint already
        // has an image to copy.
        redraw();

        // These masks route focus, key, wheel, motion, component and mouse events to the process
        // methods overridden below, without registering any listeners.
        this.enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);
        this.enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        this.enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
        this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);


        this.setVisible(true);
    }


    @Override
    protected final void processMouseWheelEvent(MouseWheelEvent mwe){
      if( mwe.getID() == MouseWheelEvent.MOUSE_WHEEL){
            int mrot = mwe.getWheelRotation();
            if( mrot < 0){
                this.scrollUp(mrot*-1);
            }else{
                this.scrollDown(mrot );
            }
       }
    }

    public final void scrollUp(int disp){
        // Clamped at 0, so a large upward wheel rotation stops at the first item.
        start -= disp;
        if( start<0 ){ start=0; }
        redraw();
        this.repaint();
    }

    public final void scrollDown(int disp){
        // Stops so that the last page is full: with 20 items and 9 rows, start never goes past 11.
        if( start+rows+disp <= items.length ) {
            start += disp;
        }else{
            start = items.length-rows;
        }
        redraw();
        this.repaint();
    }

    
    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    @Override
    public final Dimension getMinimumSize() {
        return new Dimension(width, height);
    }

    @Override
    public final boolean isFocusable() {
        return super.isFocusable();
    }

    public final void selectNext() {
        if (curSelected < items.length - 1) {
            curSelected = curSelected + 1;
            // Keeps the newly highlighted row inside the window by moving the window down one row.
            if (curSelected >= start + rows) {
                start++;
            }
            redraw();
            this.repaint();
        }
    }

    public final void selectPrevious() {
        if (curSelected > 0) {
            curSelected = curSelected - 1;
            // Moves the window up one row when the highlight goes above the first visible row.
            if (curSelected < start) {
                start--;
            }
            redraw();
            this.repaint();
        }
    }

    public final void applyFilter(String text) {
    }

    @Override
    public final boolean requestFocus(boolean a) {
        return super.requestFocus(a);
    }

    @Override
    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    @Override
    public final void requestFocus() {
        super.requestFocus();
    }

    public final void redraw() {
        // The buffer is created only once, at the width and height set in the constructor, and
        // every later redraw reuses it.
        if( bufferImage == null ){
          bufferImage = (java.awt.image.BufferedImage)this.owner.createImage(this.width,this.height);
        }
        g = bufferImage.getGraphics();
        g2d = (java.awt.Graphics2D)g;
        state = 1;

        g2d.setFont(this.owner.owner.controller.app.mainFrame.font);
        // The owner's text is a semicolon-separated list; in mode 1 an item is shown checked when
        // it equals one of the list's non-empty parts.
        String[] selected = this.owner.getText().split(";");

        for( int i=0; i<rows; i++ ){
          if( mode==1 ){

              int isSel = 0;
              g2d.setColor(java.awt.Color.white);
              g.fillRect(1,i*rowHeight, width-1-1-this.scrollWidth, rowHeight);
              for( int k=0; k<selected.length; k++){
                // The length check skips empty parts, such as the one produced by "a;;b", so that
                // an empty item is never shown as checked.
                if( selected[k].length()>0 && selected[k].equals(this.items[start+i]) ) {
                  isSel = 1;
                }
              }
              g2d.setColor(java.awt.Color.red);

              if( isSel==1 ) {
                  // The checkbox is a square of rowHeight/3 (5 pixels) inset 5 pixels into the
                  // row; it is filled red when checked and always outlined in black.
                  g.fillRect(this.rowHeight/3, i*this.rowHeight+this.rowHeight/3, this.rowHeight/3,this.rowHeight/3);
              }
              g2d.setColor(java.awt.Color.BLACK);
              g.drawRect(this.rowHeight/3, i*this.rowHeight+this.rowHeight/3, this.rowHeight/3,this.rowHeight/3);


              g2d.setColor(java.awt.Color.BLACK);
              // In checkbox mode the item and its value are drawn as one string to the right of
              // the box column.
              g.drawString(this.items[this.start+i]+" "+this.values[this.start+i], this.besW+padding, i*rowHeight+paddingText);
              
          }else{
          
              // In normal mode the highlighted row is painted dark gray with white text, and every
              // other row white with black text.
              if( this.curSelected != i+start ) {
               g2d.setColor(java.awt.Color.white);
              }else{
               g2d.setColor(java.awt.Color.DARK_GRAY);

              }
              g.fillRect(1,i*rowHeight, this.besW, rowHeight);
              g.fillRect(1+this.besW,i*rowHeight, width-1-1-this.besW-this.scrollWidth, rowHeight);

              if( this.curSelected != i+start ) {
                  g2d.setColor(java.awt.Color.BLACK);
              }else{
                  g2d.setColor(java.awt.Color.white);
              }
              g.drawString(this.items[this.start+i], padding, i*rowHeight+paddingText);
              g.drawString(this.values[this.start+i], this.besW+padding, i*rowHeight+paddingText);
          }
          g2d.setColor(java.awt.Color.LIGHT_GRAY);
          // Light gray cell borders are drawn for both columns in both modes.
          g.drawRect(0,i*rowHeight, this.besW, rowHeight);
          g.drawRect(this.besW,i*rowHeight, width-1-this.besW-this.scrollWidth, rowHeight);
        }
        if( scrollWidth!=0 ) {
          // The thumb moves between the two 17-pixel arrow buttons, in proportion to
          // start/items.length and sized by rows/items.length. At height 145 with 20 items: the
          // track runs from 16 to 128, the thumb is 112*9/20 = 50 pixels high, and at start 11 it
          // spans from 16 + 112*11/20 = 77 to 127.
          thumbTop = scrollWidth-1;
          thumbBottom = height - scrollWidth;
          thumbStart = thumbTop+(thumbBottom-thumbTop)*this.start/items.length;
          thumbEnd = thumbStart + (thumbBottom-thumbTop)*rows/items.length;
          g2d.setColor(java.awt.Color.LIGHT_GRAY);
          g2d.setColor(new java.awt.Color(244, 243, 247));
          g.fillRect(width-this.scrollWidth-1, thumbTop, this.scrollWidth, thumbStart-thumbTop);
          g.fillRect(width-this.scrollWidth-1, thumbEnd, this.scrollWidth, thumbBottom-thumbEnd);
          g2d.setColor(new java.awt.Color(224, 223, 227));
          g.fillRect(width-this.scrollWidth-1, 0, this.scrollWidth, scrollWidth-1);
          g.fillRect(width-this.scrollWidth-1, thumbBottom, this.scrollWidth, scrollWidth-1);
          g.fillRect(width-this.scrollWidth-1, thumbStart, this.scrollWidth, thumbEnd-thumbStart);
          g2d.setColor(new java.awt.Color(157, 157, 161));
          g.drawRect(width-this.scrollWidth-1, 0, this.scrollWidth, scrollWidth-1);
          g.drawRect(width-this.scrollWidth-1, thumbBottom, this.scrollWidth, scrollWidth-1);
          // Each arrow is a four-point polygon whose first two points coincide, so it renders as a
          // triangle; the upper arrow points up (apex at y 5), the lower one points down.
          int[] tmpX = new int[]{width - scrollWidth/2-1, width - scrollWidth/2-1, width - scrollWidth/2+5-1, width - scrollWidth/2-5-1};
          int[] tmpY = new int[]{5, 5, scrollWidth-5, scrollWidth-5};
          g.fillPolygon(tmpX, tmpY, 4);
          int[] tmpX2 = new int[]{width - scrollWidth/2-1, width - scrollWidth/2-1, width - scrollWidth/2+5-1, width - scrollWidth/2-5-1};
          int[] tmpY2 = new int[]{thumbBottom+scrollWidth-5, thumbBottom+scrollWidth-5, thumbBottom+5, thumbBottom+5};
          g.fillPolygon(tmpX2, tmpY2, 4);
          g.drawRect(width-this.scrollWidth-1, thumbStart, this.scrollWidth, thumbEnd-thumbStart);
        }
        g2d.setColor(new java.awt.Color(157, 157, 161));
        g.drawRect(0,0,this.getWidth()-1, this.getHeight()-1);

        state = 2;
    }

    @Override
    public final void paint(java.awt.Graphics g) {
        // Rebuilds the buffer if a redraw was not completed, then copies the finished image
        // without painting anything else.
        if( state != 2 ){ this.redraw(); }
        if( state == 2 ) {
            java.awt.Graphics2D g2d = (java.awt.Graphics2D)g;
            g.drawImage(this.bufferImage,0,0,this);
            long time2 = System.currentTimeMillis();
        }
    }
    @Override
    protected final void processComponentEvent(java.awt.event.ComponentEvent componentEvent) {
        if (componentEvent.getID() == ComponentEvent.COMPONENT_SHOWN) {
                // Taking focus when shown is what lets the popup receive arrow keys, and it lets a
                // later focus loss close it.
                this.requestFocus();
        }
        super.processComponentEvent(componentEvent);
    }

    @Override
    protected final void processFocusEvent(java.awt.event.FocusEvent focusEvent) {
        if (focusEvent.getID() == FocusEvent.FOCUS_GAINED) {
                repaint();
        } else if (focusEvent.getID() == FocusEvent.FOCUS_LOST) {
                // Clicking anywhere outside the popup takes focus away, which closes it through
                // the owner.
                this.owner.closePopup(1);
        }
        super.processFocusEvent(focusEvent);
    }

    @Override
    protected final void processMouseMotionEvent(MouseEvent mouseEvent){
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        int hoverIndex = 0;

        if (mouseEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
            if ( x >= width-scrollWidth  && y > scrollWidth && y < height - scrollWidth) {
                // Converts drag distance into rows. With 20 items and a height of 145, the divisor
                // is 145 - 68 = 77, so a 10-pixel drag gives 200/77 = 2 rows. dragYstart moves
                // only when a scroll happens, so several small moves add up until they reach a
                // whole row.
                int dragement = (y - dragYstart) * (items.length) / (this.getHeight() - 4 * scrollWidth);
                if (dragement < 0) {
                    this.scrollUp(dragement*-1);
                    dragYstart = y;
                }
                if (dragement > 0) {
                    this.scrollDown(dragement);
                    dragYstart = y;
                }

            }
        }
        // Hovering highlights the row under the pointer; the index is clamped to the last item so
        // that the bottom border cannot point past the list.
        hoverIndex = (y/rowHeight)+start;
        if( hoverIndex > items.length-1 ) hoverIndex = items.length-1;

        // Over the scrollbar the highlight stays where it is, so dragging the thumb does not
        // change the selection.
        if( x < this.getWidth()-scrollWidth ){
          if( hoverIndex != this.curSelected ) {
              curSelected = hoverIndex;
              redraw();
              this.repaint();
          }
        }
    }

    @Override
    protected final void processMouseEvent(MouseEvent mouseEvent) {
        int x = mouseEvent.getX();
        int y = mouseEvent.getY();
        if (mouseEvent.getID() == MouseEvent.MOUSE_EXITED) {
                this.owner.closePopup(1);
        }

        if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED) {
                // The press point becomes the reference for the scrollbar drag that follows it.
                this.dragYstart = y;
        }

        if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED) {
                this.requestFocus();

                // Clicks held with Shift or Meta neither select nor scroll.
                if (!mouseEvent.isShiftDown() && !mouseEvent.isMetaDown() ) {


                    if ( x < width-scrollWidth  ){
                        // select
                        if( this.mode== 1 ){
                            // In checkbox mode only a click inside the box column toggles the
                            // item; a click on the text does nothing.
                            if( x < this.besW ) {
                              this.owner.toggleItem(this.curSelected, 0);
                              redraw();
                            }
                        }else{
                            this.owner.selectItem(this.curSelected, 1);
                        }
                    }else{ //scroll to pos
                        if ( y < scrollWidth ) {
                            this.scrollUp(1);
                        } else if ( y > height-scrollWidth) {
                            this.scrollDown(1);
                        } else if( y < thumbStart || y > this.thumbEnd ) {
                            // A click on the track moves the window so that the clicked point
                            // lands about mid-page. With y 100, thumbStart 16, 20 items and height
                            // 145: 84*20/111 = 15, minus rows/2 = 4, gives scrollDown(11).
                            int scrollTo = (int)(((double)y-this.thumbStart)*(items.length) / ( ((double)(this.getHeight() - 2 * scrollWidth))) )-rows/2;
                            if( scrollTo < 0 ) this.scrollUp(scrollTo*-1);
                            if( scrollTo > 0 ) this.scrollDown(scrollTo);
                        }
                    }
                }

        }
    }

    @Override
    protected void processKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                int keyCode = keyEvent.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.VK_ESCAPE:
                        this.owner.closePopup(1);
                        break;
                    case KeyEvent.VK_ENTER:
                        this.owner.selectItem(this.curSelected, 1);
                        break;
                    case KeyEvent.VK_DOWN:
                        selectNext();
                        break;
                    case KeyEvent.VK_UP:
                        selectPrevious();
                        break;
                }
                // Only key presses reach the superclass; key releases and typed keys are not
                // passed on.
                super.processKeyEvent(keyEvent);
        }
    }
}

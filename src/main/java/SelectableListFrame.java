/*
 * Shows a dropdown list of label and value rows for a ComboBox host, painted into an offscreen
 * image that paint() copies to the screen. At most nine rows are visible, with a 17 px scrollbar
 * only when there are more, placed on the right for scrollSide 0 or the left for 1. Selection and
 * scrolling methods change selected and firstRow and then call redrawBuffer and repaint; the mouse
 * handlers reuse the scrollbar positions that redrawBuffer computed. In mode 1 each row has a
 * check box, filled red when its label is one of the host text's semicolon-separated entries, and
 * a click there calls host.removeSelectedItem; otherwise the chosen row goes to host.selectItem.
 * Losing focus, moving the pointer out or pressing Escape asks the host to hide the popup.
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

@SuppressWarnings("serial")
public class SelectableListFrame extends JInternalFrame {

   private Graphics2D canvasGraphics;
   private Graphics bufferGraphics;
   private BufferedImage buffer;
   /**
    * 0 before drawing, 1 while redrawBuffer runs, 2 once the buffer holds a complete image.
    */
   private int state=0;
   private ComboBox host;
   private int width;
   private int height;
   private String labels[];
   private String[] values;
   private int selected;
   /**
    * Scrollbar geometry in pixels, set by redrawBuffer and read by the mouse handlers to find the
    * buttons, track and thumb.
    */
   private int trackTop=0;
   private int trackBottom=0;
   private int thumbTop=0;
   private int thumbBottom=0;
   private int padding=4;
   private int textBaseline=12;
   private int rowHeight=16;
   private int visibleRows=9;
   /**
    * Rows actually shown: the label count, but at most visibleRows.
    */
   private int visibleCount;
   /**
    * Index of the label in the top visible row; scrolling changes it without moving selected, so
    * the selection can lie off screen.
    */
   private int firstRow;
   /**
    * Pointer y at the last press or the last drag scroll step.
    */
   private int dragY=-1;
   private int columnWidth;
   private int scrollbarWidth = 17;
   private int scrollSide;
   private int mode = 0;



   public SelectableListFrame(int mode,int scrollSide,int selected,int width,String[] labels,String[] values,ComboBox host,int characters) {
      this.mode = mode;
      this.scrollSide = scrollSide;

      // Removes the look-and-feel delegate, so the frame's look comes from the overridden paint().
      setUI(null);

      //width of the label column depends on the number of characters
      columnWidth=characters*9;

      // In mode 1 the first column only holds the check box, one row height wide.
      if (mode==1) columnWidth=rowHeight;
      this.host=host;
      this.labels=labels;
      this.values=values;
      this.selected=selected;

      firstRow=0;
      // With 20 labels this gives 9 rows and keeps the scrollbar; with 5 labels it gives 5 rows
      // and sets the scrollbar width to 0, which drawing and hit tests then treat as no scrollbar.
      visibleCount=this.labels.length;
      if (visibleCount>visibleRows) {
         visibleCount=visibleRows;
      }
      else {
         scrollbarWidth=0;
      }
      // Nine rows give 9*16+1=145 px; the extra pixel holds the bottom border line of the last
      // row.
      int newHeight=(visibleCount)*rowHeight+1;
      this.width=width;
      this.height=newHeight;
      if (this.width<150) {
         this.width=150;
      }
      // When the frame shows a warning string, 17 px more height is allowed for it.
      if (this.getWarningString() == null) {
         this.setSize(this.width, height);}
      else {
         this.setSize(this.width,height+17);
      }

      // The buffer is created here at the size fixed above and is not resized later; the host must
      // be able to create an image at this point.
      redrawBuffer();

      enableEvents(AWTEvent.FOCUS_EVENT_MASK);
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
      enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
      setVisible(true);
   }

   @Override
   public final Dimension getPreferredSize() {
      return new Dimension(this.width,this.height);
   }
   @Override
   public final Dimension getMinimumSize() {
      return getPreferredSize();
   }

   @Override
   public final boolean isFocusable() {
      return(super.isFocusable());
   }
   /**
    * Moves both the selection and the top row down a page of nine and clamps them: with 30 labels,
    * selected 25 and firstRow 20, selected becomes 29 and firstRow 21, the last full page.
    */
   public final void pageDown() {
      selected=selected+visibleRows;
      firstRow=firstRow+visibleRows;
      if (selected >= labels.length) {
         selected=labels.length-1; 
      }
      if (firstRow+visibleRows >= labels.length) {
         firstRow=labels.length-visibleRows;
         if (firstRow<0) firstRow=0;
      }
      redrawBuffer();
      this.repaint();
   }   
   /**
    * Moves both up a page, stopping at the first row.
    */
   public final void pageUp() {
      selected=selected-visibleRows;
      firstRow=firstRow-visibleRows;
      if (selected<0) {
         selected=0;
      }
      if (firstRow<0) {
         firstRow=0;
      }
      redrawBuffer();
      this.repaint();
   }   
   /**
    * The top row scrolls by one only when the new selection falls below the visible rows, so the
    * selection stays in view.
    */
   public final void selectNext() {
      if (selected<labels.length-1) {
         selected++;
         if (selected >= firstRow+visibleCount) {
            firstRow++;
         }
         redrawBuffer();
         this.repaint();
      }
   }
   public final void selectPrevious() {
      if (selected>0) {
         selected--;        
         if (selected < firstRow) {
            firstRow--;
         }
         redrawBuffer();
         this.repaint();
      }
   }
   /**
    * Scrolls without moving the selection, stopping at row 0.
    */
   public final void scrollUp(int delta) {
      firstRow=firstRow-delta;
      if (firstRow<0) {
         firstRow=0;
      }    
      redrawBuffer();
      this.repaint();
   }
   @Override
   public final boolean requestFocus(boolean b) {
      return super.requestFocus(b);
   }
   @Override
   public final boolean 	requestFocusInWindow() {
      return super.requestFocusInWindow();
   }
   @Override
   public final void requestFocus() {
      super.requestFocus();
   }

   
   
   /**
    * Scrolls down, clamping so the last label stays at the bottom: with 30 labels, firstRow 18 and
    * delta 5, 18+9+5=32 exceeds 30, so firstRow becomes 21.
    */
   public final void scrollDown(int delta) {
      if (firstRow+visibleCount+delta<=labels.length) {
         firstRow=firstRow+delta;
      }
      else {
         firstRow=labels.length-visibleCount; 
      }
      redrawBuffer();
      this.repaint();
   }
   public final void setCaption(String s) {
   }


   /**
    * Redraws the visible rows, the scrollbar and the border into the offscreen image; each visible
    * index firstRow+row must exist in both labels and values.
    */
   public final void redrawBuffer() {
      boolean f1;
      if (buffer==null) {
         buffer = (BufferedImage) host.createImage(width, height);
      }
      bufferGraphics = buffer.getGraphics();
      canvasGraphics = (Graphics2D) bufferGraphics;
      state=1;
      canvasGraphics.setFont(host.context.app.mainFrame.listFont);

      //paint selection list
      int row = 0;
      // The entries checked in mode 1 are the non-empty parts of the host text between semicolons.
      String[] segs=host.textField.getText().split(";");
      // A scrollbar on the left (scrollSide 1) comes first, so the rows are drawn right of it.
      bufferGraphics.translate(scrollSide == 1 ? scrollbarWidth : 0, 0);
      for (row = 0; row < visibleCount; row++) {
         if (mode==1) {
            canvasGraphics.setColor(Color.white);
            bufferGraphics.fillRect(1, row*rowHeight, width-1-1-scrollbarWidth,rowHeight);

            f1 = false;
            for (int f=0; f<segs.length; f++) {
               if (segs[f].length()>0){
                  if (segs[f].equals(labels[firstRow+row]) ) {
                     f1 = true;
                  }
               }
            }
            canvasGraphics.setColor(Color.red);
            
            // The red fill marks a checked entry inside the box drawn next, 5 px square and 5 px
            // in from the row's left and top.
            if (f1==true) bufferGraphics.fillRect(rowHeight/3, row*rowHeight+rowHeight/3,rowHeight/3,rowHeight/3);            

            canvasGraphics.setColor(Color.BLACK);
            bufferGraphics.drawRect(rowHeight / 3, row * rowHeight + rowHeight / 3, rowHeight / 3, rowHeight / 3);


            //paint text
            canvasGraphics.setColor(Color.BLACK);
            bufferGraphics.drawString(""+labels[firstRow+row]+" "+values[firstRow+row],columnWidth+padding,row*rowHeight+textBaseline);
         }
         else {
            // Outside mode 1 the selected row is dark gray with white text across both columns.
            if (selected != row+firstRow)
               canvasGraphics.setColor(Color.white);
            else
               canvasGraphics.setColor(Color.DARK_GRAY);
            bufferGraphics.fillRect(1, row * rowHeight, columnWidth,rowHeight);
            bufferGraphics.fillRect(columnWidth+1,row*rowHeight,width-1-1-columnWidth-scrollbarWidth,rowHeight);
            if (selected != row+firstRow)
               canvasGraphics.setColor(Color.BLACK);
            else
               canvasGraphics.setColor(Color.white);
            //paint text
            bufferGraphics.drawString(""+labels[firstRow+row],padding,row*rowHeight+textBaseline);
            bufferGraphics.drawString(""+values[firstRow+row],columnWidth+padding,row*rowHeight+textBaseline);
         }
         canvasGraphics.setColor(Color.LIGHT_GRAY);        
         //paint cell borders
         bufferGraphics.drawRect(0, row * rowHeight, columnWidth,rowHeight);
         bufferGraphics.drawRect(columnWidth, row * rowHeight, width-1-columnWidth-scrollbarWidth,rowHeight);
      }
      bufferGraphics.translate(scrollSide == 1 ? -scrollbarWidth : 0, 0);

      if (scrollbarWidth!=0) {
         // With height 145 the track runs from 16 to 128; for 30 labels and firstRow 21 the thumb
         // spans 16+112*21/30=94 to 94+112*9/30=127.
         trackTop=scrollbarWidth-1;
         trackBottom=height-scrollbarWidth;
         thumbTop=trackTop+(trackBottom-trackTop)*firstRow/labels.length;
         thumbBottom=thumbTop+(trackBottom-trackTop)*visibleCount/labels.length;

         //paint scroll-track
         canvasGraphics.setColor(Color.LIGHT_GRAY);
         canvasGraphics.setColor(new Color(244,243,247));
         
         int scx=0;
         // The scrollbar sits at the left edge for scrollSide 1, otherwise against the right
         // border.
         if (scrollSide==1) scx=0; else scx=width-scrollbarWidth-1;
         bufferGraphics.fillRect(scx,trackTop,scrollbarWidth,thumbTop-trackTop);
         bufferGraphics.fillRect(scx,thumbBottom,scrollbarWidth,trackBottom-thumbBottom);
         
         //paint scroll buttons and thumb
         canvasGraphics.setColor(new Color(224,223,227));
         bufferGraphics.fillRect(scx,0,scrollbarWidth,scrollbarWidth-1);
         bufferGraphics.fillRect(scx,trackBottom,scrollbarWidth,scrollbarWidth-1);
         bufferGraphics.fillRect(scx,thumbTop,scrollbarWidth,thumbBottom-thumbTop);
         canvasGraphics.setColor(new Color(157,157,161));
         bufferGraphics.drawRect(scx,0,scrollbarWidth,scrollbarWidth-1);
         bufferGraphics.drawRect(scx,trackBottom,scrollbarWidth,scrollbarWidth-1);

         // Triangle for the up button, apex at y 5 and base at scrollbarWidth-5; the apex point is
         // listed twice to make four points.
         int[] xPoints={scx+scrollbarWidth/2,scx+scrollbarWidth/2,scx+scrollbarWidth/2+5,scx+scrollbarWidth/2-5};
         int[] yPoints={5,5,scrollbarWidth-5,scrollbarWidth-5};
         bufferGraphics.fillPolygon(xPoints,yPoints,xPoints.length);

         // The same triangle turned over for the down button at the bottom.
         int[] xPoints2={scx+scrollbarWidth/2,scx+scrollbarWidth/2,scx+scrollbarWidth/2+5,scx+scrollbarWidth/2-5};
         int[] yPoints2={trackBottom+scrollbarWidth-5,trackBottom+scrollbarWidth-5,trackBottom+5,trackBottom+5};
         bufferGraphics.fillPolygon(xPoints2,yPoints2,xPoints2.length);
         bufferGraphics.drawRect(scx,thumbTop,scrollbarWidth,thumbBottom-thumbTop);
      }
      //paint outer border
      canvasGraphics.setColor(new Color(157,157,161));
      bufferGraphics.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
   
      state=2;
   }

   @Override
   public final void paint(Graphics graphics) {
      // Since redrawBuffer ends with state 2, the buffer is drawn on the first paint too.
      if (state != 2) {
         redrawBuffer();
      }
      if (state == 2) {
         Graphics2D g2 = (Graphics2D) graphics;
         g2.drawImage(buffer, 0, 0, this);
         long a=System.currentTimeMillis();
      }
   }



   /**
    * Takes focus once shown, so keys reach the list and a later focus loss can close it.
    */
   @Override
   protected final void processComponentEvent(ComponentEvent e) {
      if (e.getID() == ComponentEvent.COMPONENT_SHOWN) {
         requestFocus();
      }
      super.processComponentEvent(e);
   }
   @Override
   protected final void processFocusEvent(FocusEvent e) {
      if (e.getID() == FocusEvent.FOCUS_GAINED) {
         this.repaint();
      }
      else
      if (e.getID() == FocusEvent.FOCUS_LOST) {
         host.hidePopup(1);
      }        
      super.processFocusEvent(e);
   }
   @Override
   protected final void processMouseMotionEvent(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      int row = 0;

      if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
         // A drag counts as scrollbar dragging only while the pointer is over the scrollbar column
         // and between its two buttons.
         if ( (x >= width - scrollbarWidth || scrollSide != 0) &&
             (x <= scrollbarWidth || scrollSide != 1) && y > scrollbarWidth && y < height - scrollbarWidth) {

            // Converts drag distance to rows: 20 px with 30 labels and height 145 gives
            // 20*30/111=5 rows; dragY moves only after a scroll, so short moves add up until they
            // reach a row.
            int len = (y - dragY) * labels.length / (getHeight() - 2 * scrollbarWidth);
            if (len < 0) {
               scrollUp(len * -1);
               dragY = y;
            }
            if (len > 0) {
               scrollDown(len);
               dragY = y;
            }
         }
      }

      // Any motion over the list area, drag or plain move, selects the row under the pointer,
      // clamped to the last label.
      row = y / rowHeight;
      row += firstRow;
      if (row > labels.length - 1) {
         row = labels.length - 1;
      }
      if ( (x < width - scrollbarWidth && scrollSide == 0) ||
          (x > scrollbarWidth && scrollSide == 1)) {
         if (row != selected) {
            selected = row;
            redrawBuffer();
            this.repaint();

         }
      }
   }
   @Override
   protected final void processMouseWheelEvent(MouseWheelEvent e) {
      if (e.getID() == MouseEvent.MOUSE_WHEEL) {
         // Negative rotation scrolls up, positive scrolls down by the same number of rows.
         int rot = e.getWheelRotation();
         if (rot < 0) {
            scrollUp(rot * -1);
         }
         else {
            scrollDown(rot);
         }
      }
   }
   @Override
   protected final void processMouseEvent(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      if (e.getID() == MouseEvent.MOUSE_EXITED) {
         host.hidePopup(1);
      }
      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
         // Stores the press height as the start of a possible scrollbar drag.
         dragY = y;
         requestFocus();
         // Presses with Shift or Meta held do nothing more.
         if (! (e.isShiftDown() || e.isMetaDown())) {
            if ( (x < width - scrollbarWidth && scrollSide == 0) ||
                (x > scrollbarWidth && scrollSide == 1)) {

               if (mode==1) {                  
                  // In mode 1 only a click in the check column, right of a left scrollbar, acts.
                  // Hovering has already selected the row under the pointer.
                  if (x - (scrollSide == 1 ? scrollbarWidth : 0) < columnWidth)  {  
                     host.removeSelectedItem(selected,0);
                     redrawBuffer();               
                  }
               }
               else
                  host.selectItem(selected,1);
            }
            else if (y < scrollbarWidth) {
               scrollUp(1);
            }
            else if (y > height - scrollbarWidth) {
               scrollDown(1);
            }
            else if (y < thumbTop || y > thumbBottom) {
               // A track click outside the thumb scrolls about to the clicked point, less half a
               // page: y 40, thumbTop 16, 30 labels and height 145 give 24*30/111=6, minus 4, so
               // two rows down.
               int len = (int) (((double) y - thumbTop) *
                                labels.length / (getHeight() - 2.0 * scrollbarWidth)) -
                   visibleCount / 2;
               if (len < 0) {
                  scrollUp(len * -1);
               }
               if (len > 0) {
                  scrollDown(len);
               }
            }
         }
      }
      super.processMouseEvent(e);
   }
   
   @Override
   protected final void processKeyEvent(KeyEvent e) {
      // Keys act on release.
      if (e.getID() == KeyEvent.KEY_RELEASED) {
         System.out.println("Code:"+e.getKeyCode());
         // Page keys and arrows move the selection, Enter hands the selected row to the host and
         // Escape closes the popup.
         switch(e.getKeyCode()) {
            case KeyEvent.VK_PAGE_UP: this.pageUp();break;
            case KeyEvent.VK_PAGE_DOWN: this.pageDown();break;
            case KeyEvent.VK_UP: this.selectPrevious();break;
            case KeyEvent.VK_DOWN: this.selectNext();break;
            case KeyEvent.VK_ENTER: host.selectItem(selected,1);break;
            case KeyEvent.VK_ESCAPE: host.hidePopup(1);break;
            default: break;
         }
      }
      super.processKeyEvent(e);
   }
  


}

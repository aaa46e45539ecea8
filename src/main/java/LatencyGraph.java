/*
 * Plots a ring buffer of long samples as small squares, oldest at the left, and reads the newest
 * slot from the session resources' ringIndex on every paint. The vertical scale runs from the
 * smallest sample, never above zero, to the largest, never below zero. Entries of -999 mark empty
 * slots: they are left out of the scale and the average, and are plotted at zero. Over the plot it
 * draws a zero line, a line at a running average, the footer and the maximum.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;

class LatencyGraph extends JComponent {
   private int mode;
   private JDesktopPane desktop;
   private int paintCount=0;
   private String unit;
   private Color lineColor;
   private long samples[];
   
   private String header;
   private String footer;
   private StatisticsFrame context;

   public LatencyGraph(int mode,StatisticsFrame context,String unit,Color lineColor,long samples[],String header,String footer) {
      this.mode=mode;

      setFocusable(false); 
      setEnabled(false);
      setOpaque(true);
      this.context=context;
      this.header=header;
      this.footer=footer;
      this.samples=samples;
      this.lineColor=lineColor;      
      this.unit=unit;
   }

   public final void paint(Graphics graphics) {
      paintCount++;      
      int mark=0;
      // The slot at this index is drawn last, at the right edge; it must lie inside samples, or
      // the second loop runs past the end.
      mark=context.owner.session.resources.ringIndex;

      Graphics2D g2=(Graphics2D)graphics;
      Rectangle bounds=getBounds();
      int lof=20;
      int mx=bounds.height-1;
      int x_right=bounds.width-1;

      Font f = new Font("Arial",Font.PLAIN,10);
      g2.setFont(f);


      g2.setColor(Color.WHITE);
      g2.fillRect(0,0,x_right,mx);
      g2.setColor(Color.BLACK);
      g2.drawRect(0,0,x_right,mx);

      //find highest and lowest value to scale graph with*********************
      long min=0;
      long max=0;
      long average=0;
      int y=0;
      int e=0;
      // Both bounds start at 0, so a graph of only positive samples still has its floor at zero.
      for (int i=0; i != samples.length;i++ ) {
         if (max < samples[i]) {
            max = samples[i];
         }
         if (samples[i] != -999) {
            if (min > samples[i]) {
               min = samples[i];
            }
         }
      }
      // Skips plotting when the range is zero, e.g. when all samples are 0, because every y
      // mapping divides by max-min.
      if (max-min > 0) {
         int litem=0;

         // Maps a value to y, max at lof and min at mx-lof. With mx=119, min=0, max=100, the value 50
         // gives 20+79*50/100=59. Here the value is 0, which gives the zero line.
         int nzero=lof+(int)((mx-2*lof)*(max-min-litem)/(max-min));
         g2.setColor(Color.GRAY);
         g2.drawLine(x_right-x_right+5,nzero,x_right-x_right+x_right-5,nzero);
         g2.drawLine(5,5,5,nzero);

         g2.drawLine(5,15,15,15);
         average=0;
         // Each valid sample is averaged with the running value, so later samples weigh more: 0,
         // 10, 20 give 0, 5, 12.
         for (int i=0; i != samples.length;i++ ) {
            if (samples[i] != -999) {
               average=(average+samples[i])/2;
            }
         }
         nzero=lof+(int)((mx-2*lof)*(max-min-average)/(max-min));

         g2.drawString(" "+average+" "+unit+" (median)",x_right-150,nzero-10);
         g2.setColor(Color.LIGHT_GRAY);
         g2.drawLine(5,nzero,x_right-5,nzero);

         //paint everything************************
         g2.setColor(Color.LIGHT_GRAY);
         int column=0;
         // 0: no valid sample yet, 1: first valid sample found, 2: line color applied
         int colorState=0;
         // Slots after the mark are older and fill the left part; squares stay light gray until
         // the first valid sample switches to the line color.
         for (int i = mark+1; i < samples.length; i++) {
            long value = samples[i];
            if (value != -999) {
               if (colorState == 0) {
                  colorState = 1;
               }
               average = (average + value) / 2;
            } else {
               value = 0;
            }
            if (colorState == 1) {
               colorState = 2;
               g2.setColor(lineColor);
            }
            y = lof + (int) ((mx - 2 * lof) * (max - min - value) / (max - min));
            // The columns spread across the width minus a 5 px margin on each side: with x_right
            // 210 and 100 samples, column 50 lands at 200*50/100+4=104.
            g2.drawRect( (x_right - 10) * column / samples.length + 5 - 1, y - 1, 2, 2);
            column++;
         }


         g2.setColor(lineColor);
         // The slots up to and including the mark continue the same column count, so the newest
         // sample ends up rightmost.
         for (int i=0; i<=mark; i++) {
            long value=samples[i];
            if (value != -999) average=(average+value)/2; else value=0;
            
            y=lof+(int)((mx-2*lof)*(max-min-value)/(max-min));              
            g2.drawRect((x_right-10)*column/samples.length+5-1,y-1,2,2); 
            column++;           
         }         
      }

      g2.setColor(Color.GRAY);
      g2.drawString(""+footer,25,mx-5);
      g2.drawString(""+max+""+unit+" (max)",17,18);      
   }
}

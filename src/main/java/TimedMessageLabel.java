/*
 * Label that paints its message in a yellow box with a dark gray border. It schedules a
 * HideWindowTask three seconds after creation on its own java.util.Timer, whose tasks run on that
 * timer's thread and not on the Swing event thread.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Timer;

import javax.swing.JLabel;

public class TimedMessageLabel extends JLabel
{
 private String message;
 private int width;
 private int height;
 Timer hideTimer;
 private Font font;
 
 public TimedMessageLabel(Font font,String s, int x, int y, int w, int h) {
   this.font=font;
   this.message=s;
   this.width=w;
   this.height=h;
   // The real size is 17 pixels taller than the height that paint and the size getters use.
   this.setSize(this.width, this.height+17);
   this.setLocation(x,y);
   this.setVisible(true);
   // Hide the message after three seconds
   this.hideTimer=new Timer();
   this.hideTimer.schedule(new HideWindowTask(this,this), 3000);
   this.setVisible(true);
   
 }
 
 
 public final Dimension getPreferredSize() {
 	return new Dimension(this.width,this.height);
 }
 public final Dimension getMinimumSize() {
 	return new Dimension(this.width,this.height);
 	}



 public final boolean requestFocus(boolean flag) {
	   return super.requestFocus(flag);
}
public final boolean requestFocusInWindow() {
	   return super.requestFocusInWindow();
	   }
public final void requestFocus() {
	 super.requestFocus();

}
public final boolean isFocusable() {
     return super.isFocusable();
}
 
 public final void paint(Graphics g) {
	 Graphics2D g2 = (Graphics2D) (g);
	 g2.setColor(Color.YELLOW);
	 g2.fillRect(0, 0,this.width-1,this.height-1 );

	 g2.setColor(Color.DARK_GRAY);
	 g2.drawRect(0, 0,this.width-1,this.height-1 );

	 g2.setFont(font);
	 g2.setColor(Color.DARK_GRAY);
	 // The message baseline sits at y=15, ten pixels in from the left edge.
	 g2.drawString(this.message, 10, 15);
 }
   
}

/*
 * AWT frame titled with the given message, sized 300 by 300 at (10,10), that paints one fixed
 * string at (120,60).
 */
import java.awt.Frame;
import java.awt.Graphics;

public class MessageFrame extends Frame
{
  public MessageFrame(Frame parent,String nachricht,boolean p2)
  {
    super(nachricht);
    setSize(300,300);
    setLocation(10,10);
    repaint(10L);
  }
  public void paint(Graphics graphics)
  {
    graphics.drawString("\"Maja, wo bist du?\" (Mittermeier)",120,60);
  }
}

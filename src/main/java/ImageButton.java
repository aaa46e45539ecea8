import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class ImageButton extends Button
{
MESOLOAD handler;
Image image;
int commandId;
int hovered; //mouse is over the button
int armed=0; //mouse button is held down

/**
 * Keys are forwarded only on release, with their character.
 */
protected void processKeyEvent(KeyEvent event) {
    //wait until the key is released
    if (event.getID()==KeyEvent.KEY_RELEASED)
    {char c=event.getKeyChar();
	handler.handleKey(commandId,0,c);
	}
    super.processKeyEvent(event);
}

protected void processMouseEvent(MouseEvent event) {
    if (event.getID()==MouseEvent.MOUSE_CLICKED) {}
    // hovered marks hover and draws the orange frame; armed tracks the held button.
    if (event.getID() == MouseEvent.MOUSE_ENTERED ) {hovered=1;armed=0;repaint();}
    if (event.getID() == MouseEvent.MOUSE_EXITED ) {hovered=0;armed=0;repaint();}
    if (event.getID() == MouseEvent.MOUSE_PRESSED ) {armed=1;}
    // Only a left-button release on the button it was pressed on fires the command, as mode 1 with
    // character 0; leaving the button while it is held cancels.
    if (event.getID() == MouseEvent.MOUSE_RELEASED && event.getButton()==MouseEvent.BUTTON1 && armed==1) { armed=0; handler.handleKey(commandId,1,(char)0);}
    if (event.getID()==MouseEvent.MOUSE_CLICKED) {}
    super.processMouseEvent(event);
}

public final void paint(Graphics g)
{
   Graphics2D g2d = (Graphics2D) g  ;
  if (image==null)
  {System.out.println("Err. b16: Das Image konnte nicht geladen werden");}
 else
 {g2d.drawImage(image,7,6, null);
 }

 if (this.hasFocus())
 { g2d.setColor(Color.DARK_GRAY);
   g2d.drawRect(1, 1, 27, 27);
  }

  if (hovered==1)
  {
    g2d.setColor(Color.ORANGE);
    g2d.drawRect(2, 2, 26, 26);
  }
  else
  { // the background colour wipes the frame when the pointer has left
    g2d.setColor(getBackground());
    g2d.drawRect(2, 2, 26, 26);
  }
  super.paint(g);
}

    public ImageButton(MESOLOAD handler, Image image,int commandId) {
        hovered=0;
        this.commandId=commandId;
        this.handler=handler;
        this.image=image;
        // Without these masks, the process methods get no events unless a listener is added.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

}

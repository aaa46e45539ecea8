/*
 * Small 15-pixel label that draws a maximize or restore symbol for its owning grid panel. A full
 * left click on it toggles that panel's maximized state.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class MaximizeIcon extends JLabel
{
	private int version=80010001;
	public  final int getVersion() {
		return this.version;
	}
	
	private int pressState=0;
	private ScrollGridPanel owner;
	/**
	 * Only the width is read, so the symbol assumes a square label, and with no owner nothing is
	 * drawn. At width 15 the maximize form is a 9-pixel dark square with a 5-pixel light center.
	 */
	public final void paint(Graphics g)	{
		  Graphics2D g2 = (Graphics2D)g;
		  int w=this.getWidth();
		  this.getHeight();
		  if (owner!=null) {
		  if (owner.maximized==0) {
				  g2.setColor(new Color(55,55,55));
				  g2.fillRect(3, 3,w-2*3,w-2*3);
				  g2.drawRect(3,3,w-2*3,w-2*3);
				  g2.setColor(new Color(225,225,225));
				  g2.fillRect(5,5,w-2*3-2-2,w-2*3-2-2);
				  g2.drawRect(5,5,w-2*3-2-2,w-2*3-2-2);
		  } else {
		  // Two overlapping frames for the restore symbol
		  for (int i = 0; i<=1; i++){
		  // The restore form is two 6-pixel squares with 2-pixel centers, the second shifted 3
		  // pixels down and to the right.
		  g2.setColor(new Color(55,55,55));
		  g2.fillRect(3+i*3, 3+i*3,w-2*3-3,w-2*3-3);
		  g2.drawRect(3+i*3,3+i*3,w-2*3-3,w-2*3-3);
		  g2.setColor(new Color(225,225,225));
		  g2.fillRect(5+i*3,5+i*3,w-2*3-2-2-3,w-2*3-2-2-3);
		  g2.drawRect(5+i*3,5+i*3,w-2*3-2-2-3,w-2*3-2-2-3);
		  }}}
				}	
	
 		public MaximizeIcon(ScrollGridPanel owner) {
		this.owner=owner;

		this.setFocusTraversalKeysEnabled(false);
		
		this.setVisible(true);
		this.setSize(15, 15);
		
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		this.setEnabled(false);
		this.setFocusable(false);


	}
 	     
	
	protected final void processMouseEvent(MouseEvent event) {
		if (event.getID() == MouseEvent.MOUSE_ENTERED) this.pressState=0;

		if (event.getID() == MouseEvent.MOUSE_EXITED) this.pressState=0;

		if ((event.getID() == MouseEvent.MOUSE_PRESSED) && (event.getButton() == MouseEvent.BUTTON1)) {

			pressState=1;
			}
		// The release toggles only after a left press on the icon with no exit in between, because
		// entering or leaving resets pressState.
		if ((event.getID() == MouseEvent.MOUSE_RELEASED) && (pressState != 0) && (event.getButton() == MouseEvent.BUTTON1)) {
			pressState=0;
			System.out.println("Zuer!!! Mach mich Maxi");
			owner.toggleMaximized();
					}	
		super.processMouseEvent(event);
	};

	protected  final void processMouseMotionEvent(MouseEvent event) {
		 super.processMouseMotionEvent(event);
	};
}

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class FrameDesktop extends JDesktopPane implements MouseListener, ComponentListener {
	/**
	 * Lower z-order means nearer the front, so the search picks the frontmost ClientContext.
	 * Frames of subclasses are skipped because the class must match exactly. Does nothing if there
	 * is none.
	 */
	public final void raiseFirstFrame() {

		ClientContext frontFrame;
		int prio=999999; int frontIndex = -1;
		
		JInternalFrame[] frames = getAllFrames();
		
		for (int i = 0; i < frames.length; i++) {			
			if (frames[i].getClass() == ClientContext.class) {			    
			  if (prio > getComponentZOrder(frames[i])) {
			    prio = getComponentZOrder(frames[i]);
			    frontIndex = i;	  
			  }
			}
		}

		if (frontIndex != -1) {
		 frontFrame = (ClientContext)frames[frontIndex];
		 
		   frontFrame.moveToFront();
		   try {
		    frontFrame.setSelected(true);
		   }
		   catch (Exception ex) {
		    System.out.println("########setSelected(true)-> FAILED"+ex.getMessage());
		   }

	        frontFrame.activate();		 
		   
		}

	}
	int focusIndex = 0;
	private MainFrame controller;

	public FrameDesktop(MainFrame inController) {
		super();
		controller = inController;
		addMouseListener(this);
	}

	/**
	 * Returns the first selected ClientContext, or null if none is selected.
	 */
	public final ClientContext findSelectedFrame() {
		
		JInternalFrame[] frames = getAllFrames();
		for (int i = 0; i < frames.length; i++) {			
			if (frames[i].getClass() == ClientContext.class) {
			  ClientContext clientFrame = (ClientContext)frames[i];
			  if (clientFrame.isSelected()) return clientFrame;
			}
		}

		return null;
		
	}
	
	 public final void setFramesVisible(int inPanelID, boolean visible) {
	 

		JInternalFrame[] frames = getAllFrames();
		

		for (int i = 0; i < frames.length; i++) {			
			if (frames[i].getClass() == ClientContext.class) {			    
			    ClientContext frame = (ClientContext)frames[i];
			    
			    // Only frames of this panel in the active context are touched.
			    if (frame.panelId == inPanelID && frame.contextId == controller.activeContextId) {
			       if (visible) {
			    	   
			    	   int result = controller.getFrameFocusMode(frame.panelId, frame.contextId);
			    	   // Frames not in focus mode 1 are made non-focusable before showing, so
			    	   // showing them does not take focus. Hiding does not undo this.
			    	   if (result != 1) {
	            			 frames[i].setFocusable(false);
	            			 frames[i].setRequestFocusEnabled(false);
			    	   }
			    	   
			    	   frames[i].setVisible(visible);
			    	    if (result == 1) {
	        			   frames[i].moveToFront();
	        			   try {
	        			    frames[i].setSelected(true);
	        			   }
	        			   catch (PropertyVetoException px) {
	        			    System.out.println("########setSelected(true)-> FAILED"+px.getMessage());
	        			   }
	        			   
	        			   frame.activate();
			    	    }

			    	   
			       }
			       else frames[i].setVisible(visible);
			       
			    }
			}
		}

	}

	public final void mouseClicked(MouseEvent e) {
	}
	public final void mouseEntered(MouseEvent e) {
	}
	public final void mouseExited(MouseEvent e) {
	}
	public final void mousePressed(MouseEvent e) {
	}
	public final void mouseReleased(MouseEvent e) {
	}

	/**
	 * The server lays its windows out on this desktop: a new size goes to it as request 1007,
	 * which SenderThread sends 500 ms after the last change.
	 */
	public final void componentResized(ComponentEvent e) {
		controller.resizeText = "1007\u0001" + SessionState.sessionId + "\u0001" + getWidth() + "\u0001" + getHeight() + "\u0001";
		controller.resizeTime = System.currentTimeMillis();
	}
	public final void componentMoved(ComponentEvent e) {
	}
	public final void componentShown(ComponentEvent e) {
	}
	public final void componentHidden(ComponentEvent e) {
	}
}

/*
 * Shows a thin bar that the user drags with the left mouse button inside its owner, and reports
 * where it was dropped. The constructor picks the axis from the bar's shape, and constrainLocation
 * then accepts moves along that axis only, inside margins taken from the owner's size.
 * mouseDragged moves the bar and sets the dragging flag that paint and mouseReleased read;
 * mouseReleased sends one request with the window id, field id and grid position, then clears the
 * flag. The userHidden flag lets a hide chosen through setUserVisible outlast later
 * setVisible(true) calls.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
class DraggableSplitter extends JComponent implements MouseMotionListener, MouseListener
{
	private int version=80010001;
	public final int getVersion(){ return version;}
	
	private ClientContext owner;		// Container
	private int fieldId;
	private int windowId;
    
	private int vertical;
	/**
	 * Set to 1 by a left-button drag and back to 0 by the next release; paint draws the drag look,
	 * and mouseReleased sends a position, only while it is 1.
	 */
	private int dragging;
	
	public int userHidden=0;
	
	/**
	 * With hide==1 the choice is stored: userHidden becomes 1 exactly when visible is false, else
	 * 0. Any other hide value leaves the flag alone and sets visibility directly, skipping the
	 * check in setVisible.
	 */
	public void setUserVisible(boolean visible, int hide)
	{
		if (hide==1)
		{
			userHidden=0;
			if (visible==false) 
			{ visible=false; userHidden=1; }
		}
		super.setVisible(visible);
	}
	
	/**
	 * A show request becomes a hide while userHidden is 1, so after setUserVisible(false,1) a
	 * setVisible(true) keeps the bar hidden.
	 */
	public void setVisible(boolean visible)
	{
		boolean visible2=false;
		if (userHidden==0) visible2 = visible;
		super.setVisible(visible2);
		
	}
	
	 
	private int 	pressX=0,pressY=0;
	
	// ---------------------------------------------------------------------------------------
	//    P  A  I  N  T 
	// --------------------------------------------------------------------------------------
	public final void paint (Graphics gg) 
	{
		int w1=this.getWidth();
		int h1=this.getHeight();

		Graphics2D g = (Graphics2D) gg;
	   	      	    
	    //draw border
	    if (dragging==1)
	    {
	    	if (vertical==0)
	    	{
	    		g.setColor(Color.LIGHT_GRAY);
	    		g.fillRect( 0,3+3+1,w1-3,5);
	    		g.drawRect( 0,3+3+1,w1-3,5);
	    	}
	        else
	    	{   
	    		g.setColor(Color.LIGHT_GRAY);
	    		g.fillRect( 0,0,5,h1-1);
	        }
	    }
	    else
	    {
	    		
	    	if (vertical==0)
	    	{
		    	g.setColor(Color.WHITE);
		    	g.drawLine(0,5,w1-3,5);
		    	g.drawLine(0,5,0,5);
		        g.setColor(Color.DARK_GRAY);
		        g.drawLine(w1-3,5,w1-3,5+5);
		        g.drawLine(0,5+5,w1-3,5+5);
	    	}
	        else
	    	{   
	        	g.setColor(Color.WHITE);
	            	g.drawLine( 0,0,5,0);
	        	g.drawLine( 0,0,0,h1-1);
	            	g.setColor(Color.DARK_GRAY);
	        	g.drawLine( 5,0,5,h1-1);
	        	g.drawLine( 0,h1-1,5,h1-1);
	        }
	    }
	}
	
	public DraggableSplitter(int kind, int fieldId, int windowId, int unused, ClientContext owner, String caption, int x, int y , int width, int height,int keyMode,int hidden) 
	{
	    super();
	    this.fieldId=fieldId;
	    this.windowId=windowId;
	    this.owner=owner;
	    vertical=0;
	    if (width<height) vertical=1;
	    //set position info
	    this.setLocation( x,y);
	    //set real pixel-based size
	    this.setSize( width,height);
	    //--
	    this.setBorder(null);
	    addMouseListener(this); //start calls
	    addMouseMotionListener(this);
	    this.setFocusTraversalKeysEnabled(false);
	    this.setOpaque(false);
	    if (hidden!=0) this.setVisible(false);
	    
	}
	public final boolean requestFocus(boolean temporary)  { return super.requestFocus(temporary); }
	
	public final boolean requestFocusInWindow() { return super.requestFocusInWindow(); }    
	
	public final void requestFocus() { super.requestFocus(); }
	
	public final void constrainLocation(int newX,int newY)
	{
		// A coordinate outside the margins is ignored, not clamped: with an owner 500 high, newY
		// 490 is not below 485, so the bar stays put.
		if (vertical!=0)
		{
		    if (newX>5 && newX<owner.getWidth()-15 )
			this.setLocation( newX, this.getY());
		}
		else
		{
		    if (newY>35 && newY<owner.getHeight()-15)
			this.setLocation( this.getX(), newY);
		}
	}
	
	// ---------------------------------------------------------------------------------------
    //  S  E  N  D    M E S S A G E 
	// ---------------------------------------------------------------------------------------
	public final void mouseMoved(MouseEvent e) 
	{
	}
    
	//only for left pressed state
	public final void mouseDragged(MouseEvent e) 
	{
		if (!SwingUtilities.isLeftMouseButton(e))	return ;
	     
		int mx=0,my=0;
		
		// Event points are relative to the bar, so adding the bar's position gives owner
		// coordinates; my also subtracts half the height to keep the pointer at the bar's middle.
		// Example: bar at y 100, height 10, pointer at 8 gives my = 103. A vertical bar uses only
		// mx.
		mx = this.getX() + e.getX();
		my = this.getY() + e.getY() - getHeight()/2;
		
	    //handle Drag
	    constrainLocation(mx,my);
	    dragging=1;
		if (vertical==0)
		{
			this.owner.app.mainFrame.setCursorState(0,this,8,0);
		}
		else
		{
			this.owner.app.mainFrame.setCursorState(0,this,9,0);
		}
	    
	}
    
	public final void mouseClicked(MouseEvent e){}
	//handle start drag
	public final void mousePressed(MouseEvent e)
	{ 
		if (!SwingUtilities.isLeftMouseButton(e))	return ;
	    pressX=this.getX();
	    pressY=this.getY();
	}
    
	//handle stop drag
	public final void mouseReleased(MouseEvent e)  
	{ 
		//sendMessage
	    if ( dragging!=0 && SwingUtilities.isLeftMouseButton(e))
	    {	
			    // Fields are joined with char 1: the code 156, session id, window id, field id,
			    // five zero fields, then x and y in grid units.
			    String CPS="156"+(char)1;
			    CPS=CPS+SessionState.sessionId+(char)1; 
				CPS=CPS+ this.windowId+(char)1;
				CPS=CPS+ this.fieldId+(char)1;
			    
				CPS=CPS+"0"+(char)1;
				CPS=CPS+"0"+(char)1;
				CPS=CPS+"0"+(char)1;
				CPS=CPS+"0"+(char)1;
				CPS=CPS+"0"+(char)1;
				// the new position in grid units
				CPS=CPS+(getX()/this.owner.app.mainFrame.unitWidth)+(char)1;
				// Integer division truncates, then one is taken off y: getY 100 with unitHeight 20
				// sends 4.
				CPS=CPS+ ((getY()/this.owner.app.mainFrame.unitHeight)-1) +(char)1;

			    this.owner.app.sendRequest(0,0
			    		,0,0
			    		,null
			    		,0, 1,
			    		CPS // the pregenerated request
			    		,windowId,fieldId
			    		,0
			    		,0,fieldId
			    		,0,0
			    		,156
			    		,""
			    		,""
			    		,""
			    		);
	    }
	    dragging=0;
	}
    
	public final void mouseExited(MouseEvent e)  
	{
		this.owner.app.mainFrame.setCursorState(0,this,0,0);
	}
	public final void mouseEntered(MouseEvent e) 
	{
		
		if (vertical==0)
			this.owner.app.mainFrame.setCursorState(0,this,8,0);
		else
			this.owner.app.mainFrame.setCursorState(0,this,9,0);
	}
    
}

/*
 * Tab strip for the main frame. paint draws one tab per entry in the owner's titles, with tab
 * widths taken from the parallel widths array. A release after a press selects a tab by x
 * position, stores it in owner.selectedTab and calls owner.refresh(). Both methods skip null or
 * one-character titles and count tabs from 1, so the ids they use match.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class RulerBar extends JComponent
{
	private int version = 80010001;

	public final int getVersion() {
		return this.version;
	}

	private int mouseState = 0;
	int offset = 0;
	private int lastIndex = 0;
	private TextAreaFrame model;
	private MainFrame owner;

	public RulerBar(MainFrame owner) {
		this.owner = owner;
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		this.setLocation(0, 0);
		this.setSize(600, 20);
	}

	protected final void processMouseEvent(MouseEvent event) {
		// With no count, clicks are dropped, including the default mouse handling.
		if (owner.count == 0)	return;
		

		if (event.getID() == MouseEvent.MOUSE_PRESSED) this.mouseState = 1;
		// A release counts only after a press on this component, and mouseState is cleared on
		// every release.
		if (event.getID() == MouseEvent.MOUSE_RELEASED) {
		if ( this.mouseState == 1 ) {
			// Select the tab whose area contains the click position
			int selected = 1;
			int pos=0;
			int id=0;
			int mX=event.getX();
			// Picks the 1-based tab whose left edge lies left of the click. With widths {50, 60}
			// and gap 4 the edges are 0 and 54, so x=30 picks 1, x=60 picks 2, and clicks past the
			// end pick the last tab. Titles that paint skips are skipped here too.
			for (int i=0; i<owner.widths.length;i++) {
				if (owner.titles[i] == null || owner.titles[i].length()<=1) continue;
				id++;
		    	if (pos<mX) selected=id;
		    	pos=pos+owner.widths[i]+gap;
			}
			if (selected<=owner.widths.length) {
				owner.selectedTab=selected;
				owner.refresh();
			}
			
		}
		  		this.mouseState = 0;	
		  	}
		
		super.processMouseEvent(event);
	};

	protected final void processMouseMotionEvent(MouseEvent event) {
		super.processMouseMotionEvent(event);
	};

	public final void setCaption(String bName) {
	}

	int gap=4;
	public final void paint(Graphics g) {
		int loc = 1;
		int id = 1;
		int titleHeight=19;
		Color blue = Color.decode("#2B579A");
		Color gray = Color.decode("#E1E1E1");
		Color red = Color.decode("#823B60");

		// widths must be at least as long as titles, and when count is 0 only the first title is
		// considered.
		int limit=owner.titles.length;
		if (owner.count==0) limit=1;
		for (int i=0; i<limit;i++) {
			if (owner.titles[i] == null) continue;
			if (owner.titles[i].length()<=1) continue;
			// The first title is a filled blue tab with white text, and the others get red text.
			if (i==0) {
			g.setColor(blue);
			g.drawRect(loc, 1, owner.widths[i], titleHeight-1);
			g.fillRect(loc, 1, owner.widths[i], titleHeight-1);

			}
			// The selected tab gets a gray outline on its left, top and right sides. Other tabs
			// get only the base line under them and the gap.
			if (owner.selectedTab == id) {
		      g.setColor(gray);
		      g.drawLine(loc, titleHeight, loc, 1);
		      g.drawLine(loc, 1, loc+owner.widths[i], 1);
		      g.drawLine(loc+owner.widths[i], 1,  loc+owner.widths[i], titleHeight);
		      g.drawLine(loc+owner.widths[i], titleHeight, loc+owner.widths[i]+gap,  titleHeight);
			} else {
		      g.setColor(gray);
		      g.drawLine(loc, titleHeight, loc+owner.widths[i]+gap, titleHeight);

			}

	      g.setFont(owner.font);
	      if (i==0) {
	    	  g.setColor(Color.WHITE);
	      } else {
	      g.setColor(red);}
	      g.drawString(owner.titles[i], loc+15, 15);
	      loc=loc+owner.widths[i]+gap;
	      id=id+1;

		}
		
		g.setColor(gray);
	    // Continues the base line from the last tab to the right edge.
	    g.drawLine(loc, titleHeight, this.getWidth(), titleHeight);

	}

}

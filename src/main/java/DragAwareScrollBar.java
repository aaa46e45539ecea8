/*
 * Scroll bar that defers value changes while the mouse is held: during a press setValue only
 * records the value, and the release applies the last one recorded.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JScrollBar;

class DragAwareScrollBar extends JScrollBar implements MouseListener {

	int dragging;
	int lastValue = 0;

	public DragAwareScrollBar() {
		addMouseListener(this);
		setUnitIncrement(10);
		// Height is 0 before the bar is sized, so the 250 floor applies and the block increment is
		// 125.
		int t = this.getHeight();
		if(t<250){
			t = 250;
		}
		setBlockIncrement(t/2);
	}

	
	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {
		dragging = 1;
		lastValue = getValue();
	}

	public void mouseReleased(MouseEvent e) {
		// apply the value that was set while dragging
		if(dragging==1){
	    super.setValue(lastValue);
		}
		dragging = 0;
	}


	@Override
	public void setValue(int arg0) {
		lastValue = arg0;
		if(dragging!=1){
		super.setValue(arg0);
		}
	}

}

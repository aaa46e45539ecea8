/*
 * Mouse listener that, on a click, sets the ZOOM_FACTOR property of the toolbar's current editor
 * document back to 1.0 and repaints the editor.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ZoomResetListener implements MouseListener {
	
			final RtfToolbar owner;

			ZoomResetListener(RtfToolbar rtfToolbar) {
				owner = rtfToolbar;
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Nothing happens while the toolbar's editorPane is null, for example before
				// CaretTrackingLabel records one; any exception while setting the property only
				// prints a message.
				if (owner.editorPane != null) {
		    		try{
		        		Double newZoom = 1.00;
		        		owner.editorPane.getDocument().putProperty("ZOOM_FACTOR", newZoom);
		    			owner.editorPane.repaint();
		    		}catch (Exception err){
		    			System.out.println("refpane.getDocument().putProperty(ZOOM_FACTOR);");
		    		}
		        }
			}
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}
			@Override
			public void mouseReleased(MouseEvent e) {
			}
		}

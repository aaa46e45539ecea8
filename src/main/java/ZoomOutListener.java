/*
 * Mouse listener that, on a click, halves the ZOOM_FACTOR property of the toolbar's current editor
 * document, never going below 1.0, and repaints the editor; other mouse events do nothing.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ZoomOutListener implements MouseListener {
	
	final RtfToolbar owner;

	ZoomOutListener(RtfToolbar rtfToolbar) {
		owner = rtfToolbar;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (owner.editorPane != null) {
    		try{
        		// The property is read through its string form, so a missing one becomes "null",
        		// the parse throws, and the catch only prints a message. Example: 4 gives 2, and
        		// 1.5 gives 0.75, which is raised to 1.0.
        		Double newZoom = Double.parseDouble(""+owner.editorPane.getDocument().getProperty("ZOOM_FACTOR")) / 2;        		
        		if (newZoom < 1) newZoom = 1.0;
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

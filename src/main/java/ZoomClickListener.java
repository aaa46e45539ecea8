/*
 * When clicked, reads the editor document's ZOOM_FACTOR property, doubles it, raises any result
 * below 1 to 1, stores it back and repaints. If there is no editor pane, the click does nothing.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ZoomClickListener implements MouseListener {
	final RtfToolbar owner;

	ZoomClickListener(RtfToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		if (this.owner.editorPane == null)
			return;
		try {
			// A missing property becomes the string "null". Parsing it then fails, the catch
			// prints a message, and the zoom stays unchanged.
			Double zoom = Double.valueOf(Double.parseDouble(""
					+ this.owner.editorPane.getDocument().getProperty(
							"ZOOM_FACTOR")));
			zoom = new Double(zoom.doubleValue() * 2.0D);
			// For example, 0.25 doubles to 0.5 and is raised to 1, while 1.5 becomes 3.
			if (zoom.doubleValue() < 1.0D)
				zoom = new Double(1.0D);
			this.owner.editorPane.getDocument().putProperty("ZOOM_FACTOR",
					zoom);
			this.owner.editorPane.repaint();
		} catch (Exception e) {
			System.out.println("refpane.getDocument().putProperty(ZOOM_FACTOR);");
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}
}

/*
 * Label that works as a caret listener: it records the editor whose caret moved as the toolbar's
 * editorPane and queues a ToolbarSyncTask on the event dispatch thread.
 */
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class CaretTrackingLabel extends JLabel implements CaretListener {
	final RtfToolbar owner;

	public CaretTrackingLabel(RtfToolbar rtfToolbar) {
		super();
		owner = rtfToolbar;
	}

    public void caretUpdate(CaretEvent e) {
       owner.editorPane = (JEditorPane)e.getSource();
		scheduleUpdate(e.getDot(), e.getMark(), e);
    }

	/**
	 * dot, mark and the event are not passed on; invokeLater runs the task after the current event
	 * has been handled.
	 */
	protected void scheduleUpdate (int dot, int mark, CaretEvent e) {
		SwingUtilities.invokeLater(new ToolbarSyncTask(this));
	}
}

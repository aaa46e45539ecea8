import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Style;

/**
 * Listener to bind the Style to the AttributeSet.
 */
class StyleSyncListener implements ChangeListener {

	/** The root. */
	final FontStyleContext root;

	/**
	 * Creates a new StyleSyncListener.
	 * Needs the main class as parameter.
	 * 
	 * @param root
	 *            the main class
	 */
	StyleSyncListener(FontStyleContext root) {
		this.root = root;
	}

	/**
	 * Catches a StateChanged-Event.
	 * 
	 * @param event
	 */
	public void stateChanged(ChangeEvent event) {

		if (root.syncing) {
			return;
		} else {
			Style style = (Style) event.getSource();
			synchronized (style) {
				root.syncing = true;
				style.removeAttributes(style);
				style.addAttributes(root.attributes);
				root.syncing = false;
			}
		}
	}
}

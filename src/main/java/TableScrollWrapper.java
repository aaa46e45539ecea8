/*
 * Wraps an HtmlPane in a scroll pane at a fixed position and size, with a one-pixel border in the
 * theme colour. Visibility works on two levels: applyVisibility with mode 1 records a sticky
 * hidden flag, and the overridden setVisible will not show the pane while that flag is set.
 */
import javax.swing.BorderFactory;

class TableScrollWrapper extends ScrollingPane {
	private int version = 80010001;
	private int pending = 0;
	private int paneId;
	private int windowId;
	private int paneType;
	private int paneMode;
	private ClientContext theme;

	public HtmlPane table;
	public int hidden = 0;

	public final int getVersion() {
		return this.version;
	}

	public void applyVisibility(boolean visible, int mode) {
		// Only mode 1 updates the flag. For example, applyVisibility(false, 1) sets hidden to 1,
		// and later setVisible(true) calls show nothing until applyVisibility(true, 1) clears it.
		// Other modes change visibility without touching the flag.
		if (mode == 1) {
			this.hidden = 0;
			if (visible == false) {
				this.hidden = 1;
			}
		}
		super.setVisible(visible);
	}

	// A pane hidden through applyVisibility stays hidden.
	@Override
	public void setVisible(boolean visible) {
		if (this.hidden != 0) {
			visible = false;
		}
		super.setVisible(visible);
	}

	public TableScrollWrapper(int paneId, int windowId, int paneType,
			ClientContext theme, String title, int x, int y, int width,
			int height, int paneMode, int hidden) {
		this.paneId = paneId;
		this.windowId = windowId;
		this.paneType = paneType;
		this.theme = theme;
		this.table = new HtmlPane(paneId, windowId, paneType, theme, title,
				x, y, width, height, paneMode, hidden);

		setViewportView(this.table);

		setLocation(x, y);

		setSize(width, height);

		this.paneMode = paneMode;

		// Tab and Shift-Tab reach this pane as key events instead of moving focus.
		setFocusTraversalKeysEnabled(false);

		setBorder(BorderFactory.createLineBorder(this.theme.borderColor, 1));
		// The constructor's hidden argument hides the pane without setting the sticky flag, so a
		// later setVisible(true) shows it.
		if (hidden != 0)
			setVisible(false);
	}
}

/*
 * Scroll pane around a PrintPanel view. The view is sized from the constructor's width and height,
 * raised to the main frame's minimum in mode 1, and configured by flag bits for border,
 * background, scrollbars and focusability. setSize overrides the requested size for one window and
 * index pair, and setVisible obeys the hideFlag latch that setVisibleMode controls. Focus-gained
 * events pass only while the host reports this pane's index as the focused field, and focusGained
 * then hands focus to the view. Key releases go to host.handleKeyEvent with row and column -1.
 * Mouse releases report focus to the app, while content and selected text are read and written
 * through the view.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

class ScrollPanel extends ScrollingPane implements FocusListener, KeyListener, MouseListener
{
	/**
	 * While this is 1, setVisible(true) is turned into false. Only setVisibleMode with mode 1
	 * changes the value.
	 */
	public int hideFlag = 0;
	/**
	 * Captured at the end of the constructor, so it reflects the flag-driven border choice;
	 * applyBorder restores it.
	 */
	private Border defaultBorder;
	private int mouseState = 0;

	private final int version = 80010001;

	/* -----------------------------------------------------------*/
	// ScrollPanel.getVersion
	/* -----------------------------------------------------------*/
	public final int getVersion()
	{
		return version;
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.setSize
	/* -----------------------------------------------------------*/
	public void setSize(int w, int h)
	{
		int fh, fw;
		// For windowId 510 and index 101, the size comes from the main frame and w and h are
		// ignored. An 800 by 600 frame gives 785 by 395, and both values are raised to at least
		// 10.
		if (host.windowId == 510 && index == 101) {
			fh = host.app.mainFrame.getHeight() - 205;
			fw = host.app.mainFrame.getWidth() - 15;
			if (fh < 10)
				fh = 10;
			if (fw < 10)
				fw = 10;
			super.setSize(fw, fh);
		} else {
			super.setSize(w, h);
		}
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.setVisibleMode
	/* -----------------------------------------------------------*/
	public void setVisibleMode(boolean sichtbar, int mode)
	{
		// Mode 1 updates the latch: hiding sets hideFlag to 1 and showing sets it back to 0. Other
		// modes leave the latch alone. In every mode the requested visibility is applied directly,
		// without going through the latched setVisible.
		if (mode == 1) {
			hideFlag = 0;
			if (sichtbar == false)
				hideFlag = 1;
		}
		super.setVisible(sichtbar);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.setVisible
	/* -----------------------------------------------------------*/
	public void setVisible(boolean sichtbar)
	{
		// For example, after setVisibleMode(false, 1), a setVisible(true) keeps the pane hidden
		// until setVisibleMode(true, 1) clears the latch. setVisible(false) always hides.
		boolean flag = false;
		if (hideFlag == 0)
			flag = sichtbar;
		super.setVisible(flag);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.applyBorder
	/* -----------------------------------------------------------*/
	public void applyBorder(int mode)
	{
		// Mode 1 gives a gray line border; any other mode restores defaultBorder, which is null
		// when flags bit 1 was clear.
		if (mode == 1) {
			this.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		} else {
			this.setBorder(defaultBorder);
		}
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.paint
	/* -----------------------------------------------------------*/
	public final void paint(Graphics g)
	{
		super.paint(g);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.refreshView
	/* -----------------------------------------------------------*/
	final public void refreshView()
	{
		// The view is repainted explicitly as well as the pane.
		this.repaint();
		view.repaint();
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.requestFocus
	/* -----------------------------------------------------------*/
	public final boolean requestFocus(boolean temporary)
	{
		return super.requestFocus(temporary);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.requestFocusInWindow
	/* -----------------------------------------------------------*/
	public final boolean requestFocusInWindow()
	{
		return super.requestFocusInWindow();
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.requestFocus
	/* -----------------------------------------------------------*/
	public final void requestFocus()
	{
		super.requestFocus();
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.processFocusEvent
	/* -----------------------------------------------------------*/
	public final void processFocusEvent(FocusEvent e)
	{
		// Focus-lost events always pass. Focus-gained events are dropped unless the host's focused
		// field id equals index, and then neither focusGained nor other focus listeners hear about
		// them.
		if (host.getFocusedFieldId() == index || e.getID() == FocusEvent.FOCUS_LOST) {
			super.processFocusEvent(e);
		}
	}

	public final int index;
	private final int groupIndex;
	public final int slot;
	public final int kind;
	final public ClientContext host;
	/**
	 * Constant 1. Inside the constructor, the parameter named mode shadows it, so the view setup
	 * there uses the caller's mode.
	 */
	private final int mode = 1;
	private final PrintPanel view;
	private final int viewWidth;
	private final int viewHeight;
	private String lastText;
	Action scrollAction = new NoOpAction4(this);

	/* -----------------------------------------------------------*/
	// ScrollPanel.ScrollPanel
	/* -----------------------------------------------------------*/
	public ScrollPanel(int index, int groupIndex, int slot, ClientContext host, String text, int x, int y, /*
																											 * px
																											 */
			int w, /* px */int h, /* px */int kind, int hidden, int flags, int mode)
	{
		// Initialisierungen
		this.index = index;
		this.groupIndex = groupIndex;
		this.slot = slot;
		this.host = host;

		// The action key bound to Ctrl+Page Down and Ctrl+Page Up in the ancestor map is remapped
		// to scrollAction, whose actionPerformed is empty.
		InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = this.getActionMap();

		// Strg+PgUp und Strg+PgDown instanzweise in ScrollPanel abfangen
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK)), scrollAction);
		actionMap.put(inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK)), scrollAction);

		// Binding Ctrl+A, Ctrl+H and Ctrl+Z to the action key "none" in the focused input map
		// shadows the pane's own bindings for them.
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "none");
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK), "none");
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "none");

		// Sicht-Parameter setzen
		this.setLocation(x, y);
		// This calls the overridden setSize, which reads host and index, so both are assigned
		// above before this call.
		this.setSize(w, h);

		this.kind = kind;
		this.viewWidth = w;
		this.viewHeight = h;

		// Schriftart fuer Editieren setzen
		this.setFont(this.host.font);

		// Eventhandler fuer Keys
		this.addFocusListener(this);
		this.addKeyListener(this);
		this.addMouseListener(this);

		// Tabulator ist kein Abbruchkriterium
		this.setFocusTraversalKeysEnabled(false);

		int fw = this.viewWidth;
		int fh = this.viewHeight;
		// In mode 1 the view is never smaller than the main frame's minimum view size: with w 300
		// and minViewWidth 640, the view is 640 wide and the pane scrolls.
		if (mode == 1) {
			if (fw < host.app.mainFrame.minViewWidth)
				fw = host.app.mainFrame.minViewWidth;
			if (fh < host.app.mainFrame.minViewHeight)
				fh = host.app.mainFrame.minViewHeight;
		}
		view = new PrintPanel(fw, fh,
		host.app, groupIndex, index, kind, this, mode);
		view.setLocation(0, 0);

		// Flag bit 1 keeps the pane's border; bit 2 gives the view the host's background.
		if ((flags & 1) != 1)
			this.setBorder(null);
		if ((flags & 2) == 2)
			view.setBackground(host.getBackground());

		// Scrollbars
		if ((flags & 4) != 4) {
			// With bit 4 clear, mode 1 turns off the scrollbar for each axis where the main frame
			// exceeds its minimum, and other modes turn off both. With bit 4 set, the scroll
			// pane's policies are left as they are.
			if (mode == 1) {
				if (host.app.mainFrame.getWidth() > host.app.mainFrame.minViewWidth)
					this.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
				if (host.app.mainFrame.getHeight() > host.app.mainFrame.minViewHeight)
					this.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
			} else {
				this.setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
				this.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
			}
		}

		// Focus-Traversal
		if ((flags & 16) == 16) {
			// Flag bit 16 takes the pane out of focus traversal.
			this.setFocusable(false);
		} else {
			this.setFocusable(true);
		}

		// Initialisierung
		this.setViewportView(view);

		// This goes through the latched setVisible, and false hides the pane regardless of
		// hideFlag.
		if (hidden != 0)
			this.setVisible(false);

		defaultBorder = getBorder();
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.keyPressed
	/* -----------------------------------------------------------*/
	public final void keyPressed(KeyEvent e)
	{
		// The pane has no text of its own, so the controller receives "" as both the old and the
		// current text.
		lastText = "";
		host.lastKeyCode = e.getKeyCode();
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.keyReleased
	/* -----------------------------------------------------------*/
	public final void keyReleased(KeyEvent e)
	{
		System.out.print("keyReleased:" + e.getID());
		// Row and column are passed as -1, and kind and index identify the pane instead of a grid
		// cell.
		host.handleKeyEvent(0, e, kind, index, -1, -1, "", lastText);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.keyTyped
	/* -----------------------------------------------------------*/
	public final void keyTyped(KeyEvent e)
	{
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.mouseClicked
	/* -----------------------------------------------------------*/
	public final void mouseClicked(MouseEvent arg0)
	{
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.mouseEntered
	/* -----------------------------------------------------------*/
	public final void mouseEntered(MouseEvent arg0)
	{
		mouseState = 0;
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.mouseExited
	/* -----------------------------------------------------------*/
	public final void mouseExited(MouseEvent arg0)
	{
		mouseState = 0;
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.mousePressed
	/* -----------------------------------------------------------*/
	public final void mousePressed(MouseEvent arg0)
	{
		mouseState = 1;
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.mouseReleased
	/* -----------------------------------------------------------*/
	public final void mouseReleased(MouseEvent arg0)
	{
		mouseState = 0;
		// Reports this pane, by class name, groupIndex and index, to the app on every mouse
		// release, whether or not focus changed.
		this.host.app.notifyFocus(getClass().getName(), this.groupIndex, this.index, 0, 0);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.focusGained
	// Focus an die innere Ansicht weitergeben
	/* -----------------------------------------------------------*/
	public final void focusGained(FocusEvent arg0)
	{
		// Hands focus on to the view when it can take it, so keys typed into the pane go to the
		// view.
		if (view != null && view.isEnabled() && view.isFocusable())
			view.requestFocus();
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.focusLost
	/* -----------------------------------------------------------*/
	public final void focusLost(FocusEvent arg0)
	{
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.setContent
	/* -----------------------------------------------------------*/
	public final void setContent(String layout, int width, int height)
	{
		view.setContent(layout, width, height);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.getCaption
	/* -----------------------------------------------------------*/
	public final String getCaption()
	{
		// The view decides the meaning of the two selectors; getCaption reads index 0 and getValue
		// reads index 1.
		return view.getSelectedText(0);
	}

	/* -----------------------------------------------------------*/
	// ScrollPanel.getValue
	/* -----------------------------------------------------------*/
	public final String getValue()
	{
		return view.getSelectedText(1);
	}

}

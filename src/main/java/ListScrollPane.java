/*
 * Wraps one field's RtfTextPane in a scroll pane placed at fixed coordinates, with the pane pinned
 * to the top of a white panel. Visibility goes through the hidden flag. setVisibleWithMode with
 * mode 1 records the flag, and while it is 1 plain setVisible can only hide the pane. Focus
 * requests are passed to the inner pane.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

class ListScrollPane extends ScrollingPane {
    public int hidden = 0;
    private int version = 80010001;
    private int mouseState = 0;
    private int fieldId;
    private int windowId;
    private int type;
    private int kind;
    private ClientContext context;
    public RtfTextPane listItem;

    public ListScrollPane(int fieldId, int windowId, int type, ClientContext context,
            String text, int x, int y, int paneWidth, int paneHeight, int kind,
            int hiddenFlag) {
        this.fieldId = fieldId;
        this.windowId = windowId;
        this.type = type;
        this.context = context;
        this.listItem =
                new RtfTextPane(fieldId, windowId, type, context, text, x, y, paneWidth,
                        paneHeight, kind, hiddenFlag);
        // The inner pane also receives mouse events that reach the scroll pane itself.
        this.addMouseListener(this.listItem);

        JPanel prefPanel = new JPanel();
        prefPanel.setLayout(new BorderLayout());

        // NORTH keeps the pane at its preferred height instead of stretching it over the viewport.
        prefPanel.add(this.listItem, BorderLayout.NORTH);
        prefPanel.setBackground(Color.white);
        this.setViewportView(prefPanel);
        this.setLocation(x, y);
        // Heights above 1 lose one pixel, so 20 becomes 19. A height of 1 or less is kept.
        if (paneHeight > 1) {
            paneHeight--;
        }
        this.setSize(paneWidth, paneHeight);
        this.kind = kind;
        this.setFocusTraversalKeysEnabled(false);
        this.setBorder(BorderFactory.createLineBorder(
            this.context.borderColor, 1));
        this.setFont(this.context.font);
        // Hidden through setVisible, which leaves the flag at 0, so a later setVisible(true) can
        // still show the pane.
        if (hiddenFlag != 0) {
            this.setVisible(false);
        }

    }

    /**
     * Only mode 1 changes the flag. This method calls the superclass directly, so it can show the
     * pane even while the flag is 1.
     */
    public void setVisibleWithMode(boolean visible, int mode) {
        if (mode == 1) {
            this.hidden = 0;
            if (!visible) {
                this.hidden = 1;
            }
        }

        super.setVisible(visible);
    }

    public void setVisible(boolean visible) {
        boolean show = false;
        if (this.hidden == 0) {
            show = visible;
        }

        super.setVisible(show);
    }

    /**
     * The focus goes to the editor inside, not to the scroll pane.
     */
    public void requestFocus() {
        this.listItem.requestFocus();
    }

    public final int getVersion() {
        return this.version;
    }

}

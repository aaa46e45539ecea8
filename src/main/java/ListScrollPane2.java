/*
 * Scroll pane that places a NodeTree list at a fixed position and size, building it from the same
 * constructor arguments. The hidden flag, set through applyVisibility with lstate 1, keeps later
 * setVisible calls from showing the pane. Focus and selection helpers forward to the list.
 */
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

class ListScrollPane2 extends ScrollingPane {

    /**
     * Fixed value returned by getVersion.
     */
    private int version = 80010001;

    /**
     * Captured at the end of the constructor, so it holds the one-pixel owner.borderColor line
     * border that setBorderStyle restores.
     */
    private Border defaultBorder;

    public int hidden = 0;
    public int mode;
    NodeTree list; // the List
    public int index;

    private ClientContext owner;

    // ************************************************************
    //
    // public methods
    //
    // ************************************************************
    public final int getVersion() {
        return version;
    }

    /**
     * Only lstate 1 records vis in hidden (false gives 1, true gives 0); the call always goes to
     * super, bypassing the override below.
     */
    public void applyVisibility(boolean vis, int lstate) {
        if (lstate == 1) {
            hidden = 0;
            if (vis == false) hidden = 1;
        }

        super.setVisible(vis);
    }

    /**
     * While hidden is 1, every call hides the pane.
     */
    public void setVisible(boolean vis) {
        if (hidden == 0) super.setVisible(vis);
        else super.setVisible(false);
    }

    public void setBorderStyle(int style) {
        if (style == 1) {
            setBorder(BorderFactory.createLineBorder(Color.GRAY));
        } else {
            setBorder(defaultBorder);
        }
    }

    public final boolean requestFocus(boolean stat) {
        return super.requestFocus(stat);
    }

    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    public final void requestFocus() {
        super.requestFocus();
    }

    public final void focusList() {
        this.list.requestFocus();
    }

    /**
     * Code 0 shows wSelection, a positive code the next row and a negative code the previous one,
     * each after clearing the selection; range checks are left to NodeTree.
     */
    public final void moveSelection(int wSelection, int code) {

        if (code == 0) {
            list.clearSelection();
            list.showNode(wSelection);
        } else if (code > 0) {
            list.clearSelection();
            list.showNode(wSelection + 1);
        } else {
            list.clearSelection();
            list.showNode(wSelection - 1);
        }
    }

    public final void noop() {
    }

    // ************************************************************
    //
    // constructor and initialization
    //
    // ************************************************************
    public ListScrollPane2(int listid, int windowId, int aid,
                           ClientContext owner, String colnames,
                           int x, int y, int w, int h, int keyMode, int doinvisible, int ltype, int styleFlags) {
        this.owner = owner;
        index = listid;
        mode = ltype;

        setLocation(x, y);
        setSize(w, h);
        this.setBorder(BorderFactory.createLineBorder(owner.borderColor, 1));
        // hidden is still 0 here, so this call hides the pane.
        if (doinvisible != 0)
            setVisible(false);

        list = new NodeTree(listid, windowId, aid, owner, colnames, x, y, w, h, keyMode, doinvisible, styleFlags);

        setViewportView(list);

        // Read after the line border is set, so this is the border restored later.
        defaultBorder = getBorder();
    }
}

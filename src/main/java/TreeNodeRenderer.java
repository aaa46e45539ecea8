/*
 * Tree cell renderer for TreeItem nodes. It takes DefaultTreeCellRenderer's setup, then picks a
 * bold or normal font from flagOne and disables the row when flagTwo is 1. It also sets an
 * item-named icon and shows item.label on white whether or not the row is selected. The focus
 * methods only forward to the superclass.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeNodeRenderer extends DefaultTreeCellRenderer {

    Icon icon;
    private Font normalFont;
    private Font boldFont;

    private NamedText imageSource;

    public TreeNodeRenderer(NamedText p_imageSource, Font p_normalFont, Font p_boldFont) {
        normalFont = p_normalFont;
        boldFont = p_boldFont;
        imageSource = p_imageSource;
    }

    final public boolean requestFocus(boolean p_temporary) {
        return super.requestFocus(p_temporary);
    }

    final public boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    final public void requestFocus() {
        super.requestFocus();
    }

    final public Component getTreeCellRendererComponent(JTree tree, Object value, boolean p_sel, boolean p_expanded, boolean p_leaf, int p_row, boolean p_hasFocus) {
        // The superclass call sets the default icon, colours and text, which the lines below
        // partly override.
        super.getTreeCellRendererComponent(tree, value, p_sel, p_expanded, p_leaf, p_row, p_hasFocus);

        // Every node value must be a TreeItem; any other value makes this cast throw a
        // ClassCastException.
        TreeItem item = (TreeItem) value;
        String text = item.label;

        Image image = null;

        this.setForeground(Color.black);

        //FONTBOLD
        if (item.flagOne == 1) {
            setFont(boldFont);
        } else {
            setFont(normalFont);
        }

        if (item.flagTwo == 1) {
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
        }

        // The icon is images/ plus secondaryIcon or primaryIcon, depending on selection. It is
        // loaded and waited for on every render of the row.
        ImageLoaderPanel loader = new ImageLoaderPanel(imageSource);
        String fn;

        if (p_sel == true) {
            fn = "images/" + item.secondaryIcon;
            image = loader.getImage2(fn);
        } else {
            fn = "images/" + item.primaryIcon;
            image = loader.getImage2(fn);
        }

        // Only the name printed in the error message is changed; the image was already requested
        // with the unchanged name.
        fn = fn.replaceAll(":", "_").replaceAll(",", "_");

        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
            System.out.println("E17:" + e.getMessage());
        }

        if (image != null) {
            setIcon(new ImageIcon(image));
        } else {
            System.out.println("Err. b7: Image" + fn + " konnte nicht geladen werden");
        }

        this.setText(text);

        this.setBackgroundNonSelectionColor(Color.white);
        // The same white in both states keeps selection from changing the row background.
        this.setBackgroundSelectionColor(Color.white);

        return this;
    } // getTreeCellRendererComponent()

} // class TreeNodeRenderer

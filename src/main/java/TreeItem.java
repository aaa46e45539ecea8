import javax.swing.tree.DefaultMutableTreeNode;

/**
 * One node of a NodeTree, as the server sent it (applyNodeChange): its id, its label, the icon
 * shown when it is not selected (primaryIcon) and when it is (secondaryIcon), flagOne (bold) and
 * flagTwo (disabled), which TreeNodeRenderer draws.
 */
class TreeItem extends DefaultMutableTreeNode {
    public int id;
    public String label;
    public String primaryIcon;
    public String secondaryIcon;
    public int flagOne;
    public int flagTwo;

    public TreeItem(String label, String primaryIcon, String secondaryIcon, int id, int flagOne, int flagTwo) {
        this.label = label;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.id = id;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    public String toString() {
        return label;
    }
}

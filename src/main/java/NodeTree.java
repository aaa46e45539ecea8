import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Tree whose nodes are pushed in through applyNodeChange and whose expand, collapse, click and key
 * actions go out as requests through owner.app. childbuffer maps a node id straight to its
 * TreeItem; nodes holds the last item created at each depth.
 */
class NodeTree extends JTree
    implements ActionListener, FocusListener, KeyListener, MouseListener,
               TreeExpansionListener, TreeWillExpandListener {
    public int windowId;
    private int layoutId;
    private int version = 80010001;
    public int treeId;
    private int fixedMode = 0;         // feste Tree-Groesse
    protected DefaultTreeModel treeModel;
    private TreeItem[] childbuffer;       // Zusätzlicher Cache fuer direkten Zugriff
    private int childbuffermax = 50;
    private TreeItem[] nodes;              // JTree node buffer
    private int childCount;          // node counter
    public ClientContext owner;
    Action action = new NoOpAction3(this);
    private int lastRevealNext = 0;
    private int keyMode;
    private TreeItem node;
    private int lastNodeId;
    private String lastKeyText;
    private int updating;             // 1 waehrend Tree-Aenderungen, unterdrueckt Expand-Events
    private int pressed = 1;

    public final int getVersion() {
        return version;
    }

    /**
     * Sends code 98 with the id of the node being expanded before a user expansion; a result of -1
     * vetoes it, so the node stays collapsed. Nothing is sent while updating is 1.
     */
    @Override
    public final void treeWillExpand(TreeExpansionEvent event)
                                                           throws ExpandVetoException {
        if (updating == 0) {
            int nodeId = 0;                             // Node ID
            int column = -1;                // Spaltennummer
            TreePath leadPath = event.getPath();
            if (leadPath != null) {
                nodeId = ((TreeItem)leadPath.getLastPathComponent()).id;
            }

            // The page state is applied before each request here; keep that order in every request
            // path.
            owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId(), owner.getCurrentRow(), owner.getCurrentColumn(), 0));

            if (owner.app.sendRequest(0, 0,
                                  1, 0, null, 0, 1, "", 
                                  windowId, owner.getFocusedFieldId(), owner.getCurrentRow() + 1, owner.getCurrentFormId(), treeId, nodeId, column, 98,
                                  owner.getCurrentValue(), "", owner.collectFieldInput(treeId, nodeId, column, 0)) == -1) {
                throw new ExpandVetoException(event);
            }
        }
    }

    /**
     * Same as treeWillExpand with code 99; a result of -1 keeps the node expanded.
     */
    @Override
    public final void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        if (updating == 0) {
            int nodeId = 0;                               // Node ID
            int column = -1;                // Spaltennummer
            TreePath leadPath = event.getPath();
            if (leadPath != null) {
                nodeId = ((TreeItem)leadPath.getLastPathComponent()).id;
            }

            owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId(), owner.getCurrentRow(), owner.getCurrentColumn(), 0));

            if (owner.app.sendRequest(0, 0,
                                  1, 0, null, 0, 1, "", 
                                  windowId, owner.getFocusedFieldId(), owner.getCurrentRow() + 1, owner.getCurrentFormId(), treeId, nodeId, column, 99,
                                  owner.getCurrentValue(), "", owner.collectFieldInput(treeId, nodeId, column, 0)) == -1) {
                throw new ExpandVetoException(event);
            }
        }
    }

    @Override
    public final void treeExpanded(TreeExpansionEvent event) {
    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent event) {
    }

    // Fokus-Ereignisse nur auf der aktiven Seite weiterreichen
    @Override
    public final void processFocusEvent(FocusEvent event) {
        // Focus gain is dropped unless this tree's id is the current page, so a tree on another
        // page cannot take focus.
        if ((owner.getFocusedFieldId() == treeId) || (event.getID() == FocusEvent.FOCUS_LOST)) {
            // Fokusverlust (id=1005) nicht blockieren!
            super.processFocusEvent(event);
        }
    }

    @Override
    public final boolean requestFocus(boolean temporary) {
        return super.requestFocus(temporary);
    }

    @Override
    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    @Override
    public final void requestFocus() {
        super.requestFocus();
    }

    // ID der i-ten Node als String zurueckgeben
    public final String nodeText(int i) {
        // Returns the id as text, or "" when i is past the buffer or the slot is empty. i must not
        // be negative.
        if (i < childbuffermax) {
            if ((childbuffer[i] != null) && (childbuffer[i].getPath() != null)) {
                return ("" + childbuffer[i].id);
            }
        
        }
        return ("");
    }

    // Node i im JTree sichtbar machen und selektieren
    public final void showNode(int i) {
        // Does nothing for ids past the buffer or without a node. makeVisible expands collapsed
        // ancestors, and since updating is 0 here, that can send expand requests.
        if (i < childbuffermax) {
            if ((childbuffer[i] != null) && (childbuffer[i].getPath() != null)) {
                TreePath path = new TreePath(childbuffer[i].getPath());
                makeVisible(path);
                setSelectionPath(path);
            }
        
        }
    }

    // Tree-Zeilen vor Update initial loeschen
    public final void reloadTree() {
        // childCount back to 0 makes the next inserted node visible in applyNodeChange. updating
        // is set so the rebuild sends no expand or collapse requests.
        updating = 1;
        childCount = 0;
        nodes[0].removeAllChildren();
        treeModel.reload();
        updating = 0;
    }

    // Konstruktor
    public NodeTree(int treeId,
                    int windowId, int layoutId, ClientContext owner,
                    String databaseValue,
                    int x, int y, int width, int height, int keyMode,
                    int reserved,
                    int styleFlags) {
        this.treeId = treeId;
        this.windowId = windowId;
        this.layoutId = layoutId;
        this.owner = owner;
        setLocation(x, y);
        setSize(width, height);
        childCount = 0;
        lastNodeId = -1;
        updating = 0;
        this.keyMode = keyMode;
        // Depth buffer: index 0 is the hidden root, so node levels 1 to 9 fit.
        nodes = new TreeItem[10];
        childbuffer = new TreeItem[childbuffermax];

        TreeItem root = new TreeItem("Root Element", "LIST_5_372.png", "LIST_5_372.png", 0,0,0);
        nodes[0] = root;

        treeModel = new DefaultTreeModel(nodes[0]);
        setModel(treeModel);

        // Renderer initialisieren
        setCellRenderer(new TreeNodeRenderer(owner.app.mainFrame.imageSource, owner.app.mainFrame.font, owner.app.mainFrame.headerFont));

        setRootVisible(false);           // Root nicht anzeigen
        // 0 turns off expanding on double click, so a double click only reaches mouseReleased.
        setToggleClickCount(0);
        
        // Drag and Drop nur wenn es konfiguriert ist
        if (this.owner.app.mainFrame.settings.dragEnabled != 0) {
        setTransferHandler(this.owner.app.transferHandler);
        addMouseListener(new DragStarter());
        }
        // fixedMode is set when bit 0 of styleFlags is clear; bit 1 turns on root handles.
        if ((styleFlags & 1) != 1) {         // Feste Tree-Groesse ?
            fixedMode = 1;
        }
        
        if ((styleFlags & 2) == 2) {         // Root Handle erzeugen ?
            setShowsRootHandles(true);
        }
        
        if ((styleFlags & 4) != 4) {       // Trennlinie Tree anzeigen ?
            putClientProperty("JTree.lineStyle", "None");
        }

        putClientProperty("JTree.lineStyle", "Angled");

        addTreeExpansionListener(this);
        addTreeWillExpandListener(this);

        // Listener fuer diesen Tree registrieren
        addFocusListener(this);
        addKeyListener(this);
        addMouseListener(this);
        // Tab and Shift+Tab then reach keyReleased and go to owner.handleKeyEvent instead of moving
        // focus.
        setFocusTraversalKeysEnabled(false);

        setFont(this.owner.font);
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
    }

    // Node im Tree anlegen (1), aktualisieren (2) oder entfernen (3)
    public final void applyNodeChange(String icons, int nodeId, int attributes, String label, int method) {
        // updating stays 1 for the whole change so that expandPath and model events send no expand
        // or collapse requests, and goes back to 0 even when the change throws.
        updating = 1;
        try {
        // The upper 16 bits hold the depth below the root; the low bits are flags. Example:
        // 0x0002000B gives level 3, expand 1, flagOne 1, flagTwo 0 and revealNext 1.
        final int level = (attributes & -65536) / 65536 + 1;
        int expand = attributes & 1;            // Node aufklappen ?
        int flagOne = (attributes & 2) >> 1;
        int flagTwo = (attributes & 4) >> 2;
        int revealNext = (attributes & 8) >> 3;

        String primaryIcon = "";
        String secondaryIcon = "";
        if ((method == 1) || (method == 2)) {    // Icon-Refs einsetzen
        icons.split("|");
            // Methods 1 and 2 need "primary|secondary" in icons; without a '|', indexOf gives -1
            // and substring throws.
            int separator = icons.indexOf("|");
            primaryIcon = icons.substring(0,separator);
            secondaryIcon = icons.substring(separator+1);

            // ICON:
            if (primaryIcon.startsWith("LIST")) {
                // cache: LIST_5_928.png
                String cacheName = primaryIcon.replaceAll(":", "_");
                cacheName = cacheName.replaceAll(",", "_");
                primaryIcon = cacheName + ".png";
            }
            if (secondaryIcon.startsWith("LIST")) {
                // cache: LIST_5_928.png
                String cacheName = secondaryIcon.replaceAll(":", "_");
                cacheName = cacheName.replaceAll(",", "_");
                secondaryIcon = cacheName + ".png";
            }
        }

        if (method == 1) {                    // Zeile anlegen
            // The new node is hung under the last node created one level up, so a parent must
            // arrive before its children and level must stay within 1 to 9.
            nodes[level] = new TreeItem(label, primaryIcon, secondaryIcon, nodeId, flagOne, flagTwo);

            // Cache fuer den Zugriff ueber Array vergroessern
            if (nodeId >= (childbuffermax - 1)) {
                int childbuffermax_neu = childbuffermax * 5;
                if (nodeId > (childbuffermax_neu - 1)) {
                    childbuffermax_neu = nodeId + 10;
                }
                System.out
                    .println("Resize Tree childbuffermax_neu to " + childbuffermax_neu);
                TreeItem[] childbuffer_neu = new TreeItem[childbuffermax_neu];
                for (int index = 0;index < childbuffermax;index++) {
                    childbuffer_neu[index] = childbuffer[index];
                }
                childbuffermax = childbuffermax_neu;
                childbuffer = childbuffer_neu;
            
            }

            childbuffer[nodeId] = nodes[level];

            try {

                // A failed insert is only logged; the item stays in childbuffer and childCount
                // still rises.
                treeModel.insertNodeInto(nodes[level], nodes[level-1], nodes[level-1].getChildCount());
            
            } catch (Exception e) {
                System.out.println("childbuffer[" + nodeId + "] = child[" + level + "];");
                System.out.println("child[" + nodes.length + "]...;");
                System.out.println("childbuffer[" + childbuffer.length + "]...;");
                System.out.println("Tree insert Error: " + e.getMessage());

            }

            // The first node after a reload, and the node after one that had bit 3 set, are
            // scrolled into view.
            if ((lastRevealNext == 1) || (childCount == 0)) {
                try {

                    makeVisible(new TreePath(nodes[level].getPath()));
                
                } catch (Exception e) {
                    System.out.println("Tree makeVisible Error: " + e.getMessage());
                }
            }
            
            childCount++;                  // Anzahl der Child-Nodes erhoehen
            lastRevealNext = revealNext;
        }
        
        if (method == 2) {                   // Zeile updaten
            // Ids past the buffer or without a node are ignored. With the expand bit the node is
            // expanded first, then icons, flags and label are replaced; the model is not notified,
            // so only repaint shows the change.
            if (nodeId < childbuffermax) {
                TreeItem childin = childbuffer[nodeId];

                if ((childin != null) && (childin.getPath() != null)) {
                    if (lastRevealNext == 8) {
                        expandPath(new TreePath(childin.getPath()));
                    }
                    if (expand == 1) {
                        expandPath(new TreePath(childin.getPath()));
                    }
                    childin.flagOne = flagOne;
                    childin.flagTwo = flagTwo;
                    childin.primaryIcon = primaryIcon;
                    childin.secondaryIcon = secondaryIcon;
                    childin.label = label;

                    // Neu zeichnen, wenn Zeile aktualisiert
                    repaint();
                }
            }
        }
        if (method == 3) {                   // Zeile entfernen
            if (nodeId < childbuffermax) {
                TreeItem childin = childbuffer[nodeId];
                if ((childin != null) && (childin.getPath() != null)) {

                    // Removing the node takes its whole subtree out of the view. Only this id's
                    // slot is cleared, so later updates for that id are ignored.
                    treeModel.removeNodeFromParent(childin);

                    childbuffer[nodeId] = null;
                }
            }
        }
        } finally {
            updating = 0;
        }
    }
    
    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        pressed = 0;
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        pressed = 0;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        pressed = 1;
    }

    /**
     * A single left click sends code 2 only when the clicked node id differs from the last one,
     * lastNodeId, so clicking the same node again sends nothing. A double
     * click always sends code 96 with the label. A right click only opens a context menu. Empty
     * space counts as id 0.
     */
    @Override
    public final void mouseReleased(MouseEvent event) {
        pressed = 0;

        // MouseListener fuer Tabellen und Trees
        String label = "";
        int nodeId = 0;                // MNR
        int column = -1;            // Spaltennummer
    
        if (isEnabled()) {              // Nicht bei invisibleTree
            SwingUtilities.convertPoint(event.getComponent(),
                event.getPoint(), this);

            // Position des Klicks im JTree und suchen der Row
            Object source = null;
            int row = getRowForLocation(event.getX(), event.getY());
            if (row != -1) {
                TreePath path = getPathForRow(row);
                if (path != null) {
                    TreeItem item = (TreeItem)path.getLastPathComponent();
                    nodeId = item.id;
                    label = item.label;
                    node = item;
                }
            }

            if (event.getClickCount() == 2) {
                // Doppelklick auf Zelle
                owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId(),
                owner.getCurrentRow(), owner.getCurrentColumn(), 0));

                // Shift adds 100 and Ctrl adds 800, so both together give 900.
                int keyFlags = 0;
                String keyModeText = "";
                if (event.isShiftDown()) {
                    keyFlags += 100;
                }
            
                if (event.isControlDown()) {
                    keyFlags += 800;
                }
                // Nur bei SPEED-Mode wird KeyMode beim MouseKlick uebertragen
                if (SessionState.numbering != 0) {
                    keyModeText = "" + keyFlags;
                }

                owner.app.sendRequest(0, 0,
                                  0, 0, null, 2, 1, "", 
                                  windowId, owner.getFocusedFieldId(), owner.getCurrentRow() + 1, owner.getCurrentFormId(), treeId, nodeId, column, 96,
                                  owner.getCurrentValue(), keyModeText, label);

            } else {
            
                if (SwingUtilities.isRightMouseButton(event)) {
                    // Kontextmenu
                    ContextMenu menu = new ContextMenu(owner, treeId, nodeId,
                    column, column, "", 0L);
                    owner.getContentPane().add(menu);
                    menu.show(event.getComponent(), event.getX(), event.getY());
                
                } else {
                    if (lastNodeId != nodeId) {

                        owner.applyFieldInput(owner.collectFieldInput(owner.getFocusedFieldId(), owner.getCurrentRow(), owner.getCurrentColumn(), 0));

                        // KeyMode belegen, falls erforderlich
                        int keyFlags = 0;
                        String keyModeText = "";
                        if (event.isShiftDown()) {
                            keyFlags += 100;
                        }
                    
                        if (event.isControlDown()) {
                            keyFlags += 800;
                        }
                        // Nur bei SPEED-Mode wird KeyMode beim MouseKlick uebertragen
                        if (SessionState.numbering != 0) {
                            keyModeText = "" + keyFlags;
                        }
                        
                        owner.app.sendRequest(0, 0,
                                  0, 0, null, 2, 1, "", 
                                  windowId, owner.getFocusedFieldId(), owner.getCurrentRow() + 1, owner.getCurrentFormId(), treeId, nodeId, column, 2,
                                  owner.getCurrentValue(), keyModeText, owner.collectFieldInput(treeId, nodeId, column, 0));
                    }
                }
            }
            // Recorded after every release while enabled, including double and right clicks.
            lastNodeId = nodeId;
        }
    }

    @Override
    public final void keyPressed(KeyEvent event) {
        // Cleared on every key press; keyReleased passes it on with handleKeyEvent.
        lastKeyText = "";
        owner.lastKeyCode = event.getKeyCode();
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        // Enter sends code 96 only when the last pressed key stored in owner.lastKeyCode was also
        // Enter. That field is shared, so an Enter pressed elsewhere and released here sends
        // nothing. Enter sends the lead node's label. All other keys go to owner.handleKeyEvent
        // with the lead node id, or 0 without a selection.
        int nodeId = 0;
        String label = "";
        int column = -1;            // Spaltennummer
        final TreePath leadPath = getLeadSelectionPath();
        if (leadPath != null) {
            nodeId = ((TreeItem)leadPath.getLastPathComponent()).id;
            label = ((TreeItem)leadPath.getLastPathComponent()).label;
        }
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            // ENTER nur senden, wenn er auch in diesem Tree gedrueckt wurde
            if (owner.lastKeyCode == event.getKeyCode()) {
                owner.applyFieldInput(owner.collectFieldInput(owner
                                    .getFocusedFieldId(), owner
                    .getCurrentRow(), owner
                                    .getCurrentColumn(), 0));
                owner.app.sendRequest(0, 0,
                                  0, 0, null, 2, 1, "", 
                                  windowId, owner.getFocusedFieldId(), owner.getCurrentRow() + 1, owner.getCurrentFormId(), treeId, nodeId, column, 96,
                                  owner.getCurrentValue(), "", label);
            
            } else {
                System.out
                    .println("#15 keyPressedint != event.getKeyCode()");
            }
        } else {
            owner.handleKeyEvent(0, event, keyMode, treeId, nodeId, column, "", lastKeyText);
        }
    }

    @Override
    public final void keyTyped(KeyEvent event) {
    }

    @Override
    public final void focusGained(FocusEvent event) {
    }

    @Override
    public final void focusLost(FocusEvent event) {
    }
    
}

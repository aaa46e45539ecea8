import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The tree screen: the start screen's button opens it with the stand-in's tree and page; expand,
 * collapse, select and open go to the server with the node; the context menu comes from 1005. Then
 * the lists: the server's pick list and a choice cell's list.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TreeTest extends AppletHarness {
    /**
     * The window-60 context that open returns; its fields map holds the components by field id,
     * here 61 for the tree, 62 for the HTML view, 63 for a text field and 69 for the echo label.
     */
    static ClientContext screen;
    /**
     * The tree inside field 61's scroll pane; every helper and test reads it, so it is set once in
     * the setup.
     */
    static NodeTree tree;

    /**
     * Runs once for the class, so all tests see the same logged-in session and the same open
     * screen.
     */
    @BeforeAll
    static void openTheTreeScreen() throws Exception {
        logIn();
        screen = open(60);
        tree = ((ListScrollPane2) screen.fields.get(61)).list;
    }

    /**
     * Walks the current model depth first from the root and returns the path of the first node
     * with that id, or null when none has it, as after a removal row; looking up each time keeps
     * paths right after the tree is rebuilt.
     */
    static TreePath path(int id) {
        Enumeration<TreeNode> nodes = ((TreeItem) tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            TreeItem node = (TreeItem) nodes.nextElement();
            if (node.id == id) {
                return new TreePath(node.getPath());
            }
        }
        return null;
    }

    static void release(Component c, TreePath path, int clicks, int button) {
        // The node must be visible, with its parents expanded, since getPathBounds gives null
        // otherwise; the event lands 5 px inside the row's top left corner.
        Rectangle r = tree.getPathBounds(path);
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 5, r.y + 5, clicks, false, button));
    }

    /** Whether the HTML view shows the page (it loads in the background). */
    static boolean shows(HtmlPane view, String page) {
        // A page that has not loaded yet is null, so the check stays false until the background
        // load finishes and waitUntil keeps polling.
        return view.getPage() != null && view.getPage().toString().endsWith(page);
    }

    static String echo() {
        // The label the server writes its answers to, such as the opened node's name.
        return ((GridLabel) screen.fields.get(69)).getLabelText();
    }

    @Test
    @Order(1)
    void expandCollapseSelectAndOpenGoToTheServerWithTheNodeAndItsChildrenAndPageComeBack() throws Exception {
        HtmlPane view = ((TableScrollWrapper) screen.fields.get(62)).table;
        waitUntil(() -> shows(view, "/baum/kunden.html")); // the first node's page
        assertEquals(3, tree.getModel().getChildCount(tree.getModel().getRoot()));
        assertEquals(0, ((TreeItem) path(2).getLastPathComponent()).getChildCount(),
                "Nord's children are not sent before Kunden is expanded");

        // Expanding Kunden (node 1) sends request 98 with the node id, and the reply brings the
        // children of its children.
        edt(() -> tree.expandPath(path(1)));
        assertTrue(last().contains(" 98<1>sid<1>60<1>61<1>1<1>0<1>61<1>1<1>-1<1>"), last());
        assertTrue(tree.isExpanded(path(1)));
        assertEquals(2, ((TreeItem) path(2).getLastPathComponent()).getChildCount(), "Nord's children arrived");

        // Two clicks open the node: request 96 carries its id and label, and the server answers
        // with its page and an echo.
        edt(() -> release(tree, path(2), 2, MouseEvent.BUTTON1));
        assertTrue(last().contains(" 96<1>sid<1>60<1>61<1>1<1>0<1>61<1>2<1>-1<1>") && last().contains("<1>Nord<1>"), last());
        waitUntil(() -> shows(view, "/baum/nord.html")); // the opened node's page
        assertEquals("Geöffnet: Nord", echo());

        // The selection is set first so the single click and the following Enter both act on
        // Lieferanten (node 8): the click sends 2, and Enter sends the same open request 96 as a
        // double click.
        edt(() -> {
            tree.setSelectionPath(path(8));
            release(tree, path(8), 1, MouseEvent.BUTTON1);
        });
        assertTrue(last().contains(" 2<1>sid<1>60<1>61<1>1<1>0<1>61<1>8<1>-1<1>") && last().contains("<1>Lieferanten<1>"), last());
        edt(() -> key(tree, KeyEvent.VK_ENTER));
        assertTrue(last().contains(" 96<1>sid<1>60<1>61<1>1<1>0<1>61<1>8<1>-1<1>") && last().contains("<1>Lieferanten<1>"), last());

        edt(() -> tree.collapsePath(path(1)));
        assertTrue(last().contains(" 99<1>sid<1>60<1>61<1>1<1>0<1>61<1>1<1>-1<1>"), last());
        assertFalse(tree.isExpanded(path(1)));
    }

    @Test
    @Order(2)
    void rightClickShowsTheServersMenuOfTheFieldAndAnEntrySendsItsCommand() throws Exception {
        // A right click asks the server for the node's menu with 1005 and shows it as a popup,
        // found as the first element of the menu selection path.
        edt(() -> release(tree, path(8), 1, MouseEvent.BUTTON3));
        assertTrue(last().contains(" 1005<1>sid<1>60<1>61<1>1<1>0<1>61<1>9<1>-1<1>"), last());
        ContextMenu menu = (ContextMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        assertEquals(5, menu.getComponentCount(), "Öffnen, Umbenennen, separator, Weitere, Einfügen");
        final JMenu more = (JMenu) menu.getComponent(3);
        assertEquals(2, more.getItemCount(), "the level 2 rows, and not the reply's trailer");
        assertFalse(more.getItem(1).isEnabled(), "state 0 disables Löschen");
        // Clicking an entry sends its command as 1000, and the server echoes the entry's name.
        edt(() -> more.getItem(0).doClick());
        assertTrue(last().contains(" 1000<1>sid<1>54<1>60<1>61<1>0<1>"), last());
        assertEquals("Kontextmenü: Kopieren", echo());
        menu.setVisible(false);

        TextFieldPanel note = (TextFieldPanel) screen.fields.get(63);
        // A form text field asks 1005 too, with its own field id 63 and 0 in place of a node.
        edt(() -> note.textField.dispatchEvent(new MouseEvent(note.textField, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1,
                false, MouseEvent.BUTTON3)));
        assertTrue(last().contains(" 1005<1>sid<1>60<1>61<1>1<1>0<1>63<1>0<1>-1<1>"), "a form field's menu: " + last());
        menu = (ContextMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        assertEquals("Alles markieren", ((JMenuItem) menu.getComponent(1)).getText());
        menu.setVisible(false);
    }

    @Test
    @Order(3)
    void nodeRowsAddUnderTheLastNodeALevelUpUpdateAndRemoveAndTheServerCanRefuseAnExpansion() throws Exception {
        String[][] rows = {
            {"50", "60", "61"},
            {"31", "60", "61", "a.png|b.png", "20", "0", "Eins", "1"},
            {"31", "60", "61", "a.png|b.png", "21", "65536", "Zwei", "1"},
            {"31", "60", "61", "a.png|b.png", "22", "131072", "Drei", "1"},
            {"31", "60", "61", "a.png|b.png", "23", "65536", "Vier", "1"},
            {"31", "60", "61", "c.png|d.png", "21", "65543", "Zwei neu", "2"},
            {"31", "60", "61", "", "23", "0", "", "3"},
            {null}};
        // The 50 row reloads field 61, so the tree empties before the 31 rows arrive; their last
        // field is 1 to add, 2 to update and 3 to remove. The sixth field places the node: 0 puts
        // Eins at the top, 65536 puts Zwei under Eins, 131072 puts Drei under Zwei, and Vier's
        // 65536 goes under Eins again. The {null} row ends the message.
        edt(() -> assertEquals(0, window.appContext.processMessage(1, 0, 0, "test", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0)));
        assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()), "the reload emptied the tree");
        TreeItem two = (TreeItem) path(21).getLastPathComponent();
        assertEquals(20, ((TreeItem) two.getParent()).id);
        assertEquals(21, ((TreeItem) path(22).getParentPath().getLastPathComponent()).id);
        // The update row replaced the label and both icons, taken from the two halves split at
        // '|'.
        assertEquals("Zwei neu c.png d.png 1 1", two.label + " " + two.primaryIcon + " " + two.secondaryIcon + " "
                + two.flagOne + " " + two.flagTwo);
        assertTrue(tree.isExpanded(path(21)), "the update's expand bit");
        assertEquals(null, path(23), "removed");
        assertEquals("", tree.nodeText(23));

        // A fresh tree with Archiv (10) and its child 2019 for the refusal below.
        edt(() -> window.appContext.processMessage(1, 0, 0, "test", 0, new String[][] {{"50", "60", "61"},
                {"31", "60", "61", "a.png|b.png", "10", "0", "Archiv", "1"},
                {"31", "60", "61", "a.png|b.png", "11", "65536", "2019", "1"}, {null}}, 0, 0, 0, 0, 0, 0, 0, 0));
        // The icon field is split at '|', so a row without one makes the processing throw.
        edt(() -> assertThrows(StringIndexOutOfBoundsException.class, () -> window.appContext.processMessage(1, 0, 0,
                "test", 0, new String[][] {{"31", "60", "61", "x.png", "12", "0", "Ohne", "1"}, {null}}, 0, 0, 0, 0, 0,
                0, 0, 0), "icons without '|'"));
        edt(() -> tree.expandPath(path(10))); // the failed node row left the user's expansions on
        assertTrue(last().contains(" 98<1>sid<1>60<1>61<1>"), last());
        // The server answers the expansion of Archiv with a message box; closing it returns the
        // box's text.
        assertTrue(closeDialog().contains("Das Archiv ist gesperrt."), "the refusal is shown");
        assertFalse(tree.isExpanded(path(10)), "the server's refusal vetoed the expansion");
    }

    @Test
    @Order(4)
    void aFieldTheServerHasNoMenuForGetsAnEmptyMenu() throws Exception {
        GridLabel label = (GridLabel) screen.fields.get(69);
        edt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false,
                MouseEvent.BUTTON3)));
        logged("context menu of field 0 in window 60");
        ContextMenu menu = (ContextMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        assertEquals(0, menu.getComponentCount());
        menu.setVisible(false);
    }

    @Test
    @Order(5)
    void aPickListWithItsScrollbarOnTheLeftDrawsItsRowsRightOfIt() throws Exception {
        String[][] rows = new String[15][];
        // Row 12 places the list at field 63 of window 60; the 2040 row's last field 12 matches
        // the twelve key and text rows that follow.
        rows[0] = new String[] {"12", "60", "63", "0", "0", "0"};
        rows[1] = new String[] {"2040", "60", "0", "1", "12"};
        for (int i = 1; i <= 12; i++) {
            rows[i + 1] = new String[] {"K" + i, "Eintrag " + i};
        }
        rows[14] = new String[] {null};
        edt(() -> window.appContext.processMessage(1, 0, 0, "test", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0));
        BufferedImage list = field(window.pickList, "buffer");
        // The pixel is read from the list's offscreen buffer 3 px from its right edge; with the
        // scrollbar on the left that column is row area, so it must show the selected row's dark
        // gray.
        assertEquals(Color.DARK_GRAY.getRGB(), list.getRGB(list.getWidth() - 3, 8), "the selected row reaches the right edge");
        // Closing the list on the EDT leaves no list open for the tests that follow.
        edt(() -> window.closeList());
    }

    @Test
    @Order(6)
    void aChoiceCellsListScrollsByTheDragFromWhereTheThumbWasPressed() throws Exception {
        ScrollGridPanel grid = (ScrollGridPanel) open(50).fields.get(51);
        // The 12 row makes cell 51 of window 50 a choice cell whose editor is an
        // AutoCompleteField.
        edt(() -> window.appContext.processMessage(1, 0, 0, "test", 0, new String[][] {{"12", "50", "51", "1", "5", "6"},
                {null}}, 0, 0, 0, 0, 0, 0, 0, 0));
        AutoCompleteField choice = (AutoCompleteField) grid.scrollPane.grid.getEditorComponent();
        edt(() -> choice.showPopup());
        ScrollListFrame list = choice.popup;
        // 5 px from the right edge hits the list's scrollbar, so the press at y 20 grabs the thumb
        // and the drag is measured from there.
        int x = list.getWidth() - 5;
        edt(() -> {
            mouse(list, MouseEvent.MOUSE_PRESSED, x, 20);
            mouse(list, MouseEvent.MOUSE_DRAGGED, x, 27);
        });
        // Traced: 77 px over twelve rows is about 6.4 px a row, so the 7 px drag moves start to 1.
        assertEquals(1, (int) field(list, "start"), "7 px of the 77 px track scroll one of twelve rows");
        edt(() -> choice.closePopup(0));
    }
}

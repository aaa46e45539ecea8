/*
 * Checks the help browser against the harness's logged-in window, so start() must log in before
 * either test runs. The first test fires the main window's F1 binding and waits until the
 * HelpFrame reports it is ready. It then checks that the frame was added on the event thread and
 * in front, compares the topic tree flattened by tree(), and drives a search and the home button
 * while polling the loaded text through page(). The second test writes its own men.txt under
 * help/<language>/ in a temporary directory and builds a HelpFrame on that directory's URI to
 * check how the lines nest and where reading stops.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The help browser: F1 on the main window, the topic tree from men.txt, and the search (2021)
 * answered by the server with the pages to show.
 */
class HelpFrameTest extends AppletHarness {
    @BeforeAll
    static void start() throws Exception {
        logIn();
    }

    /**
     * Flattens a subtree depth first into one string. A node with children prints as its name,
     * "(", its children and ") ", and a leaf prints as its name and a space. The root prints
     * nothing of itself, so a root holding A (with child A1) and then B gives "A(A1 ) B ".
     */
    static String tree(DefaultMutableTreeNode node) {
        String s = node.isRoot() ? "" : node + (node.getChildCount() > 0 ? "(" : " ");
        for (int i = 0; i < node.getChildCount(); i++) {
            s += tree((DefaultMutableTreeNode) node.getChildAt(i));
        }
        return s + (!node.isRoot() && node.getChildCount() > 0 ? ") " : "");
    }

    /** The help page's text, read under its document's read lock: the page loads on a thread of its own. */
    static String page(HelpFrame help) {
        // A one-element array lets the lambda hand its result out, because locals captured by a
        // lambda must be effectively final.
        String[] text = {""};
        ((AbstractDocument) help.helpPane.getDocument()).render(() -> text[0] = help.helpPane.getText());
        return text[0];
    }

    @Test
    void f1OpensTheHelpAndASearchShowsThePageTheServerFinds() throws Exception {
        waitUntil(() -> window.appContext.getWindow(1) != null);
        // Uses the same array trick, and |= keeps the flag true once any HelpFrame was added on
        // the event thread, even if later additions come from elsewhere.
        boolean[] onEventThread = {false};
        window.desktop.addContainerListener(new ContainerAdapter() {
            @Override
            public void componentAdded(ContainerEvent e) {
                onEventThread[0] |= e.getChild() instanceof HelpFrame && SwingUtilities.isEventDispatchThread();
            }
        });
        // Fetches the action the root pane binds to F1 without modifiers and runs it on the event
        // thread, as a key press would.
        edt(() -> window.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
                .actionPerformed(new ActionEvent(window, ActionEvent.ACTION_PERFORMED, "Hilfe")));
        HelpFrame help = window.helpFrame;
        // Every check below needs the finished frame, so the test waits for helpReady to turn 1
        // instead of asserting at once.
        waitUntil(() -> help.helpReady == 1);
        assertTrue(help.isShowing());
        assertTrue(onEventThread[0], "shown on the event thread");
        // Index 0 among the desktop's children is the frontmost, so the help frame must lie above
        // the start screen that was added before it.
        assertEquals(0, window.desktop.getIndexOf(help), "in front of the start screen");
        JTree topics = (JTree) help.treeScroll.getViewport().getView();
        assertEquals("Willkommen(Anmelden Fenster und Masken ) Hilfe benutzen ",
                tree((DefaultMutableTreeNode) topics.getModel().getRoot()));

        edt(() -> {
            help.searchField.setText("Kennwort");
            help.searchButton.doClick();
        });
        // The search must reach the server as a 2021 request that carries the session id and the
        // search term as separate fields; the server log is searched instead of waited on because
        // the button click has already returned.
        assertTrue(server.log.stream().anyMatch(l -> l.contains(" 2021<1>" + SessionState.sessionId)
                && l.contains("<1>Kennwort<1>")), "search request");
        // The page loads on its own thread, so its text is polled until the found page arrives.
        waitUntil(() -> page(help).contains("Kennwort"));

        edt(() -> help.homeButton.doClick());
        waitUntil(() -> page(help).contains("Startseite der Hilfe"));
        assertTrue(help.homeButton.isShowing() && help.contentScroll.getWidth() > 300, "laid out at its size");
    }

    @Test
    void theTreeNestsEachTopicUnderTheLastOneAboveAndEndsAtABadLine(@TempDir Path dir) throws Exception {
        Path men = Files.createDirectories(dir.resolve("help/" + SessionState.language)).resolve("men.txt");
        // Traced: A is level 1; A1 nests under A; A1x nests under A1; A2 returns to level 2 under
        // A; B is a new top topic. "2>broken" has no third field, so reading ends there and C
        // never appears, which gives the expected "A(A1(A1x ) A2 ) B ".
        Files.writeString(men, "1>A>a.htm\n2>A1>a1.htm\n3>A1x>a1x.htm\n2>A2>a2.htm\n1>B>b.htm\n2>broken\n2>C>c.htm\n");
        HelpFrame help = new HelpFrame(window, dir.toUri().toString());
        waitUntil(() -> help.helpReady == 1);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((JTree) help.treeScroll.getViewport().getView())
                .getModel().getRoot();
        assertEquals("A(A1(A1x ) A2 ) B ", tree(root));
        // Depth first, the first leaf is A1x, so its HelpNode must keep the third field of its
        // line as its path.
        assertEquals("a1x.htm", ((HelpNode) ((DefaultMutableTreeNode) root.getFirstLeaf()).getUserObject()).getPath());
    }
}

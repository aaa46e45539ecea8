import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The main window's tools: module menu and ribbon, settings window, stored login, statistics.
 */
class MainWindowToolsTest {
    static StandInServer server;
    static MainFrame window;

    @BeforeAll
    static void logIn() throws Exception {
        server = new StandInServer(new File("stubs/data"), 0, 0);
        server.start();
        window = SessionTest.start(server.getTcpPort(), server.getHttpPort());
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container c, Class<T> type, int skip) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && skip-- == 0) {
                return (T) k;
            }
            if (k instanceof Container) {
                T found = find((Container) k, type, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Component c, int x, int y, int modifiers) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
                    MouseEvent.BUTTON1));
        }
    }

    static int pixels(Component c, Color color) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(image.getGraphics());
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void theModuleMenuAsksForTheChosenModuleAndShowsItsRibbon() throws Exception {
        FocusableMenuPanel menu = find(window.getContentPane(), FocusableMenuPanel.class, 0);
        SwingUtilities.invokeAndWait(() -> menu.paint(new BufferedImage(55, 600, 1).getGraphics()));
        SwingUtilities.invokeAndWait(() -> click(menu, 20, 125, 0)); // FIBU, id 1
        assertTrue(server.log.stream().anyMatch(l -> l.contains("1009<1>" + SessionState.clientVersion + "<1>1<1>")));
        assertEquals("Auswertungen", window.titles[2]);
        assertEquals(4, window.count);
        assertEquals("Abschluss", window.labels[3]);
    }

    @Test
    void aTabClickSelectsTheDrawnTabUnderTheMouse() throws Exception {
        // Datei 0..60, an empty title that is not drawn, Start 64..124, Ansicht 128..198
        String[][] rows = {{"2060", "1", "4", "Datei", "60", "", "0", "Start", "60", "Ansicht", "70"},
                {"2061", "1", "100", "Neu"}};
        SwingUtilities.invokeAndWait(() -> window.appContext.processMessage(0, 0, 0, "test", 0, rows, 0, 0, 0,
                0, 0, 0, 0, 0));
        RulerBar tabs = find(window.getContentPane(), RulerBar.class, 0);
        SwingUtilities.invokeAndWait(() -> click(tabs, 150, 10, 0));
        assertEquals(3, window.selectedTab);
        SwingUtilities.invokeAndWait(() -> click(tabs, 80, 10, 0));
        assertEquals(2, window.selectedTab);
    }

    @Test
    void aSavedSettingIsAppliedStoredAndLoadedAgainAtTheNextStart() throws Exception {
        JMenuItem item = find(window.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, 0);
        assertEquals("Einstellungen", item.getText());
        SwingUtilities.invokeAndWait(item::doClick);
        SettingsFrame frame = null;
        for (JInternalFrame f : window.desktop.getAllFrames()) {
            frame = f instanceof SettingsFrame ? (SettingsFrame) f : frame;
        }
        JTextField[] values = AppletHarness.field(frame, "values");
        assertEquals("1", values[0].getText(), "pingMinutes");
        values[0].setText("5");
        JButton save = AppletHarness.field(frame, "save");
        SwingUtilities.invokeAndWait(save::doClick);
        assertEquals(5, window.settings.pingMinutes);
        assertEquals("5###1###30###1###0###", window.logConnection.getCookie2("PARAMS"));

        window.settings.pingMinutes = 1;
        new ParameterHandler(window);
        assertEquals(5, window.settings.pingMinutes);
    }

    @Test
    void clearingTheStoredLoginLeavesTheNextStartEmpty() throws Exception {
        assertEquals("demo", window.logConnection.getCookie2("MESO"));
        window.logConnection.setCookie2("GUID", "G-1");
        window.logConnection.setCookie2("REM", "1");
        ClearCookieLabel label = find(window.getContentPane(), ClearCookieLabel.class, 0);
        SwingUtilities.invokeLater(() -> click(label, 5, 5, 0));
        JButton yes = null;
        for (int i = 0; i < 100 && yes == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    yes = find((JDialog) w, JButton.class, 0);
                }
            }
        }
        SwingUtilities.invokeAndWait(yes::doClick);
        SwingUtilities.invokeAndWait(() -> { });

        MESOLOAD next = new AppletHarness(server.getTcpPort(), server.getHttpPort()).init();
        assertEquals("", ((KeyTextField) AppletHarness.field(next, "userField")).getText());
        assertFalse(((KeyCheckbox) AppletHarness.field(next, "storeLoginBox")).getState());
        assertEquals("", window.logConnection.getCookie2("GUID"));
    }

    @Test
    void theStartScreensFavouritesButtonOpensAndClosesTheFavouritesWindow() throws Exception {
        ClickLabel favourites = (ClickLabel) window.appContext.getWindow(1).fields.get(2130);
        SwingUtilities.invokeAndWait(() -> click(favourites, 5, 5, 0));
        assertTrue(window.toolWindow.isVisible());
        SwingUtilities.invokeAndWait(() -> click(favourites, 5, 5, 0));
        assertFalse(window.toolWindow.isVisible());
    }

    @Test
    void resizingTheMainWindowSendsTheDesktopsNewSizeOnce() throws Exception {
        long before = server.log.stream().filter(l -> l.contains(" resized to ")).count();
        SwingUtilities.invokeAndWait(() -> window.setSize(1100, 760));
        SwingUtilities.invokeAndWait(() -> window.setSize(1050, 730));
        Thread.sleep(2000);
        SwingUtilities.invokeAndWait(() -> { });
        String size = " resized to " + window.desktop.getWidth() + "x" + window.desktop.getHeight();
        assertEquals(before + 1, server.log.stream().filter(l -> l.contains(" resized to ")).count());
        assertTrue(server.log.stream().anyMatch(l -> l.endsWith(size)), size);
    }

    @Test
    void thePerformanceIconShowsGraphsOfTheSessionsFigures() throws Exception {
        IconToggle icon = find(window.getContentPane(), IconToggle.class, 1);
        SwingUtilities.invokeAndWait(() -> click(icon, 5, 5, 0));
        assertTrue(window.performanceWindow.isVisible());
        assertTrue(pixels(window.performanceWindow.kb2, Color.red) > 0, "reply sizes plotted");
        assertTrue(pixels(window.performanceWindow.verzoegerung3, Color.blue) > 0, "response times plotted");
        assertTrue(pixels(window.performanceWindow.verzoegerung2, Color.orange) > 0, "cycle times plotted");
    }
}

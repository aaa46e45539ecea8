/*
 * Checks tools of the main window that the harness logs in once and that all tests share, so state
 * left by one test, such as cookies or settings, is visible to later ones. The tests click
 * components found in the content pane and read the effects back from the window's fields, the
 * cookies behind logConnection, or the test server's request log. pixels() renders a component
 * offscreen and counts the pixels of one exact colour, which serves as a check that the toolbar
 * gradient or a graph was drawn. Two tests start fresh objects on the same server (a new applet
 * host, a ParameterHandler) to prove that stored values are read again at the next start.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window's tools: module menu and ribbon, settings window, stored login, statistics.
 */
class MainWindowToolsTest extends AppletHarness {
    @BeforeAll
    static void start() throws Exception {
        logIn();
    }

    /**
     * Paints c into an RGB image of its own size and counts the pixels equal to color. The
     * component must be laid out, because BufferedImage rejects a zero width or height.
     */
    static int pixels(Component c, Color color) {
        BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // Clipping to the full area lets paint code that reads its clip bounds draw everything.
        g.setClip(0, 0, c.getWidth(), c.getHeight());
        c.paint(g);
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // getRGB on an RGB image reports full alpha, so only opaque colours such as the
                // ones passed here can ever match.
                n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void theModuleMenuAsksForTheChosenModuleAndShowsItsRibbon() throws Exception {
        FocusableMenuPanel menu = find(window.getContentPane(), FocusableMenuPanel.class, 0);
        // Type 1 is BufferedImage.TYPE_INT_RGB; both images are painted on the event thread so
        // their pixels can be compared.
        BufferedImage before = new BufferedImage(55, 600, 1);
        BufferedImage after = new BufferedImage(55, 600, 1);
        edt(() -> menu.paint(before.getGraphics()));
        edt(() -> click(menu, 20, 125)); // FIBU, id 1
        // Waits until the server has logged the module request 1009 for the session with the
        // chosen module's id as its last field.
        logged("1009<1>sid<1>1<1>");
        // The titles, labels and count of the ribbon come from the server's answer to that
        // request, so these values hold only after the logged() wait above.
        assertEquals("Auswertungen", window.titles[2]);
        assertEquals(4, window.count);
        assertEquals("Abschluss", window.labels[3]);
        edt(() -> menu.paint(after.getGraphics()));
        // The highlight must move from START's row to FIBU's, 30 pixels lower, and keep the same
        // colour: pixel (45,82) before the click equals pixel (45,112) after it.
        assertEquals(before.getRGB(45, 82), after.getRGB(45, 112), "FIBU highlighted as START was");
    }

    @Test
    void theMenuBlockDemoSlidesItsMenuInOnAClick() throws Exception {
        MenuBlockDemoFrame demo = new MenuBlockDemoFrame();
        edt(() -> demo.setVisible(true));
        FocusableMenuPanel menu = find(demo.getContentPane(), FocusableMenuPanel.class, 0);
        // As in the first test, the menu is painted once before it is clicked.
        edt(() -> menu.paint(new BufferedImage(55, 600, 1).getGraphics()));
        edt(() -> click(menu, 20, 125));
        assertTrue(demo.menu.isVisible());
        edt(demo::dispose);
    }

    @Test
    void theToolbarShowsItsGradientBehindTheFormattingControls() throws Exception {
        // The toolbar has to be showing and laid out, because pixels() paints it at its current
        // size.
        assertTrue(pixels(window.externalToolbar, new Color(238, 245, 255)) > 0, "top band");
    }

    @Test
    void aBitmapWithoutItsImageSizeLoads(@TempDir Path dir) throws Exception {
        // 2x1 pixels, 24 bit, uncompressed, image size 0: rows of 6 bytes padded to 8
        byte[] bmp = new byte[62];
        // Traced header: "BM", file size 62, reserved 0, pixel offset 54, header size 40, width 2,
        // height 1, one plane and 24 bits. The 24 zero bytes fill compression, image size,
        // resolutions and colour counts, then 6 pixel bytes follow, and the last 2 bytes of the 62
        // stay zero as row padding (14+40+8).
        ByteBuffer.wrap(bmp).order(ByteOrder.LITTLE_ENDIAN).put((byte) 'B').put((byte) 'M').putInt(62)
                .putInt(0).putInt(54).putInt(40).putInt(2).putInt(1).putShort((short) 1).putShort((short) 24)
                .put(new byte[24]).put(new byte[] {0, 0, (byte) 255, (byte) 255, 0, 0});
        Files.write(dir.resolve("bild.bmp"), bmp);
        Image image = new ImageLoaderPanel(new NamedText(dir.toUri().toString())).getImage2("bild.bmp");
        // ImageIcon waits for the image to load, so a width of 2 means the bitmap decoded even
        // though its header gives an image size of 0.
        assertEquals(2, new ImageIcon(image).getIconWidth());
    }

    @Test
    void aTabClickSelectsTheDrawnTabUnderTheMouse() throws Exception {
        // Datei 0..60, an empty title that is not drawn, Start 64..124, Ansicht 128..198
        String[][] rows = {{"2060", "1", "4", "Datei", "60", "", "0", "Start", "60", "Ansicht", "70"},
                {"2061", "1", "100", "Neu"}};
        // The 2060 row gives the tabs as name and width pairs, and the 2061 row gives an entry for
        // them. processMessage runs on the event thread because it rebuilds Swing components.
        edt(() -> window.appContext.processMessage(0, 0, 0, "test", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0));
        RulerBar tabs = find(window.getContentPane(), RulerBar.class, 0);
        // x 150 lies in Ansicht's span and x 80 in Start's, so the expected numbers test
        // hit-testing against the drawn positions, which skip the empty title.
        edt(() -> click(tabs, 150, 10));
        assertEquals(3, window.selectedTab);
        edt(() -> click(tabs, 80, 10));
        assertEquals(2, window.selectedTab);
    }

    @Test
    void aSavedSettingIsAppliedStoredAndLoadedAgainAtTheNextStart() throws Exception {
        // The first item of the first menu must be the settings entry. Its popup menu is searched
        // directly, so the menu never has to be opened.
        JMenuItem item = find(window.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, 0);
        assertEquals("Einstellungen", item.getText());
        edt(item::doClick);
        SettingsFrame frame = find(window.desktop, SettingsFrame.class, 0);
        // field() reads private fields by reflection, so renaming "values" or "save" in
        // SettingsFrame breaks this test.
        JTextField[] values = field(frame, "values");
        assertEquals("1", values[0].getText(), "pingMinutes");
        values[0].setText("5");
        JButton save = field(frame, "save");
        edt(save::doClick);
        assertEquals(5, window.settings.pingMinutes);
        // Saving both applies pingMinutes in memory and writes every setting, pingMinutes first,
        // into the PARAMS cookie with ### after each value.
        assertEquals("5###1###30###1###0###", window.logConnection.getCookie2("PARAMS"));

        // Resetting the value in memory and then building a ParameterHandler shows that the
        // cookie, not the earlier save, restores 5.
        window.settings.pingMinutes = 1;
        new ParameterHandler(window);
        assertEquals(5, window.settings.pingMinutes);
    }

    @Test
    void clearingTheStoredLoginLeavesTheNextStartEmpty() throws Exception {
        // The harness's login stored user demo in the MESO cookie, and the steps below must empty
        // it.
        assertEquals("demo", window.logConnection.getCookie2("MESO"));
        window.logConnection.setCookie2("GUID", "G-1");
        window.logConnection.setCookie2("REM", "1");
        ClearCookieLabel label = find(window.getContentPane(), ClearCookieLabel.class, 0);
        // invokeLater instead of edt() because the click opens a modal dialog that blocks inside
        // the event, so waiting for the click would never return before the dialog is found.
        SwingUtilities.invokeLater(() -> click(label, 5, 5));
        JButton yes = find(showing(JDialog.class), JButton.class, 0);
        edt(yes::doClick);
        // An empty task on the event thread returns only after the events queued by the dialog's
        // button have run.
        edt(() -> { });

        // A new applet on the same server reads the cookies again, as the next start would.
        MESOLOAD next = new Host(server.getTcpPort(), server.getHttpPort()).init();
        assertEquals("", ((KeyTextField) field(next, "userField")).getText());
        assertFalse(((KeyCheckbox) field(next, "storeLoginBox")).getState());
        assertEquals("", window.logConnection.getCookie2("GUID"));
    }

    @Test
    void theStartScreensFavouritesButtonOpensAndClosesTheFavouritesWindow() throws Exception {
        // Field 2130 of window 1 is the start screen's favourites button; one click opens the tool
        // window and a second click hides it.
        ClickLabel favourites = (ClickLabel) window.appContext.getWindow(1).fields.get(2130);
        edt(() -> click(favourites, 5, 5));
        assertTrue(window.toolWindow.isVisible());
        GradientHeaderPanel current = find(window.toolWindow.getContentPane(), GradientHeaderPanel.class, 2);
        edt(() -> click(current, 5, 5));
        // Clicking the third header panel switches the window to group 3, which leaves its
        // heading, its list and three bars.
        assertEquals(5, window.toolWindow.getContentPane().getComponentCount(), "group 3's heading, list, 3 bars");
        assertEquals("   Überschrift 1c", find(window.toolWindow.getContentPane(), JLabel.class, 0).getText());
        edt(() -> click(favourites, 5, 5));
        assertFalse(window.toolWindow.isVisible());
    }

    @Test
    void resizingTheMainWindowSendsTheDesktopsNewSizeOnce() throws Exception {
        long before = server.log.stream().filter(l -> l.contains(" resized to ")).count();
        edt(() -> window.setSize(1100, 760));
        edt(() -> window.setSize(1050, 730));
        // Two quick resizes followed by a 2 s pause must produce exactly one report, before+1.
        // That report must carry the desktop size after the last resize, so intermediate sizes are
        // not sent.
        Thread.sleep(2000);
        edt(() -> { });
        String size = " resized to " + window.desktop.getWidth() + "x" + window.desktop.getHeight();
        assertEquals(before + 1, server.log.stream().filter(l -> l.contains(" resized to ")).count());
        assertTrue(server.log.stream().anyMatch(l -> l.endsWith(size)), size);
    }

    @Test
    void thePerformanceIconShowsGraphsOfTheSessionsFigures() throws Exception {
        // The second IconToggle in the content pane opens the performance window; each graph is
        // then checked for pixels in its own plot colour.
        IconToggle icon = find(window.getContentPane(), IconToggle.class, 1);
        edt(() -> click(icon, 5, 5));
        assertTrue(window.performanceWindow.isVisible());
        assertTrue(pixels(window.performanceWindow.serverToClientGraph, Color.red) > 0, "reply sizes plotted");
        assertTrue(pixels(window.performanceWindow.responseTimeGraph, Color.blue) > 0, "response times plotted");
        assertTrue(pixels(window.performanceWindow.cycleGraph, Color.orange) > 0, "cycle times plotted");
    }
}

/*
 * Checks the MESOLOAD applet outside the harness's shared session, using AppletHarness only for
 * its static helpers and hosts. check() swaps the java.version system property, calls the private
 * checkJavaVersion by reflection and always restores the property. One test installs a security
 * manager that grants everything, so the applet has to find its images on the class path. The last
 * test runs its own test server through one full start and then uses fresh hosts to see the stored
 * user, checkbox and language restored, including language 99 coming back as index 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.Permission;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The login applet: the Java version check, its icons and the stored login.
 */
class MesoloadLoginTest {

    /**
     * Returns checkJavaVersion's result for the given version string. The finally block restores
     * the real property even when the call throws, so later tests and the JVM see the true
     * version.
     */
    private int check(MESOLOAD applet, String version) throws Exception {
        String saved = System.getProperty("java.version");
        System.setProperty("java.version", version);
        try {
            Method m = MESOLOAD.class.getDeclaredMethod("checkJavaVersion");
            m.setAccessible(true);
            return (Integer) m.invoke(applet);
        } finally {
            System.setProperty("java.version", saved);
        }
    }

    @Test
    void modernJavaPassesAndOldJavaIsRefused() throws Exception {
        MESOLOAD applet = new MESOLOAD();
        assertEquals(1, check(applet, "17.0.15"));
        assertEquals(1, check(applet, "1.6.0_20"));
        // A refused version shows a dialog that blocks the call, so a second thread closes it
        // while check waits, and join makes sure that thread has finished before the test ends.
        Thread closer = new Thread(() -> {
            try { AppletHarness.closeDialog(); } catch (Exception e) { }
        });
        closer.start();
        assertEquals(0, check(applet, "1.4.2"));
        closer.join();
    }

    @Test
    void underASecurityManagerTheAppletShowsItsIconsFromTheJar() throws Exception {
        // as under IcedTea-Web: the known images come from the class path only
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission grants every permission, so the only change the applet sees
            // is that a security manager is installed.
            @Override
            public void checkPermission(Permission p) {
            }
        });
        try {
            MESOLOAD applet = new AppletHarness.Host(1, 1).init();
            // Icon sizes of 20 and 16 pixels can only be read once the images were actually found
            // and loaded.
            assertEquals(20, ((JLabel) AppletHarness.field(applet, "userIcon")).getIcon().getIconWidth());
            assertEquals(16, ((ImageButton) AppletHarness.field(applet, "startButton")).image.getWidth(null));
        } finally {
            // The security manager is removed in finally so it cannot leak into the other tests in
            // the same JVM.
            System.setSecurityManager(null);
        }
    }

    @Test
    void aPageOnTheDefaultPortGivesTheServerAddressWithoutAPort() throws Exception {
        // The anonymous host changes only the document base: a page URL with no explicit port must
        // give the server address as scheme and host with a trailing slash.
        MESOLOAD applet = new AppletHarness.Host(1, 1) {
            @Override
            public URL getDocumentBase() {
                try { return new URL("http://127.0.0.1/command.ewlhtm"); } catch (Exception e) { return null; }
            }
        }.init();
        assertEquals("http://127.0.0.1/", AppletHarness.field(applet, "serverUrl"));
    }

    @Test
    void startStoresTheLoginAndTheNextStartRestoresIt() throws Exception {
        // This test needs a server of its own because it does not log in through the harness.
        StandInServer server = new StandInServer(new File("stubs/data"), 0, 0);
        server.start();
        try {
            AppletHarness.Host first = new AppletHarness.Host(server.getTcpPort(), server.getHttpPort());
            MESOLOAD applet = first.init();
            KeyTextField user = AppletHarness.field(applet, "userField");
            KeyTextField password = AppletHarness.field(applet, "passwordField");
            LanguageChoice language = AppletHarness.field(applet, "langCombo");
            KeyCheckbox store = AppletHarness.field(applet, "storeLoginBox");
            user.setText("demo");
            password.setText("demo");
            language.select(2);
            store.setState(true);
            // The key handler, called with these arguments, is what starts the login here: the
            // lines after it read the settings it stored and join the start thread it began.
            applet.handleKey(40, 1, 0);

            String[] settings = AppletHarness.field(applet, "settings");
            assertEquals("demo", settings[5]);
            assertEquals("1", settings[9]);
            assertEquals("1", settings[11]);
            StartupThread core = AppletHarness.field(applet, "core");
            // The join is capped at 20 s, so a start that hangs fails on the assertion below
            // instead of blocking the test run.
            core.join(20000);
            assertTrue(core.window != null, "the start thread built the main window");
            // the main window's login frame logs in when its button is pressed with the space key
            LoginFrame login = new LoginFrame("0", "1", core.window, "demo", "demo", "1", "", "");
            AppletHarness.edt(() -> {
                core.window.desktop.add(login);
                login.setVisible(true);
                AppletHarness.key(login.loginButton, KeyEvent.VK_SPACE);
            });
            // Two logins of demo are expected: the applet's start and the LoginFrame's space-key
            // press.
            assertEquals(2, server.log.stream().filter(l -> l.contains(" login of demo")).count());
            ((Thread) AppletHarness.field(applet, "core")).join();

            // A fresh host on the same server reads the stored login back, as the next start
            // would.
            AppletHarness.Host second = new AppletHarness.Host(server.getTcpPort(), server.getHttpPort());
            MESOLOAD again = second.init();
            assertEquals("demo", ((KeyTextField) AppletHarness.field(again, "userField")).getText());
            assertTrue(((KeyCheckbox) AppletHarness.field(again, "storeLoginBox")).getState());
            assertEquals(2, ((LanguageChoice) AppletHarness.field(again, "langCombo")).getSelectedIndex());

            // the blank entry is stored as language 99 and comes back as the blank entry
            ((ServerConnection2) AppletHarness.field(again, "connectionSettings")).setCookie2("LANG", "99");
            MESOLOAD third = new AppletHarness.Host(server.getTcpPort(), server.getHttpPort()).init();
            // After the LANG cookie is set to 99, the next start shows the blank first entry,
            // index 0.
            assertEquals(0, ((LanguageChoice) AppletHarness.field(third, "langCombo")).getSelectedIndex());
        } finally {
            // Stopping in finally frees the server's ports even when an assertion fails.
            server.stop();
        }
    }
}

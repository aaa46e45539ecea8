import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The page's poll on the running applet (MESOLOAD.GETJAVASCIPTTASK) in MESO mode.
 */
class PagePollTest {

    /** Starts the applet as a page in MESO mode would and logs in. */
    static MainFrame startMeso(StandInServer server) throws Exception {
        AppletHarness.Host host = new AppletHarness.Host(server.getTcpPort(), server.getHttpPort());
        host.params.put("CAPPLET", "MESO");
        return AppletHarness.logIn(host);
    }

    @Test
    @SuppressWarnings("removal")
    void startReplyOncePendingUrlOnceAnd1000ShutsDown() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/data"), 0, 0);
        server.start();
        try {
            MainFrame window = startMeso(server);
            MESOLOAD applet = window.loader;
            assertEquals("1######", applet.GETJAVASCIPTTASK(""));
            assertEquals("0######", applet.GETJAVASCIPTTASK(""));

            server.sendAsync("2070\u0001http://127.0.0.1/doc.htm\u0001\u0002");
            String reply = "0######";
            for (int i = 0; i < 100 && reply.equals("0######"); i++) {
                Thread.sleep(100);
                reply = applet.GETJAVASCIPTTASK("");
            }
            assertEquals("104###http://127.0.0.1/doc.htm######", reply);
            assertEquals("0######", applet.GETJAVASCIPTTASK(""));

            AppletHarness.refuseExit();
            try {
                assertEquals("exit 0", assertThrows(SecurityException.class,
                        () -> applet.GETJAVASCIPTTASK("1000###")).getMessage());
            } finally {
                System.setSecurityManager(null);
            }
            assertTrue(server.log.stream().anyMatch(l -> l.startsWith("logout of")), "logged out");
            assertFalse(window.isDisplayable(), "main window disposed");
            assertTrue(((JLabel) AppletHarness.field(applet, "endLabel")).isVisible());
        } finally {
            server.stop();
        }
    }
}

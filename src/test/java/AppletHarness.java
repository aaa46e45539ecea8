import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts the login applet the way its host does: a frame, an AppletStub with the page's
 * parameters, then init().
 */
class AppletHarness implements AppletStub {
    final Map<String, String> params = new HashMap<String, String>();
    final MESOLOAD applet = new MESOLOAD();
    final Frame frame = new Frame("host");

    AppletHarness(int port, int httpPort) {
        params.put("IP", "127.0.0.1");
        params.put("Port", "" + port);
        params.put("SYSIP", "test-" + port);
        params.put("STORELOGIN", "1");
        this.httpPort = httpPort;
    }

    private final int httpPort;

    MESOLOAD init() throws Exception {
        applet.setStub(this);
        SwingUtilities.invokeAndWait(() -> {
            frame.add(applet);
            frame.setSize(260, 220);
            frame.setVisible(true);
        });
        applet.init();
        return applet;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    static void waitUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The refused System.exit's message, once one was refused. */
    static volatile String exitRefused;

    /** System.exit would end the test JVM: refuse it and report its status instead. */
    @SuppressWarnings("removal")
    static void refuseExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                exitRefused = "exit " + status;
                throw new SecurityException(exitRefused);
            }
        });
    }

    /** Closes the first modal dialog that shows up within the time, returns its text. */
    static String closeDialog(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // let the dialog's modal loop start before it is closed
                    Thread.sleep(300);
                    String text = texts(w);
                    SwingUtilities.invokeAndWait(w::dispose);
                    return text;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    static String texts(Component c) {
        String s = "";
        if (c instanceof javax.swing.JLabel) s += ((javax.swing.JLabel) c).getText() + "\n";
        if (c instanceof javax.swing.text.JTextComponent) s += ((javax.swing.text.JTextComponent) c).getText() + "\n";
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) s += texts(k);
        return s;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() {
        try { return new URL("http://127.0.0.1:" + httpPort + "/command.ewlhtm"); } catch (Exception e) { return null; }
    }
    public URL getCodeBase() { return getDocumentBase(); }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}

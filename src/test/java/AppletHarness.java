import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;

/**
 * What the tests share: the session of a test class (a stand-in server, the applet started by
 * Host and logged in to it as demo, the main window) and the helpers that drive the client and
 * read the server's log. The screen tests extend it; surefire runs each test class in a JVM of its
 * own, so the static session is the class's.
 */
abstract class AppletHarness {
    static StandInServer server;
    static MainFrame window;

    /** Starts a stand-in server over stubs/data and logs in to it. */
    static MainFrame logIn() throws Exception {
        return logIn(new StandInServer(new File("stubs/data"), 0, 0));
    }

    static MainFrame logIn(StandInServer standIn) throws Exception {
        server = standIn;
        server.start();
        window = logIn(new Host(server.getTcpPort(), server.getHttpPort()));
        return window;
    }

    /** Starts the applet and logs in as demo in the blank language (99), whatever an earlier start stored. */
    static MainFrame logIn(Host host) throws Exception {
        MESOLOAD applet = host.init();
        ((LanguageChoice) field(applet, "langCombo")).select(0);
        ((KeyTextField) field(applet, "userField")).setText("demo");
        ((KeyTextField) field(applet, "passwordField")).setText("demo");
        applet.handleKey(40, 1, 0);
        StartupThread core = field(applet, "core");
        core.join(20000);
        assertNotNull(core.window);
        return core.window;
    }

    @AfterAll
    static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** The start screen's button of that number opens the window of that number, on the event thread. */
    static ClientContext open(int number) throws Exception {
        edt(() -> ((ClickLabel) window.appContext.getWindow(1).fields.get(number)).fireAction("", 0));
        ClientContext screen = window.appContext.getWindow(number);
        assertNotNull(screen, "the start screen's button opened window " + number);
        return screen;
    }

    /** The last numbered request the server got, with "sid" for the session id. */
    static String last() {
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (server.log.get(i).contains(" #")) {
                return server.log.get(i).replace(SessionState.sessionId, "sid");
            }
        }
        return "";
    }

    /** Waits until the server has logged a line with the text ("sid" for the session id). */
    static void logged(String text) throws Exception {
        waitUntil(() -> server.log.stream().anyMatch(l -> l.replace(SessionState.sessionId, "sid").contains(text)));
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

    /** Runs on the event thread, as the program's own events do. */
    static void edt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    static void key(Component c, int code) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, (char) code));
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, (char) code));
    }

    /** A left-button mouse event at x, y (a drag with the button down). */
    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static void click(Component c, int x, int y) {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
    }

    /** The n-th component of the type in the container, breadth first. */
    static <T> T find(Container c, Class<T> type, int n) {
        List<Component> all = new ArrayList<Component>(Arrays.asList(c.getComponents()));
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && n-- == 0) {
                return type.cast(all.get(i));
            }
            if (all.get(i) instanceof Container) {
                all.addAll(Arrays.asList(((Container) all.get(i)).getComponents()));
            }
        }
        return null;
    }

    /** Waits until a window of the type shows. */
    static <T extends Window> T showing(Class<T> type) throws Exception {
        Window[] found = new Window[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                found[0] = type.isInstance(w) && w.isShowing() ? w : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Closes the first modal dialog that shows up, returns its text. */
    static String closeDialog() throws Exception {
        JDialog dialog = showing(JDialog.class);
        // let the dialog's modal loop start before it is closed
        Thread.sleep(300);
        String text = texts(dialog);
        SwingUtilities.invokeAndWait(dialog::dispose);
        return text;
    }

    static String texts(Component c) {
        String s = "";
        if (c instanceof javax.swing.JLabel) s += ((javax.swing.JLabel) c).getText() + "\n";
        if (c instanceof javax.swing.text.JTextComponent) s += ((javax.swing.text.JTextComponent) c).getText() + "\n";
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) s += texts(k);
        return s;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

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

    /**
     * Starts the login applet the way its host does: a frame, an AppletStub with the page's
     * parameters, then init().
     */
    static class Host implements AppletStub {
        final Map<String, String> params = new HashMap<String, String>();
        final MESOLOAD applet = new MESOLOAD();
        final Frame frame = new Frame("host");
        private final int httpPort;

        Host(int port, int httpPort) {
            params.put("IP", "127.0.0.1");
            params.put("Port", "" + port);
            params.put("SYSIP", "test-" + port);
            params.put("STORELOGIN", "1");
            this.httpPort = httpPort;
        }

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

        public boolean isActive() { return true; }
        public URL getDocumentBase() {
            try { return new URL("http://127.0.0.1:" + httpPort + "/command.ewlhtm"); } catch (Exception e) { return null; }
        }
        public URL getCodeBase() { return getDocumentBase(); }
        public String getParameter(String name) { return params.get(name); }
        public AppletContext getAppletContext() { return null; }
        public void appletResize(int width, int height) { }
    }
}

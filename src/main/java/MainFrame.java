import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The main window ("Mesonic10"), built by StartupThread from the applet's 27 settings slots
 * (args). It holds the desktop for the form windows, the status bar, the session and its
 * connection, and logs in through LoginFrame.
 */
public class MainFrame extends JFrame {
    public String[] args;
    public MESOLOAD loader;

    public int javaScriptTaskFlag = 0;
    public String miniExeRetString = "";

    public AppSettings settings = new AppSettings();
    public ServerConnection2 logConnection;
    public SessionState session;
    public AppContext2 appContext;
    public NamedText imageSource;

    public FrameDesktop desktop;
    public ConnectionStatusLabel messages;
    public TrafficLight trafficLight;
    public HelpFrame helpFrame;
    public JLabel statusLabel = new JLabel(" ");

    public Font font = new Font("Dialog", Font.PLAIN, 12);
    public Font textFont = font;
    public Font headerFont = new Font("Dialog", Font.BOLD, 13);
    public Font labelFont = font;
    public Font listFont = font;
    // 0: the text fields filter the characters of their input type
    public int inputMode = 0;
    // pixels of one unit of the server's layout grid
    public int unitWidth = 8;
    public int unitHeight = 20;
    // the grids' column widths from the server are multiplied by this
    public int widthFactor = 1;
    public ItemListFrame toolWindow;

    public String guid = "";
    public String station = "";
    public String serverHost;
    public int serverPort;
    public long lastReconnectTime = 0L;
    private ReconnectThread reconnectThread;
    public int pendingRow = -1;
    public int pendingCol = -1;
    public int pendingFlag = 0;
    public int activeContextId = 0;

    // file transfer state that SenderThread reads
    public int blockSize = 32768;
    public TickerDialog progress;
    public long resizeTime = -1;
    public String resizeText = "";

    public MainFrame(String[] args, MESOLOAD loader) {
        super("Mesonic10");
        this.args = args;
        this.loader = loader;
        this.logConnection = loader.connectionSettings;
        this.guid = args[8];
        this.serverHost = args[0];
        this.serverPort = Integer.parseInt(args[1].trim());
        this.imageSource = new NamedText(getServerUrl());
        try {
            this.station = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            System.out.println("Station: " + e.getMessage());
        }
        // The session key of the cipher is made once per installation and kept in the
        // preferences; the first login hands it to the server.
        if (logConnection.getGuid2().length() <= 2) {
            logConnection.setGuid2(UUID.randomUUID().toString());
        }

        MainBackgroundPanel background = new MainBackgroundPanel(this);
        background.setLayout(new BorderLayout());
        setContentPane(background);
        desktop = new FrameDesktop(this);
        background.add(desktop, BorderLayout.CENTER);
        JPanel statusBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
        messages = new ConnectionStatusLabel(null, 0, this);
        trafficLight = new TrafficLight(null, 1, this);
        statusBar.add(messages);
        statusBar.add(trafficLight);
        statusBar.add(statusLabel);
        background.add(statusBar, BorderLayout.SOUTH);

        session = new SessionState(this);
        appContext = new AppContext2(this);

        getRootPane().registerKeyboardAction(e -> showHelp(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new ExitWindowListener(this));
        Runtime.getRuntime().addShutdownHook(new ShutdownThread(this));
        setSize(1000, 700);
        setVisible(true);

        session.resources = new ServerConnection(0, serverHost, serverPort, session);
        try {
            // its run() only starts the socket reader and the send clock
            session.resources.join();
        } catch (InterruptedException e) {
            System.out.println("Start: " + e.getMessage());
        }
        new SenderThread(appContext);
        new ResendWatchdog(this).start();

        LoginFrame login = new LoginFrame(args[5].length() > 0 ? "1" : "0", args[11], this,
                args[5], args[6], args[11], station, args[8]);
        if (login.loginResult != 1) {
            desktop.add(login);
            login.setVisible(true);
        }
    }

    /**
     * Logs in on the session's connection (request 1002). The server learns the cipher key GUID2
     * from the login and answers encrypted; its "1002" row carries the session id and the GUID,
     * which is kept as the GUID cookie when the login is stored. Returns 1 when logged in.
     */
    public int performLogin(int lang, String user, String password, boolean save, String station,
            String key) {
        char sep = '\u0001';
        ServerConnection connection = session.resources;
        SessionState.loginState = lang;
        session.counter = 0;
        connection.initCipher(logConnection.getGuid2());
        connection.setEncryptMode(0);
        appContext.sendRequest(0, 1, 1, 0, null, 0, 1, "1002" + sep + (1100 + lang) + sep + "" + sep
                + connection.encodedKey + sep + "13.04.1961" + sep + "0" + sep + "20" + sep + "300M"
                + sep + "1248" + sep + user + sep + password + sep + key + sep
                + logConnection.getGuid2() + sep + station + sep, 1, 0, 0, 0, 0, 0, 0, 1, "", "", "");
        if (SessionState.clientVersion.length() == 0) {
            return 0;
        }
        if (save && args[9].equals("1")) {
            logConnection.setCookie2("GUID", guid);
        }
        session.appendMessage("connect");
        loader.showRunningState();
        return 1;
    }

    /**
     * Kind 0 ends the session with the message; kinds 1 and 2 report a lost connection and start
     * the reconnect (2 asks the user first).
     */
    public void showMessage(int kind, String message) {
        System.out.println("Message " + kind + ": " + message);
        if (kind == 0) {
            new DialogThread(session, message, 0).start();
            shutdown(kind, message);
        } else if (session.reconnectWanted == 0 && (reconnectThread == null || !reconnectThread.isAlive())) {
            reconnectThread = new ReconnectThread(this, message, kind);
            reconnectThread.start();
        }
    }

    /**
     * Ends the session: the threads stop and the applet shows the end of the session.
     */
    public void shutdown(int kind, String message) {
        System.out.println("Shutdown " + kind + ": " + message);
        SessionState.reconnectState = 1;
        loader.exitApplication();
    }

    public void refresh() {
        repaint();
    }

    /**
     * After a new login the focus position that waited for the server is void.
     */
    public void resetState() {
        pendingRow = -1;
        pendingCol = -1;
        pendingFlag = 0;
        refresh();
    }

    /**
     * Opens the help browser on the server's help pages (F1), or brings it back to the front.
     */
    public void showHelp() {
        if (helpFrame == null) {
            helpFrame = new HelpFrame(this, getServerUrl());
            helpFrame.setBounds(40, 20, 800, 560);
        }
        helpFrame.setVisible(true);
        helpFrame.moveToFront();
    }

    public String getServerUrl() {
        if (args[14].length() > 0) {
            return args[14];
        }
        return logConnection.getServerUrl();
    }

    /**
     * Keep-alive over the session's socket; a dead socket fails on the write and starts the
     * reconnect.
     */
    public void sendPing() {
        appContext.sendRequest(1, 0, 0, 0, null, 0, 0, "9999" + '\u0001' + SessionState.clientVersion
                + '\u0001', 0, 0, 0, 0, 0, 0, 0, 9999, "", "", "");
    }

    /**
     * Asks the server whether a key may go into a field (event 4); -1 refuses it.
     */
    public int checkKey(int window, int field, int row, int column, KeyEvent e) {
        return appContext.sendRequest(0, 0, 0, 0, null, 0, 1, "", window, field, row + 1, column, field, row + 1,
                column, 4, "" + e.getKeyChar(), "" + e.getKeyCode(), "");
    }

    public void setCursorState(int unused, Component component, int cursor, int unused2) {
        component.setCursor(Cursor.getPredefinedCursor(cursor));
    }

    /** The wait cursor while a context menu is fetched from the server. */
    public void toggleMenu(int unused, ContextMenu menu, int loading, int unused2) {
        setCursor(Cursor.getPredefinedCursor(loading == 1 ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    /**
     * The main window's commands 2021-2023 (from buttons and context menus): they go to the server
     * through the sender thread, 2023 (paste) with the text on the clipboard.
     */
    public void selectPreset(int command, int window, int field, int row, int column) {
        String text = "";
        if (command == 2023) {
            try {
                text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception e) {
                System.out.println("Clipboard: " + e.getMessage());
            }
        }
        char sep = '\u0001';
        appContext.pendingCommand = "" + command + sep + SessionState.clientVersion + sep + window + sep + field
                + sep + row + sep + column + sep + text + sep;
    }

    public int getFrameFocusMode(int panelId, int contextId) {
        return contextId == activeContextId ? 1 : 0;
    }
}

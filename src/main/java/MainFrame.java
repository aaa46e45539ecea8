import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.UUID;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The main window ("Mesonic10"), built by StartupThread from the applet's 27 settings slots
 * (args). It holds the desktop for the form windows, the status bar, the session and its
 * connection, and logs in through LoginFrame.
 */
public class MainFrame extends JFrame implements ActionListener {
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
    public Font dialogFont = font;
    // 0: the text fields filter the characters of their input type
    public int inputMode = 0;
    // pixels of one unit of the server's layout grid
    public int unitWidth = 8;
    public int unitHeight = 20;
    // the grids' column widths from the server are multiplied by this
    public int widthFactor = 1;
    public ItemListFrame toolWindow;
    public Font menuFont = new Font("Dialog", Font.BOLD, 11);

    // windows of the toolbar icons and the toolbar action 2130; logBuffer gets System.out
    public StatisticsFrame performanceWindow;
    public TextAreaOutputStream logBuffer = new TextAreaOutputStream();
    public int highlightFlag = 0;

    // tab strip (RulerBar, selectedTab 1-based) and ribbon (RulerPane), from the rows 2060-2062
    public String[] titles = {""};
    public int[] widths = {0};
    public int selectedTab = 1;
    public int count = 0;
    public int[] positions = new int[0];
    public String[] labels = new String[0];
    public String[] texts = new String[0];
    public int[] textX = new int[0];
    public int[] textY = new int[0];

    // the settings window's parameters: AppSettings fields, kept as PARAMS in the store
    public String[] paramNames = {"pingMinutes", "checkPing", "pingTimeoutSeconds", "serverPing",
            "debugPing"};
    public String[] paramValues;
    public int serverAccess = 0;
    public ParameterHandler parameterHandler;
    // the rich-text fields' formatting bar; its buttons belong to uiContext, a form context of
    // the main window's own that no window shows
    public RtfToolbar rtfToolbar;
    public GradientToolBar externalToolbar;
    public ClientContext uiContext;
    // 1: the printer dialog manages the printer table (row 2032)
    public int mode = 0;
    public int pdfDisabled = 0;
    // the smallest view of a document view in its mode 1
    public int minViewWidth = 1024;
    public int minViewHeight = 768;
    public PrinterSettingsDialog printerDialog;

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

    // autosuggest: minimum length of the typed text and delay in ms (row "2050"; 0 = off), a
    // request running, keys typed in the field, the thread that asks the server
    public String[] autosuggestParams = {"0", "0"};
    public int autosuggestBusy = 0;
    public int typedCharCount = 0;
    public AutosuggestThread autosuggest;
    // the server's notice (row "2041"), which CloseTimer closes after 30 s
    public MessageFrame2 timedDialog;
    // the server's pick list (row "2040")
    public ScrollableListFrame pickList;

    public MainFrame(String[] args, MESOLOAD loader) {
        super("Mesonic10");
        // System.out goes on to the console and into logBuffer (the "Debugausgabe" window)
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                logBuffer.write(b);
            }
        }, true));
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
        parameterHandler = new ParameterHandler(this);

        MainBackgroundPanel background = new MainBackgroundPanel(this);
        background.setLayout(new BorderLayout());
        setContentPane(background);
        desktop = new FrameDesktop(this);
        background.add(desktop, BorderLayout.CENTER);
        DebugMenu extras = new DebugMenu("Extras");
        JMenuItem item = new JMenuItem("Einstellungen");
        item.addActionListener(this);
        extras.add(item);
        item = new JMenuItem("Hilfe");
        item.addActionListener(this);
        extras.add(item);
        setJMenuBar(new LoggingMenuBar(this));
        getJMenuBar().add(extras);
        // the ribbon with its tab strip; IconToggle kind 0 slides it up and back
        JPanel menuArea = new JPanel(null);
        menuArea.setPreferredSize(new Dimension(800, 100));
        RulerPane ribbon = new RulerPane(this);
        ribbon.setBounds(0, 0, 2000, 100);
        ribbon.add(new RulerBar(this));
        menuArea.add(new IconToggle(this, ribbon, 604, 1, 0));
        menuArea.add(new IconToggle(this, ribbon, 626, 1, 1));
        menuArea.add(ribbon);
        JPanel north = new JPanel(new BorderLayout());
        north.add(menuArea, BorderLayout.CENTER);
        background.add(north, BorderLayout.NORTH);
        JPanel statusBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
        messages = new ConnectionStatusLabel(null, 0, this);
        trafficLight = new TrafficLight(null, 1, this);
        statusBar.add(messages);
        statusBar.add(trafficLight);
        statusBar.add(new ClearCookieLabel(new ImageIcon(new ImageLoaderPanel(imageSource)
                .getImage2("images/cookie.png")), this));
        statusBar.add(new PrinterLabel(new ImageIcon(new ImageLoaderPanel(imageSource)
                .getImage2("images/printer.png")), this));
        statusBar.add(statusLabel);
        background.add(statusBar, BorderLayout.SOUTH);

        session = new SessionState(this);
        appContext = new AppContext2(this);
        background.add(new FocusableMenuPanel(appContext), BorderLayout.WEST);
        uiContext = new ClientContext(appContext, 0, "");
        externalToolbar = new GradientToolBar(-1, 28, 0);
        rtfToolbar = new RtfToolbar(this, 0, 0, 1000, 28);
        north.add(settings.layoutMode == 1 ? externalToolbar : rtfToolbar, BorderLayout.SOUTH);

        getRootPane().registerKeyboardAction(this, "Hilfe", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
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
        performanceWindow = new StatisticsFrame("Performancefenster", this);
        desktop.add(performanceWindow);
        toolWindow = new ItemListFrame("Favoriten", this);
        desktop.add(toolWindow);
        session.resources.senderThread = new SenderThread(appContext);
        autosuggest = new AutosuggestThread(this);
        autosuggest.start();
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
        SessionState.language = lang;
        session.errorReceived = 0;
        connection.initCipher(logConnection.getGuid2());
        connection.setEncryptMode(0);
        appContext.sendRequest(0, 1, 1, 0, null, 0, 1, "1002" + sep + (1100 + lang) + sep + "" + sep
                + connection.encodedKey + sep + "13.04.1961" + sep + "0" + sep + "20" + sep + "300M"
                + sep + "1248" + sep + user + sep + password + sep + key + sep
                + logConnection.getGuid2() + sep + station + sep, 1, 0, 0, 0, 0, 0, 0, 1, "", "", "");
        if (SessionState.sessionId.length() == 0) {
            return 0;
        }
        if (save && args[9].equals("1")) {
            logConnection.setCookie2("GUID", guid);
        }
        session.appendMessage("connect");
        loader.showRunningState();
        // from now on the server learns the desktop's new size
        desktop.addComponentListener(desktop);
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
            loader.exitApplication();
        } else if (session.reconnectWanted == 0 && (reconnectThread == null || !reconnectThread.isAlive())) {
            reconnectThread = new ReconnectThread(this, message, kind);
            reconnectThread.start();
        }
    }

    /**
     * Ends the session as the close box does: the logout goes to the server, and its "2009" row
     * ends the client.
     */
    public void shutdown(int kind, String message) {
        System.out.println("Shutdown " + kind + ": " + message);
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    public void refresh() {
        repaint();
    }

    /**
     * After a new login the focus position that waited for the server is void.
     */
    public void resetState() {
        session.resetConnection();
    }

    /** The Extras menu's items, and F1 for the help. */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Einstellungen")) {
            new SettingsFrame(this);
        } else {
            showHelp();
        }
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

    /** The server had no suggestions for the field the user typed in. */
    public void onAutosuggestFailed() {
        System.out.println("Autosuggest: no suggestions");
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
        appContext.sendRequest(1, 0, 0, 0, null, 0, 0, "9999" + '\u0001' + SessionState.sessionId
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
    public void queueCommand(int command, int window, int field, int row, int column) {
        String text = "";
        if (command == 2023) {
            try {
                text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception e) {
                System.out.println("Clipboard: " + e.getMessage());
            }
        }
        char sep = '\u0001';
        appContext.pendingCommand = "" + command + sep + SessionState.sessionId + sep + window + sep + field
                + sep + row + sep + column + sep + text + sep;
    }

    /** Closes the pick list (Escape, focus lost, pointer gone, or a choice). */
    public void closeList() {
        if (pickList != null) {
            desktop.remove(pickList);
            desktop.repaint();
            pickList = null;
        }
    }

    /**
     * The pick list's choice goes into the focused field of the active window and to the server.
     */
    public void selectEntry(String key) {
        closeList();
        ClientContext window = appContext.getWindow(appContext.activeWindowId);
        if (window != null) {
            window.storeValue("", null, window.getFocusedFieldId(), 0, 0, key, 2040, "", "");
        }
    }

    /** The print settings in the key/value store: the chosen printer ("" is the system's default). */
    public String getDefaultPrinter() {
        return logConnection.getCookie2("PRINTDEFAULT");
    }

    public void setDefaultPrinter(String name) {
        logConnection.setCookie2("PRINTDEFAULT", name);
    }

    /** Whether a print command shows the printer dialog (the default) or prints at once. */
    public boolean isShowDialog() {
        return !logConnection.getCookie2("PRINTDIALOG").equals("0");
    }

    public void setDialogOnPrint(boolean show) {
        logConnection.setCookie2("PRINTDIALOG", show ? "1" : "0");
    }

    /** Printer mode II prints without the page format of the print attributes. */
    public boolean isModeII() {
        return logConnection.getCookie2("PRINTMODE2").equals("1");
    }

    public void setModeII(boolean on) {
        logConnection.setCookie2("PRINTMODE2", on ? "1" : "0");
    }

    /** The RTF tab width in pixels and the RTF scale in percent; text that is no number is ignored. */
    public void setTabWidth(String text) {
        try {
            LayoutConstants.tabWidth = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            System.out.println("Tab width: " + e.getMessage());
        }
    }

    public void setScaleText(String text) {
        try {
            LayoutConstants.scalePercent = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            System.out.println("Scale: " + e.getMessage());
        }
    }

    public int getFrameFocusMode(int panelId, int contextId) {
        return contextId == activeContextId ? 1 : 0;
    }
}

/*
 * Holds the connection and session state that other classes read and write through public fields.
 * The static fields are shared by every instance; the instance fields belong to one main frame.
 * The constructor copies the frame's settings, log connection and status label, and fills 30 slot
 * entries with -1 and 30 text-buffer slots with null. The remaining methods forward status text,
 * messages and resets to the main frame.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.JLabel;

public class SessionState {
    /**
     * Static, so one value serves all instances. ContextMenu reads it through an instance
     * reference.
     */
    public static String sessionId = "";
    public static int language = 0;
    public static int reconnectState = 0;
    public static String serverName = "";
    public static int retryCount = 0;
    public static int pingCount = 0;
    public static int packetCount = 0;
    public static int numbering = 1;
    public static int asyncWorking = 0;
    public static int tick = 0;
    public int nextMessageId = 1;
    public int status = 0;
    public int syncConnection = 0;
    public int dialogOpen = 0;
    public int version = 1;
    public int reconnectWanted = 0;
    public AppSettings config;
    public long lastTime = 0L;
    public int retryDelay = 100;
    public long timeStamp = 0L;
    public int abortFlag = 0;
    public long startTime = 0L;
    public long endTime = 0L;
    public long lastSeen = 0L;
    public int xPos = 0;
    public int httpCheckResult = 0;
    public int sendTimeouts = 0;
    private MainFrame mainFrame;
    public int active = 1;
    public TextBuffer currentItem = null;
    public TextBuffer[] items = null;
    public int slotIds[];
    public int slotFlags[];
    public long slotTimes[];
    public int reconnectStep = 0;
    public int offset = 0;
    public int timeout = 25000;
    public int retries = 0;
    public int errorReceived = 0;
    public int state = 0;
    public int busyWaiting = 0;
    public int fakeShortFrame = 0;
    public int numberingChecked = 0;
    public int cursor = 0;
    public int total = 0;
    public ServerConnection2 logger;
    public String label = "";
    public JLabel statusLabel;
    public FileOutputStream output;
    public FileInputStream input;
    public ServerConnection resources;

    /**
     * The frame's settings, logConnection and statusLabel are copied once here. They must already
     * be set, and later replacements in the frame are not seen.
     */
    public SessionState(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        this.config = this.mainFrame.settings;
        this.logger = this.mainFrame.logConnection;
        this.statusLabel = this.mainFrame.statusLabel;
        // All four slot arrays have this same length, and each index starts at -1, or null for
        // items.
        int slotCount = 30;
        this.slotIds = new int[slotCount];
        this.slotTimes = new long[slotCount];
        this.slotFlags = new int[slotCount];

        int i;
        for(i = 0; i < this.slotIds.length; ++i) {
            this.slotIds[i] = -1;
            this.slotTimes[i] = -1L;
            this.slotFlags[i] = -1;
        }

        this.items = new TextBuffer[slotCount];

        for(i = 0; i < this.items.length; ++i) {
            this.items[i] = null;
        }

    }

    public void appendMessage(String message) {
        this.mainFrame.messages.setStatus(message);
    }

    public void showMessage(int kind, String message) {
        this.mainFrame.showMessage(kind, message);
    }

    public void refresh() {
        this.mainFrame.resetState();
    }

    public MainFrame getMainFrame() {
        return this.mainFrame;
    }

    /**
     * Clears the pending row and column to -1 and the flag to 0 before the frame refreshes.
     */
    public void resetConnection() {
        this.mainFrame.pendingRow = -1;
        this.mainFrame.pendingCol = -1;
        this.mainFrame.pendingFlag = 0;
        this.mainFrame.refresh();
    }
}

/*
 * Shows the connection state as an icon and tooltip on a label. The constructor loads seven images
 * through ImageLoaderPanel from the owner's image source, waits for the ones registered with a
 * MediaTracker, and sets the "blitz" state. It then starts ping threads, each given this label and
 * an interval in milliseconds. setStatus is the one place that switches image and tooltip. Mouse
 * events update mouseState before normal Swing handling.
 */
import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ConnectionStatusLabel extends JLabel {

    // 1 while the mouse button is pressed on the label
    private int mouseState = 0;

    /**
     * Owner frame, read for imageSource and for settings.debugMode and settings.pingMinutes.
     */
    public MainFrame app;
    private int count = 0;
    /**
     * Only pingThread is created outside debug mode; the other two stay null then.
     */
    private PingThread pingThread;
    private PingThread secondPingThread;
    private PingThread thirdPingThread;

    /**
     * Loaded once in the constructor; setStatus wraps one in a new ImageIcon on every call.
     */
    private Image blueicon;
    private Image redicon;
    private Image orangeicon;
    private Image yellowicon;
    private Image okicon;
    private Image nok2icon;
    private Image monicon;

    /**
     * Keys are compared one by one, and a key that matches nothing leaves icon and tooltip as they
     * were but still repaints. state must not be null. For "connect" the icon depends on the
     * static SessionState.numbering: 1 selects nok2icon, any other value selects okicon.
     */
    public void setStatus(String state) {
        // The keys are tested one after another rather than with else-if, but they are distinct,
        // so at most one branch runs; trysocketA and blitz share monicon, and trysocketB and rot
        // share redicon, each with its own tooltip.
        if (state.equals("trysocketA")) {
            setIcon(new ImageIcon(monicon));
            setToolTipText("Try new socket");
        }
        if (state.equals("trysocketB")) {
            setIcon(new ImageIcon(redicon));
            setToolTipText("Try new socket");
        }
        if (state.equals("blau")) {
            setIcon(new ImageIcon(blueicon));
            setToolTipText("Short Next Message");
        }
        if (state.equals("rot")) {
            setIcon(new ImageIcon(redicon));
            setToolTipText("Connection is down");
        }
        if (state.equals("orange")) {
            setIcon(new ImageIcon(orangeicon));
            setToolTipText("Connection is restarting");
        }
        if (state.equals("gelb")) {
            setIcon(new ImageIcon(yellowicon));
            setToolTipText("Connection is going up");
        }
        if (state.equals("blitz")) {
            setIcon(new ImageIcon(monicon));
            setToolTipText("Connection init");
        }
        if (state.equals("connect")) {
            if (SessionState.numbering == 1) {
                setIcon(new ImageIcon(nok2icon));
                setToolTipText("Connection numbering is ok!");
            } else {
                setIcon(new ImageIcon(okicon));
                setToolTipText("Connection is ok!");
            }
        }
        // Runs for every key, including one that matched nothing.
        repaint();
    }


    public ConnectionStatusLabel(Icon icon, int style, MainFrame owner) {
        super(icon);

        app = owner;

        // Needs app, so the owner must be assigned first.
        ImageLoaderPanel imageLoader = new ImageLoaderPanel(app.imageSource);
        blueicon = imageLoader.getImage2("images/list_5_104.png");
        redicon = imageLoader.getImage2("images/list_5_108.png");
        orangeicon = imageLoader.getImage2("images/list_5_106.png");
        yellowicon = imageLoader.getImage2("images/list_5_109.png");
        monicon = imageLoader.getImage2("images/list_5_445.png");
        okicon = imageLoader.getImage2("images/list_5_374.png");
        nok2icon = imageLoader.getImage2("images/list_5_50.png");

        // All images share tracker id 0, so waitForAll blocks the constructing thread until each
        // registered image has finished or failed loading.
        MediaTracker mediaTracker = new MediaTracker(this);
        mediaTracker.addImage(blueicon, 0);
        mediaTracker.addImage(redicon, 0);
        mediaTracker.addImage(orangeicon, 0);
        mediaTracker.addImage(yellowicon, 0);
        mediaTracker.addImage(monicon, 0);
        mediaTracker.addImage(okicon, 0);
        try {
            mediaTracker.waitForAll();
        } catch (InterruptedException ie) {
            // On interrupt only a message is printed and construction goes on, with images
            // possibly still loading.
            System.out.print("E4: " + ie.getMessage() + "/" + ie.getStackTrace());
        }
        // Sets the initial state before any ping thread starts.
        setStatus("blitz");

        /* carry events of a mouse */
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        // In debug mode three threads run with 2000, 5000 and 7000 ms intervals.
        if (app.settings.debugMode == 1) {
            /* Start Thread */
            System.out.println("DEBUG!!! Mehrere Absichtliche kurze Testintervall!");
            pingThread = new PingThread(this, 2 * 1000);
            pingThread.start();
            secondPingThread = new PingThread(this, 5 * 1000);
            secondPingThread.start();
            thirdPingThread = new PingThread(this, 7 * 1000);
            thirdPingThread.start();
        } else {
            /* Start Thread */
            pingThread = new PingThread(this, app.settings.pingMinutes * 1000 * 60);
            // The interval is pingMinutes times 60000 ms, so 5 minutes gives 300000; from 35792
            // minutes upward the int product overflows.
            pingThread.start();
        }

    }


    /**
     * handles MouseEvent
     *
     * @param e
     */
    protected final void processMouseEvent(MouseEvent e) {

        // Entering, leaving or pressing sets mouseState, while a release leaves it unchanged.
        if (e.getID() == MouseEvent.MOUSE_ENTERED) {
            mouseState = 0;
        }
        if (e.getID() == MouseEvent.MOUSE_EXITED) {
            mouseState = 0;
        }
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            mouseState = 1;
        }
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
        }
        // Passing the event on keeps registered mouse listeners working.
        super.processMouseEvent(e);
    }

    public final void paint(Graphics g) {
        super.paint(g);
    }
}

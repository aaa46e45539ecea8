/*
 * A small 20 by 18 icon button whose behaviour depends on kind. Mouse events arrive through
 * processMouseEvent, which acts on a release following a press: kind 0 moves the host pane up or
 * down by 26 pixels and kind 1 toggles the performance window, the highlight and debug mode, a
 * debug log window or the message flag, depending on modifier keys. paint loads the icon for the
 * kind's path once and draws it with marks for the expanded and highlight flags.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

class IconToggle extends JComponent
{

    private int version = 80010001;


    public int tag;

    private int spareE;
    private int spareF;
    private int spareG;
    private int spareH;

    private int hovered = 0;
    private int pressed = 0;
    private int spareK = 0;
    private int spareL = 0;
    private int spareM = 0;

    private Image icon;

    private String loadedPath;
    private String iconPath;

    private int spareQ;
    /**
     * 0 while the host sits at its original place, 1 while it is moved up by 26 pixels.
     */
    int expanded = 0;

    private int kind = 0;

    private String label;

    JLayeredPane host;

    private TextAreaFrame debugWindow;

    private MainFrame main;

    public final int getVersion()
    {
        return this.version;
    }

    /**
     * kind picks tooltip and icon path; kinds 2 and 3 share one path, and any other kind keeps the
     * default path with no tooltip.
     */
    public IconToggle(MainFrame main, JLayeredPane host, int x, int y, int kind)
    {
        this.main = main;
        this.kind = kind;
        this.host = host;
        this.iconPath = "images/list_5_583.png";
        if (this.kind == 0) this.setToolTipText("Men\u00fcauswahl");
        if (this.kind == 1)
        {
            this.setToolTipText("Performancefenster anzeigen");
            this.iconPath = "images/list_5_610.png";
        }
        if (this.kind == 2)
        {
            this.setToolTipText("Gibt es nicht mehr");
            this.iconPath = "images/list_5_624.png";
        }
        if (this.kind == 3)
        {
            this.setToolTipText("So nicht verwendet: Favoriten");
            this.iconPath = "images/list_5_624.png";
        }

        // Enabling these masks makes AWT deliver mouse and motion events to processMouseEvent even
        // with no listener registered.
        this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

        this.setLocation(x, y);
        this.setSize(20, 18);
    }

    protected final void processMouseEvent(MouseEvent mouseEvent)
    {
        if (mouseEvent.getID() == MouseEvent.MOUSE_PRESSED)
        {
            this.pressed = 1;
        }
        if (mouseEvent.getID() == MouseEvent.MOUSE_ENTERED)
        {
            this.hovered = 1;
        }
        if (mouseEvent.getID() == MouseEvent.MOUSE_EXITED)
        {
            this.hovered = 0;
        }
        if (mouseEvent.getID() == MouseEvent.MOUSE_RELEASED)
        {
            // Only a release after a press on this component acts; pressed is cleared after every
            // release, whether or not anything ran.
            if (this.pressed == 1)
            {
                // With Ctrl or Alt held, only kind 1 reacts. Ctrl wins when both are held and
                // toggles the debug window, which is created once and shows the log as it grows.
                // Alt alone flips messageFlag between 0 and 1.
                if ((mouseEvent.isControlDown()) || (mouseEvent.isAltDown()))
                {
                    if (this.kind == 1)
                    {
                        if (mouseEvent.isControlDown())
                        {
                            if (this.debugWindow == null)
                            {
                                this.debugWindow = new TextAreaFrame("Debugausgabe", this.main.logBuffer.textArea);
                                this.debugWindow.setSize(500, 500);
                                this.main.desktop.add(this.debugWindow);
                            }
                            if (this.debugWindow.isVisible())
                                this.debugWindow.setVisible(false);
                            else
                                this.debugWindow.setVisible(true);
                        }
                        else
                        {
                            if (this.main.appContext.messageFlag == 0)
                            {
                                System.out.println("Set Message Package = ON");
                                this.main.appContext.messageFlag = 1;
                            }
                            else
                            {
                                System.out.println("Set Message Package = OFF");
                                this.main.appContext.messageFlag = 0;
                            }
                        }
                    }
                }
                else
                {
                    // Shift does not stop this toggle; e.g. a host at y 300 moves to 274 and back
                    // to 300 on the next click.
                    if (this.kind == 0)
                    {
                        int x;
                        int y;
                        x = this.host.getX();
                        y = this.host.getY();
                        if (this.expanded == 0)
                        {
                            this.host.setLocation(x, y - 26);
                            this.expanded = 1;
                        }
                        else
                        {
                            this.host.setLocation(x, y + 26);
                            this.expanded = 0;
                        }
                        this.repaint();
                    }
                    // Shift-click on kind 1 sets highlightFlag and the settings' debugMode
                    // together, so both always hold the same value.
                    if (mouseEvent.isShiftDown())
                    {
                        if (this.kind == 1)
                        {
                            if (this.main.highlightFlag == 0)
                            {
                                this.main.highlightFlag = 1;
                                this.main.settings.debugMode = 1;
                                this.repaint();
                            }
                            else
                            {
                                this.main.highlightFlag = 0;
                                this.main.settings.debugMode = 0;
                                this.repaint();
                            }
                        }
                    }
                    else
                    {
                        // A plain click on kind 1 hides a visible performance window, otherwise
                        // makes it visible and calls show on it as well.
                        if (this.kind == 1)
                        {
                            if (this.main.performanceWindow.isVisible())
                                this.main.performanceWindow.setVisible(false);
                            else
                            {
                                this.main.performanceWindow.setVisible(true);
                                this.main.performanceWindow.show();
                            }
                        }
                    }
                }
            }
            this.pressed = 0;

        }
        // Passing the event on keeps normal mouse listener dispatch.
        super.processMouseEvent(mouseEvent);
    }

    protected final void processMouseMotionEvent(MouseEvent mouseEvent)
    {
        super.processMouseMotionEvent(mouseEvent);
    }

    public final void setStatus(String newLabel)
    {
    }

    /**
     * Loads the icon lazily, then draws the highlight box, the icon and the expand marker.
     */
    public final void paint(Graphics g)
    {
        ImageLoaderPanel loaderPanel = new ImageLoaderPanel(this.main.imageSource);
        // Reference comparison: iconPath is only assigned in the constructor, so after the first
        // load loadedPath holds the same reference and later paints skip loading.
        if (this.loadedPath != this.iconPath)
        {
            this.icon = loaderPanel.getImage2(this.iconPath);
            // waitForAll blocks the painting thread until the image is loaded or fails; an
            // interrupt only logs.
            MediaTracker mediaTracker = new MediaTracker(this);
            mediaTracker.addImage(this.icon, 0);
            try
            {
                mediaTracker.waitForAll();
            }
            catch (InterruptedException e)
            {
                System.out.println("E55:" + e.getMessage());
            }

            this.loadedPath = this.iconPath;
        }

        // A null icon only logs; nothing is drawn and the next paint does not retry since
        // loadedPath is already set.
        if (this.icon == null)
        {
            System.out.println("Err. b31: Image" + this.iconPath + " konnte nicht geladen werden");
        }
        else
        {
            // The red box is two pixels smaller than the component in each direction.
            if ((this.kind == 1) && (this.main.highlightFlag == 1))
            {
                g.setColor(Color.RED);
                g.fillRect(0, 0, this.getWidth() - 2, this.getHeight() - 2);
                g.drawRect(0, 0, this.getWidth() - 2, this.getHeight() - 2);

            }
            g.drawImage(this.icon, 0, 0, null);
            // Example with height 18: (18 - 1) / 2 is 8, so the grey line covers y 0 to 8 while
            // collapsed and y 17 to 8 while expanded.
            if (this.kind == 0)
            {
                g.setColor(Color.GRAY);
                if (this.expanded == 0)
                    g.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, (this.getHeight() - 1) / 2);
                else
                    g.drawLine(this.getWidth() - 1, this.getHeight() - 1, this.getWidth() - 1,
                               (this.getHeight() - 1) / 2);
            }
        }
    }

}

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class TrafficLight extends JLabel {
    private int clickArmed = 0;
    private MainFrame context;
    private int lightState = 0;

    public void setLightState(int state) {
        String path = "images/list_5_450.png";

        if (state != this.lightState) {
            switch (state) {
            case 1:
                path = "images/ampelgr.png";
                break;
            case 2:
                path = "images/ampelge.png";
                break;
            case 3:
                path = "images/ampelrg.png";
                break;
            case 4:
                path = "images/ampelro.png";
                break;
            default:
            }

            Image image =
                    (new ImageLoaderPanel(this.context.imageSource))
                            .getImage2(path);
            MediaTracker mediaTracker = new MediaTracker(this);
            mediaTracker.addImage(image, 0);

            try {
                mediaTracker.waitForAll();
            }
            catch (InterruptedException e) {
                System.out.print("E4: " + e.getMessage() + "/"
                        + e.getStackTrace());
            }

            if (image.getWidth(this) > 0) {
                this.setIcon(new ImageIcon(image));
            }

            this.lightState = state;
            this.repaint();
        }
    }

    public TrafficLight(Icon icon, int state, MainFrame context) {
        super(icon);
        this.context = context;
        this.setLightState(state);
        this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    protected final void processMouseEvent(MouseEvent event) {
        if (event.getID() == MouseEvent.MOUSE_ENTERED) {
            this.clickArmed = 0;
        }

        if (event.getID() == MouseEvent.MOUSE_EXITED) {
            this.clickArmed = 0;
        }

        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            this.clickArmed = 1;
        }

        if (event.getID() == MouseEvent.MOUSE_RELEASED && this.clickArmed != 0
                && event.getButton() == MouseEvent.BUTTON1) {
            this.clickArmed = 0;
            char sep = '\u0001';
            String command;
            command =
                    "2019" + sep + "0" + sep + "0" + sep + "0" + sep + "0"
                            + sep + "0" + sep + "0" + sep + "0" + sep + "0"
                            + sep + "0" + sep + "0" + sep;
            this.context.appContext.sendRequest(0, 0, 0, 0, null, 0, 1, command,
                0, 0, 0, 0, 0, 0, 0, 2019, "", "", "");
        }

        super.processMouseEvent(event);
    }

}

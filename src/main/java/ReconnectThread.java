/*
 * After a 2.5-second delay, run picks a result by mode and then updates the shared session. Modes
 * 0 and 2 show a two-button dialog, unless a reconnect is already wanted, in which case the result
 * is -1. Mode 1 and any other mode value choose reconnect without asking. Result 0 marks the
 * session active, sets reconnectWanted and resets state. Result 1 resets state and shows message 0
 * through the main frame. Result -1 changes nothing beyond reconnectState.
 */
import javax.swing.JOptionPane;

/* Asks the user whether to reconnect or to end the session after a connection problem. */

public class ReconnectThread extends Thread {
    public MainFrame connection;
    String title;
    int mode;
    /**
     * The result is 0 for reconnect, 1 for end, and -1 for doing nothing. Starting at 0 means a
     * mode outside 0 to 2 reconnects.
     */
    int result = 0;

    public ReconnectThread(MainFrame connection, String title, int mode) {
        this.connection = connection;
        this.title = title;
        this.mode = mode;
    }

    public final void run() {
        try {
            // sleep is static and pauses the thread running this method. An interruption is logged
            // and the prompt still follows.
            this.sleep(2500L);
        }
        catch (Exception e) {
            System.out.println("E565: " + e.getMessage());
        }

        Object[] options;

        if (this.mode == 0) {
            if (this.connection.session.reconnectWanted == 0) {
                System.out.println("User 2 Quest.");
                options = (new Object[] { "Reconnect", "EWL Beenden" });
                // The dialog blocks this thread only. It returns the index of the chosen button,
                // or -1 when the dialog is closed.
                this.result =
                        JOptionPane
                                .showOptionDialog(
                                    null,
                                    "Der Client hat ein Problem mit der Datenverbindung festgestellt! \n"
                                            + "Wollen Sie einen Reconnet machen (eine neue Verbindung aufbauen) oder die gesamte Sitzung beenden?",
                                    "Err.:" + this.title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options,
                                    options[0]);
            }
            else {
                this.result = -1;
            }
        }

        if (this.mode == 1) {
            this.result = 0;
        }

        if (this.mode == 2) {

            if (this.connection.session.reconnectWanted == 0) {
                // Mode 2 puts the title at the head of the message text as well as in the dialog
                // title.
                System.out.println("User -> 2 Quest.");
                options = (new Object[] { "Reconnect", "EWL Beenden" });
                this.result =
                        JOptionPane
                                .showOptionDialog(
                                    null,
                                    this.title
                                            + "\n"
                                            + "Der Client hat ein Problem mit der Datenverbindung festgestellt! \n"
                                            + "Wollen Sie einen Reconnet machen (eine neue Verbindung aufbauen) oder die gesamte Sitzung beenden?",
                                    "Err.:" + this.title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options,
                                    options[0]);
            }
            else {
                this.result = -1;
            }
        }
        // reconnectState is reset on every path, including the early return below.
        this.connection.session.reconnectState = 0;
        if (this.result == -1) {
            return;
        }
        if (this.result == 0) {
            this.connection.session.active = 1;
            System.out
                    .println("--------------------------------------------------------------");
            System.out.println("Set Master_Reco_Wunsch for " + this.title);
            System.out
                    .println("--------------------------------------------------------------");

            // Setting reconnectWanted makes a later run of this thread in mode 0 or 2 skip the
            // dialog and return -1.
            this.connection.session.reconnectWanted = 1;
            this.connection.session.state = 0;
        }
        else {
            System.out.println("#2 Exit");
            this.connection.session.state = 0;
            this.connection.showMessage(0, this.title);
        }

    }
}

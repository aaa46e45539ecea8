/*
 * Shows a message or a question on its own thread so the caller is not blocked. Type 0 shows a
 * warning message; type 1 asks yes or no over the session's main frame.
 */
import javax.swing.JOptionPane;

/**
 * Shows a dialog on its own thread. session.dialogOpen is 1 from construction until the dialog is
 * answered, and 0 after.
 */
public class DialogThread extends Thread{

    SessionState session;
    String cmd;
    int type;

    public DialogThread(SessionState session, String cmd, int type) {
        this.session=session;
        session.dialogOpen=1;
        this.cmd = cmd;
        this.type=type;
    }

    public final void run() {
        if (type==0) {
            System.out.println("Show Dialog: "+type+": "+cmd);
            JOptionPane.showMessageDialog(null, cmd, "EWL-Info", JOptionPane.WARNING_MESSAGE );
            session.dialogOpen=0;
        }
        if (type==1) {
            System.out.println("Show Dialog: "+type+": "+cmd);
            int result = JOptionPane.showConfirmDialog(session.getMainFrame(),cmd,"EWL-Question", JOptionPane.YES_NO_OPTION);

            System.out.println("User Selected -> "+result);
            session.dialogOpen=0;
            // Any answer but Yes, closing the dialog included, makes the session show a quit
            // message; Yes does nothing more.
            if (result!=JOptionPane.YES_OPTION) {
                session.showMessage(0, "S69 User quits at #1091");
                return;
            }
        }
    }

}

/**
 * This Class is responsable for opening a dialog.<br>
 * It is started in parallel to the Main Thread
 */
public class FrameShowThread extends Thread {
    TickerDialog dialog; // it carries the dialog to be displayed

    /**
     * sets the dialog raeady for the thread launcher
     * 
     * @param dialog
     *            the TickerDialog/Frame that will be shown
     */
    public void setFrame(TickerDialog dialog) {
        this.dialog = dialog;
    }// setFrame

    /** runs the Thread and set dialog visible. */
    public final void run() {

        if (this.dialog != null) // checking if a Frame was set before
        {
            if (!this.dialog.isVisible()) // also check if Frame is Hidden
                this.dialog.setVisible(true); // activate Frame

            this.dialog = null; // release the Frame after it was shown
        } else {
            System.out.println("Thread: AbrFen=null!");
        }
    }// run
}

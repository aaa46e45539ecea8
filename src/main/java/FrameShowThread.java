/**
 * This Class is responsable for opening a dialog.<br>
 * It is started in parallel to the Main Thread
 */
public class FrameShowThread extends Thread {
    TickerDialog AbrFen; // it carries the dialog to be displayed

    /**
     * sets the dialog raeady for the thread launcher
     * 
     * @param AbrFen
     *            the TickerDialog/Frame that will be shown
     */
    public void setFrame(TickerDialog AbrFen) {
        this.AbrFen = AbrFen;
    }// setFrame

    /** runs the Thread and set AbrFen visible. */
    public final void run() {

        if (this.AbrFen != null) // checking if a Frame was set before
        {
            if (!this.AbrFen.isVisible()) // also check if Frame is Hidden
                this.AbrFen.setVisible(true); // activate Frame

            this.AbrFen = null; // release the Frame after it was shown
        } else {
            System.out.println("Thread: AbrFen=null!");
        }
    }// run
}

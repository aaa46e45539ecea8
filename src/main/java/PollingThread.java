/**
 * Calls dialog.touchIdleTimer() every 5 s until running is no longer 1. Any exception, including
 * an interrupt, silently ends the thread.
 */
class PollingThread extends Thread {
    public int running = 1;
    private ProgressDialog dialog;

    public PollingThread(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            while (running == 1) {
                dialog.touchIdleTimer();
                sleep(5000);
            }
        } catch (Exception e) { }
    }
}

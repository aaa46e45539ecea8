/**
 * When run, prints a shutdown banner and sets three flags on the main frame's session that stop
 * reconnecting and signal an abort; any exception while doing so is printed to the console.
 */
class ShutdownThread extends Thread {

    MainFrame app;

    public ShutdownThread( MainFrame app ) {
        this.app = app;
    }

    @Override
    public void run() {
        System.out.println("-----------------------------------");
        System.out.println("Shutdown the System!");
        System.out.println("-----------------------------------");
        try {
          this.app.session.reconnectState = 1;
          this.app.session.reconnectWanted = 0;
          this.app.session.abortFlag=1;
        }catch(Exception e) { System.out.println("Err. SD "+e.getMessage() );  }
    }
}

/**
 * Started by the login applet (MESOLOAD.startSession) with the 27 settings slots in args. Builds
 * the main window, which opens the session.
 */
public class StartupThread extends Thread {
    public String[] args;
    public MESOLOAD loader;
    public MainFrame window;

    @Override
    public void run() {
        Thread.setDefaultUncaughtExceptionHandler(new ErrorDialogHandler());
        window = new MainFrame(args, loader);
    }
}

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowListener extends WindowAdapter {

  final MainFrame mainWindow;

  ExitWindowListener(MainFrame window) {
    mainWindow = window;
  }

  public void windowClosing(WindowEvent e) {

    // With a non-zero reconnectStep only reconnectState is set to 1 and a message is shown. No packet is
    // sent.
    if (mainWindow.session.reconnectStep != 0) {
      System.out.println("Socket ist Down -> Exit");
      mainWindow.session.reconnectState = 1;
      mainWindow.showMessage(0, "Closed Window");
      return;
    }

    // The payload is a list of fields, each ended by (char)1, starting with "1000" and the client
    // version.
    mainWindow.appContext.sendRequest(0, 0,0,0, null, 0,
      1, "1000" + (char)1 + mainWindow.session.sessionId + (char) 1 + "2009" + (char)1 + "0" + (char)1 + "0" + (char)1 + "0"  + (char)1 + "0"  + (char)1 + "0"  + (char)1 + "0" + (char)1 + "" + (char)1 + "" + (char)1,
      1, 0, 0, 0, 0, 0, 0, 1, "", "", "");

  }

  public void windowDeactivated(WindowEvent e) {
  }

}

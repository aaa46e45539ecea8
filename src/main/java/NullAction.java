/*
 * Swing action for the main window that, when fired, only prints a fixed trace line.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NullAction extends AbstractAction {

  final MainFrame mainWindow;

  NullAction(MainFrame p_mainWindow) {
    mainWindow = p_mainWindow;
  }

  public void actionPerformed(ActionEvent e) {
    System.out.println("NullAction M10");
    return;
  }

}

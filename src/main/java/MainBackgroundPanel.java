/*
 * Black panel for the main window that always reports 800x180 as its preferred size and 400x90 as
 * its minimum.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

public class MainBackgroundPanel extends JPanel {

  final MainFrame mainWindow;

  public MainBackgroundPanel(MainFrame window) {

    super();

    mainWindow = window;
    setBackground(Color.BLACK);
  }

  public Dimension getPreferredSize() {
    return new Dimension(800,180);
  }

  public Dimension getMinimumSize() {
    return new Dimension(400,90);
  }

}

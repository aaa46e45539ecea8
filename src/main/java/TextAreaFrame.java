/*
 * Shows a given text area in a scroll pane inside an internal frame that can be resized, iconified
 * and maximized, but not closed.
 */
import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class TextAreaFrame extends JInternalFrame{

    public TextAreaFrame(String title, JTextArea component) {
    super(title, true, false); //resizable, not closable
    this.setIconifiable(true);
    this.setMaximizable(true);
    this.setBackground(Color.red);
    this.add(new JScrollPane(component));
  }
}

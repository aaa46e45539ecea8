import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Cancel button of the TickerDialog: SenderThread sends the cancel answer to the server.
 */
public class PingButton extends JButton implements ActionListener {
    private TickerDialog dialog;

    public PingButton(String text, TickerDialog dialog) {
        super(text);
        this.dialog = dialog;
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        dialog.app.cancelFlag = 1;
        dialog.app.sendCancelRequest = 1;
    }
}

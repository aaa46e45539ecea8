/*
 * A titled JFrame that only stores the AppContext2 passed to it.
 */
import javax.swing.JFrame;

public class TestFrame extends JFrame {

    final AppContext2 owner;

    public TestFrame(AppContext2 app) {
        super("Test von JOptionPane");
        this.owner = app;
    }
}

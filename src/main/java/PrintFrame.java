/*
 * An internal frame shown on the main desktop while printing. It carries a frame icon and a label
 * with the page count, and is visible and brought to the front during construction. sendPrintJob
 * builds a PrintPanel from the stored PrintJob's settings and opens the printer dialog with the
 * job's printer row and page range.
 */
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class PrintFrame extends JInternalFrame {
    public PrintPanel printJob;
    public JLabel countLabel;
    final PrintJob job;

    public PrintFrame(PrintJob job, AppContext2 app, int pageCount, String title) {
        this.job = job;
        this.setTitle("Examplesoft Print");
        this.setIconifiable(false);
        this.setMaximizable(false);
        this.setClosable(true);
        this.setLocation(300, 300);
        this.setSize(250, 150);
        this.setVisible(true);
        this.setOpaque(true);
        ImageLoaderPanel loader =
                new ImageLoaderPanel(app.mainFrame.imageSource);
        String iconPath;
        iconPath = "images/list_5_414.png";
        Image icon = loader.getImage2(iconPath);
        // If the icon is missing, the failure is logged and the frame keeps its default icon.
        if (icon != null) {
            this.setFrameIcon(new ImageIcon(icon));
        }
        else {
            System.out.println("Err b1.: Image" + iconPath
                    + " konnte nicht geladen werden");
        }

        loader.getImage2("images/list_5_414.png");
        this.countLabel = new JLabel("  Drucke " + pageCount + " Seiten");
        this.getContentPane().add(this.countLabel);
        // Added to the desktop and then moved to the front, so the frame appears above the other
        // internal frames.
        app.mainFrame.desktop.add(this);
        this.moveToFront();
    }

    /**
     * Creates a new PrintPanel on each call. Nothing from the panel is kept on this frame.
     */
    public final void sendPrintJob() {
        // Every print setting comes from the PrintJob.
        PrintPanel panel =
                new PrintPanel(this.job.lastPage, this.job.document,
                        this.job.app, 0, 0, 0, this.job.copies,
                        this.job.landscape);
        panel.openPrinterDialog(this.job.printerRow,
            this.job.pageCount, this.job.firstPage, this.job.lastPage);
    }
}

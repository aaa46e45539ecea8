import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * The statistics frame shows graphs of the network times and data sizes.
 */
class StatisticsFrame extends JInternalFrame
{
    public MainFrame owner;

    public LatencyGraph kb;

    public LatencyGraph kb2;

public LatencyGraph verzoegerung;

    public LatencyGraph verzoegerung2;

    public LatencyGraph verzoegerung3;

    public int state=0;

    public StatisticsFrame(String title, MainFrame owner)
    {
        super(title, true, true);

        this.owner = owner;

        this.setIconifiable(false);
        this.setMaximizable(false);
        this.setResizable(false);
        this.setClosable(false);
        
        ImageLoaderPanel ILP=new ImageLoaderPanel(owner.imageSource);
        
        // Frame icon loading
        String IMURL = "images/list_5_610.png";
        Image splashS = ILP.getImage2(IMURL);

        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(splashS, 0);

        try
        {
            tracker.waitForAll();
        } catch (InterruptedException e)
        {
            System.out.println("E41:" + e.getMessage());
        }

        if (splashS != null)
        {
            this.setFrameIcon(new ImageIcon(splashS));
        } else
            System.out.println("Err. b17: Image" + IMURL + " konnte nicht geladen werden");
        this.getContentPane().setLayout(null);
        int w = 250;
        int h = 200;

        this.kb2 = new LatencyGraph(1, this, "Byte", Color.red, owner.session.resources.stamps, "XXX", "Datenblocke [Server->Client]");
        this.kb2.setSize(w, h);
        this.kb2.setLocation(10 + w + 10, 20 + h);
        this.kb2.setVisible(true);
        this.getContentPane().add(this.kb2);

        this.kb = new LatencyGraph(1, this, "Byte", Color.red, owner.session.resources.writeSizes, "XXX", "Datenblocke [Client->Server]");
        this.kb.setSize(w, h);
        this.kb.setLocation(10, 20 + h);
        this.kb.setVisible(true);
        this.getContentPane().add(this.kb);

        this.verzoegerung3 = new LatencyGraph(1, this, "ms", Color.blue, owner.session.resources.markTimes, "XXX", "Antwortzeit des Servers");
        this.verzoegerung3.setSize(w, h);
        this.verzoegerung3.setLocation(10 + w + 10, 10);
        this.verzoegerung3.setVisible(true);
        this.getContentPane().add(this.verzoegerung3);

        this.verzoegerung = new LatencyGraph(1, this, "ms", Color.blue, owner.session.resources.durations, "XXX", "Verzögerung im Netztwerk");
        this.verzoegerung.setSize(w, h);
        this.verzoegerung.setLocation(10, 10);
        this.verzoegerung.setVisible(true);
        this.getContentPane().add(this.verzoegerung);

        this.verzoegerung2 = new LatencyGraph(2, this, "ms", Color.orange, owner.session.resources.recvTimes, "XXX", "Zyklus der Oberfläche");
        this.verzoegerung2.setSize(w, h);
        this.verzoegerung2.setLocation(10 + w + 10 + w + 10, 10);
        this.verzoegerung2.setVisible(true);
        this.getContentPane().add(this.verzoegerung2);
        
        RepaintThread rpt = new RepaintThread(this);
        
        this.setSize(40 + w + w + w + 10, 65 + h + h);
        this.setLocation(350, 10);
    }// init
}

/*
 * Builds a fixed, non-closable internal frame holding five LatencyGraph panels of 250 x 200 px,
 * each bound to one timing or size array of owner.session.resources. The frame icon is loaded and
 * waited for before it is set, and the frame hands itself to a RepaintThread. Top row: network
 * delay, server response time and UI cycle; bottom row: client-to-server and server-to-client
 * block sizes.
 */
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

    public LatencyGraph clientToServerGraph;

    public LatencyGraph serverToClientGraph;

public LatencyGraph verzoegerung;

    public LatencyGraph cycleGraph;

    public LatencyGraph responseTimeGraph;

    public int state=0;

    public StatisticsFrame(String title, MainFrame owner)
    {
        super(title, true, true);

        this.owner = owner;

        this.setIconifiable(false);
        this.setMaximizable(false);
        this.setResizable(false);
        this.setClosable(false);
        
        ImageLoaderPanel imageLoader=new ImageLoaderPanel(owner.imageSource);
        
        // Frame icon loading
        String iconPath = "images/list_5_610.png";
        Image icon = imageLoader.getImage2(iconPath);

        // waitForAll blocks until the icon has finished loading, so setFrameIcon gets a complete
        // image; an interruption is only logged.
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(icon, 0);

        try
        {
            tracker.waitForAll();
        } catch (InterruptedException e)
        {
            System.out.println("E41:" + e.getMessage());
        }

        if (icon != null)
        {
            this.setFrameIcon(new ImageIcon(icon));
        } else
            System.out.println("Err. b17: Image" + iconPath + " konnte nicht geladen werden");
        // With no layout manager, the setSize and setLocation calls below alone place each graph.
        this.getContentPane().setLayout(null);
        int w = 250;
        int h = 200;

        this.serverToClientGraph = new LatencyGraph(1, this, "Byte", Color.red, owner.session.resources.stamps, "XXX", "Datenblocke [Server->Client]");
        this.serverToClientGraph.setSize(w, h);
        // Second column, second row: x = 10 + 250 + 10 = 270 and y = 20 + 200 = 220.
        this.serverToClientGraph.setLocation(10 + w + 10, 20 + h);
        this.serverToClientGraph.setVisible(true);
        this.getContentPane().add(this.serverToClientGraph);

        this.clientToServerGraph = new LatencyGraph(1, this, "Byte", Color.red, owner.session.resources.writeSizes, "XXX", "Datenblocke [Client->Server]");
        this.clientToServerGraph.setSize(w, h);
        this.clientToServerGraph.setLocation(10, 20 + h);
        this.clientToServerGraph.setVisible(true);
        this.getContentPane().add(this.clientToServerGraph);

        this.responseTimeGraph = new LatencyGraph(1, this, "ms", Color.blue, owner.session.resources.markTimes, "XXX", "Antwortzeit des Servers");
        this.responseTimeGraph.setSize(w, h);
        this.responseTimeGraph.setLocation(10 + w + 10, 10);
        this.responseTimeGraph.setVisible(true);
        this.getContentPane().add(this.responseTimeGraph);

        this.verzoegerung = new LatencyGraph(1, this, "ms", Color.blue, owner.session.resources.durations, "XXX", "Verzögerung im Netztwerk");
        this.verzoegerung.setSize(w, h);
        this.verzoegerung.setLocation(10, 10);
        this.verzoegerung.setVisible(true);
        this.getContentPane().add(this.verzoegerung);

        // Third column at x = 530, the only graph created with mode 2.
        this.cycleGraph = new LatencyGraph(2, this, "ms", Color.orange, owner.session.resources.recvTimes, "XXX", "Zyklus der Oberfläche");
        this.cycleGraph.setSize(w, h);
        this.cycleGraph.setLocation(10 + w + 10 + w + 10, 10);
        this.cycleGraph.setVisible(true);
        this.getContentPane().add(this.cycleGraph);
        
        new RepaintThread(this);
        
        // 40 + 750 + 10 = 800 px wide and 65 + 400 = 465 px high, enough for three columns and two
        // rows.
        this.setSize(40 + w + w + w + 10, 65 + h + h);
        this.setLocation(350, 10);
    }// init
}

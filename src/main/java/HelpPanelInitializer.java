/*
 * Thread that builds a help frame's contents. It clears a 25-entry history, loads eight icons and
 * waits for them, and creates search, home, back and forward controls that report to the frame. It
 * also adds an HTML content pane in a scroll pane and a topic tree read line by line from baseUrl
 * + help/<language>/men.txt. Finally it hands over to the event thread, which shows and lays out
 * the frame and sets helpReady to 1. owner, baseUrl and language must be set on the frame before
 * start().
 */
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class HelpPanelInitializer extends Thread {

    private HelpFrame frame;

    public HelpPanelInitializer(HelpFrame p_frame) {
        frame = p_frame;
    } // constructor

    final public void run() {
        int t;

        // History slots start as empty strings rather than null.
        frame.history = new String[25];
        for (t = 0; t < frame.history.length; t++) {
            frame.history[t] = "";
        }

        // With a null layout, the components added below get no bounds from a layout manager.
        frame.setLayout(null);

        ImageLoaderPanel imageLoader = new ImageLoaderPanel(frame.owner.imageSource);

        // -- preload images
        Image frameImage = imageLoader.getImage2("images/list_5_543.png");
        Image searchImage = imageLoader.getImage2("images/list_5_62.png");
        Image homeImage = imageLoader.getImage2("images/list_5_537.png");
        Image leafImage = imageLoader.getImage2("images/grid01.png");
        Image openImage = imageLoader.getImage2("images/list_5_353.png");
        Image closedImage = imageLoader.getImage2("images/list_5_354.png");
        Image backImage = imageLoader.getImage2("images/list_5_1.png");
        Image forwardImage = imageLoader.getImage2("images/list_5_2.png");

        // All images share tracker id 0, so one waitForAll blocks this thread until each image has
        // loaded or failed. An interrupt only prints a message, and setup continues with whatever
        // has loaded.
        MediaTracker tracker = new MediaTracker(frame);
        tracker.addImage(frameImage, 0);
        tracker.addImage(searchImage, 0);
        tracker.addImage(homeImage, 0);
        tracker.addImage(leafImage, 0);
        tracker.addImage(openImage, 0);
        tracker.addImage(closedImage, 0);
        tracker.addImage(backImage, 0);
        tracker.addImage(forwardImage, 0);

        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
            System.out.println("E39:" + e.getMessage());
        }

        frame.setFrameIcon(new ImageIcon(frameImage));
        frame.setClosable(true);
        frame.setResizable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(false);

        frame.searchField = new JTextField("");
        frame.searchButton = new JButton(new ImageIcon(searchImage));
        frame.homeButton = new JButton(new ImageIcon(homeImage));

        frame.backButton = new JButton(new ImageIcon(backImage));
        frame.forwardButton = new JButton(new ImageIcon(forwardImage));

        // Back and forward start disabled while the history holds no entries.
        frame.backButton.setEnabled(false);
        frame.forwardButton.setEnabled(false);

        // The frame itself receives button clicks, search-field keys and, further down, tree
        // selections and resize events.
        frame.forwardButton.addActionListener(frame);

        frame.backButton.addActionListener(frame);

        frame.searchButton.addActionListener(frame);
        frame.homeButton.addActionListener(frame);
        frame.searchField.addKeyListener(frame);

        frame.add(frame.searchField);
        frame.add(frame.searchButton);
        frame.add(frame.backButton);
        frame.add(frame.homeButton);
        frame.add(frame.forwardButton);

        frame.helpPane = new HtmlPane2(frame);

        // CONTENT
        frame.contentScroll = new JScrollPane(frame.helpPane);

        frame.contentScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        frame.contentScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        frame.add(frame.contentScroll);

        // The root is hidden by setRootVisible(false), so level-1 entries show as the top rows.
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("Wurzel");


        try {
            System.out.println("ACMEHELP / Lang " + frame.language);
            URL url = new URL(frame.baseUrl + "help/" + frame.language + "/men.txt");

            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

            String line;

            // Each level keeps its latest node, so a line of level n is added under the most
            // recent level n-1 node. A line whose parent level has not appeared yet lands under a
            // Dummy node and never reaches the tree.
            DefaultMutableTreeNode l1 = new DefaultMutableTreeNode("Dummy");
            DefaultMutableTreeNode l2 = new DefaultMutableTreeNode("Dummy");
            DefaultMutableTreeNode l3 = new DefaultMutableTreeNode("Dummy");
            DefaultMutableTreeNode l4 = new DefaultMutableTreeNode("Dummy");
            DefaultMutableTreeNode l5 = new DefaultMutableTreeNode("Dummy");
            DefaultMutableTreeNode l6 = new DefaultMutableTreeNode("Dummy");

            while ((line = in.readLine()) != null) {
                // Each line is level>text>target, split on '>'. For example,
                // "2>Printing>print.htm" adds a HelpNode built from the second and third fields
                // under the last level-1 node. Levels other than 1 to 6, and empty lines, are
                // ignored.
                String[] array = line.split(">");

                if (array[0].equals("1")) {
                    l1 = new DefaultMutableTreeNode(new HelpNode(array[1], array[2])); //TOP
                    top.add(l1);
                }
                if (array[0].equals("2")) {
                    l2 = new DefaultMutableTreeNode(new HelpNode(array[1], array[2]));
                    l1.add(l2);
                }
                if (array[0].equals("3")) {
                    l3 = new DefaultMutableTreeNode(new HelpNode(array[1], array[2]));
                    l2.add(l3);
                }
                if (array[0].equals("4")) {
                    l4 = new DefaultMutableTreeNode(new HelpNode(array[1], array[2]));
                    l3.add(l4);
                }
                if (array[0].equals("5")) {
                    l5 = new DefaultMutableTreeNode(new HelpNode(array[1], array[2]));
                    l4.add(l5);
                }
                if (array[0].equals("6")) {
                    l6 = new DefaultMutableTreeNode(new HelpNode(array[1], array[2]));
                    l5.add(l6);
                }
            }
        } catch (Exception e) {
            // A failed URL read, or a level 1 to 6 line with fewer than three fields, ends reading
            // here. The tree then keeps whatever was added so far, and the frame still opens.
            System.out.println("Open Help Menue failed ->" + e.getMessage());
        }

        JTree tree = new JTree(top);
        tree.putClientProperty("JTree.lineStyle", "None");
        // A toggle click count of 0 stops clicks from expanding or collapsing nodes.
        tree.setToggleClickCount(0);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        tree.getSelectionModel().addTreeSelectionListener(frame);

        DefaultTreeCellRenderer r = new DefaultTreeCellRenderer();
        r.setLeafIcon(new ImageIcon(leafImage));
        r.setOpenIcon(new ImageIcon(openImage));
        r.setClosedIcon(new ImageIcon(closedImage));
        tree.setCellRenderer(r);

        frame.treeScroll = new JScrollPane(tree);

        frame.add(frame.treeScroll);

        // On the event thread, which then sees every field set above, and only from here on lays
        // the frame out when it is resized: the frame is registered first, so that it is laid out
        // at the size its opener gave it, and flagged ready only after layout, so helpReady 1
        // means every field set above exists.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.addComponentListener(frame);
                frame.owner.desktop.add(frame);
                frame.moveToFront();
                frame.validate();
                frame.layoutComponents();
                frame.helpReady = 1;
            }
        });
    } // run()

} // class HelpPanelInitializer

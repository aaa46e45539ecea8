/*
 * A fixed-size internal frame that shows a hard-coded list as an accordion, with three clickable
 * group bars below the list. The list's headings for the selected group sit at the top, each with
 * its entries in a scroll pane. The constructor splits the list into a flat array of five-field
 * records, loads the frame icon and calls layoutItems. Each left-button release on a bar or entry
 * sets selectedGroup and calls layoutItems again, which rebuilds all children with absolute
 * positions.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ItemListFrame extends JInternalFrame implements MouseListener, MouseMotionListener {
    public MainFrame owner;
    /**
     * Layout in pixels: the three group bars take 3 * rowHeight, and the rest of frameHeight is
     * split among the headings of the selected group.
     */
    int frameWidth = 250;
    int frameHeight = 400;
    int rowHeight = 38;
    int labelHeight = 25;
    String[] items = null;
    /**
     * Compared as a string against the first field of each record, and against "1" to "3" to
     * choose the bar that is drawn active.
     */
    private String selectedGroup = "1";
    ImageLoaderPanel imageLoader = null;

    public ItemListFrame(String title, MainFrame owner) {
        super(title, true, true);
        this.owner = owner;
        setIconifiable(false);
        setMaximizable(false);
        setResizable(false);
        setClosable(false);

        // entries of 5 fields: group, (unused), id (0 = heading), text, icon
        String itemList = "";

        itemList = itemList + "1#1#0#Überschrift 1a##";
        itemList = itemList + "1#1#1#Element 1.1#toolb2052#";
        itemList = itemList + "1#1#2#Element 1.2#toolb2021#";
        itemList = itemList + "1#1#3#Element 1.3#toolb2052#";
        itemList = itemList + "1#1#4#Element 1.4#toolb2021#";
        itemList = itemList + "1#1#5#Element 1.5#toolb2052#";

        itemList = itemList + "1#1#0#Überschrift 2a##";
        itemList = itemList + "1#1#11#Element 2.1#toolb2052#";
        itemList = itemList + "1#1#12#Element 2.2#toolb2023#";
        itemList = itemList + "1#1#13#Element 2.3#toolb2052#";
        itemList = itemList + "1#1#14#Element 2.4#toolb2023#";
        itemList = itemList + "1#1#15#Element 2.5#toolb2052#";

        itemList = itemList + "1#1#0#Überschrift 3a##";
        itemList = itemList + "1#1#21#Element 3.1#toolb2052#";
        itemList = itemList + "1#1#22#Element 3.2#toolb2054#";
        itemList = itemList + "1#1#23#Element 3.3#toolb2054#";
        itemList = itemList + "1#1#24#Element 3.4#toolb2054#";
        itemList = itemList + "1#1#25#Element 3.5#toolb2052#";

        itemList = itemList + "2#1#0#Überschrift 1b##";
        itemList = itemList + "2#1#41#Element 1b.1#toolb2054#";
        itemList = itemList + "2#1#42#Element 1b.2#toolb2052#";

        itemList = itemList + "3#1#0#Überschrift 1c##";
        itemList = itemList + "3#1#51#Element 1c.1#toolb2052#";
        itemList = itemList + "3#1#52#Element 1c.2#toolb2052#";

        // Each entry ends with '#', so an empty icon field appears as "##" and the array holds
        // five fields per entry; split drops trailing empty strings, so only the last entry could
        // lose its icon field.
        this.items = itemList.split("#");

        this.imageLoader = new ImageLoaderPanel(owner.imageSource);


//Try to load an image
        String imageFileName = "images/toolb2130.png";
        Image image = this.imageLoader.getImage2(imageFileName);
        MediaTracker tracker;
        tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try {
            // Blocks until the frame icon image has finished loading before it is used.
            tracker.waitForAll();
        } catch (InterruptedException e) {
            System.out.println("E41:" + e.getMessage());
        }
        if (image != null) {
            this.setFrameIcon(new ImageIcon(image));
        } else {
            System.out.println("Err. b17: Image" + imageFileName + " konnte nicht geladen werden");
        }
//End Try to load an image

        getContentPane().setLayout(null);

        this.layoutItems();
    }

    public void layoutItems() {
        // Clears all previous children so each call rebuilds the frame from scratch.
        this.getContentPane().removeAll();
        int currentY = 0;
        int g = 0;
        int itemsPerGroup = 0;
        // Counts headings (id "0") in the selected group; with group "1" that is 3.
        for (int i = 0; i < this.items.length; i += 5) {
            if (items[i].equals(this.selectedGroup)) {
                if (items[i + 2].equals("0")) {
                    itemsPerGroup++;
                }
            }
        }

        // Height of one heading block, label plus scroll pane: (400 - 3 * 38) / 3 = 95 for group
        // 1. The selected group needs at least one heading, or this integer division throws
        // ArithmeticException.
        itemsPerGroup = (this.frameHeight - 3 * this.rowHeight) / itemsPerGroup;
        currentY = 0;
        String label = "Not Found";
        String imageFileName = "";
        Image image = null;
        JLabel newElement = null;
        GradientHeaderPanel groupHeader = null;
        JPanel itemPanel = null;
        JPanel entryPanel = null;
        JScrollPane itemScrollPanel = null;
        for (int i = 0; i < this.items.length; i += 5) {
            if (items[i].equals(this.selectedGroup)) {
                if (items[i + 2].equals("0")) {
                    // A heading adds a 25 px label and a scroll pane filling the rest of its
                    // block, 95 - 25 = 70 px for group 1; the entries after it go into that pane
                    // until the next heading.
                    newElement = new JLabel("   " + items[i + 3]);
                    newElement.setSize(this.frameWidth, this.labelHeight);
                    newElement.setLocation(0, currentY);
                    this.getContentPane().add(newElement);
                    currentY += this.labelHeight;
                    itemPanel = new JPanel();
                    itemPanel.setBackground(Color.WHITE);
                    itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.PAGE_AXIS));
                    itemScrollPanel = new JScrollPane(itemPanel);
                    itemScrollPanel.setSize(this.frameWidth - 0, itemsPerGroup - this.labelHeight);
                    itemScrollPanel.setLocation(0, currentY);
                    this.getContentPane().add(itemScrollPanel);
                    currentY += itemsPerGroup - this.labelHeight;
                } else {
                    // Entries met before any heading of the selected group are skipped.
                    if (itemPanel != null) {
                        entryPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
                        entryPanel.addMouseListener(this);
                        entryPanel.setBackground(Color.WHITE);
                        // The name marks this as an entry for mouseReleased, which selects group 2
                        // for any name not starting with "GROUP@".
                        entryPanel.setName("KLICK@" + items[i + 2]);
                        // Records with an empty icon field get only the text label.
                        if (items[i + 4].length() > 1) {
                            imageFileName = "images/" + items[i + 4] + ".png";
                            image = this.imageLoader.getImage2(imageFileName);
                            entryPanel.add(new JLabel(new ImageIcon(image)));
                        }
                        entryPanel.add(new JLabel(items[i + 3]));
                        itemPanel.add(entryPanel);
                    }
                }
            }
        }


        // Group bars follow the heading blocks: for group 1 they start at y = 3 * 95 = 285 and end
        // at 285 + 3 * 38 = 399.
        for (g = 1; g <= 3; g++) {
            int active = 0;
            if (this.selectedGroup.equals("" + g)) {
                active = 1;
            }

            // The second argument is 1 only for the bar of the selected group.
            groupHeader = new GradientHeaderPanel(new GridLayout(1, 2), active);
            groupHeader.addMouseListener(this);
            groupHeader.setSize(this.frameWidth, this.rowHeight);
            groupHeader.setLocation(0, currentY);
            this.getContentPane().add(groupHeader);
            currentY += this.rowHeight;
            // The number after "GROUP@" is what mouseReleased stores as the new selectedGroup.
            groupHeader.setName("GROUP@" + g);


            imageFileName = "images/";
            label = "Not Found";
            if (g == 1) {
                label = "Favoriten";
                imageFileName = imageFileName + "toolb2130";
            }
            if (g == 2) {
                label = "WINLine";
                imageFileName = imageFileName + "toolb1100";
            }
            if (g == 3) {
                label = "Aktuell";
                imageFileName = imageFileName + "termin";
            }
            imageFileName = imageFileName + ".png";


            image = this.imageLoader.getImage2(imageFileName);
            groupHeader.add(new JLabel(new ImageIcon(image)));
            groupHeader.add(new JLabel(label));
            this.getContentPane().add(groupHeader);

        }

        // Sets the outer frame size to 275 by 430, which is 25 and 30 px beyond the content area
        // computed above.
        setSize(this.frameWidth + 25, this.frameHeight + 30);
        setLocation(0, 0);

    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {

    }

    public void mouseReleased(MouseEvent e) {
        // A left-button release on a group bar selects its group, on an entry group 2, and
        // rebuilds. Groups 2 and 3 have one heading, so it gets all 286 px.
        if (e.getButton() == MouseEvent.BUTTON1) {
            System.out.println("mouseReleased");
            String name = e.getComponent().getName();
            this.selectedGroup = name.startsWith("GROUP@") ? name.substring(6) : "2";
            this.layoutItems();
        } else {
            System.out.println("mouseReleased other");
        }
    }
}

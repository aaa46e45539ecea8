/*
 * A label that paints its own content. setMode sizes it for one of three layouts: mode 0 is a
 * large image over centered text, mode 1 a small image with text beside it, and mode 2 a small
 * image alone. paint then draws a mode-colored border, the image, the text without '&', and a bar
 * in the color given to setColor. Until setMode runs, mode stays -1 and paint draws only the bar.
 * The image is reloaded only when the path differs from lastPath.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JLabel;

public class IconLabel extends JLabel {
    /**
     * label holds the text with every '&' removed, as it is drawn.
     */
    String text, label;
    Color color;
    ClientContext context;
    public int mode = -1;
    public int level = -1;
    /**
     * Measured with the main frame's font metrics in setMode. It stays 0 for empty text.
     */
    int textWidth = 0;
    int iconSize = 0;
    String imagePath = "";
    /**
     * paint compares this with !=, which tests object identity, not string content.
     */
    String lastPath = "";
    /**
     * red, green and blue are never assigned here. Enabled text is therefore drawn black, and
     * disabled text in gray 100,100,100.
     */
    private int red;
    private int green;
    private int blue;
    int dimRed, dimGreen, dimBlue;
    private Image image;
    /**
     * The offsets stay 0, so the image is drawn at the top left except in mode 0, where it is
     * centered.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Needs non-null text and a main frame whose getGraphics returns a context. For example, mode
     * 0 with 50-pixel text gives 58x66, and with 20-pixel text gives 40x66; mode 1 with 40-pixel
     * text gives 68x22; mode 2 gives 24x22.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.text.length() > 0) {
            this.textWidth = this.context.app.mainFrame.getGraphics()
                    .getFontMetrics().stringWidth(this.text);
        }
        if (this.mode == 0) {
            this.iconSize = 32;
            if (this.textWidth > this.iconSize) {
                // text too large for icon, take size of text
                this.setSize(this.textWidth + 8, 66);
            }
            else {
                this.setSize(this.iconSize + 8, 66);
            }
        }
        if (this.mode == 1) {
            this.iconSize = 16;
            this.setSize(this.iconSize + 12 + this.textWidth, 22);
        }
        if (this.mode == 2) {
            this.iconSize = 16;
            this.setSize(this.iconSize + 8, 22);
        }

    }

    /**
     * The constructor neither sizes nor lays out the label; setMode does both.
     */
    public IconLabel(String imagePath, String text, ClientContext context) {
        this.imagePath = imagePath;
        this.text = text;
        this.context = context;
    }

    public void setColor(Color color) {
        this.color = color;
        this.repaint();
    }

    @Override
    public void paint(Graphics graphics) {
        // The superclass paints first, so everything below lands on top of the normal label
        // rendering.
        super.paint(graphics);
        int offset = 0;
        int bMode = 0;
        int xPos = -1, yPos = -1;
        int mirrored = 0;

        Graphics2D graph2d = (Graphics2D) graphics;
        String path;

        if (this.mode != -1) {
            if (this.mode == 0) {
                // border
                graph2d.setColor(Color.GREEN);
                // The four lines form a one-pixel frame. For a width of 40, the top edge runs from
                // x 0 to 38 and the right edge sits at x 39.
                graph2d.drawLine(0, 0, this.getWidth() - 1 - 1, 0);
                graph2d.drawLine(0, 0, 0, this.getHeight() - 1 - 1);
                graph2d.drawLine(1, this.getHeight() - 1, this.getWidth() - 1,
                    this.getHeight() - 1);
                graph2d.drawLine(this.getWidth() - 1, 1, this.getWidth() - 1,
                    this.getHeight() - 1);

                // icon - label
                xPos = (this.getWidth() / 2 - this.textWidth / 2);
                yPos = 49;
            }

            if (this.mode == 1) {
                // border
                graph2d.setColor(Color.YELLOW);
                graph2d.drawLine(0, 0, this.getWidth() - 1 - 1, 0);
                graph2d.drawLine(0, 0, 0, this.getHeight() - 1 - 1);
                graph2d.drawLine(1, this.getHeight() - 1, this.getWidth() - 1,
                    this.getHeight() - 1);
                graph2d.drawLine(this.getWidth() - 1, 1, this.getWidth() - 1,
                    this.getHeight() - 1);

                // icon - label
                xPos = 25;
                // The text starts at x 25, to the right of the 16-pixel image, with its baseline
                // at 16.
                yPos = 16;
                if (bMode == 1) {
                    xPos = 3;
                }

            }

            if (this.mode == 2) {
                // border
                graph2d.setColor(Color.RED);
                graph2d.drawLine(0, 0, this.getWidth() - 1 - 1, 0);
                graph2d.drawLine(0, 0, 0, this.getHeight() - 1 - 1);
                graph2d.drawLine(1, this.getHeight() - 1, this.getWidth() - 1,
                    this.getHeight() - 1);
                graph2d.drawLine(this.getWidth() - 1, 1, this.getWidth() - 1,
                    this.getHeight() - 1);

                // icon - label
                xPos = -1;
                yPos = -1;
            }

            // paint Image and Text:
            ImageLoaderPanel ilp =
                    new ImageLoaderPanel(context.app.mainFrame.imageSource);
            path = this.imagePath;
            if (this.mode == 0 && path != null) {
                // Mode 0 loads the large variant: "images/a.png" becomes "images/axl.png". Every
                // ".png" in the path is replaced.
                path = path.replace(".png", "xl.png");
            }

            if (mirrored == 0) {
                if (this.lastPath != path) {
                    // Colons and commas become underscores before loading, so "a:b,c.png" is
                    // loaded as "a_b_c.png".
                    this.image = ilp.getImage2(path.replaceAll(":", "_")
                            .replaceAll(",", "_"));
                    // Waits until the image is fully loaded, so its width is known for centering.
                    // An interruption is logged and painting goes on.
                    MediaTracker mediaTracker = new MediaTracker(this);
                    mediaTracker.addImage(this.image, 0);
                    try {
                        mediaTracker.waitForAll();
                    }
                    catch (InterruptedException e) {
                        System.out.println("E7:" + e.getMessage());
                    }
                    this.lastPath = path;
                }

                if (this.image != null) {
                    if (!this.isEnabled()) {
                        // The 30 percent opacity stays set on this Graphics for the rest of paint,
                        // so the text and the bar are faded too.
                        graph2d.setComposite(AlphaComposite
                                .getInstance(AlphaComposite.SRC_OVER, 0.3f));
                    }

                    int x = offset + this.offsetX;
                    int y = offset + this.offsetY;
                    // center horizontally for large buttons
                    if (this.mode == 0) {
                        // For example, width 40 and a 32-pixel image give x = 20 - 16 = 4.
                        x = this.getWidth() / 2 - image.getWidth(this) / 2;
                    }
                    graph2d.drawImage(this.image, x, y, null);
                }
            }

            // Text is drawn only in modes 0 and 1, the modes that set a position.
            if (!this.text.equals("") && xPos != -1 && yPos != -1) {
                if (this.isEnabled()) {
                    graph2d.setColor(new Color(red, green, blue));
                }
                else {
                    // lighter color for the disabled state
                    dimRed = red + 100;
                    dimGreen = green + 100;
                    dimBlue = blue + 100;
                    if (dimRed > 255) {
                        dimRed = 255;
                    }
                    if (dimGreen > 255) {
                        dimGreen = 255;
                    }
                    if (dimBlue > 255) {
                        dimBlue = 255;
                    }
                    graph2d.setColor(new Color(dimRed, dimRed, dimRed));
                }
                graph2d.setFont(this.context.app.mainFrame.textFont);
                this.label = this.text.replaceAll("&", "");
                graph2d.drawString(this.label, xPos, yPos);
            }

        }
        // The bar is drawn in every mode, including -1. In mode 0 it is 16x4 at y 12; otherwise it
        // is 32x8 at y 24. Both are centered, so a width of 40 puts the mode 0 bar at x 12.
        graphics.setColor(this.color);
        if (this.mode == 0) {
            graphics.fillRect(this.getWidth() / 2 - 8, 12, 16, 4);
        }
        else {
            graphics.fillRect(this.getWidth() / 2 - 16, 24, 32, 8);
        }
    }
}

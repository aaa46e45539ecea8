/*
 * A panel that draws one image, tiled across its width, into an offscreen image and then paints
 * that image with a fixed alpha on each repaint. paint creates the buffer on the first call, and
 * again whenever the panel width differs from the buffer width. It then calls renderBuffer, which
 * sets up the buffer graphics and calls drawTiledImage, and bufferState marks when the buffer is
 * ready to paint.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class TextBufferPanel extends JPanel {

    private float alpha;
    private int scale = 1; //Faktor, um den der Inhalt des Buffers verkleinert wird
    private Graphics2D graphics2D;
    private Graphics bufferGraphics;
    private Image buffer; //Bild wird hier gerendert und dann fertig auf dem Panel dargestellt
    private int bufferState = 0; //0=nicht initialisiert; 1=wird gerendert; 2 fertig
    private int bufferWidth = 0; //Breite des Buffers
    private int bufferHeight = 0; //Höhe des Buffers
    private String imageName;

    /**
     * imageName is the image file name; w and h set the initial buffer size.
     */
    public TextBufferPanel(String imageName, float alpha, int w, int h) {
        super();
        this.bufferWidth = w;
        this.bufferHeight = h;
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        this.alpha = alpha;
        this.imageName = imageName;
    }

    public final Dimension getPreferredSize() {
        // Reports twice the buffer width, while the minimum is the buffer width itself; both
        // follow bufferWidth after a resize.
        return new Dimension(2 * this.bufferWidth, this.bufferHeight);
    }

    public final Dimension getMinimumSize() {
        return new Dimension(1 * this.bufferWidth, this.bufferHeight);
    }

    public final boolean isFocusable() {
        return super.isFocusable();
    }

    public final boolean requestFocus(boolean feld) {
        return super.requestFocus(feld);
    }

    public final boolean requestFocusInWindow() {
        return super.requestFocusInWindow();
    }

    public final void requestFocus() {
        super.requestFocus();
    }

    public final void drawTiledImage(String imageName, int offsetX, int offsetY, int margin, float helligkeit) {
        Graphics2D g2d;
        Image img = null;
        try {
            g2d = (Graphics2D) (this.bufferGraphics);
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

            ImageLoaderPanel loadImagePanel = new ImageLoaderPanel(null);
//Try to load an image
            String imageFileName = imageName;
            // Colons and commas in the name become underscores, so "a:b,c.png" is looked up as
            // "a_b_c.png".
            imageFileName = imageFileName.replaceAll(":", "_").replaceAll(",", "_");
            img = loadImagePanel.getImage2(imageFileName);
            MediaTracker tracker;
            tracker = new MediaTracker(this);
            tracker.addImage(img, 0);
            try {
                tracker.waitForAll();
            } catch (InterruptedException e) {
                System.out.println("E4:" + e.getMessage());
            }
            if (img == null) {
                System.out.println("Err. b4: Image" + imageFileName + " konnte nicht geladen werden");
            } else {
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, helligkeit));
                int step = 20;
                // Draws a copy every 20 px from offsetX up to the buffer width, all at offsetY;
                // with bufferWidth 100 that is x = 0, 20, 40, 60, 80 plus offsetX. Copies overlap
                // when the image is wider than 20 px.
                for (int xx = 0; xx < this.bufferWidth; xx += step) {
                    this.bufferGraphics.drawImage(img, offsetX + xx, offsetY, null);
                }
            }
//End Try to load an image
        } catch (Error e) {
            System.out.println("E5:" + e.getMessage());
        }
    }

    public final void renderBuffer() {
        // Requires buffer to exist; paint always calls createImage right before this.
        this.bufferGraphics = this.buffer.getGraphics();
        this.graphics2D = (Graphics2D) this.bufferGraphics;
        // Shrinks everything drawn into the buffer by scale; at the default 1 this has no effect.
        this.graphics2D.scale(1.0 / this.scale, 1.0 / this.scale);
        this.bufferState = 1;
        drawTiledImage(this.imageName, 0, 0, 0, 1);
        this.bufferState = 2;
    }

    public final void paint(Graphics g) {
        // A width change after the first render rebuilds the buffer at the panel's current size;
        // the state check keeps this branch from running before the first render.
        if (this.bufferWidth != this.getWidth() && this.bufferState != 0) {
            this.bufferWidth = this.getWidth();
            this.bufferHeight = this.getHeight();
            this.buffer = this.createImage(bufferWidth, bufferHeight);
            this.renderBuffer();
        }

        // The first render uses the size given to the constructor, not the panel size, so a panel
        // laid out wider is re-rendered on the next paint by the branch above.
        if (this.bufferState == 0) {
            this.buffer = this.createImage(this.bufferWidth, this.bufferHeight);
            this.renderBuffer();
        }
        if (this.bufferState == 2) {
            long t1 = System.currentTimeMillis();

            AlphaComposite alphaComposite;
            // The panel's alpha applies to the whole buffer at once, on top of the per-image alpha
            // used while rendering.
            alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha);
            Graphics2D g2 = (Graphics2D) g;
            g2.setComposite(alphaComposite);
            g.drawImage(this.buffer, 0, 0, this);
            long t2 = System.currentTimeMillis();
        }
    }


    public final int getDefaultScale() {
        return 0;
    }

    public final void setFadeStep(int i) {
    }

    protected final void processComponentEvent(ComponentEvent e) {
        super.processComponentEvent(e);
    }

    protected final void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
    }

    protected final void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
    }

    protected final void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
    }
}

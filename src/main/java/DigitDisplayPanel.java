/*
 * A focusable panel that draws a red seven-segment digit over a buffered layout. The layout has a
 * header band, a white body showing a sample tree in a scroll pane, and a footer holding a text
 * field. On the first paint it creates an offscreen image, and drawLayout paints snapshots of the
 * text field and the tree into it. Each later paint copies that buffer at the current alpha and
 * then draws the digit's lit segments on top. Mouse and key presses step or set the digit, and
 * setDigit also derives alpha from it, so the digit decides how opaque the buffer is drawn. Focus
 * changes switch the segments between mid and bright red.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.RandomAccessFile;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

class DigitDisplayPanel extends JPanel {
  JTextField nameField;
  private String label;
  private RandomAccessFile dataFile;
  private boolean focused;

  float alpha;
  private int digit;
  int headerHeight = 35;
  int footerHeight = 30;
  JScrollPane treeScroll;
  Graphics offscreenGraphics;
  Graphics2D offscreen2D;
  Image offscreenImage;
  Image tempImage;
  public int animating = 0;
  int scale = 1;

  /**
   * The idx argument is ignored; the panel starts at digit 0 with full opacity.
   */
  public DigitDisplayPanel(int idx) {
    this(0, 1.0f, 0);
  }

  public DigitDisplayPanel(int value, float a, int idx) {
    digit = value;
    focused = false;
    alpha = a;
    // Enabling these event types makes the process*Event overrides below receive events without
    // any listener being registered.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    // This first position and size are temporary, since paint and drawLayout move the field to the
    // footer.
    nameField = new JTextField("Jonas");
    nameField.setLocation(155, 155);
    nameField.setSize(125, 23);
    nameField.setVisible(true);
    add(nameField);
// create the root node
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");

// create the child nodes
    for (int i = 1; i <= 5; i++) {
      String nodeLabel = "Child-" + i;
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(nodeLabel);
      root.add(node);
      for (int j = 1; j <= 3; j++) {
        DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(
            nodeLabel + "-" + j);
        node.add(leafNode);
      }
    }

// create the tree by passing in the root node
    JTree tree = new JTree(root);
    tree.setRootVisible(true);
    tree.setSize(400, 400);
    // The tree is left non-opaque so the white body painted behind it shows through.
    tree.setOpaque(false);
    treeScroll = new JScrollPane(tree);
    treeScroll.setBorder(null);
    add(treeScroll);

  }

  public final Dimension getPreferredSize() {
    return new Dimension(90, 600);
  }

  public final Dimension getMinimumSize() {
    return new Dimension(45, 300);
  }

  public final boolean isFocusable() {
    return super.isFocusable();
  }

  public final boolean requestFocus(boolean temporary) {
    return super.requestFocus(temporary);
  }

  public final boolean requestFocusInWindow() {
    return super.requestFocusInWindow();
  }

  public final void requestFocus() {
    super.requestFocus();
  }

  /**
   * Loads an image through ImageLoaderPanel, waits for it, and draws it into the offscreen buffer
   * at (x+2, y+2) with alpha al. offscreenGraphics exists only after paint has built the buffer,
   * so this must run after the first paint.
   */
  public final void drawImageTile(String filePart, int x, int y, int apptype,
      float al) {
    try {
      Graphics2D g2;
      Image img2;

      g2 = (Graphics2D) offscreenGraphics;
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
      ImageLoaderPanel ilp = new ImageLoaderPanel(null);
      // Colons and commas become underscores, so "a:b,c" is requested as "a_b_c".
      filePart = filePart.replaceAll(":", "_");
      filePart = filePart.replaceAll(",", "_");

      img2 = ilp.getImage2(filePart);
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(img2, 0);
      try {
        // Blocks until the image has loaded, so the draw below never uses a partly loaded image.
        tracker.waitForAll();
      } catch (InterruptedException e) {
        System.out.println("E32:" + e.getMessage());

      }

      if (img2 != null) {

        // Type 1 puts the image on a white 36x36 tile inside a grey 37x37 frame, which is why the
        // image is offset by 2.
        if (apptype == 1) {
          offscreenGraphics.setColor(Color.WHITE);
          offscreenGraphics.fillRect(x + 1, y + 1, 36, 36);
          offscreenGraphics.setColor(new Color(127, 127, 127));
          offscreenGraphics.drawRect(x, y, 37, 37);
        }
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, al));
        offscreenGraphics.drawImage(img2, x + 2, y + 2, null);
      } else {
        System.out
            .println("Err. b13: Image" + filePart + " konnte nicht geladen werden");
      }

    } catch (Error e) {
      System.out.println("E33:" + e.getMessage());
    }
  }

  /**
   * Renders the static layout into the buffer, holding state at 1 while drawing and setting it to
   * 2 when done, so paint copies the buffer only after it is complete.
   */
  public final void drawLayout() {
    state = 1;
    Graphics2D g2 = (Graphics2D) offscreenGraphics;
    // This half-alpha composite stays set on the buffer for every draw that follows in this
    // method.
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    int nfx = 55;
    int nfy = getHeight() - 28;
    int nfwidth = 300;
    int nfheight = 25;
    nameField.setSize(nfwidth, nfheight);
    // The field is painted into a scratch image and copied, so the buffer holds a picture of the
    // field rather than the live component.
    tempImage = createImage(nfwidth, nfheight);
    nameField.paint(tempImage.getGraphics());
    offscreenGraphics.drawImage(tempImage, nfx, nfy, nfwidth, nfheight, null);
    offscreenGraphics.setColor(Color.WHITE);
    // With a height of 600, the white body spans y 35 to 570, and the tree snapshot is placed at y
    // 36 with a height of 600-30-35-2 = 533.
    offscreenGraphics.fillRect(0, headerHeight, getWidth() - 1,
        getHeight() - footerHeight - headerHeight);
    int tpx = 1;
    int tpy = headerHeight + 1;
    int tpwidth = getWidth() - 2;
    int tpheight = getHeight() - footerHeight - headerHeight - 2;
    treeScroll.setSize(tpwidth, tpheight);
    tempImage = createImage(tpwidth, tpheight);
    treeScroll.paint(tempImage.getGraphics());
    offscreenGraphics.drawImage(tempImage, tpx, tpy, tpwidth, tpheight, null);
    offscreenGraphics.setColor(new Color(127, 127, 127));
    // Grey outlines split the panel into header, body and footer bands.
    offscreenGraphics.drawRect(0, 0, getWidth() - 1, headerHeight);
    offscreenGraphics.drawRect(0, headerHeight, getWidth() - 1,
        getHeight() - footerHeight - headerHeight);
    offscreenGraphics.drawRect(0, getHeight() - footerHeight, getWidth() - 1,
        footerHeight - 1);
    state = 2;

  }

  /**
   * 0 means no buffer yet, 1 means the buffer is being drawn, and 2 means it is ready to copy.
   * Nothing here sets it back to 0, so the buffer keeps the size it had on the first paint.
   */
  int state = 0;

  public final void paint(Graphics g) {
    // Only at full opacity does paint move the live field and tree to the same spots as their
    // snapshots. Once setDigit has run, alpha is at most 0.9, so this branch is skipped.
    if (alpha > 0.99f) {
      int nfx = 55;
      int nfy = getHeight() - 28;
      int nfwidth = 300;
      int nfheight = 25;

      int tpx = 1;
      int tpy = headerHeight + 1;
      int tpwidth = getWidth() - 2;
      int tpheight = getHeight() - footerHeight - headerHeight - 2;
      nameField.setSize(nfwidth, nfheight);
      nameField.setLocation(nfx, nfy);
      nameField.repaint();
      treeScroll.setSize(tpwidth, tpheight);
      treeScroll.setLocation(tpx, tpy);
      treeScroll.repaint();

    }

    if (state == 0) {

      offscreenImage = createImage(getWidth(), getHeight());
      offscreenGraphics = offscreenImage.getGraphics();
      offscreen2D = (Graphics2D) offscreenGraphics;
      // Since scale is 1, this leaves the buffer's coordinates unchanged.
      offscreen2D.scale(1.0 / scale, 1.0 / scale);
      drawLayout();
    }
    if (state == 2) {
      long startT = System.currentTimeMillis();

      int imageType = AlphaComposite.SRC_OVER;
      ((Graphics2D) g).setComposite(AlphaComposite.getInstance(imageType, alpha));

      // The whole buffer is drawn at the alpha set by the constructor or by setDigit.
      g.drawImage(offscreenImage, 0, 0, this);
      long stopT = System.currentTimeMillis();
      long dT = stopT - startT;
    }
    int imageType = AlphaComposite.SRC_OVER;
    ((Graphics2D) g).setComposite(AlphaComposite.getInstance(imageType, 0.5f));
    Color dimRed = new Color(127, 0, 0);
    Color midRed = new Color(200, 0, 0);
    Color brightRed = new Color(255, 0, 0);
    // Each segment coordinate is doubled, so the 0..10 by 0..18 geometry fills 0..20 by 0..36
    // pixels.
    int dpx = 2;
    int dpy = 2;
    g.setColor(dimRed);
    if (focused) {
      g.setColor(brightRed);
    } else {

      g.setColor(midRed);
    }
    // draw the seven-segment digit
    for (int i = 0; i < 7; i++) {
      // Segment i is filled when the row for the current digit marks it; for example, digit 1
      // lights only segments 1 and 2.
      if (segmentOn[digit][i] == 1) {
        Polygon poly = new Polygon();
        for (int j = 0; j < 6; j++) {
          poly.addPoint(dpx * digitXs[i][j], dpy * digitYs[i][j]);
        }
        g.fillPolygon(poly);
      }
    }
  }

  public final int getDigit() {
    return digit;
  }

  /**
   * Wraps into 0..9 and sets alpha to a tenth of the digit; for example, 9+1 gives 0 with alpha
   * 0.0, and 4 gives alpha 0.4. A negative value would leave a negative remainder and index
   * segmentOn out of range.
   */
  public final void setDigit(int value) {
    digit = value % 10;
    alpha = digit / 10.0f;
  }

  /**
   * Gives six x points per segment, forming a hexagon. Rows are ordered top, upper right, lower
   * right, bottom, lower left, upper left, middle.
   */
  private int digitXs[][] = {
      {
      1, 2, 8, 9, 8, 2},
      {9, 10, 10, 9, 8, 8},
      {9, 10, 10, 9, 8, 8},
      {1, 2, 8, 9, 8, 2},
      {1, 2, 2, 1, 0, 0},
      {1, 2, 2, 1, 0, 0},
      {1, 2, 8, 9, 8, 2}
  };
  /**
   * Gives the matching y points; segments 0, 3 and 6 sit at y 0..2, 16..18 and 8..10.
   */
  private int digitYs[][] = {
      {
      1, 0, 0, 1, 2, 2},
      {1, 2, 8, 9, 8, 2},
      {9, 10, 16, 17, 16, 10},
      {17, 16, 16, 17, 18, 18},
      {9, 10, 16, 17, 16, 10},
      {1, 2, 8, 9, 8, 2},
      {9, 8, 8, 9, 10, 10}
  };
  /**
   * Holds one row per digit and one column per segment, in the same segment order as digitXs; for
   * example, 7 lights segments 0, 1 and 2.
   */
  private int segmentOn[][] = {
      {
      1, 1, 1, 1, 1, 1, // 0
      0}, {
      0, 1, 1, 0, 0, 0, // 1
      0}, {
      1, 1, 0, 1, 1, 0, // 2
      1}, {
      1, 1, 1, 1, 0, 0, // 3
      1}, {
      0, 1, 1, 0, 0, 1, // 4
      1}, {
      1, 0, 1, 1, 0, 1, // 5
      1}, {
      1, 0, 1, 1, 1, 1, // 6
      1}, {
      1, 1, 1, 0, 0, 0, // 7
      0}, {
      1, 1, 1, 1, 1, 1, // 8
      1}, {
      1, 1, 1, 1, 0, 1, // 9
      1}
  };

  protected final void processComponentEvent(ComponentEvent cevt) {
    // Takes focus as soon as the panel is shown, so key presses reach processKeyEvent without a
    // click first.
    if (cevt.getID() == ComponentEvent.COMPONENT_SHOWN) {
      System.out.println("#3 requestFocus()" + cevt.getClass().getName());
      requestFocus();
    }
    super.processComponentEvent(cevt);
  }

  protected final void processFocusEvent(FocusEvent fevt) {
    if (fevt.getID() == FocusEvent.FOCUS_GAINED) {
      focused = true;
      repaint();
    } else if (fevt.getID() == FocusEvent.FOCUS_LOST) {
      focused = false;
      repaint();
    }
    super.processFocusEvent(fevt);
  }

  protected final void processMouseEvent(MouseEvent mevt) {
    if (mevt.getID() == MouseEvent.MOUSE_PRESSED) {
      System.out.println("#4 requestFocus()" + mevt.getClass().getName());
      requestFocus();
      if (!mevt.isShiftDown()) {
        // Without Shift, a press with the meta flag, which AWT also sets for a right-button press,
        // steps the digit up. Any other press adds 9, which after the modulo steps it down by one
        // (0 becomes 9).
        if (mevt.isMetaDown()) {
          setDigit(getDigit() + 1);
        } else {
          setDigit(getDigit() + 9);
        }
      }
      repaint();
    }
    super.processMouseEvent(mevt);
  }

  protected final void processKeyEvent(KeyEvent kevt) {
    if (kevt.getID() == KeyEvent.KEY_PRESSED) {
      char keyChar = kevt.getKeyChar();
      // A digit key sets the digit directly, while '+' and '-' step it up or down with wraparound.
      if (keyChar >= '0' && keyChar <= '9') {
        setDigit(keyChar - '0');
        repaint();
      } else if (keyChar == '+') {
        setDigit(getDigit() + 1);
        repaint();
      } else if (keyChar == '-') {
        setDigit(getDigit() + 9);
        repaint();
      }
    }
    super.processKeyEvent(kevt);
  }
}

/*
 * A narrow, focusable vertical menu of nine fixed entries, drawn into an offscreen buffer. The
 * buffer holds a header image and then one row every 30 pixels from y=80, each row having a
 * background image and a label; the row whose id matches selectedId uses a different image and
 * white text. paint builds the buffer while state is 0 and otherwise copies it at the panel's
 * alpha, and setSelectedId resets state so the next paint rebuilds it. A mouse press selects the
 * nearest row starting above the click, then either toggles the demo host's menu or sends the new
 * id to the application context. Images come through ImageLoaderPanel, using the app's image
 * source when an AppContext2 is set.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.RandomAccessFile;

import javax.swing.JPanel;

class FocusableMenuPanel extends JPanel {
  private MenuBlockDemoFrame host;
  private RandomAccessFile dataFile;
  private boolean focused;
  private int width = 55;
  private int height = 600;
  private AppContext2 app;
  private int selectedId = 0;
  private int state = 0;
  private Graphics offscreenGraphics;
  private Graphics2D offscreen2D;
  private Image offscreenImage;
  /**
   * menuLabels, menuIds and menuYs are parallel arrays with one slot per entry, so index i
   * describes the same entry in each.
   */
  private String[] menuLabels = new String[9];
  /**
   * Ids are not the indices: KORE is index 4 with id 5, LIST is index 5 with id 4, INFO is id 11
   * and PROD is id 20. selectedId holds an id, not an index.
   */
  private int[] menuIds;
  private int[] menuYs = new int[9];
  private int zoom = 1;
  private float alpha;
  private String label;

  public FocusableMenuPanel() {
    this(0, 1.0f, null);
  }

  /**
   * The app is assigned only after delegation, so the constructor body runs with no app. It is
   * needed for the image source, the menu font and sending selections.
   */
  public FocusableMenuPanel(AppContext2 app) {
    this(0, 1.0f, null);
    this.app = app;
  }

  public FocusableMenuPanel(int value, float alph, MenuBlockDemoFrame host) {
    menuIds = new int[9];
    this.host = host;
    focused = false;
    alpha = alph;
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    menuLabels[0] = "START";
    menuIds[0] = 0;
    menuLabels[1] = "FIBU";
    menuIds[1] = 1;
    menuLabels[2] = "FAKT";
    menuIds[2] = 2;
    menuLabels[3] = "LOHN";
    menuIds[3] = 3;
    menuLabels[4] = "KORE";
    menuIds[4] = 5;
    menuLabels[5] = "LIST";
    menuIds[5] = 4;
    menuLabels[6] = "ANBU";
    menuIds[6] = 6;
    menuLabels[7] = "INFO";
    menuIds[7] = 11;
    menuLabels[8] = "PROD";
    menuIds[8] = 20;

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
   * The preferred and minimum sizes are both the fixed 55x600 buffer size.
   */
  public final Dimension getPreferredSize() {
    return new Dimension(width, height);
  }

  public final Dimension getMinimumSize() {
    return new Dimension(width, height);
  }

  public final boolean isFocusable() {
    return super.isFocusable();
  }

  public final void drawImageTile(String filePart, int x, int y, int apptype,
      float al) {
    try {
      Graphics2D g2;
      Image img2;

      g2 = (Graphics2D) offscreenGraphics;
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
      // With no app, a null image source is passed to the loader.
      ImageLoaderPanel ilp = new ImageLoaderPanel(app == null ? null : app.mainFrame.imageSource);
      filePart = filePart.replaceAll(":", "_");
      filePart = filePart.replaceAll(",", "_");

      img2 = ilp.getImage2(filePart);
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(img2, 0);
      try {
        tracker.waitForAll();
      } catch (InterruptedException e) {
        System.out.println("E34:" + e.getMessage());

      }

      if (img2 != null) {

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
            .println("Err. b14: Image" + filePart + " konnte nicht geladen werden");
      }

    } catch (Error e) {
      System.out.println("E35:" + e.getMessage());
    }
  }

  /**
   * Draws one row: the background image IMAGES/appli0<adv>.png at the row position, with the label
   * on top. For example, adv 2 loads "IMAGES/appli02.png".
   */
  public final void drawMenuItem(String pContent, int pPosx, int pPosy,
      int direction, float pAlpha, int adv) {
    try {
      Graphics2D g2;
      Image img2;

      g2 = (Graphics2D) offscreenGraphics;
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, pAlpha));
      ImageLoaderPanel ilp = new ImageLoaderPanel(app == null ? null : app.mainFrame.imageSource);
      String filePart = "IMAGES/appli0" + adv + ".png";
      img2 = ilp.getImage2(filePart);
      MediaTracker tracker = new MediaTracker(this);
      tracker.addImage(img2, 0);
      try {
        tracker.waitForAll();
      } catch (InterruptedException e) {
        System.out.println("E37:" + e.getMessage());

      }

      if (img2 != null) {
        offscreenGraphics.drawImage(img2, pPosx, pPosy, null);
      } else {
        System.out
            .println("Err. b15: Image" + filePart + " konnte nicht geladen werden");
      }

      offscreenGraphics.setFont(app == null ? getFont() : app.mainFrame.menuFont);
      // The label always starts at x 9 with its baseline 16 pixels below the row top, whatever
      // pPosx is. Its colour is whatever drawMenu set on this same graphics object just before the
      // call.
      offscreenGraphics.drawString(pContent, 9, pPosy + 16);
      // Opacity is restored to full so later draws on the buffer are not affected by pAlpha.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

    } catch (Error e) {
      System.out.println("E38:" + e.getMessage());
    }
  }

  /**
   * Rows sit at y 80, 110, up to 320, and each row's y is stored in menuYs for the mouse hit test.
   * The selected id gets white text on image 2, and the others get light grey text on image 1.
   */
  public final void drawMenu() {
    state = 1;
    int posy = 80;
    offscreenGraphics.clearRect(0, 0, width, height);
    Graphics2D g2 = (Graphics2D) offscreenGraphics;
    g2.setColor(SystemColor.menu);
    g2.fillRect(0, 0, width, height);
    drawImageTile("IMAGES/MENHEADERV.jpg", -2, -2, 0, 1.0f);

    for (int i = 0; i < 9; i++) {
      menuYs[i] = posy;
      if (menuIds[i] == selectedId) {
        g2.setColor(Color.WHITE);
        drawMenuItem(menuLabels[i], 2, posy, 1, 1.0f, 2);
      } else {
        g2.setColor(Color.LIGHT_GRAY);
        drawMenuItem(menuLabels[i], 2, posy, 1, 1.0f, 1);
      }

      posy += 30;
    }
    state = 2;

  }

  public final void paint(Graphics g) {
    // The buffer is built on the first paint and again after setSelectedId.
    if (state == 0) {
      offscreenImage = createImage(width, height);
      offscreenGraphics = offscreenImage.getGraphics();
      offscreen2D = (Graphics2D) offscreenGraphics;
      offscreen2D.scale(1.0 / zoom, 1.0 / zoom);
      drawMenu();
    }

    if (state == 2) {

      long startT = System.currentTimeMillis();
      int imageType = AlphaComposite.SRC_OVER;
      ((Graphics2D) g).setComposite(AlphaComposite.getInstance(imageType, alpha));
      // If the panel is taller than the 600-pixel buffer, the strip below it is filled with the
      // menu colour.
      if (height < getHeight()) {
        g.setColor(SystemColor.menu);
        g.fillRect(0, height, getWidth(), getHeight() - height);
      }
      g.drawImage(offscreenImage, 0, 0, this);
      long stopT = System.currentTimeMillis();
      long dT = stopT - startT;
    }
  }

  public int getSelectedId() {
    return selectedId;
  }

  /**
   * Setting state to 0 makes the next paint recreate the buffer so the new highlight appears.
   */
  public final void setSelectedId(int value) {
    selectedId = value;
    state = 0;
    repaint();
  }

  /**
   * Takes focus when shown.
   */
  protected final void processComponentEvent(ComponentEvent cevt) {
    if (cevt.getID() == ComponentEvent.COMPONENT_SHOWN) {
      System.out.println("#1 requestFocus()" + cevt.getClass().getName());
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
      System.out.println("#2 requestFocus()" + mevt.getClass().getName());
      requestFocus();

      // Presses with Shift or the meta flag only take focus and select nothing.
      if (mevt.isShiftDown() || mevt.isMetaDown()) {

      } else {

        // pick the nearest menu entry above the click position
        int posy = mevt.getY();
        int nearest = -1;
        int mind = 1000;
        int distance = 0;
        // Only rows that start strictly above the click and lie less than 1000 pixels away count.
        // For example, a click at y=125 gives distances 45 (y 80) and 15 (y 110), so index 1
        // (FIBU) wins, while a click at y 80 or above matches nothing.
        for (int i = 0; i < 9; i++) {
          distance = posy - menuYs[i];
          if (distance > 0 && distance < mind) {
            nearest = i;
            mind = distance;
          }
        }
        if (nearest != -1) {
          // Selecting here also rebuilds the buffer through setSelectedId, before the host or app
          // is told of the change.
          setSelectedId(menuIds[nearest]);
          // Passes the newly selected id to the application context; in the demo (host set,
          // no context) it slides the host's menu in or out instead.
          if (host != null) {
            host.showMenu(host.menu.isVisible() ? 0 : 1);
          } else if (app != null) {
            app.sendRequest(0, 0, 0, 0, null, 2, 1, "", selectedId, 0, 0, 0, 0, 0, 0, 1009,
                "", "", "");
          }

        }

      }

    }
    super.processMouseEvent(mevt);
  }

  protected final void processKeyEvent(KeyEvent kevt) {
    // Key events get no handling of their own and go straight to the default processing.
    super.processKeyEvent(kevt);
  }
}

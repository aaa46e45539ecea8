/*
 * Transparent panel that paints a header in two vertical gradient bands, orange for theme 1 and
 * blue for any other value. It then draws a white top and left edge and a blue bottom and right
 * edge, and finally lets super.paint draw the border and children over the result.
 */
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class GradientHeaderPanel extends JPanel {

  int theme;

  public GradientHeaderPanel(LayoutManager p_layout, int p_theme) {
    super(p_layout);
    theme = p_theme;
    // With the panel not opaque, JPanel fills no background of its own, so the gradient drawn in
    // paint stays visible.
    setOpaque(false);
  }

  final public void paint(Graphics p_g) {

    Graphics2D g2 = (Graphics2D)p_g;
    int h =5;

    int[] col1a = new int[3];
    int[] col1b = new int[3];
    int[] col2a = new int[3];
    int[] col2b = new int[3];

    if (theme == 1) { // orange
      col1a[0] = 255;
      col1a[1] = 211;
      col1a[2] = 159;
      col1b[0] = 255;
      col1b[1] = 188;
      col1b[2] = 113;
      col2a[0] = 254;
      col2a[1] = 174;
      col2a[2] = 66;
      col2b[0] = 254;
      col2b[1] = 218;
      col2b[2] = 116;
    } else { // blue
      col1a[0] = 216;
      col1a[1] = 236;
      col1a[2] = 255;

      col1b[0] = 197;
      col1b[1] = 222;
      col1b[2] = 255;

      col2a[0] = 174;
      col2a[1] = 209;
      col2a[2] = 255;

      col2b[0] = 190;
      col2b[1] = 217;
      col2b[2] = 255;
    }

    GradientPaint gp;  // the paint we'll draw with

    // top part
    gp = new GradientPaint(0f, 0f, new Color(col1a[0], col1a[1], col1a[2]), 0, getHeight() / 2, new Color(col1b[0], col1b[1], col1b[2]), true);
    g2.setPaint(gp);
    // The top band ends 2 pixels below the middle and the bottom band starts 2 pixels above it, so
    // the two overlap and leave no seam. With height 25, the top fills rows 0 to 13 and the bottom
    // starts at row 10.
    g2.fillRect(0, 0, getWidth() - 1, getHeight() / 2 + 2);

    // bottom part
    gp = new GradientPaint(0f, getHeight() / 2, new Color(col2a[0], col2a[1], col2a[2]), 0, getHeight(), new Color(col2b[0], col2b[1], col2b[2]), true);
    g2.setPaint(gp);

    g2.fillRect(0, getHeight() / 2 - 2, getWidth() - 1, getHeight());

    // paint border
    g2.setColor(Color.WHITE);
    // The white edges stop one pixel short of the right and bottom, so the blue edges own those
    // corners.
    g2.drawLine(0, 0, getWidth() - 1 - 1, 0);
    g2.drawLine(0, 0, 0, getHeight() - 1 - 1);

    g2.setColor(new Color(111, 157, 217));
    g2.drawLine(1, getHeight() - 1, getWidth() - 1, getHeight() - 1);
    g2.drawLine(getWidth() - 1, 1, getWidth() - 1, getHeight() - 1);

    // super.paint runs last so the border and child components are drawn over the gradient rather
    // than under it.
    super.paint(p_g);
  }

}

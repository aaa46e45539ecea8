/*
 * Paragraph view that places tabs on a fixed grid of LayoutConstants.tabWidth pixels when the
 * paragraph has no tab set, and otherwise defers to Swing. Its paint draws a diagonal line across
 * the paragraph's area, blue for a Rectangle and pink otherwise, before the normal text.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

class TabAwareParagraphView extends ParagraphView {

  public TabAwareParagraphView(Element e) {
    super(e);
  }

  public float nextTabStop(float x, int tabOffset) {

    // wenn ein TabStop gesetzt ist, wir der vom Textdokument genomen
    // ansonsten wird hier selbst berechnet

    int tabStop = LayoutConstants.tabWidth;

    if (getTabSet() == null) {
      // With tabWidth 38, tab base 0 and x 50, 50/38 = 1, so the next stop is 76. An x of exactly
      // 38 also gives 76, so the result is always past x.
      return getTabBase() + ( (int) x / tabStop  + 1) * tabStop;
    } else {
      System.out.println("nextTabStop NOTTAB");
      return super.nextTabStop(x, tabOffset);
    }
  }

  public void paint(Graphics g, Shape a) {
        // DEBUG

          if (a == null) {
                  return;
          }

          Rectangle alloc;
          if (a instanceof Rectangle) {
           alloc = (Rectangle)a;
           g.setColor(new Color(90,177,222));

          } else {
           alloc = a.getBounds();
           g.setColor(new Color(222,90,177));
          }

         g.drawLine(alloc.x,alloc.y,alloc.x+alloc.width,alloc.y+alloc.height);

         // Text is painted after the line, so it appears over the diagonal.
         super.paint(g, a);
  }

}

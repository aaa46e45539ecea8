/*
 * Paints a ruler from the MainFrame's positions and labels: a light separator at each position but
 * the last, and each label centred between its position and the previous one when it fits. The
 * model's free texts follow at their own coordinates, and the child components are painted last,
 * on top.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLayeredPane;

public class RulerPane extends JLayeredPane {

    MainFrame model;


    public RulerPane(MainFrame model) {
        super();
        this.model = model;
    }



    public final void paint(java.awt.Graphics graphics) {

        this.getWidth();
        int height = this.getHeight();

        int xk, xmitte;
        int xlast = 0;

        Graphics2D g2D = (Graphics2D) graphics;

        // the widths are measured in the model's font, which the labels are drawn in
        FontMetrics fontmetrics = graphics.getFontMetrics(model.font);

        g2D.setFont(model.font);

        Color separatorColor = new Color( 225, 225, 225);
        Color labelColor = new Color( 130, 59, 96);

        // count must not exceed the lengths of positions and labels; the first span begins at x 0.
        for (int i = 0; i < model.count; i++) {

            xk = model.positions[i];



            if (i < model.count - 1) {
                g2D.setColor(separatorColor);
                graphics.drawLine(xk, 4, xk, height - 8);
            }

            int ww = fontmetrics.stringWidth(model.labels[i]);

            if (ww < xk - xlast) {



                // E.g. xlast 100, xk 200 and a 40-pixel label give 200 minus 50 minus 20, so x
                // 130; a label as wide as its span or wider is skipped.
                xmitte = (xk - xlast) / 2;
                xmitte = xk - xmitte - ww / 2;
                g2D.setColor(labelColor);

                g2D.drawString(model.labels[i], xmitte, 86);
            }
            xlast = xk;
        }

        for (int i = 0; i < model.texts.length; i++) {
            if (model.texts[i].length() > 0) {
                g2D.setColor(Color.BLACK);
                g2D.drawString(model.texts[i], model.textX[i], model.textY[i]);
            }
        }

        super.paint(graphics);
    }





}

/*
 * An editor pane that paints its content zoomed by LayoutConstants.scalePercent and shifted by a
 * public offset; the focus overrides only delegate to the superclass.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.JEditorPane;

public class ZoomableEditorPane extends JEditorPane {
    public double offsetX = 0;
    public double offsetY = 0;

    @Override
    public final boolean requestFocus(boolean a){
      return super.requestFocus(a);
    }

    @Override
    public final boolean requestFocusInWindow(){
     return super.requestFocusInWindow();
    }
    @Override
    public final void requestFocus(){
      super.requestFocus();
    }

    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        // zoom factor: 1 + percent / 100
        double zoom = 1.0 + LayoutConstants.scalePercent / 100.0;
        AffineTransform at = g2.getTransform();
        // The offset is scaled with the zoom, so offsetX 10 at zoom 1.5 shifts the content by 15
        // pixels.
        g2.translate(offsetX * zoom, offsetY * zoom);
        g2.scale(zoom, zoom);
        super.paint(g2);
        // Restoring the saved transform keeps the caller's later painting on this Graphics
        // unscaled.
        g2.setTransform(at);
    }

}

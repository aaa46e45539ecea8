/*
 * Chooses the view for each element of a styled text document by its element name, and shows the
 * section through ZoomedSectionView. That view lays its children out at the unzoomed size and
 * scales spans, painting and hit tests by the zoom, which it reads from the document on every
 * call. A change of zoom is only noticed in paint, which then asks the container for a new size.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The views of RtfViewKit's documents: paragraphs take their tab stops from
 * LayoutConstants.tabWidth (TabParagraphView), and the section is shown at the zoom in the
 * document property "ZOOM_FACTOR" (a Double; 1.0 when unset), which the toolbar's zoom buttons set.
 */
class RtfViewFactory implements ViewFactory {

    /**
     * Paragraphs, sections, components and icons are matched by name; an element with any other
     * name gets a LabelView.
     */
    public View create(Element element) {
        String name = element.getName();
        if (AbstractDocument.ParagraphElementName.equals(name)) {
            return new TabParagraphView(element);
        }
        if (AbstractDocument.SectionElementName.equals(name)) {
            return new ZoomedSectionView(element);
        }
        if (StyleConstants.ComponentElementName.equals(name)) {
            return new ComponentView(element);
        }
        if (StyleConstants.IconElementName.equals(name)) {
            return new IconView(element);
        }
        return new LabelView(element);
    }

    /**
     * The section laid out at the unzoomed width and drawn, measured and hit at the zoom.
     */
    static class ZoomedSectionView extends BoxView {
        /**
         * The zoom that the last paint used; it starts at 1.0, so the first paint at another zoom
         * causes a relayout.
         */
        private double shownZoom = 1.0;

        ZoomedSectionView(Element element) {
            super(element, View.Y_AXIS);
        }

        double zoom() {
            // A missing or non-Double property counts as 1.0, so a document that never sets the
            // zoom is shown unscaled.
            Object zoom = getDocument().getProperty("ZOOM_FACTOR");
            return zoom instanceof Double ? (Double) zoom : 1.0;
        }

        public float getMinimumSpan(int axis) {
            return (float) (super.getMinimumSpan(axis) * zoom());
        }

        /**
         * Each span is the box's unzoomed span times the zoom: at 1.5, a preferred width of 400 is
         * reported as 600.
         */
        public float getPreferredSpan(int axis) {
            return (float) (super.getPreferredSpan(axis) * zoom());
        }

        public float getMaximumSpan(int axis) {
            return (float) (super.getMaximumSpan(axis) * zoom());
        }

        /**
         * The allocation arrives in zoomed pixels, so it is divided back before the children are
         * laid out: a width of 600 at zoom 1.5 lays the text out 400 wide, matching the preferred
         * span; the int cast truncates.
         */
        protected void layout(int width, int height) {
            super.layout((int) (width / zoom()), (int) (height / zoom()));
        }

        public void paint(Graphics g, Shape allocation) {
            double zoom = zoom();
            if (zoom != shownZoom) {
                // the zoom buttons only repaint: the editor is resized for the new zoom here
                shownZoom = zoom;
                preferenceChanged(null, true, true);
            }
            Rectangle area = allocation.getBounds();
            // A copy of the Graphics is translated and scaled, then disposed, so the caller's
            // transform is left as it was; the children paint from 0,0 in unzoomed coordinates.
            Graphics2D zoomed = (Graphics2D) g.create();
            zoomed.translate(area.x, area.y);
            zoomed.scale(zoom, zoom);
            super.paint(zoomed, unzoomed(area));
            zoomed.dispose();
        }

        public Shape modelToView(int pos, Shape allocation, Position.Bias bias) throws BadLocationException {
            Rectangle area = allocation.getBounds();
            // The rectangle is found in unzoomed coordinates, then scaled and moved by the
            // allocation's corner; width and height round up, so a caret one pixel wide stays at
            // least one pixel wide below zoom 1.
            Rectangle r = super.modelToView(pos, unzoomed(area), bias).getBounds();
            double zoom = zoom();
            return new Rectangle(area.x + (int) (r.x * zoom), area.y + (int) (r.y * zoom),
                    (int) Math.ceil(r.width * zoom), (int) Math.ceil(r.height * zoom));
        }

        public int viewToModel(float x, float y, Shape allocation, Position.Bias[] bias) {
            Rectangle area = allocation.getBounds();
            double zoom = zoom();
            // The inverse of modelToView: at zoom 2, a click 100 pixels right of the allocation's
            // left edge hits unzoomed x 50.
            return super.viewToModel((float) ((x - area.x) / zoom), (float) ((y - area.y) / zoom), unzoomed(area), bias);
        }

        private Rectangle unzoomed(Rectangle area) {
            // The unzoomed area sits at 0,0 because paint translates the Graphics and the hit
            // methods add or subtract the allocation's corner themselves.
            return new Rectangle(0, 0, (int) (area.width / zoom()), (int) (area.height / zoom()));
        }
    }
}

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The views of RtfViewKit's documents: paragraphs are TabParagraphViews, whose tab stops follow
 * LayoutConstants.tabWidth; the rest are the usual styled-text views.
 */
public class RtfViewFactory implements ViewFactory {
    public View create(Element elem) {
        String kind = elem.getName();
        if (AbstractDocument.ParagraphElementName.equals(kind)) {
            return new TabParagraphView(elem);
        }
        if (AbstractDocument.SectionElementName.equals(kind)) {
            return new BoxView(elem, View.Y_AXIS);
        }
        if (StyleConstants.ComponentElementName.equals(kind)) {
            return new ComponentView(elem);
        }
        if (StyleConstants.IconElementName.equals(kind)) {
            return new IconView(elem);
        }
        return new LabelView(elem);
    }
}

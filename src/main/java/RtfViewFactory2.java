import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.View;

/**
 * The views of RtfViewEditorKit's documents: those of RtfViewFactory, with TabAwareParagraphView
 * for the paragraphs.
 */
class RtfViewFactory2 extends RtfViewFactory {

    RtfViewFactory2(RtfViewEditorKit kit) {
    }

    public View create(Element element) {
        if (AbstractDocument.ParagraphElementName.equals(element.getName())) {
            return new TabAwareParagraphView(element);
        }
        return super.create(element);
    }
}

/*
 * A read-only HTML pane that passes each activated hyperlink to its HelpFrame as the link's URL
 * string with 0. Hover and exit events are ignored.
 */
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HtmlPane2 extends JEditorPane implements HyperlinkListener {
    HelpFrame linkHandler;

    public HtmlPane2(HelpFrame linkHandler) {
        this.setEditable(false);
        this.addHyperlinkListener(this);
        this.linkHandler = linkHandler;
    }

    public void hyperlinkUpdate(HyperlinkEvent event) {
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            this.linkHandler.navigate(event.getURL().toExternalForm(), 0);
        }

    }
}

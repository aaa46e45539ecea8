/*
 * Checks the rich-text field of window 80 together with the main window's RTF toolbar. The tests
 * run in a fixed order and share the static bar and pane, each continuing on the text and styles
 * the previous one left. start() logs in and opens the form, and openTheForm() sets pane anew each
 * time the form opens, waiting until the focused field owns the toolbar. select, at, click,
 * measure and flush wrap event-thread work so that assertions read the state after queued caret
 * and toolbar updates have run. The first test also closes and reopens the form to prove that the
 * server keeps the edited RTF.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The rich-text field (element type 30, kind 7000) of the stand-in's window 80 and the main
 * window's RTF toolbar.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RtfTest extends AppletHarness {
    /**
     * Both fields are shared by all tests; pane is replaced whenever the form is reopened, so no
     * test may keep an older reference.
     */
    static RtfToolbar bar;
    static RtfTextPane pane;

    @BeforeAll
    static void start() throws Exception {
        logIn();
        bar = window.rtfToolbar;
        openTheForm();
    }

    /** The start screen's button opens the form; the server's focus reaches the field and the toolbar. */
    static void openTheForm() throws Exception {
        // Field 31 of window 80 is a ListScrollPane whose listItem is the rich-text pane.
        pane = ((ListScrollPane) open(80).fields.get(31)).listItem;
        waitUntil(() -> bar.editorPane == pane); // the focused field took the toolbar
    }

    /**
     * The test's selections, clicks and box choices run on the event thread, after the toolbar
     * updates that the caret has queued there, as a user's do.
     */
    static int select(String word) throws Exception {
        // Selects the first occurrence of the word and returns its offset, which later calls pass
        // to at() to read the styles there.
        int at = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf(word);
        edt(() -> pane.select(at, at + word.length()));
        return at;
    }

    /**
     * Reads the attributes of the character element that contains offset, that is, the run the
     * character belongs to.
     */
    static AttributeSet at(int offset) {
        return ((StyledDocument) pane.getDocument()).getCharacterElement(offset).getAttributes();
    }

    static void click(Component c) throws Exception {
        // Sends a synthesized MOUSE_CLICKED at (5,5) on the event thread, so the component reacts
        // as it would to a user's click.
        edt(() -> mouse(c, MouseEvent.MOUSE_CLICKED, 5, 5));
    }

    /** The x of offset 10 from the left inset and the preferred width, read where the pane is laid out. */
    static int[] measure() throws Exception {
        int[] xAndWidth = new int[2];
        edt(() -> {
            try {
                // The left inset is subtracted so that the zoom comparison measures the text's own
                // offset, not the fixed border.
                xAndWidth[0] = pane.modelToView(10).x - pane.getInsets().left;
            } catch (BadLocationException e) {
                throw new IllegalStateException(e);
            }
            xAndWidth[1] = pane.getPreferredSize().width;
        });
        return xAndWidth;
    }

    static void flush() throws Exception {
        // An empty task on the event thread returns only after every event queued before it has
        // been handled.
        edt(() -> { });
    }

    @Test
    @Order(1)
    void theServersRtfIsShownEditedSentBackWholeWithKeysAndClicksAndShownAgainOnReopening() throws Exception {
        int fett = select("fett");
        click(bar.boldButton);
        key(pane, KeyEvent.VK_A);
        // A typed key must send a request naming window 80 and field 31, and the test checks that
        // this request holds the whole RTF with the bolded word.
        assertTrue(last().contains(" 1<1>sid<1>80<1>31<1>"), last());
        assertTrue(last().contains("\\b fett\\b0"), "every key sends the RTF: " + last());

        // Moving the caret and releasing the mouse sends a request of type 3, which also carries
        // the still-bold RTF.
        pane.select(0, 0);
        mouse(pane, MouseEvent.MOUSE_RELEASED, 5, 5);
        assertTrue(last().contains(" 3<1>") && last().contains("\\b fett\\b0"), last());
        int before = server.log.size();
        // Comparing log sizes before and after shows that a bare Tab sent nothing.
        key(pane, KeyEvent.VK_TAB);
        assertEquals(before, server.log.size(), "a bare Tab stays in the field");

        // Closing window 80 throws the pane away; openTheForm() then finds the new pane, whose
        // text comes back from the server.
        window.appContext.getWindow(80).doDefaultCloseAction();
        openTheForm();
        assertTrue(StyleConstants.isBold(at(fett)), "the reopened form shows the RTF the server kept");
        // fett-2 lies before the word, so only the word itself may be bold after the round trip.
        assertFalse(StyleConstants.isBold(at(fett - 2)));
        // Two elements under the root means the round trip added no paragraph.
        assertEquals(2, pane.getDocument().getDefaultRootElement().getElementCount(), "no paragraph added");
    }

    @Test
    @Order(2)
    void eachToolbarStyleGoesToTheSelectionAndTheToolbarFollowsTheCaret() throws Exception {
        int word = select("kursiv");
        click(bar.italicButton);
        click(bar.underlineButton);
        assertTrue(StyleConstants.isItalic(at(word)) && StyleConstants.isUnderline(at(word)));
        // The second italic click removes italic but leaves underline, which the caret check
        // further down relies on.
        click(bar.italicButton);
        assertFalse(StyleConstants.isItalic(at(word)), "a second click takes the style off");

        // Choosing from the boxes on the event thread applies the family and the size to the
        // current selection.
        edt(() -> bar.fontFamilyBox.setSelectedItem("Monospaced"));
        edt(() -> bar.fontSizeBox.setSelectedItem("18"));
        assertEquals("Monospaced", StyleConstants.getFontFamily(at(word)));
        assertEquals(18, StyleConstants.getFontSize(at(word)));

        int paragraph = select("Dieser");
        // Each alignment is checked on the paragraph containing "Dieser". Left is applied last, so
        // the bold check that follows sees left alignment.
        for (ClickLabel button : new ClickLabel[] {bar.alignCenterButton, bar.alignRightButton, bar.alignLeftButton}) {
            click(button);
            assertEquals(button == bar.alignCenterButton ? StyleConstants.ALIGN_CENTER
                    : button == bar.alignRightButton ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT,
                    StyleConstants.getAlignment(((StyledDocument) pane.getDocument()).getParagraphElement(paragraph).getAttributes()));
        }
        click(bar.boldButton);
        assertTrue(bar.alignLeftButton.isSelected(), "a style button leaves the alignment shown");

        // With the caret inside "kursiv", the toolbar must show underline without italic and size
        // 18, the state left above.
        pane.setCaretPosition(word + 1);
        flush();
        assertTrue(bar.underlineButton.isSelected() && !bar.italicButton.isSelected());
        assertEquals("18", bar.fontSizeBox.getSelectedItem());
        // The selection starts 5 characters before the word, in text that still has size 12;
        // showing the caret's font must not write 18 onto that text.
        pane.select(word - 5, word + 3);
        flush();
        assertEquals(12, StyleConstants.getFontSize(at(word - 5)), "showing the caret's font changes no text");

        word = select("unterstrichen");
        click(bar.foregroundColorButton);
        ColorPickerFrame picker = bar.colorPalette;
        // Two presses on the picker's panel choose a colour; the test only requires the result not
        // to be black and then to reach the selection.
        mouse(picker.panel, MouseEvent.MOUSE_PRESSED, 285, 180);
        mouse(picker.panel, MouseEvent.MOUSE_PRESSED, 200, 60);
        edt(() -> picker.panel.paintImmediately(picker.panel.getBounds()));
        Color chosen = picker.selectedColor;
        assertNotEquals(Color.black, chosen);
        picker.okButton.doClick();
        assertEquals(chosen, StyleConstants.getForeground(at(word)));
        assertFalse(picker.isVisible());
        select("unterstrichen");
        click(bar.foregroundColorButton);
        ColorPickerFrame again = bar.colorPalette;
        edt(() -> again.panel.paintImmediately(again.panel.getBounds()));
        // The reopened picker starts from the selection's current colour, so OK without a new
        // choice must keep that colour.
        again.okButton.doClick();
        assertEquals(chosen, StyleConstants.getForeground(at(word)), "OK on the picker as it opened keeps the colour");
    }

    @Test
    @Order(3)
    void zoomScalesTheFieldAndPasteGoesToTheServer() throws Exception {
        // Each measurement holds offset 10's x and the preferred width, taken before zooming.
        int[] before = measure();
        click(bar.zoomInButton);
        // One zoom-in step stores 2.0 as the ZOOM_FACTOR document property.
        assertEquals(2.0, pane.getDocument().getProperty("ZOOM_FACTOR"));
        int[] zoomed = measure();
        // The doubled width may be off by up to 10 pixels and the x by up to 2, because scaled
        // glyph sizes round.
        assertEquals(2 * before[1], zoomed[1], 10);
        assertEquals(2 * before[0], zoomed[0], 2);
        click(bar.zoomOutButton);
        // Zooming back out must restore the exact preferred width, not just an approximate one.
        assertEquals(before[1], measure()[1]);

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Zwischenablage"), null);
        // The paste action is run directly with a null event, and the pasted text must reach the
        // server as a 2023 request for window 80, field 31.
        pane.getActionMap().get("paste").actionPerformed(null);
        logged(" 2023<1>sid<1>80<1>31<1>0<1>0<1>Zwischenablage<1>");
    }
}

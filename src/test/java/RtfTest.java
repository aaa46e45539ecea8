import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.AfterAll;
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
class RtfTest {
    static StandInServer server;
    static MainFrame window;
    static RtfToolbar bar;
    static RtfTextPane pane;

    @BeforeAll
    static void login() throws Exception {
        server = new StandInServer(new File("stubs/data"), 0, 0);
        server.start();
        window = SessionTest.start(server.getTcpPort(), server.getHttpPort());
        bar = window.rtfToolbar;
        open();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** The start screen's button opens the form; the server's focus reaches the field and the toolbar. */
    static void open() throws Exception {
        ((ClickLabel) window.appContext.getWindow(1).fields.get(80)).fireAction("", 0);
        pane = ((ListScrollPane) window.appContext.getWindow(80).fields.get(31)).listItem;
        for (int i = 0; i < 100 && bar.editorPane != pane; i++) {
            Thread.sleep(100);
        }
        assertEquals(pane, bar.editorPane, "the focused field took the toolbar");
    }

    static int select(String word) throws Exception {
        int at = pane.getDocument().getText(0, pane.getDocument().getLength()).indexOf(word);
        pane.select(at, at + word.length());
        return at;
    }

    static AttributeSet at(int offset) {
        return ((StyledDocument) pane.getDocument()).getCharacterElement(offset).getAttributes();
    }

    static void click(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    static void key(int code, int modifiers) {
        pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
        pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
    }

    static String lastRequest() {
        for (int i = server.log.size() - 1; i >= 0; i--) {
            if (server.log.get(i).contains(" #")) {
                return server.log.get(i);
            }
        }
        return "";
    }

    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    @Order(1)
    void theServersRtfIsShownEditedSentBackWholeWithKeysAndClicksAndShownAgainOnReopening() throws Exception {
        int fett = select("fett");
        click(bar.boldButton);
        key(KeyEvent.VK_A, 0);
        assertTrue(lastRequest().contains(" 1<1>" + SessionState.clientVersion + "<1>80<1>31<1>"), lastRequest());
        assertTrue(lastRequest().contains("\\b fett\\b0"), "every key sends the RTF: " + lastRequest());

        pane.select(0, 0);
        pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        assertTrue(lastRequest().contains(" 3<1>") && lastRequest().contains("\\b fett\\b0"), lastRequest());
        int before = server.log.size();
        key(KeyEvent.VK_TAB, 0);
        assertEquals(before, server.log.size(), "a bare Tab stays in the field");

        window.appContext.getWindow(80).doDefaultCloseAction();
        open();
        assertTrue(StyleConstants.isBold(at(fett)), "the reopened form shows the RTF the server kept");
        assertFalse(StyleConstants.isBold(at(fett - 2)));
        assertEquals(2, pane.getDocument().getDefaultRootElement().getElementCount(), "no paragraph added");
    }

    @Test
    @Order(2)
    void eachToolbarStyleGoesToTheSelectionAndTheToolbarFollowsTheCaret() throws Exception {
        int word = select("kursiv");
        click(bar.italicButton);
        click(bar.underlineButton);
        assertTrue(StyleConstants.isItalic(at(word)) && StyleConstants.isUnderline(at(word)));
        click(bar.italicButton);
        assertFalse(StyleConstants.isItalic(at(word)), "a second click takes the style off");

        bar.fontFamilyBox.setSelectedItem("Monospaced");
        bar.fontSizeBox.setSelectedItem("18");
        assertEquals("Monospaced", StyleConstants.getFontFamily(at(word)));
        assertEquals(18, StyleConstants.getFontSize(at(word)));

        int paragraph = select("Dieser");
        for (ClickLabel button : new ClickLabel[] {bar.alignCenterButton, bar.alignRightButton, bar.alignLeftButton}) {
            click(button);
            assertEquals(button == bar.alignCenterButton ? StyleConstants.ALIGN_CENTER
                    : button == bar.alignRightButton ? StyleConstants.ALIGN_RIGHT : StyleConstants.ALIGN_LEFT,
                    StyleConstants.getAlignment(((StyledDocument) pane.getDocument()).getParagraphElement(paragraph).getAttributes()));
        }

        pane.setCaretPosition(word + 1);
        flush();
        assertTrue(bar.underlineButton.isSelected() && !bar.italicButton.isSelected());
        assertEquals("18", bar.fontSizeBox.getSelectedItem());
        pane.select(word - 5, word + 3);
        flush();
        assertEquals(12, StyleConstants.getFontSize(at(word - 5)), "showing the caret's font changes no text");

        word = select("unterstrichen");
        click(bar.foregroundColorButton);
        ColorPickerFrame picker = bar.colorPalette;
        picker.panel.dispatchEvent(new MouseEvent(picker.panel, MouseEvent.MOUSE_PRESSED, 0, 0, 285, 180, 1, false, MouseEvent.BUTTON1));
        picker.panel.dispatchEvent(new MouseEvent(picker.panel, MouseEvent.MOUSE_PRESSED, 0, 0, 261, 6, 1, false, MouseEvent.BUTTON1));
        SwingUtilities.invokeAndWait(() -> picker.panel.paintImmediately(picker.panel.getBounds()));
        Color chosen = picker.selectedColor;
        assertNotEquals(Color.black, chosen);
        picker.okButton.doClick();
        assertEquals(chosen, StyleConstants.getForeground(at(word)));
        assertFalse(picker.isVisible());
    }

    @Test
    @Order(3)
    void zoomScalesTheFieldAndPasteGoesToTheServer() throws Exception {
        int left = pane.getInsets().left;
        Rectangle caret = pane.modelToView(10);
        int width = pane.getPreferredSize().width;
        click(bar.zoomInButton);
        assertEquals(2.0, pane.getDocument().getProperty("ZOOM_FACTOR"));
        assertEquals(2 * width, pane.getPreferredSize().width, 10);
        assertEquals(2 * (caret.x - left), pane.modelToView(10).x - left, 2);
        click(bar.zoomOutButton);
        assertEquals(width, pane.getPreferredSize().width);

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Zwischenablage"), null);
        pane.getActionMap().get("paste").actionPerformed(null);
        for (int i = 0; i < 100 && !lastRequest().contains(" 2023<1>"); i++) {
            Thread.sleep(100);
        }
        assertTrue(lastRequest().contains(" 2023<1>" + SessionState.clientVersion + "<1>80<1>31<1>0<1>0<1>Zwischenablage<1>"), lastRequest());
    }
}

/*
 * Drives a logged-in client through form window 2. The window is opened once before all tests and
 * shared through the static field. Each test checks what a control sends and how the window
 * follows the server's reply. The tests run in their numbered order because later ones rely on
 * state that earlier ones leave behind, such as the focused field and the items loaded into a
 * combo. Most checks read the request text returned by last() and the label read by echo(), which
 * the replies rewrite after a change. The later tests feed rows straight into processMessage on
 * the event thread, and the last one closes the form, so it must stay last.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Form windows: the start screen's button opens the demo form from the stand-in's data, each
 * control kind sends its event to the server, and the interpreter's row rules.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FormsTest extends AppletHarness {
    /**
     * Set once in openTheForm and reused by every test; its fields map holds the controls by field
     * id, so a change made by one test is seen by all later ones.
     */
    static ClientContext form;

    @BeforeAll
    static void openTheForm() throws Exception {
        // Logging in comes before opening window 2, and both run once for the whole class.
        logIn();
        form = open(2);
    }

    static String echo() {
        // Field 90 is a label that the reply rewrites after an accepted change; for example, it
        // reads "Name: " plus the typed text once field 21 is sent, which shows that the round
        // trip finished.
        return ((GridLabel) form.fields.get(90)).getLabelText();
    }

    @Test
    @Order(1)
    void textAndPasswordFieldsSendTheirValueOnEnterAndTheRequiredFieldRefusesToStayEmpty() throws Exception {
        TextFieldPanel name = (TextFieldPanel) form.fields.get(21);
        assertEquals(21, form.getFocusedFieldId(), "the server put the focus on the first field");
        // An empty required field is still sent on Enter; the refusal comes back as a dialog
        // naming the field, and the focus stays on field 21.
        name.textField.setText("");
        key(name.textField, KeyEvent.VK_ENTER);
        assertTrue(closeDialog().contains("Name"), "the server's refusal is shown");
        assertEquals(21, form.getFocusedFieldId());

        name.textField.setText("Anna");
        key(name.textField, KeyEvent.VK_ENTER);
        // The request names window 2 and field 21 and carries the typed text in two places.
        assertTrue(last().contains(" 1<1>sid<1>2<1>21<1>1<1>0<1>21<1>0<1>-1<1>Anna<1>10;0<1>Anna<1>"), last());
        assertEquals("Name: Anna", echo());
        // Accepting the value moves the focus from field 21 to the next field, 22.
        assertEquals(22, form.getFocusedFieldId(), "Enter moved the focus on");

        PasswordField password = (PasswordField) form.fields.get(22);
        password.setText("geheim");
        key(password, KeyEvent.VK_ENTER);
        assertTrue(last().contains("<1>22<1>0<1>-1<1>geheim<1>10;0<1>geheim<1>"), last());
        // A mouse release on the password field sends a request of another kind, which still holds
        // field 22 and its text.
        mouse(password, MouseEvent.MOUSE_RELEASED, 5, 5);
        assertTrue(last().contains(" 3<1>sid<1>2<1>23<1>") && last().contains("<1>22<1>0<1>-1<1>") && last().contains("<1>geheim<1> <10>"), last());
    }

    @Test
    @Order(2)
    void choicesSendTheChosenValue() throws Exception {
        ((ToggleLabel) form.fields.get(23)).toggle();
        // Toggling the check label sends field 23 at once, without Enter, and the echo shows its
        // new state as 1.
        assertTrue(last().contains(" 2<1>sid<1>2<1>") && last().contains("<1>23<1>0<1>0<1>"), last());
        assertEquals("Zustimmung: 1", echo());

        ((RadioOptionButton) form.fields.get(25)).doClick();
        assertTrue(last().contains("<1>25<1>0<1>0<1>") && last().contains("<1>1<1> <10>"), last());
        ((RadioOptionButton) form.fields.get(24)).doClick();
        assertTrue(((RadioOptionButton) form.fields.get(24)).isSelected());
        assertFalse(((RadioOptionButton) form.fields.get(25)).isSelected(), "the other option of the group is cleared");

        ((ComboBox) form.fields.get(26)).selectItem(2, 1);
        // The choice sends the item's text, Blau, not its index 2, and the echo repeats it.
        assertTrue(last().contains("<1>26<1>-1<1>-1<1>") && last().contains("<1>Blau<1>"), last());
        assertEquals("Farbe: Blau", echo());

        ((ComboPanel) form.fields.get(27)).selectAndCommit(1, 1);
        // Committing index 1 of the combo panel sends 1 as the value of field 27.
        assertTrue(last().contains("<1>27<1>-1<1>-1<1>") && last().contains("<1>1<1> <10>"), last());
    }

    @Test
    @Order(3)
    void buttonGroupBoxAndSplitterSendTheirEvents() throws Exception {
        assertEquals("in der Gruppe", ((TextFieldPanel) form.fields.get(29)).textField.getText(), "the field's own text");
        ((ClickLabel) form.fields.get(31)).fireAction("", 0);
        assertTrue(last().contains(" 2<1>sid<1>2<1>") && last().contains("<1>31<1>0<1>0<1>"), last());

        Component group = (Component) form.fields.get(28);
        Component inside = (Component) form.fields.get(29);
        // A release inside group box 28 sends a request for the box, and the reply hides field 29,
        // which the box holds.
        mouse(group, MouseEvent.MOUSE_RELEASED, 5, 10);
        assertTrue(last().contains(" 7<1>sid<1>2<1>") && last().contains("<1>28<1>0<1>0<1>"), last());
        assertFalse(inside.isVisible(), "the server hid the group box's contents");

        DraggableSplitter splitter = (DraggableSplitter) form.fields.get(30);
        // The drag goes from y 2 to y -30; after the release, a request for field 30 has gone out
        // and the echo names the new position.
        mouse(splitter, MouseEvent.MOUSE_PRESSED, 5, 2);
        mouse(splitter, MouseEvent.MOUSE_DRAGGED, 5, -30);
        mouse(splitter, MouseEvent.MOUSE_RELEASED, 5, -30);
        assertTrue(last().contains(" 156<1>sid<1>2<1>30<1>"), last());
        assertTrue(echo().startsWith("Trenner bei"), echo());
    }

    @Test
    @Order(4)
    void theTextAreaTheServerFocusesTakesTheKeys() throws Exception {
        ScrollPaneWrapper notes = (ScrollPaneWrapper) form.fields.get(32);
        // The server's focus on field 32 is checked first; the test then waits until the window's
        // recent focus owner is the text view itself.
        mouse(notes.view, MouseEvent.MOUSE_RELEASED, 5, 5);
        assertEquals(32, form.getFocusedFieldId());
        waitUntil(() -> window.getMostRecentFocusOwner() == notes.view);
    }

    @Test
    @Order(5)
    void altPlusTheMarkedLetterFiresTheButtonAsAClickDoes() throws Exception {
        ClientContext start = window.appContext.getWindow(1);
        // The start window is painted first, then Alt+F is pressed on its content pane; this must
        // send the same request from window 1 that clicking its button does.
        edt(() -> start.paintImmediately(start.getBounds()));
        start.getContentPane().dispatchEvent(new KeyEvent(start.getContentPane(), KeyEvent.KEY_PRESSED, 0,
                InputEvent.ALT_DOWN_MASK, KeyEvent.VK_F, 'f'));
        assertTrue(last().contains(" 2<1>sid<1>1<1>") && last().contains("<1>&Formular<1>"), last());
    }

    /** The server's rows, as they come in a reply. */
    static void rows(String[]... rows) throws Exception {
        // Runs on the event thread; each row is a String array, and the list ends with a row
        // holding only null.
        edt(() -> window.appContext.processMessage(1, 0, 0, "test", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0));
    }

    @Test
    @Order(6)
    void combosKeepTypedTextThatNoItemStartsWithAndTheListOpensOnTheChosenItem() throws Exception {
        // Adds combo 33 with two items to window 2; typing completes GR to the only item starting
        // with it, but leaves XY as typed.
        rows(new String[] {"43", "2", null}, new String[] {"33", "390", "150", "150", "22", "6", "", "0", "0", "0",
            "0", "3", "0", "150", "ROT Rot", "GRN Grün", null}, new String[] {null});
        ComboBox code = (ComboBox) form.fields.get(33);
        edt(() -> code.textField.setText("GR"));
        edt(() -> key(code.textField, KeyEvent.VK_R));
        assertEquals("GRN Grün", code.textField.getText(), "the only item that starts with it");
        edt(() -> code.textField.setText("XY"));
        edt(() -> key(code.textField, KeyEvent.VK_Y));
        assertEquals("XY", code.textField.getText(), "no item starts with it");
        // This row empties combo 33's items, so typing Y again leaves XY unchanged.
        rows(new String[] {"18", "2", "33", null}, new String[] {null});
        edt(() -> key(code.textField, KeyEvent.VK_Y));
        assertEquals("XY", code.textField.getText(), "the server emptied the list");

        ComboPanel list = (ComboPanel) form.fields.get(27);
        // Refills combo panel 27 with three items; after committing index 2, a click 5 pixels from
        // its right edge opens the list, which must mark index 2.
        rows(new String[] {"18", "2", "27", "A1 Eins", "B2 Zwei", "C3 Drei", null}, new String[] {null});
        edt(() -> list.selectAndCommit(2, 1));
        edt(() -> mouse(list, MouseEvent.MOUSE_RELEASED, list.getWidth() - 5, 5));
        assertEquals(2, (int) field(list.popup, "selectedIndex"), "the list marks the shown item");
        edt(() -> list.closePopup());
        // Emptying the list also clears the panel's value to an empty string.
        rows(new String[] {"18", "2", "27", null}, new String[] {null});
        assertEquals("", list.getValue(), "the server emptied the list");
    }

    @Test
    @Order(7)
    void aRightToLeftFormsMultiChoiceListTogglesTheItemWhoseCheckBoxRightOfTheScrollbarIsClicked() throws Exception {
        // Opens window 3, whose last flag is 1, holding the ten-item multi-choice combo 41, and
        // then opens its list.
        rows(new String[] {"14", "3", "Rechts", "20", "90", "300", "300", "1"}, new String[] {"43", "3", null},
            new String[] {"41", "20", "20", "150", "22", "6", "", "0", "0", "0", "1", "0", "0", "150",
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", null}, new String[] {null});
        ComboBox multi = (ComboBox) window.appContext.getWindow(3).fields.get(41);
        edt(() -> multi.showPopup());
        // ten items for nine rows: a 17 wide scrollbar on the left, the 16 wide check column right of it
        edt(() -> mouse(multi.popup, MouseEvent.MOUSE_PRESSED, 17 + 8, 8));
        assertEquals("A", multi.textField.getText(), "the first row's check box was clicked");
        BufferedImage drawn = field(multi.popup, "buffer");
        // x 24 lies inside the check column that starts at 17; an opaque red pixel there shows the
        // mark is drawn beside the scrollbar, not under it.
        assertEquals(0xffff0000, drawn.getRGB(17 + 7, 7), "its mark is drawn right of the scrollbar");
        edt(() -> multi.hidePopup(0));
        // Closes window 3 again, as the same row kind closes window 2 in the last test.
        rows(new String[] {"15", "3"}, new String[] {null});
    }

    @Test
    @Order(9)
    void interpreterOpensUpdatesHidesAndClosesWindowsAndSkipsUnknownRows() throws Exception {
        // A single reply mixes an unknown row code with a re-open of window 2, a text update, a
        // hide and a focus move; the unknown row must be skipped without stopping the rows after
        // it.
        String[][] rows = {
            {"77", "an unknown row"},
            {"13", "102"}, {"14", "2", "Formular", "20", "90", "580", "440", "0"},
            {"17", "2", "21", "Bert"},
            {"19", "2", "22", "0", "1"},
            {"12", "2", "23", "0", "0", "0"},
            {null}};
        // processMessage returns 0, and every row after the unknown one has taken effect.
        assertEquals(0, window.appContext.processMessage(1, 0, 0, "test", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0));
        assertEquals(form, window.appContext.getWindow(2), "an open window is brought to the front, not opened again");
        assertEquals("Bert", ((TextFieldPanel) form.fields.get(21)).textField.getText());
        assertFalse(((Component) form.fields.get(22)).isVisible());
        assertEquals(23, form.getFocusedFieldId());

        // After this row, the context no longer returns window 2 and the window is no longer
        // displayable, which is why this test runs last.
        window.appContext.processMessage(1, 0, 0, "test", 0, new String[][] {{"15", "2"}, {null}}, 0, 0, 0, 0, 0, 0, 0, 0);
        assertNull(window.appContext.getWindow(2));
        assertFalse(form.isDisplayable(), "the closed window is gone from the desktop");
    }
}

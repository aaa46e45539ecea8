import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server's dialogs: the demo screen's buttons get dialog rows from the stand-in, the user
 * answers, and the answer goes back to the server.
 */
class DialogsTest extends AppletHarness {
    /**
     * The demo window that all tests share, set once in BeforeAll.
     */
    static ClientContext screen;

    @BeforeAll
    static void openTheDemoScreen() throws Exception {
        logIn();
        screen = open(100);
    }

    /** Presses the demo screen's button on its own thread: a modal dialog blocks the presser. */
    static <T extends Window> T press(int button, Class<T> dialog) throws Exception {
        new Thread(() -> ((ClickLabel) screen.fields.get(button)).fireAction("", 0)).start();
        return showing(dialog);
    }

    static void release(Component c) {
        // A release at 2,2, inside the component, is all these tests send to press a dialog
        // button.
        mouse(c, MouseEvent.MOUSE_RELEASED, 2, 2);
    }

    static void enter(Component c) {
        // Only KEY_RELEASED is sent, since that is the event TextInputField.report acts on.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    @Test
    void controlDialogSendsItsFieldsOnOkAndZeroOnCancel() throws Exception {
        ControlDialog dialog = press(40, ControlDialog.class);
        assertEquals(50 * window.unitWidth, dialog.getWidth(), "the row's width in the main window's units");
        assertEquals(12 * window.unitHeight + 25, dialog.getHeight(), "its height, and the title bar");
        Container pane = dialog.getContentPane();
        find(pane, TextFieldControl.class, 0).setText("Bert");
        find(pane, CheckBoxControl.class, 0).setSelected(false);
        find(pane, RadioButtonControl.class, 1).setSelected(true);
        release(find(pane, NavButton.class, 0));
        // OK sends 1, then each item's id followed by its value, so the edited text field shows up
        // as 41|Bert.
        logged("dialog 100-40 answered: 1|41|Bert|42|3|43|0|44|0|45|1");

        release(find(press(40, ControlDialog.class).getContentPane(), NavButton.class, 1));
        // A second press opens a new dialog; its second NavButton cancels, and only 0 is sent.
        logged("dialog 100-40 answered: 0");
    }

    @Test
    void messageBoxesSendTheButtonTextChoiceListEntryAndProgressAnswer() throws Exception {
        release(find(press(41, ProgressDialog.class).getContentPane(), NavigationButton.class, 1));
        logged("dialog 100-41 answered: 1|");

        TextInputField input = find(press(42, ProgressDialog.class).getContentPane(), TextInputField.class, 0);
        input.setText("Carla");
        enter(input);
        // Enter in the text input sends index 0 with the typed text, as report calls
        // setResult(index, value, 1).
        logged("dialog 100-42 answered: 0|Carla");

        ChoiceField choice = find(press(43, ProgressDialog.class).getContentPane(), ChoiceField.class, 0);
        choice.setSelectedItem("Blau");
        enter(choice);
        logged("dialog 100-43 answered: 0|Blau");

        ProgressDialog list = press(44, ProgressDialog.class);
        find(list.getContentPane(), SelectionList.class, 0).setSelectedIndex(2);
        release(find(list.getContentPane(), NavigationButton.class, 0));
        // The list's button sends 99 with the selected entry's text; index 2 is the third entry.
        logged("dialog 100-44 answered: 99|Drei");

        ProgressDialog progress = press(45, ProgressDialog.class);
        assertEquals("Daten werden übertragen", progress.titleLabel.getText());
        // Step 3 of 7 is shown as 42 percent, 300 / 7 truncated.
        assertEquals(42, progress.progressBar.getValue(), "3 of 7");
        release(progress.buttons[0]);
        logged("dialog 100-45 answered: 0|");
    }

    /** The window's close button, once the dialog's modal loop has started. */
    static void close(Window dialog) throws Exception {
        Thread.sleep(300);
        edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
    }

    @Test
    void theWindowsCloseButtonEndsTheDialogAndItsTimer() throws Exception {
        ProgressDialog question = press(41, ProgressDialog.class);
        close(question);
        // Closing through the window must stop the dialog's polling thread (running drops to 0)
        // and send 0 with an empty text.
        assertEquals(0, ((PollingThread) field(question, "idleWatcher")).running);
        logged("dialog 100-41 answered: 0|");

        // Log lines from before the form opened are skipped, since another test in this class may
        // already have logged the same cancel answer.
        int before = server.log.size();
        ControlDialog form = press(40, ControlDialog.class);
        close(form);
        assertEquals(0, ((RefreshThread) field(form, "ticker")).running);
        waitUntil(() -> server.log.stream().skip(before).anyMatch(l -> l.contains("dialog 100-40 answered: 0")));
    }

    @Test
    void aMessageBoxWithoutAMainWindowAnswersToo() throws Exception {
        // Built with no main window as its third argument; the answer is read from the dialog's
        // result instead of from the server log.
        ProgressDialog box = new ProgressDialog(1, "Frage", null, false, true, new String[] {"Ja", "Nein"}, "",
                "Weiter?", "list_5_77.png");
        release(find(box.getContentPane(), NavigationButton.class, 1));
        assertEquals(1, box.result);
    }

    @Test
    void tickerRunsThroughALongOperationAndItsAbbruchCancelsIt() throws Exception {
        ((ClickLabel) screen.fields.get(46)).fireAction("", 0);
        // The first run is left to finish: the bar reaches 100, and the ticker closes and clears
        // window.progress.
        waitUntil(() -> window.progress != null && window.progress.isShowing());
        TickerDialog ticker = window.progress;
        waitUntil(() -> ticker.progressBar.getValue() == 100);
        waitUntil(() -> window.progress == null && !ticker.isShowing());
        logged("long operation of window 100 done");

        ((ClickLabel) screen.fields.get(46)).fireAction("", 0);
        waitUntil(() -> window.progress != null && window.progress.abortButton.isShowing());
        TickerDialog second = window.progress;
        second.abortButton.doClick();
        logged(" 1<2>");
        logged("long operation cancelled at step");
        waitUntil(() -> window.progress == null && !second.isShowing());
    }

    @Test
    void dateIconStoresThePickedDateInItsFieldAndSendsIt() throws Exception {
        DatePickerDialog picker = press(10031, DatePickerDialog.class);
        CounterLabel day = null;
        for (Component c : picker.getContentPane().getComponents()) {
            // Only the CounterLabel with kind 2 and day 15 is taken; its month and year then build
            // the expected date.
            if (c instanceof CounterLabel && ((CounterLabel) c).kind == 2 && ((CounterLabel) c).day == 15) {
                day = (CounterLabel) c;
            }
        }
        mouse(day, MouseEvent.MOUSE_CLICKED, 2, 2);
        // The month is given 1 before formatting: a month of 0 yields 15.01 followed by the year.
        String date = "15." + String.format("%02d", day.month + 1) + "." + day.year;
        logged("<1>10<1>" + date + "<1>");
        waitUntil(() -> ((TextFieldPanel) screen.fields.get(31)).textField.getText().equals(date));
    }

    @Test
    void pickListUnderTheFocusedFieldSendsTheChosenKey() throws Exception {
        ((ClickLabel) screen.fields.get(47)).fireAction("", 0);
        ScrollableListFrame list = window.pickList;
        assertNotNull(list);
        // The pick list opens under field 32, which must hold the focus for the chosen key to land
        // there.
        assertEquals(32, screen.getFocusedFieldId());
        // Down moves the selection to K2, and Enter sends it with request 2040 and closes the
        // list.
        list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        enter(list);
        logged("<1>2040<1>K2<1>");
        assertNull(window.pickList);
        assertEquals("K2", ((TextFieldPanel) screen.fields.get(32)).textField.getText());
    }

    @Test
    void noticeOnTheDesktopAndShortNoticeInTheWindow() throws Exception {
        ((ClickLabel) screen.fields.get(48)).fireAction("", 0);
        // Button 48 shows a timed notice on the desktop; button 49 puts a short notice first in
        // the window's content pane.
        assertEquals("Die Daten wurden gespeichert.", window.timedDialog.messageLabel.getText());
        assertTrue(window.timedDialog.isShowing());

        ((ClickLabel) screen.fields.get(49)).fireAction("", 0);
        assertTrue(screen.getContentPane().getComponent(0) instanceof TimedMessageLabel);
    }
}

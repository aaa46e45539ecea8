import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The server's dialogs: the demo screen's buttons get dialog rows from the stand-in, the user
 * answers, and the answer goes back to the server.
 */
class DialogsTest {
    static StandInServer server;
    static MainFrame window;
    static ClientContext screen;

    @BeforeAll
    static void openTheDemoScreen() throws Exception {
        server = new StandInServer(new File("stubs/data"), 0, 0);
        server.start();
        window = SessionTest.start(server.getTcpPort(), server.getHttpPort());
        ((ClickLabel) window.appContext.getWindow(1).fields.get(100)).fireAction("", 0);
        screen = window.appContext.getWindow(100);
        assertNotNull(screen, "the start screen's button opened the demo screen");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static void waitUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static void logged(String text) throws Exception {
        waitUntil(() -> server.log.stream().anyMatch(l -> l.replace(SessionState.clientVersion, "sid").contains(text)));
    }

    /** Presses the demo screen's button on its own thread: a modal dialog blocks the presser. */
    static <T extends Window> T press(int button, Class<T> dialog) throws Exception {
        new Thread(() -> ((ClickLabel) screen.fields.get(button)).fireAction("", 0)).start();
        return showing(dialog);
    }

    static <T extends Window> T showing(Class<T> dialog) throws Exception {
        Window[] found = new Window[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (dialog.isInstance(w) && w.isShowing()) {
                    found[0] = w;
                }
            }
            return found[0] != null;
        });
        return dialog.cast(found[0]);
    }

    @SuppressWarnings("unchecked")
    static <T> T find(Container c, Class<T> type, int n) {
        for (Component k : c.getComponents()) {
            Component in = k instanceof JScrollPane ? ((JScrollPane) k).getViewport().getView() : k;
            if (type.isInstance(in) && n-- == 0) {
                return (T) in;
            }
        }
        return null;
    }

    static void release(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
    }

    static void enter(Component c) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }

    @Test
    void controlDialogSendsItsFieldsOnOkAndZeroOnCancel() throws Exception {
        ControlDialog dialog = press(40, ControlDialog.class);
        Container pane = dialog.getContentPane();
        find(pane, TextFieldControl.class, 0).setText("Bert");
        find(pane, CheckBoxControl.class, 0).setSelected(false);
        find(pane, RadioButtonControl.class, 1).setSelected(true);
        release(find(pane, NavButton.class, 0));
        logged("dialog 100-40 answered: 1|41|Bert|42|3|43|0|44|0|45|1");

        release(find(press(40, ControlDialog.class).getContentPane(), NavButton.class, 1));
        logged("dialog 100-40 answered: 0");
    }

    @Test
    void messageBoxesSendTheButtonTextChoiceListEntryAndProgressAnswer() throws Exception {
        release(find(press(41, ProgressDialog.class).getContentPane(), NavigationButton.class, 1));
        logged("dialog 100-41 answered: 1|");

        TextInputField input = find(press(42, ProgressDialog.class).getContentPane(), TextInputField.class, 0);
        input.setText("Carla");
        enter(input);
        logged("dialog 100-42 answered: 0|Carla");

        ChoiceField choice = find(press(43, ProgressDialog.class).getContentPane(), ChoiceField.class, 0);
        choice.setSelectedItem("Blau");
        enter(choice);
        logged("dialog 100-43 answered: 0|Blau");

        ProgressDialog list = press(44, ProgressDialog.class);
        find(list.getContentPane(), SelectionList.class, 0).setSelectedIndex(2);
        release(find(list.getContentPane(), NavigationButton.class, 0));
        logged("dialog 100-44 answered: 99|Drei");

        ProgressDialog progress = press(45, ProgressDialog.class);
        assertEquals("Daten werden übertragen", progress.titleLabel.getText());
        assertEquals(42, progress.progressBar.getValue(), "3 of 7");
        release(progress.buttons[0]);
        logged("dialog 100-45 answered: 0|");
    }

    @Test
    void tickerRunsThroughALongOperationAndItsAbbruchCancelsIt() throws Exception {
        ((ClickLabel) screen.fields.get(46)).fireAction("", 0);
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
            if (c instanceof CounterLabel && ((CounterLabel) c).maximum == 2 && ((CounterLabel) c).count == 15) {
                day = (CounterLabel) c;
            }
        }
        day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        String date = "15." + String.format("%02d", day.index + 1) + "." + day.total;
        logged("<1>10<1>" + date + "<1>");
        waitUntil(() -> ((TextFieldPanel) screen.fields.get(31)).textField.getText().equals(date));
    }

    @Test
    void pickListUnderTheFocusedFieldSendsTheChosenKey() throws Exception {
        ((ClickLabel) screen.fields.get(47)).fireAction("", 0);
        ScrollableListFrame list = window.pickList;
        assertNotNull(list);
        assertEquals(32, screen.getFocusedFieldId());
        list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        enter(list);
        logged("<1>2040<1>K2<1>");
        assertNull(window.pickList);
        assertEquals("K2", ((TextFieldPanel) screen.fields.get(32)).textField.getText());
    }

    @Test
    void noticeOnTheDesktopAndShortNoticeInTheWindow() throws Exception {
        ((ClickLabel) screen.fields.get(48)).fireAction("", 0);
        assertEquals("Die Daten wurden gespeichert.", window.timedDialog.messageLabel.getText());
        assertTrue(window.timedDialog.isShowing());

        ((ClickLabel) screen.fields.get(49)).fireAction("", 0);
        assertTrue(screen.getContentPane().getComponent(0) instanceof TimedMessageLabel);
    }

    @Test
    void controlDialogWithoutMainWindowTakesTheDefaultUnits() throws Exception {
        String[] row = {"2001", "", "", "", "", "", "Ohne", "0", "0", "10", "5", "1", "1", "1", "Name:", "x", "1", ""};
        new Thread(() -> new ControlDialog(null, row, "")).start();
        ControlDialog dialog = showing(ControlDialog.class);
        assertEquals(80, dialog.getWidth());
        assertEquals(125, dialog.getHeight());
        dialog.handleButton(100, "");
    }
}

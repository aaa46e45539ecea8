/*
 * Opens grid window 50 after logging in and keeps its panel and model in statics. The tests check
 * how the model maps column keys to display positions, loads rows in blocks and follows reply
 * rows. They run in order and share the grid, so edits, inserted rows, widths and band texts set
 * by one test are seen by the next. Most steps run on the event thread through edt. rows() builds
 * a reply from pipe-separated strings, and logged matches request text the server recorded.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The data grid: the start screen's button opens the stand-in's grid window (stubs/data/grid/50.txt,
 * 300 rows, blocks of 25, display order key 2, 1, 3...9), then the grid model's rules.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GridTest extends AppletHarness {
    /**
     * Both statics are reassigned by openTheGrid whenever the window is reopened, so tests must
     * read them again after a close.
     */
    static ScrollGridPanel grid;
    static GridModel model;

    @BeforeAll
    static void start() throws Exception {
        logIn();
        openTheGrid();
    }

    static void openTheGrid() throws Exception {
        // Field 51 of window 50 is the grid panel; every value, kind and width check reads its
        // scroll pane's model.
        grid = (ScrollGridPanel) open(50).fields.get(51);
        model = grid.scrollPane.model;
    }

    static void rows(String... rows) throws Exception {
        String[][] table = new String[rows.length + 1][];
        for (int i = 0; i < rows.length; i++) {
            // The limit -1 keeps trailing empty fields, so a row ending in "|" keeps its last
            // empty cell; for example, "12|50|52|0|0|0" gives six strings.
            table[i] = rows[i].split("\\|", -1);
        }
        // The reply ends with a row holding only null, like the rows given to processMessage in
        // FormsTest.
        table[rows.length] = new String[] {null};
        edt(() -> window.appContext.processMessage(1, 0, 0, "test", 0, table, 0, 0, 0, 0, 0, 0, 0, 0));
    }

    /** A cell's value as the renderer reads it: an unloaded row is fetched with its block. */
    static String value(int row, int column) throws Exception {
        String[] value = {null};
        // The one-element array carries the result out of the lambda, which cannot assign to a
        // local variable.
        edt(() -> value[0] = model.getCellValue(row, column, 0));
        return value[0];
    }

    @Test
    @Order(1)
    void theGridLoadsItsDefinitionAndRowsByBlockAndSendsAnEditWithRowAndColumnKey() throws Exception {
        logged(" 1003<1>sid<1>150<1>50<1>51<1>"); // the grid asked for its column definitions
        assertEquals(2, model.getCellKind(0, 0), "text column (kind 1) edited in an InputField");
        assertEquals(1, model.getCellKind(0, 5), "autocomplete column (kind 31)");

        edt(() -> {
            JTable table = grid.scrollPane.grid;
            // Makes row 61 the top visible row and paints it, so rendering, not a direct call, is
            // what asks for the unloaded block.
            Rectangle top = table.getCellRect(60, 0, true);
            top.height = table.getVisibleRect().height;
            table.scrollRectToVisible(top);
            table.paintImmediately(table.getVisibleRect());
        });
        logged(" 1008<1>sid<1>50<1>51<1>51<1>100<1>"); // painting row 61 fetched its block and the next
        assertEquals("61", value(60, 1));
        assertEquals("Haken M5", value(60, 0));

        // The editor is an InputField because column 0 holds text.
        InputField cell = (InputField) grid.scrollPane.grid.getEditorComponent();
        edt(() -> {
            cell.setText("Klammer M8 verzinkt, 100 St.");
            cell.setCaretPosition(0);
            // The existing text has 28 characters and the column allows 30, so only "2x" of the
            // inserted "2x " fits.
            cell.replaceSelection("2x ");
        });
        assertEquals("2xKlammer M8 verzinkt, 100 St.", cell.getText(), "a paste at the start fills the column's 30 (Z30)");
        edt(() -> cell.setText("Klammer M8 blank"));
        // Enter sends the edit with row 1 and column key 2, as the log line shows, and moves on to
        // the next column.
        edt(() -> key(cell, KeyEvent.VK_ENTER));
        logged("grid 50/51 row 1 key 2: 'Klammer M8' -> 'Klammer M8 blank'");
        assertEquals(1, window.appContext.getWindow(50).getCurrentColumn(), "Enter moved on to the next column");

        // Closing and reopening replaces the statics with a freshly read grid, so the check reads
        // the value anew rather than from the old model.
        edt(() -> window.appContext.getWindow(50).doDefaultCloseAction());
        openTheGrid();
        assertEquals("Klammer M8 blank", model.getCellValue(0, 0, 0), "the reopened grid shows the change");
    }

    @Test
    @Order(2)
    void choiceAndCheckBoxCellsSendTheirValueAndAChoiceCellCanBeLeft() throws Exception {
        // The focus row puts the editor on the choice cell of the second row, which the logged
        // edit names as row 2, key 6.
        rows("12|50|51|1|5|6");
        AutoCompleteField choice = (AutoCompleteField) grid.scrollPane.grid.getEditorComponent();
        edt(() -> choice.selectItem(4, 1));
        logged("grid 50/51 row 2 key 6: 'LU' -> 'IT'"); // the picked item's key went out with row and key
        // Counts the requests so far, so only those sent by the click are searched for the " 3<1>"
        // kind that a release on a form field sends.
        int requests = server.log.size();
        edt(() -> mouse(choice, MouseEvent.MOUSE_RELEASED, 5, 5));
        assertTrue(server.log.subList(requests, server.log.size()).stream().noneMatch(l -> l.contains(" 3<1>")),
                "a click in the focused cell asks for nothing");

        // Moving the focus to field 52 must work while the choice editor is active.
        rows("12|50|52|0|0|0");
        assertEquals(52, window.appContext.getWindow(50).getFocusedFieldId(), "the focus left the choice cell");

        rows("12|50|51|1|6|7");
        CheckLabel box = (CheckLabel) grid.scrollPane.grid.getEditorComponent();
        edt(() -> box.toggle());
        logged("grid 50/51 row 2 key 7: '0' -> '1'");
        assertTrue(box.isChecked());

        JTable table = grid.scrollPane.grid;
        Rectangle first = table.getCellRect(1, 0, true);
        // A click on display column 0 of the second row makes column 0 current, and that column's
        // key is 2.
        edt(() -> mouse(table, MouseEvent.MOUSE_RELEASED, first.x + 5, first.y + 5));
        assertEquals(0, window.appContext.getWindow(50).getCurrentColumn(), "a click on another column of the row");
        assertEquals(2, window.appContext.getWindow(50).getCurrentFormId(), "whose column key is 2");
    }

    @Test
    @Order(3)
    void columnKeysMapToPositionsForValuesFormatsAndFlags() throws Exception {
        // getColumnKey takes a 1-based position while the messages count from 0; get_cwlspaltennr
        // maps key 2 back to position 1.
        assertEquals(2, model.getColumnKey(1), "position 0 shows key 2");
        assertEquals(1, model.getColumnKey(2), "position 1 shows key 1");
        assertEquals(1, model.get_cwlspaltennr(2), "key 2 is at 1-based position 1");
        assertEquals("2", value(1, 1), "the value of key 1 is at position 1");
        assertEquals(100, model.getCellKind(1, 1), "and so is key 1's format (kind 11, a label)");
        assertEquals(6, model.getCellKind(1, 6), "key 7: check box");
        assertEquals(4, model.getCellKind(1, 7), "key 8: icon, read-only");
        // Z30 gives row 1's column 0 a maximum width of 30, the same limit that cut the paste in
        // the first test.
        assertEquals(30, model.getMaximalbreite(1, 0), "Z30,");
        assertEquals(1, model.getLdeFieldflags(1, 3), "the last flag before the closing comma counts: Z10,L1,");
        assertEquals("150", value(149, 1));
        assertEquals(100, model.getCellKind(149, 2), "row 150's format text \"gesperrt\" picks the label format");
    }

    @Test
    @Order(4)
    void columnWidthsComeFromTheConfigCodesAndTheServer() throws Exception {
        // Column 1 is 45 wide from its configuration; the width row for key 2 then sets 120 on
        // display position 0, in both the grid and the top band, and leaves column 1 at 45.
        assertEquals(45, model.getColumnMaxWidth(1));
        assertEquals(45, grid.scrollPane.grid.getColumnModel().getColumn(1).getWidth());
        rows("27|50|51|2|120");
        assertEquals(120, model.getColumnMaxWidth(0));
        assertEquals(120, grid.scrollPane.grid.getColumnModel().getColumn(0).getWidth());
        assertEquals(120, grid.topPane.table.getColumnModel().getColumn(0).getWidth(), "the bands follow");
        assertEquals(45, model.getColumnMaxWidth(1));
    }

    @Test
    @Order(5)
    void headerBandsShowTheDefinitionTextsAndKAndFRows() throws Exception {
        // Band texts end in a space.
        assertEquals("Artikel ", grid.topPane.table.getValueAt(0, 0));
        assertEquals("Bezeichnung ", grid.bottomPane.table.getValueAt(0, 0));
        // Each K or F row is followed by a pipe-led text row; K texts fill the top band and F
        // texts the bottom band, reordered like the columns, so key 2's "Art" shows at position 0.
        rows("30|50|51|1|1|K|0", "|Nr|Art|Menge|Preis|Datum|Land|A|S|Text",
                "30|50|51|1|1|F|0", "|Nummer|Artikel|x|x|x|x|x|x|x");
        assertEquals("Art ", grid.topPane.table.getValueAt(0, 0));
        assertEquals("Nr ", grid.topPane.table.getValueAt(0, 1));
        assertEquals("Nummer ", grid.bottomPane.table.getValueAt(0, 1));
    }

    @Test
    @Order(6)
    void rowsAreFetchedByTheBlockThatHoldsThemAndFollowInsertsAndDeletes() throws Exception {
        // Index 225 is row 226, in block 226–250; with the block before (201–225) and the block
        // after (251–275), the request spans 201 to 275.
        assertEquals("226", value(225, 1));
        logged(" 1008<1>sid<1>50<1>51<1>201<1>275<1>"); // its block, the next and the one before
        // The M row inserts "neu" as row 3, so every loaded row shifts down one; the former row
        // 201 now sits at index 201.
        rows("30|50|51|3|1|M|1", "|0|neu|1|1,00|01.01.2027|DE|0||", "20|50|51|301|25");
        assertEquals("neu", value(2, 0), "the row was inserted before row 3");
        assertEquals("201", value(201, 1), "the loaded rows moved down");
        assertEquals("201", value(200, 1), "row 201 is fetched with its block though the row after it is loaded");
        // Deleting row 3 shifts the rows back, so index 2 again shows "3".
        rows("26|50|51|3", "20|50|51|300|25");
        assertEquals("3", value(2, 1));
    }

    @Test
    @Order(7)
    void aPressAndReleaseOnTheThumbKeepsTheRowsTheGridWasScrolledTo() throws Exception {
        JScrollBar bar = grid.scrollPane.getVerticalScrollBar();
        // Scrolls row 101 into view; the thumb's middle is then computed on the track between the
        // arrow buttons as top + track × (value + half the visible amount) / maximum.
        edt(() -> grid.scrollPane.grid.scrollRectToVisible(grid.scrollPane.grid.getCellRect(100, 0, true)));
        int value = bar.getValue();
        assertTrue(value > 0);
        Component a = bar.getComponent(0), b = bar.getComponent(1); // the arrow buttons end the track
        int top = Math.min(a.getY() + a.getHeight(), b.getY() + b.getHeight()), bottom = Math.max(a.getY(), b.getY());
        int y = top + (bottom - top) * (value + bar.getVisibleAmount() / 2) / bar.getMaximum();
        edt(() -> {
            mouse(bar, MouseEvent.MOUSE_PRESSED, bar.getWidth() / 2, y);
            mouse(bar, MouseEvent.MOUSE_RELEASED, bar.getWidth() / 2, y);
        });
        // A press and release on the thumb without a drag must leave the scroll value unchanged.
        assertEquals(value, bar.getValue());
    }

    @Test
    @Order(8)
    void aValueOfAKeyThatNoColumnShowsAndABandRowPastTheThirdAreSkipped() throws Exception {
        // The M row carries an extra "Rest" value for a key no column shows, and the K row
        // numbered 4 lies past the third band row; both must be skipped while the other values
        // still apply.
        rows("30|50|51|8|1|M|0", "|8|Klammer 14 mm|2|97,65|22.12.2027|NL|1|images/status_gelb.png||Rest",
                "30|50|51|1|1|K|0", "|Nr|Art|Menge|Preis|Datum|Land|A|S|Text|Rest",
                "30|50|51|4|1|K|0", "|x|x|x|x|x|x|x|x|x",
                "30|50|51|1|1|F|0", "|Nummer|Artikel|x|x|x|x|x|x|x|Rest",
                "25|50|51|8|22||10|l|0||12|");
        assertEquals("Klammer 14 mm", value(7, 0));
        assertEquals(6, model.getCellKind(7, 6), "key 7: check box");
        // The bands still show the texts set by the earlier K and F rows.
        assertEquals("Art ", grid.topPane.table.getValueAt(0, 0));
        assertEquals("Artikel ", grid.bottomPane.table.getValueAt(0, 0));
    }

    @Test
    @Order(9)
    void aCellsOwnFormatReadsZnakAndKeepsItsEntryWhenTheEntryTableIsFull() throws Exception {
        // Znak as row 4's own format makes its number cell a check box.
        rows("25|50|51|4|22||1|r|0||12|Znak,");
        assertEquals(6, model.getCellKind(3, 1), "row 4's number shows as a check box");
        // grid_zellen_int is the format table and grid_zellen_feldcount its used count; the loop
        // sends one Z row for row 5 for each z from the used count to the table length.
        int[][] entries = field(model, "grid_zellen_int");
        for (int z = field(model, "grid_zellen_feldcount"); z < entries.length; z++) { // fills the format table
            rows("25|50|51|5|22||1|r|0||11|Z" + z + ",");
        }
        // With the table full, row 7's Z99 still takes effect, and row 5 keeps the last loop
        // value, entries.length - 1.
        rows("30|50|51|6|1|M|0", "|6|Winkel M6|277|33,56|06.12.2027|FR|1|images/status_gelb.png|",
                "25|50|51|7|22||1|r|0||11|Z99,");
        assertEquals(entries.length - 1, model.getMaximalbreite(4, 1), "row 5 keeps its format");
        assertEquals(99, model.getMaximalbreite(6, 1));
    }
}

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.TransferHandler;

/**
 * The request sender and message interpreter of a session (MainFrame.appContext).
 *
 * Requests: every control sends through the one 19-argument sendRequest. Arguments 1-7 go to
 * ServerConnection.getArrayFromServer (async, reco, request type, extra byte count, extra bytes,
 * binary data, terminate with " \n"); argument 8 is the request text. When it is empty, the text
 * is built from the others, fields ended by \u0001:
 * code, session id, window, field, row, column, target field, target row, target column,
 * value of the focused field, modifier keys, new value.
 * Event codes of the form window (ClientContext): 1 key (modifiers: "keycode;100 shift+800 ctrl"),
 * 3 click on another field, 4 key check, 5 close the window; the controls send 2 (value chosen),
 * 7 (group box collapsed), 156 (splitter moved) and others.
 * The reply rows go to processMessage; a reply holding an error row "1000" is a veto (-1).
 *
 * Rows from the server (replies and async messages; the first field is the row type):
 * "1002" session id, GUID: login accepted. "1000" message: refused or vetoed, the message is shown.
 * "2009": the server closed the session. "9999": trailer or ping, no action.
 * "13" mask: the form of the next "14" row.
 * "14" window, title, x, y, width, height, right-to-left: opens a form window; its elements are
 * asked for with "1001\u0001session\u0001window\u0001mask\u0001" (request type 40).
 * "15" window: closes it. "12" window, field, row, column, form: the focus moves there.
 * "17" window, field, value: a control's value. "18" window, field, items...: a list's items.
 * "19" window, field, visible 0/1, enabled 0/1.
 * Reply to 1001: "41" window (no more fields) ... "43" window, then one row per element:
 * field, x, y, width, height, type, text, key mode, hidden, kind, extra values...
 * Element types: 1 text (TextBox), 2 text field (TextFieldPanel: extra = style), 3 password,
 * 4 check box (ToggleLabel), 5 radio option (extra = option group), 6 combo box (ComboBox: extra =
 * flags, max chars, mode, popup width, then the items), 7 list combo (ComboPanel: items from the
 * 15th field), 8 button (ClickLabel: extra = bar mode, hide state, alignment, shape, image,
 * caption layout, and a text mode for the image form), 9 group box (ItemPanel: extra = flags,
 * style, icon), 10 splitter, 11 blank field (FieldLabel), 12 label (GridLabel: kind = render kind,
 * extra = colour, code, align), 13 text area (ScrollPaneWrapper).
 * 35 grid (ScrollGridPanel: extra = option flags (32 hides the horizontal bar, 64 the vertical),
 * rows of the top (key headers) and bottom (field headers) band, at most 3 each); the next row holds
 * the number of the grid's config rows that follow, each "KKKWWWFFF": column key, width, flags
 * (consecutive columns with 128 show as one cell). The grid asks for its column definitions itself with
 * "1003\u0001session\u0001mask\u0001window\u0001grid\u0001..." and for its rows by block with
 * "1008\u0001session\u0001window\u0001grid\u0001from\u0001to\u0001" as the user scrolls.
 * Rows on a grid (window, grid field, ...; rows 1-based, columns by their key):
 * "20" window, grid, row count, block size. "25" window, grid, row, section (22), then a
 * definition row of seven fields (text, column key, align, ..., kind, flags): one cell's format.
 * "26" window, grid, row: the row is deleted. "27" window, grid, column key, width.
 * "30" window, grid, first row, count, "M" (rows) / "K" / "F" (band rows), 1 = insert before, then
 * count rows: format text (selects a "22" definition), the values by column key from 1.
 * "17" on a grid sets the focused cell, "18" gives the choices of its autocomplete cells, "12" sets
 * row, column position and column key (form) of its focused cell.
 * "2070" url: opens the url in the user's browser; in MESO mode it waits as 104###url###### for the
 * page's next poll (MESOLOAD.GETJAVASCIPTTASK).
 * "2080" page: a page the help search (2021) found, a path under help/<language>/; the help frame shows it.
 */
public class AppContext2 {
    public MainFrame mainFrame;

    // work that SenderThread sends from its own thread
    public String pendingText = "";
    public int pendingValue = 0;
    public String pendingCommand = "";
    public int nopFlag = 0;
    public int pollEnabled = 0;
    public int waitState = 0;
    public int sendCancelRequest = 0;
    public int cancelFlag = 0;
    public int pdfRequest = 0;
    public int dialogState = 0;
    // upload to the server (2011) and download from it (2012)
    public int httpState = 0;
    public long transferred = 0;
    public long totalSize = 0;
    public String transferName = "";
    public String transferPath = "";
    public int resizeState = 0;
    public int slotFlag = 0;
    public int slotIndex = 0;
    public TransferSlot[] slots = new TransferSlot[10];

    public TransferHandler transferHandler;
    public Map<Integer, ClientContext> windows = new HashMap<Integer, ClientContext>();
    public int activeWindowId = 0;
    // the last control that reported the focus
    public String focusSource = "";
    public int focusWindow = 0;
    public int focusField = 0;
    public int mask = 0;

    public AppContext2(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new TransferSlot();
        }
        transferHandler = new AppTransferHandler(0, this);
    }

    public ClientContext getWindow(int id) {
        return windows.get(id);
    }

    /** A control got the focus or a click. */
    public void notifyFocus(String source, int window, int field, int row, int column) {
        focusSource = source;
        focusWindow = window;
        focusField = field;
        activeWindowId = window;
    }

    public int sendRequest(int async, int reco, int requestType, int sendLength, byte[] bonusBytes,
            int binaryData, int terminateWithCrlf, String text, int window, int field, int row,
            int column, int targetField, int targetRow, int targetColumn, int code, String value,
            String modifiers, String newValue) {
        char sep = '\u0001';
        if (text.equals("")) {
            text = "" + code + sep + SessionState.clientVersion + sep + window + sep + field + sep + row
                    + sep + column + sep + targetField + sep + targetRow + sep + targetColumn + sep
                    + value + sep + modifiers + sep + newValue + sep;
        }
        String[][] rows = mainFrame.session.resources.getArrayFromServer(async, reco, requestType, 0,
                sendLength, bonusBytes, binaryData, terminateWithCrlf, text, 35, 44, 1, null);
        if (rows == null) {
            return async == 1 ? 0 : -1;
        }
        return processMessage(async, 0, 0, "sendRequest", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Interprets the server's rows; returns -1 when they hold an error row.
     */
    /**
     * Writes the document that the server named for export as a PDF file.
     */
    public void exportPdf() {
    }

    public int processMessage(int async, int mode, int unused, String tag, int unused2, String[][] rows,
            int a, int b, int c, int d, int e, int f, int g, int h) {
        int result = 0;
        ClientContext building = null;
        for (int r = 0; r < rows.length && rows[r][0] != null; r++) {
            String[] row = rows[r];
            String type = row[0];
            if ((type.equals("41") || type.equals("43")) && row[2] == null) {
                building = type.equals("43") ? getWindow(number(row[1])) : null;
            } else if (building != null) {
                createElement(building, rows, r);
                if (number(row[5]) == 35) {
                    r += number(rows[r + 1][0]) + 1;
                }
            } else if (type.equals("1002")) {
                SessionState.clientVersion = row[1];
                mainFrame.guid = row[2];
            } else if (type.equals("1000")) {
                result = -1;
                if (row[1] != null && row[1].length() > 0) {
                    new DialogThread(mainFrame.session, row[1], 0).start();
                }
            } else if (type.equals("2009")) {
                mainFrame.shutdown(0, "Logout");
            } else if (type.equals("13")) {
                mask = number(row[1]);
            } else if (type.equals("14")) {
                openWindow(row);
            } else if (type.equals("15")) {
                ClientContext window = windows.remove(number(row[1]));
                if (window != null) {
                    window.dispose();
                }
            } else if (type.equals("12") || type.equals("17") || type.equals("18") || type.equals("19")) {
                ClientContext window = getWindow(number(row[1]));
                if (window != null) {
                    updateElement(window, row);
                }
            } else if (type.equals("20") || type.equals("25") || type.equals("26") || type.equals("27")
                    || type.equals("30")) {
                ClientContext window = getWindow(number(row[1]));
                Component grid = window == null ? null : window.fields.get(number(row[2]));
                if (grid instanceof ScrollGridPanel) {
                    updateGrid((ScrollGridPanel) grid, rows, r);
                }
                if (type.equals("30")) {
                    r += number(row[4]);
                }
            } else if (type.equals("2070")) {
                mainFrame.miniExeRetString = mainFrame.logConnection.openBrowser(row[1]);
            } else if (type.equals("2080")) {
                HelpFrame help = mainFrame.helpFrame;
                help.navigate(help.baseUrl + "help/" + help.language + "/" + row[1], 0);
            }
        }
        return result;
    }

    static int number(String text) {
        return text == null || text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
    }

    /** Row "14": opens the window (or brings it to the front) and asks for its elements. */
    private void openWindow(String[] row) {
        int id = number(row[1]);
        ClientContext window = windows.get(id);
        if (window != null) {
            window.moveToFront();
            return;
        }
        window = new ClientContext(this, id, row[2]);
        window.rightToLeft = number(row[7]);
        window.setBounds(number(row[3]), number(row[4]), number(row[5]), number(row[6]));
        windows.put(id, window);
        activeWindowId = id;
        mainFrame.desktop.add(window);
        window.setVisible(true);
        char sep = '\u0001';
        String[][] elements = mainFrame.session.resources.getArrayFromServer(0, 0, 40, 0, 0, null, 0, 1,
                "1001" + sep + SessionState.clientVersion + sep + id + sep + mask + sep, 35, 44, 1, null);
        if (elements != null) {
            processMessage(0, 0, 0, "1001", 0, elements, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        window.validate();
        window.repaint();
    }

    /** Rows "12", "17", "18", "19" on a control of an open window. */
    private void updateElement(ClientContext window, String[] row) {
        int field = number(row[2]);
        Component control = window.fields.get(field);
        if (row[0].equals("12")) {
            window.setFocus(field, number(row[3]), number(row[4]), number(row[5]));
        } else if (row[0].equals("17") && window.setters.containsKey(field)) {
            window.setters.get(field).accept(row[3] == null ? "" : row[3]);
        } else if (row[0].equals("18")) {
            String[] items = items(row, 3);
            if (control instanceof ComboBox) {
                ((ComboBox) control).setItems(items);
            } else if (control instanceof ComboPanel) {
                ((ComboPanel) control).setItems(items);
            } else if (control instanceof ScrollGridPanel) {
                ((ScrollGridPanel) control).scrollPane.editor.setChoices(window.getCurrentRow(),
                        window.getCurrentColumn(), items);
            }
        } else if (row[0].equals("19") && control != null) {
            boolean visible = number(row[3]) == 1;
            // the controls' own sticky hide
            if (control instanceof TextFieldPanel) {
                ((TextFieldPanel) control).setVisibleFlagged(visible, 1);
            } else if (control instanceof ToggleLabel) {
                ((ToggleLabel) control).setVisibleFlagged(visible, 1);
            } else if (control instanceof ComboBox) {
                ((ComboBox) control).applyVisibility(visible, 1);
            } else if (control instanceof ComboPanel) {
                ((ComboPanel) control).setVisibility(visible, 1);
            } else if (control instanceof PasswordField) {
                ((PasswordField) control).setVisibility(visible, 1);
            } else if (control instanceof TextBox) {
                ((TextBox) control).setVisibleWithMode(visible, 1);
            } else if (control instanceof RadioOptionButton) {
                ((RadioOptionButton) control).applyVisibility(visible, 1);
            } else if (control instanceof ItemPanel) {
                ((ItemPanel) control).applyVisibility(visible, 1);
            } else if (control instanceof FieldLabel) {
                ((FieldLabel) control).applyVisibility(visible, 1);
            } else if (control instanceof GridLabel) {
                ((GridLabel) control).setVisibleMode(visible, 1);
            } else if (control instanceof ScrollPaneWrapper) {
                ((ScrollPaneWrapper) control).applyVisibility(visible, 1);
            } else if (control instanceof ClickLabel) {
                ((ClickLabel) control).setShown(visible, 1);
            } else if (control instanceof ScrollGridPanel) {
                ((ScrollGridPanel) control).setVisibleState(visible, 1);
            } else {
                control.setVisible(visible);
            }
            control.setEnabled(row[4] == null || number(row[4]) == 1);
        }
    }

    private static String[] items(String[] row, int from) {
        int n = from;
        while (n < row.length && row[n] != null) {
            n++;
        }
        String[] items = new String[n - from];
        System.arraycopy(row, from, items, 0, items.length);
        return items;
    }

    /** One element row of a 1001 reply: builds the control in the window. */
    private void createElement(ClientContext window, String[][] rows, int r) {
        String[] row = rows[r];
        final int field = number(row[0]);
        int x = number(row[1]);
        int y = number(row[2]);
        int w = number(row[3]);
        int h = number(row[4]);
        int type = number(row[5]);
        String text = row[6] == null ? "" : row[6];
        int keyMode = number(row[7]);
        int hidden = number(row[8]);
        int kind = number(row[9]);
        int win = window.windowId;
        Component control = null;
        switch (type) {
            case 1: {
                final TextBox box = new TextBox(kind, field, win, w, window, text, x, y, w, h, keyMode, hidden);
                window.values.put(field, box::getText);
                window.setters.put(field, box::setText);
                control = box;
                break;
            }
            case 2: {
                final TextFieldPanel input = new TextFieldPanel(field, win, kind, window, text, x, y, w, h, keyMode,
                        hidden, row[10] == null ? "" : row[10]);
                window.values.put(field, input.textField::getText);
                window.setters.put(field, input::setContent);
                control = input;
                break;
            }
            case 3: {
                final PasswordField password = new PasswordField(field, win, kind, window, text, x, y, w, h,
                        keyMode, hidden);
                window.values.put(field, () -> new String(password.getPassword()));
                window.setters.put(field, password::setText);
                control = password;
                break;
            }
            case 4: {
                final ToggleLabel check = new ToggleLabel(kind, field, win, 0, window, text, x, y, w, h, keyMode,
                        hidden);
                window.values.put(field, () -> check.isChecked() ? "1" : "0");
                window.setters.put(field, v -> check.setChecked(v.equals("1")));
                control = check;
                break;
            }
            case 5: {
                final RadioOptionButton option = new RadioOptionButton(kind, field, win, number(row[10]), window,
                        text, x, y, w, h, keyMode, hidden);
                window.optionGroups.put(field, number(row[10]));
                window.values.put(field, () -> option.isSelected() ? "1" : "0");
                window.setters.put(field, v -> option.setSelected(v.equals("1")));
                control = option;
                break;
            }
            case 6: {
                final ComboBox combo = new ComboBox(kind, number(row[10]), field, win, 0, window, text, x, y, w, h,
                        keyMode, hidden, number(row[11]), number(row[12]), number(row[13]));
                combo.setItems(items(row, 14));
                window.values.put(field, combo::getEnteredText);
                window.setters.put(field, combo::setFieldText);
                control = combo;
                break;
            }
            case 7: {
                final ComboPanel list = new ComboPanel(kind, field, win, number(row[10]), window, text, x, y, w, h,
                        keyMode, hidden, number(row[11]));
                list.setItems(items(row, 14));
                window.values.put(field, list::getValue);
                window.setters.put(field, list::setText);
                control = list;
                break;
            }
            case 8: {
                final ClickLabel button = row[16] == null || row[16].length() == 0
                        ? new ClickLabel(number(row[10]), number(row[11]), number(row[12]), number(row[13]), field,
                                win, 0, window, text, x, y, w, h, keyMode, hidden, 0, 0)
                        : new ClickLabel(number(row[10]), number(row[11]), number(row[12]), row[14],
                                number(row[13]), field, win, 0, window, text, x, y, w, h, keyMode, hidden,
                                number(row[16]));
                if (row[14] != null && row[14].length() > 0 && (row[16] == null || row[16].length() == 0)) {
                    button.setImage(row[14]);
                }
                if (row[15] != null && row[15].length() > 0) {
                    button.markcaption(number(row[15]));
                }
                window.values.put(field, button::getText);
                window.setters.put(field, button::setCaption);
                control = button;
                break;
            }
            case 9:
                control = new ItemPanel(field, win, 0, window, text, x, y, w, h, keyMode, hidden, number(row[10]),
                        number(row[11]), row[12] == null ? "" : row[12]);
                break;
            case 10:
                control = new DraggableSplitter(kind, field, win, 0, window, text, x, y, w, h, keyMode, hidden);
                break;
            case 11: {
                final FieldLabel blank = new FieldLabel(kind, field, win, 0, window, text, x, y, w, h, keyMode,
                        hidden);
                window.values.put(field, blank::getText);
                control = blank;
                break;
            }
            case 12: {
                final GridLabel label = new GridLabel(kind, number(row[10]), field, win, 0, window, text, x, y, w, h,
                        number(row[11]), hidden, row[12] == null ? "" : row[12]);
                window.values.put(field, label::getLabelText);
                window.setters.put(field, label::setLabelText);
                control = label;
                break;
            }
            case 13: {
                final ScrollPaneWrapper area = new ScrollPaneWrapper(field, win, 0, window, text, x, y, w, h, keyMode,
                        hidden);
                window.values.put(field, area.view::getText);
                window.setters.put(field, area.view::setText);
                control = area;
                break;
            }
            case 35: {
                // the grid's own rows follow: their count, then a config code each (column key,
                // width and flags, three digits each)
                String[] codes = new String[number(rows[r + 1][0])];
                for (int i = 0; i < codes.length; i++) {
                    codes[i] = rows[r + 2 + i][0];
                }
                final ScrollGridPanel grid = new ScrollGridPanel(0, JLayeredPane.DEFAULT_LAYER, field,
                        number(row[10]), field, win, 0, window, text, x, y, w, h, keyMode, hidden, codes, kind,
                        number(row[11]), number(row[12]));
                window.values.put(field,
                        () -> grid.scrollPane.getCellValue(window.getCurrentRow(), window.getCurrentColumn()));
                window.setters.put(field,
                        v -> grid.scrollPane.setCellValue(window.getCurrentRow(), window.getCurrentColumn(), v));
                window.fields.put(field, grid);
                // on the window's layered pane, where the grid's maximize button moves it up and back
                window.getLayeredPane().add(grid, JLayeredPane.DEFAULT_LAYER);
                return;
            }
            default:
                System.out.println("Unknown element type " + type + " for field " + field);
                return;
        }
        window.fields.put(field, control);
        window.getContentPane().add(control);
    }

    /**
     * Rows "20"-"30" on a grid: row count and block size, a cell's format, a deleted row, a
     * column's width, and blocks of rows (the values, or the header bands' texts).
     */
    private void updateGrid(ScrollGridPanel grid, String[][] rows, int r) {
        String[] row = rows[r];
        GridModel model = grid.scrollPane.model;
        if (row[0].equals("20")) {
            model.Server_Grid_Anzahl_Zeilen = number(row[3]);
            model.Server_Grid_Blockgroesse = number(row[4]);
            model.fireTableDataChanged();
        } else if (row[0].equals("25")) {
            String[] format = new String[7];
            System.arraycopy(row, 5, format, 0, 7);
            model.sWerteINFeld(number(row[3]) - 1, model.get_cwlspaltennr(number(format[1])) - 1, number(row[4]),
                    format);
        } else if (row[0].equals("26")) {
            model.deleteRow(number(row[3]));
        } else if (row[0].equals("27")) {
            grid.scrollPane.updateCell(model.get_cwlspaltennr(number(row[3])) - 1, number(row[4]));
            grid.scrollPane.fitColumnWidths();
            grid.topPane.fitColumnWidths();
            grid.bottomPane.fitColumnWidths();
        } else {
            for (int i = 1; i <= number(row[4]); i++) {
                model.applyLines(number(row[3]) + i - 1, row[5], rows[r + i][0], items(rows[r + i], 1),
                        number(row[6]));
            }
        }
        grid.commitPendingEdit();
        grid.repaint();
    }
}

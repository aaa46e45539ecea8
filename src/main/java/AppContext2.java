import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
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
 * "1007\u0001session\u0001width\u0001height\u0001": the desktop that the server lays the windows out
 * on has a new size (FrameDesktop, after the login); SenderThread sends it 500 ms after the last change.
 * The reply rows go to processMessage; a reply holding an error row "1000" is a veto (-1).
 *
 * Rows from the server (replies and async messages; the first field is the row type):
 * "1002" session id, GUID: login accepted. "1000" message: refused or vetoed, the message is shown.
 * "2009": the server closed the session. "9999": trailer or ping, no action.
 * "9996" (async): the session's parameters changed; SenderThread answers with request 1006 (no
 * text, code 1006), which is also the NOP it sends when one is scheduled.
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
 * extra = colour, code, align), 13 text area (ScrollPaneWrapper), 30 text field (ListScrollPane:
 * kind 7000 = editable rich text, the text is its RTF, sent back whole with each key and click),
 * 31 tree (ListScrollPane2 with a NodeTree: extra = mode, style flags), 32 HTML view
 * (TableScrollWrapper), 33 document view (ScrollPanel: extra = flags, mode; its value is the
 * selected text, Ctrl+C copies it), 35 grid (see below).
 * "31" window, field, icons "normal|selected", node id, (level - 1) << 16 plus bits (1 expand, 2 bold,
 * 4 disabled, 8 scroll the next added node into view), label, 1 add / 2 update / 3 remove: a tree
 * node (NodeTree.applyNodeChange); a node is added under the last node added one level up.
 * "50" window, field: empties the tree before the server sends it again (reloadTree).
 * "32" window, field, url: the HTML view shows the page (HtmlPane.showPage).
 * Reply to the context menu's 1005 (read by ContextMenu itself): one row per entry, command ("51"
 * first), level (1, 2 in the submenu above), state (0 disabled, 2 separator, 3 special icon), -, -,
 * label ("-" separator), icon.
 * "33" window, field, layout, width, height: the document of a document view, elements separated
 * by char 6, their fields by char 5 (PrintPanel.paint); a click on an element with an action sends 86.
 * "2030" printer row, first page, last page, page count, copies, landscape, title, document: prints
 * the document (one layout a page, separated by char 7) through the printer dialog (PrintFrame).
 * "2031" printer row, name, detail, detail: the server's printer of a row (0 Std, 1-9 P1-P9) of the
 * printer table. "2032" mode: MainFrame.mode (1: the printer dialog manages the printer table).
 * Element 35 grid (ScrollGridPanel: extra = option flags (32 hides the horizontal bar, 64 the vertical),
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
 * "2060" selected tab, n, then n times title, width: the main window's tab strip (RulerBar).
 * "2061" n, then n times position, label: the ribbon's group separators and labels (RulerPane).
 * "2062" n, then n times text, x, y: the ribbon's free texts (RulerPane).
 * "2011" description, filter spec "Desc|*.x|...", folder, file name, filter index: the server asks for
 * a file; the one the user chooses goes up in 2011 blocks with its bytes (SenderThread).
 * "2012" name, length: the server offers a file; SenderThread asks for it in 2012 blocks (window
 * -999999 = binary reply) and the "2013" length rows write it to the file the user chooses.
 * "2050" window, field, minimum length, delay in ms: the field offers suggestions (AutosuggestThread, 9002).
 * "2051" path, file name: a PDF on the server's web side; SenderThread saves it where the user chooses.
 * Type 8 with image list_5_330 and field 10000+f: date lookup of f (DatePickerDialog; event 2, modifiers 10).
 * Dialogs; their answers go back as the request text through SenderThread (pendingText):
 * "2001" (1-5 unused), title, x, y, width, height (units), items of six (id, x, y, label, content, type): ControlDialog.
 * "2004" mode, title, message, icon, value, choices: ProgressDialog (mode 4: layout, total, progress, detail, status).
 * "2007" style, layout, title, text 1, text 2, status, total, progress: opens or updates the TickerDialog (progress).
 * "2024": the long operation ended, the ticker closes. Async 2007/2024 are handled even while the client waits.
 * "2040" window, selected, scroll side, count + count rows (key, columns): pick list under the focused field.
 * "2041" title, text: MessageFrame2 notice on the desktop for 30 s (CloseTimer, timedDialog).
 * "2042" window, text, x, y, width, height: TimedMessageLabel in the window for 3 s.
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
    // message package switch of the performance icon (Alt-click)
    public int messageFlag = 0;
    // upload to the server (2011) and download from it (2012)
    public int uploadState = 0;
    public long transferred = 0;
    public long totalSize = 0;
    public String transferName = "";
    public String transferPath = "";
    public int downloadState = 0;
    public int slotFlag = 0;
    public int slotIndex = 0;
    public TransferSlot[] slots = new TransferSlot[10];
    // the PDF to export (row "2051"): its path on the server's web side and the local file
    public String pdfUrl = "";
    public String pdfPath = "";

    public TransferHandler transferHandler;
    public PrintJob printJob = new PrintJob(this);
    public Map windows = new HashMap();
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
        return (ClientContext) windows.get(id);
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
            text = "" + code + sep + SessionState.sessionId + sep + window + sep + field + sep + row
                    + sep + column + sep + targetField + sep + targetRow + sep + targetColumn + sep
                    + value + sep + modifiers + sep + newValue + sep;
        }
        String[][] rows = mainFrame.session.resources.getArrayFromServer(async, reco, requestType, 0,
                sendLength, bonusBytes, window == -999999 ? 1 : binaryData, terminateWithCrlf, text, 35, 44, 1, null);
        if (rows == null) {
            return async == 1 ? 0 : -1;
        }
        return processMessage(async, 0, 0, "sendRequest", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Saves the PDF that the server named (row "2051") from its web side; SenderThread calls it
     * outside the session's connection.
     */
    public void exportPdf() {
        try (InputStream in = new URL(mainFrame.getServerUrl() + pdfUrl).openStream()) {
            Files.copy(in, Paths.get(pdfPath), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("PDF " + pdfUrl + " -> " + pdfPath);
        } catch (IOException e) {
            new DialogThread(mainFrame.session, "PDF " + pdfUrl + ": " + e, 0).start();
        }
    }

    /**
     * Interprets the server's rows; returns -1 when they hold an error row.
     */
    public int processMessage(int async, int mode, int unused, String tag, int unused2, String[][] rows,
            int a, int b, int c, int d, int e, int f, int g, int h) {
        int result = 0;
        ClientContext building = null;
        for (int r = 0; r < rows.length && rows[r][0] != null; r++) {
            String[] row = rows[r];
            String type = row[0];
            if ((type.equals("41") || type.equals("43")) && row[2] == null) {
                building = type.equals("43") ? getWindow(number(row[1])) : null;
            } else if (building != null && !type.equals("9999")) {
                createElement(building, rows, r);
                if (number(row[5]) == 35) {
                    r += number(rows[r + 1][0]) + 1;
                }
            } else if (type.equals("1002")) {
                SessionState.sessionId = row[1];
                mainFrame.guid = row[2];
            } else if (type.equals("1000")) {
                result = -1;
                if (row[1] != null && row[1].length() > 0) {
                    new DialogThread(mainFrame.session, row[1], 0).start();
                }
            } else if (type.equals("2009")) {
                mainFrame.loader.exitApplication();
            } else if (type.equals("13")) {
                mask = number(row[1]);
            } else if (type.equals("14")) {
                openWindow(row);
            } else if (type.equals("15")) {
                ClientContext window = (ClientContext) windows.remove(number(row[1]));
                if (window != null) {
                    window.dispose();
                }
            } else if (type.equals("12") || type.equals("17") || type.equals("18") || type.equals("19")) {
                ClientContext window = getWindow(number(row[1]));
                if (window != null) {
                    updateElement(window, row);
                }
            } else if (type.equals("31") || type.equals("50")) {
                ClientContext window = getWindow(number(row[1]));
                if (window != null) {
                    NodeTree tree = ((ListScrollPane2) window.fields.get(number(row[2]))).list;
                    if (type.equals("50")) {
                        tree.reloadTree();
                    } else {
                        tree.applyNodeChange(row[3], number(row[4]), number(row[5]), row[6], number(row[7]));
                    }
                }
            } else if (type.equals("32")) {
                ClientContext window = getWindow(number(row[1]));
                if (window != null) {
                    ((TableScrollWrapper) window.fields.get(number(row[2]))).table.showPage(row[3]);
                }
            } else if (type.equals("33")) {
                ClientContext window = getWindow(number(row[1]));
                if (window != null && window.fields.get(number(row[2])) instanceof ScrollPanel) {
                    ((ScrollPanel) window.fields.get(number(row[2]))).setContent(row[3], number(row[4]),
                            number(row[5]));
                }
            } else if (type.equals("2030")) {
                printJob.printerRow = number(row[1]);
                printJob.firstPage = number(row[2]);
                printJob.lastPage = number(row[3]);
                printJob.pageCount = number(row[4]);
                printJob.copies = number(row[5]);
                printJob.landscape = number(row[6]);
                printJob.document = row[8];
                new PrintFrame(printJob, this, printJob.pageCount, row[7]).sendPrintJob();
            } else if (type.equals("2031")) {
                PrinterEntry entry = printJob.entries[number(row[1])];
                entry.label = row[2];
                entry.detailA = row[3];
                entry.detailB = row[4];
            } else if (type.equals("2032")) {
                mainFrame.mode = number(row[1]);
            } else if (type.equals("20") || type.equals("25") || type.equals("26") || type.equals("27")
                    || type.equals("30")) {
                ClientContext window = getWindow(number(row[1]));
                Component grid = window == null ? null : (Component) window.fields.get(number(row[2]));
                if (grid instanceof ScrollGridPanel) {
                    updateGrid((ScrollGridPanel) grid, rows, r);
                }
                if (type.equals("30")) {
                    r += number(row[4]);
                }
            } else if (type.equals("2070")) {
                mainFrame.miniExeRetString = mainFrame.logConnection.openBrowser(row[1]);
            } else if (type.equals("2001")) {
                pendingText = new ControlDialog(mainFrame, row, tag).result;
            } else if (type.equals("2004")) {
                showMessageBox(row);
            } else if (type.equals("2007")) {
                showTicker(row);
            } else if (type.equals("2024")) {
                if (mainFrame.progress != null) {
                    mainFrame.progress.startCloseThread();
                    mainFrame.progress = null;
                }
            } else if (type.equals("2040")) {
                showPickList(row, rows, r);
                r += number(row[4]);
            } else if (type.equals("2041")) {
                MessageFrame2 notice = new MessageFrame2(row[1], mainFrame);
                notice.messageLabel.setText(row[2]);
                mainFrame.desktop.add(notice, JLayeredPane.PALETTE_LAYER);
                notice.setVisible(true);
                mainFrame.timedDialog = notice;
                new CloseTimer(mainFrame).start();
            } else if (type.equals("2042")) {
                ClientContext window = getWindow(number(row[1]));
                if (window != null) {
                    window.getContentPane().add(new TimedMessageLabel(mainFrame.font, row[2], number(row[3]),
                            number(row[4]), number(row[5]), number(row[6])), 0);
                    window.repaint();
                }
            } else if (type.equals("2080")) {
                HelpFrame help = mainFrame.helpFrame;
                help.navigate(help.baseUrl + "help/" + help.language + "/" + row[1], 0);
            } else if (type.equals("2060")) {
                int n = Integer.parseInt(row[2]);
                mainFrame.titles = new String[n];
                mainFrame.widths = new int[n];
                for (int i = 0; i < n; i++) {
                    mainFrame.titles[i] = row[3 + 2 * i];
                    mainFrame.widths[i] = Integer.parseInt(row[4 + 2 * i]);
                }
                mainFrame.selectedTab = Integer.parseInt(row[1]);
                mainFrame.refresh();
            } else if (type.equals("2061")) {
                int n = Integer.parseInt(row[1]);
                mainFrame.positions = new int[n];
                mainFrame.labels = new String[n];
                for (int i = 0; i < n; i++) {
                    mainFrame.positions[i] = Integer.parseInt(row[2 + 2 * i]);
                    mainFrame.labels[i] = row[3 + 2 * i];
                }
                mainFrame.count = n;
                mainFrame.refresh();
            } else if (type.equals("2062")) {
                int n = Integer.parseInt(row[1]);
                mainFrame.texts = new String[n];
                mainFrame.textX = new int[n];
                mainFrame.textY = new int[n];
                for (int i = 0; i < n; i++) {
                    mainFrame.texts[i] = row[2 + 3 * i];
                    mainFrame.textX[i] = Integer.parseInt(row[3 + 3 * i]);
                    mainFrame.textY[i] = Integer.parseInt(row[4 + 3 * i]);
                }
                mainFrame.refresh();
            } else if (type.equals("2011") || type.equals("2012")) {
                startTransfer(row);
            } else if (type.equals("2013")) {
                downloaded(number(row[1]));
            } else if (type.equals("2050")) {
                mainFrame.autosuggestParams = new String[] {row[3], row[4]};
                mainFrame.autosuggest.loadParas();
                ClientContext window = getWindow(number(row[1]));
                if (window != null) {
                    window.suggestions.put(number(row[2]), new ValueHolder());
                }
            } else if (type.equals("2051")) {
                FilterFileChooser chooser = new FilterFileChooser(1, 0, "PDF", "PDF|*.pdf", "", row[2], "1");
                if (chooser.showDialog(mainFrame, null) == JFileChooser.APPROVE_OPTION) {
                    pdfUrl = row[1];
                    pdfPath = chooser.getSelectedFile().getPath();
                    pdfRequest = 1;
                }
            }
        }
        return result;
    }

    /**
     * Rows "2011" and "2012": the user chooses the file, SenderThread moves it block by block
     * while the progress dialog shows how far it got; its button cancels.
     */
    private void startTransfer(String[] row) {
        boolean upload = row[0].equals("2011");
        FilterFileChooser chooser = upload ? new FilterFileChooser(0, 0, row[1], row[2], row[3], row[4], row[5])
                : new FilterFileChooser(1, 0, "", "", "", row[1], "");
        if (chooser.showDialog(mainFrame, null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        TickerDialog progress = new TickerDialog(mainFrame, 1);
        progress.headerLabel.setText(upload ? "Upload" : "Download");
        progress.extraLabel1.setText(file.getName());
        progress.extraLabel2.setText((upload ? file.length() : number(row[2])) + " Bytes");
        progress.setMaxValue("" + (upload ? file.length() : number(row[2])));
        progress.applyLayout(101);
        try {
            if (upload) {
                mainFrame.session.input = new FileInputStream(file);
            } else {
                mainFrame.session.output = new FileOutputStream(file);
            }
        } catch (IOException e) {
            new DialogThread(mainFrame.session, file + ": " + e.getMessage(), 0).start();
            return;
        }
        mainFrame.progress = progress;
        cancelFlag = 0;
        if (upload) {
            transferName = file.getName();
            transferPath = file.getPath();
            totalSize = file.length();
            transferred = 0;
            uploadState = 1;
        } else {
            TransferSlot slot = slots[slotIndex];
            slot.name = row[1];
            slot.length = number(row[2]);
            slot.path = file.getPath();
            slot.offset = 0;
            downloadState = 1;
        }
    }

    /** Row "2013": a block of the download was written; the next one is asked for, or the file is done. */
    private void downloaded(int length) {
        TransferSlot slot = slots[slotIndex];
        slot.offset += length;
        if (slot.offset < slot.length) {
            downloadState = 1;
            return;
        }
        try {
            mainFrame.session.output.close();
        } catch (IOException e) {
            System.out.println("Download " + slot.path + ": " + e.getMessage());
        }
        mainFrame.progress.closeDialog();
        mainFrame.progress = null;
    }

    static int number(String text) {
        return text == null || text.trim().length() == 0 ? 0 : Integer.parseInt(text.trim());
    }

    /** Row "14": opens the window (or brings it to the front) and asks for its elements. */
    private void openWindow(String[] row) {
        int id = number(row[1]);
        ClientContext window = (ClientContext) windows.get(id);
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
                "1001" + sep + SessionState.sessionId + sep + id + sep + mask + sep, 35, 44, 1, null);
        if (elements != null) {
            processMessage(0, 0, 0, "1001", 0, elements, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        window.validate();
        window.repaint();
    }

    /**
     * Row "2004": the modal message box (1 a button per choice, 2 text input of value, 3 choice, 13
     * list, 4 progress). Its answer "result \u0001 text \u0001" (button or list index, 0 for the
     * input, 99 Ok, 100 Cancel or Escape) goes to the server through SenderThread.
     */
    private void showMessageBox(String[] row) {
        int mode = number(row[1]);
        String[] choices = items(row, 6);
        ProgressDialog box = new ProgressDialog(mode, row[2], mainFrame, true, mode != 4, choices, row[5], row[3],
                row[4]);
        if (mode == 4) {
            box.titleLabel.setText(row[3]);
            box.messageLabel.setText(row[5]);
            box.detailLabel.setText(choices[3]);
            box.statusLabel.setText(choices[4]);
            box.setTotal(choices[1]);
            box.setProgress(choices[2]);
            box.applyLayout(number(choices[0]));
            box.setVisible(true);
        }
        pendingText = "" + box.result + '\u0001' + (box.resultText == null ? "" : box.resultText) + '\u0001';
    }

    /** Row "2007": opens the ticker over a long server operation, or updates it. */
    private void showTicker(String[] row) {
        TickerDialog ticker = mainFrame.progress;
        if (ticker == null) {
            ticker = new TickerDialog(mainFrame, number(row[1]));
        }
        ticker.animateClock();
        ticker.applyLayout(number(row[2]));
        ticker.headerLabel.setText(row[3]);
        ticker.extraLabel1.setText(row[4]);
        ticker.extraLabel2.setText(row[5]);
        ticker.statusLabel.setText(row[6]);
        ticker.setMaxValue("" + number(row[7]));
        ticker.setProgressValue("" + number(row[8]));
        ticker.moveIcon();
        if (mainFrame.progress != ticker) {
            mainFrame.progress = ticker;
            ticker.startTicker();
        }
    }

    /** Row "2040" and its entry rows: the pick list under the focused field of the window. */
    private void showPickList(String[] row, String[][] rows, int r) {
        String[] entries = new String[number(row[4])];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = String.join("\u0001", items(rows[r + 1 + i], 0));
        }
        mainFrame.closeList();
        ClientContext window = getWindow(number(row[1]));
        Component field = window == null ? null : (Component) window.fields.get(window.getFocusedFieldId());
        if (field == null) {
            return;
        }
        ScrollableListFrame list = new ScrollableListFrame(number(row[3]), number(row[2]), window.getFocusedFieldId(),
                entries, mainFrame);
        list.setLocation(SwingUtilities.convertPoint(field, 0, field.getHeight(), mainFrame.desktop));
        mainFrame.desktop.add(list, JLayeredPane.POPUP_LAYER);
        mainFrame.pickList = list;
        list.requestFocus();
    }

    /** Rows "12", "17", "18", "19" on a control of an open window. */
    private void updateElement(ClientContext window, String[] row) {
        int field = number(row[2]);
        Component control = (Component) window.fields.get(field);
        if (row[0].equals("12")) {
            window.setFocus(field, number(row[3]), number(row[4]), number(row[5]));
        } else if (row[0].equals("17")) {
            window.fieldValue(field, row[3] == null ? "" : row[3]);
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
        // the row's last field ends with \u0001 too, which leaves an empty cell at its end
        if (n > from && row[n - 1].length() == 0) {
            n--;
        }
        String[] items = new String[n - from];
        System.arraycopy(row, from, items, 0, items.length);
        return items;
    }

    /** One element row of a 1001 reply: builds the control in the window. */
    private void createElement(ClientContext window, String[][] rows, int r) {
        String[] row = rows[r];
        int field = number(row[0]);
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
            case 1:
                control = new TextBox(kind, field, win, w, window, text, x, y, w, h, keyMode, hidden);
                break;
            case 2:
                control = new TextFieldPanel(field, win, kind, window, text, x, y, w, h, keyMode,
                        hidden, row[10] == null ? "" : row[10]);
                break;
            case 3:
                control = new PasswordField(field, win, kind, window, text, x, y, w, h, keyMode, hidden);
                break;
            case 4:
                control = new ToggleLabel(kind, field, win, 0, window, text, x, y, w, h, keyMode, hidden);
                break;
            case 5:
                control = new RadioOptionButton(kind, field, win, number(row[10]), window, text, x, y, w, h, keyMode,
                        hidden);
                window.optionGroups.put(field, number(row[10]));
                break;
            case 6: {
                ComboBox combo = new ComboBox(kind, number(row[10]), field, win, 0, window, text, x, y, w, h,
                        keyMode, hidden, number(row[11]), number(row[12]), number(row[13]));
                combo.setItems(items(row, 14));
                control = combo;
                break;
            }
            case 7: {
                ComboPanel list = new ComboPanel(kind, field, win, number(row[10]), window, text, x, y, w, h,
                        keyMode, hidden, number(row[11]));
                list.setItems(items(row, 14));
                control = list;
                break;
            }
            case 8: {
                ClickLabel button = row[16] == null || row[16].length() == 0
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
            case 11:
                control = new FieldLabel(kind, field, win, 0, window, text, x, y, w, h, keyMode, hidden);
                break;
            case 12:
                control = new GridLabel(kind, number(row[10]), field, win, 0, window, text, x, y, w, h,
                        number(row[11]), hidden, row[12] == null ? "" : row[12]);
                break;
            case 13:
                control = new ScrollPaneWrapper(field, win, 0, window, text, x, y, w, h, keyMode, hidden);
                break;
            case 31:
                control = new ListScrollPane2(field, win, kind, window, text, x, y, w, h, keyMode,
                        hidden, number(row[10]), number(row[11]));
                break;
            case 32:
                control = new TableScrollWrapper(field, win, kind, window, text, x, y, w, h, keyMode, hidden);
                break;
            case 30: {
                ListScrollPane rtf = new ListScrollPane(field, win, 0, window, text, x, y, w, h, kind, hidden);
                rtf.listItem.setContent(text);
                control = rtf;
                break;
            }
            case 33: {
                final ScrollPanel view = new ScrollPanel(field, win, 0, window, text, x, y, w, h, keyMode, hidden,
                        number(row[10]), number(row[11]));
                view.registerKeyboardAction(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                                new StringSelection(view.getCaption()), null);
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK),
                        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
                control = view;
                break;
            }
            case 35: {
                // the grid's own rows follow: their count, then a config code each (column key,
                // width and flags, three digits each)
                String[] codes = new String[number(rows[r + 1][0])];
                for (int i = 0; i < codes.length; i++) {
                    codes[i] = rows[r + 2 + i][0];
                }
                ScrollGridPanel grid = new ScrollGridPanel(0, JLayeredPane.DEFAULT_LAYER, field,
                        number(row[10]), field, win, 0, window, text, x, y, w, h, keyMode, hidden, codes, kind,
                        number(row[11]), number(row[12]));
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

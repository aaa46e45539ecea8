/**
 * The request sender and message interpreter of a session (MainFrame.appContext).
 *
 * Requests: every control sends through the one 19-argument sendRequest. Arguments 1-7 go to
 * ServerConnection.getArrayFromServer (async, reco, request type, extra byte count, extra bytes,
 * binary data, terminate with " \n"); argument 8 is the request text. When it is empty, the text
 * is built from the others, fields ended by \u0001:
 * code, session id, window, field, row, column, target field, target row, target column,
 * value of the focused field, modifier keys, new value.
 * The reply rows go to processMessage; a reply holding an error row "1000" is a veto (-1).
 *
 * Reply rows (first field is the row type):
 * "1002" session id, GUID: login accepted. "1000" message: refused or vetoed, the message is shown.
 * "2009": the server closed the session. "9999": trailer or ping, no action.
 * "2060" selected tab, n, then n times title, width: the main window's tab strip (RulerBar).
 * "2061" n, then n times position, label: the ribbon's group separators and labels (RulerPane).
 * "2062" n, then n times text, x, y: the ribbon's free texts (RulerPane).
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
    public int httpState = 0;
    public long transferred = 0;
    public long totalSize = 0;
    public String transferName = "";
    public String transferPath = "";
    public int resizeState = 0;
    public int slotFlag = 0;
    public int slotIndex = 0;
    public TransferSlot[] slots = new TransferSlot[10];

    public AppContext2(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new TransferSlot();
        }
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
        for (int r = 0; r < rows.length && rows[r][0] != null; r++) {
            String[] row = rows[r];
            if (row[0].equals("1002")) {
                SessionState.clientVersion = row[1];
                mainFrame.guid = row[2];
            } else if (row[0].equals("1000")) {
                result = -1;
                if (row[1] != null && row[1].length() > 0) {
                    new DialogThread(mainFrame.session, row[1], 0).start();
                }
            } else if (row[0].equals("2009")) {
                mainFrame.shutdown(0, "Logout");
            } else if (row[0].equals("2060")) {
                int n = Integer.parseInt(row[2]);
                mainFrame.titles = new String[n];
                mainFrame.widths = new int[n];
                for (int i = 0; i < n; i++) {
                    mainFrame.titles[i] = row[3 + 2 * i];
                    mainFrame.widths[i] = Integer.parseInt(row[4 + 2 * i]);
                }
                mainFrame.selectedTab = Integer.parseInt(row[1]);
                mainFrame.refresh();
            } else if (row[0].equals("2061")) {
                int n = Integer.parseInt(row[1]);
                mainFrame.positions = new int[n];
                mainFrame.labels = new String[n];
                for (int i = 0; i < n; i++) {
                    mainFrame.positions[i] = Integer.parseInt(row[2 + 2 * i]);
                    mainFrame.labels[i] = row[3 + 2 * i];
                }
                mainFrame.count = n;
                mainFrame.refresh();
            } else if (row[0].equals("2062")) {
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
            }
        }
        return result;
    }
}

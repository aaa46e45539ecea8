/**
 * The session's printing (AppContext2.printJob): the server's print command (row 2030), which
 * PrintFrame hands to a print-only PrintPanel and its printer dialog, and the printer table
 * (Std, P1-P9) with the choices of its boxes. The table's local settings are kept in the main
 * window's key/value store.
 */
public class PrintJob {
    /** The last page of the range, shown in the printer dialog's title. */
    public int lastPage;
    /** The document: one layout per page, the pages separated by char 7. */
    public String document = "";
    /** The session. */
    public AppContext2 app;
    public int copies = 1;
    /** 1 prints in landscape. */
    public int landscape;
    /** The row of the printer table to print with: 0 Std, 1-9 P1-P9. */
    public int printerRow;
    /** The number of pages. */
    public int pageCount;
    /** The first page of the range, shown in the printer dialog's title (0: no range). */
    public int firstPage;

    public PrinterEntry[] entries = new PrinterEntry[10];

    // Each choice starts with its code and a space (paper and tray codes have two digits); the
    // codes are those of PrintPanel.configureAttributes. Index 0 is the automatic choice, which
    // the printer dialog rewrites for each row.
    public String[] paperChoices = {"00 *Auto*", "01 Letter", "02 Letter klein", "03 Tabloid", "04 Ledger",
            "05 Legal", "06 Statement", "07 Executive", "08 A3", "09 A4", "10 A4 klein", "11 A5", "12 B4", "13 B5",
            "14 Folio", "15 Quarto", "16 10x14", "17 11x17", "18 Note", "19 Kuvert #9", "20 Kuvert #10",
            "21 Kuvert #11", "22 Kuvert #12", "23 Kuvert #14", "24 C", "25 D", "26 E", "27 Kuvert DL",
            "28 Kuvert C5", "29 Kuvert C3", "30 Kuvert C4", "31 Kuvert C6", "32 Kuvert C65", "33 Kuvert B4",
            "34 Kuvert B5", "35 Kuvert B6", "36 Kuvert Italien", "37 Kuvert Monarch", "38 Kuvert 6 3/4",
            "39 Endlos US", "40 Endlos DE", "41 Endlos DE Legal"};
    public String[] duplexChoices = {"0 *Auto*", "1 Einseitig", "2 Duplex", "3 Duplex kurze Kante"};
    public String[] trayChoices = {"00 *Auto*", "01 Hauptschacht", "02 Unterer Schacht", "03 Kuvert",
            "04 Grossraum", "05 Manuell", "06 Mittlerer Schacht", "07 Seitlich", "08 Oberer Schacht"};
    public String[] orientationChoices = {"0 *Auto*", "1 Hochformat", "2 Querformat"};
    public String[] colorChoices = {"0 *Auto*", "1 Schwarzweiss", "2 Farbe"};
    public String[] extraChoices = {"0 *Auto*"};

    public PrintJob(AppContext2 app) {
        this.app = app;
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new PrinterEntry();
        }
    }

    /**
     * Reads the rows' local settings from the store, each under "PRINTROW" + row as
     * "/paper/duplex/tray/orientation/colour/extra/local printer/". The server's names stay.
     */
    public PrinterEntry[] loadEntries() {
        for (int i = 0; i < entries.length; i++) {
            String[] v = app.mainFrame.logConnection.getCookie2("PRINTROW" + i).split("/");
            if (v.length > 6) {
                entries[i].paperCode = v[1];
                entries[i].duplexCode = v[2];
                entries[i].trayCode = v[3];
                entries[i].orientationCode = v[4];
                entries[i].colorCode = v[5];
                entries[i].extraCode = v[6];
                entries[i].localName = v.length > 7 ? v[7] : "";
            }
        }
        return entries;
    }

    public void saveEntries(PrinterEntry[] rows) {
        for (int i = 0; i < rows.length; i++) {
            PrinterEntry e = rows[i];
            app.mainFrame.logConnection.setCookie2("PRINTROW" + i, "/" + e.paperCode + "/" + e.duplexCode + "/"
                    + e.trayCode + "/" + e.orientationCode + "/" + e.colorCode + "/" + e.extraCode + "/" + e.localName + "/");
        }
    }
}

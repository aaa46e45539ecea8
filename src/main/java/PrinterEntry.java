/**
 * One row of the printer table (Std, P1-P9): the server's printer (label and two lines of detail)
 * and the local printer and settings it prints with, each setting a code of PrintJob's choice
 * lists ("0" is automatic).
 */
public class PrinterEntry {
    public String label = "";
    public String detailA = "";
    public String detailB = "";
    public String localName = "";
    public String paperCode = "0";
    public String duplexCode = "0";
    public String trayCode = "0";
    public String orientationCode = "0";
    public String colorCode = "0";
    public String extraCode = "0";
}

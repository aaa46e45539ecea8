/**
 * An entry of a PrinterTrayPopup's list. It reads as its text, whose first two characters are
 * the tray's code.
 */
class LabelItem {
    private final String text;

    LabelItem(PrinterTrayPopup popup, String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}

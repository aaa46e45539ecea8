import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The UI of a SizedComboBox: its popup is a PrinterTrayPopup, which takes its width from the
 * box's cached size and, for the tray boxes, lists the trays of the row's printer.
 */
public class CustomComboBoxUI extends BasicComboBoxUI {
    private final SizedComboBox sized;

    public CustomComboBoxUI(SizedComboBox sized) {
        this.sized = sized;
    }

    protected ComboPopup createPopup() {
        return new PrinterTrayPopup(comboBox, sized);
    }
}

/*
 * Drop-down of numbered languages that reports the selected index to the loader on each item
 * change and once at construction, and forwards each released key with its controlId to
 * loader.handleKey. Because a blank first entry precedes the list, the index is one higher than
 * the language number: "00 Deutsch" is index 1 and "17 Nederlandse taal" is index 18.
 */
import java.awt.AWTEvent;
import java.awt.Choice;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

/**
 * The Class LanguageChoice.
 */
public class LanguageChoice extends Choice {
    MESOLOAD loader;
    int controlId;
    
    /**
     * The loader sees the key first; super then lets the Choice handle it as usual.
     */
    protected void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_RELEASED) {
            char c = e.getKeyChar();
            this.loader.handleKey(controlId, 0,c);
        }
        super.processKeyEvent(e);
    }// processKeyEvent

    /**
     * Passes the selected index on to the loader.
     * 
     * @param e
     */
    protected void onAction(ActionEvent e) {
        this.loader.setButtonLabel(getSelectedIndex());
    }// onAction

    /**
     * Passes the selected index on to the loader.
     * 
     * @param e
     */
    protected void processItemEvent(ItemEvent e) {
        this.loader.setButtonLabel(getSelectedIndex());
    }// processItemEvent

    public LanguageChoice(MESOLOAD loader, int controlId) {
        super();

        this.controlId=controlId;
        this.loader = loader;

        // Enabling these masks makes AWT call the process methods here even with no listeners
        // registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        enableEvents(AWTEvent.ACTION_EVENT_MASK);
        enableEvents(AWTEvent.ITEM_EVENT_MASK);

        // Blank entry at index 0, which is selected right after construction.
        add("          ");
        
        add("00 Deutsch");
        add("01 English");
        add("02 Russian");
        add("03 Italiano");
        add("04 T\u00fcrk\u00e7e");
        add("05 Magyar");
        add("06 Slovak");
        add("07 Czech");
        add("08 Polska");
        add("09 Espa\u00f1ol");
        add("10 Slovenski");
        add("11 Rom\u00e2n");
        add("12 Hrvatska");
        add("13 (nv)");
        add("14 Chinese");
        add("15 Shqipe");
        add("16 Farsi");
        add("17 Nederlandse taal");

        // Reports index 0, the blank entry, so the loader starts in the no-choice state.
        this.loader.setButtonLabel(getSelectedIndex());

    }
}// class LanguageChoice extends Choice

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import javax.swing.event.InternalFrameAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreePath;

/**
 * A form window on the main window's desktop. The server decides which field has the focus
 * (row "12"); the window keeps that position, a snapshot of the focused field's value, and the
 * controls by field id. Keys and clicks that the controls do not handle themselves come here and
 * go to the server.
 */
public class ClientContext extends JInternalFrame {
    public AppContext2 app;
    public int windowId;
    public int panelId = 0;
    public int contextId = 0;

    private int focusedField = 0;
    private int currentRow = 0;
    private int currentColumn = 0;
    private int currentFormId = 0;
    private String currentValue = "";

    public int lastKeyCode = 0;
    public int rightToLeft = 0;
    public Font font;
    public Color borderColor = new Color(127, 157, 185);
    public Color outerBorderColor = new Color(127, 157, 185);
    public Color innerBorderColor = new Color(230, 236, 244);
    public Color fillColor = new Color(236, 240, 246);
    public int colorScheme = 0;
    public int defaultValue = 0;

    /** The controls by field id; fieldValue reads and sets their values. */
    public Map fields = new HashMap();
    private Map mnemonics = new HashMap();
    /** The fields that offer suggestions (row "2050") and the list shown last. */
    public Map suggestions = new HashMap();
    JPopupMenu suggestionMenu;
    /** The radio options by field id and the option group each belongs to. */
    public Map optionGroups = new HashMap();
    // the grid that is maximized over the window, 0 when none
    public int maximizedPanel = 0;
    /** Field, column key and character of the keys that go to the server like command keys. */
    private Set fieldEvents = new HashSet();

    public ClientContext(AppContext2 app, int windowId, String title) {
        super(title, true, true, true, true);
        this.app = app;
        this.windowId = windowId;
        this.font = app.mainFrame.font;
        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                // the server closes the window (row "15") or keeps it
                ClientContext.this.app.sendRequest(0, 0, 0, 0, null, 0, 1, "", ClientContext.this.windowId,
                        focusedField, currentRow + 1, currentFormId, 0, 0, 0, 5, "", "", "");
            }
        });
    }

    public int getFocusedFieldId() {
        return focusedField;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public int getCurrentColumn() {
        return currentColumn;
    }

    public int getCurrentFormId() {
        return currentFormId;
    }

    /** The server moved the focus (row "12"). */
    public void setFocus(int field, int row, int column, int formId) {
        Object left = fields.get(focusedField);
        if (left instanceof ScrollGridPanel && field != focusedField) {
            ((ScrollGridPanel) left).scrollPane.stopEditing();
        }
        focusedField = field;
        currentRow = row;
        currentColumn = column;
        currentFormId = formId;
        activate();
    }

    /** Gives the keyboard focus to the focused field's control; a grid edits its focused cell. */
    public void activate() {
        Object control = fields.get(focusedField);
        if (control instanceof ListScrollPane2) {
            ((ListScrollPane2) control).focusList();
        } else if (control instanceof ScrollGridPanel) {
            ((ScrollGridPanel) control).scrollPane.editSelectedCell();
        } else if (control != null) {
            ((Component) control).requestFocus();
        }
    }

    /** The value of a control, as it goes to the server. */
    public String collectFieldInput(int field, int row, int column, int unused) {
        return fieldValue(field, null);
    }

    /**
     * The value of a field's control as it goes to the server, read by the control's class; a
     * value other than null is put into the control first. Labels, trees and documents take none.
     */
    public String fieldValue(int field, String value) {
        Object c = fields.get(field);
        boolean set = value != null;
        if (c instanceof TextBox) {
            if (set) ((TextBox) c).setText(value);
            return ((TextBox) c).getText();
        } else if (c instanceof TextFieldPanel) {
            if (set) ((TextFieldPanel) c).setContent(value);
            return ((TextFieldPanel) c).textField.getText();
        } else if (c instanceof PasswordField) {
            if (set) ((PasswordField) c).setText(value);
            return new String(((PasswordField) c).getPassword());
        } else if (c instanceof ToggleLabel) {
            if (set) ((ToggleLabel) c).setChecked(value.equals("1"));
            return ((ToggleLabel) c).isChecked() ? "1" : "0";
        } else if (c instanceof RadioOptionButton) {
            if (set) ((RadioOptionButton) c).setSelected(value.equals("1"));
            return ((RadioOptionButton) c).isSelected() ? "1" : "0";
        } else if (c instanceof ComboBox) {
            if (set) ((ComboBox) c).setFieldText(value);
            return ((ComboBox) c).getEnteredText();
        } else if (c instanceof ComboPanel) {
            if (set) ((ComboPanel) c).setText(value);
            return ((ComboPanel) c).getValue();
        } else if (c instanceof ClickLabel) {
            if (set) ((ClickLabel) c).setCaption(value);
            return ((ClickLabel) c).getText();
        } else if (c instanceof FieldLabel) {
            return ((FieldLabel) c).getText();
        } else if (c instanceof GridLabel) {
            if (set) ((GridLabel) c).setLabelText(value);
            return ((GridLabel) c).getLabelText();
        } else if (c instanceof ScrollPaneWrapper) {
            if (set) ((ScrollPaneWrapper) c).view.setText(value);
            return ((ScrollPaneWrapper) c).view.getText();
        } else if (c instanceof ListScrollPane) {
            if (set) ((ListScrollPane) c).listItem.setContent(value);
            return ((ListScrollPane) c).listItem.getContent();
        } else if (c instanceof ListScrollPane2) {
            // the value of a tree is the label of its lead node
            TreePath lead = ((ListScrollPane2) c).list.getLeadSelectionPath();
            return lead == null ? "" : "" + lead.getLastPathComponent();
        } else if (c instanceof ScrollPanel) {
            return ((ScrollPanel) c).getCaption();
        } else if (c instanceof ScrollGridPanel) {
            if (set) ((ScrollGridPanel) c).scrollPane.setCellValue(currentRow, currentColumn, value);
            return ((ScrollGridPanel) c).scrollPane.getCellValue(currentRow, currentColumn);
        }
        return "";
    }

    public void applyFieldInput(String value) {
        currentValue = value;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    /**
     * Keys that a control does not handle itself. Keys that leave the field or command the form
     * (Enter, Tab, Escape, function keys, page and line keys, and the characters a grid column
     * registered) go to the server as event 1 with the key code and modifiers; typing stays in the
     * control and its text goes with the next event. A rich-text field (key mode 7000) sends every
     * key, with its whole RTF.
     */
    public void handleKeyEvent(int mode, KeyEvent e, int keyMode, int fieldId, int row, int column,
            String text, String textBefore) {
        int key = e.getKeyCode();
        boolean command = key == KeyEvent.VK_ENTER || key == KeyEvent.VK_TAB || key == KeyEvent.VK_ESCAPE
                || (key >= KeyEvent.VK_F1 && key <= KeyEvent.VK_F12) || key == KeyEvent.VK_PAGE_UP
                || key == KeyEvent.VK_PAGE_DOWN || key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN
                || fieldEvents.contains(fieldId + "/" + currentFormId + "/" + (int) e.getKeyChar());
        if (!command && suggestions.containsKey(fieldId) && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
            suggestLater(fieldId);
        }
        if ((!command && keyMode != 7000) || lastKeyCode != key) {
            return;
        }
        if (e.isAltDown() && mnemonics.containsKey(Character.toLowerCase(e.getKeyChar()))) {
            return;
        }
        int modifiers = (e.isShiftDown() ? 100 : 0) + (e.isControlDown() ? 800 : 0);
        applyFieldInput(collectFieldInput(focusedField, currentRow, currentColumn, 0));
        app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, focusedField, currentRow + 1, currentFormId,
                fieldId, row + 1, column, 1, getCurrentValue(), key + ";" + modifiers, text);
    }

    /**
     * Clicks that a control does not handle itself: the right button opens the field's context
     * menu, the left button on another field (or another cell of a grid) asks the server for the
     * focus there (event 3), and so does a rich-text field (key mode 7000) on itself, with its whole
     * RTF. A grid cell gives its row and column, and its column key as extra.
     */
    public void handleMouseEvent(int mode, MouseEvent e, int keyMode, int fieldId, int row, int column,
            int extra, String text, long action) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            new ContextMenu(this, fieldId, row, column, extra, text, action).show(e.getComponent(),
                    e.getX(), e.getY());
            return;
        }
        if (fieldId == focusedField && (row < 0 || row == currentRow && column == currentColumn) && keyMode != 7000) {
            return;
        }
        applyFieldInput(collectFieldInput(focusedField, currentRow, currentColumn, 0));
        app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, focusedField, currentRow + 1, currentFormId,
                fieldId, row + 1, extra, 3, getCurrentValue(), "", text);
    }

    /**
     * Typing in a field that offers suggestions: the autosuggest thread asks the server once the
     * user has rested for the delay the server set, and shows the list under the field.
     */
    private void suggestLater(int fieldId) {
        MainFrame main = app.mainFrame;
        AutosuggestThread suggest = main.autosuggest;
        main.typedCharCount = suggest.windowId == windowId && suggest.fieldId == fieldId ? main.typedCharCount + 1 : 1;
        Component control = (Component) fields.get(fieldId);
        suggest.startx = control.getX();
        suggest.starty = control.getY() + control.getHeight();
        suggest.windowId = windowId;
        suggest.fieldId = fieldId;
        suggest.idleTicks = 0;
    }

    /** The field's suggestion state with the text typed so far, or null when it offers none. */
    public ValueHolder findSuggestion(int field, int x, int y) {
        ValueHolder holder = (ValueHolder) suggestions.get(field);
        if (holder != null) {
            holder.label = collectFieldInput(field, 0, 0, 0);
        }
        return holder;
    }

    /**
     * Shows the server's suggestions (fields ended by \u0001, rows by \u0002) in a list at x, y;
     * the one the user picks becomes the field's text (a hit), closing the list is a miss.
     */
    public void showSuggestions(final int field, String rows, final int x, final int y) {
        final ValueHolder holder = (ValueHolder) suggestions.get(field);
        final JPopupMenu menu = new JPopupMenu();
        menu.setFocusable(false); // the user types on in the field
        for (final String word : rows.split("[\u0001\u0002]")) {
            if (word.length() > 0) {
                menu.add(word).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        fieldValue(field, word);
                        holder.hits++;
                    }
                });
            }
        }
        menu.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                holder.misses++;
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (suggestionMenu != null) {
                    suggestionMenu.setVisible(false);
                }
                suggestionMenu = menu;
                if (menu.getComponentCount() > 0) {
                    menu.show(getContentPane(), x, y);
                }
            }
        });
    }

    /** Alt plus the character fires the button with that code, as a click on it does. */
    public void registerMnemonic(final int code, byte character) {
        mnemonics.put(Character.toLowerCase((char) character), code);
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((ClickLabel) fields.get(code)).fireAction("", 0);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar(character), InputEvent.ALT_DOWN_MASK),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Puts a value that the client chose for a field (type 10: a date from the date picker) into
     * the field and sends it.
     */
    public void storeValue(String unusedText, Object unused, int field, int row, int column, String value,
            int type, String unused2, String unused3) {
        fieldValue(field, value);
        app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, focusedField, currentRow + 1, currentFormId,
                field, row + 1, column, 2, getCurrentValue(), "" + type, value);
    }

    /** After an option was chosen: the other options of its group get the given state. */
    public void setGroupActive(int field, boolean active) {
        Object group = optionGroups.get(field);
        Iterator options = optionGroups.keySet().iterator();
        while (options.hasNext()) {
            Object option = options.next();
            if (((Integer) option).intValue() != field && optionGroups.get(option).equals(group)) {
                ((RadioOptionButton) fields.get(option)).setSelected(active);
            }
        }
    }

    /** The text of the focused cell, as it goes to the server. */
    public String getCurrentText() {
        return collectFieldInput(focusedField, currentRow, currentColumn, 0);
    }

    /**
     * A grid moves the focus to another column of the row: for a grid, getCurrentColumn() is the
     * column's position and getCurrentFormId() its column key.
     */
    public void setCurrentIndex(int column) {
        currentColumn = column;
    }

    public void setCurrentColumnId(int columnKey) {
        currentFormId = columnKey;
    }

    /**
     * A grid's date column (kind 6) registers '+' (43) and '-' (45): typed there, they go to the
     * server as key events.
     */
    public void registerFieldEvent(int field, String columnKey, int character) {
        fieldEvents.add(field + "/" + columnKey + "/" + character);
    }

    /**
     * Asks the server to open an entry of a grid: event mode on the grid field, in the focused row,
     * at the entry's column key.
     */
    public void openEntry(int entry, int mode, int field) {
        applyFieldInput(collectFieldInput(focusedField, currentRow, currentColumn, 0));
        app.sendRequest(0, 0, 0, 0, null, 0, 1, "", windowId, focusedField, currentRow + 1, currentFormId,
                field, currentRow + 1, entry, mode, getCurrentValue(), "", "");
    }
}

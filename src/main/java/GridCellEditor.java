/*
 * Supplies the JTable cell editor component for a grid, choosing per cell a text field,
 * autocomplete field, icon label, check label or focusable label from the model's cell kind, or a
 * panel that lays out the parts of a grouped column side by side. getTableCellEditorComponent must
 * run first: it records the chosen kind in renderKind and publishes the component in
 * model.component. restoreBorder, getFocusState, getTextEditor, getCellEditorValue and setCellText
 * then switch on renderKind and cast model.component to the matching type, so the two must stay in
 * step.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

class GridCellEditor extends AbstractCellEditor implements TableCellEditor
{

    private int version = 80010001;
    private String productName = "Acmeware10";

    private GridTable grid;
    private JComponent editor;

    private int fieldId;
    private int windowId;
    private int keyMode;

    /**
     * Nothing in this class assigns singleLine, so it stays 0 and kinds 0 and 1 always take the
     * AutoCompleteField branch and its casts.
     */
    private int singleLine = 0;    //1->InputField; sonst AutoCompleteField

    private int fieldKind;
    private String text = "";

    private Border normalBorder;
    private Border focusBorder;
    private int cellWidth;

    private ClientContext form;

    private int pad;

    private String[] groupColumns;

    private GridModel model;

    /**
     * Flags from getLdeFieldflags for the current cell, passed on as search mode or lupe mode.
     */
    private int cellMode;

    private int maxLength;
    private int minLength;

    private String rawText;

    private JPanel panel;
    /**
     * Pools of reusable part components for grouped columns, cellCount (5) of each kind;
     * textIndex, checkIndex and comboIndex count how many of each the current group has used.
     */
    private IconLabel2[] textCells;
    private CheckLabel[] checkCells;
    private FocusableLabel[] comboCells;
    private int cellCount;

    private int textIndex;
    private int checkIndex;
    private int comboIndex;

    private int xOffset;

    private String[] groupWidths;

    private int startRow;
    private int startColumn;
    private int currentCol;

    private String groupIndices;
    private String cellLabel;

    /**
     * Kind chosen by the last getTableCellEditorComponent call; 777 marks a grouped panel. Every
     * accessor below switches on it.
     */
    private int renderKind;

    private String editorValue;

    /**
     * Offered to the next autocomplete editor; a one-element array holding an empty string until
     * setChoices replaces it.
     */
    private String[] choices = {""};

    public final int getVersion()
    {
        return this.version;
    }


    public GridCellEditor(GridTable grid, ClientContext form, int fieldId, int windowId, int keyMode)
    {
        this.form = form;
        this.grid = grid;
        this.fieldId = fieldId;
        this.windowId = windowId;
        this.keyMode = keyMode;
        this.normalBorder = null;
        this.focusBorder = BorderFactory.createLineBorder(Color.BLACK);

        // The grid's model must be a GridModel or this cast throws ClassCastException.
        this.model = (GridModel) this.grid.getModel();

        this.cellCount = 5;

        this.textCells = new IconLabel2[this.cellCount];
        this.checkCells = new CheckLabel[this.cellCount];
        this.comboCells = new FocusableLabel[this.cellCount];

        for (int i = 0; i < this.cellCount; ++i)
        {
            // startRow and startColumn are still 0 here; setPosition later gives each pooled part
            // the real row and column before it is shown. Pooled parts use grid.controller.app
            // while single editors use form.app.
            this.textCells[i] = new IconLabel2(
                    "", "", null, this.grid, "", this.grid.controller.app, this.fieldId,
                    this.windowId, this.keyMode, this.startRow, this.startColumn);
            this.checkCells[i] = new CheckLabel(
                    null, this.grid, "", this.grid.controller.app, this.fieldId,
                    this.windowId, this.keyMode, this.startRow, this.startColumn);
            this.comboCells[i] = new FocusableLabel(
                    null, this.grid, "", this.grid.controller.app, this.fieldId,
                    this.windowId, this.keyMode, this.startRow, this.startColumn);
        }
    }

    /**
     * Picks a kind k for the cell, builds or fills the matching component, applies the selection
     * border and stores it in model.component. Single editors are created anew on each call; a
     * grouped cell gets a new JPanel each call but its parts are taken from the pools.
     */
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        int k = this.model.getCellKind(row, column);
        this.groupIndices = this.model.getGroupIndices(column);
        // Pool cursors restart at 0 for every cell, so a group may use at most five parts of each
        // kind; a sixth indexes past the pool.
        this.textIndex = 0;
        this.checkIndex = 0;
        this.comboIndex = 0;

        // An empty group index string means a plain cell. Its text may still override the model's
        // kind: a value starting with images/ or LIST: is shown as an icon label (kind 4).
        if (this.groupIndices.equals(""))
        {
            this.cellLabel = this.model.getCellValue(row, column, 0);
            k = this.model.getCellKind(row, column);
            if (this.cellLabel.startsWith("images/", 0)) k = 4;
            if (this.cellLabel.startsWith("LIST:", 0)) k = 4;    //TODO: Sonderbehandlung fr LISTC?? die sind immer bildmässig   röchel
        }
        else
        {
            // Null layout: each part is placed by setLocation at the running xOffset and sized by
            // its width entry.
            this.panel = new JPanel(null);
            this.panel.setBackground(Color.WHITE);
            if (this.grid.controller.rightToLeft == 1) this.panel.setAlignmentX(1.0F);
            else this.panel.setAlignmentX(0.0F);
            // Entry 0 of groupColumns stands for this column and later entries are column numbers.
            // Widths are offset by one: part zz uses groupWidths[zz + 1], so three index entries
            // need at least four width entries. A non-numeric entry throws NumberFormatException.
            this.groupColumns = this.groupIndices.split(";");
            this.groupWidths = this.model.getGroupWidths(column).split(";");
            this.xOffset = 0;
            for (int zz = 0; zz < this.groupColumns.length; ++zz)
            {
                if (zz == 0) this.currentCol = column;
                else this.currentCol = Integer.parseInt(this.groupColumns[zz]);
                this.cellWidth = Integer.parseInt(this.groupWidths[zz + 1]);
                // Parts with width 0 or less are skipped entirely and add nothing to xOffset.
                if (this.cellWidth > 0)
                {
                    // Alignment info and setPosition use the anchor column, not currentCol, so
                    // every part aligns and reports like the grouped column itself.
                    LabelSpan cellSpan = this.model.getInfoForZelle(row, column);
                    this.cellLabel = this.model.getCellValue(row, this.currentCol, 0);
                    switch (this.model.getCellKind(row, this.currentCol))
                    {
                        case 4:
                        case 5:
                            this.textCells[this.textIndex].setLocation(this.xOffset, 0);
                            this.textCells[this.textIndex].setSize(this.cellWidth, 50);    //TODO: schönere Size als hardcoded 50
                            this.textCells[this.textIndex].alignTop();
                            this.textCells[this.textIndex].applyAlignment(cellSpan.label);
                            this.textCells[this.textIndex].loadIcon(this.cellLabel);
                            this.textCells[this.textIndex].setPosition(row, column);
                            this.panel.add(this.textCells[this.textIndex]);
                            ++this.textIndex;
                            break;
                        case 6:
                        case 7:
                            this.checkCells[this.checkIndex].setCheckedValue(this.cellLabel);
                            this.checkCells[this.checkIndex].setLocation(this.xOffset, 0);
                            this.checkCells[this.checkIndex].setSize(this.cellWidth, 50);    //TODO: schönere Size als hardcoded 50
                            this.checkCells[this.checkIndex].alignTop();
                            this.checkCells[this.checkIndex].applyAlignment(cellSpan.label);
                            this.checkCells[this.checkIndex].setPosition(row, column);
                            this.panel.add(this.checkCells[this.checkIndex]);
                            ++this.checkIndex;
                            break;
                        default:
                            // Example with width entries x;50;30;20 and three parts: a non-empty
                            // first text part becomes 50+30+20 = 100 wide and xOffset moves to
                            // 100, so the second part starts at 100.
                            if (!this.cellLabel.equals(""))
                            {
                                //Text wird über nachfolgende Zellen hinabfließen
                                for (int uu = zz + 1; uu < this.groupColumns.length; ++uu)
                                {
                                    this.cellWidth += Integer.parseInt(this.groupWidths[uu + 1]);
                                }
                            }
                            // When the model has a detail (hasDetail 1), every text part in the
                            // group shows model.detailText instead of its own value.
                            if (this.model.hasDetail == 1)
                            {
                                this.cellLabel = this.model.detailText;
                            }
                            this.comboCells[this.comboIndex].setCaption(this.cellLabel);
                            this.comboCells[this.comboIndex].setLocation(this.xOffset, 0);
                            this.comboCells[this.comboIndex].setSize(this.cellWidth, 50);    //TODO: schönere Size als hardcoded 50
                            this.comboCells[this.comboIndex].alignTop();
                            this.comboCells[this.comboIndex].setAlignment(cellSpan.label);
                            this.comboCells[this.comboIndex].setPosition(row, column);
                            this.panel.add(this.comboCells[this.comboIndex]);
                            ++this.comboIndex;
                    }
                    this.xOffset += this.cellWidth;
                }
            }
            // 777 sends the switch below to return the assembled panel.
            k = 777;
        }
        //Schauen ob wir ein Edit Control reinsetzen koennen:
        LabelSpan labelSpan = this.model.getInfoForZelle(row, column);  //TODO: Vorsicht Optimieren
        String cellLabelValue = this.model.getCellValue(row, column,
                0);

        // Remembered so later calls know how to cast model.component; it must match the component
        // stored at the end of this method.
        this.renderKind = k;

        //TODO: Mehr Infos wenn moeglich in die Ausgabe rein
        System.out.println("GridC [" + row + "-" + column + "]->" + cellLabelValue + "->" + k);

        this.cellMode = this.model.getLdeFieldflags(row, column);

        switch (k)
        {
            case 0:
            case 1:
                //Zelle wird mit AutocompleteField gefuellt

                this.maxLength = this.model.getMaximalbreite(row, column);
                this.minLength = this.model.getMinmalbreite(row, column);

                // false excludes the intercell spacing, so the field gets the cell's inner size.
                Rectangle cellRect = table.getCellRect(row, column, false);
                // The choices passed to the last setChoices call, whatever cell they were given
                // for.
                String[] values = this.choices;

                //TODO: Diese Entscheidung muss andeders getroffen werden...

                if (this.singleLine == 1)
                {
                    this.fieldKind = this.model.getFeldart(row, column);
                    this.text = this.model.getZellenText(row, column);
                    this.maxLength = this.model.getMaximalbreite(row, column);
                    InputField inputField = new InputField(this.text, this, this.grid, cellLabelValue, this.form.app,
                                                           this.fieldId, this.windowId, this.keyMode, row, column,
                                                           cellRect.width, cellRect.height, this.fieldKind, this.maxLength);
                    inputField.setSearchMode(this.cellMode);
                    inputField.applyAlignment(labelSpan.label);
                    inputField.selectAll();
                    this.editor = inputField;
                    this.editor.requestFocus();

                    this.editor = inputField;
                }
                else
                {
                    this.rawText = this.model.getZellenText(row, column);
                    int i = 0;

                    try
                    {
                        int ix = this.rawText.indexOf(",I");
                        if (ix > 0)
                        {
                            i = Integer.parseInt(this.rawText.substring(ix + 2, ix + 3));
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("E23x: Err Parsing i from " + this.rawText);
                    }

                    AutoCompleteField autoCompleteField = new AutoCompleteField(i, values, this, this.grid,
                                                                                cellLabelValue, this.form.app,
                                                                                this.fieldId, this.windowId, this.keyMode,
                                                                                row, column,
                                                                                cellRect.width, cellRect.height,
                                                                                this.maxLength, this.minLength);

                    autoCompleteField.updateAlignment(labelSpan.label);
                    autoCompleteField.selectText(1);
                    this.editor = autoCompleteField;
                }
                break;
            case 2:
            case 3:
                //Zelle enthaelt Freitext Feld
                Rectangle rect = table.getCellRect(row, column, false);
                this.maxLength = this.model.getMaximalbreite(row, column);

                this.fieldKind = this.model.getFeldart(row, column);
                this.text = this.model.getZellenText(row, column);

                InputField inputField2 = new InputField(this.text, this, this.grid, cellLabelValue, this.form.app,
                                                        this.fieldId, this.windowId, this.keyMode, row, column, rect.width,
                                                        rect.height, this.fieldKind, this.maxLength);
                inputField2.setSearchMode(this.cellMode);
                inputField2.applyAlignment(labelSpan.label);
                inputField2.selectAll();
                this.editor = inputField2;
                this.editor.requestFocus();
                break;
            case 4:
            case 5:
                // The cell value serves as both texts of the icon label.
                IconLabel2 iconLabel = new IconLabel2(cellLabelValue, cellLabelValue, null,
                                                      this.grid, cellLabelValue, this.form.app,
                                                      this.fieldId, this.windowId, this.keyMode, row, column);
                iconLabel.applyAlignment(labelSpan.label);
                this.editor = iconLabel;
                this.editor.requestFocus();
                break;
            case 6:
            case 7:
                CheckLabel checkLabel = new CheckLabel(this, this.grid, cellLabelValue, this.form.app,
                                                       this.fieldId, this.windowId, this.keyMode, row, column);

                checkLabel.applyAlignment(labelSpan.label);
                this.editor = checkLabel;
                this.editor.requestFocus();
                break;
            case 777:
                this.editor = this.panel;
                this.editor.requestFocus();
                break;
            default:
                // Kinds outside 0 to 7 and 777 get a FocusableLabel.
                FocusableLabel comboLabel = new FocusableLabel(
                        this, this.grid, cellLabelValue, this.form.app,
                        this.fieldId, this.windowId,
                        this.keyMode, row, column);
                comboLabel.setLupeMode(this.cellMode);
                comboLabel.setAlignment(labelSpan.label);
                this.editor = comboLabel;
                this.editor.requestFocus();
        }
        //Wenn die Zelle ausgewaehlt ist dann setzen wir hier den Rahmen
        if ((this.grid.getSelectedColumn() == column) && (this.grid.getSelectedRow() == row))
            this.editor.setBorder(this.focusBorder);
        else this.editor.setBorder(this.normalBorder);

        // The border set just above is the black line only when this cell is the grid's selected
        // cell, otherwise none. The accessors below read the editor from model.component, not from
        // this.editor.
        this.model.component = this.editor;

        return this.editor;
    }

    /**
     * row and column are ignored; the array is kept as given and used by the next kind 0 or 1
     * editor built.
     */
    public final void setChoices(int row, int column, String[] choices)
    {
        this.choices = choices;
    }

    /**
     * Removes the selection border from the component last built; for the text kinds it also hides
     * caret and selection. The grouped panel (777) is left as is.
     */
    public final void restoreBorder()
    {
        switch (this.renderKind)
        {
            case 0:
            case 1:
                ((JTextField) this.model.component).setBorder(this.normalBorder);
                ((JTextField) this.model.component).getCaret().setVisible(false);
                ((JTextField) this.model.component).getCaret().setSelectionVisible(false);
                break;
            case 2:
            case 3:
                ((InputField) this.model.component).setBorder(this.normalBorder);
                ((InputField) this.model.component).getCaret().setVisible(false);
                ((InputField) this.model.component).getCaret().setSelectionVisible(false);
                break;
            case 4:
            case 5:
                ((IconLabel2) this.model.component).setBorder(this.normalBorder);
                break;
            case 6:
            case 7:
                ((CheckLabel) this.model.component).setBorder(this.normalBorder);
                break;
            case 777:

                break;
            default:
                ((FocusableLabel) this.model.component).setBorder(this.normalBorder);
        }
    }

    /**
     * Returns 1 only for kinds 2 and 3 whose InputField has focus; an unfocused InputField falls
     * through to the default and returns 0, as does every other kind.
     */
    public final int getFocusState()
    {
        switch (this.renderKind)
        {
            case 2:
            case 3:
                if (((InputField) this.model.component).hasFocus()) return 1;
            default:
                return 0;
        }
    }

    /**
     * The InputField for kinds 2 and 3, otherwise null, so callers must check for null.
     */
    public final InputField getTextEditor()
    {
        switch (this.renderKind)
        {
            case 2:
            case 3:
                return (InputField) this.model.component;
            default:
                return null;
        }

    }

    /**
     * Reads the value back from model.component by kind: field text, the icon label's name, 1 or 0
     * for the check label, empty for a grouped panel. The result is also kept in editorValue.
     */
    public final Object getCellEditorValue()
    {
        switch (this.renderKind)
        {
            case 0:
            case 1:
                if (this.singleLine == 1)
                    this.editorValue = ((InputField) this.model.component).getText();
                else
                    this.editorValue = ((AutoCompleteField) this.model.component).getLimitedText();
                break;
            case 2:
            case 3:
                this.editorValue = ((InputField) this.model.component).getText();
                break;
            case 4:
            case 5:
                this.editorValue = ((IconLabel2) this.model.component).name;
                break;
            case 6:
            case 7:
                if (((CheckLabel) this.model.component).isChecked())
                    this.editorValue = "1";
                else this.editorValue = "0";
                break;
            case 777:
                this.editorValue = "";
                break;
            default:
                this.editorValue = ((FocusableLabel) this.model.component).getText();
        }
        return this.editorValue;
    }

    /**
     * Writes value into the current component by kind; for kinds 6 and 7 only exactly 1 checks the
     * box, and value must not be null there. A grouped panel ignores it.
     */
    public final void setCellText(String value)
    {
        switch (this.renderKind)
        {
            case 0:
            case 1:
                if (this.singleLine == 1)
                    ((InputField) this.model.component).setText(value);
                else
                    ((AutoCompleteField) this.model.component).onTextChanged(value);
                break;
            case 2:
            case 3:
                ((InputField) this.model.component).setText(value);
                break;
            case 4:
            case 5:
                ((IconLabel2) this.model.component).loadIcon(value);
                break;
            case 6:
            case 7:
                if (value.equals("1")) ((CheckLabel) this.model.component).setChecked(true);
                else ((CheckLabel) this.model.component).setChecked(false);
                break;
            case 777:
                break;
            default:
                ((FocusableLabel) this.model.component).setText(value);
        }
    }

    /**
     * The next getCellEditorValue call overwrites this value.
     */
    public final void setEditorValue(String editorValue)
    {
        this.editorValue = editorValue;
    }


}

/*
 * Renders table cells by returning one of a few reused components, chosen by the kind GridModel
 * reports: an icon label, a check label or a text label. Columns with group indices instead get a
 * new panel that lays several sub-columns side by side. All per-call state, such as nt, kind, the
 * part counters and the widths, lives in fields and is overwritten on every call, so a returned
 * component is valid only until the next call. Selection read from the table decides the border
 * and the row background.
 */
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class GridCellRenderer implements TableCellRenderer {

    private int version = 80010001;
    private Color background = new Color(245, 247, 252);

    private String fontName = "Acme10";

    private GridTable table;
    private JComponent com;

    private int fieldId;
    private int windowId;
    private int keyMode;
    private Border border;

    /**
     * Width of the compound part being placed.
     */
    private int w1;

    private ClientContext client;

    /**
     * 4 or 5 selects the icon label, 6 or 7 the check label, 777 the compound panel, and any other
     * value the text label.
     */
    private int kind;
    private String[] groupColumns;

    private GridModel tableModel;

    private IconLabel2 iconLabel;
    private CheckLabel checkLabel;

    private FocusableLabel textLabel;
    private JPanel aPanel;

    /**
     * Built once and reused. Because ni, nc and nf index these arrays, a compound cell can hold at
     * most five parts of each type.
     */
    private IconLabel2[] iconParts;
    private CheckLabel[] checkParts;
    private FocusableLabel[] textParts;

    private int totalParts;
    private int startX;

    private String[] groupWidths;

    /**
     * ni, nc and nf count the icon, check and text parts used so far in the current compound cell,
     * and are reset on every call.
     */
    private int ni;
    private int nc;
    private int nf;
    private String nt;
    private String groupIndices;

    public final int getVersion() {
        return version;
    }

    public GridCellRenderer(GridTable p_table, ClientContext p_client, int p_fieldId, int p_windowId, int p_keyMode) {
        super();
        client = p_client;
        table = p_table;
        fieldId = p_fieldId;
        windowId = p_windowId;
        keyMode = p_keyMode;
        // The table's model must be a GridModel, or this cast throws.
        tableModel = (GridModel)table.getModel();

        border = BorderFactory.createLoweredBevelBorder();

        // Make Component with params, that are not known yet ?
        iconLabel = new IconLabel2("", "", null, table, "", table.controller.app, fieldId, windowId, keyMode, -1, -1);
        checkLabel = new CheckLabel(null, table, "", table.controller.app, fieldId, windowId, keyMode, -1, -1);
        textLabel = new FocusableLabel(null, table, "", table.controller.app, fieldId, windowId, keyMode, -1, -1);

        // Opaque labels paint the backgrounds set at the end of getTableCellRendererComponent.
        iconLabel.setOpaque(true);
        checkLabel.setOpaque(true);
        textLabel.setOpaque(true);

        totalParts = 5;
        iconParts = new IconLabel2[totalParts];
        checkParts = new CheckLabel[totalParts];
        textParts = new FocusableLabel[totalParts];

        for (int t7 = 0; t7 < totalParts; t7++) {
            iconParts[t7] = new IconLabel2("", "", null, table, "", table.controller.app, fieldId, windowId, keyMode, -1, -1);
            checkParts[t7] = new CheckLabel(null, table, "", table.controller.app, fieldId, windowId, keyMode, -1, -1);
            textParts[t7] = new FocusableLabel(null, table, "", table.controller.app, fieldId, windowId, keyMode, -1, -1);
        }
    } // GridCellRenderer(GridTable p_table, ClientContext p_client, int p_fieldId, int p_windowId, int p_keyMode)

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int p_column) {

        // An empty group-index string marks a single-value cell, and any other value marks a
        // compound cell.
        groupIndices = tableModel.getGroupIndices(p_column);
        ni = 0;
        nc = 0;
        nf = 0;

        if (groupIndices.equals("")) { // Einzel-Werte

            nt = tableModel.getCellValue(row, p_column, 0);

            //TITLE
            if (tableModel.hasDetail == 1) {
                nt = tableModel.detailText;
            }

            kind = tableModel.getCellKind(row, p_column);

            // An image path or LIST: value overrides the model's kind and is shown through the
            // icon label.
            if (nt.startsWith("images/")) {
                kind = 4; // IconLabel2
            }

            if (nt.startsWith("LIST:")) {
                kind = 4;
            }

        } else { //Compound Zelle

            // A new panel is made on every call, but the parts added to it are the reused ones.
            // Adding a part here takes it out of the previous call's panel, since a Swing
            // component has only one parent.
            aPanel = new JPanel(null);
            aPanel.setOpaque(true);
            aPanel.setBackground(Color.WHITE);

            // rightToLeft 1 aligns the panel to the right, any other value to the left.
            if (this.table.controller.rightToLeft == 1) {
                aPanel.setAlignmentX(1.0f);
            } else {
                aPanel.setAlignmentX(0.0f);
            }

            groupColumns = groupIndices.split(";");
            // Widths are offset by one: groupWidths[t+1] belongs to part t and groupWidths[0] is never read, so
            // the width list needs one entry more than the group list.
            groupWidths = tableModel.getGroupWidths(p_column).split(";");
            startX = 0;
            int k = 0;

            for (int t = 0; t < groupColumns.length; t++) {

                // Part 0 always shows p_column itself, so groupColumns[0] is never parsed. Later
                // parts take their column number from groupColumns.
                if (t == 0) {
                    k = p_column;
                } else {
                    k = Integer.parseInt(groupColumns[t]);
                }

                w1 = Integer.parseInt(groupWidths[t + 1]);

                // GROUP IGNORE
                if (w1 <= 0) {
                    continue;
                }

                // Alignment comes from p_column for every part, not from the sub-column k.
                LabelSpan labelSpan = tableModel.getInfoForZelle(row, p_column);

                nt = tableModel.getCellValue(row, k, 0);

                //TITLE
                if (tableModel.hasDetail == 1) {
                    nt = tableModel.detailText;
                }

                // Here the sub-column's kind alone picks the part type; the images/ and LIST:
                // prefixes are not checked.
                switch (tableModel.getCellKind(row, k)) {
                case 4:
                case 5:
                    // The panel has no layout manager, so each part gets an explicit position and
                    // a fixed height of 50.
                    iconParts[ni].setLocation(startX, 0);
                    iconParts[ni].setSize(w1, 50);
                    iconParts[ni].alignTop();
                    iconParts[ni].applyAlignment(labelSpan.label);
                    iconParts[ni].loadIcon(nt);
                    aPanel.add(iconParts[ni]);
                    ni++;
                    break;
                case 6:
                case 7:
                    checkParts[nc].setCheckedValue(nt);
                    checkParts[nc].setLocation(startX, 0);
                    checkParts[nc].setSize(w1, 50);
                    checkParts[nc].alignTop();
                    checkParts[nc].applyAlignment(labelSpan.label);

                    aPanel.add(checkParts[nc]);
                    nc++;
                    break;
                default:
                    // non-empty text spans the widths of all following parts
                    if (!nt.equals("")) {
                        // With widths "0;100;50;30" and three group columns, non-empty text in
                        // part 0 gets 100+50+30 = 180 pixels, and startX then moves to 180.
                        for (int f = t + 1; f < groupColumns.length; f++) {
                            int f1 = Integer.parseInt(groupWidths[f + 1]);
                            w1 = w1 + f1;
                        }
                    }

                    textParts[nf].setCaption(nt);
                    textParts[nf].setLocation(startX, 0);
                    textParts[nf].setSize(w1, 50);
                    textParts[nf].alignTop();
                    textParts[nf].setAlignment(labelSpan.label);

                    aPanel.add(textParts[nf]);
                    nf++;
                    break;

                } // switch

                startX = startX + w1;
            }

            // Marks the cell as compound so the switch below returns the panel.
            kind = 777;
        }

        LabelSpan labelSpan = tableModel.getInfoForZelle(row, p_column);

        tableModel.getLdeFieldflags(row, p_column);

        switch (kind) {
        case 4:
        case 5:
            iconLabel.loadIcon(nt);
            iconLabel.applyAlignment(labelSpan.label);
            com = iconLabel;
            break;
        case 6:
        case 7:
            checkLabel.setCheckedValue(nt);
            checkLabel.applyAlignment(labelSpan.label);
            com = checkLabel;
            break;
        case 777:
            com = aPanel;
            break;
        default:
            textLabel.setCaption(nt);
            textLabel.setAlignment(labelSpan.label);
            com = textLabel;
        } // switch

        // The lowered bevel is drawn only on the selected cell, and only in the table whose
        // fieldId is the controller's focused one.
        if ((this.table.controller.getFocusedFieldId() == this.table.fieldId) && (this.table.getSelectedColumn() == p_column) && (this.table.getSelectedRow() == row)) {
            com.setBorder(border);
        } else {
            com.setBorder(null);
        }

        // The whole selected row turns white and other rows get the light background. isSelected
        // and hasFocus are not consulted; selection is read from the table.
        if (this.table.getSelectedRow() == row) {
            com.setBackground(Color.WHITE);
        } else {
            com.setBackground(background);
        }

        return com;
    } // getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int p_column)

}

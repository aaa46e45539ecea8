import javax.swing.JTable;

/**
 * The table of a header band above (variant 0, key headers) or below (variant 1, field headers)
 * the grid. Its cells are drawn by a SortHeaderRenderer that reads the grid's column flags.
 */
class ColumnResizeTable extends JTable {

    public ColumnResizeTable(int variant, ScrollGridPanel parent) {
        setDefaultRenderer(Object.class,
                new SortHeaderRenderer(false, variant, parent.scrollPane.model.columnFlags));
    }
}

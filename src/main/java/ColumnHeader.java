import javax.swing.JViewport;

/**
 * The grid's column header viewport. The grid has no table header; ScrollGridPanel gives this
 * viewport a height of 0 and shows the header bands instead.
 */
class ColumnHeader extends JViewport {
}

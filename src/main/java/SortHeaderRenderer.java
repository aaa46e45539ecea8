/*
 * Renders table header cells as labels with a small sort triangle near the right edge.
 * getTableCellRendererComponent records the column and sets the text and colours. The paint that
 * follows uses that column to draw a white arrow for the sorted column, nothing, or a fixed
 * light-gray triangle.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class SortHeaderRenderer extends JLabel implements TableCellRenderer {
  private int[] columnFlags;
  public int sortColumn = -1;
  public int sortDirection = 0;
  private int column = 0;
  private int mode;

  public SortHeaderRenderer(boolean repyable, int mode, int[] columnFlags) {
    this.columnFlags = columnFlags;
    setOpaque(true);
    this.mode = mode;
  }

  public final void paint(Graphics graphic) {
    super.paint(graphic);
    Graphics2D g2 = (Graphics2D)graphic;
    // Bit 0 or bit 1 in the column's flags marks it sortable, and a sortColumn of -2 hides every
    // arrow; columnFlags needs an entry for each column index.
    if (((this.columnFlags[this.column] & 0x1) == 1) || ((this.columnFlags[this.column] & 0x2) == 2)) {
      if (this.sortColumn != -2) {
        int width = getWidth();
        int height = getHeight();
        if (this.column == this.sortColumn) {
          // Direction 1 draws an upward triangle and -1 a downward one, in a 5-pixel box ending 3
          // pixels from the right edge. For width 100 the box spans x 93 to 97 with the tip at 95.
          if (this.sortDirection == 1) {
            g2.setColor(Color.white);
            g2.drawLine(width - 7, 7, width - 7 + 4, 7);
            g2.drawLine(width - 7, 7, width - 7 + 2, 2);
            g2.drawLine(width - 7 + 4, 7, width - 7 + 2, 2);
          }
          if (this.sortDirection == -1) {
            g2.setColor(Color.white);
            g2.drawLine(width - 7, 2, width - 7 + 4, 2);
            g2.drawLine(width - 7, 2, width - 7 + 2, 7);
            g2.drawLine(width - 7 + 4, 2, width - 7 + 2, 7);
          }
        }
      }
    }
    else {
      // Columns with neither flag always get this light-gray downward triangle.
      int width = getWidth();
      int height = getHeight();
      g2.setColor(Color.lightGray);
      g2.drawLine(width - 7, 2, width - 7 + 4, 2);
      g2.drawLine(width - 7, 2, width - 7 + 2, 7);
      g2.drawLine(width - 7 + 4, 2, width - 7 + 2, 7);
    }
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    // The text comes from the model cell rather than from value, so that cell must hold a String.
    setText((String)table.getModel().getValueAt(row, column));
    if (this.mode == 0) {
      setForeground(Color.BLACK);
      setBackground(new Color(230, 230, 230));
    } else {
      setBackground(new Color(225, 225, 225));
    }
    // Kept for the paint call that follows this method.
    this.column = column;
    return this;
  }
}

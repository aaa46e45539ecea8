/*
 * Table model with a fixed row count that reads its column count and cells from source's scroll
 * pane, one view index per instance.
 */
import javax.swing.table.AbstractTableModel;

class BoundTableModel extends AbstractTableModel
{
  private ScrollGridPanel source;
  private int rowCount;
  private int viewIndex;

  public BoundTableModel(int rowCount,int viewIndex,ScrollGridPanel source)
  {
    this.rowCount = rowCount;
    this.viewIndex = viewIndex;
    this.source = source;
  }
  public int getRowCount() { return rowCount; };

  public int getColumnCount() { return source.scrollPane.grid.getColumnCount(); }
  
  public Object getValueAt(int row,int col) 
  {
    // viewIndex picks the view; row and col pass through unchanged.
    return source.scrollPane.model.gUeberschrift(row,col,viewIndex);
  }
  
}

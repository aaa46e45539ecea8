/*
 * Builds a table with no header over a BoundTableModel inside a scroll pane whose scroll bars are
 * both turned off, and colours it by variant. Variant 0 gets white text on blue, and every other
 * variant gets a light grey background. Its column widths are pinned to the widths reported by the
 * parent's scroll pane model, so this table lines up column for column with that grid. The
 * parent's scroll pane and its model must already exist when this pane is constructed.
 */
import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ColumnFitScrollPane extends JScrollPane {
	private int variant = 0;
	private BoundTableModel model;
	public ColumnResizeTable table;
	ScrollGridPanel parent;

	public ColumnFitScrollPane(int rowCount, int variant, ScrollGridPanel parent) {
		this.parent = parent;
		this.variant = variant;

		this.table = new ColumnResizeTable(variant, parent);
		this.model = new BoundTableModel(rowCount, variant, parent);
		this.table.setModel(this.model);
		this.table.setTableHeader(null);

		this.table.setVisible(true);

		if (variant == 0) {

			this.table.setForeground(Color.WHITE);

			this.table.setBackground(new Color(0, 85, 234));

		} else {
			this.table.setBackground(new Color(225, 225, 225));
		}

		this.table.setGridColor(new Color(225, 225, 225));
		// Columns come from the model because auto-creation is on, so fitColumnWidths below finds
		// them.
		this.table.setAutoCreateColumnsFromModel(true);
		// AUTO_RESIZE_OFF keeps the pinned widths instead of stretching the columns to fill the
		// viewport.
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fitColumnWidths();
		setViewportView(this.table);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);

		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * The loop counts columns in the parent grid's model, not in this table, so this table needs
	 * at least that many columns. Setting width, minimum, maximum and preferred width to the same
	 * value fixes each column so it cannot be resized.
	 */
	public final void fitColumnWidths() {
		for (int i = 0; i < this.parent.scrollPane.model
				.getColumnCount(); i++) {
			int width = this.parent.scrollPane.model.getColumnMaxWidth(i);

			this.table.getColumnModel().getColumn(i).setWidth(width);

			this.table.getColumnModel().getColumn(i).setMinWidth(width);

			this.table.getColumnModel().getColumn(i).setMaxWidth(width);

			this.table.getColumnModel().getColumn(i)
					.setPreferredWidth(width);
		}
	}
}

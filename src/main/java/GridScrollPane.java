/*
 * Hosts the main editable grid. initialize parses one config code per column, builds the
 * GridModel, GridTable, renderer and editor, pins the column widths and installs a ColumnHeader in
 * place of the table header. The model, grid and editor fields only exist after initialize
 * succeeds, so the edit and value methods depend on it having run. editSelectedCell selects the
 * controller's current cell, notifies the client app and starts the editor. setCellValue writes
 * through the model, and getCellValue reads through it but prefers the live editor value. The
 * mouse handlers only track a press flag.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class GridScrollPane extends ScrollingPane implements TableColumnModelListener {
	private int version = 80010001;
	public ScrollGridPanel owner;
	/**
	 * Set to 1 by a press and back to 0 by release, exit or click.
	 */
	private int pressState = 0;
	public int mode;
	public ColumnHeader columnHeader;
	public int selectedRow;
	public int selectedColumn;
	public GridTable grid;
	public GridModel model;
	GridCellRenderer renderer;
	GridCellEditor editor;
	/**
	 * These three parallel arrays hold one entry per config code, filled by initialize.
	 */
	private int[] columnKeys;
	private int[] columnWidths;
	private int[] columnFlags;
	public int tableId;
	private int windowId;
	private ClientContext client;

	public int getVersion() {
		return this.version;
	}

	public final void handleMouseMoved(MouseEvent event) {
	}

	public final void handleMouseDragged(MouseEvent event) {
	}

	public final void handleMouseEntered(MouseEvent event) {
	}

	public final void handleMouseReleased(MouseEvent event) {
		this.pressState = 0;
	}

	public final void handleMouseExited(MouseEvent event) {
		this.pressState = 0;
	}

	public final void handleMousePressed(MouseEvent event) {
		this.pressState = 1;
	}

	/**
	 * Only prints diagnostics. A click in the scroll area sends nothing to the client.
	 */
	public final void handleMouseClicked(MouseEvent event) {
		this.pressState = 0;

		System.out
				.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		System.out.println("Scrollpane public final void mouseClicked(MouseEvent event)");
		System.out.println("getComponentAt(event.getPoint())=>" + getComponentAt(event.getPoint()).getClass().toString());
		System.out
				.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		System.out.println("Grid Click UArea sends no Message");
	}

	public final void editSelectedCell() {
		// Lays out the owner first when no layout is pending.
		if (this.owner.layoutPending == 0)
			this.owner.layoutComponents(0);
		this.grid.clearSelection();

		// a zero-width column cannot be edited, move to the neighbouring one
		if (this.model.getColumnMaxWidth(this.grid.controller.getCurrentColumn()) == 0) {
			// The current form id's column number minus one is passed to next_column with step 1.
			// The column key is then looked up at nextColumn + 1, one higher than the index stored
			// in the controller.
			int col = this.model.get_cwlspaltennr(this.grid.controller.getCurrentFormId()) - 1;
			int nextColumn = this.model.next_column(col, 1);
			this.grid.controller.setCurrentIndex(nextColumn);
			this.grid.controller.setCurrentColumnId(this.model.getColumnKey(nextColumn + 1));
		}

		this.grid.changeSelection(this.grid.controller.getCurrentRow(), this.grid.controller.getCurrentColumn(),
				false, false);

		// Tells the client app which window, table, row and column now holds focus, before editing
		// starts.
		this.client.app.notifyFocus(getClass().getName(), this.windowId, this.tableId,
				this.grid.controller.getCurrentRow(), this.grid.controller.getCurrentColumn());

		// editmode is 1 only while editCellAt runs and is reset even when editing did not start.
		this.model.editmode = 1;
		// The grid takes focus before editCellAt, so the editor opens in a focused table.
		this.grid.requestFocus();
		if (!this.grid.editCellAt(this.grid.controller.getCurrentRow(),
				this.grid.controller.getCurrentColumn())) {
			// A refused edit is only logged; the cell stays selected without an editor.
			System.out.println("table.editCellAt(" + this.grid.controller.getCurrentRow()
					+ "," + this.grid.controller.getCurrentColumn() + ")==false");
		}
		this.model.editmode = 0;
	}

	public final void stopEditing() {
		this.editor.restoreBorder();
	}

	public final void handleCommand(int command) {
		// Command 99 clears the selection and drops the editor, and command 0 only drops the
		// editor. Any other value is ignored.
		if (command == 99) {
			this.grid.clearSelection();
			this.grid.removeEditor();
		}
		if (command == 0) {
			this.grid.removeEditor();
		}
	}

	public final void updateCell(int column, int width) {
		this.model.setzeSpaltenbreite(column, width);
	}

	/**
	 * setzeSpalte runs before the write so the target row and column exist. now_update is 1
	 * only during setValueAt.
	 */
	public final void setCellValue(int row, int column, String value) {
		this.model.setzeSpalte(row, column);
		this.model.now_update = 1;
		this.model.setValueAt(value, row, column);
		this.model.now_update = 0;
	}

	public final String getCellValue(int row, int column) {
		// While this exact cell is being edited, the editor's uncommitted text replaces the model
		// content. For example, while editing (2,3), getCellValue(2,3) returns the typed text, but
		// getCellValue(2,4) returns the model value.
		String str = this.model.zellengrossinhalt(row, column);
		if ((this.grid.getEditingColumn() == column)
				&& (this.grid.getEditingRow() == row)) {
			str = (String) this.editor.getCellEditorValue();
		}
		return str;
	}

	public final void onReset() {
	}

	public final void onCellEvent(int row, int col, int dat) {
	}

	@Override
	public final void setVisible(boolean visible) {
		// Showing the pane lays out the owner when no layout is pending; hiding it skips the
		// layout.
		if ((visible) && (this.owner.layoutPending == 0))
			this.owner.layoutComponents(0);
		super.setVisible(visible);
	}

	public final void fitColumnWidths() {
		for (int i = 0; i < this.grid.getColumnModel().getColumnCount(); i++)
			setColumnWidth(i);
	}

	public final void setColumnWidth(int column) {
		// The width comes from the model and is set as width, minimum, maximum and preferred size,
		// which pins it. A width of 0 hides the column, and editSelectedCell moves past such
		// columns.
		int width = this.model.getColumnMaxWidth(column);
		this.grid.getColumnModel().getColumn(column).setWidth(width);

		this.grid.getColumnModel().getColumn(column).setMinWidth(width);

		this.grid.getColumnModel().getColumn(column).setMaxWidth(width);

		this.grid.getColumnModel().getColumn(column)
				.setPreferredWidth(width);
	}

	public GridScrollPane(ScrollGridPanel owner) {
		this.owner = owner;
		// Only the vertical scroll bar is set here; everything else waits for initialize.
		setVerticalScrollBar(new DragAwareScrollBar());
	}

	@Override
	public final boolean requestFocus(boolean temporary) {
		return super.requestFocus(temporary);
	}

	@Override
	public final boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}

	@Override
	public final void requestFocus() {
		super.requestFocus();
	}

	public void initialize(int nomenId, int fieldId, int tableId, int windowId,
			int usageId, ClientContext client, String title, int x,
			int y, int width, int height, int keyMode,
			int hidden, String[] configCodes, int mode, int option) {

		setLayout(null);
		setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
		setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_ALWAYS);

		this.client = client;

		this.selectedRow = -1;
		this.selectedColumn = -1;
		this.tableId = tableId;
		this.windowId = windowId;
		this.mode = mode;

		// Hiding goes through the overridden setVisible, so no layout is triggered.
		if (hidden != 0)
			setVisible(false);
		setBorder(BorderFactory.createLineBorder(this.client.borderColor, 1));

		int columnCount = configCodes.length;
		this.columnKeys = new int[columnCount];
		this.columnWidths = new int[columnCount];
		this.columnFlags = new int[columnCount];

		// each config code holds three 3-digit numbers: column key, width and flags
		int column = 0;
		// Characters 0 to 2 give the key, 3 to 5 the width and 6 to 8 the flags, so "012080001"
		// gives key 12, width 80 and flags 1. A non-numeric or shorter code throws, the bad code
		// is printed, and initialize returns before the model, grid, renderer and editor are
		// built.
		try {
			for (column = 0; column < columnCount; column++) {
				this.columnKeys[column] = Integer.parseInt(configCodes[column].substring(0, 3));
				this.columnWidths[column] = Integer.parseInt(configCodes[column].substring(3, 6));
				this.columnFlags[column] = Integer.parseInt(configCodes[column].substring(6, 9));
			}
		} catch (Exception e) {
			System.out.println("Error @ Parsing " + configCodes[column] + " -> " + e.getMessage());
			return;
		}

		this.model = new GridModel(nomenId, tableId, fieldId, this, 150,
				columnCount, this.client, this.columnKeys, this.columnWidths,
				this.columnFlags);

		this.grid = new GridTable(this.model, tableId, windowId, usageId, this.client,
				title, x, y, width, height, keyMode,
				hidden);

		this.renderer = new GridCellRenderer(this.grid, this.client,
				tableId, this.windowId, 11111);

		this.grid.setDefaultRenderer(Object.class, this.renderer);
		this.grid.setAutoCreateColumnsFromModel(true);

		this.editor = new GridCellEditor(this.grid, this.client,
				tableId, this.windowId, 11111);

		this.grid.setDefaultEditor(Object.class, this.editor);

		// With AUTO_RESIZE_OFF the pinned widths are kept. Columns already exist from the
		// model because auto-creation was enabled above.
		this.grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		fitColumnWidths();

		// The table header is removed because the ColumnHeader set below takes its place.
		this.grid.setTableHeader(null);

		setViewportView(this.grid);

		// This pane listens to the grid's column model, but every listener method below is empty,
		// so column events have no effect.
		this.grid.getColumnModel().addColumnModelListener(this);

		this.columnHeader = new ColumnHeader();

		setColumnHeader(this.columnHeader);

		setOpaque(false);

		setBackground(new Color(224, 223, 227));

		getViewport().setBackground(new Color(245, 247, 252));
	}

	public final void onStateChange(int row, String actionValue, int col) {
	}

	@Override
	public final void columnMarginChanged(ChangeEvent e) {
	}

	@Override
	public final void columnSelectionChanged(ListSelectionEvent e) {
	}

	@Override
	public final void columnAdded(TableColumnModelEvent e) {
	}

	@Override
	public final void columnMoved(TableColumnModelEvent e) {
	}

	@Override
	public final void columnRemoved(TableColumnModelEvent e) {
	}
}

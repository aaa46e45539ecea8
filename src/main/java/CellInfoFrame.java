/*
 * Shows the details of one cell in a small internal frame. Caption labels and value labels
 * alternate in an eight-row, two-column grid, and the setters only rewrite the value labels. The
 * constructor builds every label before adding the frame to the owner's main desktop at a fixed
 * spot.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

class CellInfoFrame extends JInternalFrame  {

	public int frameId = 8100001;
	private JLabel valueCaption;
	private JLabel typeCaption;
	private JLabel idCaption;
	private JLabel javaRowCaption;
	private JLabel javaColumnCaption;
	private JLabel mesoColumnCaption;
	private JLabel mesoRowCaption;
	private JLabel valueText;
	private JLabel typeText;
	private JLabel idText;
	private JLabel javaRowText;
	private JLabel javaColumnText;
	private JLabel mesoColumnText;
	private JLabel mesoRowText;

	/**
	 * String concatenation turns a null value into the text "null" instead of failing.
	 */
	public void setValueText(String v) {
		this.valueText.setText("" + v);
	}

	public void setTypeText(int t) {
		this.typeText.setText("" + t);
	}

	public final void setIdText(int t) {
		this.idText.setText("" + t);
	}

	/**
	 * Fills both row labels from one zero-based index, so row 4 shows JavaZeile 4 and Mesozeile 5.
	 */
	public final void setRowTexts(int row) {
		this.mesoRowText.setText("" + (row + 1));
		this.javaRowText.setText("" + row);
	}

	public final void setJavaColumnText(int col) {
		this.javaColumnText.setText("" + col);
	}

	/**
	 * Shows the number as given with no offset added, unlike setRowTexts.
	 */
	public final void setMesoColumnText(int col) {
		this.mesoColumnText.setText("" + col);
	}

	public CellInfoFrame(String id, AppContext2 owner, ClientContext cx) {
		super("AE: " + id, true, true);
		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setBackground(Color.lightGray);
		this.setLocation(1024, 30);
		this.setSize(200, 200);
		this.setVisible(true);

		Container bar = this.getContentPane();
		// Seven caption-value pairs fill seven of the eight rows, and the add order below fixes
		// which row each pair lands in.
		bar.setLayout(new GridLayout(8, 2));

		this.valueCaption = new JLabel("Wert=");
		this.typeCaption = new JLabel("TYpe=");
		this.idCaption = new JLabel("ID=");
		this.javaRowCaption = new JLabel("JavaZeile (0..X)=");
		this.javaColumnCaption = new JLabel("JavaSpalte(0..Y)=");
		this.mesoColumnCaption = new JLabel("Mesospalte (1..S)=");
		this.mesoRowCaption = new JLabel("Mesozeile  (1..Z)=");

		this.valueText = new JLabel("");
		this.typeText = new JLabel("");
		this.idText = new JLabel("");
		this.javaRowText = new JLabel("");
		this.javaColumnText = new JLabel("");
		this.mesoColumnText = new JLabel("");
		this.mesoRowText = new JLabel("");

		bar.add(this.idCaption);
		bar.add(this.idText);
		bar.add(this.javaRowCaption);
		bar.add(this.javaRowText);
		bar.add(this.javaColumnCaption);
		bar.add(this.javaColumnText);
		bar.add(this.valueCaption);
		bar.add(this.valueText);
		bar.add(this.mesoColumnCaption);
		bar.add(this.mesoColumnText);
		bar.add(this.mesoRowCaption);
		bar.add(this.mesoRowText);
		bar.add(this.typeCaption);
		bar.add(this.typeText);

		// Puts the frame on the main window's desktop.
		owner.mainFrame.desktop.add(this);
	};
}

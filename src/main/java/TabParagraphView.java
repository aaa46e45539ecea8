/*
 * Paragraph view that places tab stops at fixed multiples of LayoutConstants.tabWidth when its
 * paragraph has no TabSet; with a TabSet it uses the standard Swing tab layout.
 */
import javax.swing.text.Element;
import javax.swing.text.ParagraphView;
import javax.swing.text.TabSet;

class TabParagraphView extends ParagraphView {
	public TabParagraphView(Element e) {
		super(e);
	}

	/**
	 * Calculate the next Tab-Stop at the end of the last character.
	 */
	@Override
	public float nextTabStop(float x, int tabOffset) {
		// Without a TabSet, the stop is the first multiple of tab strictly after x, added to the
		// tab base, and each result is printed. Example: tab 40 and x 50 give ntabs 2 and base +
		// 80, while x 80 gives base + 120.
		int tab = LayoutConstants.tabWidth;
		int ntabs = (((int) x) / tab) + 1;
		TabSet tabSet = getTabSet();
		if (tabSet == null) {
			float newX = getTabBase() + (ntabs * tab);
			System.out.println("nextTabStop [" + getWidth() + "/" + getHeight()
					+ "] (float)(" + getTabBase() + " + (((int)" + x + " / "
					+ tab + " + 1) * " + tab + ")) =" + newX + " ");
			return (newX);
		} else {
			return super.nextTabStop(x, tabOffset);
		}
	}

}

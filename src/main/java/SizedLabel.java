/*
 * Label whose text, size and location are all given to the constructor.
 */
import javax.swing.JLabel;

class SizedLabel extends JLabel 
{
	public SizedLabel(int w, int h,String t, int x, int y) {
		super(t);
		this.setSize(w, h);
		this.setLocation(x, y);
	}
}

/*
 * Toolbar that reports a fixed preferred and minimum size. For any style other than 1 it paints a
 * vertical white-to-blue gradient under its children.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JToolBar;

public class GradientToolBar extends JToolBar {
	int clipStartX;

	int clipEndX;

	int toolbarHeight;
int style;
	int prefWidth;
	int prefHeight;

	public final void setPreferredDimensions(int width, int height) {
		this.prefWidth = width;
		this.prefHeight = height;
	}

	public GradientToolBar(int width, int height, int style) 	{	
		this.style=style;
		this.prefWidth = width;
		this.prefHeight = height;
		// Each negative dimension is replaced by 800 on its own, because the second if is not
		// nested under the first.
		if (this.prefWidth < 0)
			this.prefWidth = 800;
			if (this.prefHeight < 0) this.prefHeight = 800;
			this.setBackground(Color.WHITE);
			// Opaque only without the gradient, which super.paint would otherwise cover.
			this.setOpaque(style==1);
			}

	public final void paint(Graphics g) 	{
		Graphics2D g2 = (Graphics2D) (g);
		toolbarHeight = this.getHeight();
		Rectangle r = g.getClipBounds();
		this.clipStartX = r.x - 5;
		this.clipEndX = r.x + r.width + 5;
		// Vertical gradient background unless style 1 is set
		if (style!=1){
		// Bands are two pixels tall, and the loop runs only for a positive height, so the
		// divisions never see zero. At i=0 the color is (238,245,255), and it nears (148,184,243)
		// at the bottom.
		for (int i = 0; i < this.getHeight(); i = i + 2) {
			
			g2.setColor(new Color(238-i*90/toolbarHeight, 245-i*61/toolbarHeight, 255-i*12/toolbarHeight));
			g2.fillRect(clipStartX, i, clipEndX, i + 2);

		}
		}
	
		super.paint(g);

	}

	public final Dimension getPreferredSize() {
		return new Dimension(this.prefWidth, this.prefHeight);
	}

	public final Dimension getMinimumSize() {
		return new Dimension(this.prefWidth, this.prefHeight);
	}

}

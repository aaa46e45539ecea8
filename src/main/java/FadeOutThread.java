/**
 * Thread that fades the panel out and then hides it.
 */
class FadeOutThread extends Thread
{
	private DigitDisplayPanel panel;
	
	public FadeOutThread(DigitDisplayPanel panel)
	{
		this.panel = panel;
	}
	
	public final void run()
	{
		this.panel.drawLayout();
		// The animating flag keeps a second fade from running on the same panel at the same time.
		if (this.panel.animating == 0)
		{
			this.panel.animating = 1;
			for (int ic = 0; ic < 9; ic++)
			{
				// Nine steps of about 10 ms each take alpha from 0.9 down to 0.1 before the panel
				// is hidden.
				this.panel.alpha = 1 - (ic+1)/10f;
				this.panel.repaint();
				try
				{
					System.out.println("#6");
					Thread.sleep(10);
				}
				catch (InterruptedException IEx)
				{
					System.out.println("#6 Error at "+IEx.getMessage());
				}
			}
			this.panel.setVisible(false);
			this.panel.animating = 0;
		}
	}
}

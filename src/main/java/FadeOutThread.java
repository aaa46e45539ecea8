/**
 * Thread that fades the panel out and then hides it.
 */
class FadeOutThread extends Thread
{
	private DigitDisplayPanel FO;
	
	public FadeOutThread(DigitDisplayPanel FO)
	{
		this.FO = FO;
	}
	
	public final void run()
	{
		this.FO.drawLayout();
		if (this.FO.index == 0)
		{
			this.FO.index = 1;
			for (int ic = 0; ic < 9; ic++)
			{
				this.FO.alpha = 1 - (ic+1)/10f;
				this.FO.repaint();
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
			this.FO.setVisible(false);
			this.FO.index = 0;
		}
	}
}

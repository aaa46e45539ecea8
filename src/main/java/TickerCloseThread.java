class TickerCloseThread extends Thread

{

	final TickerDialog owner;

	private TickerDialog dialog;

	public TickerCloseThread(TickerDialog owner, TickerDialog dialog)

	{

		this.owner = owner;

		this.dialog = dialog;

	}

	public void run()

	{

		// Closes dialog on this thread rather than on the caller's; owner is only stored.
		dialog.closeDialog();

	}

}

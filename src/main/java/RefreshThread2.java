class RefreshThread2 extends Thread

{

	final TickerDialog owner;

	private TickerDialog dialog;

	public RefreshThread2(TickerDialog owner, TickerDialog dialog)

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

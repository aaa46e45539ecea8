class RefreshThread2 extends Thread

{

	final TickerDialog AddressedClass;

	private TickerDialog victim;

	public RefreshThread2(TickerDialog sigGen, TickerDialog victim)

	{

		AddressedClass = sigGen;

		this.victim = victim;

	}

	public void run()

	{

		// Closes victim on this thread rather than on the caller's; AddressedClass is only stored.
		victim.closeDialog();

	}

}

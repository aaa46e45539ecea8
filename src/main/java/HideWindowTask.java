import java.util.TimerTask;

class HideWindowTask extends TimerTask {
	private TimedMessageLabel frame;
	final TimedMessageLabel owner;

	public HideWindowTask(TimedMessageLabel owner, TimedMessageLabel target) {
		super();
		this.owner = owner;
		this.frame = target;
	}

	@Override
	public void run() {
		// Cancelling the owner's timer makes this task run only once before the target is hidden.
		this.owner.hideTimer.cancel();

		this.frame.setVisible(false);
	}
}

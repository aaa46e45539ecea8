/*
 * Runs when the timer fires: it cancels the owner's hideTimer so it runs no more, then hides the
 * target label.
 */
import java.util.TimerTask;

class HideWindowTask extends TimerTask {
	private TimedMessageLabel target;
	final TimedMessageLabel owner;

	public HideWindowTask(TimedMessageLabel owner, TimedMessageLabel target) {
		super();
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void run() {
		this.owner.hideTimer.cancel();

		this.target.setVisible(false);
	}
}

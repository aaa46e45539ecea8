/*
 * Runs as a background thread that polls the client session every 100 ms and never exits. Every 35
 * seconds, unless async work is running or the session is reconnecting, aborting or wanting a
 * reconnect, it resends each occupied message slot that has gone unanswered for over 40 seconds,
 * then resets that slot's time and counts the resend. Separately, when a reconnect is wanted and
 * 45 seconds have passed since the last attempt (or none has been made), it sets reconnectState
 * and raises abortFlag. It then waits up to about 10 seconds for session.timeStamp to clear,
 * resets both flags and asks resources to recover the socket.
 */
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResendWatchdog extends Thread {
	public MainFrame client;

	public ResendWatchdog(MainFrame client) {
		this.client = client;
	}

	@Override
	public final void run() {
		long lastActivity = 0L;
		// Because lastCheck starts at the current time, the first resend check runs 35 seconds
		// after the thread starts, not immediately.
		long lastCheck = System.currentTimeMillis();

		while (true) {
			try {
				if (lastCheck + 35000L < System.currentTimeMillis()) {
					lastCheck = System.currentTimeMillis();

					if (SessionState.asyncWorking == 1) {
						System.out
								.print("No Resend-Check while Client doing async Work ");

					} else {
						System.out.print("Resend-Check");

						if ((this.client.session.reconnectStep == 0)
								&& (SessionState.reconnectState == 0)
								&& (this.client.session.reconnectWanted == 0)
								&& (this.client.session.abortFlag == 0)) {

							// resend messages unanswered for more than 40 seconds
							int resendAfterSeconds = 40;
							for (int j = 0; j < this.client.session.slotTimes.length; j++) {

								// A slot id of -1 marks an empty slot.
								if (this.client.session.slotIds[j] == -1)
									continue;
								System.out.print("*) M_ID="
										+ this.client.session.slotIds[j]);

								// The reconnect and abort flags are checked again for each slot
								// because they are shared fields that can change while the loop
								// runs. For example, a slot stamped at 1000 ms is resent once the
								// clock passes 41000.
								if ((this.client.session.slotTimes[j] + resendAfterSeconds * 1000 < System
										.currentTimeMillis())
										&& (this.client.session.reconnectStep == 0)
										&& (SessionState.reconnectState == 0)
										&& (this.client.session.reconnectWanted == 0)
										&& (this.client.session.abortFlag == 0)) {
									// Restamping the slot means it is resent again no sooner than
									// 40 seconds later.
									this.client.session.slotTimes[j] = System
											.currentTimeMillis();

									int[] resendCounts = this.client.session.slotFlags;
									resendCounts[j] += 1;

									// Searches every item for the slot's message id; if several
									// items match, the last one wins.
									int k = -1;
									for (int m = 0; m < this.client.session.items.length; m++)
										if ((this.client.session.items[m] != null)
												&& (this.client.session.items[m].mark == this.client.session.slotIds[j]))
											k = m;
									if (k != -1) {
										if (this.client.session.items[k] != null) {
											System.out
													.println("Level_1_Write(write_pars_buffer["
															+ k
															+ "])->MID="
															+ this.client.session.items[k].mark);

											// A return value of 0 counts as a failed send. The
											// failure is only logged, and the slot waits for the
											// next round.
											if (this.client.session.resources.sendMessage(this.client.session.items[k]) == 0)
												System.out.print(" --> Failed");
											else
												System.out.print(" --> Done");
										} else {
											System.out.print(" --> MSG = null");
										}
									} else
										System.out.print(" --> MSG not found!");
								}
								System.out.println("");
							}
							System.out.println("->CRM-Done");
						} else {
							System.out.println(" Socket Down ");
						}
					}

				}

				if ((this.client.session.reconnectWanted != 0)
						&& ((this.client.lastReconnectTime == 0L) || (this.client.lastReconnectTime + 45000L < System
								.currentTimeMillis()))) {
					// Counts 100 ms waits, so the loop gives up after 100 of them, about 10
					// seconds.
					int n = 0;

					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy.MM.dd HH:mm:ss ");
					Date now = new Date();

					System.out.println("Reco_Wunsch ["
							+ format.format(now) + "]");

					this.client.lastReconnectTime = System.currentTimeMillis();

					SessionState.reconnectState = 1;
					System.out.println("Shutdown [");

					// wait a bounded time for pending work to finish
					while ((this.client.session.timeStamp != 0L) && (n < 100)) {

						this.client.session.abortFlag = 1;

						System.out.print("*");
						try {
							sleep(100L);
						} catch (Exception e) {
							System.out.println("Err 789p "
									+ e.getMessage());
						}
						n++;
					}
					sleep(200L);
					System.out.println("]");

					SessionState.reconnectState = 0;
					this.client.session.abortFlag = 0;

					System.out.println("Reconnect_step_1");
					this.client.session.resources.recoverSocket();
				}

				sleep(100L);
			} catch (Exception e) {
				// Any exception is logged and the loop carries on.
				System.out.println("E24 Err: " + e.getMessage());
			}
		}
	}
}

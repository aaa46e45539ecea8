/**
 * Overriding start without calling super means it only sleeps 200 ms in the caller and starts no
 * thread.
 */
class WwwThread extends Thread {
	int counter = 0;

	public void start() {
		System.out.print("Wai..");
		try {
			sleep(200);
		} catch (InterruptedException e) {
			System.out.println("Err. WWWThread " + e.getMessage());
		}
		System.out.println("..ting");

	}

	public void run() {

	}

}

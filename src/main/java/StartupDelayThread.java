class StartupDelayThread extends Thread  {
	
	int counter=0;

	// waits in the calling thread; no new thread is started
	public void start() {
		try {
	        // The caller is blocked for 150 ms; an interrupt only logs.
	        sleep(150);
		} catch (InterruptedException e) {
			System.out.println("Err. Socket_Warten_Thread "+e.getMessage());
		}
	}
		
	public void run() {
	}
}

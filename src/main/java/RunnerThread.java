/**
 * Last step of the reconnect chain: logs in again off the socket reader's thread.
 */
public class RunnerThread extends Thread {
    private ServerConnection connection;

    public RunnerThread(ServerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        connection.reconnect();
    }
}

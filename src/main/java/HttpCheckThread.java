import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Asks the server over HTTP, while the client waits long for a reply, whether it is still working
 * for this session. The answer goes to httpCheckResult (-1 busy, n &gt; 0 working on message n, -123 nothing
 * known), and lastSeen records that the server answered.
 */
public class HttpCheckThread extends Thread {
    private SessionState client;

    public HttpCheckThread(SessionState client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            MainFrame frame = client.getMainFrame();
            URL url = new URL(frame.getServerUrl() + "command.ewlhtm?ID=2&GUID=" + frame.guid);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String line = reader.readLine();
            reader.close();
            client.httpCheckResult = Integer.parseInt(line.trim());
            client.lastSeen = System.currentTimeMillis();
            System.out.println("HTTP-Check: " + client.httpCheckResult);
        } catch (Exception e) {
            System.out.println("HTTP-Check failed: " + e.getMessage());
        }
    }
}

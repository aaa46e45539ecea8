import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The session from the applet's start: StartupThread, MainFrame, ServerConnection and the socket
 * reader against a server. SessionState's static state is one session's, so the tests run in
 * order: a session is started after the last one's reconnect, and the logout comes last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SessionTest {

    static StandInServer server;
    static MainFrame window;
    static ServerSocket listener;
    static Socket peer;
    static StandInWire.Key peerKey;

    @Test
    @Order(4)
    void logsInGetsAnEncryptedCompressedNumberedReplyAndAnAsyncMessage() throws Exception {
        server = new StandInServer(new File("stubs/data"), 0, 0) {
            @Override
            protected List<String[]> answer(StandInSession s, String[] fields) {
                if (!fields[0].equals("4711")) {
                    return super.answer(s, fields);
                }
                List<String[]> rows = new ArrayList<String[]>();
                for (int i = 0; i < 60; i++) {
                    rows.add(new String[] {"4711", "" + i, fields[2]});
                }
                return rows;
            }
        };
        window = AppletHarness.logIn(server);
        assertTrue(SessionState.sessionId.length() > 0, "logged in");
        assertEquals(1, SessionState.numbering, "the login reply switched numbering on");

        String[][] rows = window.session.resources.getArrayFromServer(0, 0, 0, 0, 0, null, 0, 1,
                "4711\u0001" + SessionState.sessionId + "\u0001hello\u0001", 35, 44, 1, null);
        assertEquals("4711", rows[0][0]);
        assertEquals("59", rows[59][1]);
        assertEquals("hello", rows[59][2]);
        assertTrue(window.session.resources.percentDone > 0, "the reply came compressed");
        assertTrue(server.log.stream().anyMatch(l -> l.contains("4711") && l.contains("#")), "numbered");

        server.sendAsync("1000\u0001Nachricht vom Server\u0001\u0002");
        String shown = AppletHarness.closeDialog();
        assertNotNull(shown);
        assertTrue(shown.contains("Nachricht vom Server"));
    }

    @Test
    @Order(5)
    void reconnectsAfterAResetAndSendsThroughTheSenderThreadAgain() throws Exception {
        server.dropConnections(true);
        AppletHarness.logged("reconnect of");
        AppletHarness.waitUntil(() -> window.session.reconnectWanted == 0);
        server.sendAsync("9996\u0001\u0002");
        AppletHarness.logged(" 1006<1>");
    }

    @Test
    @Order(6)
    @SuppressWarnings("removal")
    void closingTheMainWindowLogsOutAndTheServersAnswerEndsTheClient() throws Exception {
        AppletHarness.refuseExit();
        try {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            AppletHarness.waitUntil(() -> "exit 0".equals(AppletHarness.exitRefused));
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("logout of")), "logged out");
        assertFalse(window.isDisplayable(), "main window disposed");
        assertTrue(((JLabel) AppletHarness.field(window.loader, "endLabel")).isVisible());
    }

    @AfterAll
    static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Reads one client frame and decodes it with the key (none before the login). */
    static StandInWire.Request read(DataInputStream in, StandInWire.Key key) throws Exception {
        byte[] head = new byte[8];
        in.readFully(head);
        int length = Integer.parseInt(new String(head, 0, 7));
        byte[] body = new byte[length];
        in.readFully(body);
        if (head[7] == 'S' || head[7] == 's') {
            body = key.decrypt(body);
            int end = body.length;
            while (end > 0 && body[end - 1] == 0) end--;
            body = Arrays.copyOf(body, end);
        }
        return StandInWire.decodeRequest((char) head[7], body);
    }

    static byte[] reply(StandInWire.Key key, String rows, int number) {
        return StandInWire.encodeReply(rows + StandInWire.trailer(number), key, 3);
    }

    @Test
    @Order(1)
    void readsAReplySplitOverTwoReadsTwoFramesInOneReadAndSkipsAnUnknownId() throws Exception {
        listener = new ServerSocket(0);
        Thread peerThread = new Thread(() -> {
            try {
                peer = listener.accept();
                DataInputStream in = new DataInputStream(peer.getInputStream());
                OutputStream out = peer.getOutputStream();
                StandInWire.Request login = read(in, null);
                peerKey = new StandInWire.Key(login.field(12));
                byte[] frame = reply(peerKey, "1002\u0001S42\u0001G42\u0001\u0002", 0);
                out.write(frame, 0, 11);
                out.flush();
                Thread.sleep(300);
                out.write(frame, 11, frame.length - 11);
                out.flush();
                StandInWire.Request request = read(in, peerKey);
                byte[] stray = reply(peerKey, "77\u0001stray\u0001\u0002", 99);
                byte[] answer = reply(peerKey, "77\u0001" + request.field(2) + "\u0001\u0002", request.number);
                byte[] both = Arrays.copyOf(stray, stray.length + answer.length);
                System.arraycopy(answer, 0, both, stray.length, answer.length);
                out.write(both);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        peerThread.start();
        window = AppletHarness.logIn(new AppletHarness.Host(listener.getLocalPort(), 1));
        assertEquals("S42", SessionState.sessionId, "login reply read from two parts");
        String[][] rows = window.session.resources.getArrayFromServer(0, 0, 0, 0, 0, null, 0, 1,
                "77\u0001S42\u0001wanted\u0001", 35, 44, 1, null);
        assertEquals("77", rows[0][0]);
        assertEquals("wanted", rows[0][1]);
    }

    @Test
    @Order(2)
    void aCompressedReplyThatDoesNotInflateIsALostConnectionAndTheClientReconnects() throws Exception {
        byte[] broken = reply(peerKey, "77\u0001S42\u0001\u0002", 0);
        broken[15] = 'Z';
        peer.getOutputStream().write(broken);
        listener.setSoTimeout(15000);
        peer = listener.accept();
        StandInWire.Request login = read(new DataInputStream(peer.getInputStream()), null);
        assertEquals("S42", login.field(2), "the reconnect login names the session");
        peer.getOutputStream().write(reply(peerKey, "1002\u0001S42\u0001G42\u0001\u0002", 0));
        AppletHarness.waitUntil(() -> window.session.reconnectWanted == 0);
        window.lastReconnectTime = 0L; // the next case's reconnect need not wait 45 s after this one
    }

    @Test
    @Order(3)
    void theServerEndingTheStreamIsALostConnectionAndTheClientReconnectsAtOnce() throws Exception {
        peer.close();
        listener.setSoTimeout(15000);
        peer = listener.accept();
        StandInWire.Request login = read(new DataInputStream(peer.getInputStream()), null);
        assertEquals("1002", login.field(0));
        assertEquals("S42", login.field(2), "the reconnect login names the session");
        // the reconnect is answered and the connection stays, so this session rests
        peer.getOutputStream().write(reply(peerKey, "1002\u0001S42\u0001G42\u0001\u0002", 0));
        listener.close();
    }
}

/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol and serves small data files, so that the client's jobs can be run and tested.
 *
 * This file: one logged-in session. It outlives its TCP connection, so that the client's
 * reconnect login (same session id, user and password empty) continues it on a new connection.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInSession {
    public final String sid;        // session id, the client's SessionState.sessionId
    public final String user;
    public final String guid;       // the GUID the server gave the user (login without password)
    public final String guid2;      // the client's GUID2, from which the key K comes
    public final StandInWire.Key key;
    public volatile String language; // login code 1100+lang
    public volatile String station;

    /** The connection the session currently lives on (null while the client is away). */
    public volatile StandInServer.Connection connection;

    /** Requests of this session being answered right now (HTTP ID=2 answers -1 while > 0). */
    public final AtomicInteger busy = new AtomicInteger();

    /** The screens' state in this session: open dialog and ticker, form values, expanded tree nodes. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    /** The request being answered: its message number and its upload bytes (2011), else null. */
    public volatile int requestNumber = -1;
    public volatile byte[] requestBytes;

    /** Set by answer() on logout; the server then closes the connection and forgets the session. */
    public volatile boolean loggedOut;

    public StandInSession(String sid, String user, String guid, String guid2, StandInWire.Key key) {
        this.sid = sid;
        this.user = user;
        this.guid = guid;
        this.guid2 = guid2;
        this.key = key;
    }

    @Override
    public String toString() {
        return "session " + sid + " (" + user + ")";
    }
}

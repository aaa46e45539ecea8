/**
 * A file that the client fetches from the server in blocks (request 2012): bytes already
 * written, total length, the server's name for it and the local path.
 */
public class TransferSlot {
    public int offset = 0;
    public int length = 0;
    public String name = "";
    public String path = "";
}

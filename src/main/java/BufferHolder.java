/**
 * Wraps a request's chars, its extra raw bytes, their count and the message number into the
 * TextBuffer that ServerConnection sends and keeps until the reply arrives.
 */
public class BufferHolder {
    private TextBuffer data = new TextBuffer();

    public void setData(char[] chars, byte[] bytes, int pos, int mark) {
        data.chars = chars;
        data.bytes = bytes;
        data.pos = pos;
        data.mark = mark;
    }

    public TextBuffer getData() {
        return data;
    }
}

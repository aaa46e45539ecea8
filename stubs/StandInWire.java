/*
 * STAND-IN for the application server. It is NOT the real server: it speaks the client's real
 * wire protocol (as ServerConnection and SocketReader implement it) and serves small data files,
 * so that the client's jobs can be run and tested.
 *
 * This file holds the wire format only: the Blowfish key, frame encoding and decoding, zlib, the
 * payload syntax (fields end with \1, rows with \2, the \3 9999 trailer) and the readable log form.
 */
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StandInWire {
    public static final char FS = '\u0001'; // ends a field
    public static final char RS = '\u0002'; // ends a row; also puts the message number after a request
    public static final char GS = '\u0003'; // starts the trailer; ends the number of an upload

    /** Replies longer than this (in chars) are sent zlib-compressed (types Z/z). */
    public static final int COMPRESS_OVER = 200;

    private StandInWire() {
    }

    // ------------------------------------------------------------------ key

    /**
     * The Blowfish key of one client, as ServerConnection.initCipher builds it:
     * K = lowercase hex of SHA-1(GUID2), used as 40 ASCII bytes; encodedKey = hex(Blowfish_K(K)).
     */
    public static final class Key {
        public final byte[] k;
        public final String encodedKey;
        private final SecretKeySpec spec;

        public Key(String guid2) {
            try {
                // The client hashes key.getBytes() but only key.length() of them; do the same.
                byte[] raw = guid2.getBytes();
                MessageDigest sha = MessageDigest.getInstance("SHA-1");
                sha.update(raw, 0, Math.min(raw.length, guid2.length()));
                k = hex(sha.digest()).getBytes(StandardCharsets.US_ASCII);
                spec = new SecretKeySpec(k, "Blowfish");
                encodedKey = hex(encrypt(k)); // 40 bytes: already whole blocks
            } catch (Exception e) {
                throw new IllegalStateException("Blowfish key: " + e, e);
            }
        }

        /** Encrypts whole 8-byte blocks (ECB, no IV); callers pad. */
        public byte[] encrypt(byte[] data) {
            return run(Cipher.ENCRYPT_MODE, data);
        }

        /** Decrypts whole 8-byte blocks; a shorter tail is left as it is (like BlowfishCipher). */
        public byte[] decrypt(byte[] data) {
            return run(Cipher.DECRYPT_MODE, data);
        }

        private byte[] run(int mode, byte[] data) {
            try {
                Cipher c = Cipher.getInstance("Blowfish/ECB/NoPadding");
                c.init(mode, spec);
                byte[] out = data.clone();
                int whole = data.length & ~7;
                if (whole > 0) {
                    c.doFinal(data, 0, whole, out, 0);
                }
                return out;
            } catch (Exception e) {
                throw new IllegalStateException("Blowfish: " + e, e);
            }
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    static byte[] pad8(byte[] data) {
        int rest = data.length & 7;
        return rest == 0 ? data : Arrays.copyOf(data, data.length + 8 - rest);
    }

    // ------------------------------------------------------------------ client -> server

    /** One decoded client frame. */
    public static final class Request {
        public char type;          // frame type byte: S s C c R r
        public String text = "";   // request text without " \n" and without the message number
        public int number = -1;    // message number (numbering mode), -1 = none (login, async)
        public boolean crlf;       // text was terminated with " \n"
        public String[] fields = {""}; // text split at \1 (the empty piece after the last \1 dropped)
        public byte[] bytes;       // upload (2011) bytes, exactly the announced count, else null
        public String shown = "";  // the whole decoded frame in readable form, for the log

        public String field(int i) {
            return StandInWire.field(fields, i);
        }
    }

    public static String field(String[] fields, int i) {
        return fields != null && i >= 0 && i < fields.length ? fields[i] : "";
    }

    /**
     * Decodes a (decrypted) request payload. Request layout (ServerConnection.getArrayFromServer):
     * text [" \n"] ["\2" n], and for uploads "2011\1sid\1name\1total\1block\1blockSize\1count\2"
     * + "\2" n "\3" + count raw bytes.
     */
    public static Request decodeRequest(char type, byte[] body) {
        Request r = new Request();
        r.type = type;
        // Lower case types mean UTF-16LE, but the client also writes 's'/'c' with one byte per char
        // when raw bytes are attached. Every request starts with an ASCII char, so byte 1 tells.
        boolean twoBytes = Character.isLowerCase(type) && body.length >= 2 && body[1] == 0;
        String s = twoBytes ? utf16le(body) : new String(body, StandardCharsets.ISO_8859_1);

        if (!twoBytes && s.startsWith("2011" + FS) && decodeUpload(r, s, body)) {
            return r;
        }

        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == 0) {
            end--; // zero padding of encrypted frames
        }
        s = s.substring(0, end);
        r.shown = show(s);

        String text = s;
        int p = s.lastIndexOf(RS);
        if (p >= 0 && p < s.length() - 1 && allDigits(s, p + 1, s.length())) {
            r.number = Integer.parseInt(s.substring(p + 1));
            text = s.substring(0, p);
        }
        if (text.endsWith(" \n")) {
            r.crlf = true;
            text = text.substring(0, text.length() - 2);
        }
        r.text = text;
        r.fields = splitFields(text);
        return r;
    }

    private static boolean decodeUpload(Request r, String s, byte[] body) {
        int pos = 0;
        for (int i = 0; i < 6 && pos >= 0; i++) {
            pos = s.indexOf(FS, pos);
            if (pos >= 0) {
                pos++;
            }
        }
        int rowEnd = pos < 0 ? -1 : s.indexOf(RS, pos);
        if (rowEnd < 0) {
            return false;
        }
        r.text = s.substring(0, rowEnd); // without the \2 that ends the upload row
        r.fields = splitFields(r.text);
        int k = rowEnd + 1;
        if (s.startsWith(" \n", k)) {
            r.crlf = true;
            k += 2;
        }
        if (k < s.length() && s.charAt(k) == RS) {
            int etx = s.indexOf(GS, k);
            if (etx > k + 1 && allDigits(s, k + 1, etx)) {
                r.number = Integer.parseInt(s.substring(k + 1, etx));
                k = etx + 1;
            }
        }
        int announced;
        try {
            announced = Integer.parseInt(r.field(6).trim());
        } catch (NumberFormatException e) {
            announced = body.length - k;
        }
        int count = Math.max(0, Math.min(announced, body.length - k));
        r.bytes = Arrays.copyOfRange(body, k, k + count);
        r.shown = show(s.substring(0, k)) + "[" + count + " bytes"
                + (count < announced ? ", " + announced + " announced" : "") + "]";
        return true;
    }

    static String[] splitFields(String text) {
        String[] f = text.split(String.valueOf(FS), -1);
        if (f.length > 1 && f[f.length - 1].isEmpty()) {
            f = Arrays.copyOf(f, f.length - 1);
        }
        return f;
    }

    private static boolean allDigits(String s, int from, int to) {
        for (int i = from; i < to; i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return to > from;
    }

    private static String utf16le(byte[] b) {
        char[] c = new char[b.length / 2];
        for (int i = 0; i < c.length; i++) {
            c[i] = (char) ((b[2 * i] & 0xff) | (b[2 * i + 1] & 0xff) << 8);
        }
        return new String(c);
    }

    // ------------------------------------------------------------------ server -> client

    /**
     * Rows to payload text: every field ends with \1, every row with \2. A row that ends with a
     * null leaves its last field unterminated, so that the client reads the next cell as null (the
     * block markers "41"/"43" that ServerConnection tests with [2] == null).
     */
    public static String rowsToPayload(List<String[]> rows) {
        StringBuilder sb = new StringBuilder();
        for (String[] row : rows) {
            int n = row.length > 0 && row[row.length - 1] == null ? row.length - 1 : row.length;
            for (int i = 0; i < n; i++) {
                sb.append(row[i] == null ? "" : row[i]);
                if (i < n - 1 || n == row.length) {
                    sb.append(FS);
                }
            }
            sb.append(RS);
        }
        return sb.toString();
    }

    /**
     * The trailer that carries the message number: \3 9999\1 then five fields, then n. SocketReader
     * takes field [6] of the text from the \1 after 9999, so n must be the sixth field after it.
     */
    public static String trailer(int n) {
        return GS + "9999" + FS + "0" + FS + "0" + FS + "0" + FS + "0" + FS + "0" + FS + n + FS + RS;
    }

    public static List<String[]> rows(String[]... rows) {
        return new ArrayList<>(Arrays.asList(rows));
    }

    /**
     * Builds one server frame: 8 digits processing time in ms, 7 digits length, type byte, payload.
     * With a key the payload is encrypted (S/s), and compressed before that when long (Z/z);
     * without a key it goes plain (C/c). Lower case = 2 bytes per char (UTF-16LE), used when any
     * char is above 0xFF.
     */
    public static byte[] encodeReply(String payload, Key key, long millis) {
        boolean wide = payload.chars().anyMatch(c -> c > 0xFF);
        byte[] data = wide ? payload.getBytes(StandardCharsets.UTF_16LE)
                : payload.getBytes(StandardCharsets.ISO_8859_1);
        char type;
        if (key == null) {
            type = wide ? 'c' : 'C';
        } else {
            boolean zip = payload.length() > COMPRESS_OVER;
            if (zip) {
                data = deflate(data);
            }
            data = key.encrypt(pad8(data));
            type = zip ? (wide ? 'z' : 'Z') : (wide ? 's' : 'S');
        }
        String head = String.format("%08d%07d%c", Math.max(0, Math.min(millis, 99999999L)), data.length, type);
        byte[] frame = Arrays.copyOf(head.getBytes(StandardCharsets.US_ASCII), 16 + data.length);
        System.arraycopy(data, 0, frame, 16, data.length);
        return frame;
    }

    /** zlib WITH header (java.util.zip.Deflater default), as the client's new Inflater() expects. */
    static byte[] deflate(byte[] data) {
        Deflater d = new Deflater();
        d.setInput(data);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            out.write(buf, 0, d.deflate(buf));
        }
        d.end();
        return out.toByteArray();
    }

    /** Readable form: control chars as <1>, <2>, <10> ... */
    public static String show(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < ' ' || c == 127) {
                sb.append('<').append((int) c).append('>');
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

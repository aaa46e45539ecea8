import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.Inflater;

import javax.swing.JOptionPane;

class ServerConnection extends Thread {
    public RingBuffer replyQueue = new RingBuffer();
    private String host;
    private int port;
    private int compressFlag = 0;
    public long startTime = 0L;
    public long lastSendDuration = 0L;
    public int flag9996 = 0;
    public Socket socket;
    public OutputStream out;
    public InputStream input;
    public int busy = 0;
    private int lastValue;
    public volatile int sendingCount = 0;
    private char fieldSep = '\u0001';
    private char recordSep = '\u0002';
    private char groupSep = '\u0003';
    public SocketReader readerThread = null;
    private String[] pendingKeys;
    private Object[] pendingResults;
    public Inflater inflater;
    public SessionState client;
    public long heartbeat;
    private byte[] keyBytes;
    public String encodedKey = "";
    public SignalCycleThread signalCycle = null;
    public SenderThread senderThread = null;
    char[] rawChars = null;
    public long lastConnectTime = 0L;
    public long responseTime = 0L;
    public long requestStart = 0L;
    private int searchIndex = 0;
    public int connectionId = 0;
    public long duration;
    public long markTime;
    public long lastWriteSize;
    public long frameLength;
    public FileOutputStream dumpStream;
    public int ringIndex = 0;
    public long[] durations = new long[100];
    public long[] markTimes = new long[100];
    public long[] writeSizes = new long[100];
    public long[] stamps = new long[100];
    public int errorCount = 0;
    public long[] recvTimes = new long[100];
    public float percentDone = 0.0F;
    private int encryptMode = 0;
    public BlowfishCipher cipher;
    private int zipError = 0;

    public int getErrorCount() {
        int errors = this.zipError;
        if (this.readerThread != null) {
            errors += this.readerThread.zipError;
        }

        return errors;
    }

    public void setEncryptMode(int mode) {
        this.encryptMode = mode;
    }

    private int findPendingIndex(String key) {
        if (key == null) {
            this.searchIndex = 0;
            while (this.searchIndex < this.pendingKeys.length) {
                if (this.pendingKeys[this.searchIndex] == key) {
                    return this.searchIndex;
                }
                ++this.searchIndex;
            }
            System.out.println("Achtung: Messagebuffer! counterbu=" + this.searchIndex);
        } else {
            this.searchIndex = 0;
            while (this.searchIndex < this.pendingKeys.length) {
                if (this.pendingKeys[this.searchIndex] != null && key.indexOf(this.pendingKeys[this.searchIndex]) == 0) {
                    return this.searchIndex;
                }
                ++this.searchIndex;
            }
        }

        return -1;
    }

    public byte[] decodeFrame(String direction, int offset, int length, byte[] data) {
        byte[] result = null;
        int bufferSize = 65536;
        int done = 0;
        int compressed = 0;
        if (length > 8) {
            int headerSize;
            int flagPos;
            if (direction.equals("SENT")) {
                headerSize = 16;
                flagPos = 15 + offset;
            } else {
                headerSize = 8;
                flagPos = 7 + offset;
            }

            byte[] payload = new byte[length - headerSize];
            byte[] plain = new byte[length - headerSize];
            byte[] inflateBuffer = new byte[bufferSize];
            System.arraycopy(data, headerSize + offset, payload, 0, payload.length);
            int plainText = 1;
            if (data[flagPos] == 83 || data[flagPos] == 90 || data[flagPos] == 115 || data[flagPos] == 122) {
                plainText = 0;
                if (data[flagPos] == 90 || data[flagPos] == 122) {
                    compressed = 1;
                }
            }

            if (plainText == 0) {
                this.cipher.decrypt(payload, 0, plain, 0, payload.length);
            } else {
                plain = payload;
            }

            if (compressed == 0) {
                result = plain;
            } else {
                int inputLength = plain.length;
                int inflatedLength;

                do {
                    this.inflater.reset();
                    this.inflater.setInput(plain, 0, inputLength);
                    inflatedLength = 0;

                    try {
                        inflatedLength = this.inflater.inflate(inflateBuffer);
                        if (bufferSize <= inflatedLength) {
                            System.out.println("");
                            System.out.println("OK: decompresser resized to " + bufferSize * 2 + " (" + inflatedLength + ")");
                            bufferSize *= 2;
                            inflateBuffer = new byte[bufferSize];
                        } else {
                            done = 1;
                        }
                    } catch (Exception e) {
                        System.out.println("");
                        System.out.println("[Zip Error->" + e.getMessage() + "]");
                        this.zipError = 1;
                        done = 1;
                    }
                } while (done == 0);

                result = new byte[inflatedLength];
                System.arraycopy(inflateBuffer, 0, result, 0, inflatedLength);
            }
        }

        return result;
    }

    // Frame layout: 7 ASCII length digits, one type byte (S/s encrypted, C/c plain;
    // lower case means two bytes per char), then the payload.
    public byte[] encodeFrame(int traceFlag, char[] chars) {
        int width = 1;
        int utfLock = 0;
        byte[] singleBytes = new byte[chars.length];
        byte[] doubleBytes = new byte[chars.length * 2];
        this.encryptMode = 1;

        for (int i = 0; i < chars.length; ++i) {
            byte high = (byte) ((chars[i] & 0xff00) >> 8);
            byte low = (byte) (chars[i] & 0xff);
            if (high != 0) {
                width = 2;
            }

            singleBytes[i] = low;
            doubleBytes[i * 2] = low;
            doubleBytes[i * 2 + 1] = high;
        }

        byte[] payload;
        if (width != 1 && utfLock != 1) {
            System.out.println("Send 2 Byte Messages (UTF8Sperre=" + utfLock + ")");
            payload = doubleBytes;
        } else {
            payload = singleBytes;
        }

        this.lastWriteSize = 0L;
        if (this.encryptMode == 1) {
            int length = payload.length;
            int rest = length & 7;
            byte[] block;
            if (rest != 0) {
                block = new byte[length + (8 - rest)];
                System.arraycopy(payload, 0, block, 0, payload.length);

                for (int i = length; i < block.length; ++i) {
                    block[i] = 0;
                }
            } else {
                block = new byte[length];
                System.arraycopy(payload, 0, block, 0, payload.length);
            }

            this.cipher.encrypt(block, 0, block, 0, block.length);
            String lengthText = "0000000" + block.length;
            byte[] lengthBytes = lengthText.substring(lengthText.length() - 7, lengthText.length()).getBytes();
            byte[] frame = new byte[block.length + 8];
            System.arraycopy(lengthBytes, 0, frame, 0, 7);
            if (width == 1) {
                frame[7] = 83;
            } else {
                frame[7] = 115;
            }

            System.arraycopy(block, 0, frame, 8, block.length);
            return frame;
        }

        int length = payload.length;
        String lengthText = "0000000" + length;
        byte[] lengthBytes = lengthText.substring(lengthText.length() - 7, lengthText.length()).getBytes();
        byte[] frame = new byte[length + 8];
        System.arraycopy(lengthBytes, 0, frame, 0, 7);
        if (width == 1) {
            frame[7] = 67;
        } else {
            frame[7] = 99;
        }

        System.arraycopy(payload, 0, frame, 8, payload.length);
        return frame;
    }

    public void initCipher(String key) {
        if (!BlowfishCipher.isAvailable()) {
            System.out.println("Init Blowfish: FAILED");
        } else {
            SHA1Digest digest = new SHA1Digest();
            digest.updateBytes(key.getBytes(), 0, key.length());
            digest.finalize();
            this.keyBytes = digest.getDigest();
            digest.clear();
            String hexKey = ByteUtil.toHex(this.keyBytes);
            this.cipher = new BlowfishCipher(hexKey.getBytes(), 0, hexKey.getBytes().length);
            if (this.cipher.isWeakKey()) {
                System.out.println("Init Blowfish: ECB key is weak!");
            }

            this.encodedKey = "";
            byte[] hexBytes = hexKey.getBytes();
            int length = hexBytes.length;
            int rest = length & 7;
            byte[] block;
            if (rest != 0) {
                int paddedLength = length + (8 - rest);
                block = new byte[paddedLength];
                System.arraycopy(hexBytes, 0, block, 0, length);

                int i;
                for (i = length; i < block.length; ++i) {
                    block[i] = 0;
                }

                for (i = hexBytes.length; i < paddedLength; ++i) {
                    block[i] = 0;
                }
            } else {
                block = new byte[length];
                System.arraycopy(hexBytes, 0, block, 0, length);
            }

            this.cipher.encrypt(block, 0, block, 0, block.length);
            this.encodedKey = ByteUtil.toHex(block);
            this.cipher.decrypt(block, 0, block, 0, block.length);
        }
    }

    public ServerConnection(int connectionId, String host, int port, SessionState client) {
        this.inflater = null;

        for (int i = 0; i < this.durations.length; ++i) {
            this.durations[i] = -999L;
            this.markTimes[i] = -999L;
            this.writeSizes[i] = -999L;
            this.stamps[i] = -999L;
            this.recvTimes[i] = -999L;
        }

        this.client = client;
        this.connectionId = connectionId;
        this.lastValue = 0;
        this.heartbeat = 0L;
        this.host = host;
        this.port = port;
        if (client != null && client.config.dumpFlag == 1) {
            this.openDumpFile();
        }

        this.openConnection(1);
    }

    private void openConnection(int mode) {
        if (this.client.active == 1) {
            System.out.println("Init the Socket!");
            if (this.isAborted()) {
                return;
            }

            this.connectToServer(this.host, this.port);
        } else {
            System.out.println("Use OLD Socket!");
        }

        this.client.active = 1;
        this.busy = 0;
        if (this.isAborted()) {
            return;
        }

        if (this.inflater != null) {
            this.inflater.end();
            this.inflater = null;
        }

        this.inflater = new Inflater();
        this.pendingKeys = new String[100];
        this.pendingResults = new Object[100];
        if (this.isAborted()) {
            return;
        }

        if (this.client.syncConnection != 1) {
            if (mode == 1) {
                this.start();
            } else {
                try {
                    if (!this.isAlive()) {
                        this.run();
                    }
                } catch (Exception e) {
                    System.out.println("Err 53:" + e.getMessage());
                }
            }
        }

    }

    private final String[][] growTable(String[][] table, int rows, int columns) {
        String[][] grown = new String[rows + 1][columns + 1];

        for (int row = 0; row < table.length; ++row) {
            for (int column = 0; column < table[row].length; ++column) {
                grown[row][column] = table[row][column];
            }
        }

        return grown;
    }

    @Override
    public final void run() {
        int step = 0;

        try {
            step = 1;
            if (this.readerThread == null) {
                step = 2;
                this.readerThread = new SocketReader(this.client);
                step = 3;
            }

            step = 4;
            if (!this.readerThread.isAlive()) {
                step = 5;
                this.readerThread = new SocketReader(this.client);
                this.readerThread.start();
                step = 6;
            }

            step = 7;
            if (this.signalCycle == null) {
                step = 8;
                this.signalCycle = new SignalCycleThread();
                step = 9;
            }

            step = 10;
            if (!this.signalCycle.isAlive()) {
                step = 11;
                this.signalCycle = new SignalCycleThread();
                this.signalCycle.start();
                step = 12;
            }
        } catch (Exception e) {
            System.out.println("Err 27: Restart Thread (" + step + ") " + e.getMessage());
        }

    }

    public char[] sendAndReceive(TextBuffer request) {
        this.startTime = System.currentTimeMillis();
        char[] result = null;
        int width = 1;
        int hasBytes = 0;
        if (request.bytes != null) {
            hasBytes = 1;
        }

        byte[] singleBytes = new byte[request.chars.length];
        byte[] doubleBytes = new byte[request.chars.length * 2];

        for (int i = 0; i < request.chars.length; ++i) {
            byte high = (byte) ((request.chars[i] & 0xff00) >> 8);
            byte low = (byte) (request.chars[i] & 0xff);
            if (high != 0) {
                width = 2;
            }

            singleBytes[i] = low;
            doubleBytes[i * 2] = low;
            doubleBytes[i * 2 + 1] = high;
        }

        byte[] payload;
        if (width != 1 && hasBytes != 1) {
            System.out.println("Send 2 Byte Messages (UTF8Sperre=" + hasBytes + ")");
            payload = doubleBytes;
        } else {
            payload = singleBytes;
        }

        ++this.ringIndex;
        if (this.ringIndex >= 99) {
            this.ringIndex = 0;
        }

        this.requestStart = System.currentTimeMillis();
        this.lastWriteSize = 0L;
        if (SessionState.reconnectState != 0) {
            return null;
        }

        if (this.encryptMode == 1) {
            int length = payload.length;
            if (request.bytes != null) {
                length += request.pos;
            }

            int rest = length & 7;
            byte[] block;
            if (rest != 0) {
                block = new byte[length + (8 - rest)];
                System.arraycopy(payload, 0, block, 0, payload.length);
                if (request.bytes != null) {
                    System.arraycopy(request.bytes, 0, block, payload.length, request.pos);
                }

                for (int i = length; i < block.length; ++i) {
                    block[i] = 0;
                }
            } else {
                block = new byte[length];
                System.arraycopy(payload, 0, block, 0, payload.length);
                if (request.bytes != null) {
                    System.arraycopy(request.bytes, 0, block, payload.length, request.pos);
                }
            }

            this.cipher.encrypt(block, 0, block, 0, block.length);
            String lengthText = "0000000" + block.length;
            byte[] lengthBytes = lengthText.substring(lengthText.length() - 7, lengthText.length()).getBytes();
            byte[] frame = new byte[block.length + 8];
            System.arraycopy(block, 0, frame, 8, block.length);
            System.arraycopy(lengthBytes, 0, frame, 0, 7);
            if (width == 1) {
                frame[7] = 83;
            } else {
                frame[7] = 115;
            }

            this.lastWriteSize = frame.length;

            try {
                this.out.write(frame);
                this.out.flush();
            } catch (Exception e) {
                System.out.println("Err #43.1 " + e.getMessage());
            }
        } else {
            int length = payload.length;
            if (request.bytes != null) {
                length += request.pos;
            }

            String lengthText = "0000000" + length;
            byte[] lengthBytes = lengthText.substring(lengthText.length() - 7, lengthText.length()).getBytes();
            byte[] frame = new byte[length + 8];
            System.arraycopy(lengthBytes, 0, frame, 0, 7);
            if (this.compressFlag == 1) {
                if (width == 1) {
                    frame[7] = 82;
                } else {
                    frame[7] = 114;
                }

                this.compressFlag = 0;
            } else if (width == 1) {
                frame[7] = 67;
            } else {
                frame[7] = 99;
            }

            System.arraycopy(payload, 0, frame, 8, payload.length);
            if (request.bytes != null) {
                System.arraycopy(request.bytes, 0, frame, payload.length + 8, request.pos);
            }

            try {
                this.out.write(frame);
                this.out.flush();
            } catch (Exception e) {
                System.out.println("Err #43.1 " + e.getMessage());
            }

            this.lastWriteSize = frame.length;
        }

        if (this.encryptMode == 0) {
            this.encryptMode = 1;
        }

        int sleepMs = 0;
        int baseSleep = 5;
        int readCount = -1;
        long received = 0L;
        long expected = 0L;
        int twoByte = 0;
        int chunkSize = 16384;
        int unencrypted = 0;
        int bodyLength = 0;
        int compressed = 0;
        byte[] header = new byte[8];
        byte[] lengthDigits = new byte[7];
        byte[] body = null;
        byte[] readBuffer = new byte[chunkSize];
        int inflateSize = 65536;
        byte[] inflateBuffer = new byte[inflateSize];
        int leftover = 0;
        int restart = 0;
        int done = 0;

        while (done == 0) {
            if (SessionState.reconnectState != 0) {
                return null;
            }

            if (restart == 0) {
                try {
                    readCount = this.input.read(readBuffer);
                } catch (Exception e) {
                    System.out.print("Err. #76.1 " + e.getMessage());
                    readCount = -1;
                }

                if (readCount == -1) {
                    return null;
                }
            }

            if (restart == 0 && readCount > -1) {
                int available = readCount;
                if (expected > 0L && received + available > expected) {
                    available = (int) (expected - received);
                    leftover = readCount - available;
                }

                int pos = 0;
                int complete = 0;

                do {
                    if (restart == 1) {
                        available = -1;
                    }

                    if (restart == 0) {
                        if (received < 8L) {
                            header[(int) received] = readBuffer[pos];
                        }

                        if (received == 8L) {
                            long headerValue = 0L;
                            int factor = 1;

                            for (int k = 7; k >= 0; --k) {
                                headerValue += (long) ((header[k] - 48) * factor);
                                factor *= 10;
                            }
                        }

                        if (received >= 8L && received <= 14L) {
                            lengthDigits[(int) received - 8] = readBuffer[pos];
                        }
                    }

                    if (restart == 0 && received == 14L) {
                        bodyLength = 0;
                        int factor = 1;

                        for (int k = 6; k >= 0; --k) {
                            bodyLength += (lengthDigits[k] - 48) * factor;
                            factor *= 10;
                        }

                        this.frameLength = bodyLength + 8;
                        expected = bodyLength + 16;
                        if (bodyLength <= 0) {
                            System.out.println("Error at calculation of length ->" + bodyLength);
                            String hex = "";

                            for (int k = 0; k < 7; ++k) {
                                hex = hex + "<" + lengthDigits[k] + ">" + (char) lengthDigits[k];
                            }

                            System.out.println("Hex$:" + hex);
                            return null;
                        }

                        body = new byte[bodyLength];
                    }

                    if (restart == 0 && received == 15L) {
                        compressed = 0;
                        if (readBuffer[pos] != 83 && readBuffer[pos] != 90 && readBuffer[pos] != 115 && readBuffer[pos] != 122) {
                            unencrypted = 1;
                        } else {
                            unencrypted = 0;
                            if (readBuffer[pos] == 90 || readBuffer[pos] == 122) {
                                compressed = 1;
                            }
                        }

                        if (readBuffer[pos] != 115 && readBuffer[pos] != 122 && readBuffer[pos] != 99) {
                            twoByte = 0;
                        } else {
                            twoByte = 1;
                        }
                    }

                    if (restart == 0 && received >= 16L) {
                        if (body.length <= (int) received - 8 - 8) {
                            System.out.println("readall.length<=(int)Daten_Empfangen_Ist-8-8 ->" + body.length + "<=(int)" + (received - 8L - 8L));
                        }

                        if (readBuffer.length <= pos) {
                            System.out.println("arbeitsbuffer.length<=abba ->" + readBuffer.length + "<=" + pos);
                        }

                        body[(int) received - 8 - 8] = readBuffer[pos];
                        if (received - 8L - 8L == bodyLength - 1) {
                            int compressedSize = body.length + 1;
                            int inflatedSize = body.length + 1;
                            if (unencrypted == 0) {
                                try {
                                    if (restart == 0) {
                                        this.cipher.decrypt(body, 0, body, 0, body.length);
                                    }
                                } catch (Exception e) {
                                    System.out.println("1002 Err.:" + e.getMessage());
                                    return null;
                                }

                                if (compressed == 1) {
                                    int inflateDone = 0;
                                    int inflatedLength;

                                    do {
                                        if (restart == 0) {
                                            this.inflater.reset();
                                            this.inflater.setInput(body, 0, body.length);
                                        }

                                        inflatedLength = 0;

                                        try {
                                            if (restart == 0) {
                                                inflatedLength = this.inflater.inflate(inflateBuffer);
                                            }

                                            if (restart == 0) {
                                                if (inflateSize <= inflatedLength) {
                                                    System.out.println("");
                                                    System.out.println("OK: decompresser resized to " + inflateSize * 2 + " (" + inflatedLength + ")");
                                                    inflateSize *= 2;
                                                    inflateBuffer = new byte[inflateSize];
                                                } else {
                                                    inflateDone = 1;
                                                }
                                            }
                                        } catch (Exception e) {
                                            System.err.println("Zip Error->" + e.getMessage() + "/" + e.getStackTrace());
                                            inflateDone = 1;
                                            this.zipError = 1;
                                            return null;
                                        }

                                        if (SessionState.reconnectState != 0) {
                                            return null;
                                        }
                                    } while (inflateDone == 0 && restart == 0);

                                    inflatedSize = inflatedLength + 1;
                                    if (restart == 0) {
                                        byte[] inflated = new byte[inflatedLength];
                                        System.arraycopy(inflateBuffer, 0, inflated, 0, inflatedLength);
                                        body = inflated;
                                    }
                                }
                            }

                            if (restart == 0) {
                                if (body.length > 4) {
                                    if (body[0] == 57 && body[1] == 57 && body[2] == 57 && body[3] == 57 && body[4] == 1) {
                                        System.out.println("Delete these asynchron Ping messages");
                                    }
                                } else {
                                    System.out.println("Bad problem with reading (look at the errorcode the ZIP says!)");
                                }

                                this.percentDone = 100.0F - 100.0F / inflatedSize * compressedSize;
                                System.out.println("");
                                String time = (new SimpleDateFormat("HH:mm:ss:SSSS")).format(new Date());
                                System.out.print("B[" + time + "-ZIP-" + (int) this.percentDone + "%]");
                            }

                            complete = 1;
                        }
                    }

                    received += 1L;
                } while (++pos < available && complete == 0);

                if (complete == 1 && pos < available) {
                    leftover = available - pos;
                    System.out.println("#1 Getting rest of abba -> " + leftover + " Bytes!");
                    System.out.println("#1 Got two Messages at once! Free " + leftover + " Bytes");
                    System.out.println("#1 Set Pointer at postion " + (readCount - leftover) + " !");
                }
            }

            if (expected > 0L && restart == 0 && received >= expected && restart == 0) {
                if (SessionState.reconnectState != 0) {
                    return null;
                }

                if (restart == 0) {
                    this.responseTime = System.currentTimeMillis() - this.requestStart;
                }

                if (body.length % 2 != 0) {
                    System.out.println("mod 2 != 0 -> +1");
                    twoByte = 0;
                }

                if (twoByte == 0) {
                    int length = body.length;
                    result = new char[length];

                    for (int k = 0; k < length; ++k) {
                        int value = body[k];
                        if (value < 0) {
                            value = 256 + value;
                        }

                        result[k] = (char) value;
                        if (restart == 1) {
                            length = -99;
                        }
                    }
                } else {
                    if (body.length == 0) {
                        System.out.println("992 Err. at Reading");
                        return null;
                    }

                    int length = body.length;
                    result = new char[length / 2];
                    if (restart == 0) {
                        for (int k = 0; k < length; k += 2) {
                            int low = body[k];
                            if (low < 0) {
                                low = 256 + low;
                            }

                            int high = body[k + 1];
                            if (high < 0) {
                                high = 256 + high;
                            }

                            result[k / 2] = (char) (high * 256 + low);
                            if (restart == 1) {
                                length = -99;
                            }
                        }
                    }
                }

                if (result.length < 5) {
                    return result;
                }

                System.out.print("<" + (int) result[0] + "%" + (int) result[1] + "%" + (int) result[2] + "%" + (int) result[3] + ">");
                if (result[0] == '1' && result[1] == '0' && result[2] == '0' && result[3] == '0' && result[4] == '\u0001') {
                    System.out.println("found_1000_Error_in_Login_Command!");
                }

                String firstId = "0";
                int index = 0;
                if (restart == 0) {
                    char c;
                    do {
                        c = result[index];
                        if (c > '\n') {
                            firstId = firstId + c;
                        }

                        ++index;
                    } while (c > '\n');
                }

                int back = result.length - 1;
                int marker = -1;
                int steps = 0;
                if (restart == 0) {
                    String tail = "";

                    do {
                        tail = result[back] + tail;
                        if (result[back] == '\u0001' && result[back - 1] == '9' && result[back - 2] == '9' && result[back - 3] == '9' && result[back - 4] == '9') {
                            if (back == 4) {
                                marker = back;
                            } else if (result[back - 5] == '\u0003') {
                                marker = back;
                            }
                        }

                        --back;
                        ++steps;
                    } while (back >= 4 && marker == -1 && steps < 100);

                    if (marker != -1) {
                        byte[] tailBytes = tail.getBytes();
                        String text = "";

                        for (int k = 0; k < tailBytes.length; ++k) {
                            if (tailBytes[k] < 32) {
                                text = text + "<" + tailBytes[k] + ">";
                            } else {
                                text = text + (char) tailBytes[k];
                            }
                        }

                        System.out.println("Found 9999 before=" + text);
                    } else {
                        String text = "";

                        for (int k = 0; k < result.length; ++k) {
                            if (result[k] < ' ') {
                                text = text + "<" + (int) result[k] + ">";
                            } else {
                                text = text + result[k];
                            }
                        }

                        System.out.println("No 9999 found in ~" + text + "~");
                    }

                    if (marker != -1) {
                        try {
                            int wantedId = Integer.parseInt(tail.split("\u0002")[0].split("\u0001")[6]);
                            System.out.print("Want #" + wantedId + " ");
                        } catch (Exception e) {
                            System.out.println("Err. at Message_ID " + e.getMessage());
                        }
                    }
                }

                if (restart == 0) {
                    try {
                        Integer.parseInt(firstId);
                    } catch (Exception e) {
                        System.out.println("Error at FirstID = Integer.parseInt(" + firstId + ");");
                        System.out.print("E997: " + e.getMessage() + "/" + e.getStackTrace());
                    }
                }

                if (restart == 0) {
                    done = 1;
                }

                if (leftover == 0) {
                    leftover = (int) (received - expected);
                    if (leftover != 0) {
                        System.out.println("Got two ASNYNC Messages at once! Fetch " + leftover + " Bytes");
                        System.out.println("Set Pointer at postion " + (readCount - leftover) + " !");
                    }
                } else {
                    System.out.println("Already set to fetch " + leftover + " Bytes from Buffer");
                }

                received = 0L;
                expected = 0L;
            }

            if (received != 0L) {
                if (readCount > -1) {
                    sleepMs = baseSleep;
                } else if (sleepMs < 25) {
                    ++sleepMs;
                }

                if (sleepMs != 0) {
                    try {
                        sleep(sleepMs);
                    } catch (InterruptedException e) {
                        System.out.println("-----------------------------------");
                        System.out.println("Error_02=" + e.getMessage());
                        System.out.println("-----------------------------------");
                    }
                }
            }

            if (restart == 1) {
                this.restartReader();
                System.out.println("Restart the Reading Loop");
                return null;
            }
        }

        return result;
    }

    public synchronized int sendMessage(TextBuffer request) {
        this.startTime = System.currentTimeMillis();
        int width = 1;
        int hasBytes = 0;
        if (request.pos == -1) {
            System.out.println("Ohne Schicken...");
            return 1;
        }

        while (this.signalCycle.phaseOne == 0) {
            try {
                sleep(7L);
                if (SessionState.reconnectState == 0) {
                    continue;
                }

                return 0;
            } catch (InterruptedException e) {
                System.out.println("-----------------------------------");
                System.out.println("SLP Write Error=" + e.getMessage());
                System.out.println("-----------------------------------");
            }
        }

        System.out.flush();
        ++this.sendingCount;
        if (this.sendingCount > 1) {
            System.out.println("Bad! 2 Areas are sending at the same time!");
            int waited = 0;
            int dots = 0;

            while (this.sendingCount > 1) {
                if (dots == 0) {
                    System.out.print("Wait for free run!");
                }

                ++waited;
                ++dots;
                if (dots > 6) {
                    dots = 0;
                }

                try {
                    (new StartupDelayThread()).start();
                    System.out.print("=");
                } catch (Exception e) {
                    System.out.println("Error at sleep!");
                }

                if (waited > 360) {
                    System.out.println("Exit after 30*2 Seconds!");
                    ++this.client.sendTimeouts;
                    if (this.client.sendTimeouts >= 10) {
                        System.out.println("Cleanup the Deadlock System!");
                        if (this.client.lastTime + 15000L < System.currentTimeMillis()) {
                            this.client.reconnectWanted = 1;
                            this.client.sendTimeouts = 0;
                        }
                    }

                    --this.sendingCount;
                    return 0;
                }

                if (this.client.reconnectStep != 0) {
                    System.out.println("Exit while Socket ist down!");
                    --this.sendingCount;
                    return 0;
                }

                if (SessionState.reconnectState != 0) {
                    System.out.println("Exit at Stopp all!");
                    --this.sendingCount;
                    return 0;
                }
            }
        }

        if (request.bytes != null) {
            hasBytes = 1;
        }

        byte[] singleBytes = new byte[request.chars.length];
        byte[] doubleBytes = new byte[request.chars.length * 2];

        for (int i = 0; i < request.chars.length; ++i) {
            byte high = (byte) ((request.chars[i] & 0xff00) >> 8);
            byte low = (byte) (request.chars[i] & 0xff);
            if (high != 0) {
                width = 2;
            }

            singleBytes[i] = low;
            doubleBytes[i * 2] = low;
            doubleBytes[i * 2 + 1] = high;
        }

        byte[] payload;
        if (width != 1 && hasBytes != 1) {
            System.out.println("Send 2 Byte Messages (UTF8Sperre=" + hasBytes + ")");
            payload = doubleBytes;
        } else {
            payload = singleBytes;
        }

        ++this.ringIndex;
        if (this.ringIndex >= 99) {
            this.ringIndex = 0;
        }

        this.requestStart = System.currentTimeMillis();
        this.lastWriteSize = 0L;
        if (SessionState.reconnectState != 0) {
            --this.sendingCount;
            return 0;
        }

        if (this.encryptMode == 1) {
            int length = payload.length;
            if (request.bytes != null) {
                length += request.pos;
            }

            int rest = length & 7;
            byte[] block;
            if (rest != 0) {
                block = new byte[length + (8 - rest)];
                System.arraycopy(payload, 0, block, 0, payload.length);
                if (request.bytes != null) {
                    System.arraycopy(request.bytes, 0, block, payload.length, request.pos);
                }

                for (int i = length; i < block.length; ++i) {
                    block[i] = 0;
                }
            } else {
                block = new byte[length];
                System.arraycopy(payload, 0, block, 0, payload.length);
                if (request.bytes != null) {
                    System.arraycopy(request.bytes, 0, block, payload.length, request.pos);
                }
            }

            this.cipher.encrypt(block, 0, block, 0, block.length);
            String lengthText = "0000000" + block.length;
            byte[] lengthBytes = lengthText.substring(lengthText.length() - 7, lengthText.length()).getBytes();
            byte[] frame;
            if (this.client.fakeShortFrame == 1) {
                System.out.println("---------------------------------");
                System.out.println(" Fake Message to Shorter String ! ");
                System.out.println("---------------------------------");
                this.client.fakeShortFrame = 0;
                int half = block.length / 2;
                frame = new byte[block.length + 8 - half];
                System.arraycopy(block, 0, frame, 8, block.length - half);
            } else {
                frame = new byte[block.length + 8];
                System.arraycopy(block, 0, frame, 8, block.length);
            }

            System.arraycopy(lengthBytes, 0, frame, 0, 7);
            if (width == 1) {
                frame[7] = 83;
            } else {
                frame[7] = 115;
            }

            this.lastWriteSize = frame.length;
            this.writeToSocket(this.connectionId, frame);
        } else {
            int length = payload.length;
            if (request.bytes != null) {
                length += request.pos;
            }

            String lengthText = "0000000" + length;
            byte[] lengthBytes = lengthText.substring(lengthText.length() - 7, lengthText.length()).getBytes();
            byte[] frame = new byte[length + 8];
            System.arraycopy(lengthBytes, 0, frame, 0, 7);
            if (this.compressFlag == 1) {
                if (width == 1) {
                    frame[7] = 82;
                } else {
                    frame[7] = 114;
                }

                this.compressFlag = 0;
            } else if (width == 1) {
                frame[7] = 67;
            } else {
                frame[7] = 99;
            }

            System.arraycopy(payload, 0, frame, 8, payload.length);
            if (request.bytes != null) {
                System.arraycopy(request.bytes, 0, frame, payload.length + 8, request.pos);
            }

            this.writeToSocket(this.connectionId, frame);
            this.lastWriteSize = frame.length;
        }

        if (this.encryptMode == 0) {
            this.encryptMode = 1;
        }

        --this.sendingCount;
        return 1;
    }

    public boolean isAborted() {
        if (this.client.abortFlag == 1) {
            this.client.timeStamp = 0L;
            return true;
        } else {
            return false;
        }
    }

    public void recoverSocket() {
        SessionState.pingCount = 0;
        if (!this.isAborted()) {
            this.client.appendMessage("rot");
            this.client.reconnectStep = 1;
            System.out.println("Socket_is_Down=" + this.client.reconnectStep);
            this.readerThread.dispose();
            if (!this.isAborted()) {
                this.client.reconnectStep = 2;
                System.out.println("Socket_is_Down=" + this.client.reconnectStep);

                try {
                    if (this.readerThread.isAlive()) {
                        return;
                    }

                    sleep(this.client.retryDelay);
                    this.client.retryDelay += 100;
                    if (this.client.retryDelay > 1000) {
                        this.client.retryDelay = 100;
                    }

                    if (!this.isAborted()) {
                        this.restartReader();
                        if (!this.isAborted()) {
                            this.restartSocket();
                            if (!this.isAborted()) {
                                return;
                            }
                        }

                        return;
                    }
                } catch (Exception e) {
                    System.out.println("Err b27: Restart Reading Thread " + e.getMessage());
                }

            }
        }
    }

    public void restartReader() {
        this.client.reconnectStep = 3;
        System.out.println("Socket_is_Down=" + this.client.reconnectStep);
        if (!this.isAborted()) {
            this.openConnection(2);
            if (!this.isAborted()) {
                this.client.reconnectStep = 4;
                System.out.println("Socket_is_Down=" + this.client.reconnectStep);
                this.client.appendMessage("orange");
            }
        }
    }

    public void restartSocket() {
        this.client.reconnectStep = 5;
        System.out.println("Socket_is_Down=" + this.client.reconnectStep);
        boolean streamsOk = true;
        if (this.input == null) {
            streamsOk = false;
            System.out.println("S34: in=null!");
        }

        if (this.out == null) {
            streamsOk = false;
            System.out.println("S34: out=null!");
        }

        if (!this.isAborted()) {
            if (streamsOk) {
                (new RunnerThread(this)).start();
                this.client.reconnectStep = 6;
                System.out.println("Socket_is_Down=" + this.client.reconnectStep);
                this.client.appendMessage("gelb");
            } else {
                System.out.println("Socket ist Bad!");
                this.client.appendMessage("rot");
                this.client.timeStamp = 0L;
                this.client.state = 0;
                this.client.showMessage(1, "Bad Socket!");
            }

        }
    }

    public void reconnect() {
        if (this.client.reconnectStep == 7) {
            System.out.println("reconnect_step_4 is already running!");
        } else {
            if (!this.isAborted()) {
                this.client.reconnectStep = 7;
                System.out.println("Socket_is_Down=" + this.client.reconnectStep);
                String sessionId = SessionState.sessionId;
                String key = this.client.logger.getGuid2();
                int loginCode = 1100 + SessionState.language;
                char separator = 1;
                if (key.length() > 2) {
                    this.initCipher(key);
                    if (this.isAborted()) {
                        return;
                    }

                    this.setEncryptMode(0);
                    this.compressFlag = 1;
                    if (this.isAborted()) {
                        return;
                    }

                    this.client.errorReceived = 0;
                    this.client.getMainFrame().appContext.sendRequest(0, 1, 1, 0, null, 0, 1, "1002" + separator + loginCode + separator + sessionId + separator + this.encodedKey + separator + "13.04.1961" + separator + "0" + separator + "20" + separator + "300M" + separator + "1248" + separator + "" + separator + "" + separator, 1, 0, 0, 0, 0, 0, 0, 1, "", "", "");
                    System.out.println("Login found_1000_Error_in_Login_Command=" + this.client.errorReceived);
                    if (this.client.errorReceived == 1) {
                        this.client.reconnectStep = 99;
                        System.out.println("Err.: Socket_is_Down=" + this.client.reconnectStep);
                        return;
                    }

                    if (this.isAborted()) {
                        return;
                    }

                    this.client.refresh();
                    if (this.isAborted()) {
                        return;
                    }

                    ++this.client.retries;
                } else {
                    System.out.println("Reconnect failed: GUID2 is missing!");
                }

                this.client.reconnectStep = 0;
                System.out.println("Socket_is_Down=" + this.client.reconnectStep);
                if (this.isAborted()) {
                    return;
                }

                if (this.client.currentItem != null && 0 == this.sendMessage(this.client.currentItem)) {
                    System.out.println("Level_1_Write(C_Socket_VarsPOinter.Resend_After_Reconnect Failed");
                }

                this.client.currentItem = null;
                this.client.timeStamp = 0L;
                this.client.reconnectWanted = 0;
                if (!this.senderThread.isAlive()) {
                    this.senderThread = new SenderThread(this.client.getMainFrame().appContext);
                }
                this.client.appendMessage("connect");
            }

        }
    }

    private CharSegment waitForResponse(int requestType, int wantedId, TextBuffer request) {
        String lastNotice = "";
        int found = 0;
        int askCount = 0;
        int messageType = 0;
        int slot = -1;
        int messageId = 0;
        int waitState = 0;
        this.client.startTime = System.currentTimeMillis();

        do {
            if (SessionState.numbering == 1 && this.replyQueue.asyncPending == 1 && requestType == 15) {
                SessionState.asyncWorking = 1;
                char[] asyncChars = this.replyQueue.asyncChars;
                this.replyQueue.asyncPending = 0;
                System.out.println("Async #WThread Message Start");
                this.handleAsyncMessage(asyncChars, 1);
                System.out.println("Async #Thread Message Ende");
                this.client.startTime = System.currentTimeMillis();
                SessionState.asyncWorking = 0;
            }

            if (this.replyQueue.waiting > 0) {
                RingSlot next = this.replyQueue.snapshotNext();
                messageType = next.type;
                slot = next.slot;
                messageId = next.id;
                if (SessionState.numbering == 1) {
                    CharSegment[] entries = this.replyQueue.getEntries();
                    if (wantedId != 0 || messageId != 0) {
                        int index = 0;

                        do {
                            if (entries[index].end == 1 && entries[index].start == wantedId) {
                                RingSlot match = this.replyQueue.snapshotAt(index);
                                messageType = match.type;
                                slot = match.slot;
                                messageId = match.id;
                                found = 1;
                                System.out.print("Found #" + messageId + "@" + index + " ");
                            }

                            ++index;
                        } while (index < entries.length && found == 0);

                        if (messageId == wantedId) {
                            System.out.print("OK #" + messageId + " ");

                            for (int i = 0; i < this.client.slotIds.length; ++i) {
                                if (this.client.slotIds[i] == wantedId) {
                                    this.client.slotIds[i] = -1;
                                    this.client.slotFlags[i] = -1;
                                    this.client.slotTimes[i] = -1L;
                                }
                            }

                            int removed = 0;
                            int previous = -1;

                            for (int i = 0; i < this.client.items.length; ++i) {
                                if (this.client.items[i] != null && this.client.items[i].mark == wantedId) {
                                    if (previous != -1) {
                                        System.out.println("---------------");
                                        System.out.println("Warning: Double Kill " + wantedId + " at " + previous + " and " + i);
                                        System.out.println("Msg[" + previous + "]:");

                                        try {
                                            System.out.println(this.client.items[previous].chars);
                                        } catch (Exception e) {
                                            System.out.println("E1=" + e.getMessage());
                                        }

                                        System.out.println("Msg[" + i + "]:");

                                        try {
                                            System.out.println(this.client.items[i].chars);
                                        } catch (Exception e) {
                                            System.out.println("E2=" + e.getMessage());
                                        }

                                        System.out.println("---------------");
                                    }

                                    previous = i;
                                }
                            }

                            for (int i = 0; i < this.client.items.length; ++i) {
                                if (this.client.items[i] != null && this.client.items[i].mark == wantedId) {
                                    ++removed;
                                    this.client.items[i] = null;
                                    System.out.print("Remove " + wantedId + " ");
                                }
                            }

                            if (removed == 0) {
                                System.out.println("");
                                System.out.println("Err: Remove failed for " + wantedId + " !");
                            }

                            if (removed > 1) {
                                System.out.println("");
                                System.out.println("Double remove #" + wantedId + "->" + removed + " ! Normal after reconnect for last autoresend message!");
                            }
                        } else {
                            String notice = "Found #" + messageId + ", but Wanted #" + wantedId + " ";
                            if (notice.equals(lastNotice)) {
                                System.out.print("~");
                            } else {
                                System.out.println(notice);
                            }

                            lastNotice = notice;
                            int wantedSlot = -1;
                            int freeSlot = -1;

                            for (int i = 0; i < this.client.slotIds.length; ++i) {
                                if (this.client.slotIds[i] == -1 && freeSlot == -1) {
                                    freeSlot = i;
                                }

                                if (this.client.slotIds[i] == wantedId) {
                                    wantedSlot = i;
                                }
                            }

                            if (wantedSlot != -1) {
                                if (this.client.slotFlags[wantedSlot] > 2) {
                                    this.client.slotIds[wantedSlot] = -1;
                                    this.client.slotFlags[wantedSlot] = -1;
                                    this.client.slotTimes[wantedSlot] = -1L;
                                    System.out.println("Sorry: We Must delete Wanted_Message_ID=" + wantedId);
                                    return null;
                                }
                            } else {
                                if (freeSlot == -1) {
                                    System.out.println("To many missing Messages -> Exit!");
                                    this.client.showMessage(0, "S7.4 To much missing messages!");
                                    return null;
                                }

                                this.client.slotIds[freeSlot] = wantedId;
                                this.client.slotTimes[freeSlot] = System.currentTimeMillis();
                                this.client.slotFlags[freeSlot] = 0;
                            }
                        }
                    } else {
                        messageId = next.id;
                        found = 1;
                        System.out.println("0 ID -> Get next :" + messageId + "!");
                    }
                } else {
                    switch (requestType) {
                        case 10:
                            if (messageType == 51 || messageType == 0) {
                                found = 1;
                            }
                            break;
                        case 11:
                            System.out.println("ZUER - 11 - ZUER");
                            break;
                        case 15:
                            if (messageType != 51 && messageType != 41 && messageType != 42 && messageType != 43 && messageType != 21 && messageType != 22 && messageType != 23) {
                                found = 1;
                            }
                            break;
                        case 20:
                            if (messageType == 21 || messageType == 22 || messageType == 23) {
                                found = 1;
                            }
                            break;
                        case 30:
                            if (messageType == 51) {
                                found = 1;
                            }
                            break;
                        case 40:
                            if (messageType == 41 || messageType == 42 || messageType == 43) {
                                found = 1;
                            }
                            break;
                        case 50:
                            System.out.println("ZUER - 2 - ZUER");
                            break;
                        default:
                            System.out.println("Unknown Type " + requestType + " for " + messageType);
                            break;
                    }
                }
            }

            if (found == 0) {
                long now = System.currentTimeMillis();
                if (now - this.client.startTime > this.client.timeout - 7000 && now - this.client.endTime >= 10000L) {
                    this.client.endTime = now;
                    if (SessionState.asyncWorking == 1) {
                        System.out.println("No async HTTP-Check while Client doing async Work!");
                    } else if (this.client.config.smartphoneSilentMode != 1) {
                        System.out.println("Start async HTTP-Check!");
                        (new HttpCheckThread(this.client)).start();
                    }
                }

                if (now - this.client.startTime > this.client.timeout && waitState == 0) {
                    System.out.println("---------------------WAIT FOR--------------------------------");
                    System.out.println("ArtderAnfrage =  " + requestType);
                    System.out.println("Wanted_Message_ID =  " + wantedId);
                    System.out.print("MSG=");

                    for (int i = 0; i < request.chars.length; ++i) {
                        if (request.chars[i] < ' ') {
                            System.out.print("<" + (int) request.chars[i] + ">");
                        } else {
                            System.out.print(request.chars[i]);
                        }
                    }

                    System.out.println("");
                    System.out.println("---------------------/WAIT FOR-------------------------------");
                    if (now - this.client.lastSeen < 10000L) {
                        if (this.client.httpCheckResult == -123) {
                        }

                        if (this.client.httpCheckResult == -1) {
                            this.client.startTime = now;
                            System.out.println("Server is Working on Thread!");
                        }

                        if (this.client.httpCheckResult > 0) {
                            this.client.startTime = now;
                            System.out.println("Server is Working on Message " + this.client.httpCheckResult + " !");
                        }
                    } else if (this.client.config.smartphoneSilentMode == 1) {
                        if (!this.client.label.equals("Modal")) {
                            System.out.println("Auto Exit after long Delay!");
                            this.client.showMessage(0, "S7 System quits at #1019");
                            return null;
                        }

                        System.out.println("Modal while long Delay!");
                        this.client.startTime = now;
                    } else {
                        this.client.startTime = now;
                        int action;
                        if (this.client.reconnectWanted == 0) {
                            System.out.println("Wait Check S[" + askCount + "]");
                            if (askCount != 0 && (this.client.httpCheckResult != -123 || askCount >= 6)) {
                                String[] options = new String[]{"Reconnect", "EWL Beenden"};
                                System.out.println("Warning #2: Client waiting!");
                                int choice = JOptionPane.showOptionDialog(null, "Der Client wartet auf eine Antwort des Server!\nWollen Sie einen Reconnet machen oder die Session beenden?", "Server", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
                                this.client.startTime = now;
                                System.out.println("User D2 -> " + choice + "");
                                if (choice == 0) {
                                    action = 0;
                                } else {
                                    action = 2;
                                }

                                System.out.println("Do: " + action + "");
                            } else {
                                String[] options = new String[]{"Warten", "Reconnect"};
                                System.out.println("Warning #1: Client waiting!");
                                int choice = JOptionPane.showOptionDialog(null, "Der Client wartet auf eine Antwort des Server!\nWollen Sie Warten oder einen Reconnect machen?", "Server", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
                                this.client.startTime = now;
                                System.out.println("User D1 -> " + choice + "");
                                if (choice == 0) {
                                    action = 1;
                                } else {
                                    action = 0;
                                }

                                System.out.println("Auto Reconnect: " + action + "");
                            }

                            ++askCount;
                        } else {
                            System.out.println("Jump over user 3 Quest.");
                            action = 0;
                        }

                        waitState = 0;
                        if (action == 0) {
                            this.client.active = 1;
                            this.client.currentItem = request;
                            this.client.showMessage(1, "Current Message ID not matching!");
                            System.out.println("#0 Reconnect");
                        }

                        if (action == 1) {
                            System.out.println("#1 Wait");
                        }

                        if (action == 2) {
                            System.out.println("#2 Exit");
                            this.client.showMessage(0, "EWL-Client shuts down!");
                            return null;
                        }
                    }
                }
            }

            if (found == 0) {
                try {
                    sleep(15L);
                } catch (InterruptedException e) {
                    System.out.println("HWKVDR Error=" + e.getMessage());
                }
            }

            if (SessionState.reconnectState != 0) {
                return null;
            }
        } while (found == 0);

        this.client.startTime = System.currentTimeMillis();
        if (SessionState.numbering == 1) {
            System.out.print("Type " + requestType + "~" + messageType + " ");
            System.out.print("Sent #" + wantedId + " Got #" + messageId + " ");
        }

        --this.replyQueue.waiting;
        CharSegment segment = this.replyQueue.pop(slot);
        if (SessionState.numbering == 1) {
            System.out.print("Remove #" + segment.start + "@" + slot + " ");
        }

        this.replyQueue.clearEntry(slot);
        System.out.println("----------Decoded from Server-----------------------");

        for (int i = 0; i < segment.chars.length; ++i) {
            char c = segment.chars[i];
            if (c < '\n') {
                if (c == '\0') {
                    System.out.print("_");
                } else {
                    System.out.print("<" + (int) c + ">");
                }
            } else {
                System.out.print("" + c + "");
            }

            if (c == '\u0004' || c == '\u0002') {
                System.out.println("");
            }
        }

        System.out.println("----------/Decoded from Server-----------------------");
        return segment;
    }

    public String charsToDebugString(char[] chars) {
        String text = "";

        for (int i = 0; i < chars.length; ++i) {
            if (chars[i] < ' ') {
                text = text + "<" + (int) chars[i] + ">";
            } else {
                text = text + chars[i];
            }
        }

        return text;
    }

    public void handleAsyncMessage(char[] chars, int mode) {
        SessionState.asyncWorking = 1;
        String text = this.charsToDebugString(chars);
        System.out.println("w_m_w Start {" + text + "}" + mode);
        TableData table = this.parseMessages(chars, 0, 100, null, 0);
        if (table.name.length() > 0) {
            this.client.showMessage(0, "S7.1 ExitErr.:" + table.name);
            SessionState.asyncWorking = 0;
            return;
        }

        String[][] rows = table.rows;
        this.client.getMainFrame().appContext.processMessage(1, mode, 0, "AsyncMessagefromServer", 0, rows, 0, 0, 0, 0, 0, 0, 0, 0);
        System.out.println("w_m_w Ende {" + text + "}" + mode);
        SessionState.asyncWorking = 0;
    }

    public void recordSendTime(long frameLength) {
        this.writeSizes[this.ringIndex] = this.lastWriteSize;
        this.frameLength = frameLength;
        this.stamps[this.ringIndex] = this.frameLength;
    }

    public void recordAck(long markTime) {
        this.markTime = markTime;
        this.markTimes[this.ringIndex] = this.markTime;
        this.duration = this.responseTime - this.markTime;
        this.durations[this.ringIndex] = this.duration;
        this.recvTimes[this.ringIndex] = this.responseTime;
    }

    public void setRawChars(char[] rawChars) {
        this.rawChars = rawChars;
    }

    public TableData parseMessages(char[] chars, int binaryMode, int columns, byte[] fileBuffer, int fileBufferSize) {
        int rowCapacity = 300;
        int column = 0;
        int row = 0;
        int binaryLength = 0;
        int binaryCount = 0;
        int inBinary = 0;
        String lengthText = "";
        int filePos = 0;
        int bufferCapacity = 1000;
        StringBuffer buffer = new StringBuffer(bufferCapacity);
        int hideStatus = 0;
        buffer.setLength(0);
        int fieldLength = 0;
        String trace = "";
        String[][] table = new String[rowCapacity + 1][columns + 1];
        TableData result;

        try {
            int length;
            if (chars == null) {
                length = -1;
            } else {
                length = chars.length;
            }

            trace = trace + "len=" + length + ";";
            ++this.heartbeat;
            if (length != -1) {
                for (int index = 0; index < length; ++index) {
                    char c = chars[index];
                    if (binaryMode == 1) {
                        if (column == 0) {
                            lengthText = "";
                            filePos = 0;
                        }

                        if (column >= 1 && table[row][0].equals("2013")) {
                            inBinary = 1;
                            if (column == 1 && c != '\u0002') {
                                lengthText = lengthText + c;
                                binaryCount = 0;
                            }

                            if (column == 2) {
                                fileBuffer[filePos] = (byte) chars[index];
                                ++filePos;
                                if (filePos >= fileBufferSize) {
                                    try {
                                        this.client.output.write(fileBuffer);
                                    } catch (Exception e) {
                                        System.out.print("E998: " + e.getMessage() + "/" + e.getStackTrace());
                                    }

                                    filePos = 0;
                                }

                                ++binaryCount;
                                if (binaryCount >= binaryLength && filePos != 0) {
                                    this.client.output.write(fileBuffer, 0, filePos);
                                }

                                if (binaryCount >= binaryLength) {
                                    table[row][2] = "";
                                    table[row][3] = "OK";
                                    column = 0;
                                    ++row;
                                    if (row > rowCapacity) {
                                        rowCapacity *= 2;
                                        String[][] grown = new String[rowCapacity + 1][columns + 1];

                                        for (int r = 0; r < row; ++r) {
                                            for (int col = 0; col < columns; ++col) {
                                                grown[r][col] = table[r][col];
                                            }
                                        }

                                        table = grown;
                                    }

                                    inBinary = 0;
                                    // the binary block ends the record
                                    c = '\u0004';
                                }
                            }

                            if (column == 1 && c == '\u0002') {
                                table[row][1] = lengthText;
                                table[row][3] = "S2";
                                binaryLength = Integer.parseInt(lengthText);
                                ++column;
                            }
                        }
                    }

                    if (inBinary == 0) {
                        if (c == '\u0001') {
                            table[row][column] = buffer.toString();
                            buffer.setLength(0);
                            fieldLength = 0;
                            if (column >= columns) {
                                columns *= 2;
                                table = this.growTable(table, rowCapacity, columns);
                            }

                            ++column;
                        } else {
                            switch (c) {
                                case '\u0002':
                                case '\u0004':
                                    table[row][column] = buffer.toString();
                                    buffer.setLength(0);
                                    fieldLength = 0;
                                    column = 0;
                                    ++row;
                                    if (row > rowCapacity) {
                                        rowCapacity *= 2;
                                        String[][] grown = new String[rowCapacity + 1][columns + 1];

                                        for (int r = 0; r < row; ++r) {
                                            for (int col = 0; col < columns; ++col) {
                                                grown[r][col] = table[r][col];
                                            }
                                        }

                                        table = grown;
                                    }
                                    break;
                                case '\u0003':
                                case '\t':
                                case '\r':
                                    break;
                                default:
                                    if (fieldLength < bufferCapacity) {
                                        buffer.append("" + c);
                                    } else {
                                        bufferCapacity *= 2;
                                        String content = buffer.toString() + c;
                                        buffer = new StringBuffer(bufferCapacity);
                                        buffer.append(content);
                                    }

                                    ++fieldLength;
                                    break;
                            }
                        }
                    }
                }
            }

            if (hideStatus == 1) {
                this.client.statusLabel.setVisible(false);
            }

            result = new TableData();
            result.rows = table;
            result.name = "";
            result.count = row;
        } catch (IOException e) {
            result = new TableData();
            result.rows = null;
            result.name = "Err#S8.2:" + e.getMessage() + " E=" + trace;
            System.err.println(result.name);
            result.count = -1;
        }

        return result;
    }

    public final String[][] getArrayFromServer(int async, int reco, int requestType, int bufferMode, int sendLength, byte[] bonusBytes, int binaryData, int terminateWithCrlf, String request, int width, int separator, int lineBreak, int[][] helper) {
        int attempt = 0;
        TableData table = null;
        int messageCounter = -1;
        if (requestType != 0 && !request.startsWith("1006")) {
            this.client.resetConnection();
        }

        if (SessionState.sessionId.length() <= 0 && !request.startsWith("1002")) {
            if (request.length() >= 3) {
                System.out.println("SessonID is missung! Exit Mesage!");
                return null;
            }

            System.out.println("Modal Return:" + request);
        }

        int failed;

        do {
            failed = 0;
            if (async == 1) {
                System.out.println("async Message");
            }

            if (reco == 0 && (this.client.reconnectStep != 0 || this.client.reconnectWanted != 0)) {
                System.out.println("if (" + reco + "==0 && (" + this.client.reconnectStep + "!=0 || " + this.client.reconnectWanted + "!=0))");
                System.out.println("Err. Only Reco Messages are valid in Reconnect State!");
                if (this.client.dialogOpen == 0) {
                    (new DialogThread(this.client, "Please wait while connection is down!", 0)).start();
                }

                return null;
            }

            if (failed == 0) {
                String trace = "";
                System.out.println("");
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                System.out.println("public final String[][] GetArrayfromServer(int Reco=" + reco + ", int ArtderAnfrage=" + requestType + ", int use_buffered=" + bufferMode + ", int sendbytearraylaenge=" + sendLength + " , byte[] bonusbytearray, int binarydata=" + binaryData + ", int terminatewithcrlf=" + terminateWithCrlf + ", String Wunsch=" + request + ", int Breite=" + width + ", int Trennerzeichen=" + separator + ", int Zeilensprungeinsetzen=" + lineBreak + ")");
                String time = (new SimpleDateFormat("HH:mm:ss")).format(new Date());
                System.out.println("{@" + time + "}");
                System.out.println("");
                trace = trace + "public final String[][] GetArrayfromServer(int Reco=" + reco + ", int ArtderAnfrage=" + requestType + ", int use_buffered=" + bufferMode + ", int sendbytearraylaenge=" + sendLength + " , byte[] bonusbytearray, int binarydata=" + binaryData + ", int terminatewithcrlf=" + terminateWithCrlf + ", String Wunsch=" + request + ", int Breite=" + width + ", int Trennerzeichen=" + separator + ", int Zeilensprungeinsetzen=" + lineBreak + ");";
                this.busy = 1;
                trace = trace + "Socket_is_working=1;";
                int fileBufferSize = 11111;
                byte[] fileBuffer = null;
                char[] response = null;
                trace = trace + "buffer_mode=" + bufferMode + ";";
                if (bufferMode != 9) {
                    if (this.client.version == 0) {
                        requestType = -1;
                    }

                    trace = trace + "ArtderAnfrage=" + requestType + ";";
                    if (requestType == 40 || requestType == 20) {
                        if (SessionState.sessionId.length() > 1 && request.length() > 4) {
                            int cached = this.findPendingIndex(request);
                            trace = trace + "Aposme=" + cached + ";";
                            if (cached != -1) {
                                this.pendingKeys[cached] = null;
                                this.busy = 0;
                                return (String[][]) this.pendingResults[cached];
                            }
                        }
                    }

                    if (binaryData == 1) {
                        fileBuffer = new byte[fileBufferSize];
                    } else {
                        fileBuffer = new byte[1];
                    }

                    trace = trace + "filebuf[" + fileBuffer + "];";
                    if (this.heartbeat > 100000L) {
                        this.heartbeat = 0L;
                    }

                    trace = trace + "fheartbeat=" + this.heartbeat + ";";

                    try {
                        String message;
                        if (terminateWithCrlf == 1 && sendLength == 0 && async == 0) {
                            message = request + " \n";
                        } else {
                            message = request;
                        }

                        if (attempt == 0) {
                            messageCounter = this.client.nextMessageId;
                        } else if (SessionState.packetCount == 1) {
                            System.out.println("Re use This_Message_Counter=" + messageCounter);
                        } else {
                            messageCounter = this.client.nextMessageId;
                            System.out.println("Re use This_Message_Counter=" + messageCounter);
                        }

                        boolean login = false;
                        if (reco == 1 && message.startsWith("1002")) {
                            login = true;
                            messageCounter = 0;
                        }

                        if (SessionState.numbering == 1 && !login && async != 1) {
                            if (request.startsWith("2011\u0001")) {
                                message = message + '\u0002' + messageCounter + '\u0003';
                            } else {
                                message = message + '\u0002' + messageCounter;
                            }

                            if (attempt == 0) {
                                ++this.client.nextMessageId;
                            } else if (SessionState.packetCount == 1) {
                                System.out.print("~.~");
                            } else {
                                ++this.client.nextMessageId;
                            }
                        }

                        ++this.heartbeat;
                        trace = trace + "s=" + message + ";";
                        BufferHolder holder = new BufferHolder();
                        if (bufferMode != 1) {
                            trace = trace + "pu1;";
                            holder.setData(message.toCharArray(), bonusBytes, sendLength, messageCounter);
                            trace = trace + "pu2;";
                            if (this.flag9996 == 1 && requestType == 15) {
                                System.out.println("");
                                System.out.println("Reset the Flag because *15 -> #9996D=0");
                                System.out.println("");
                                this.flag9996 = 0;
                                trace = trace + "rs2;";
                            }
                        } else {
                            trace = trace + "pua1;";
                            holder.setData(null, null, -1, -2);
                            trace = trace + "pua2;";
                        }

                        trace = trace + "pua4;";
                        TextBuffer sent = holder.getData();
                        int freeSlot = -1;

                        for (int i = 0; i < this.client.items.length; ++i) {
                            if (freeSlot == -1 && this.client.items[i] == null) {
                                freeSlot = i;
                            }
                        }

                        if (freeSlot == -1) {
                            System.out.println("BAD!! -> Buffer is full!!!!");
                        } else {
                            this.client.items[freeSlot] = sent;
                        }

                        if (this.sendMessage(sent) == 0) {
                            System.out.println("Level_1_Write(current_write_pars) Failed");
                            this.busy = 0;
                            return null;
                        }

                        trace = trace + "pua5;";
                        ++this.heartbeat;
                        if (async == 1 && SessionState.numbering == 1) {
                            this.busy = 0;
                            return null;
                        }

                        trace = trace + "pua7-" + requestType + ";";
                        if (requestType == 15) {
                            this.client.busyWaiting = 1;
                        }

                        CharSegment segment = this.waitForResponse(requestType, messageCounter, sent);
                        if (requestType == 15) {
                            this.client.busyWaiting = 0;
                        }

                        response = segment.chars;
                        trace = trace + "pua8;";
                    } catch (Exception e) {
                        System.out.println("Err#S8.1:" + e.getMessage() + "                Err_Info:" + trace);
                        if (this.client.reconnectWanted == 0) {
                            this.client.showMessage(1, "S8.1 ExitErr.:" + e.getMessage());
                        } else {
                            System.out.println("No Double-Dipp!");
                        }

                        failed = 1;
                    }
                } else {
                    response = this.rawChars;
                }

                if (failed == 0) {
                    table = this.parseMessages(response, binaryData, width, fileBuffer, fileBufferSize);
                    if (table.name.length() > 0) {
                        this.client.showMessage(1, "S7.2 ExitErr.:" + table.name);
                        failed = 1;
                    }
                }

                if (failed == 0) {
                    trace = trace + "AD99;";
                    if (requestType == 15 || requestType == 40) {
                        String[] keys = new String[100];
                        int[][] windowIds = new int[100][2];
                        int keyCount = 0;
                        int inBlock = 0;
                        trace = trace + "AD100;";
                        if (requestType == 15 && SessionState.sessionId.length() > 1) {
                            trace = trace + "AD101;";

                            for (int r = 0; r < table.count; ++r) {
                                if (table.rows[r][0] != null) {
                                    if (table.rows[r][0].equals("30")) {
                                        r += Integer.parseInt("0" + table.rows[r][4]);
                                    } else {
                                        if (table.rows[r][0].equals("13")) {
                                            this.lastValue = Integer.parseInt(table.rows[r][1]);
                                        }

                                        if (table.rows[r][0].equals("14")) {
                                            keys[keyCount] = "1001" + this.fieldSep + SessionState.sessionId + this.fieldSep + table.rows[r][1] + this.fieldSep + this.lastValue + this.fieldSep;
                                            windowIds[keyCount][0] = this.lastValue;
                                            windowIds[keyCount][1] = Integer.parseInt(table.rows[r][1]);
                                            ++keyCount;
                                        }
                                    }
                                }
                            }
                        }

                        trace = trace + "AD104;";
                        if (requestType == 40 && SessionState.sessionId.length() > 1) {
                            trace = trace + "AD105;";
                            int block = -1;

                            for (int r = 0; r < table.count; ++r) {
                                if (table.rows[r][0].equals("41") && table.rows[r][2] == null) {
                                    ++block;
                                    inBlock = 1;
                                }

                                if (table.rows[r][0].equals("43") && table.rows[r][2] == null) {
                                    inBlock = 0;
                                }

                                if (table.rows[r][5] != null && table.rows[r][5].equals("35") && inBlock == 0) {
                                    if (helper != null) {
                                        keys[keyCount] = "1003" + this.fieldSep + SessionState.sessionId + this.fieldSep + helper[block][0] + this.fieldSep + helper[block][1] + this.fieldSep + table.rows[r][0] + this.fieldSep;
                                        ++keyCount;
                                    } else {
                                        System.out.println("Die Hilfsvariable ist nicht gesetzt!");
                                    }

                                    r = r + Integer.parseInt("0" + table.rows[r + 1][0]) + 1;
                                }
                            }
                        }

                        trace = trace + "AD115;";
                        if (keyCount > 1) {
                            trace = trace + "AD116;";
                            int[] lineCounts = new int[keyCount];
                            String combined = "";

                            for (int k = 0; k < keyCount; ++k) {
                                combined = combined + keys[k];
                            }

                            combined = combined + this.recordSep + this.groupSep;
                            trace = trace + "AD116;";
                            String[][] buffered;
                            if (requestType == 40) {
                                trace = trace + "AD115a;";
                                buffered = this.getArrayFromServer(0, reco, 20, 0, 0, null, 0, 1, combined, 35, 44, 1, null);
                            } else {
                                trace = trace + "AD115b;";
                                buffered = this.getArrayFromServer(0, reco, 40, 0, 0, null, 0, 1, combined, 35, 44, 1, windowIds);
                            }

                            trace = trace + "AD117;";
                            if (buffered == null) {
                                buffered = new String[1][1];
                                buffered[0][0] = null;
                            }

                            int block = -1;
                            int line = 0;
                            if (requestType == 15) {
                                for (; buffered[line][0] != null; ++line) {
                                    if (buffered[line][0].equals("41") && buffered[line][2] == null) {
                                        ++block;
                                        inBlock = 1;
                                    }

                                    if (buffered[line][0].equals("43") && buffered[line][2] == null) {
                                        inBlock = 0;
                                    }

                                    if (buffered[line][5] != null && inBlock == 0 && buffered[line][5].equals("35")) {
                                        lineCounts[block] = lineCounts[block] + Integer.parseInt("0" + buffered[line + 1][0]) + 1;
                                        line = line + Integer.parseInt("0" + buffered[line + 1][0]) + 1;
                                    }

                                    try {
                                        ++lineCounts[block];
                                    } catch (Exception e) {
                                        System.out.println("Error at Countzeilen[" + block + "]" + e.getMessage());
                                    }
                                }
                            } else {
                                trace = trace + "AD135;";

                                for (; buffered[line][0] != null; ++line) {
                                    if (buffered[line][0].equals("1000")) {
                                        System.out.println("Fehler beim Buffern in Zeile " + line + " :" + buffered[line][6]);
                                        System.out.println("Fensterbufferung wird abgebrochen!");
                                        this.busy = 0;
                                        return table.rows;
                                    }

                                    if (buffered[line][0].equals("21") && buffered[line][2] == null) {
                                        ++block;
                                    }

                                    ++lineCounts[block];
                                }
                            }

                            trace = trace + "AD155;";
                            int offset = 0;

                            for (int b = 0; b <= block; ++b) {
                                String[][] part = new String[lineCounts[b] + 2][buffered[0].length];

                                for (int r = 0; r < lineCounts[b]; ++r) {
                                    for (int col = 0; col < buffered[0].length; ++col) {
                                        part[r][col] = buffered[r + offset][col];
                                    }
                                }

                                int free = this.findPendingIndex(null);
                                if (free != -1) {
                                    this.pendingKeys[free] = keys[b];
                                    this.pendingResults[free] = part;
                                }

                                offset += lineCounts[b];
                            }

                            trace = trace + "AD158;";
                        }
                    }
                }

                this.busy = 0;
            }

            if (failed == 1) {
                try {
                    sleep(5000L);
                } catch (Exception e) {
                    System.out.println("Err 6a2: Sleep Failed!");
                }
            }

            ++attempt;
        } while (failed != 0);

        return table.rows;
    }

    public void closeStreams() {
        try {
            this.input.close();
            this.out.close();
            this.socket.close();
            this.socket = null;
            this.input = null;
            this.out = null;
        } catch (IOException e) {
            System.out.println("Socket ping IO Fehler 2");
            System.out.print("E1998: " + e.getMessage() + "/" + e.getStackTrace());
        }

    }

    public void writeToSocket(int traceFlag, byte[] data) {
        String info = "L3INIT;";
        info = info + "Level_3_Write_to_Socket(int Full_Trace_is_ON=" + traceFlag + ", byte[" + data.length + "] writearray)";

        try {
            if (this.client != null && this.client.config.dumpFlag == 1) {
                this.dumpBytes("SEND_N:", data.length, data);
            }

            if (data == null) {
                return;
            }

            info = info + "A1;";
            if (this.out != null) {
                info = info + "W1;";
                this.out.write(data);
                info = info + "W2;";
                this.out.flush();
                info = info + "W3;";
            } else {
                info = info + "A2;";
                System.out.println("Err.:out==nullInfoText=" + info);
                this.client.showMessage(1, "S8.6 Err out=null");
                return;
            }
        } catch (IOException e) {
            System.out.println("2746 Err.:" + e.getMessage() + "InfoText=" + info);
            if (this.client.reconnectWanted == 0 && this.client.lastTime + 15000L < System.currentTimeMillis()) {
                System.out.println("Start Auto Reconnect!");
                this.client.reconnectWanted = 1;
            }

            return;
        }

    }

    private void openDumpFile() {
        try {
            this.dumpStream = new FileOutputStream(this.client.config.dumpPath);
        } catch (Exception e) {
            System.out.println("Error at creating Dump File:" + e.getMessage());
        }

    }

    private void dumpBytes(String prefix, int length, byte[] data) {
        for (int i = 0; i < prefix.length(); ++i) {
            try {
                this.dumpStream.write(prefix.charAt(i));
            } catch (Exception e) {
                System.out.println("Error at Dumping start! " + e.getMessage());
            }
        }

        try {
            for (int i = 0; i < length; ++i) {
                byte value = data[i];
                this.dumpStream.write(value);
            }
        } catch (Exception e) {
            System.out.println("Error at Dumping down! " + e.getMessage());
        }

    }

    public int readFromSocket(int traceFlag, byte[] buffer) {
        int count = -1;

        try {
            if (this.input == null) {
                System.out.println("Err.:in==null");
                this.client.showMessage(1, "S10 Err.:in==null");
                return -2;
            }

            if (this.input != null) {
                count = this.input.read(buffer);
                if (count == -1 && this.readerThread.terminate == 0 && SessionState.reconnectState == 0) {
                    System.out.println("End of stream: Auto Reconnect!");
                    this.client.showMessage(1, "End of stream ");
                }
            } else {
                System.out.println("Msg#S19.: in==null");
                count = -1;
            }

            if (this.client != null && count != -1 && this.client.config.dumpFlag == 1) {
                this.dumpBytes("RECV_N:", count, buffer);
            }

            if (traceFlag == 1) {
                System.out.println("----------------------#readsocke:#---------------------------");
                if (count != -1) {
                    for (int i = 0; i < count; ++i) {
                        byte value = buffer[i];
                        if (value < 10) {
                            if (value == 0) {
                                System.out.print("_");
                            } else {
                                System.out.print("<" + value + ">");
                            }
                        } else {
                            System.out.print("" + (char) value + "");
                        }

                        if (value == 4 || value == 2) {
                            System.out.println("");
                        }
                    }
                }

                System.out.println("----------------------#ende:readsocke:#---------------------------");
            }
        } catch (IOException e) {
            System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            System.out.println("Err.IOException");
            System.out.println("");
            System.out.println("LocalizedMessage=" + e.getLocalizedMessage());
            System.out.println("");
            System.out.println("Message=" + e.getMessage());
            System.out.println("");
            System.out.println("Message=" + e.getLocalizedMessage());
            System.out.println("");
            System.out.println("StackTrace=");
            StackTraceElement[] stackTrace = e.getStackTrace();

            for (int i = 0; i < stackTrace.length; ++i) {
                StackTraceElement element = stackTrace[i];
                System.out.println("" + element.getFileName() + " Line " + element.getLineNumber() + ":" + element.getMethodName() + "(" + e.getLocalizedMessage() + ") ");
            }

            System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            if (this.readerThread.terminate == 1) {
                System.out.println("Socket Closed while Reconnect!");
                count = -1;
            } else {
                System.out.println("Try 23: Auto Reconnect!");
                this.client.showMessage(1, "IOException ");
            }
        }

        return count;
    }

    public void closeSocket() {
        try {
            if (this.out != null) {
                this.out.close();
                this.out = null;
            }
        } catch (IOException e) {
            System.out.print("E1991a: " + e.getMessage() + "/" + e.getStackTrace());
        }

        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
        } catch (IOException e) {
            System.out.print("E1991b: " + e.getMessage() + "/" + e.getStackTrace());
        }

        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (IOException e) {
            System.out.print("E1991c: " + e.getMessage() + "/" + e.getStackTrace());
        }

    }

    public void connectToServer(String host, int port) {
        if (host == null || !host.equals("###Meso_Relais_server_Debug###") || port != 0) {
            this.closeSocket();
            int failures = 0;
            int maxFailures = 20;
            String failureLog = "";
            boolean connected = false;
            int toggle = 0;

            while (!connected) {
                if (failures > 0) {
                    System.out.println("StopAll=" + SessionState.reconnectState);
                    if (this.isAborted()) {
                        return;
                    }

                    if (SessionState.reconnectState == 1) {
                        return;
                    }

                    System.out.println("Wait 1 s for new connect!");

                    try {
                        if (toggle == 0) {
                            toggle = 1;
                            this.client.appendMessage("trysocketA");
                        } else {
                            toggle = 0;
                            this.client.appendMessage("trysocketB");
                        }

                        sleep(1000L);
                    } catch (Exception e) {
                        System.out.print("E19921x: " + e.getMessage());
                        failureLog = failureLog + " Failed for " + e.getMessage() + "\n\n";
                        ++failures;
                    }
                }

                try {
                    if ((failures > maxFailures / 2 || SessionState.retryCount == 0) && failures > 0) {
                        SessionState.reconnectState = 1;
                        this.client.showMessage(2, "Die Socketverbindung zum Server (" + host + ":" + port + ") konnte nicht erstellt werden!");
                        failures = 0;
                    }
                } catch (Exception e) {
                    System.out.print("Wait Failed: " + e.getMessage());
                }

                try {
                    if (this.isAborted()) {
                        return;
                    }

                    this.socket = new Socket(host, port);
                    this.out = this.socket.getOutputStream();
                    this.input = this.socket.getInputStream();
                    this.socket.setKeepAlive(true);
                    System.out.println("[ New Socket ]");
                    System.out.print(" Server Adr.  = " + this.socket.getInetAddress());
                    System.out.print(" : " + this.socket.getPort());
                    System.out.print(" " + this.socket.getKeepAlive());
                    System.out.println(" " + this.socket.getSoTimeout() + "s");
                    connected = true;
                } catch (IOException e) {
                    System.out.println("E19921: " + e.getMessage());
                    failureLog = failureLog + " Failed for " + e.getMessage() + "\n\n";
                    ++failures;
                }

                if (this.socket != null) {
                    try {
                        if (this.isAborted()) {
                            return;
                        }

                        this.out = this.socket.getOutputStream();
                        this.input = this.socket.getInputStream();
                    } catch (IOException e) {
                        System.out.print("E19923: " + e.getMessage());
                    }
                }
            }

        }
    }
}

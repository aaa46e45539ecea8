/**
 * Computes a SHA-1 digest incrementally. Bytes fed through updateByte or updateBytes are packed
 * into a 16-word block buffer, and every 64th byte triggers processBlock, which runs the 80 steps
 * on a copy of the five chaining words and adds the result back into state. finalize appends the
 * padding and the bit length, then writes the state big-endian into digest, which getDigest,
 * copyDigestTo and toString read. initState must run before each new message; the constructor
 * calls it once.
 */
public class SHA1Digest
{
    /**
     * Digest size in bytes, five 32-bit state words.
     */
    public final static int DIGEST_LENGTH = 20;

    private int[] state = new int[5];
    /**
     * Counts bits, not bytes: updateByte adds 8 per byte, and finalize encodes this value as the
     * message length.
     */
    private long byteCount;
    private byte[] digest;


    private int[] words = new int[16];
    /**
     * Position 0 to 63 of the next byte within the current 64-byte block.
     */
    private int bufferOffset;


    public SHA1Digest()
    {
        digest = new byte[DIGEST_LENGTH];
        initState();
    }

    /**
     * Zeroes everything, including the chaining words, so initState must be called before hashing
     * another message.
     */
    public void clear()
    {
        for (int i = 0; i < state.length; i++)
        {
            state[i] = 0;
        }
        for (int i = 0; i < digest.length; i++)
        {
            digest[i] = 0;
        }
        for (int i = 0; i < words.length; i++)
        {
            words[i] = 0;
        }
        byteCount = 0;
        bufferOffset = 0;
    }

    /**
     * Rotates x left by n bits; callers pass 1, 5, 8, 24 or 30.
     */
    final static int rotateLeft(int x, int n)
    {
        return (x << n) | (x >>> (32 - n));
    }

    /**
     * Bytes are packed little-endian into each word, first byte lowest; this reverses the byte
     * order in place to give the big-endian words the steps need. For bytes 61 62 63 64 the stored
     * 0x64636261 becomes 0x61626364.
     */
    final int mixWord(int i)
    {
        return words[i] = (rotateLeft(words[i], 24) &  0xff00ff00)
                           | (rotateLeft(words[i], 8) &  0x00ff00ff);
    }

    /**
     * Treats words as a circular buffer of 16: offsets 13, 8 and 2 modulo 16 reach the entries 3,
     * 8 and 14 steps back, and the result overwrites the entry 16 steps back, the oldest one still
     * held.
     */
    final int expandWord(int i)
    {
        return words[i & 0x0f] = rotateLeft(words[(i + 13) & 0x0f]
                                       ^ words[(i + 8) & 0x0f]
                                       ^ words[(i + 2) & 0x0f]
                                       ^ words[i & 0x0f],
                                1);
    }

    /**
     * One step; the five indices point into s, and processBlock shifts them each call so the
     * working variables never need copying. The bitwise term takes each bit from c where b is 1
     * and from d where b is 0.
     */
    final void roundFirstMix(int[] s, int a, int b, int c, int d, int e, int i)
    {
        s[e] += (s[d] ^ (s[b] & (s[c] ^ s[d])))
                + 0x5a827999
                + mixWord(i)
                + rotateLeft(s[a], 5);
        s[b] = rotateLeft(s[b], 30);
    }

    /**
     * Same as roundFirstMix but for steps 16 to 19, whose words must be computed from earlier
     * ones.
     */
    final void roundFirstExpand(int[] s, int a, int b, int c, int d, int e, int i)
    {

        s[e] += (s[d] ^ (s[b] & (s[c] ^ s[d])))
                + 0x5a827999
                + expandWord(i)
                + rotateLeft(s[a], 5);
        s[b] = rotateLeft(s[b], 30);
    }

    final void roundParity(int[] s, int a, int b, int c, int d, int e, int i)
    {
        s[e] += (s[b] ^ s[c] ^ s[d])
                + 0x6ed9eba1
                + expandWord(i)
                + rotateLeft(s[a], 5);
        s[b] = rotateLeft(s[b], 30);
    }

    final void roundMajority(int[] s, int a, int b, int c, int d, int e, int i)
    {
        // The bitwise term is 1 wherever at least two of b, c and d are 1.
        s[e] += (((s[b] | s[c]) & s[d]) | (s[b] & s[c]))
                + 0x8f1bbcdc
                + expandWord(i)
                + rotateLeft(s[a], 5);
        s[b] = rotateLeft(s[b], 30);
    }

    final void roundFinalParity(int[] s, int a, int b, int c, int d, int e, int i)
    {
        s[e] += (s[b] ^ s[c] ^ s[d])
                + 0xca62c1d6
                + expandWord(i)
                + rotateLeft(s[a], 5);
        s[b] = rotateLeft(s[b], 30);
    }



    /**
     * Works on a copy so the chaining words change only by the final additions. Steps 0 to 15 take
     * words from the buffer through mixWord and steps 16 to 79 through expandWord; the index
     * pattern shifts by one slot per step and repeats every five.
     */
    void processBlock()
    {
        int[] s = new int[5];
        s[0] = state[0];
        s[1] = state[1];
        s[2] = state[2];
        s[3] = state[3];
        s[4] = state[4];

        roundFirstMix(s,0,1,2,3,4,0);
        roundFirstMix(s,4,0,1,2,3,1);
        roundFirstMix(s,3,4,0,1,2,2);
        roundFirstMix(s,2,3,4,0,1,3);
        roundFirstMix(s,1,2,3,4,0,4);
        roundFirstMix(s,0,1,2,3,4,5);
        roundFirstMix(s,4,0,1,2,3,6);
        roundFirstMix(s,3,4,0,1,2,7);
        roundFirstMix(s,2,3,4,0,1,8);
        roundFirstMix(s,1,2,3,4,0,9);
        roundFirstMix(s,0,1,2,3,4,10);
        roundFirstMix(s,4,0,1,2,3,11);
        roundFirstMix(s,3,4,0,1,2,12);
        roundFirstMix(s,2,3,4,0,1,13);
        roundFirstMix(s,1,2,3,4,0,14);
        roundFirstMix(s,0,1,2,3,4,15);
        roundFirstExpand(s,4,0,1,2,3,16);
        roundFirstExpand(s,3,4,0,1,2,17);
        roundFirstExpand(s,2,3,4,0,1,18);
        roundFirstExpand(s,1,2,3,4,0,19);

        roundParity(s,0,1,2,3,4,20);
        roundParity(s,4,0,1,2,3,21);
        roundParity(s,3,4,0,1,2,22);
        roundParity(s,2,3,4,0,1,23);
        roundParity(s,1,2,3,4,0,24);
        roundParity(s,0,1,2,3,4,25);
        roundParity(s,4,0,1,2,3,26);
        roundParity(s,3,4,0,1,2,27);
        roundParity(s,2,3,4,0,1,28);
        roundParity(s,1,2,3,4,0,29);
        roundParity(s,0,1,2,3,4,30);
        roundParity(s,4,0,1,2,3,31);
        roundParity(s,3,4,0,1,2,32);
        roundParity(s,2,3,4,0,1,33);
        roundParity(s,1,2,3,4,0,34);
        roundParity(s,0,1,2,3,4,35);
        roundParity(s,4,0,1,2,3,36);
        roundParity(s,3,4,0,1,2,37);
        roundParity(s,2,3,4,0,1,38);
        roundParity(s,1,2,3,4,0,39);

        roundMajority(s,0,1,2,3,4,40);
        roundMajority(s,4,0,1,2,3,41);
        roundMajority(s,3,4,0,1,2,42);
        roundMajority(s,2,3,4,0,1,43);
        roundMajority(s,1,2,3,4,0,44);
        roundMajority(s,0,1,2,3,4,45);
        roundMajority(s,4,0,1,2,3,46);
        roundMajority(s,3,4,0,1,2,47);
        roundMajority(s,2,3,4,0,1,48);
        roundMajority(s,1,2,3,4,0,49);
        roundMajority(s,0,1,2,3,4,50);
        roundMajority(s,4,0,1,2,3,51);
        roundMajority(s,3,4,0,1,2,52);
        roundMajority(s,2,3,4,0,1,53);
        roundMajority(s,1,2,3,4,0,54);
        roundMajority(s,0,1,2,3,4,55);
        roundMajority(s,4,0,1,2,3,56);
        roundMajority(s,3,4,0,1,2,57);
        roundMajority(s,2,3,4,0,1,58);
        roundMajority(s,1,2,3,4,0,59);

        roundFinalParity(s,0,1,2,3,4,60);
        roundFinalParity(s,4,0,1,2,3,61);
        roundFinalParity(s,3,4,0,1,2,62);
        roundFinalParity(s,2,3,4,0,1,63);
        roundFinalParity(s,1,2,3,4,0,64);
        roundFinalParity(s,0,1,2,3,4,65);
        roundFinalParity(s,4,0,1,2,3,66);
        roundFinalParity(s,3,4,0,1,2,67);
        roundFinalParity(s,2,3,4,0,1,68);
        roundFinalParity(s,1,2,3,4,0,69);
        roundFinalParity(s,0,1,2,3,4,70);
        roundFinalParity(s,4,0,1,2,3,71);
        roundFinalParity(s,3,4,0,1,2,72);
        roundFinalParity(s,2,3,4,0,1,73);
        roundFinalParity(s,1,2,3,4,0,74);
        roundFinalParity(s,0,1,2,3,4,75);
        roundFinalParity(s,4,0,1,2,3,76);
        roundFinalParity(s,3,4,0,1,2,77);
        roundFinalParity(s,2,3,4,0,1,78);
        roundFinalParity(s,1,2,3,4,0,79);

        state[0] += s[0];
        state[1] += s[1];
        state[2] += s[2];
        state[3] += s[3];
        state[4] += s[4];
    }

    public void initState()
    {
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        state[4] = 0xc3d2e1f0;
        byteCount = 0;
        bufferOffset = 0;
    }

    /**
     * shift is the byte's bit position within its word: offset 6 gives word 1, shift 16. The
     * clearing step is required because the buffer still holds the mixed and expanded words of the
     * previous block.
     */
    public void updateByte(byte b)
    {
        int shift = (bufferOffset & 3) << 3;
        byteCount += 8;
        words[bufferOffset >> 2] &= ~(0xff << shift);
        words[bufferOffset >> 2] |= (b & 0xff) << shift;
        ++bufferOffset;
        if (bufferOffset == 64)
        {
            processBlock();
            bufferOffset = 0;
        }
    }

    /**
     * Feeds bytes offset to offset+length-1 one at a time; an out-of-range span throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateBytes(byte[] b, int offset, int length)
    {
        for (int i = offset, n = offset + length; i < n; ++i)
        {
            updateByte(b[i]);
        }
    }

    /**
     * The bit count is captured first, because the padding bytes also pass through updateByte and
     * raise byteCount. After the 0x80 marker, zeros are added until 56 bytes of the block are
     * used; if the marker left 57 or more, the zeros run past 64, process that block and continue
     * in the next. The 8 length bytes then fill the block to 64 and trigger its processing.
     */
    @Override
    public void finalize()
    {
        byte[] end = new byte[8];
        for (int i = 0; i < 8; i++)
        {
            end[i] = (byte)((byteCount >>> ((7 - i) << 3)) & 0xff);
        }
        updateByte((byte)0x80);
        while (bufferOffset != 56)
        {
            updateByte((byte)0);
        }
        for (int i = 0; i < end.length; i++)
        {
            updateByte(end[i]);
        }
        for (int i = 0; i < DIGEST_LENGTH; i++)
        {
            // Each state word is written big-endian: digest byte i comes from word i/4, highest
            // byte first.
            digest[i] = (byte)((state[i >> 2] >> ((3 - (i & 3)) << 3)) & 0xff);
        }
    }


    /**
     * Returns a new copy, so callers cannot change the stored digest.
     */
    public byte[] getDigest()
    {
        byte[] result = new byte[DIGEST_LENGTH];
        System.arraycopy(digest, 0, result, 0, DIGEST_LENGTH);
        return result;
    }


    /**
     * Writes the 20 bytes at start and returns 20; destination needs room from start through
     * start+19.
     */
    public int copyDigestTo(byte[] destination, int start)
    {
        System.arraycopy(digest, 0, destination, start, DIGEST_LENGTH);
        return DIGEST_LENGTH;
    }

    /**
     * Return displayable string of the digest.
     *
     * @return A hex representation of the digest.
     */
    @Override
    public String toString()
    {
        StringBuffer result = new StringBuffer(DIGEST_LENGTH * 2);
        for (int i = 0; i < DIGEST_LENGTH; i++)
        {
            // Each byte is widened to int with sign extension, so the mask is needed: 0xA7 becomes
            // 0xFFFFFFA7, and >>> 4 then & 0xf gives 0xa, printed as 'a' followed by '7'.
            result.append(HEX_DIGITS.charAt((digest[i] >>> 4) & 0xf));
            result.append(HEX_DIGITS.charAt(digest[i] & 0xf));
        }
        return result.toString();
    }

    private static final String HEX_DIGITS = "0123456789abcdef";


    private static final String TEST_STRING =
            "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";


    private static final byte[] TEST_DIGEST = {
            (byte)0x84, (byte)0x98, (byte)0x3E, (byte)0x44, (byte)0x1C,
            (byte)0x3B, (byte)0xD2, (byte)0x6E, (byte)0xBA, (byte)0xAE,
            (byte)0x4A, (byte)0xA1, (byte)0xF9, (byte)0x51, (byte)0x29,
            (byte)0xE5, (byte)0xE5, (byte)0x46, (byte)0x70, (byte)0xF1};


    /**
     * Hashes TEST_STRING with a separate instance, leaving this one untouched, and compares all 20
     * bytes with TEST_DIGEST. getBytes uses the platform charset and the length is the char count,
     * which agree for this ASCII text.
     */
    public boolean selfTest()
    {
        SHA1Digest digester = new SHA1Digest();
        digester.updateBytes(TEST_STRING.getBytes(), 0, TEST_STRING.length());
        digester.finalize();
        byte[] testDigest = digester.getDigest();
        for (int i = 0; i < DIGEST_LENGTH; i++)
        {
            if (testDigest[i] != TEST_DIGEST[i])
            {
                return false;
            }
        }
        return true;
    }
}

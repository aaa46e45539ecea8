/**
 * A collection of utility methods to manipulate byte arrays and int arrays.
 * 
 */
public class ByteUtil
{
  // Constants
  // ----------------------------------------------------------------------

  /**
   * Hex digits decoding array.
   */

  final static char[] HEX_DIGITS =
  { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
      'f' };

  // Methods
  // ------------------------------------------------------------------------
  /**
   * Reads an integer from 4 bytes in a byte array.
   * 
   * @param buf
   *          The array to read from.
   * @param p
   *          The offset in the buffer (first of the 4 bytes).
   */

  public final static int readInt(byte[] buf, int p)
  {
    // Big-endian: bytes 12 34 56 78 (hex) give 0x12345678. The first byte needs no mask because
    // shifting by 24 drops its sign-extended bits.
    return (buf[p] << 24) | ((buf[p + 1] & 0xff) << 16) | ((buf[p + 2] & 0xff) << 8) | (buf[p + 3] & 0xff);
  }

  /**
   * Writes an integer on 4 bytes in a byte array.
   * 
   * @param val
   *          The value to write.
   * @param buf
   *          The 4-bytes array to write in.
   * @param p
   *          The offset in the buffer (first of the 4 bytes).
   */

  public final static void writeInt(int val, byte[] buf, int p)
  {
    // Most significant byte first, mirroring readInt.
    buf[p] = (byte) ((val >>> 24) & 0xff);
    buf[p + 1] = (byte) ((val >>> 16) & 0xff);
    buf[p + 2] = (byte) ((val >>> 8) & 0xff);
    buf[p + 3] = (byte) (val & 0xff);
  }

  /**
   * Reads a long from 8 bytes in a byte array.
   * 
   * @param buf
   *          The array to read from.
   * @param p
   *          The offset in the buffer (first of the 8 bytes).
   */

  public final static long readLong(byte[] buf, int p)
  {
    // Each half is built as an int and masked with 0xffffffffL so a negative low half does not
    // fill the upper 32 bits with ones.
    return ((((buf[p] << 24) | ((buf[p + 1] & 0xff) << 16) | ((buf[p + 2] & 0xff) << 8) | (buf[p + 3] & 0xff)) & 0xffffffffl) << 32) | (((buf[p + 4] << 24) | ((buf[p + 5] & 0xff) << 16)
        | ((buf[p + 6] & 0xff) << 8) | (buf[p + 7] & 0xff))
        & 0xffffffffl);
  }

  /**
   * Writes a long on 8 bytes in a byte array
   * 
   * @param val
   *          The value to write.
   * @param buf
   *          The 8-bytes array to write in.
   * @param p
   *          The offset in the buffer (first of the 8 bytes).
   */

  public final static void writeLong(long val, byte[] buf, int p)
  {
    int i = (int) (val >>> 32);
    buf[p] = (byte) (i >>> 24);
    buf[p + 1] = (byte) ((i >>> 16) & 0xff);
    buf[p + 2] = (byte) ((i >>> 8) & 0xff);
    buf[p + 3] = (byte) i;
    int j = (int) val;
    buf[p + 4] = (byte) (j >>> 24);
    buf[p + 5] = (byte) ((j >>> 16) & 0xff);
    buf[p + 6] = (byte) ((j >>> 8) & 0xff);
    buf[p + 7] = (byte) j;
  }

  /**
   * Reads a long from 2 ints in the int array.
   * 
   * @param ary
   *          The int array to read from.
   * @param p
   *          The offset in the array (first of the 2 ints).
   */

  public final static long readLongFromInts(int[] ary, int p)
  {
    // The mask keeps a negative low int from sign-extending into the high half; ary[p] holds the
    // high part.
    return (long) ary[p] << 32 | ary[p + 1] & 0xffffffffl;
  }

  /**
   * Writes a long to 2 ints in the int array.
   * 
   * @param val
   *          The value to write.
   * @param ary
   *          The int array to write in.
   * @param p
   *          The offset in the array (first of the 2 ints).
   */

  public final static void writeLongToInts(long val, int[] ary, int p)
  {
    ary[p] = (int) (val >>> 32);
    ary[p + 1] = (int) val;
  }

  /**
   * Combines two integer values into a long value.
   * 
   * @param low
   *          The value to place in the 4 low-order bytes.
   * @param high
   *          The value to place in the 4 high-order bytes.
   * @return The long value combination.
   */

  public final static long combineInts(int low, int high)
  {
    // Arguments come low then high, the reverse of their order in the result.
    return (long) high << 32 | low & 0xffffffffl;
  }

  /**
   * Extract the low-order integer of the given long.
   * 
   * @param val
   *          The value to extract the low-order bytes from.
   * @return The low order 4 bytes of the long.
   */

  public final static int lowInt(long val)
  {
    return (int) val;
  }

  /**
   * Extract the high-order integer of the given long.
   * 
   * @param val
   *          The value to extract the high-order bytes from.
   * @return The high order 4 bytes of the long.
   */

  public final static int highInt(long val)
  {
    return (int) (val >>> 32);
  }

  /**
   * Converts a byte array into its hex representation.
   * 
   * @param buf
   *          The buffer to convert.
   * @return The resulting string. Letters will be lowercase.
   */

  public final static String toHex(byte[] buf)
  {
    return toHexRange(buf, 0, buf.length);
  }

  /**
   * Converts a byte range into its Hex representation.
   * 
   * @param buf
   *          The buffer to convert.
   * @param start
   *          The start of the range to convert.
   * @param length
   *          The length of the range to convert.
   * @return The resulting string. Letters will be lowercase.
   */

  public final static String toHexRange(byte[] buf, int start, int length)
  {
    StringBuffer sb = new StringBuffer();

    // Two hex characters per byte: {0x0f, (byte)0xa0} gives "0fa0". The & 0xf masks keep negative
    // bytes within the table.
    sb.setLength(length << 1);

    int pos = 0;
    int end = start + length;
    while (start < end)
    {
      sb.setCharAt(pos++, HEX_DIGITS[(buf[start] >> 4) & 0xf]);
      sb.setCharAt(pos++, HEX_DIGITS[buf[start++] & 0xf]);
    }

    return sb.toString();
  }

  /**
   * Converts a hex string into a byte buffer.
   * 
   * @param hexString
   *          The hex string to convert.
   * @param outbuf
   *          The buffer where the decoded string will be written.
   * @param inofs
   *          The offset in the hex string at which decoding starts.
   * @param outofs
   *          The offset at which the buffer will write.
   * @param maxlen
   *          The desired maximum number of bytes to write in the buffer.
   * @return The number of bytes written.
   */

  public final static int fromHex(String hexString, byte[] outbuf, int inofs, int outofs, int maxlen)
  {
    // Verify sizes
    int size = (hexString.length() - inofs) >> 1;
    // maxlen is cut to the whole hex pairs left after inofs and to the space left after outofs, so
    // a trailing odd character is ignored.
    if (size < maxlen)
    {
      maxlen = size;
    }

    size = outbuf.length - outofs;
    if (maxlen > size)
    {
      maxlen = size;
    }

    int start = outofs;
    char chr;
    for (int i = 0; i < maxlen; i++)
    {
      byte val = 0;
      boolean ok = true;
      for (int j = 0; j < 2; j++)
      {
        val <<= 4;
        chr = hexString.charAt(inofs++);
        // Only digits and lowercase a to f are accepted. A pair with any other character is still
        // consumed but not written, so the result can be less than maxlen.
        if ((chr >= 'a') && (chr <= 'f'))
        {
          val |= (byte) (chr - 'a') + 10;
        }
        else if ((chr >= '0') && (chr <= '9'))
        {
          val |= (byte) (chr - '0');
        }
        else
        {
          ok = false;
        }
      }

      if (ok)
      {
        outbuf[outofs++] = val;
      }
    }

    return outofs - start;
  }

  /**
   * Extracts an array of chars from an array of bytes. 2 bytes of the input
   * array will produce one char in the output array.
   * 
   * @param data
   *          The byte array.
   * @param offset
   *          The offset in the array.
   * @param length
   *          The number of bytes to process.
   * @return The resulting string.
   */

  public final static String bytesToChars(byte[] data, int offset, int length)
  {
    // Each pair is read as one big-endian char: 0x00 0x41 gives 'A'. length is rounded down to
    // even and cut to the bytes available after offset.
    length &= ~1; // Only process pairs
    int size = data.length - offset;
    if (size < length)
    {
      length = size & ~1;
    }

    StringBuffer sb = new StringBuffer();
    sb.setLength(length >> 1);

    int pos = 0;
    int start = 0;
    while (start < length)
    {
      sb.setCharAt(pos++, (char) ((data[offset] << 8) | (data[offset + 1] & 0xff)));
      offset += 2;
      start += 2;
    }

    return sb.toString();
  }
}

/**
 * Plain holder of a char array with offset, length, start and end values.
 */
class CharSegment {
   public char[] chars;
   public int offset;
   public int length;
   public int start;
   public int end;
}

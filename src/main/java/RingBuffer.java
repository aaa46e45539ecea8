/**
 * A fixed ring of 31 CharSegment slots. push writes at writeIndex and returns that slot, and the
 * snapshot methods copy a slot's start and length into a RingSlot as id and type. Both indices
 * wrap to 0 at capacity. When count reaches capacity, push prints a warning but still writes.
 */
class RingBuffer {
	public int asyncPending = 0;

	public char[] asyncChars;
	
	public int count = 0;
	
	private int capacity = 31;
	private int writeIndex = 0;
	private int readIndex = 0;
	
	private CharSegment[] entries;
	
	public RingBuffer() {
		entries = new CharSegment[capacity];
		for (int i = 0; i < capacity; i++) entries[i] = new CharSegment();
	}
	
	int waiting = 0;

	public int push(CharSegment inSegment) {		
		entries[writeIndex] = inSegment;
		
		int theIndex = writeIndex;
		
		writeIndex++;
		if (writeIndex >= capacity) writeIndex = 0;
		count++;
		if (count >= capacity) System.out.println("Achtung Ringbuffer <Read> überfüllt!");
		
		return theIndex;
	}

	public RingSlot snapshotAt(int inRingReadPosition) {

		RingSlot result = new RingSlot();
		result.slot = inRingReadPosition;
		result.id = entries[result.slot].start;
		result.type = entries[result.slot].length;

		return result;
		
	}

	public RingSlot snapshotNext() {
		RingSlot result = new RingSlot();
		result.slot = readIndex;
		result.id = entries[result.slot].start;
		result.type = entries[result.slot].length;

		return result;
	}

	public CharSegment[] getEntries() { return entries; }
	
	public void clearEntry(int index) { entries[index].end = 0; }

	/**
	 * readIndex moves forward by one whatever expectedIndex is, and the entry returned is the one
	 * at expectedIndex.
	 */
	public CharSegment pop(int expectedIndex) {
		readIndex++;
		if (readIndex >= capacity) readIndex = 0;
		count--;

		return entries[expectedIndex];
	}
}

/**
 * Snapshot of one RingBuffer slot: its index, the message number and the message type.
 */
class RingSlot {
    public int slot;
    public int id;
    public int type;
}

/*
 * Base for fixed-layout record blocks. The constructor checks that 512 bytes are available from
 * start, reads the entry count from the last of them, and keeps the array and start for
 * subclasses, which then read 4-byte offsets relative to that start through bounds-checked
 * readers.
 */
package app.parser.table;

import app.util.ByteReader;

public abstract class RecordBlock {
    protected int base;
    protected int count;
    protected byte[] data;

    public RecordBlock() {
    }

    public RecordBlock(byte[] bytes, int start) {
        // A 1024-byte array accepts starts 0 to 512; arrays shorter than 512 reject every start.
        if (bytes == null || start < 0 || start > bytes.length - 512) {
            throw new IllegalArgumentException("record block out of range: " + start);
        }
        this.count = ByteReader.readByte(bytes, start + 511);
        if (this.count < 0) {
            throw new IllegalArgumentException("invalid record count: " + this.count);
        }
        this.data = bytes;
        this.base = start;
    }

    public int getCount() {
        return this.count;
    }

    protected int readNextOffset(int i) {
        return ByteReader.readInt(this.data, checkedPosition(this.base + ((i + 1) * 4), 4));
    }

    protected int readOffset(int i) {
        return ByteReader.readInt(this.data, checkedPosition(this.base + (i * 4), 4));
    }

    private int checkedPosition(int position, int size) {
        // The whole value must fit, so with a 100-byte array the last position accepted for an int
        // is 96.
        if (position < 0 || position > this.data.length - size) {
            throw new IllegalArgumentException("position out of range: " + position);
        }
        return position;
    }
}

/*
 * Splits a record block into table entries. For each of the block's count entries it takes the
 * start and end offsets read by the base class, moves both down by offsetShift, and pairs them
 * with that entry's data bytes. The resulting TableEntry objects are kept in list order, so
 * getEntry(i) returns record i.
 */
package app.parser.table;

import java.util.ArrayList;

import app.util.ByteReader;

public class EntryTable extends RecordBlock {
    /**
     * Holds only TableEntry objects, so the cast in getEntry holds; it stays empty after the
     * no-argument constructor.
     */
    private ArrayList entries;

    public EntryTable() {
        entries = new ArrayList();
    }

    public EntryTable(byte[] bytes, int start, int offsetShift) {
        super(bytes, start);
        this.entries = new ArrayList();
        for (int index = 0; index < this.count; index++) {
            // Entry i runs from offset i to offset i+1, so the block needs count+1 offsets; with
            // offsetShift 16, offsets 100 and 140 give an entry spanning 84 to 124.
            this.entries.add(new TableEntry(readOffset(index) - offsetShift, readNextOffset(index) - offsetShift, readEntryData(index)));
        }
    }

    public TableEntry getEntry(int i) {
        return (TableEntry) this.entries.get(i);
    }

    // An entry's data is located through a table after the offsets; a zero position means no data,
    // otherwise the data is stored as a length followed by the bytes.
    protected byte[] readEntryData(int i) {
        byte[] bytes;
        // With count 3 the offsets fill 16 bytes, so the one-byte slots sit at base+16 to base+18;
        // a slot value of 20 puts the length byte at base+40 and the data at base+41.
        int indexPosition = this.base + ((this.count + 1) * 4 + i);
        if (i < 0 || indexPosition < 0 || indexPosition >= this.data.length) {
            throw new IllegalArgumentException("entry index out of range: " + i);
        }
        int offset = ByteReader.readByte(this.data, indexPosition) * 2;
        if (offset == 0) {
            bytes = new byte[0];
        } else {
            int lengthPosition = this.base + offset;
            if (offset < 0 || lengthPosition < 0 || lengthPosition >= this.data.length) {
                throw new IllegalArgumentException("entry data out of range: " + offset);
            }
            int length = ByteReader.readByte(this.data, lengthPosition);
            // The length must fit in the bytes after the length byte, checked against the whole
            // array rather than a 512-byte window.
            if (length < 0 || length > this.data.length - lengthPosition - 1) {
                throw new IllegalArgumentException("entry length out of range: " + length);
            }
            bytes = new byte[length];
            System.arraycopy(this.data, this.base + offset + 1, bytes, 0, length);
        }
        return bytes;
    }
}

/*
 * Holds one table entry as a fixed pair of start and end offsets plus its bytes; the data array is
 * kept and returned exactly as passed.
 */
package app.parser.table;

/** One entry of an EntryTable: its start and end offsets and its data. */
public class TableEntry {
    private final int start;
    private final int end;
    private final byte[] data;

    public TableEntry(int start, int end, byte[] data) {
        this.start = start;
        this.end = end;
        this.data = data;
    }

    public int getStart() {
        return this.start;
    }

    public int getEnd() {
        return this.end;
    }

    public byte[] getData() {
        return this.data;
    }
}

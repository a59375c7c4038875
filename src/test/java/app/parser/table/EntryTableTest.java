/*
 * Checks EntryTable against a hand-built block: once for the parsed entries, and once for each
 * input that should be refused.
 */
package app.parser.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class EntryTableTest {
    /** A 512-byte block at start 8 of a 530-byte array holding two entries; offsets big-endian. */
    private static byte[] block(int count) {
        byte[] bytes = new byte[530];
        int base = 8;
        int[] offsets = {100, 140, 200};
        for (int i = 0; i < offsets.length; i++) {
            bytes[base + i * 4 + 2] = (byte) (offsets[i] >> 8);
            // Each offset fills the low two bytes of its four-byte slot, high byte first; the two
            // upper bytes stay zero.
            bytes[base + i * 4 + 3] = (byte) offsets[i];
        }
        bytes[base + 12] = 20;                       // entry 0's data at base + 40
        bytes[base + 13] = 0;                        // entry 1 has no data
        bytes[base + 40] = 3;
        bytes[base + 41] = 'a';
        bytes[base + 42] = 'b';
        bytes[base + 43] = 'c';
        // The count sits in the block's last byte, index 519 of the 530-byte array.
        bytes[base + 511] = (byte) count;
        return bytes;
    }

    @Test
    public void readsEntriesWithOffsetsAndData() {
        EntryTable table = new EntryTable(block(2), 8, 100);
        assertEquals(2, table.getCount());
        // The expected starts and ends are the stored offsets less the constructor's third
        // argument: 100, 140 and 200 become 0, 40 and 100.
        assertEquals(0, table.getEntry(0).getStart());
        assertEquals(40, table.getEntry(0).getEnd());
        assertArrayEquals("abc".getBytes(), table.getEntry(0).getData());
        assertEquals(40, table.getEntry(1).getStart());
        assertEquals(100, table.getEntry(1).getEnd());
        assertEquals(0, table.getEntry(1).getData().length);
    }

    @Test
    public void rejectsOutOfRangeInput() {
        byte[] bytes = block(2);
        // A start of 19 plus 512 is 531, one byte past the end of the array.
        assertThrows(IllegalArgumentException.class, () -> new EntryTable(bytes, 19, 0));
        assertThrows(IllegalArgumentException.class, () -> new EntryTable(block(-1), 8, 0));
        assertThrows(IllegalArgumentException.class, () -> new EntryTable(bytes, 8, 0).readEntryData(600));
        // The same array is reused after the earlier checks, so this change affects only the last
        // one.
        bytes[8 + 40] = (byte) 0xff;                  // a negative data length
        assertThrows(IllegalArgumentException.class, () -> new EntryTable(bytes, 8, 0));
    }
}

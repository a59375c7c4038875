/*
 * Static helpers that read a signed byte or a big-endian int from a byte array at a position, with
 * no bounds checks of their own.
 */
package app.util;

/** Reads values out of a byte array. Ints are stored big-endian (most significant byte first). */
public final class ByteReader {
    private ByteReader() {
    }

    /** The byte at pos as Java's signed value. */
    public static int readByte(byte[] b, int pos) {
        return b[pos];
    }

    /** The big-endian 4-byte int starting at pos. */
    public static int readInt(byte[] b, int pos) {
        // Masking each byte with 0xff stops sign extension; bytes 00 00 01 02 give 258.
        return (b[pos] & 0xff) << 24 | (b[pos + 1] & 0xff) << 16 | (b[pos + 2] & 0xff) << 8 | (b[pos + 3] & 0xff);
    }
}

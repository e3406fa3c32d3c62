/*
 * Walks a byte array with one cursor, pos, which every read advances. A message calls readTag
 * until it returns 0 and then reads or skips each field's value. A truncated or over-long varint
 * throws IllegalStateException.
 */
package com.iqiyi.wow;

import java.nio.charset.Charset;

/**
 * Reads protocol-buffer wire data (tags, varints, length-delimited strings) from a byte array.
 */
public class ProtoReader {

    private final byte[] data;
    private int pos;

    public ProtoReader(byte[] data) {
        this.data = data;
    }

    /** 0 at the end of the data */
    public int readTag() {
        // A tag varint that encodes 0 inside the data also returns 0, which ends a reading loop
        // just as the real end of the data does.
        return pos >= data.length ? 0 : (int) readVarint();
    }

    public int readUInt32() {
        return (int) readVarint();
    }

    public int readInt32() {
        return (int) readVarint();
    }

    public boolean readBool() {
        return readVarint() != 0;
    }

    public String readString() {
        int size = (int) readVarint();
        // If size runs past the end of the data, the String constructor throws
        // IndexOutOfBoundsException.
        String s = new String(data, pos, size, Charset.forName("UTF-8"));
        pos += size;
        return s;
    }

    /** wire types: 0 varint, 1 fixed64, 2 length-delimited, 3/4 group start/end, 5 fixed32 */
    public boolean skipField(int tag) {
        switch (tag & 7) {
            case 0: readVarint(); return true;
            case 1: pos += 8; return true;
            case 2: pos += (int) readVarint(); return true;
            case 5: pos += 4; return true;
            // Wire type 3 has no case here, so it reaches default and throws.
            case 4: return false;
            default: throw new IllegalStateException("unsupported wire type in tag " + tag);
        }
    }

    private long readVarint() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= data.length) throw new IllegalStateException("truncated message");
            byte b = data[pos++];
            // Each byte adds its low 7 bits at the next higher position. Example: bytes 0xAC 0x02
            // give 0x2C | 2<<7 = 44 + 256 = 300.
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) return result;
        }
        // This is reached after ten bytes that all have the continuation bit set, because shift
        // runs through 0, 7, ..., 63.
        throw new IllegalStateException("malformed varint");
    }
}

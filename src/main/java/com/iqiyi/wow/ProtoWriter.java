/*
 * Each write emits a tag, which is the field number shifted left by three with the wire type in
 * the low bits. It then emits the value as a base-128 varint, or for strings a length prefix
 * followed by the UTF-8 bytes. The compute methods measure the same encoding with varintSize, so a
 * message can report its size before writing.
 */
package com.iqiyi.wow;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Writes protocol-buffer wire data to a stream; the compute* methods give the sizes it writes.
 */
public class ProtoWriter {

    private final OutputStream out;

    public ProtoWriter(OutputStream out) {
        this.out = out;
    }

    public void writeUInt32(int field, int value) throws IOException {
        // Wire type 0 leaves the low bits clear. Example: field 2 gives tag 16.
        writeVarint(field << 3);
        // The mask keeps negatives at five bytes. Example: -1 becomes 0xffffffff, which needs 32
        // bits, so 5 varint bytes.
        writeVarint(value & 0xffffffffL);
    }

    public void writeInt32(int field, int value) throws IOException {
        writeVarint(field << 3);
        // No mask is applied here, unlike writeUInt32.
        writeVarint(value);
    }

    public void writeBool(int field, boolean value) throws IOException {
        writeVarint(field << 3);
        writeVarint(value ? 1 : 0);
    }

    public void writeString(int field, String value) throws IOException {
        byte[] bytes = value.getBytes(Charset.forName("UTF-8"));
        writeVarint(field << 3 | 2);
        writeVarint(bytes.length);
        out.write(bytes);
    }

    public static int computeUInt32Size(int field, int value) {
        return varintSize(field << 3) + varintSize(value & 0xffffffffL);
    }

    /** negative values take ten bytes, as they are written sign-extended */
    public static int computeInt32Size(int field, int value) {
        return varintSize(field << 3) + varintSize(value);
    }

    public static int computeBoolSize(int field, boolean value) {
        // A bool value of 0 or 1 always fits in one varint byte.
        return varintSize(field << 3) + 1;
    }

    /**
     * Counts the length prefix and the bytes but no tag, unlike the other compute methods.
     */
    public static int computeStringSizeNoTag(String value) {
        int length = value.getBytes(Charset.forName("UTF-8")).length;
        return varintSize(length) + length;
    }

    private void writeVarint(long value) throws IOException {
        // Each pass writes 7 low bits with the continuation bit set. Example: 300 writes 0xAC and
        // then 0x02.
        while ((value & ~0x7fL) != 0) {
            out.write((int) (value & 0x7f) | 0x80);
            // The unsigned shift lets a sign-extended negative reach zero, ending after ten bytes.
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7fL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}

/*
 * Reads a fixed number of bytes from a stream into an int in either byte order, throwing
 * IOException at end of stream.
 */
package com.iqiyi.wow;

import java.io.IOException;
import java.io.InputStream;

public class ByteReader {

    /**
     * For bytes 0x12 then 0x34, little-endian gives 0x3412 and big-endian gives 0x1234; callers
     * here read 2 or 4 bytes.
     */
    public static int readBytesAsInt(InputStream fis, int numBytes, boolean littleEndian) throws IOException {
        int value = 0;
        for (int i = 0; i < numBytes; i++) {
            int byteVal = fis.read();
            if (byteVal == -1) {
                throw new IOException("no more bytes");
            }
            if (littleEndian) {
                value |= (byteVal & 0xFF) << (8 * i);
            } else {
                value = (value << 8) | (byteVal & 0xFF);
            }
        }
        return value;
    }
}

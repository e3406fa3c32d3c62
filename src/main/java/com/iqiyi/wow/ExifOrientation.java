/*
 * Reads the orientation value from a stream positioned at a TIFF header and maps it to rotation
 * degrees. getOrientation reads the 8-byte header for byte order and the first IFD offset, skips
 * to that IFD, scans its 12-byte entries for tag 274, and reads that entry's type, count and
 * value. Each stage passes on how many of the imageSize bytes remain, and returns 0 when the data
 * runs short or does not match. getRotationDegrees maps the values 6, 8 and 3 to 90, 270 and 180,
 * and anything else to 0.
 */
package com.iqiyi.wow;

import com.facebook.common.logging.FLog;

import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation {
    private static final Class<?> TAG = ExifOrientation.class;

    ExifOrientation() {
    }

    public static int getRotationDegrees(int value) {
        int rotationDegrees;
        switch (value) {
            case 6:
                rotationDegrees = 90;
                break;
            case 8:
                rotationDegrees = 270;
                break;
            case 3:
                rotationDegrees = 180;
                break;
            default:
                rotationDegrees = 0;
        }

        return rotationDegrees;
    }

    public static int getOrientation(InputStream fis, int imageSize) throws IOException {
        int orientation = 0;

        TiffInfo tiffInfo = new TiffInfo();
        int bytesRead = readTiffHeader(fis, imageSize, tiffInfo);

        // The IFD offset counts from the start of the header, and the header's 8 bytes are already
        // consumed; an offset of 8 means the IFD starts right after the header, so nothing is
        // skipped.
        int ifdOffset = tiffInfo.ifdOffset - 8;
        if (bytesRead == 0 || ifdOffset > bytesRead) {
            return 0;
        }

        fis.skip(ifdOffset);
        bytesRead -= ifdOffset;

        // On a match, findTagOffset returns the bytes left after the tag id, which become
        // readIfdCount's budget; when there is no match it returns 0, which makes readIfdCount
        // return 0.
        int tagOffset = findTagOffset(fis, bytesRead, tiffInfo.littleEndian, 274);
        orientation = readIfdCount(fis, tagOffset, tiffInfo.littleEndian);
        return orientation;
    }

    /**
     * Returns the bytes remaining after the 8-byte header, or 0 if there are 8 bytes or fewer, the
     * magic word is not accepted, or the IFD offset is below 8 or past the data. For example,
     * numBytes 100 with offset 8 returns 92.
     */
    private static int readTiffHeader(InputStream fis, int numBytes, TiffInfo tiffInfo) throws IOException {
        int bytesRead = 0;
        if (numBytes <= 8) {
            return 0;
        }

        tiffInfo.tiffMagic = ByteReader.readBytesAsInt(fis, 4, false);
        bytesRead = 4;

        // Only two header words are accepted, and the second selects little-endian order for all
        // later reads.
        if (tiffInfo.tiffMagic == 0x4D4D002A || tiffInfo.tiffMagic == 0x49492A00) {
            tiffInfo.littleEndian = tiffInfo.tiffMagic == 0x49492A00;
        } else {
            FLog.e(TAG, "Invalid TIFF header");
            return 0;
        }

        tiffInfo.ifdOffset = ByteReader.readBytesAsInt(fis, 4, tiffInfo.littleEndian);
        bytesRead += 4;

        int ifdOffsetDelta = tiffInfo.ifdOffset - 8;
        if (tiffInfo.ifdOffset < 8 || ifdOffsetDelta > numBytes - bytesRead) {
            FLog.e(TAG, "Invalid offset");
            return 0;
        }

        return numBytes - bytesRead;
    }

    /**
     * Consumes the 10 bytes that follow a tag id: a type that must be 3, a count that must be 1,
     * the 2-byte value, and 2 padding bytes. This is why fewer than 10 available bytes returns 0.
     */
    private static int readIfdCount(InputStream fis, int bytesAvailable, boolean littleEndian)
            throws IOException {
        if (bytesAvailable < 10) {
            return 0;
        }

        int type = ByteReader.readBytesAsInt(fis, 2, littleEndian);
        if (type != 3) {
            return 0;
        }

        int count = ByteReader.readBytesAsInt(fis, 4, littleEndian);
        if (count != 1) {
            return 0;
        }

        int numOrientation = ByteReader.readBytesAsInt(fis, 2, littleEndian);
        ByteReader.readBytesAsInt(fis,2,littleEndian);
        return numOrientation;
    }

    /**
     * Needs 14 bytes: a 2-byte entry count plus at least one 12-byte entry. Each non-matching
     * entry costs its 2-byte tag plus 10 skipped bytes. With exactly 12 bytes left and a match, it
     * returns 10, which readIfdCount accepts.
     */
    private static int findTagOffset(InputStream fis, int bytesAvailable, boolean littleEndian, int tag) throws IOException {
        if (bytesAvailable < 14) {
            return 0;
        }

        int numIfdEntries = ByteReader.readBytesAsInt(fis, 2, littleEndian);
        bytesAvailable -= 2;

        while (numIfdEntries-- > 0 && bytesAvailable >= 12) {
            int tagIndex = ByteReader.readBytesAsInt(fis, 2, littleEndian);
            bytesAvailable -= 2;

            if (tagIndex == tag) {
                return bytesAvailable;
            }

            fis.skip(10);
            bytesAvailable -= 10;
        }

        return 0;
    }

    /**
     * Filled in by readTiffHeader: the byte order, the raw magic word, and the first IFD offset.
     */
    static class TiffInfo {
        boolean littleEndian;
        int tiffMagic;
        int ifdOffset;

        private TiffInfo() {
        }
    }
}

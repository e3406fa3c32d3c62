/*
 * Streams a heap dump once, from front to back. The header comes first, then top-level records,
 * and the heap dump records are walked sub-record by sub-record. String records and class-load
 * records fill the id-to-name maps. Those maps must be filled before the heap records that name
 * the classes, which the dump's own order provides. Instance and array records add to a per-name
 * ClassStat, while roots and class dumps are only skipped. Each instance of the parser serves one
 * parse call, and its state is not shared.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a heap dump in the HPROF format (as the VM writes it, with Android's extra heap records)
 * and sums, per class, the number of objects and their shallow size: instances by their class,
 * object arrays as "Element[]", primitive arrays as "int[]" and so on.
 */
public class HprofParser {

    /** Objects of one class: how many, and their shallow bytes. */
    public static class ClassStat {
        /**
         * count goes up by one for each object or array, and bytes adds the payload size read from
         * its record.
         */
        public final String name;
        public long count;
        public long bytes;

        ClassStat(String name) {
            this.name = name;
        }
    }

    /**
     * Both tables are indexed by the dump's basic-type code. Codes 0, 1 and 3 have no entry, and
     * code 2 is an object reference.
     */
    static final String[] PRIM_NAMES = {null, null, "Object", null, "boolean", "char", "float",
            "double", "byte", "short", "int", "long"};
    static final int[] PRIM_SIZES = {0, 0, 0, 0, 1, 2, 4, 8, 1, 2, 4, 8};

    /**
     * in is set by parse before readAll runs, and idSize is set from the header. Every id read
     * depends on idSize.
     */
    DataInputStream in;
    int idSize;
    /**
     * strings maps a string id to its text. classNames maps a class object id to its dotted name.
     */
    final Map<Long, String> strings = new HashMap<>();
    final Map<Long, String> classNames = new HashMap<>();
    final Map<String, ClassStat> stats = new HashMap<>();

    /** The statistics of the dump, by class name. */
    public static Map<String, ClassStat> parse(File hprof) throws IOException {
        HprofParser parser = new HprofParser();
        // try-with-resources closes the file even when readAll throws. The partly filled stats are
        // then lost, because the exception propagates.
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(hprof)))) {
            parser.in = in;
            parser.readAll();
        }
        return parser.stats;
    }

    void readAll() throws IOException {
        int c;
        StringBuilder format = new StringBuilder();
        // Reads the header text up to its zero terminator. A -1 here means the file ended inside
        // the header.
        while ((c = in.read()) > 0) {
            format.append((char) c);
        }
        if (c < 0 || !format.toString().startsWith("JAVA PROFILE")) {
            throw new IOException("not an hprof file");
        }
        idSize = in.readInt();
        if (idSize != 4 && idSize != 8) {
            throw new IOException("bad id size " + idSize);
        }
        // Skips the header's 8-byte timestamp.
        in.readLong();
        while (true) {
            int tag = in.read();
            if (tag < 0) {
                break;
            }
            // Each record is a tag byte, a 4-byte time that is skipped, and a 4-byte length. The
            // length is masked so it reads as unsigned.
            in.readInt();
            long length = in.readInt() & 0xffffffffL;
            switch (tag) {
                case 0x01: {
                    long id = readId();
                    // The string's bytes are whatever the record holds after its id. For example,
                    // a length of 12 with 4-byte ids gives 8 bytes of text.
                    byte[] utf8 = new byte[(int) (length - idSize)];
                    in.readFully(utf8);
                    strings.put(id, new String(utf8, "UTF-8"));
                    break;
                }
                case 0x02: {
                    in.readInt();
                    long classId = readId();
                    in.readInt();
                    // A name id with no string yet stores the class as "?".
                    String name = strings.get(readId());
                    classNames.put(classId, name == null ? "?" : name.replace('/', '.'));
                    break;
                }
                case 0x0C:
                case 0x1C:
                    readHeap(length);
                    break;
                default:
                    skip(length);
            }
        }
    }

    void readHeap(long length) throws IOException {
        // Reads sub-records until the bytes they report reach the record's length. The 1 added on
        // each pass is the tag byte.
        long end = length;
        long read = 0;
        while (read < end) {
            int sub = in.readUnsignedByte();
            read += 1 + readSubRecord(sub);
        }
    }

    /** Reads one heap sub-record after its tag; returns the bytes it took. */
    long readSubRecord(int sub) throws IOException {
        switch (sub) {
            // These cases are root entries and are skipped by their fixed sizes, because they add
            // no objects.
            case 0xFF: case 0x05: case 0x07: case 0x89: case 0x8A: case 0x8B: case 0x8C: case 0x8D: case 0x90:
                return skip(idSize);
            case 0x01:
                return skip(2L * idSize);
            case 0x02: case 0x03: case 0x08: case 0x8E:
                return skip(idSize + 8);
            case 0x04: case 0x06: case 0xFE:
                return skip(idSize + 4);
            case 0x20:
                return readClassDump();
            case 0x21: {
                readId();
                in.readInt();
                long classId = readId();
                long size = in.readInt() & 0xffffffffL;
                skip(size);
                add(className(classId), size);
                // The object id, the 4-byte serial, the class id and the 4-byte length come before
                // the fields. With 4-byte ids and 12 field bytes this returns 8 + 8 + 12 = 28.
                return 2L * idSize + 8 + size;
            }
            case 0x22: {
                readId();
                in.readInt();
                long n = in.readInt() & 0xffffffffL;
                long elemClass = readId();
                skip(n * idSize);
                // The size counted is only the array's references. The name is the name of the id
                // that follows the count, plus "[]".
                add(className(elemClass) + "[]", n * idSize);
                return 2L * idSize + 8 + n * idSize;
            }
            case 0x23: case 0xC3: {
                readId();
                in.readInt();
                long n = in.readInt() & 0xffffffffL;
                int type = in.readUnsignedByte();
                long size = n * primSize(type);
                // For 0xC3 only the header is read and counted, yet its computed size still goes
                // to the stats.
                if (sub == 0x23) {
                    skip(size);
                }
                add(PRIM_NAMES[type] + "[]", size);
                // The header is the id, the serial, the count and the type, so idSize + 4 + 4 + 1.
                // With 4-byte ids, ten ints give 4 + 9 + 40 = 53.
                return idSize + 9 + (sub == 0x23 ? size : 0);
            }
            default:
                throw new IOException("unknown heap record " + Integer.toHexString(sub));
        }
    }

    long readClassDump() throws IOException {
        // The fixed part is seven ids plus the 4-byte serial and the 4-byte instance size.
        // Constants, statics and field descriptors follow, and each is sized by its type byte.
        long read = skip(7L * idSize + 8);
        int constants = in.readUnsignedShort();
        read += 2;
        for (int i = 0; i < constants; i++) {
            in.readUnsignedShort();
            read += 2 + 1 + skip(valueSize(in.readUnsignedByte()));
        }
        int statics = in.readUnsignedShort();
        read += 2;
        for (int i = 0; i < statics; i++) {
            readId();
            read += idSize + 1 + skip(valueSize(in.readUnsignedByte()));
        }
        int fields = in.readUnsignedShort();
        read += 2 + skip(fields * (idSize + 1L));
        return read;
    }

    int primSize(int type) throws IOException {
        // Codes below 4 and at 12 or above throw, so a malformed type stops the parse rather than
        // misaligning it.
        if (type < 4 || type >= PRIM_SIZES.length) {
            throw new IOException("bad basic type " + type);
        }
        return PRIM_SIZES[type];
    }

    int valueSize(int type) throws IOException {
        // Type 2 is a reference and takes idSize. Any other type takes its table size, so type 10
        // gives 4.
        return type == 2 ? idSize : primSize(type);
    }

    String className(long classId) {
        String name = classNames.get(classId);
        // Objects whose class id has no name all merge under "?".
        return name == null ? "?" : name;
    }

    void add(String name, long bytes) {
        ClassStat stat = stats.get(name);
        if (stat == null) {
            stat = new ClassStat(name);
            stats.put(name, stat);
        }
        stat.count++;
        stat.bytes += bytes;
    }

    long readId() throws IOException {
        // 4-byte ids are read unsigned so that the same id always gives the same map key.
        return idSize == 4 ? in.readInt() & 0xffffffffL : in.readLong();
    }

    long skip(long n) throws IOException {
        long left = n;
        while (left > 0) {
            // skipBytes may skip fewer bytes than asked, so the loop repeats. A return of zero
            // means the stream ended, and it throws EOFException.
            int skipped = in.skipBytes((int) Math.min(left, Integer.MAX_VALUE));
            if (skipped <= 0) {
                throw new EOFException();
            }
            left -= skipped;
        }
        // Returns the count it was asked to skip, so callers can add it straight into their byte
        // totals.
        return n;
    }
}

/*
 * Defines a protobuf-style message with four optional scalar fields and a repeated string field,
 * and its own serialization, size computation and parsing on top of the ProtoMessage base. Each
 * scalar setter records a presence flag along with the value. writeTo, getSerializedSize and
 * readFrom all depend on those flags and on the same field numbers, so all three must change
 * together when a field is added or renumbered. getSerializedSize caches the size in memoizedSize,
 * and getCachedSize hands it out. Parsing reads tags from a ProtoReader until a zero tag or an
 * unhandled unknown field ends it.
 */
package com.xiaomi.push.protobuf;

import com.iqiyi.wow.ProtoMessage;
import com.iqiyi.wow.ProtoReader;
import com.iqiyi.wow.ProtoWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PushProtos {

    public static final class PushMessage2 extends ProtoMessage {
        /**
         * Presence flags decide what is serialized. Setting a value equal to its default, such as
         * code 0, still writes it, while a field that was never set is left out.
         */
        private boolean hasCode;
        private int code = 0;
        private boolean hasEnabled;
        private boolean enabled = false;
        private boolean hasLevel;
        private int level = 0;
        private boolean hasFlagged;
        private boolean flagged = false;
        /**
         * Starts as the shared immutable empty list, and addValues swaps in an ArrayList on the
         * first add, because adding to Collections.emptyList() throws
         * UnsupportedOperationException.
         */
        private List<String> values = Collections.emptyList();
        /**
         * -1 means the size has not been computed yet; only getSerializedSize writes this field,
         * and the setters leave it alone.
         */
        private int memoizedSize = -1;

        public PushMessage2() {
        }

        public int getCode() {
            return code;
        }

        public boolean hasCodeField() {
            return hasCode;
        }

        public PushMessage2 setCode(int code) {
            hasCode = true;
            this.code = code;
            return this;
        }

        public boolean getEnabled() {
            return enabled;
        }

        public boolean hasEnabledField() {
            return hasEnabled;
        }

        public PushMessage2 setEnabled(boolean enabled) {
            hasEnabled = true;
            this.enabled = enabled;
            return this;
        }

        public int getLevel() {
            return level;
        }

        public boolean hasLevelField() {
            return hasLevel;
        }

        public PushMessage2 setLevel(int level) {
            hasLevel = true;
            this.level = level;
            return this;
        }

        public boolean getFlagged() {
            return flagged;
        }

        public boolean hasFlaggedField() {
            return hasFlagged;
        }

        public PushMessage2 setFlagged(boolean flagged) {
            hasFlagged = true;
            this.flagged = flagged;
            return this;
        }

        public List<String> getValuesList() {
            return values;
        }

        public int getValuesCount() {
            return values.size();
        }

        public PushMessage2 addValues(String s) {
            // Null strings are rejected up front, so the list never holds a null element for
            // serialization to meet.
            if (s == null)
                throw new NullPointerException();
            if (values.isEmpty())
                values = new ArrayList<String>();
            values.add(s);
            return this;
        }

        @Override
        public void writeTo(ProtoWriter output) throws IOException {
            // Fields are written in ascending field-number order, 1 to 5, the same order in which
            // getSerializedSize adds up their sizes.
            if (hasCodeField()) {
                output.writeUInt32(1, getCode());
            }
            if (hasEnabledField()) {
                output.writeBool(2, getEnabled());
            }
            if (hasLevelField()) {
                output.writeInt32(3, getLevel());
            }
            if (hasFlaggedField()) {
                output.writeBool(4, getFlagged());
            }
            // Each string is written as its own field-5 entry, so three strings give three
            // separately tagged records rather than one packed block.
            for (String e : getValuesList()) {
                output.writeString(5, e);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            if (hasCodeField()) {
                size += ProtoWriter.computeUInt32Size(1, getCode());
            }
            if (hasEnabledField()) {
                size += ProtoWriter.computeBoolSize(2, getEnabled());
            }
            if (hasLevelField()) {
                size += ProtoWriter.computeInt32Size(3, getLevel());
            }
            if (hasFlaggedField()) {
                size += ProtoWriter.computeBoolSize(4, getFlagged());
            }
            {
                int dataSize = 0;
                for (String e : getValuesList()) {
                    // Only the payload of each string (length prefix plus bytes) is counted here;
                    // the tags are added below.
                    dataSize += ProtoWriter.computeStringSizeNoTag(e);
                }
                size += dataSize;
                // Adds one byte per element for the field-5 tag, whose value (42 in readFrom) fits
                // in a single varint byte; two strings add 2.
                size += 1 * getValuesList().size();
            }
            // Every call recomputes the size and refreshes the cache, so calling this after
            // further setters brings getCachedSize up to date.
            memoizedSize = size;
            return size;
        }

        @Override
        public int getCachedSize() {
            // Computes the size lazily on first use; after that the stored value is returned
            // without recomputing.
            if (memoizedSize < 0) {
                getSerializedSize();
            }
            return memoizedSize;
        }

        @Override
        public ProtoMessage mergeFrom(ProtoReader input) {
            // Merging adds to the current state: scalar fields that are read overwrite existing
            // values, and strings append to values.
            return readFrom(input);
        }

        public PushMessage2 readFrom(ProtoReader input) {
            while (true) {
                // Each case value pairs with a field number used in writeTo: 8 for field 1, 16 for
                // 2, 24 for 3, 32 for 4 and 42 for 5. In protobuf encoding the tag is the field
                // number times eight plus the wire type: 0 for varints, 2 for length-delimited
                // strings.
                int tag = input.readTag();
                switch (tag) {
                    // A zero tag ends the message, and the object is returned with whatever fields
                    // have been read so far.
                    case 0:
                        return this;
                    default: {
                        // Unrecognised tags go to the base class; if it returns false, parsing
                        // stops and the partly filled message is returned.
                        if (!parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 8: {
                        // If a scalar tag appears more than once, the later value overwrites the
                        // earlier one, while repeated field-5 tags each append.
                        setCode(input.readUInt32());
                        break;
                    }
                    case 16: {
                        setEnabled(input.readBool());
                        break;
                    }
                    case 24: {
                        setLevel(input.readInt32());
                        break;
                    }
                    case 32: {
                        setFlagged(input.readBool());
                        break;
                    }
                    case 42: {
                        addValues(input.readString());
                        break;
                    }
                }
            }
        }

        public static PushMessage2 parseFrom(byte[] data) {
            // Relies on the base class's byte-array mergeFrom and casts its result back to
            // PushMessage2.
            return (PushMessage2) new PushMessage2().mergeFrom(data);
        }

        public static PushMessage2 parseFrom(ProtoReader input) {
            return new PushMessage2().readFrom(input);
        }
    }
}

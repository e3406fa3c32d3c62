package com.iqiyi.wow;

import java.io.IOException;

/**
 * Base of the small protocol-buffer messages: each writes its fields to a ProtoWriter, knows its
 * size, and reads itself from a ProtoReader.
 */
public abstract class ProtoMessage {

    public abstract void writeTo(ProtoWriter output) throws IOException;

    public abstract int getSerializedSize();

    public int getCachedSize() {
        return getSerializedSize();
    }

    public abstract ProtoMessage mergeFrom(ProtoReader input);

    public ProtoMessage mergeFrom(byte[] data) {
        return mergeFrom(new ProtoReader(data));
    }

    /** skips a field this message doesn't know; false when the tag ends a group */
    protected boolean parseUnknownField(ProtoReader input, int tag) {
        return input.skipField(tag);
    }
}

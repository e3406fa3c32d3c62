package org.velreren.basecore.widget.ptr.internal;

/**
 * How far a pull-to-refresh view's content is pulled from its start position, in pixels.
 */
public class PtrIndicator {

    int offset;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isInStartPosition() {
        return offset == 0;
    }
}

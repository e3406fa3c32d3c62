/*
 * A delegate owns a contiguous block of adapter positions, starting at offset and getCount() long,
 * and supplies view types and holders for that block. MultiTypeAdapter assigns the offset.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

public abstract class ItemDelegate<T> {
    protected Context context;
    protected int offset;

    public ItemDelegate(@NonNull Context context) {
        this.context = context;
    }

    public abstract int getCount();

    public abstract int getItemViewType(T data, int position);

    public abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * The range is half-open: offset 3 with count 5 covers positions 3 to 7.
     */
    public boolean isForPosition(int position) {
        return position >= offset && position < offset + getCount();
    }
}

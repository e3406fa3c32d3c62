package com.iqiyi.wow;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the holders of a list: each item type maps to a layout (set up in initItemTypes), and
 * createViewHolder inflates it and wraps it in the holder of that type.
 */
public abstract class BaseRecyclerAdapter<T> {
    /** Layout resource by item type. */
    protected Map<Integer, Integer> layoutIds = new HashMap<>();
    /** Taken from the first parent's context. */
    protected LayoutInflater inflater;

    /** Returns null for an item type with no layout. */
    public abstract T createViewHolder(ViewGroup parent, int itemType);

    public abstract void initItemTypes();
}

package com.iqiyi.creation.adapter;

import android.view.View;

import java.util.List;

/**
 * The items of an AutoFlowLayout: one view for each entry of the list.
 */
public abstract class ListBaseAdapter {
    final List<?> list;

    public ListBaseAdapter(List<?> list) {
        this.list = list;
    }

    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public abstract View getView(int index);
}

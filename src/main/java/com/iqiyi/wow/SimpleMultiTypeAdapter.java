/*
 * A raw-typed MultiTypeAdapter whose binding also binds each holder straight from the data list
 * after the base class's guarded bind.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public class SimpleMultiTypeAdapter extends MultiTypeAdapter {
    String tag = SimpleMultiTypeAdapter.class.getSimpleName();

    public SimpleMultiTypeAdapter(Context context, List data, List delegates) {
        super(context, data, delegates);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        super.bindHolder(holder, position);
        // Unlike getItem, data.get throws when data is null or the position is out of range.
        holder.bind(data.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }
}

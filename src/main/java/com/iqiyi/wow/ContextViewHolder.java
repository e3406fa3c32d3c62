/*
 * Keeps the item's Context behind a WeakReference, so the holder does not keep that Context from
 * being garbage-collected.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.ref.WeakReference;

public class ContextViewHolder extends RecyclerView.ViewHolder {

    WeakReference<Context> contextRef;


    public ContextViewHolder(View itemView, Context context) {
        super(itemView);
        contextRef = new WeakReference<>(context);
    }
}

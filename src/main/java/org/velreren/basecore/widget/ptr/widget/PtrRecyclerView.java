/*
 * A RecyclerView subclass with only a Context constructor, so layouts can't inflate it from XML.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView inside a PtrSimpleRecyclerView.
 */
public class PtrRecyclerView extends RecyclerView {
    public PtrRecyclerView(Context context) {
        super(context);
    }
}

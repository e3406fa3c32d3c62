/*
 * A ListView subclass with just the Context constructor, so it can't be inflated from XML.
 */
package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * The ListView inside a PtrSimpleListView.
 */
public class PtrListView extends ListView {
    public PtrListView(Context context) {
        super(context);
    }
}

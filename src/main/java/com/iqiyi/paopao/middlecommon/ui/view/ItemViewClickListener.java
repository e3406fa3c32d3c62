/*
 * Forwards a click on one child of LinearLayoutForListView to the parent's item listener, passing
 * the position fixed when the child was created.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {
    LinearLayoutForListView parent;
    int position;
    ItemViewClickListener (LinearLayoutForListView parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        handleClick(this, view);
    }

    static void handleClick(ItemViewClickListener listener, View view) {
        // The listener is read at click time, so one set after setAdapter still receives clicks.
        if(listener.parent.itemClickListener != null) {
            listener.parent.itemClickListener.onItemClick(listener.position);
        }
    }
}

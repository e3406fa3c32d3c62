/*
 * Lays out every adapter item as a child of a LinearLayout, without view recycling, and routes
 * child clicks by position to an optional item listener.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout {
    OnItemClickListener itemClickListener;


    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilds all children on each call, creating views with no convertView and no parent; later
     * adapter changes show only when this runs again. With three items, children 0, 1 and 2 get
     * listeners carrying positions 0, 1 and 2.
     */
    public void setAdapter(BaseAdapter adapter) {
        int count = adapter.getCount();
        removeAllViews();
        for(int i=0; i<count; i++) {
            View v = adapter.getView(i, null, null);
            v.setOnClickListener(new ItemViewClickListener(this, i));
            addView(v, i);
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        // Passing null stops clicks being reported, while the per-item listeners stay attached.
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

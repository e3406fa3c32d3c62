package com.iqiyi.paopao.middlecommon.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The community's recycler view, the list that PtrVideoRecyclerView watches for its end. */
public class PPFamiliarRecyclerView extends RecyclerView {

    public PPFamiliarRecyclerView(Context context) {
        super(context);
    }

    public PPFamiliarRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

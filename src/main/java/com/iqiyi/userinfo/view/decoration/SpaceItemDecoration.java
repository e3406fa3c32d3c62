package com.iqiyi.userinfo.view.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The gap around each cell of the user page's video grid (1 dp on each side). */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}

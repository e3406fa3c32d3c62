/*
 * Gives staggered-grid items spacing/2 on the left and right, so two neighbouring columns are a
 * full spacing apart, plus a full spacing below; the first headerCount positions also get a 10dp
 * top offset. For example, spacing 20 gives each side 10 and a bottom of 20.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class HeaderSpacingDecoration extends RecyclerView.ItemDecoration{
    Context context;
    private int headerCount;
    private int spacing;

    public HeaderSpacingDecoration(Context context,int headerCount, int spacing) {
        this.context = context;
        this.headerCount = headerCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();

        outRect.left = spacing/2;
        outRect.right = spacing/2;
        outRect.bottom = spacing;
        // Items before headerCount get an extra top offset
        if(position < headerCount && context != null) {
            outRect.top = (int)context.getResources().getDimension(R.dimen.dp_10);
        }
    }
}

/*
 * Leaves a gap under each row of the list and fills it with the divider drawable. The gap is the
 * divider's intrinsic height, or 1 pixel when it has none, and eight times that under the last hot
 * region. getItemOffsets and onDraw both use heightAfter, so the space and the drawing match.
 */
package com.iqiyi.ui.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;

/**
 * Lines between the rows of the area code list; a thicker one closes the hot regions off from the
 * full list below them.
 */
public class AreaCodeItemDecoration extends RecyclerView.ItemDecoration {
    private final List<Region> regions;
    private final List<Region> hotRegions;
    private final Drawable divider;

    public AreaCodeItemDecoration(Context context, List<Region> regions, List<Region> hotRegions, int dividerRes) {
        this.regions = regions;
        this.hotRegions = hotRegions;
        this.divider = ContextCompat.getDrawable(context, dividerRes);
    }

    private int heightAfter(int position) {
        int height = divider.getIntrinsicHeight() > 0 ? divider.getIntrinsicHeight() : 1;
        // The last hot region is found by identity (==), so regions must hold the same objects as
        // hotRegions. A position of -1 (a view being removed) or the last row gets the plain
        // height, so no thick line closes the list. For example, with a 2-pixel divider the row of
        // the last hot region gets 16 pixels.
        boolean lastHot = !hotRegions.isEmpty() && position >= 0 && position < regions.size() - 1
                && regions.get(position) == hotRegions.get(hotRegions.size() - 1);
        return lastHot ? height * 8 : height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, heightAfter(parent.getChildAdapterPosition(view)));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + heightAfter(parent.getChildAdapterPosition(child)));
            divider.draw(canvas);
        }
    }
}

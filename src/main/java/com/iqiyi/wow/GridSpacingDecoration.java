/*
 * Gives every item in a grid RecyclerView the same offset on all four sides, with sizes read from
 * a JSON config. The constructor reads a horizontal and a vertical spacing. For each it prefers
 * the axis-specific key over the shared "spacing" key, and it falls back to 0. It also reads a
 * column count that defaults to 2. getItemOffsets then writes the two spacings into each item's
 * rect.
 */
package com.iqiyi.wow;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.libraries.utils.SizeUtils;

public class GridSpacingDecoration extends SpacingDecoration {
    int rowNum;

    public GridSpacingDecoration(JSONObject config) {
        super(config);

        if (config == null) {
            horizontalSpacing = 0;
        } else {
            try {
                if (config.containsKey("gridHspacing")) {
                    // Integer division runs before the conversion: a value of 10 gives 10/2=5,
                    // then 5/2=2, so dp2px(2) is used. Any value from 0 to 3 ends up as 0, and any
                    // read error also leaves the spacing at 0.
                    horizontalSpacing = SizeUtils.dp2px(config.getIntValue("gridHspacing") / 2 / 2);
                } else if (config.containsKey("spacing")) {
                    horizontalSpacing = SizeUtils.dp2px(config.getIntValue("spacing") / 2 / 2);
                } else {
                    horizontalSpacing = 0;
                }
            } catch (Exception e) {
                horizontalSpacing = 0;
            }
        }

        if (config == null) {
            verticalSpacing = 0;
        } else {
            try {
                if (config.containsKey("gridVspacing")) {
                    verticalSpacing = SizeUtils.dp2px(config.getIntValue("gridVspacing") / 2 / 2);
                } else if (config.containsKey("spacing")) {
                    verticalSpacing = SizeUtils.dp2px(config.getIntValue("spacing") / 2 / 2);
                } else {
                    verticalSpacing = 0;
                }
            } catch (Exception e) {
                verticalSpacing = 0;
            }
        }

        // With a null config this call throws and the error is swallowed, so rowNum stays 0 and
        // becomes 2 below. A missing key also reads as 0 through getIntValue.
        try{
            rowNum = config.getIntValue("grid_rowNum");
        }catch(Exception e){}

         if(rowNum == 0)  {
             rowNum = 2;
         }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getAdapter() == null) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);
        int spanCount = rowNum;
        // The cast requires GridLayoutManager layout params on the item view; with any other
        // layout manager it throws ClassCastException.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();

        int totalCount = parent.getAdapter().getItemCount();
        int rowCount = (int) Math.ceil(totalCount / spanCount);

        // Each neighbour adds its own offset, so the gap between two items is twice
        // horizontalSpacing (or verticalSpacing), while the outer edges get it once.
        outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
    }
}

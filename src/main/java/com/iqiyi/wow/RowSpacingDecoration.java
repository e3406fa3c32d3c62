package com.iqiyi.wow;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.libraries.utils.SizeUtils;

/**
 * Spacing after each child block but the last in the row, from the "spacing" key of the block's
 * flexBox, halved twice before the dp conversion as in GridSpacingDecoration.
 */
public class RowSpacingDecoration extends SpacingDecoration {

    public RowSpacingDecoration(JSONObject config) {
        super(config);
        if (config != null) {
            try {
                if (config.containsKey("spacing")) {
                    horizontalSpacing = SizeUtils.dp2px(config.getIntValue("spacing") / 2 / 2);
                }
            } catch (Exception e) {
                horizontalSpacing = 0;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() != null && position >= 0 && position < parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, horizontalSpacing, 0);
        }
    }
}

/*
 * Base item decoration that keeps its JSON config and two spacings, left at 0 here, for subclasses
 * to set and for other code to read through getters.
 */
package com.iqiyi.wow;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public JSONObject config;

    public SpacingDecoration(JSONObject config) {
        this.config = config;
    }

    int verticalSpacing;
    int horizontalSpacing;

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }
}

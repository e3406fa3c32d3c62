package com.iqiyi.wow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A view inflated from a layout that lies over a page's content and shows one of several states
 * (loading, an error, empty). Subclasses look up their views in bindViews and draw each state
 * in setState.
 */
public class BaseOverlay {

    protected final Context context;
    public View rootView;
    protected int state;

    public BaseOverlay(Context context, int layoutId) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        bindViews();
    }

    protected void bindViews() {
    }

    public void setState(int state) {
        this.state = state;
    }
}

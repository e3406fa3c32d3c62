/*
 * Keeps one lazily built PlayerErrorView and moves it into whichever ViewGroup the caller passes,
 * sized to fill it. showItem and showData attach the view and then hand it a network event or a
 * model. removeBarrageView detaches it but keeps the instance for reuse. A listener set here is
 * stored and applied whether the view exists now or is built later.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.view.ViewGroup;

public class BarrageViewController {
    PlayerErrorView barrageView;
    FeedPlayerListener itemListener;

    Context context;

    public BarrageViewController(Context context) {
        this.context = context;
    }

    /**
     * Builds the view at most once and needs a non-null context; a listener stored earlier is
     * applied to the new view.
     */
    void ensureBarrageView() {
        if (barrageView != null) {
            return;
        }
        if (context == null) {
            return;
        }
        barrageView = new PlayerErrorView(context);
        if (itemListener != null) {
          barrageView.setItemListener(itemListener);
        }
    }

    /**
     * Nothing happens if the view is already in this group. If it sits in another ViewGroup, it is
     * removed there first, because addView throws for a view that already has a parent.
     */
    void attachToGroup(ViewGroup group) {
        if (barrageView == null) {
            ensureBarrageView();
        } else if (barrageView.getParent() == group) {
            return;
        } else if (barrageView.getParent() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) barrageView.getParent();
            vg.removeView(barrageView);
        }

        group.addView(barrageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showItem(NetworkEvent event, ViewGroup parent) {
        attachToGroup(parent);
        barrageView.onNetworkChangeEvent(event);
    }

    public void setItemListener(FeedPlayerListener feedPlayerListener) {
        itemListener = feedPlayerListener;
        if (barrageView != null) {
            barrageView.setItemListener(itemListener);
        }
    }

    public void showData(Object model, ViewGroup parent) {
        attachToGroup(parent);
        barrageView.showError(model);
    }

    /**
     * Only detaches the view; the instance is kept, so the next attach reuses it with its
     * listener.
     */
    public void removeBarrageView() {
        if (barrageView == null) {
            return;
        }
        if (barrageView.getParent() == null) {
            return;
        }
        if (barrageView.getParent() instanceof  ViewGroup){
            ((ViewGroup) barrageView.getParent()).removeView(barrageView);
        }
    }
}

/*
 * A click listener for a rank row's name text: it sends a click pingback tagged icon_name and
 * opens the user info page for the uid read when the listener was built. onClick builds a
 * JoinPoint from the static part set up in the static initializer and passes a task to
 * ViewClickAspect.aroundDebouncedOnClick. handleClick does the tracking and navigation, and its
 * finally block reports the join point to ViewClickAspect.onClick.
 */
package com.iqiyi.wow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankNameClickListener implements View.OnClickListener {

    /**
     * Filled once when the class loads, before any constructor runs, and shared by every instance.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    final RecyclerView.ViewHolder holder;
    final long uid;

    static {
        initJoinPoint();
    }
    /**
     * The uid of the hero at position is captured at bind time; handleClick opens that uid even if
     * the list changed since.
     */
    RankNameClickListener(HeroRankListAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.holder = holder;
        // The position must hold a non-null entry with non-null vipInfo, which onBindViewHolder
        // has checked by the time it builds this listener.
        this.uid = adapter.items.get(position).vipInfo.uid;
    }

    static final void handleClick(RankNameClickListener _this, View v, JoinPoint jp) {
        try {
            View view = _this.holder.itemView;
            PingbackParamsBuilder.getInstance();
            Map<String, String> pbParams = ViewTrackUtils.buildTrackParamMerged(view, PingbackParamsBuilder.getInstance()).build();
            // Uses the same icon_name block and rseat as the avatar listener, so name clicks and
            // avatar clicks are reported the same way.
            new ClickPbParam(_this.holder.itemView).setParams(pbParams).setBlock("icon_name").setRseat("icon_name").send();

            PageRouter.userInfoPage(String.valueOf(_this.uid), 1, "", "", "")
                    .navigation();
        } finally {
            // Kept in finally, so the aspect is notified even if the pingback or the navigation
            // throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("HeroRankListLastWeekAdapter.java", RankNameClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.HeroRankListLastWeekAdapter$3", "android.view.View", "v", "", "void"), 130);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPointStaticPart, this, this, v);

        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = new Object[] { this, v, jp };
        // args is ordered as handleClick expects: the listener, the clicked view, then the join
        // point.
        aspect.aroundDebouncedOnClick(new RankNameClickTask(args).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Handles taps on a row's view-video text. The constructor keeps the row holder and the hero's
 * uid. onClick passes a click task with this listener, the view and a join point to
 * ViewClickAspect's debounced around-advice. onClickAdvice then sends a view_video click pingback,
 * routes to the user info page for that uid and reports the join point back to the aspect in
 * finally.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.Map;

class VideoClickListener implements View.OnClickListener {

    /**
     * Static descriptor set once when the class loads and reused for every click's join point.
     */
    private static JoinPoint.StaticPart clickPointcut;

    final RecyclerView.ViewHolder holder;
    final long uid;

    static {
        initPointcut();
    }

    VideoClickListener(HeroRankListAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
        this.holder = holder;
        // Reads vipInfo.uid eagerly, so construction fails on a null row or a null vipInfo.
        this.uid = adapter.heroList.get(position).vipInfo.uid;
    }

    private static void initPointcut() {
        Factory factory = new Factory("HeroRankListThisWeekAdapter.java", VideoClickListener.class);
        clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.HeroRankListThisWeekAdapter$2", "android.view.View", "v", "", "void"), 120);
    }

    // Click body, run by the click aspect through its closure
    static final void onClickAdvice(VideoClickListener client, View v, JoinPoint jp) {
        try {
            PingbackParamsBuilder.getInstance();
            Map<String, String> params = ViewTrackUtils.buildTrackParamMerged(
                    client.holder.itemView, PingbackParamsBuilder.getInstance())
                    .build();
            new ClickPbParam(client.holder.itemView)
                    .setParams(params)
                    .setBlock("view_video")
                    .setRseat("view_video")
                    .send();
            // Opens the user page for the vipInfo.uid captured at bind time. This listener is
            // attached only to rows that had vipInfo then.
            PageRouter.userInfoPage(String.valueOf(client.uid), 1, "", "", "").navigation();
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click gets its own join point, with this listener as both this and target and the
        // view as its argument.
        JoinPoint jp = Factory.makeJP(clickPointcut, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new DssTwoClickTask(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }
}

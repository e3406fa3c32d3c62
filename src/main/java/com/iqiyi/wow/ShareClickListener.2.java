package com.iqiyi.wow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.Map;

/**
 * Share-button handler for one hero row. The click passes through ViewClickAspect's debounced path
 * before the body runs.
 */
class ShareClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer, before any click can make a JoinPoint from it.
     */
    private static JoinPoint.StaticPart clickPointcut;

    final HeroRankListAdapter2 adapter;
    final RecyclerView.ViewHolder holder;
    final int position;

    static {
        initPointcut();
    }

    ShareClickListener(HeroRankListAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    private static void initPointcut() {
        JoinPointFactory factory = new JoinPointFactory("HeroRankListThisWeekAdapter.java", ShareClickListener.class);
        clickPointcut = factory.makeStaticPart("method-execution", factory.makeMethodSignature("1", "onClick", "com.iqiyi.wow.ui.circle.HeroRankListThisWeekAdapter$1", "android.view.View", "v", "", "void"), 111);
    }

    // Click body, run by the click aspect through its closure
    static final void onClickAdvice(ShareClickListener client, View v, JoinPoint jp) {
        // The aspect's onClick runs in finally, so it is notified even when the pingback or the
        // share throws.
        try {
            PingbackParamsBuilder.getInstance();
            Map<String, String> params = ViewTrackUtils.buildTrackParamMerged(
                    client.holder.itemView, PingbackParamsBuilder.getInstance())
                    .build();
            new ClickPbParam(client.holder.itemView)
                    .setParams(params)
                    .setBlock("share_pick")
                    .setRseat("share_pick")
                    .send();
            // Indexes whatever heroList holds at click time, using the position captured at bind
            // time.
            client.adapter.share(client.adapter.heroList.get(client.position).shareData);
        } finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = JoinPointFactory.makeJoinPoint(clickPointcut, this, this, v);
        // The body runs only if the aspect lets the click through. The task carries this listener,
        // the view and the join point, in that order.
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new DssOneClickTask(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }
}

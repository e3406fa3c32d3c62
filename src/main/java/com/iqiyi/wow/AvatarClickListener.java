/*
 * Handles taps on a ranking row's avatar. Each instance captures the row's holder and the hero's
 * uid when the row is bound. onClick packs this listener, the view and a fresh join point into a
 * click task for ViewClickAspect's debounced around-advice. When that task runs, onClickAdvice
 * sends an icon_name click pingback and opens the captured user's page.
 */
package com.iqiyi.wow;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AvatarClickListener implements View.OnClickListener {

    /**
     * Static join-point descriptor, set once by the static initializer and reused by every
     * onClick.
     */
    private static JoinPoint.StaticPart clickPointcut;

    final RecyclerView.ViewHolder holder;
    final long uid;

    static {
        initPointcut();
    }

    AvatarClickListener(HeroRankListAdapter2 adapter, RecyclerView.ViewHolder holder, int position) {
        this.holder = holder;
        // Dereferences vipInfo at once, so this throws for a null row or a null vipInfo;
        // onBindViewHolder checks both before it builds listeners.
        this.uid = adapter.heroList.get(position).vipInfo.uid;
    }

    private static void initPointcut() {
        Factory factory = new Factory("HeroRankListThisWeekAdapter.java", AvatarClickListener.class);
        clickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.circle.HeroRankListThisWeekAdapter$3", "android.view.View", "v", "", "void"), 128);
    }

    // Click body, run by the click aspect through its closure
    static final void onClickAdvice(AvatarClickListener client, View v, JoinPoint jp) {
        try {
            PingbackParamsBuilder.getInstance();
            Map<String, String> params = ViewTrackUtils.buildTrackParamMerged(
                    client.holder.itemView, PingbackParamsBuilder.getInstance())
                    .build();
            new ClickPbParam(client.holder.itemView)
                    .setParams(params)
                    .setBlock("icon_name")
                    .setRseat("icon_name")
                    .send();
            // Uses the uid captured at bind time, which is the hero this row shows.
            PageRouter.userInfoPage(String.valueOf(client.uid), 1, "", "", "").navigation();
        } finally {
            // Runs in finally, so the aspect's onClick gets the join point even when the pingback
            // or the navigation throws.
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(clickPointcut, this, this, v);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new DssThreeClickTask(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }
}

package com.iqiyi.wow;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import venus.CommunityEntity;

/**
 * Click on a row's detail button. It opens the circle page and sends a click pingback.
 */
class CircleItemClickListener implements View.OnClickListener {

    final CircleItemViewHolder holder;
    final CommunityEntity community;
    final String pageName;
    final String blockName;
    CircleItemClickListener(CircleItemViewHolder holder,CommunityEntity communityEntity, String pageName, String blockName) {
        this.holder = holder;
        this.community = communityEntity;
        this.pageName = pageName;
        this.blockName = blockName;
    }

    @Override
    public void onClick(View view) {
        // The click runs through the click aspect, which then calls performClick
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickAspect clickAspect = ClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        clickAspect.aroundOnClick(new CircleItemClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void performClick(CircleItemClickListener itemClickListener, View view, JoinPoint joinPoint) {
        try {
            // Navigation reads the holder's current community. The pingback below reads the entity
            // captured when this listener was made.
            if (itemClickListener.holder.community != null)
                PageRouter.circlePage(itemClickListener.holder.community.communityId).navigation();

            Map<String, String> pingBackParams = new HashMap<>();
            // Without a community, circleid is still sent, as an empty string.
            pingBackParams.put("circleid", itemClickListener.community != null ? String.valueOf(itemClickListener.community.communityId) : "");

            PingbackSender.sendClickPingbackWithParams(itemClickListener.pageName, "select_circle",
                    itemClickListener.blockName, "circle_detail", pingBackParams);
        } finally {
            // In finally, so the aspect's after-click step runs even if navigation or the pingback
            // throws.
            ClickAspect.aspectOf().afterOnClick(joinPoint);
        }
    }

    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Runs once from the static block, so ajc$tjp_0 exists before the first onClick needs it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("CircleItemView.java", CircleItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleItemView$1", "android.view.View", "v", "", "void"), 58);
    }

    static {
        ajc$preClinit();
    }

}

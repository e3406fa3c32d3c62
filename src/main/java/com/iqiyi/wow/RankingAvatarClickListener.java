/*
 * Click handler for RankingAvatarView that routes each click through ViewClickAspect before
 * acting. onClick builds an AspectJ join point, packs the listener, view and join point into an
 * AvatarClickClosure and hands it to aroundOnClick. When the closure runs, it calls
 * sendPingbackAndNavigate, which sends a click pingback, opens the user page and then reports the
 * join point back to the aspect.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankingAvatarClickListener implements View.OnClickListener{
    final RankingAvatarView rankingAvatarView;
    RankingAvatarClickListener(  RankingAvatarView rankingAvatarView) {
        this.rankingAvatarView=rankingAvatarView;
    }
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    static {
        createJoinPoints();
    }
    /**
     * Built once per class load by the static block, so every click reuses this static part.
     */
    private static void createJoinPoints() {
        Factory joinPointFactory = new Factory("RankingAvatarView.java", RankingAvatarClickListener.class);
        joinPointStaticPart = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.comment.ui.RankingAvatarView$1", "android.view.View", "v", "", "void"), 75);
    }

    /**
     * Needs the view's wemediaEntity to be set. The finally block passes the join point to the
     * aspect even if the pingback or the navigation throws.
     */
    static final void sendPingbackAndNavigate(final RankingAvatarClickListener listener, View v, JoinPoint joinPoint) {
        try {
            new ClickPbParam(listener.rankingAvatarView)
                    .setParams(listener.rankingAvatarView.pingbackParams)
                    .setBlock(listener.rankingAvatarView.blockName)
                    .setRseat(listener.rankingAvatarView.rseatName)
                    .send();
            PageRouter.userInfoPage(""+listener.rankingAvatarView.wemediaEntity.uploaderId,listener.rankingAvatarView.avatarRoute,listener.rankingAvatarView.blockName,listener.rankingAvatarView.rseatName).navigation();
        }

        finally {
           ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    // 点击经由切面处理后再执行 sendPingbackAndNavigate
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);


        ViewClickAspect clickAspect = ViewClickAspect.getInstance();
        // The element order must match the casts in AvatarClickClosure.run.
        Object[] args = new Object[]{this, v, joinPoint};


        clickAspect.aroundOnClick(new AvatarClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}

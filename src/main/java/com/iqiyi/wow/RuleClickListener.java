/*
 * Handles clicks on the rule link by sending a rule click pingback with the fragment's shared
 * params. While the fragment still has an activity, it also opens WebViewActivity on the
 * activity's descUrl. onClick does no work itself: it hands the listener, the view and a join
 * point to ViewClickAspect's debounced around-advice. handleClick takes those same three values,
 * does the work, and reports the join point back in finally even when the work throws.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.view.View;

import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.wow.jsbridge.WebViewActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RuleClickListener implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart pointcut;
    final HeroRankFragment fragment;

    static {
        initPointcut();
    }

    RuleClickListener(HeroRankFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds the static join-point description once per class load; onClick reuses it for every
     * click.
     */
    private static void initPointcut() {

        Factory factory =new Factory("HeroRankFragment.java",RuleClickListener.class);
        pointcut=factory.makeSJP("method-execution",factory.makeMethodSig("1","onClick","com.iqiyi.wow.ui.circle.fragment.HeroRankFragment$3","android.view.View","v","","void"),361);

    }

    static final void handleClick(com.iqiyi.wow.RuleClickListener listener, android.view.View v, JoinPoint jp) {
        try {
            new ClickPbParam(v)
                    .setParams(listener.fragment.pingbackParams)
                    .setBlock(listener.fragment.ruleBlock)
                    .setRseat(listener.fragment.ruleBlock)
                    .send();
            if (listener.fragment.getActivity() != null) {
                Intent intent = new Intent(listener.fragment.getActivity(), WebViewActivity.class);
                // descUrl is read at click time, so it follows the fragment's current
                // activityEntity.
                intent.putExtra("url", listener.fragment.activityEntity.descUrl);
                intent.putExtra("TITLE", "英雄榜规则");
                listener.fragment.startActivity(intent);
            }
        }finally {
            ViewClickAspect.getInstance().onClick(jp);
        }
    }

    @Override
    public void onClick(android.view.View view) {
        JoinPoint joinPoint=Factory.makeJP(pointcut,this,this,view);
        ViewClickAspect aspect= ViewClickAspect.getInstance();Object[] arrayOfObject={this,view,joinPoint};aspect.aroundDebouncedOnClick(new ViewEventTask(arrayOfObject).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Runs a card action when a bound view is clicked, routing each click through an around-advice
 * path so the click can be debounced. onClick builds a JoinPoint from one shared static signature
 * and wraps the listener, the view and that join point in a ClickInvocation. It hands the wrapper
 * to ViewClickAspect. When the closure runs, handleClick navigates to the route for the action
 * stored under key and sends a stats event. Its finally block then reports the join point back to
 * the aspect.
 */
package com.iqiyi.wow;

import com.iqiyi.libraries.utils.CollectionUtils;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import venus.FeedsInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class ActionClickListener implements View.OnClickListener {

    /**
     * Reached only through ClickInvocation.run. If onActionStart or any later step throws,
     * onActionEnd is skipped, but the finally block still notifies the aspect.
     */
    static final void handleClick(final ActionClickListener clickListener, View view, JoinPoint joinPoint) {
        try {

            if (clickListener.callback != null) {
                clickListener.callback.onActionStart();
            }
            JSONObject action;
            // When key has no entry, navigation is skipped but the stats step below still runs.
            if ((action = (JSONObject) clickListener.actionMap.get(clickListener.key)) != null) {
                //如果action内容有data部分，拆解data
                ActionUtils.mergeNestedData(clickListener.view, action, "data");
                final int viewType = action.getIntValue("viewType");
                // Local params are merged after viewType is read. They can overwrite keys taken
                // from data, but a "viewType" among them does not change the route chosen.
                HashMap localParams = clickListener.component.resolveMap(clickListener.component, clickListener.key);
                if (!CollectionUtils.isNullOrEmpty(localParams)) {
                    action.putAll(localParams);
                }
                ActionUtils.appendStatsParams(clickListener.view, clickListener.component, null, action);
                Postcard pc = RouteNavigator.getPostcardByViewType(viewType);
                if (!CollectionUtils.isNullOrEmpty(action)) {
                    for (Map.Entry<String, Object> integerEntry : action.entrySet()) {
                        // Values go in through withObject, so unlike ActionUtils.navigateToAction
                        // they need not be Serializable.
                        pc.withObject(integerEntry.getKey(), action.get(integerEntry.getKey()));
                    }
                }
                pc.withSerializable("card_entity", clickListener.feedsInfo);
                pc.navigation(clickListener.view.getContext());
            }
            String rseat;
            TrackContext tmp = new TrackContext();
            // Only the rseat of this probe context is used, to decide whether to send an event.
            // The event itself is built from a second context filled from the view tree.
            TrackUtils.fillFromElement(clickListener.view, clickListener.component, (BaseBlockViewHolder) clickListener.component.getElementsBinder(), tmp);
            if (!TextUtils.isEmpty(rseat = tmp.rseat)) {
                TrackContext trackContext = new TrackContext();
                TrackUtils.fillFromViewTree(clickListener.view, clickListener.component, null, null, null, trackContext, null);
                CardRegistry.getListener().sendEvent(trackContext.rpage, trackContext.block, trackContext.rseat, trackContext.toFullMap());
            }
            if (clickListener.callback != null) {
                clickListener.callback.onActionEnd();
            }
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }


    @Override
    public void onClick(View v) {
        // Each click gets a new JoinPoint with this as both caller and target and the clicked view
        // as its argument.
        JoinPoint joinPoint = Factory.makeJP(joinPointAdvice, this, this, v);
        ClickInvocation invocation = new ClickInvocation(new Object[] {this, v, joinPoint});
        ViewClickAspect.getInstance().aroundDebouncedOnClick(invocation.linkClosureAndJoinPoint(69648));
    }

    final ActionUtils.ActionCallback callback;
    final Map actionMap;
    final String key;
    final View view;
    final CardComponent component;
    final FeedsInfo feedsInfo;

    /**
     * Set once by the static initializer before any instance exists, and shared by all instances.
     */
    private static JoinPoint.StaticPart joinPointAdvice = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CardActionConst.java", ActionClickListener.class);
        joinPointAdvice = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.card.cardAction.CardActionConst$1", "android.view.View", "v", "", "void"), 171);
    }

    ActionClickListener(ActionUtils.ActionCallback callback, Map actionMap, String key, View view, CardComponent component, FeedsInfo feedsInfo) {
        this.callback = callback;
        this.actionMap = actionMap;
        this.key = key;
        this.view = view;
        this.component = component;
        this.feedsInfo = feedsInfo;
    }
}

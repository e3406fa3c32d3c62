/*
 * Click listener for one circle row. onClick builds an AspectJ join point and passes a
 * CircleItemClickClosure holding this listener, the view and the join point to
 * ViewClickAspect.aroundDebouncedOnClick. When the closure runs, handleClick sends a click
 * pingback with the circle id and posts a UseCircleEvent for the row's entity.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.news.videougc.event.UseCircleEvent;

import java.util.HashMap;
import java.util.Map;

import venus.CommunityEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CircleItemClickListener implements View.OnClickListener {

	// static part of the join point for onClick, woven for the click aspect
	private static JoinPoint.StaticPart clickJoinPoint = null;

	final CircleSearchAdapter adapter;
	final CommunityEntity entity;
	/**
	 * Pingback block name that the adapter derives from its category.
	 */
	final String block;

	static {
		// The static part must exist before any onClick, because makeJP reads it.
		initJoinPoints();
	}

	CircleItemClickListener(CircleSearchAdapter adapter, CommunityEntity entity, String block) {
		this.adapter = adapter;
		this.entity = entity;
		this.block = block;
	}
	private static void initJoinPoints() {
		Factory factory = new Factory("CircleItemAdapter.java", CircleItemClickListener.class);
		clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.circle.CircleItemAdapter$1", "android.view.View", "v",
				"", "void"), 99);
	}

	/**
	 * The circle id is empty when entity is null. CE and rpage fall back to empty when the
	 * adapter's fragment reference is missing or already cleared.
	 */
	static final void handleClick(CircleItemClickListener object, View view, JoinPoint joinPoint) {
		try {
			Map<String, String> bundle = new HashMap<>();
			bundle.put("circleid", object.entity == null ? "" : String.valueOf(object.entity.communityId));
			PingbackSender.sendClickPingback(object.adapter.fragmentRef == null || object.adapter.fragmentRef.get() == null ? "" : object.adapter.fragmentRef.get().getActivityCE(), object.adapter.fragmentRef == null || object.adapter.fragmentRef.get() == null ? "" : object.adapter.fragmentRef.get().getActivityRpage(), object.block, "select_circle", bundle);

			EventBusHelper.post(new UseCircleEvent(object.entity));
		} finally {
			ViewClickAspect.getInstance().onClick(joinPoint);
		}
	}

	@Override
	public void onClick(View v) {
		JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
		ViewClickAspect aspect = ViewClickAspect.getInstance();
		// The slot order must match what CircleItemClickClosure.run casts: listener, view, join
		// point.
		Object[] state = new Object[3];
		state[0] = this;
		state[1] = v;
		state[2] = joinPoint;
		aspect.aroundDebouncedOnClick(new CircleItemClickClosure(state).linkClosureAndJoinPoint(69648));
	}
}

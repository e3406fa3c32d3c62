/*
 * Handles the back button on the loading dialog by sending each click through the pingback aspect.
 * onClick builds a join point from the shared static part, wraps this listener, the view and that
 * join point in a ClickClosure, and passes it to aroundClick; the closure's run then calls
 * onClickBody. The body dismisses the activity's dialog and finishes the activity, and it reports
 * afterClick in a finally block even if either call throws.
 */
package com.iqiyi.reactnative;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class LoadingBackClickListener implements android.view.View.OnClickListener
{
	/**
	 * Built once by the static initializer before any instance exists; every onClick reuses it to
	 * make its join point.
	 */
	static JoinPoint.StaticPart staticPart;
	PGCBaseReactActivity activity;

	LoadingBackClickListener(PGCBaseReactActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
		PingbackAspect aspectOf = PingbackAspect.aspectOf();
		aspectOf.aroundClick(new ClickClosure(new Object[] {this, v,
		joinPoint}).linkClosureAndJoinPoint(69648));
	}

	static
	{
		initStaticPart();
	}

	private static void initStaticPart()
	{
		Factory aspectObject = new Factory("PGCBaseReactActivity.java",
				LoadingBackClickListener.class);
		staticPart = aspectObject.makeSJP(
				"method-execution",
				aspectObject.makeMethodSig("1", "onClick",
						"com.iqiyi.reactnative.LoadingBackClickListener",
						"android.view.View", "v", "", "void"),
				585);
	}

	// 点击的实际处理：关闭加载框并结束页面
	static final void onClickBody(LoadingBackClickListener listener, View v,
			JoinPoint clickJoinPoint)
	{
		try
		{
			listener.activity.dismissDialog();
			listener.activity.finish();
		}
		finally
		{
			PingbackAspect.aspectOf().afterClick(clickJoinPoint);
		}
	}

	/**
	 * Around-advice closure of the loading dialog's back button: run passes the captured listener,
	 * view and join point on to its click body.
	 */
	public static class ClickClosure extends AroundClosure {
		public ClickClosure(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
			Object[] state = this.state;
			LoadingBackClickListener.onClickBody((LoadingBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
			return null;
		}
	}
}

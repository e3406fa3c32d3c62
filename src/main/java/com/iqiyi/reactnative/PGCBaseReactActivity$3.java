package com.iqiyi.reactnative;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back-button listener of the loading dialog. The click passes through PingbackAspect's around and
 * after advice; the real work is dismissing the loader and finishing the page.
 */
class PGCBaseReactActivity$3 implements android.view.View.OnClickListener
{
	static JoinPoint.StaticPart staticPart;
	PGCBaseReactActivity activity;

	PGCBaseReactActivity$3(PGCBaseReactActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
		PingbackAspect aspectOf = PingbackAspect.aspectOf();
		aspectOf.aroundClick(new CardViewComponent(new Object[] {this, v,
		joinPoint}).linkClosureAndJoinPoint(69648));
	}

	static
	{
		initStaticPart();
	}

	private static void initStaticPart()
	{
		Factory aspectObject = new Factory("PGCBaseReactActivity.java",
				PGCBaseReactActivity$3.class);
		staticPart = aspectObject.makeSJP(
				"method-execution",
				aspectObject.makeMethodSig("1", "onClick",
						"com.iqiyi.reactnative.PGCBaseReactActivity$3",
						"android.view.View", "v", "", "void"),
				585);
	}

	// 点击的实际处理：关闭加载框并结束页面
	static final void onClickBody(PGCBaseReactActivity$3 listener, View v,
			JoinPoint clickJoinPoint)
	{
		try
		{
			listener.activity.dismissDialog();
			listener.activity.finish();
		}
		finally
		{
			// Runs in finally, so afterClick fires even if dismissing or finishing throws.
			PingbackAspect.aspectOf().afterClick(clickJoinPoint);
		}
	}

}

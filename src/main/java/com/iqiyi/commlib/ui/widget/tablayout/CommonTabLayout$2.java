package com.iqiyi.commlib.ui.widget.tablayout;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for every tab. Each click goes through PingbackAspect.aroundClick, which receives
 * a closure over onClickAdvice.
 */
class CommonTabLayout$2 implements View.OnClickListener {

	static JoinPoint.StaticPart joinPoint;
	CommonTabLayout tabLayout;

	CommonTabLayout$2(CommonTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CommonTabLayout.java", CommonTabLayout$2.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.commlib.ui.widget.tablayout.CommonTabLayout$2", "android.view.View", "v", "", "void"), 87);
	}

	@Override
	public void onClick(final View v) {
		// 方法信息
		JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, v);
		PingbackAspect pingbackAspect = PingbackAspect.aspectOf();
		Object[] args = new Object[]{this, v, thisJoinPoint};
		pingbackAspect.aroundClick(new CommonTabLayout$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Indicator damping is switched off for the tap and restored after the tab changes. Tapping
	 * the current tab reports a reselect instead. afterClick sits in finally, so it runs even when
	 * clicks are blocked or a listener throws.
	 */
	static void onClickAdvice(CommonTabLayout$2 listener, final View v, JoinPoint thisJoinPoint){
		try {
			if (!listener.tabLayout.isClickBlocked()) {
				boolean isDamping = listener.tabLayout.isIndicatorDamping();
				listener.tabLayout.setIndicatorDamping(false);
				int position = (Integer) v.getTag();
				if (listener.tabLayout.currentTab != position) {
					listener.tabLayout.setCurrentTab(position);
					if (listener.tabLayout.tabSelectListener != null) {
						listener.tabLayout.tabSelectListener.onTabSelect(position);
					}
				} else {
					if (listener.tabLayout.tabSelectListener != null) {
						listener.tabLayout.tabSelectListener.onTabReselect(position);
					}
				}

				listener.tabLayout.setIndicatorDamping(isDamping);
			}
		} finally {
			PingbackAspect.aspectOf().afterClick(thisJoinPoint);
		}
	}
}

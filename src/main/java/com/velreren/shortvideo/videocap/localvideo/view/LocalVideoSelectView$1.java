package com.velreren.shortvideo.videocap.localvideo.view;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the capture icon. Clicks pass through PingbackAspect.aroundClick. The static
 * onClick then forwards to the owner's capIconClickListener. afterClick runs in finally, so it
 * runs even if that call throws.
 */
class LocalVideoSelectView$1 implements View.OnClickListener {
	static JoinPoint.StaticPart onClickJoinPoint;
	LocalVideoSelectView owner;
	
	LocalVideoSelectView$1(LocalVideoSelectView owner) {
		this.owner = owner;
	}
	
	private static void registerJoinPoints() {
		Factory factory = new Factory("LocalVideoSelectView.java", LocalVideoSelectView$1.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.localvideo.view.LocalVideoSelectView$1", "android.view.View", "v", "", "void"), 75);
	}
	
	static void onClick(LocalVideoSelectView$1 listener, View view, JoinPoint joinPoint) {
								
	try{
		listener.owner.capIconClickListener.onCapIconClick();
	}finally{
		PingbackAspect.aspectOf().afterClick(joinPoint);
	}
				
	}
	
	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
		PingbackAspect pingbackAspect = PingbackAspect.aspectOf();
		Object[] _args = new Object[] { this, view, joinPoint};
		pingbackAspect.aroundClick(new AspectClosure(_args).linkClosureAndJoinPoint(69648));
	}
	
	static{	
		// The join point is built once, when the class loads, before any click.
		registerJoinPoints();
	}
	
	
}

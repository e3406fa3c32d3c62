package com.velreren.shortvideo.videocap.capture;

import android.view.View;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for one tab label. It keeps the adapter and the page index it was created for.
 */
class ShortVideoCapActivity$5$1 implements View.OnClickListener {
    static JoinPoint.StaticPart onClickStaticPart;
    ShortVideoCapActivity$5 adapter;
    int position;

    static {
        initStaticParts();
    }

    ShortVideoCapActivity$5$1(ShortVideoCapActivity$5 adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new TabClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ShortVideoCapActivity.java", ShortVideoCapActivity$5$1.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.capture.ShortVideoCapActivity$5$1", "android.view.View", "v", "", "void"), 339);
    }

    /**
     * Moving the pager fires onPageSelected, which switches the fragment and sends page stats. The
     * click is reported in the finally block.
     */
    static void setCurrentPage(ShortVideoCapActivity$5$1 listener, View v, JoinPoint joinPoint) {
        try {
            listener.adapter.activity.viewPager.setCurrentItem(listener.position);
        } finally {
            PingbackAspect.aspectOf().afterClick(joinPoint);
        }
    }
}

package com.velreren.shortvideo.videocap.capture;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the click of a capture tab (ShortVideoCapActivity.TabPagerAdapter.TabClickListener) inside the pingback aspect's around advice; the state holds
 * the listener, the view and the join point, in onClick's order.
 */
class TabClickClosure extends AroundClosure {
    TabClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        ShortVideoCapActivity.TabPagerAdapter.TabClickListener.setCurrentPage((ShortVideoCapActivity.TabPagerAdapter.TabClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}

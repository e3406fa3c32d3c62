/*
 * An AspectJ around-closure that holds the click listener, the clicked view and the join point in
 * its state array and, when run, passes them in that order to
 * RankingAvatarClickListener.sendPingbackAndNavigate.
 */
package com.iqiyi.wow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

    public class AvatarClickClosure extends AroundClosure
    {
        public AvatarClickClosure(Object[] data)
        {
            super(data);
        }

        @Override
        public Object run(Object[] data)
        {
            Object[] state;

            state = this.state;
            RankingAvatarClickListener.sendPingbackAndNavigate((RankingAvatarClickListener)state[0],(View)state[1], (JoinPoint)state[2]);
            return null;
        }
    }

/*
 * Carries a save-button click through ViewClickAspect's around advice. The state array holds
 * fragment, view and join point, in that order. run unpacks them to call runClickAndRelease and
 * returns null.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

public class GalleryClickClosure extends AroundClosure
{

    public GalleryClickClosure(Object[] objs)
    {
        super(objs);
    }

    @Override
    public Object run(Object args[])
    {
        Object clicker  = super.state[0];
        Object v        = super.state[1];
        JoinPoint thisJoinPoint = (JoinPoint)super.state[2];
        GalleryLiteFragment.runClickAndRelease((GalleryLiteFragment) clicker, (View) v, thisJoinPoint);
        return null;
    }
}

/*
 * Around-closure handed to the login aspect by VideoRecordActivityStartHelper.startInternal. Its
 * state holds the helper, the activity, the extra-data bean, the boxed source int, three strings
 * and the join point, and run passes them unchanged to handleStartInternal.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import android.app.Activity;

import venus.VideoExtraDataTransferBean;

public class StartInternalJoinPointClosure extends AroundClosure {
    public StartInternalJoinPointClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // Conversions.intValue unboxes the source that startInternal boxed with
        // Conversions.intObject; slot order must match that array.
        VideoRecordActivityStartHelper.handleStartInternal((VideoRecordActivityStartHelper) this.state[0], (Activity) this.state[1], (VideoExtraDataTransferBean) this.state[2], Conversions.intValue(this.state[3]), (String) this.state[4], (String) this.state[5], (String) this.state[6], (JoinPoint) this.state[7]);
        return null;
    }
}

package com.iqiyi.wow;

import android.app.Activity;

import venus.VideoExtraDataTransferBean;

public class StartInternalJoinPointClosure extends cnn {
    public StartInternalJoinPointClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // Indexes 0 to 7 follow the array built in startInternal: helper, activity, bean, the int,
        // three strings, then the join point.
        VideoRecordActivityStartHelper.handleStartInternal((VideoRecordActivityStartHelper) this.state[0], (Activity) this.state[1], (VideoExtraDataTransferBean) this.state[2], cno.a(this.state[3]), (String) this.state[4], (String) this.state[5], (String) this.state[6], (cnf) this.state[7]);
        return null;
    }
}

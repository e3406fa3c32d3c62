/*
 * Carries a module action code plus a Bundle, Context and Object between modules. Only the Bundle
 * crosses a Parcel, so an unparceled bean has null mContext and mObject.
 */
package com.iqiyi.wow.module.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

public class AppExBean extends ModuleBean implements Parcelable {

    public Context mContext;

    public Bundle mBundle;

    public Object mObject;

    public AppExBean(int action) {
        // An action with no bits set above the low 24 gets 0x1000000 added: 5 becomes 0x1000005,
        // while 0x2000005 is kept as it is.
        if (!checkHasModule(action)) {
            // 内部没有模块信息，则要加上当前模块的信息
            mAction = 0x1000000 | action;
        } else {
            mAction = action;
        }
    }

    boolean checkHasModule(int action) {
        // A negative action masks to a negative number here, so it counts as having no module.
        return (action & ~0xffffff) > 0;
    }

    public AppExBean(Parcel in) {
        super(in);
        // Must stay after super(in) to match the order writeToParcel uses.
        mBundle = in.readBundle(getClass().getClassLoader());
    }

    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeBundle(this.mBundle);
    }

    public static Parcelable.Creator<AppExBean> CREATOR = new Parcelable.Creator<AppExBean>() {
        @Override
        public AppExBean createFromParcel(Parcel in) {
            return new AppExBean(in);
        }

        @Override
        public AppExBean[] newArray(int size) {
            return new AppExBean[size];
        }
    };
}

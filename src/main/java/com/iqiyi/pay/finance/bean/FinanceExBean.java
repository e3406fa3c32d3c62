/*
 * Carries finance-module call parameters between modules: string fields, a Context, and the action
 * code held in ModuleBean's mAction. obtain reuses instances from a synchronized pool of five, and
 * release clears one and puts it back, so a bean must not be touched after release. Parcelling
 * writes and reads the eight strings in the same order after ModuleBean's own data. Context is not
 * parcelled and comes back null.
 */
package com.iqiyi.pay.finance.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.v4.util.Pools;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.video.module.icommunication.ModuleBean;

@Keep
public class FinanceExBean extends ModuleBean implements Parcelable {
    public static Parcelable.Creator<FinanceExBean> CREATOR = new Parcelable.Creator<FinanceExBean>() {
        @Override
        public FinanceExBean createFromParcel(Parcel p) {
            return new FinanceExBean(p);
        }

        @Override
        public FinanceExBean[] newArray(int size) {
            return new FinanceExBean[size];
        }
    };
    static int POOL_SIZE = 5;
    static Pools.SynchronizedPool<FinanceExBean> FINANCE_EX_BEAN_POOL = new Pools.SynchronizedPool<>(5);

    public Context context = null;
    public String url = "";
    public String hasSetPwd = "";
    public String packageName = "";
    public String partner = "";
    public String platform = "";
    public String source = "";
    public String sourceType = "";
    public String jsonData = "";

    /**
     * True only when bit 31 is clear and some bit from 22 to 30 is set. For example, 5 & ~0x3fffff
     * is 0, so obtain ORs in 0x8800000 and gets 0x8800005. A negative action keeps the sign bit,
     * tests as not greater than zero, and is ORed too.
     */
    private static boolean checkHasModule(int action) {
        return (action & ~0x3fffff) > 0;
    }

    private FinanceExBean(int action) {
        this.mAction = action;
    }

    public static FinanceExBean obtain(int action) {
        if (!checkHasModule(action)) {
            action |= 0x8800000;
        }
        FinanceExBean billExBean = FINANCE_EX_BEAN_POOL.acquire();
        // A pooled bean gets the new action first, then reset clears the fields left from its last
        // use; reset leaves mAction alone.
        if (billExBean != null) {
            billExBean.mAction = action;
            billExBean.reset();
        } else {
            billExBean = new FinanceExBean(action);
        }
        return billExBean;
    }

    public static void release(FinanceExBean billExBean) {
        if (billExBean != null) {
            // Clearing before pooling means a pooled bean holds no Context or strings.
            // SynchronizedPool throws IllegalStateException when the same bean is released twice,
            // and that is only logged. When all five slots are full, the bean is simply not kept.
            billExBean.reset();
            try {
                FINANCE_EX_BEAN_POOL.release(billExBean);
            } catch (IllegalStateException e) {
                CoreLog.log("IllegalStateException");
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    void reset() {
        this.context = null;
        this.url = "";
        this.hasSetPwd = "";
        this.packageName = "";
        this.partner = "";
        this.platform = "";
        this.source = "";
        this.sourceType = "";
        this.jsonData = "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, since Parcel reads
        // values back by position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.hasSetPwd);
        dest.writeString(this.packageName);
        dest.writeString(this.partner);
        dest.writeString(this.platform);
        dest.writeString(this.source);
        dest.writeString(this.sourceType);
        dest.writeString(this.jsonData);
    }

    public FinanceExBean(Parcel p) {
        super(p);
        this.url = p.readString();
        this.hasSetPwd = p.readString();
        this.packageName = p.readString();
        this.partner = p.readString();
        this.platform = p.readString();
        this.source = p.readString();
        this.sourceType = p.readString();
        this.jsonData = p.readString();
    }
}

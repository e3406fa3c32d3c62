/*
 * Carries a module action code, a context, a few loose values and a set of statistics objects
 * between modules, and lets the action code cross process boundaries as a Parcelable. The action
 * constructor tags the code before storing it. Parceling writes and reads only mAction, so the
 * context, the scalar values, the map and the statistics objects are not carried through a Parcel.
 * CREATOR rebuilds instances through the Parcel constructor, so the other fields come back at
 * their defaults.
 */
package org.velreren.video.module.deliver.exbean;

import android.content.Context;
import android.os.Parcel;

import java.util.HashMap;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.video.module.icommunication.ModuleBean;

@Deprecated
public class DeliverExBean extends ModuleBean implements  android.os.Parcelable{
    public static String TAG = "DeliverExBean";

    public int iValue1;
    public int iValue2;
    public long lValue1;
    public String sValue;
    public String mUrl;
    public HashMap<String,String> mHashMap;
    public Context mContext;

    public ClickPingbackStatistics mClickPingbackStatistics;
    public ClickPingbackNewStatistics mClickPingbackNewStatistics;
    public DeliverQosShareStatistics mDeliverQosShareStatistics;
    public DeliverQosYBControllerStatistics mDeliverQosYBControllerStatistics;
    public DeliverQosYBStatistics mDeliverQosYBStatistics;
    public DeliverQosYBPushStatistics mDeliverQosYBPushStatistics;
    public PushPingbackStatistics mPushPingbackStatistics;
    public ReaderClickStatistics mReaderClickStatistics;
    public DeliverDownloadStatistics mDeliverDownloadStatistics;

    public DeliverExBean(int action, Context iContext) {
        // Shift binds tighter than OR, so this sets bit 24 on top of the caller's action: action 3
        // becomes 3 | 16777216 = 16777219.
        mAction = action | 0x1 << 24;
        mContext = iContext;
        CoreLog.log("DeliverExBean", "mAction = ", mAction);
    }
    public DeliverExBean(){};

    /**
     * Must read values in the order writeToParcel writes them, which here is the single int.
     */
    public DeliverExBean(Parcel in) {
        mAction = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);
    }

    public static Creator<DeliverExBean> CREATOR = new Creator<DeliverExBean>() {
        @Override
        public DeliverExBean createFromParcel(Parcel in) {
            // Delegates to readBean, which calls the Parcel constructor, so an unparceled bean
            // holds only the action code.
            return readBean(in);
        }

        @Override
        public DeliverExBean[] newArray(int size) {
            return createArray(size);
        }

        public DeliverExBean readBean(Parcel in) {
            return new DeliverExBean(in);
        }

        public DeliverExBean[] createArray(int size) {
            return new DeliverExBean[size];
        }
    };
}

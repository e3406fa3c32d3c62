package org.velreren.video.module.icommunication;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * A request on the module bus. Its action code carries the target module in the high bits
 * ({@link #getModule()}) and the action in the low bits ({@link #getAction()}). A subclass that is
 * handed to another process implements Parcelable on top of the parcel methods here.
 */
public class ModuleBean {
    public static final int MODULE_MASK = 0xffc00000;
    public static final int ACTION_MASK = 0x003fffff;

    protected int mAction;
    protected Map<String, Object> mArguments = new HashMap<>();

    public ModuleBean() {
    }

    /**
     * Reads what {@link #writeToParcel} wrote: the action code; the arguments stay in the process.
     */
    public ModuleBean(Parcel in) {
        mAction = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction);
    }

    public int describeContents() {
        return 0;
    }

    public int getModule() {
        return mAction & MODULE_MASK;
    }

    public int getAction() {
        return mAction & ACTION_MASK;
    }

    public Object getArg(String key) {
        return mArguments.get(key);
    }

    /**
     * Clears the bean so that a pooled one can be handed out again.
     */
    protected void recycle() {
        mAction = 0;
        mArguments.clear();
    }

    public static void release(ModuleBean bean) {
        if (bean != null) {
            bean.recycle();
        }
    }
}

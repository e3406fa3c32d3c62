package org.velreren.context.back;

/** The app that opened this one by a deep link, to go back to: its package or the action (and content) that reopens it, and the source id. */
public class BackPopupInfo {
    public String mPackageName;
    public String mAction;
    public String mContent;
    public String mFsid;

    public boolean shouldShow() {
        return mPackageName != null || mAction != null;
    }
}

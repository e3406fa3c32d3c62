package com.iqiyi.paopao.middlecommon.ui.view.ptr;

/**
 * The state a CommonPtrRecyclerView shows under its rows: a message in its load view, or none.
 * Turning pull-down off ends a refresh under way.
 */
public class StateHelper {

    CommonPtrRecyclerView ptr;

    public StateHelper(CommonPtrRecyclerView ptr) {
        this.ptr = ptr;
    }

    public void showMessage(String message) {
        ptr.stop(message);
    }

    public void setCanPullDown(boolean canPullDown) {
        setCanPullDown(canPullDown, null);
    }

    public void setCanPullDown(boolean canPullDown, String message) {
        if (canPullDown) {
            clear();
        } else if (message != null) {
            ptr.stop(message);
        } else {
            ptr.stop();
        }
    }

    public void clear() {
        ptr.stopLoading();
    }
}

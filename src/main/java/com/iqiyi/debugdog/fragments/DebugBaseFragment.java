package com.iqiyi.debugdog.fragments;

import android.support.v4.app.Fragment;

/** Base of the pages that the debug panel (DebugPluginActivity) shows. */
public class DebugBaseFragment extends Fragment {
    public int getRxTaskID() {
        return System.identityHashCode(this);
    }
}

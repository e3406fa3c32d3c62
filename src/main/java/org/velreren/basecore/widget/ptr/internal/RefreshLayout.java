package org.velreren.basecore.widget.ptr.internal;

import org.velreren.basecore.widget.ptr.listener.PtrCallbacks;

/**
 * A layout that the user pulls to refresh (see PtrBaseView).
 */
public interface RefreshLayout {

    /**
     * The listener of a pull-to-refresh view under this name.
     */
    interface OnRefreshListener extends PtrCallbacks.OnRefreshListener {
    }
}

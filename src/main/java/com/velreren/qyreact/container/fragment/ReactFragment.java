/*
 * Gates React loading on QYReactChecker.isEnable; only a true result is cached, so a false result
 * is checked again on every call until it turns true.
 */
package com.velreren.qyreact.container.fragment;

import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.utils.QYReactChecker;

public class ReactFragment extends QYReactFragment {

    boolean rnEnableCached = false;
    @Override
    public boolean isRNEnable(HostParamsParcel reactParams) {
        if (!rnEnableCached) {
            rnEnableCached = QYReactChecker.isEnable(getActivity(), reactParams);
        }
        return rnEnableCached;
    }
}

/*
 * Shows which main device the passport server records for the signed-in user, relative to this
 * device. The info cached in MdeviceHolder is used unless it is absent or the page's arguments set
 * "isNeedRefreshData". In that case message shows a loading text, and onViewCreated fetches the
 * info again, caches it and updates the text. The action reports the shown device type to
 * MdeviceHolder and finishes the host.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.iqiyi.passportsdk.external.callback.ResultCallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.MdeviceHolder;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.psdk.base.utils.PsdkExceptionUtils;
import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.base.AccountPage;

/**
 * The account screen's main-device page: the signed-in user's main device as the passport server
 * sees it from this device (asked again when the page is opened with "isNeedRefreshData" or
 * nothing is known yet). Its button closes the screen and tells whoever waits for the page
 * (MdeviceHolder) the device type it showed.
 */
public class PrimaryDevicePage extends AccountPage {

    @Override
    protected CharSequence message() {
        MdeviceInfoNew info = MdeviceHolder.getInstance().getInfo();
        return info == null || needRefresh() ? getString(R.string.psdk_mdevice_loading) : describe(info);
    }

    @Override
    protected int actionText() {
        return android.R.string.ok;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the same test as in message(): with cached info and no refresh asked for, the
        // text already shows the device, so no request is made.
        if (MdeviceHolder.getInstance().getInfo() != null && !needRefresh()) {
            return;
        }
        MdeviceApiNew.getMdeviceInfo(new ResultCallback<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew info) {
                MdeviceHolder.getInstance().setInfo(info);
                // The callback may arrive after the page is detached, so the text is set only
                // while the page is added, but the info is cached either way.
                if (isAdded()) {
                    messageView.setText(describe(info));
                }
            }

            @Override
            public void onFail(Object data) {
                PsdkExceptionUtils.report("PrimaryDevicePage", data);
                if (isAdded()) {
                    messageView.setText(R.string.psdk_page_failed);
                }
            }
        });
    }

    @Override
    protected void onAction() {
        MdeviceInfoNew info = MdeviceHolder.getInstance().getInfo();
        // With no info, for example after a failed fetch, DEVICE_TYPE_UNSET is reported, and the
        // type is sent as a string.
        MdeviceHolder.getInstance().notifyResult(String.valueOf(info == null ? MdeviceInfoNew.DEVICE_TYPE_UNSET : info.getDeviceType()));
        host().finish();
    }

    boolean needRefresh() {
        // Missing arguments mean no refresh.
        return getArguments() != null && getArguments().getBoolean("isNeedRefreshData");
    }

    String describe(MdeviceInfoNew info) {
        int type = info.getDeviceType();
        if (type == MdeviceInfoNew.DEVICE_TYPE_THIS) {
            return getString(R.string.psdk_mdevice_this);
        } else if (type == MdeviceInfoNew.DEVICE_TYPE_OTHER_ACCOUNT) {
            return getString(R.string.psdk_mdevice_other_account);
        } else if (type == MdeviceInfoNew.DEVICE_TYPE_OTHER_DEVICE) {
            return getString(R.string.psdk_mdevice_other_device, info.getDevice());
        } else if (type == MdeviceInfoNew.DEVICE_TYPE_OTHER_ACCOUNT_DEVICE) {
            return getString(R.string.psdk_mdevice_other_both, info.getDevice());
        }
        // Any type not matched above gets the no-main-device text.
        return getString(R.string.psdk_mdevice_none);
    }
}

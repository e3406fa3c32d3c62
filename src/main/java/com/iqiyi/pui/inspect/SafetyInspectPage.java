package com.iqiyi.pui.inspect;

import com.iqiyi.psdk.baseui.R;
import com.iqiyi.pui.verify.DeviceVerifyPage;

/**
 * The security check of an account: the account's phone is verified by a texted code.
 */
public class SafetyInspectPage extends DeviceVerifyPage {
    @Override
    protected CharSequence message() {
        return getString(R.string.psdk_inspect_tip, phone());
    }
}

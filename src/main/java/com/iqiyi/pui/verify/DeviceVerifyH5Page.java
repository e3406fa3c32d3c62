package com.iqiyi.pui.verify;

import com.iqiyi.pui.base.H5Page;

/**
 * Verifies this device in the passport's web page.
 */
public class DeviceVerifyH5Page extends H5Page {
    @Override
    protected String path() {
        return "/h5/passport/verify_device.html";
    }
}

package com.iqiyi.pui.account;

import com.iqiyi.pui.base.H5Page;

/**
 * Binds a phone to the account in the passport's web page.
 */
public class BindPhoneH5Page extends H5Page {
    @Override
    protected String path() {
        return "/h5/passport/bind_phone.html";
    }
}

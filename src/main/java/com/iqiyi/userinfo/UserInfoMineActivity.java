/*
 * The user info screen under a second route, behaving exactly like UserInfoActivity.
 */
package com.iqiyi.userinfo;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/userinfo/10041")
public class UserInfoMineActivity extends UserInfoActivity {

    /**
     * Only defers to UserInfoActivity.onCreate, adding no behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

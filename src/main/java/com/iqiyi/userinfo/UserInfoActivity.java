/*
 * Routed screen that hosts a UserInfoFragment inside fragment_container. The fragment receives the
 * launching intent's extras unchanged as its arguments, so whatever keys the caller put in the
 * intent, such as a user id, reach the fragment directly.
 */
package com.iqiyi.userinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.ui.base.BaseFragmentActivity;
import com.iqiyi.userinfo.fragment.UserInfoFragment;

@Route(path = "/userinfo/1004")
public class UserInfoActivity extends BaseFragmentActivity {

    UserInfoFragment userInfoFragment;

    @Autowired(name = "userId")
    String userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        userInfoFragment = new UserInfoFragment();
        userInfoFragment.setArguments(getIntent().getExtras());
        // Replacing with a new fragment on each onCreate means a recreated activity discards any
        // restored fragment; commitAllowingStateLoss lets the commit proceed even after state has
        // been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, userInfoFragment).commitAllowingStateLoss();
    }
}

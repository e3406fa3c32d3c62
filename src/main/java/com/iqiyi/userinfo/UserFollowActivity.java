/*
 * Routed screen that hosts a UserFollowFragment, handing the launching intent's extras to the
 * fragment as its arguments.
 */
package com.iqiyi.userinfo;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.ui.base.BaseFragmentActivity;
import com.iqiyi.userinfo.fragment.UserFollowFragment;

@Route(path = "/userinfo/1017")
public class UserFollowActivity extends BaseFragmentActivity {

    UserFollowFragment followFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow);
        followFragment = new UserFollowFragment();
        followFragment.setArguments(getIntent().getExtras());
        // A fresh fragment replaces the container's content on every onCreate, including after
        // recreation; commitAllowingStateLoss lets the commit run even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, followFragment).commitAllowingStateLoss();
    }
}

/*
 * Routed screen that hosts a UserFansFragment, handing the launching intent's extras to the
 * fragment as its arguments.
 */
package com.iqiyi.userinfo;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.ui.base.BaseFragmentActivity;
import com.iqiyi.userinfo.fragment.UserFansFragment;

@Route(path = "/userinfo/1016")
public class UserFansActivity extends BaseFragmentActivity {

    UserFansFragment fansFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fans);
        fansFragment = new UserFansFragment();
        fansFragment.setArguments(getIntent().getExtras());
        // A fresh fragment replaces the container's content on every onCreate, including after
        // recreation; commitAllowingStateLoss lets the commit run even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fansFragment).commitAllowingStateLoss();
    }
}

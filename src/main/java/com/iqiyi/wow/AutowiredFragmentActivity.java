/*
 * Shows a PersonalFragment under an ARouter route and hands it the launching intent's extras as
 * its arguments. userId and subType are Autowired fields that ARouter can fill from extras with
 * those names.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/1004")
public class AutowiredFragmentActivity extends AppBaseActivity {
    PersonalFragment fragment;

    @Autowired(name = "userId")
    public long userId;

    @Autowired(name = "subType")
    public int subType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autowired_fragment);

        fragment = new PersonalFragment();
        fragment.setArguments(getIntent().getExtras());

        // commitAllowingStateLoss does not throw if the activity state was already saved, but this
        // replace may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(com.iqiyi.card.R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}

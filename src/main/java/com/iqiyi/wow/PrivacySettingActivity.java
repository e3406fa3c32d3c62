/*
 * Routed screen that hosts one PrivacySettingFragment and hands the launching intent's extras to
 * it as arguments.
 */
package com.iqiyi.wow;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(
        path = "/app/PRIVACY_SETTING"
)
public class PrivacySettingActivity extends BaseActivity {
    PrivacySettingFragment settingsFragment;

    public PrivacySettingActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2130968617);
        this.settingsFragment = new PrivacySettingFragment();
        this.settingsFragment.setArguments(this.getIntent().getExtras());
        // commitAllowingStateLoss does not throw if state was already saved. On re-creation, a new
        // fragment replaces whatever the container restored.
        this.getSupportFragmentManager().beginTransaction().replace(com.iqiyi.card.R.id.fragment_container, this.settingsFragment).commitAllowingStateLoss();
    }
}

/*
 * Shows a UserFeedbackFragment under an ARouter route, passing the launching intent's extras as
 * its arguments. It places the fragment in the card library's fragment_container with a commit
 * that tolerates saved state.
 */
package com.iqiyi.wow;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/101000")
public class PlainFragmentActivity extends AppBaseActivity {
    UserFeedbackFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_fragment);

        fragment = new UserFeedbackFragment();
        fragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction().replace(com.iqiyi.card.R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}

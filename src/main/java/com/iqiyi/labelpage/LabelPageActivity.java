/*
 * Routed activity that hosts LabelPageFragment and passes its intent extras to the fragment as
 * arguments.
 */
package com.iqiyi.labelpage;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.iqiyi.labelpage.fragment.LabelPageFragment;
import com.iqiyi.ui.activity.BaseFragmentActivity;

@Route(path = "/labelpage/1003")
public class LabelPageActivity extends BaseFragmentActivity {
    LabelPageFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_page);

        fragment = new LabelPageFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of it missing from that saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}

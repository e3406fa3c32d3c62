/*
 * Shows a FansListFragment under an ARouter route, with the intent's extras as its arguments. It
 * implements that fragment's OnListInteractionListener so card actions from the list can reach it.
 */
package com.iqiyi.wow;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/1016")
public class ListCallbackFragmentActivity extends AppBaseActivity
        implements FansListFragment.OnListInteractionListener {
    FansListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968618);

        fragment = new FansListFragment();
        fragment.setArguments(getIntent().getExtras());

        // The commit tolerates an already-saved state; the replace may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onCardAction(ItemRepository.ItemData item) {

    }
}

/*
 * Shows a FollowersListFragment under an ARouter route, with the intent's extras as its arguments.
 * It implements FansListFragment.OnListInteractionListener so a list fragment can report card
 * actions to it.
 */
package com.iqiyi.wow;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/1017")
public class CardCallbackFragmentActivity extends AppBaseActivity
        implements FansListFragment.OnListInteractionListener {
    FollowersListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_host);

        fragment = new FollowersListFragment();
        fragment.setArguments(getIntent().getExtras());

        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only this new instance remains.
        getSupportFragmentManager().beginTransaction().replace(com.iqiyi.card.R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onCardAction(ItemRepository.ItemData item) {

    }
}

/*
 * Shows one list from a circle's hero ranking. onCreateView inflates the layout, binds the views,
 * registers for EventBus and sets up the adapter. The list is filled when a HeroRankList event for
 * the parent's circle arrives. pickList chooses which list in the ranking is shown, so a subclass
 * can show a different one. A missing or empty list swaps the recycler out for the empty view.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.iqiyi.wow.ui.share.DetailShareDialogWrapper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import venus.HeroRankListEntity;
import venus.HeroRankListItemEntity;

public class HeroRankFragment2 extends BaseFragment{


    @BindView(R.id.wow_discover_rank_list_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.wow_discover_rank_empty_view)
    TextView emptyView;

    private HeroRankListAdapter2 rankAdapter;

    /**
     * Unbound in onDestroyView together with the EventBus unregister, undoing what onCreateView
     * set up.
     */
    private Unbinder unbinder;

    private void showList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_rank_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration is tied to the view, from here until onDestroyView, so events are handled
        // only while the views are bound.
        EventBusHelper.register(this);
        rankAdapter = new HeroRankListAdapter2(new DetailShareDialogWrapper(this, "", 0L, "", 100));
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(rankAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        unbinder.unbind();
    }


    /**
     * The list this page shows: this week's heroes.
     */
    protected List<HeroRankListItemEntity> pickList(HeroRankListEntity rank) {
        return rank.current;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeroRankListEvent(HeroRankList heroRankList) {

        if (heroRankList == null || heroRankList.data == null || heroRankList.data.data == null  ) {
            return;
        }
        // The parent must be a HeroRankFragment, or the cast throws. Events for another circle id
        // are ignored.
        if (((HeroRankFragment) getParentFragment()).getCircleId() != heroRankList.circleId) {
            return;
        }

        List<HeroRankListItemEntity> heroes = pickList(heroRankList.data.data);
        // A null or empty list shows the empty view and leaves the adapter's previous list in
        // place.
        if (heroes == null || heroes.size() == 0) {
            showEmpty();
        } else {
            showList();
            rankAdapter.setHeroList(heroes);
            rankAdapter.notifyDataSetChanged();
        }
    }
}

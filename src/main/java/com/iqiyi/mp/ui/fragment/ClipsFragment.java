/*
 * Shows a clips list by hosting a card page fragment inside a plain container view. setPresenter
 * has to be called before the view is created, because onViewCreated reads the presenter's args to
 * get the page url.
 */
package com.iqiyi.mp.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iqiyi.mp.works.clips.ClipsPresenter;

import org.velreren.basecard.v3.page.BaseCardPageFragment;

/**
 * The clips list of a works page: the card page at its presenter's URL, shown in a child page.
 */
public class ClipsFragment extends Fragment {

    ClipsPresenter presenter;
    FrameLayout container;

    public void setPresenter(ClipsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        // The child transaction adds the page into this id, so the container needs an id before
        // any page can be placed in it.
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The emptiness check skips adding when the child manager already holds a fragment, so a
        // page restored after recreation is not stacked under a second one.
        if (presenter != null && presenter.getArgs() != null && getChildFragmentManager().getFragments().isEmpty()) {
            getChildFragmentManager().beginTransaction()
                    .add(container.getId(), BaseCardPageFragment.newInstance(presenter.getArgs().getUrl())).commit();
        }
    }
}

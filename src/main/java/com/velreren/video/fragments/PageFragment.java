/*
 * Gives the card page a FrameLayout of its own and loads the cards into it as a child
 * BaseCardPageFragment, built from the page builder's page url with its config's params appended.
 * The layout's id is kept in the saved state, so a page that is recreated reuses it and a child
 * the fragment manager restores finds its container again. Key presses go to that child.
 */
package com.velreren.video.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.CardLifecycleOwner;
import org.velreren.basecard.v3.page.CardPage;
import org.velreren.basecard.v3.page.CardPageBuilder;
import org.velreren.context.utils.UrlParamAppender;

/**
 * A card page made by its page builder: the cards at the url of the builder's params, with the
 * parameters of the builder's page config.
 */
public class PageFragment extends CardPage implements CardLifecycleOwner {
    private static final String KEY_CONTAINER_ID = "container_id";

    CardPageBuilder<Page> pageBuilder;
    /**
     * Stays NO_ID until the first view is made; from then on it keeps the same id for as long as
     * this fragment lives.
     */
    private int containerId = View.NO_ID;

    @Override
    public void setPageBuilder(CardPageBuilder<Page> pageBuilder) {
        this.pageBuilder = pageBuilder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The saved id is read before a new one is generated, because a restored child is attached
        // to the container id it had.
        if (containerId == View.NO_ID && savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        layout.setId(containerId);
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A child already in the container was restored with its state, so loading again would
        // only replace it; with no builder there is nothing to load.
        if (pageBuilder != null && getChildFragmentManager().findFragmentById(view.getId()) == null) {
            refresh();
        }
    }

    /** Fetches the page's cards anew, in place of those shown. */
    public void refresh() {
        // Without a view there is no container to put the cards in yet.
        if (pageBuilder == null || getView() == null) {
            return;
        }
        String url = UrlParamAppender.appendParams(pageBuilder.getPageParams().getPageUrl(), pageBuilder.getPageConfig().getParams());
        getChildFragmentManager().beginTransaction()
                .replace(getView().getId(), BaseCardPageFragment.newInstance(url))
                .commit();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        Fragment cards = getView() == null ? null : getChildFragmentManager().findFragmentById(getView().getId());
        // Gives false when there is no view or the container holds no card page.
        return cards instanceof BaseCardPageFragment && ((BaseCardPageFragment) cards).onKeyDown(keyCode, event);
    }
}

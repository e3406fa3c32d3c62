package com.velreren.video.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.page.CardItemView;
import org.velreren.basecard.v3.page.CardPageBuilder;

/** A card page made by its page builder: the cards at the url of the builder's params. */
public class PageFragment extends Fragment {
    CardPageBuilder<Page> pageBuilder;

    public void setPageBuilder(CardPageBuilder<Page> pageBuilder) {
        this.pageBuilder = pageBuilder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(View.generateViewId());
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pageBuilder != null && getChildFragmentManager().findFragmentById(view.getId()) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), CardItemView.newInstance(pageBuilder.getPageParams().getPageUrl()))
                    .commit();
        }
    }
}

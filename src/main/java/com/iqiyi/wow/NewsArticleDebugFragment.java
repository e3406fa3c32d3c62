/*
 * Debug screen with two on/off switches for the article page. onCreateView inflates the layout,
 * binds the switches and makes this fragment their shared listener. onDestroyView releases the
 * binding. onStateSwitched tells the switches apart by view id.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.iqiyi.debugdog.components.IOSSwitchView;
import com.iqiyi.wow.debug.R;

/**
 * 资讯文章页debug
 */
public class NewsArticleDebugFragment extends Fragment implements IOSSwitchView.OnSwitchStateChangeListener {
    @BindView(R.id.debug_x5_enabled)
    IOSSwitchView switchX5;
    @BindView(R.id.debug_zoomai_enabled)
    IOSSwitchView switchZoomAi;

    Unbinder unbinder;

    /**
     * Must run after ButterKnife.bind, because the switch fields are null until then.
     */
    void setSwitchListeners() {
        switchX5.setOnSwitchStateChangeListener(this);
        switchZoomAi.setOnSwitchStateChangeListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_debug_debug_news_article_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        setSwitchListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second call a no-op.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onStateSwitched(View button, boolean toggle) {
        // One listener serves both switches, so the view id selects the branch.
        int id = button.getId();
        switch (id) {
            case R.id.debug_x5_enabled: {

            }
            break;
            case R.id.debug_zoomai_enabled: {

            }
            break;
        }
    }
}

/*
 * Shows a full list of clips under a white title bar. onCreate reads the list URL from the intent,
 * sets up the title bar, and then places a ClipsFragment in the container. That fragment is driven
 * by a ClipsPresenter whose arguments carry the URL with auto refresh off. The URL must be read
 * before the fragment is created, because createClipsFragment copies viewsUrl into the arguments.
 */
package com.iqiyi.mp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.iqiyi.mp.R;
import com.iqiyi.mp.ui.fragment.ClipsFragment;
import com.iqiyi.mp.works.clips.ClipsArgs;
import com.iqiyi.mp.works.clips.ClipsPresenter;

import org.velreren.basecore.widget.Titlebar;

public class MPWorksAllClipsActivity extends MPBaseActivity {
    /**
     * This is the intent extra key under which callers pass the URL that readViewsUrl reads.
     */
    public static String viewsUrlKey = "VIEWS_URL";
    ClipsPresenter clipsPresenter;
    String viewsUrl = "";
    Titlebar titlebar;
    TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_layout_pgc_works_all_clips_activity);
        readViewsUrl(getIntent());
        initTitleBar();
        showClipsFragment();
    }

    void readViewsUrl(Intent intent) {
        if (null == intent) return;
        // A null intent keeps the empty default, while an intent without this extra sets viewsUrl
        // to null, because getStringExtra returns null for absent keys.
        viewsUrl = intent.getStringExtra(viewsUrlKey);
    }

    void initTitleBar() {
        this.titlebar = (Titlebar) findViewById(R.id.all_clips_title_bar);
        this.titlebar.setTitlebarBackground(Color.WHITE);
        this.titlebar.setHomeAsUp(true);
        this.titlebar.setTitle(R.string.mp_all_cilps);
        this.titlebar.setLogo(getResources().getDrawable(R.drawable.mp_h5_title_back));
        this.titleView = this.titlebar.getTitleView();
        this.titleView.setTextColor(getResources().getColor(R.color.black));
    }

    void showClipsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = createClipsFragment();
        // replace removes any fragment already in all_clips_container, so running this again
        // leaves only one clips list there.
        transaction.replace(R.id.all_clips_container, fragment);
        transaction.commit();
    }

    Fragment createClipsFragment() {
        ClipsFragment fragment = new ClipsFragment();
        ClipsArgs args = new ClipsArgs();
        // The presenter is kept in a field, and setArgs is called only after the URL and the
        // auto-refresh flag have been written into the arguments.
        clipsPresenter = new ClipsPresenter();
        args.setUrl(this.viewsUrl);
        args.setAutoRefresh(false);
        clipsPresenter.setArgs(args);
        fragment.setPresenter(clipsPresenter);
        return fragment;
    }
}

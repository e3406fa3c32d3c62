/*
 * Drives a PersonalFragment's profile page: it reads the user id, the start tab and the
 * setting-button flag from the fragment arguments, then builds the header and the tabs from the
 * loaded profile. onViewBound must run first: it binds the views, inflates the header stub, binds
 * the pingback tracker and starts loadProfile. The response comes back on the main thread into
 * onProfileLoaded. That method rebuilds the ViewPager only when the tab layout changed, then
 * stores the profile and updates the avatar. The loading and error overlays go through the
 * fragment and are shown only while no profile has been loaded yet.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.android.widgets.PagerSlidingTabStrip;
import org.teldetix.newslib.rx.SafeObserver;

import retrofit2.Response;

import venus.ProfileEntity;

public class ProfilePresenter {

    @BindView(R2.id.app_bar)
    AppBarLayout appBar;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;

    @BindView(R2.id.header_container)
    RelativeLayout container;

    @BindView(R2.id.header_avatar)
    AvatarView avatarView;


    @BindView(R2.id.tab_strip)
    PagerSlidingTabStrip tabStrip;

    @BindView(R2.id.view_pager)
    ViewPager viewPager;

    @BindView(R2.id.stub_header)
    ViewStub stubView;

    ProfileEntity profile;

    ProfilePagerAdapter pagerAdapter;
    PersonalFragment fragment;

    public String userId = null;
    int subType = 0;

    boolean showSettingButton = false;

    private ProfileHeader pingbackTracker = new ProfileHeader();

    /**
     * An empty or missing userId falls back to the logged-in user. subType is 0 when the argument
     * is absent, and the setting button defaults to hidden.
     */
    public ProfilePresenter(PersonalFragment fragment) {
        this.fragment = fragment;

        if (this.fragment.getArguments() != null) {
            // a route link delivers the id as the number its route table types it
            Object id = this.fragment.getArguments().get("userId");
            userId = id == null ? null : id.toString();
            if (TextUtils.isEmpty(userId)) {
                userId = PassportUtil.getUserId();
            }

            subType = this.fragment.getArguments().getInt("subType");

            showSettingButton = this.fragment.getArguments().getBoolean("show_setting_btn", false);
        }
    }

    public void onProfileLoaded(ProfileEvent event) {

        // Responses that arrive after the fragment has left its activity are dropped.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        if (event.success) {
            if (event.data != null && event.data.data != null) {

                if (event.data.data.tabs != null) {
                    setupTabs(event.data.data.tabs, event.data.data.counter);
                    fragment.hideError();
                } else {
                    // A profile without tabs shows overlay type 3 but is still stored and used for
                    // the avatar.
                    fragment.showError(3);
                }

                // The profile is assigned after setupTabs, so isTabsChanged compares the new tabs
                // with the previous profile's tabs.
                profile = event.data.data;
                pingbackTracker.bindProfile(userId, profile);
                updateAvatar();
            }
        } else {
            // A failed refresh keeps the content already on screen; the error shows only when
            // nothing has loaded yet.
            if (profile == null) {
                fragment.showError(1);
            }
        }
    }

    /**
     * Returns true when there are no previous tabs, when the sizes differ, or when any index
     * differs in order or display. For example, three tabs with identical order and display flags
     * give false, and the pager is kept.
     */
    private boolean isTabsChanged(List<ProfileEntity.Tab> tabs) {
        if (profile == null || profile.tabs == null || tabs == null || profile.tabs.size() != tabs.size()) {
            return true;
        }

        for (int idx = 0; idx < tabs.size(); idx++) {
            if (profile.tabs.get(idx).order != tabs.get(idx).order
                    || profile.tabs.get(idx).display != tabs.get(idx).display) {
                return true;
            }
        }

        return false;
    }

    private void setupStubLayout() {

        stubView.setLayoutResource(R.layout.personal_header);
        View view = stubView.inflate();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The top margin is 45 dp plus the status bar height.
        params.setMargins(0, SizeUtils.dp2px(45) + BarUtils.getStatusBarHeight(), 0, 0);
        view.setLayoutParams(params);

        // settingButton must already be bound, which onViewBound ensures by calling
        // ButterKnife.bind first.
        settingButton.setVisibility(showSettingButton? View.VISIBLE: View.GONE);
    }

    private void updateAvatar() {
        if (profile == null
                || profile.weMedia == null
                || TextUtils.isEmpty(profile.weMedia.avatarImageUrl)) {
            // An opaque grey fill replaces the avatar when there is no image URL.
            avatarView.setBackgroundColor(0xFF888888);
        } else {
            avatarView.setImageURI(profile.weMedia.avatarImageUrl);
        }
    }

    @BindView(R.id.setting_button)
    View settingButton;

    public void setupTabs(final List<ProfileEntity.Tab> tabs, ProfileEntity.Counter counter) {

        // Keeping the current pager avoids resetting the selected page and the child fragments
        // when only the counts changed.
        if (!isTabsChanged(tabs)) {
            return;
        }

        final List<ProfileEntity.Tab> displayTabs = new ArrayList<>();

        // Only tabs whose display flag is set become pages, so page positions index displayTabs
        // rather than the full list.
        for (int idx = 0; idx < tabs.size(); idx++) {
            ProfileEntity.Tab tab = tabs.get(idx);
            if (tab.display) {
                displayTabs.add(tab);
            }
        }

        pagerAdapter = new ProfilePagerAdapter(fragment.getChildFragmentManager(), displayTabs);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // The requested start page is applied once, then cleared so later rebuilds don't jump
        // back. For example, subType 2 with three displayed tabs opens page 2, while subType 3 is
        // out of range and ignored.
        if (subType > 0 && subType < displayTabs.size()) {
            viewPager.setCurrentItem(subType, false);
            subType = 0;
        }

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (fragment == null) return;
                ClickPbParam clickPbParam;
                // Sends the click pingback by tab order: 3 is the collect tab, 2 the video tab, 1
                // the circle tab; other orders send nothing.
                if (displayTabs.get(position).order == 3) {
                    clickPbParam = new ClickPbParam(avatarView).setBlock("collect_tab");
                    clickPbParam.setRseat("collect_tab").send();
                } else if (displayTabs.get(position).order == 2) {
                    clickPbParam = new ClickPbParam(avatarView).setBlock("video_tab");
                    clickPbParam.setRseat("video_tab").send();
                } else if (displayTabs.get(position).order == 1) {
                    clickPbParam = new ClickPbParam(avatarView).setBlock("circle_tab");
                    clickPbParam.setRseat("circle_tab").send();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_page, container, false);
    }

    public void onHostReady() {
    }

    @OnSingleClick(R.id.back_image)
    void onBackClick() {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    @OnSingleClick(R.id.setting_button)
    void onSettingClick(View view) {
        new ClickPbParam(view)
                .setBlock("set")
                .setRseat("set")
                .send();

        PageRouter.settingPage("", "", "").navigation();
    }

    public void onViewBound(View view, Bundle savedInstanceState) {
        // Binding must come before setupStubLayout and loadProfile, because both use the bound
        // views.
        ButterKnife.bind(this, view);

        setupStubLayout();

        pingbackTracker.bindViews(view);
        loadProfile();

    }

    public void refresh() {
        loadProfile();
    }

    void loadProfile() {

        // The loading overlay appears only while no tabs have loaded, so a refresh of a shown
        // profile stays silent.
        if (profile == null || profile.tabs == null) {
            fragment.showError(0);
        }

        NetworkApi.asyncServiceOf(FeedApi.class).getRxProfileEntity(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver() {
                    @Override
                    public void a_(Object o) {
                        handleResponse((Response<ProfileEvent>) o);
                    }

                    public void handleResponse(Response<ProfileEvent> response) {

                        if (response != null && response.body() != null) {
                            onProfileLoaded(response.body());
                        }

                    }

                    @Override
                    public void a(Throwable e) {
                        // A network failure shows the error only when no profile was loaded
                        // earlier.
                        if (profile == null && fragment != null) {
                            fragment.showError(1);
                        }
                    }
                });
    }

}

/*
 * Shows one circle's page: a collapsing header with the circle's image, title, description and
 * join button, above a two-tab ViewPager whose second tab can show a rank bar inflated from a
 * stub. onCreate reads the circle id, the community, the pingback fields and the starting tab from
 * the arguments. onCreateView sizes the bars, and setupViews wires the adapter, the tab strip, the
 * app-bar offset listener and the page listener. onPageFirstStart requests the circle detail, and
 * EventBus handlers bind results for this circle back into the views. A Handler delays the
 * record-button and header updates, and the join and followed-feed actions go through the login
 * aspect.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.App;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.PagerSlidingTabStrip;

import venus.CircleDetailBean;
import venus.CommunityEntity;
import venus.HeroRankBottomItemEntity;
import venus.ShareEntity;
import venus.comment.TtImageInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Extends LazyLoadFragment, whose onPageFirstStart hook is where the detail request starts.
 */
public class CircleFragment extends LazyLoadFragment implements LoginParamProvider {

    final String logTag = "CircleFragment";

    @Autowired(name = "circleId") public String circleId;

    private int screenWidth;
    /**
     * Static, so every instance shares it; onOffsetChanged writes the measured app-bar height on
     * each offset change.
     */
    public static int appBarHeight;
    /**
     * Read once when the instance is built; used for the status-bar spacers, the back button's top
     * margin and toolbarHeight.
     */
    int statusBarHeight = BarUtils.getStatusBarHeight();
    /**
     * Static and shared by all instances; onCreateView sets it, and it feeds scrollRange and the
     * avatar popup's position.
     */
    public static int toolbarHeight;

    @BindView(R.id.coc_tint_background_statusbar_area)       View topSpacer;
    @BindView(R.id.collapsing)    View headerSpacer;

    @BindView(R.id.appbar)          AppBarLayout appBar;
    @BindView(R.id.page_title_bar)        View titleBarView;
    @BindView(R.id.bottomSwitchContainer)         View barView;
    @BindView(R.id.coc_tint_background_bottom_tint_area)      View headerView;

    @BindView(R.id.circle_head_image)       SimpleDraweeView headImage;
    @BindView(R.id.iv_circle_small_avatar)  SimpleDraweeView smallHeadImage;
    @BindView(R.id.page_title_text)       TextView titleText;
    @BindView(R.id.expand_text_view)  ExpandTextView circleInfoView;

    @BindView(R.id.join_button)      LinearLayout joinButton;
    @BindView(R.id.join_icon)        ImageView joinIcon;
    @BindView(R.id.join_text)        TextView joinText;

    @BindView(R.id.backIcon)      ImageView backButton;
    @BindView(R.id.coc_tint_background_btn_camera)    ImageView recordButton;
    @BindView(R.id.coc_tint_background_uv) View titleBackground;
    @BindView(R.id.bottomSwitch)        PagerSlidingTabStrip tabStrip;
    @BindView(R.id.viewPager)       ViewPager viewPager;

    /**
     * Inflated by bindHeroRank on first use and then set to null, which marks that bottomHolder
     * exists.
     */
    @BindView(R.id.coc_tint_background_bottom_status_holder) ViewStub holderStub;
    Unbinder unbinder;

    /**
     * Starting tab index from the subType argument; 0 when that argument is missing or not a
     * number.
     */
    int subType;

    CircleTabAdapter pagerAdapter;
    CommunityEntity community;
    private String pingbackS2;
    private String pingbackS3;
    private String pingbackS4;

    /**
     * Latest rank info for this circle, kept so that showRankViews can rebind it when the user
     * returns to the second tab.
     */
    private HeroRankBottomInfo heroRankData;
    /**
     * Null until bindHeroRank inflates the stub; the CircleRankClick listeners read their views
     * from it.
     */
    BottomHolder bottomHolder;

    /**
     * True while the second tab is selected; both the tab-click handler and the page-selection
     * handler set it, and rank events are drawn only while it is true.
     */
    private boolean isFollowedTab;

    AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * Last absolute offset seen; onHeaderStateChanged is called only when a new offset differs
     * from it.
     */
    private int verticalOffset;

    /**
     * How far the app bar can collapse: appBarHeight minus toolbarHeight.
     */
    private int scrollRange;

    private boolean viewInflated;

    /**
     * Created lazily by shareCircle and reused for later shares.
     */
    DetailShareDialogWrapper shareDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // String.valueOf turns a missing value into the text "null"; a passed community
            // replaces this value below.
            circleId = String.valueOf(getArguments().get("circleId"));
            community = (CommunityEntity) getArguments().getSerializable("circleInfo");
            pingbackS2 = getArguments().getString("s2");
            pingbackS3 = getArguments().getString("s3");
            pingbackS4 = getArguments().getString("s4");
            try {
                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text, so a missing subType also ends up as 0.
                subType = Integer.parseInt(getArguments().getString("subType"));
            } catch (NumberFormatException e) {
                subType = 0;
            }
            Log.d(logTag,
                " arg subType " + subType);
        }
        // A passed community wins over the circleId argument, so the two agree whenever a
        // community is present.
        if (community != null) {
            circleId = community.communityId + "";
        }

        screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Starts in the same status-bar font style that applyDarkTitleBar sets, because the header
        // starts expanded.
        setStatusBarFontStyle(false);
        View view = inflater.inflate(2130968698, container, false);
        // ButterKnife fills every @BindView field here; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        viewInflated = true;
        titleBackground.getLayoutParams().height = statusBarHeight;
        topSpacer.getLayoutParams().height = statusBarHeight;
        // Collapsed header height is the status bar plus 45dp, e.g. 72 + 135 = 207 px at density
        // 3; the collapsing view's minimum height is set to the same value.
        toolbarHeight = statusBarHeight + SizeUtils.dp2px(45.0F);
        headerSpacer.setMinimumHeight(toolbarHeight);
        CoordinatorLayout.LayoutParams backLP = (CoordinatorLayout.LayoutParams) backButton.getLayoutParams();
        // Moves the back button down below the status bar.
        backLP.topMargin = statusBarHeight;
        // setupViews needs the bound views and toolbarHeight, so it runs only after binding and
        // sizing.
        setupViews();
        applyDarkTitleBar();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending delayed messages touch bound views, so they are dropped before unbind clears the
        // bindings.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        Map<String, String> params = super.onGetPingbackParams();
        params.put("s2", pingbackS2);
        params.put("s3", pingbackS3);
        params.put("s4", pingbackS4);
        params.put("circleid", circleId);
        // rpage follows the current tab and the feed mode; see getRpage.
        params.put("rpage", getRpage());
        params.put("ce", getCe());

        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeroRankBottomViewEvent(HeroRankBottomInfo heroRankBottomInfo) {
        if (heroRankBottomInfo == null) {
            return;
        }
        // Only events whose label equals this circleId are kept.
        if (!heroRankBottomInfo.label.equals(circleId)) {
            return;
        }
        heroRankData = heroRankBottomInfo;
        // The data is always stored but drawn only on the second tab; otherwise showRankViews
        // draws it when that tab is selected.
        if (isFollowedTab) {
            bindHeroRank(heroRankData);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(BooleanFlag flag) {
        // Forwards the flag as the header state, the same path the app-bar offset listener uses.
        onHeaderStateChanged(flag.enabled);
    }

    private void bindHeroRank(HeroRankBottomInfo info) {
        // Inflates the stub at most once; a ViewStub can be inflated only one time, so nulling
        // holderStub records that it has been done.
        if (holderStub != null) {
            bottomHolder = new BottomHolder(holderStub.inflate());
            holderStub = null;
        }
        // Clears all three blocks so that only the one matching info.rank is left visible.
        hideRankViews();
        // rank works as a mode code: 3, and any value other than 0, 1 or 2, leaves every block
        // hidden.
        if (info.rank == 3) {
            // not shown
        } else if (info.rank == 1) {
            bottomHolder.rootLayout.setVisibility(View.VISIBLE);
            bindRankBottom(info.entity);
        } else if (info.rank == 2) {
            bottomHolder.topLayout.setVisibility(View.VISIBLE);
            bindRankTop(info.entity);
            new ShowPbParam(getView())
                    .setParams(onGetPingbackParams())
                    .setRpage("circle_list").setBlock("update_video").send();
        } else if (info.rank == 0) {
            bottomHolder.recordLayout.setVisibility(View.VISIBLE);
            bottomHolder.recordText.setOnClickListener(new CircleRankClickOne(this));
            new ShowPbParam(getView())
                    .setParams(onGetPingbackParams())
                    .setRpage("circle_list").setBlock("record").send();
        }

    }

    private void bindCommunity(CommunityEntity community) {
        // Image, title and description come from the field and are skipped when empty, which
        // leaves the earlier view content; the joined flag comes from the argument.
        if (!TextUtils.isEmpty(this.community.headImageUrl)) {
            headImage.setImageURI(Uri.parse(this.community.headImageUrl));
            smallHeadImage.setImageURI(Uri.parse(this.community.headImageUrl));
        }
        if (!TextUtils.isEmpty(this.community.title)) {
            titleText.setText(this.community.title);
        }
        updateJoinButton(community.joined);
        if (!TextUtils.isEmpty(this.community.desc)) {
            circleInfoView.setCloseText(this.community.desc);
        }
    }

    private void bindRankBottom(HeroRankBottomItemEntity bottomItemEntity) {
        if (!TextUtils.isEmpty(bottomItemEntity.icon)) {
            bottomHolder.rankIcon.setImageURI(Uri.parse(bottomItemEntity.icon));
        }
        bottomHolder.totalLikeText.setText(LikeTextFormatter.formatLastWeekLikes(bottomItemEntity.totalLike));
        bottomHolder.nameText.setText(bottomItemEntity.nickname);
        bottomHolder.rankText.setText(LikeTextFormatter.formatCountCapped(bottomItemEntity.rank));
        // Listeners are recreated on each bind so that they capture the current entity.
        bottomHolder.viewVideoText.setOnClickListener(new CircleRankClickSix(this, bottomItemEntity));
        // The award text is shown only for a nonzero award.
        if (bottomItemEntity.award != 0) {
            bottomHolder.awardText.setVisibility(View.VISIBLE);
            bottomHolder.awardText.setText(LikeTextFormatter.formatReward(bottomItemEntity.award));
        } else {
            bottomHolder.awardText.setVisibility(View.GONE);
        }
        bottomHolder.nameText.setOnClickListener(new CircleRankClickSeven(this, bottomItemEntity));
        bottomHolder.rankIcon.setOnClickListener(new CircleRankClickEight(this, bottomItemEntity));
    }

    private void bindRankTop(HeroRankBottomItemEntity topItemEntity) {
        if (!TextUtils.isEmpty(topItemEntity.icon)) {
            bottomHolder.topIcon.setImageURI(Uri.parse(topItemEntity.icon));
        }
        bottomHolder.topTotalLikeText.setText(LikeTextFormatter.formatLikes(topItemEntity.totalLike));
        bottomHolder.topNameText.setText(topItemEntity.nickname);
        bottomHolder.topRankText.setText(LikeTextFormatter.formatCountCapped(topItemEntity.rank));
        // The update-video and share listeners take the fragment; the name and icon listeners also
        // take the entity for the user page.
        bottomHolder.updateVideoText.setOnClickListener(new CircleRankClickTwo(this));
        bottomHolder.shareText.setOnClickListener(new CircleRankClickThree(this, topItemEntity));
        bottomHolder.topNameText.setOnClickListener(new CircleRankClickFour(this, topItemEntity));
        bottomHolder.topIcon.setOnClickListener(new CircleRankClickFive(this, topItemEntity));
    }

    void shareCircle(ShareEntity data) {
        // The dialog is built once and reused; it is built even when data is null, in which case
        // nothing is shown.
        if (shareDialog == null) {
            shareDialog = new DetailShareDialogWrapper(this, "", 0L, "", 100);
        }
        if (data == null) {
            return;
        }
        shareDialog.setShareInfo(data.title, data.desc, data.url, data.cover, data.sharePath);
        shareDialog.showDialog();
    }
    private void updateHeaderVisibility(boolean b) {
        // With b true, headerView is moved down by the root height minus its own layout height,
        // e.g. 1920 - 200 = 1720 px.
        if (b) {
            int layoutHeight = headerView.getLayoutParams().height;
            int outOfScreenHeight = getView().getHeight() - layoutHeight;
            headerView.setTranslationY(0);
            headerView.setTranslationY(outOfScreenHeight);
        }

        // Hidden when hardware encoding is unsupported; otherwise the button is shown only on the
        // first tab and left as it is on the other tab.
        if (!VideoRecordActivityStartHelper.isHardwareEncodeSupported()) {
            ViewUtil.setVisibility(recordButton, View.GONE);
        } else if (viewPager.getCurrentItem() == 0) {
            recordButton.setVisibility(View.VISIBLE);
        }

    }

    private void updateJoinButton(boolean joined) {
        // Each state sets the icon, label, text color and background together, so the button never
        // shows a mix of the two states.
        if (joined) {
            joinIcon.setImageResource(2130837785);
            joinText.setText("已加入");
            joinText.setTextColor(getContext().getResources().getColorStateList(com.iqiyi.comment.R.color.colora0a0a0));
            joinButton.setBackgroundResource(2130837615);
        } else {
            joinIcon.setImageResource(2130837784);
            joinText.setText("加入");
            joinText.setTextColor(getContext().getResources().getColorStateList(com.iqiyi.message.R.color.color222222));
            joinButton.setBackgroundResource(2130837614);
        }
    }

    private void applyLightTitleBar() {
        // The small avatar is INVISIBLE only while the dark bar is on, so this show pingback fires
        // once per switch to the light bar, not on every offset callback.
        if (smallHeadImage.getVisibility() == View.INVISIBLE) {
            new ShowPbParam(smallHeadImage)
                    .setBlock("bar_small_profile_photo").send();
        }
        titleBackground.setBackgroundColor(Color.WHITE);
        backButton.setImageResource(com.iqiyi.message.R.drawable.ic_return_black);
        smallHeadImage.setVisibility(View.VISIBLE);
        setStatusBarFontStyle(true);
    }

    private void applyDarkTitleBar() {
        // Runs for every offset short of full collapse, and from onCreateView for the initial
        // state.
        titleBackground.setBackgroundColor(Color.TRANSPARENT);
        backButton.setImageResource(com.iqiyi.message.R.drawable.ic_return_white);
        smallHeadImage.setVisibility(View.INVISIBLE);
        setStatusBarFontStyle(false);
    }


    public void setupViews() {
        // The adapter gets the circle id before it is set on the pager; the tab strip is then
        // built from the pager.
        pagerAdapter = new CircleTabAdapter(getChildFragmentManager());
        pagerAdapter.setCommunityId(circleId);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The parameter shadows the field: from here on the local holds the absolute
                // offset, and the field is reached through CircleFragment.this.
                verticalOffset = Math.abs(verticalOffset);

                appBarHeight = appBarLayout.getMeasuredHeight();
                scrollRange = appBarHeight - toolbarHeight;

                // The title bar fades in as the header collapses: with appBarHeight 600 and
                // toolbarHeight 200, scrollRange is 400, and an offset of 200 gives alpha 0.5.
                titleBarView.setAlpha((float) verticalOffset / scrollRange);

                // The header state is reported only when the offset moves; the flag is true at
                // full collapse.
                if (CircleFragment.this.verticalOffset != verticalOffset) {
                    onHeaderStateChanged(verticalOffset == scrollRange);
                }
                CircleFragment.this.verticalOffset = verticalOffset;

                // The light bar appears only at exact full collapse; any smaller offset returns to
                // the dark bar.
                if (verticalOffset == scrollRange) {
                    applyLightTitleBar();
                } else {
                    applyDarkTitleBar();
                }
            }
        };
        appBar.addOnOffsetChangedListener(offsetListener);

        tabClickListener = new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(final View clickView, final int currentPosition, final int clickPosition) {
                // Tab 0 is the feed; any other tab sends the second_button click and marks the
                // rank tab as selected.
                if (clickPosition == 0) {
                    Map<String, String> pbParams = ViewPingbackHelper.buildMergedParamBuilder(clickView).build();
                    new ClickPbParam(clickView).setParams(pbParams).setParams(onGetPingbackParams()).setRseat("first_button").send();
                    isFollowedTab = false;
                } else {
                    Map<String, String> pbParams = ViewPingbackHelper.buildMergedParamBuilder(clickView).build();
                    new ClickPbParam(clickView).setParams(pbParams).setParams(onGetPingbackParams()).setRseat("second_button").send();
                    isFollowedTab = true;
                }
                // A repeat tap on the already selected first tab opens a popup that switches the
                // feed between followed and all.
                if (clickPosition == 0 && (currentPosition == clickPosition)) {
                    final Map<String, String> blockParams = ViewPingbackHelper.buildMergedParamBuilder(barView).build();
                    blockParams.put("block", "select");
                    new ShowPbParam(barView).setParams(blockParams).send();

                    FollowTabChangePopWindow popWindow = new FollowTabChangePopWindow(getActivity(),
                            pagerAdapter.isNeedRefresh());

                    popWindow.setAnimationStyle(2131427555);
                    popWindow.showAsDropDown(clickView,
                            -DensityUtils.dp2px(App.get(), 12.0F),
                            -DensityUtils.dp2px(App.get(), 15.0F));
                    // Checked switches to the followed feed, which requires login; unchecked
                    // returns to the full feed.
                    popWindow.setListener(new FollowTabChangePopWindow.TabChangeListener() {
                        @Override
                        public void onTabChanged(boolean isChecked) {
                            String rseat = isChecked ? "circle_friends" : "circle_all_feeds";
                            new ClickPbParam(barView)
                                    .setParams(blockParams)
                                    .setRseat(rseat)
                                    .send();
                            if (isChecked) {
                                swtichToFollowedUpdate();
                            } else {
                                refreshFeedTab();
                            }
                        }
                    });
                }

            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                // Page params are registered again because rpage depends on the selected tab.
                PingbackParamsBuilder.getInstance().setPage(onGetPingbackParams(), getView());
                if (position == 0) {
                    // First tab: the record button is rechecked after 500 ms and the rank views
                    // are hidden.
                    handler.sendEmptyMessageDelayed(0, 500L);
                    hideRankViews();
                    isFollowedTab = false;
                } else {
                    // Other tabs: any pending recheck is cancelled so the button cannot come back,
                    // and then it is hidden at once.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(1, 0L);
                    showRankViews();
                    isFollowedTab = true;
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        tabStrip.setTabClickListener(tabClickListener);

        circleInfoView.setActionCallBack(new ExpandTextView.ExpandListener() {
            @Override
            public void onCollapsed(final int position) {

            }

            @Override
            public void onExpanded(final int position) {
                final Map<String, String> pbParams = ViewPingbackHelper.buildMergedParamBuilder(circleInfoView).build();
                new ClickPbParam(circleInfoView).setParams(pbParams).setParams(onGetPingbackParams()).setRseat("circle_info_more").send();
            }
        });

        // Set last, after the page listener is added, so a starting tab other than 0 runs
        // onPageSelected; for 0 the pager does not change page.
        viewPager.setCurrentItem(subType);

    }

    /**
     * Built in setupViews and handed to the tab strip.
     */
    PagerSlidingTabStrip.OnTabClickListener tabClickListener;

    @OnSingleClick({R.id.coc_tint_background_btn_camera, R.id.circle_head_image, R.id.iv_circle_small_avatar, R.id.join_button, R.id.backIcon})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.join_button:
                // Requests the opposite of the current joined state; the rseat reads
                // community.joined, which only onCircleSubEvent changes, so a joined user sends
                // quit.
                if (community != null) {
                    subCircle(community.communityId + "", !community.joined);
                    final Map<String, String> pbParams = ViewPingbackHelper.buildMergedParamBuilder(joinButton).build();
                    new ClickPbParam(joinButton).setParams(pbParams).setParams(onGetPingbackParams()).setRseat(community.joined ? "quit" : "join").send();

                }
                break;
            case R.id.backIcon:
                // A set BackHandler may consume the tap; otherwise the host activity finishes.
                if (backHandler == null || !backHandler.handleBack()) {
                    getActivity().finish();
                }
                break;
            case R.id.coc_tint_background_btn_camera:
                new ClickPbParam(getRpage()).setBlock("record").setRseat("record").setParam("circleid", circleId).setCe(getCe()).send();
                // The recorder gets the current community, which comes from the arguments or from
                // the detail response.
                VideoRecordActivityStartHelper.getInstance()
                        .start(getActivity(), null, community, 5, getRpage(), "record", "record");
                break;
            case R.id.iv_circle_small_avatar:
                final Map<String, String> pbParams = ViewPingbackHelper.buildMergedParamBuilder(smallHeadImage).build();
                new ClickPbParam(smallHeadImage).setParams(pbParams).setBlock("bar_small_profile_photo").setRseat("head_img").send();
                CircleInfoPopWindow popWindow = new CircleInfoPopWindow(view.getContext(), getRxTaskID(), community, getRpage(), pbParams);
                popWindow.setAnimationStyle(2131427554);
                // The popup's top sits 10dp above the collapsed bar's bottom edge, e.g. 207 - 30 =
                // 177 px at density 3.
                popWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, toolbarHeight - SizeUtils.dp2px(10.0F));
                new ShowPbParam(smallHeadImage).setParams(pbParams).setBlock("small_info").send();
                break;
            case R.id.circle_head_image:
                TtImageInfo image = new TtImageInfo();
                // Opens only when there is a head image URL; the same URL fills both image fields,
                // and the gallery opens at index 0.
                if (community != null && !TextUtils.isEmpty(community.headImageUrl)) {
                    image.urlHq = community.headImageUrl;
                    image.url = community.headImageUrl;
                    final Map<String, String> headImagePbParms = ViewPingbackHelper.buildMergedParamBuilder(headImage).build();
                    new ClickPbParam(headImage).setParams(headImagePbParms).setParams(onGetPingbackParams()).setRseat("head_img").send();
                    GalleryLiteActivity.startGallery(getActivity(), image, 0,
                        false,
                            false,
                            0,
                            0,
                            0,
                            0, getRpage(), headImagePbParms.get("block"), "head_img", 0L);
                }
                break;
        }
    }

    /**
     * Optional; while it is null the back icon always finishes the activity.
     */
    BackHandler backHandler;

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * Message 0 rechecks the record button, 1 hides it, and 2 also moves the header view down;
     * onDestroyView clears all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    updateHeaderVisibility(false);
                    break;
                case 1:
                    recordButton.setVisibility(View.GONE);
                    break;
                case 2:
                    updateHeaderVisibility(true);
                    break;
            }
        }
    };

    /**
     * Each call restarts a 500 ms timer: a false state hides the record button at once, and
     * message 0 rechecks it after 500 ms without further calls, e.g. once a fling ends.
     */
    public void onHeaderStateChanged(final boolean show) {
        // On the other tab the record button is handled by onPageSelected instead.
        if (viewPager.getCurrentItem() != 0) {
            return;
        }
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (!show) {
            handler.sendEmptyMessage(1);
        }
        handler.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    public boolean autoSendPagePingback() {
        // Page pingbacks are not sent automatically; onPageFirstStart sends the show pingbacks
        // itself.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 100 ms after each resume, the header view is moved down and the record button is
        // rechecked.
        handler.sendEmptyMessageDelayed(2, 100);
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PingbackParamsBuilder.getInstance().setPage(onGetPingbackParams(), view);
        Map<String, String> params = new HashMap<>();
        params.put("block", "info");
        PingbackParamsBuilder.getInstance().setBlock(params, appBar);

        // A fresh map for each block, so the app bar and the tab bar do not share one map
        // instance.
        params = new HashMap<>();
        params.put("block", "bar");
        PingbackParamsBuilder.getInstance().setBlock(params, barView);
    }


    @Override
    public void onPageFirstStart() {
        super.onPageFirstStart();
        // All three show pingbacks reuse the app bar's merged params, each with its own block.
        final Map<String, String> pbParams = ViewPingbackHelper.buildMergedParamBuilder(appBar).build();
        new ShowPbParam(appBar).setParams(pbParams).setBlock("info").send();
        new ShowPbParam(barView).setParams(pbParams).setBlock("bar").send();
        new ShowPbParam(recordButton).setParams(pbParams).setBlock("record").send();
        // The response arrives as a CircleDetailEvent tagged with this task id;
        // onCircleDetailEvent drops events with any other id.
        CircleRequests.fetchCircleDetail(getRxTaskID(), circleId);

    }

    @NeedLogin(2131296918)
    public void subCircle(String communityId, boolean isFollow) {
        JoinPoint joinPoint = Factory.makeJP(subCircleStaticPart, this, this, communityId,
                Conversions.booleanObject(isFollow));
        LoginApsect aspect = LoginApsect.aspectOf();
        // Packed in the same order as subCircleBody's parameters, with isFollow boxed.
        Object[] state = {this, communityId, Conversions.booleanObject(isFollow), joinPoint};
        aspect.handleNeedLogin(new PresenterParamTask(state).linkClosureAndJoinPoint(69648));
    }

    // Body of subCircle, run by the login aspect through PresenterParamTask.
    static final void subCircleBody(CircleFragment fragment, String communityId, boolean isFollow, JoinPoint joinPoint) {
        // The result comes back through onCircleSubEvent, which updates the button.
        if (isFollow) {
            CircleRequests.subscribeCircle(fragment.getRxTaskID(), communityId);
        } else {
            CircleRequests.unsubscribeCircle(fragment.getRxTaskID(), communityId);
        }
    }

    @NeedLogin(2131296920)
    public void swtichToFollowedUpdate() {
        JoinPoint joinPoint = Factory.makeJP(swtichToFollowedUpdateStaticPart, this, this);
        LoginApsect aspect = LoginApsect.aspectOf();
        // Only the fragment and the join point are packed, matching swtichToFollowedUpdateBody's
        // parameters.
        Object[] state = {this, joinPoint};
        aspect.handleNeedLogin(new PresenterCallbackTask(state).linkClosureAndJoinPoint(69648));
    }

    // Body of swtichToFollowedUpdate, run by the login aspect through PresenterCallbackTask.
    static final void swtichToFollowedUpdateBody(CircleFragment fragment, JoinPoint joinPoint) {
        // Turns on the followed feed; page params, tabs and tab strip are rebuilt only when
        // setNeedRefresh returns true, since rpage reads this mode.
        if (fragment.pagerAdapter.setNeedRefresh(true)) {
            PingbackParamsBuilder.getInstance().setPage(fragment.onGetPingbackParams(), fragment.getView());
            fragment.pagerAdapter.refreshTabs();
            fragment.tabStrip.populateTabs();
        }
    }

    public void refreshFeedTab() {
        // Same steps as the followed switch but with the mode set to false, which returns to the
        // full feed.
        if (pagerAdapter.setNeedRefresh(false)) {
            PingbackParamsBuilder.getInstance().setPage(onGetPingbackParams(), getView());
            pagerAdapter.refreshTabs();
            tabStrip.populateTabs();
        }
    }

    @Override
    public String getRpage() {
        if (viewPager.getCurrentItem() == 0) {
            // The first tab's rpage follows the feed mode; e.g. after choosing followed in the
            // popup it is circle_friends.
            return pagerAdapter.isNeedRefresh() ? "circle_friends" : "circle_all_feeds";
        } else {
            return "circle_list";
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleSubEvent(JsonMessageEvent circleSubEvent) {
        if (circleSubEvent == null)
            return;
        // Matches the circle id without regard to case; success becomes the joined state, on the
        // cached community too, so the next tap toggles from it.
        if (!circleId.equalsIgnoreCase(circleSubEvent.message)) {
            return;
        }
        if (community != null) {
            community.joined = circleSubEvent.success;
        }
        updateJoinButton(circleSubEvent.success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleDetailEvent(CircleDetailEvent event) {
        // Skips empty responses and responses to other requests, matched by task id.
        if (event == null || event.data == null || ((CircleDetailBean) event.data).data == null || event.position != getRxTaskID()) {
            return;
        }
        // Replaces any community from the arguments, then binds the views and hands the community
        // to the adapter.
        this.community = ((CircleDetailBean) event.data).data;
        bindCommunity(community);
        pagerAdapter.setCommunity(community);
    }

    @NonNull
    @Override
    public List<Fragment> getVisibleChildren() {
        List<Fragment> visibleFragmentList = new ArrayList<>();
        // Only the first tab's fragment is reported; on the second tab the list is empty.
        if (viewPager.getCurrentItem() == 0) {
            visibleFragmentList.add(pagerAdapter.getItem(viewPager.getCurrentItem()));
        }
        return visibleFragmentList;
    }

    public void hideRankViews() {
        // Does nothing until both the rank data and the inflated holder exist.
        if (heroRankData == null || bottomHolder == null) {
            return;
        }
        bottomHolder.recordLayout.setVisibility(View.GONE);
        bottomHolder.rootLayout.setVisibility(View.GONE);
        bottomHolder.topLayout.setVisibility(View.GONE);
    }

    public void showRankViews() {
        // Rebinds the stored data, which may inflate the holder for the first time.
        if (heroRankData == null) {
            return;
        }
        bindHeroRank(heroRankData);
    }

    /**
     * Views of the inflated stub in three blocks: pre, bound by bindRankBottom; current, bound by
     * bindRankTop; and shooting, the record prompt.
     */
    public class BottomHolder {

        @BindView(R.id.pre)
        ConstraintLayout rootLayout;
        @BindView(R.id.pre_avatar)
        SimpleDraweeView rankIcon;
        @BindView(R.id.pre_rank)
        TextView rankText;
        @BindView(R.id.pre_name)
        TextView nameText;
        @BindView(R.id.pre_view_work)
        TextView viewVideoText;
        @BindView(R.id.pre_award)
        TextView awardText;
        @BindView(R.id.pre_like)
        TextView totalLikeText;

        @BindView(R.id.current)
        ConstraintLayout topLayout;
        @BindView(R.id.current_avatar)
        SimpleDraweeView topIcon;
        @BindView(R.id.current_rank)
        TextView topRankText;
        @BindView(R.id.current_name)
        TextView topNameText;
        @BindView(R.id.current_view_work)
        TextView updateVideoText;
        @BindView(R.id.current_share)
        TextView shareText;
        @BindView(R.id.current_like)
        TextView topTotalLikeText;

        @BindView(R.id.shooting_container)
        ConstraintLayout recordLayout;
        @BindView(R.id.shooting)
        TextView recordText;
        public BottomHolder(View parent) {
            ButterKnife.bind(this, parent);
        }
    }

    public interface BackHandler {
        /**
         * Returns true when it handled the tap and the activity should stay open.
         */
        boolean handleBack();
    }

    /**
     * Static parts describing each login-wrapped method, filled once by the static block before
     * any instance calls those methods.
     */
    private static JoinPoint.StaticPart swtichToFollowedUpdateStaticPart = null;

    private static JoinPoint.StaticPart subCircleStaticPart = null;

    static {
        initAspectPoints();
    }

    private static void initAspectPoints() {
        // Builds the signatures for swtichToFollowedUpdate and subCircle, so the join points made
        // in those methods describe them to the aspect.
        Factory factory = new Factory("CircleFragment.java", CircleFragment.class);
        swtichToFollowedUpdateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "swtichToFollowedUpdate",
                        "com.iqiyi.wow.ui.circle.fragment.CircleFragment",
                        "", "", "", "void"),
                797);
        subCircleStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "subCircle", "com.iqiyi.wow.ui.circle.fragment.CircleFragment",
                        "java.lang.String:boolean",
                        "communityId:isFollow", "", "void"),
                824);

    }


}

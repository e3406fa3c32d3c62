/*
 * Shows a circle's weekly hero ranking: a rule panel above a container that switches between this
 * week's and last week's child lists. It also reports the viewer's own rank state to the rest of
 * the page over the event bus. The circle arrives through setCommunity, or from the parent
 * CircleFragment in onViewCreated. When the hero switch is on, a pull-to-refresh requests the list
 * and, for a logged-in user, the viewer's bottom entry, and the fragment listens for HeroRankList
 * and HeroRankBottomEvent answers. Week changes and bottom-entry answers go through
 * updateRankState, which picks a RankState and posts a HeroRankBottomInfo. Pingback parameters
 * live in one map, replaced at first start and shared by the click and show reports, including
 * those of RuleClickListener.
 */
package com.iqiyi.wow;

import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ClickPbParam;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.LoadingHeader;
import org.teldetix.android.widgets.springview.SpringView;

import venus.ActivityEntity;
import venus.CommunityEntity;
import venus.HeroRankBottomItemEntity;

/**
 * Driven by the LazyLoadFragment page callbacks: onPageFirstStart builds the pingback map and
 * starts the first refresh, and onPageRestart refreshes again.
 */
public class HeroRankFragment extends LazyLoadFragment implements TabAware {

    @BindView(R.id.spring_view)
    SpringView springView;
    @BindView(R.id.rank_rule)
    ConstraintLayout rankRule;
    @BindView(R.id.scroll_view)
    NestedScrollContainer scrollView;
    /**
     * Height of the rule panel, measured after layout in updateRuleContent and passed to
     * scrollView.setScrollHeight.
     */
    private int scrollHeight;

    @BindView(R.id.rank_date)
    ConstraintLayout rankDate;
    @BindView(R.id.rank_container)
    FrameLayout rankContainer;

    @BindView(R.id.rank_rule_text)
    TextView rankRuleText;
    @BindView(R.id.view_rule_text)
    TextView viewRuleText;
    @BindView(R.id.rule_desc_text)
    TextView ruleDescText;
    @BindView(R.id.rule_image)
    SimpleDraweeView ruleImage;
    @BindView(R.id.last_week_rank_text)
    TextView lastWeekRankText;
    @BindView(R.id.this_week_rank_text)
    TextView thisWeekRankText;

    @BindView(R.id.rank_close)
    TextView rankClose;

    /**
     * Set in onCreateView; showWeekFragment uses it, so selectWeek can only run once onCreateView
     * has returned.
     */
    private FragmentManager fragmentManager;
    TabInfo presenter;
    private String circleId;

    /**
     * Both child lists are added once into rank_container and afterwards only hidden or shown, so
     * each keeps its own state across tab switches.
     */
    private HeroRankFragment2 thisWeekFragment;
    private HeroRankLastWeekFragment lastWeekFragment;

    private Unbinder unbinder;

    private boolean heroSwitchOn;
    ActivityEntity activityEntity;

    /**
     * Shared pingback parameters. onPageFirstStart may replace the whole map, and rpage and
     * circleid are written into it later.
     */
    Map<String, String> pingbackParams = new HashMap<>();
    /**
     * Block and seat names sent with pingbacks; ruleBlock is also read by RuleClickListener.
     */
    String rpageName = "circle_list";
    String updateVideoBlock = "update_video";
    String recordBlock = "record";
    String thisWeekNoDataBlock = "this_week_top_user_nodata";
    String lastWeekBlock = "last_week_top_user";
    String thisWeekBlock = "this_week_top_user";
    String ruleBlock = "rule";
    String iconNameRseat = "icon_name";
    String viewVideoBlock = "view_video";
    String sharePickBlock = "share_pick";

    /**
     * lastWeekShown lets the last-week show pingback go out once per fragment instance.
     */
    boolean lastWeekShown = false;
    boolean thisWeekShown = false;
    /**
     * Starts true, and onViewCreated selects this week again, so the first rank state is for this
     * week.
     */
    boolean thisWeekSelected = true;
    /**
     * Latest viewer entries for this week (current) and last week (pre) from HeroRankBottomEvent;
     * a null entry maps to Shooting in updateRankState.
     */
    private HeroRankBottomItemEntity currentRankItem;
    private HeroRankBottomItemEntity preRankItem;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(2130968704, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so bus events arrive only while the
        // bound views exist.
        EventBusHelper.register(this);

        // Runs after binding because it resizes rankContainer.
        updateLayoutHeight();

        initSpringView();

        // fragmentManager is still null only on this instance's first view creation, so the
        // last-week list is made once; the this-week list is checked on its own.
        if (fragmentManager == null) {
            lastWeekFragment = new HeroRankLastWeekFragment();
        }
        if (thisWeekFragment == null) {
            thisWeekFragment = new HeroRankFragment2();
        }

        fragmentManager = getChildFragmentManager();
        // The same child instances stay added when only the view is rebuilt, so they are not added
        // a second time. Both start out visible until onViewCreated calls selectWeek(true), which
        // hides the last-week list.
        if (!lastWeekFragment.isAdded() && !thisWeekFragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .add(R.id.rank_container, lastWeekFragment, "lastweek")
                    .add(R.id.rank_container, thisWeekFragment, "thisweek").commitAllowingStateLoss();
        }

        return view;
    }

    /**
     * Sizes the rank container to the screen height minus the status bar and 120 dp. Example:
     * actual height 2340, reported height 2200, status bar 80 and 120 dp equal to 360 px. With
     * force_fsg_nav_bar non-zero this gives 2200 - 80 - 360 + 140 = 1900; with the setting at zero
     * it gives 1760.
     */
    private void updateLayoutHeight() {
        ViewGroup.LayoutParams lp = rankContainer.getLayoutParams();
        int height = 0;
        // With no activity no screen size can be read, and the container keeps its inflated
        // height.
        if (getActivity() == null) {
            return;
        }

        // When the actual and reported heights match, the actual height is used directly.
        if (PPScreenUtils.getScreenActualHeight(getActivity()) == PPScreenUtils.getScreenHeight(getActivity())) {
            height = PPScreenUtils.getScreenActualHeight(Objects.requireNonNull(getActivity()))
                    - PPScreenUtils.getStatusBarHeight(getActivity())
                    - PPScreenUtils.dp2px(getActivity(),120.0F);
        } else {
            // When this global setting is non-zero, the gap between the actual and reported
            // heights is added back to the container.
            int result = Settings.Global.getInt(getActivity().getContentResolver(), "force_fsg_nav_bar", 0);
            if (result!= 0){
                height = PPScreenUtils.getScreenHeight(Objects.requireNonNull(getActivity()))
                        - PPScreenUtils.getStatusBarHeight(getActivity())
                        - PPScreenUtils.dp2px(getActivity(),120.0F)
                        + PPScreenUtils.getScreenActualHeight(getActivity())
                        - PPScreenUtils.getScreenHeight(getActivity());
            } else {
                height = PPScreenUtils.getScreenHeight(Objects.requireNonNull(getActivity()))
                        - PPScreenUtils.getStatusBarHeight(getActivity())
                        - PPScreenUtils.dp2px(getActivity(),120.0F);
            }

        }
        lp.height = height;
        rankContainer.setLayoutParams(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbinding so no bus event reaches the views after they are released.
        EventBusHelper.unregister(this);
        unbinder.unbind();
    }

    /**
     * Posts the rank state as a HeroRankBottomInfo whose first argument codes it as 0 Shooting, 1
     * Pre, 2 Current or 3 None. Only Pre and Current carry an entry, and every post carries the
     * current circleId.
     */
    private void postRankEvent(RankState state) {
        switch (state){
            case Pre:
                EventBusHelper.getBus().post(new HeroRankBottomInfo(1,circleId,preRankItem));
                break;
            case None:
                EventBusHelper.getBus().post(new HeroRankBottomInfo(3,circleId,null));
                break;
            case Shooting:
                EventBusHelper.getBus().post(new HeroRankBottomInfo(0,circleId,null));
                break;
            case Current:
                EventBusHelper.getBus().post(new HeroRankBottomInfo(2,circleId,currentRankItem));
                break;
        }
    }

    /**
     * Hides one child list and shows the other in a single transaction; needs fragmentManager and
     * both children from onCreateView.
     */
    private void showWeekFragment(boolean isThisWeek) {
        if (isThisWeek) {
            fragmentManager.beginTransaction().hide(lastWeekFragment).show(thisWeekFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().hide(thisWeekFragment).show(lastWeekFragment).commitAllowingStateLoss();
        }
    }

    /**
     * selectWeek runs first, so the new rank state is posted before the click pingback. The
     * last-week show pingback goes out on the first last-week click only, while the this-week one
     * is sent from onPageFirstStart.
     */
    @OnSingleClick({R.id.this_week_rank_text, R.id.last_week_rank_text})
    public void onWeekTabClick(View view) {
        switch (view.getId()) {

            case R.id.last_week_rank_text: {
                selectWeek(false);
                ClickPbParam lastWeekPb = new ClickPbParam(lastWeekRankText);
                lastWeekPb.setParams(onGetPingbackParams())
                        .setBlock(lastWeekBlock)
                        .setRseat(lastWeekBlock)
                        .send();
                if (!lastWeekShown){
                    lastWeekShown = true;
                    new ShowPbParam(getView())
                            .setParams(pingbackParams)
                            .setBlock("last_week_top_user")
                            .send();
                }
                break;
            }
            case R.id.this_week_rank_text: {
                selectWeek(true);
                ClickPbParam thisWeekPb = new ClickPbParam(thisWeekRankText);
                thisWeekPb.setParams(onGetPingbackParams())
                        .setBlock(thisWeekBlock)
                        .setRseat(thisWeekBlock)
                        .send();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setTab(TabInfo Tab) {
        presenter = Tab;
    }

    @Override
    public void setTabKey(String key) {
        circleId = key;
    }

    /**
     * Applies the circle's hero switch and activity to the rule panel. If the fragment is visible
     * to the user, a switch that is on starts a refresh through the spring view listener, and one
     * that is off posts None at once. A fragment that is not visible leaves this to
     * onPageFirstStart or onPageRestart.
     */
    @Override
    public void setCommunity(CommunityEntity community) {
        heroSwitchOn = community.heroSwitch;
        activityEntity = community.activity;
        updateRuleVisibility();
        updateRuleContent();

        if (getUserVisibleHint()) {
            if (heroSwitchOn) {
                springView.callFresh();
            } else {
                postRankEvent(RankState.None);
            }
        }

    }

    public String getCircleId() {
        return circleId;
    }

    @Override
    public void onPageRestart(boolean restart) {
        super.onPageRestart(restart);
        // Same choice as in setCommunity, but made without checking visibility.
        if (heroSwitchOn) {
            springView.callFresh();
        } else {
            postRankEvent(RankState.None);
        }

    }

    /**
     * These getters read the shared map. They return an empty string only when the map itself is
     * null; a key that is absent gives null.
     */
    @Override
    public String getCe() {
        if (pingbackParams != null) {
            return pingbackParams.get("ce");
        } else {
            return "";
        }
    }

    @Override
    public String getRpage() {
        return "circle_list";
    }

    @Override
    public String getS2() {
        if (pingbackParams != null) {
            return pingbackParams.get("s2");
        } else {
            return "";
        }
    }

    @Override
    public String getS3() {
        if (pingbackParams != null) {
            return pingbackParams.get("s3");
        } else {
            return "";
        }
    }

    @Override
    public String getS4() {
        if (pingbackParams != null) {
            return pingbackParams.get("s4");
        } else {
            return "";
        }
    }

    /**
     * Creates the map if needed and writes rpage into it, so callers that use this method rather
     * than the field always send rpage.
     */
    @Override
    public Map<String, String> onGetPingbackParams() {
        if (pingbackParams == null) {
            pingbackParams = new HashMap<>();
        }
        pingbackParams.put("rpage", "circle_list");
        return pingbackParams;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeroRankBottomEvent(HeroRankBottomEvent event) {
        // An empty answer counts as a failed lookup and posts Shooting without checking which
        // circle it came from.
        if (event == null || event.data == null || event.data.data == null) {
            postRankEvent(RankState.Shooting);
            return;
        }
        // Answers for other circles are ignored. Example: with this week selected, a current entry
        // of null and a pre entry present, the result is Shooting; switching to last week then
        // posts Pre.
        if(!getCircleId().equals(event.rankId)){
            return;
        }
        currentRankItem = event.data.data.current;
        preRankItem = event.data.data.pre;
        updateRankState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeroRankListEvent(HeroRankList event) {
        // Ends the refresh animation for any answer, including an empty one.
        springView.onFinishFreshAndLoad();
        if(event == null || event.data == null || event.data.data == null){
            //show error page
            showError(1);
            return;
        }
        hideError();
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the last-week list and posts a first rank state from whatever entries are already
        // stored.
        selectWeek(true);
        // The circle page hands its circle only to the tabs already made; its pager makes this one
        // at its first layout, which can come after the circle.
        if (getParentFragment() instanceof CircleFragment && ((CircleFragment) getParentFragment()).community != null) {
            setCommunity(((CircleFragment) getParentFragment()).community);
        }
    }

    @Override
    public void onPageFirstStart() {

        View view = getView();
        PingbackParamsBuilder.getInstance();
        // Builds the merged track params before the show pingback below, so that report carries
        // them.
        Map<String, String> params = ViewTrackUtils.buildTrackParamMerged(view, PingbackParamsBuilder.getInstance()).build();
        // A null result keeps the current map. A non-null one replaces it, so keys written
        // earlier, such as circleid, are absent until written again.
        if (params != null) {
            pingbackParams = params;
        }
        PingbackParamsBuilder.getInstance().setPage(onGetPingbackParams(), getView());
        super.onPageFirstStart();

        // The this-week show pingback is sent here, once per first start, and only when the switch
        // is on.
        if (heroSwitchOn) {
            springView.callFresh();
            new ShowPbParam(getView())
                    .setParams(pingbackParams)
                    .setBlock("this_week_top_user")
                    .send();
        } else {
            postRankEvent(RankState.None);
        }

    }

    /**
     * With the switch off, the list, the date row and the rule panel are hidden and only the
     * closed notice shows. The no-data show pingback then goes out on every call, including calls
     * from onRefresh.
     */
    private void updateRuleVisibility() {
        if (!heroSwitchOn) {
            rankContainer.setVisibility(View.GONE);
            rankDate.setVisibility(View.GONE);
            rankClose.setVisibility(View.VISIBLE);
            rankRule.setVisibility(View.GONE);
            pingbackParams.put("circleid", circleId);
            new ShowPbParam(rankClose)
                    .setParams(pingbackParams)
                    .setRpage(rpageName)
                    .setBlock(thisWeekNoDataBlock)
                    .send();
        } else {
            rankContainer.setVisibility(View.VISIBLE);
            rankDate.setVisibility(View.VISIBLE);
            rankClose.setVisibility(View.GONE);
            rankRule.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours the selected tab dark (#222222) and the other grey (#a0a0a0), each with its own
     * background.
     */
    private void updateWeekTabs(boolean isThisWeek) {
        if (isThisWeek) {
            thisWeekRankText.setTextColor(Color.parseColor("#222222"));
            thisWeekRankText.setBackground(getResources().getDrawable(2130837655));
            lastWeekRankText.setTextColor(Color.parseColor("#a0a0a0"));
            lastWeekRankText.setBackground(getResources().getDrawable(2130837923));
        } else {
            thisWeekRankText.setTextColor(Color.parseColor("#a0a0a0"));
            thisWeekRankText.setBackground(getResources().getDrawable(2130838279));
            lastWeekRankText.setTextColor(Color.parseColor("#222222"));
            lastWeekRankText.setBackground(getResources().getDrawable(2130837642));
        }
    }

    /**
     * Does nothing while the switch is off. With no activity, a fixed title and notice are shown
     * and the view-rule text is hidden. With an activity, each text and the image show only when
     * their field is non-empty.
     */
    private void updateRuleContent() {
        if (!heroSwitchOn) {
            return;
        }

        if (activityEntity == null) {
            rankRuleText.setText("榜单规则");
            rankRuleText.setVisibility(View.VISIBLE);
            viewRuleText.setVisibility(View.GONE);
            ruleDescText.setText("下一轮新榜单明日即将开启，敬请期待");
            ruleDescText.setVisibility(View.VISIBLE);
            // post runs after the next layout pass, when getHeight returns the panel's new size
            // rather than a stale or zero value.
            rankRule.post(new Runnable() {
                @Override
                public void run() {
                    scrollHeight = rankRule.getHeight();
                    scrollView.setScrollHeight(scrollHeight);
                }
            });
        } else {
            if (!TextUtils.isEmpty(activityEntity.title)) {
                rankRuleText.setText(activityEntity.title);
                rankRuleText.setVisibility(View.VISIBLE);
            } else {
                rankRuleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(activityEntity.desc)) {
                ruleDescText.setText(activityEntity.desc);
                ruleDescText.setVisibility(View.VISIBLE);
            } else {
                ruleDescText.setVisibility(View.GONE);
            }

            // An empty descUrl sets the listener to null, so a link from an earlier activity does
            // not stay clickable.
            viewRuleText.setOnClickListener(TextUtils.isEmpty(activityEntity.descUrl) ? null : new RuleClickListener(HeroRankFragment.this));

            if (!TextUtils.isEmpty(activityEntity.image)) {
                ruleImage.setImageURI(Uri.parse(activityEntity.image));
                ruleImage.setVisibility(View.VISIBLE);
            } else {
                ruleImage.setVisibility(View.GONE);
            }

            // Measured after layout for the same reason as in the branch above.
            rankRule.post(new Runnable() {
                @Override
                public void run() {
                    scrollHeight = rankRule.getHeight();
                    scrollView.setScrollHeight(scrollHeight);
                }
            });
        }
    }

    /**
     * thisWeekSelected is set first because updateRankState reads it.
     */
    private void selectWeek(boolean isThisWeek) {
        thisWeekSelected = isThisWeek;
        updateWeekTabs(isThisWeek);
        showWeekFragment(isThisWeek);
        updateRankState();
    }

    /**
     * With the switch on, the selected week decides the state: a stored entry posts Current or
     * Pre, and a null one posts Shooting. With the switch off the selection is ignored and None is
     * posted.
     */
    private void updateRankState() {
        if (heroSwitchOn) {
            RankState state = null;
            if (thisWeekSelected) {
                if (currentRankItem!=null){
                    state = RankState.Current;
                }else{
                    state = RankState.Shooting;
                }
            } else {
                if (preRankItem!=null){
                    state = RankState.Pre;
                }else{
                    state = RankState.Shooting;
                }
            }
            postRankEvent(state);
        } else {
            postRankEvent(RankState.None);
            // 没有榜单
        }
    }

    /**
     * None: ranking switched off. Pre and Current: the viewer has an entry for last week or this
     * week. Shooting: no entry, logged out, or a failed lookup.
     */
    enum RankState{
        None,
        Pre,
        Current,
        Shooting
    }

    private void initSpringView() {
        springView.setType(2);
        springView.setHeader(new LoadingHeader());
        // onRefresh reapplies visibility first. With the switch on it requests the list and, for a
        // logged-in user, the bottom entry, while a logged-out user gets Shooting at once. The
        // animation ends in onHeroRankListEvent, or right away when the switch is off.
        springView.setListener(new ISpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                updateRuleVisibility();
                // refresh data
                if (heroSwitchOn) {
                    CircleRequests.fetchCircleHeroRankList(circleId);
                    if (PassportUtil.isLogin()){
                        CircleRequests.fetchCircleHeroRankBottom(circleId, PassportUtil.getUserId());
                    }else {
                        postRankEvent(RankState.Shooting);
                    }
                } else {
                    springView.onFinishFreshAndLoad();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

}

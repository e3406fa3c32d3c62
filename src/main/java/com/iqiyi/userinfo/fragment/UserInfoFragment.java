/*
 * Shows a user's profile page: the header with name, avatar, intro and counts, a follow button,
 * and a two-column grid of that user's feeds, with separate empty and network-error panes.
 * onCreate reads the user id, decides whether the profile is the logged-in user's own, and creates
 * and attaches an InfoPresenter and a FeedPresenter. onViewCreated then builds the views and
 * starts both loads. Public methods such as bindUserInfo, showVideoList, showEmptyView and
 * showNetworkError null-check their views before touching them. Every button click passes through
 * PingbackClickAspect's around advice before its static body method runs.
 */
package com.iqiyi.userinfo.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.commonRes.NetworkErrorLayout;
import com.iqiyi.libraries.utils.StringUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LoginStateChangeEvent;
import com.iqiyi.qiyipingback.aspect.PingbackClickAspect;
import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.routeapi.router.page.PageUrls;
import com.iqiyi.ui.base.BaseFragment;
import com.iqiyi.ui.widget.userfollow.SimpleFollowView;
import com.iqiyi.userinfo.R;
import com.iqiyi.userinfo.UserInfoUtils;
import com.iqiyi.userinfo.adapter.VideoListAdapter;
import com.iqiyi.userinfo.presenter.FeedPresenter;
import com.iqiyi.userinfo.presenter.InfoPresenter;
import com.iqiyi.userinfo.view.decoration.SpaceItemDecoration;
import com.iqiyi.wow.ui.share.DetailShareDialogWrapper;
import com.velreren.shortvideo.videocap.entity.ShortVideoInfo;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.SimpleLoadRecyclerView;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import venus.xproject.Feed;
import venus.xproject.User;

/**
 * Implementing the list's load-more listener lets reaching the end of the grid request the next
 * page of feeds through onLoadMore.
 */
public class UserInfoFragment extends BaseFragment implements SimpleLoadRecyclerView.OnLoadMoreListener {

    /**
     * Its user field holds the loaded profile; the follow listener and the share dialog read it
     * directly, and the follow listener also changes its fansCount in place.
     */
    InfoPresenter infoPresenter;
    /**
     * loadFeeds is called with false for the first load and for retries, and with true for load
     * more.
     */
    FeedPresenter feedPresenter;
    /**
     * The inflated layout, kept after onCreateView returns it.
     */
    View rootView;
    /**
     * Views injected by ButterKnife from the ids in the annotations; they are null until binding,
     * which is why the display methods check them.
     */
    @BindView(R.id.follow_text)
    TextView follow_text;
    @BindView(R.id.more_btn)
    View more_btn;
    @BindView(R.id.setting_btn)
    View setting_btn;
    @BindView(R.id.edit_action_btn)
    TextView edit_action_btn;
    @BindView(R.id.user_info_title_content)
    View user_info_title_content;
    @BindView(R.id.back_btn)
    View back_btn;
    @BindView(R.id.draft_btn)
    View draft_btn;
    @BindView(R.id.fans_count_text)
    TextView fans_count_text;
    @BindView(R.id.follow_count_text)
    TextView follow_count_text;
    @BindView(R.id.fans_text)
    TextView fans_text;
    @BindView(R.id.user_name_text)
    TextView user_name_text;
    @BindView(R.id.user_desc_text)
    TextView user_desc_text;
    @BindView(R.id.follow_action_btn)
    SimpleFollowView follow_action_btn;
    @BindView(R.id.user_icon_view)
    SimpleDraweeView user_icon_view;
    @BindView(R.id.video_list_view)
    SimpleLoadRecyclerView video_list_view;
    @BindView(R.id.user_info_app_bar_layout)
    AppBarLayout user_info_app_bar_layout;
    @BindView(R.id.no_network_content)
    NetworkErrorLayout no_network_content;
    @BindView(R.id.no_data_content)
    View no_data_content;

    /**
     * Taken from the "userId" argument in readArguments; it stays null when the fragment has no
     * arguments.
     */
    String userId;
    /**
     * True only when userId matches the logged-in passport user id; it stays false without
     * arguments.
     */
    boolean isSelf;
    /**
     * Created in initViews and released in onDestroyView; the methods that forward to it do
     * nothing while it is null.
     */
    VideoListAdapter videoAdapter;

    /**
     * One static join point descriptor per click handler, built once in the class initializer;
     * each click combines its descriptor with this instance through Factory.makeJP.
     */
    static JoinPoint.StaticPart onFansCountClickPoint;
    static JoinPoint.StaticPart onFansClickPoint;
    static JoinPoint.StaticPart onFollowCountClickPoint;
    static JoinPoint.StaticPart onFollowClickPoint;
    static JoinPoint.StaticPart onBackClickPoint;
    static JoinPoint.StaticPart onClickDraftPoint;
    static JoinPoint.StaticPart onMoreClickPoint;
    static JoinPoint.StaticPart onSettingClickPoint;
    static JoinPoint.StaticPart onClickEditPoint;

    static {
        // Static initialization completes before any instance exists, so the descriptors are set
        // before any click handler can read them.
        createJoinPoints();
    }

    //点击事件切面的连接点
    private static void createJoinPoints() {
        // The Factory records the source file name and the declaring class for every signature it
        // builds.
        Factory factory = new Factory("UserInfoFragment.java", UserInfoFragment.class);
        // The signature strings name the handler, its declaring class, empty parameter lists and a
        // void return, matching the public no-argument click methods below.
        onBackClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onBackClick", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 66);
        onClickDraftPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickDraft", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 84);
        onSettingClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSettingClick", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 94);
        onMoreClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onMoreClick", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 104);
        onFansCountClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFansCountClick", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 140);
        onFansClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFansClick", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 150);
        onFollowCountClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFollowCountClick", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 160);
        onFollowClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onFollowClick", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 170);
        onClickEditPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickEdit", "com.iqiyi.userinfo.fragment.UserInfoFragment", "", "", "", "void"), 192);
    }

    /**
     * Called in onCreate before the presenters are created, so userId and isSelf are already set
     * when initViews picks the own-profile or other-profile button set.
     */
    void readArguments() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            isSelf = StringUtils.equals(userId, PassportUtil.getUserId());
        }
    }

    /**
     * Forwards to the adapter's method of the same name with the wall id, position and new info
     * unchanged; it does nothing before initViews has created the adapter.
     */
    public void updateVideoItemAt(String wallId, int insertPosition, ShortVideoInfo targetNewInfo) {
        if (videoAdapter != null) {
            videoAdapter.updateVideoItemAt(wallId, insertPosition, targetNewInfo);
        }
    }

    /**
     * Same forwarding as updateVideoItemAt, without a position.
     */
    public void updateVideoItem(String wallId, ShortVideoInfo targetNewInfo) {
        if (videoAdapter != null) {
            videoAdapter.updateVideoItem(wallId, targetNewInfo);
        }
    }


    /**
     * Switches to the list pane first, even when feedList is empty, then hands the feeds and the
     * intraFeed flag to the adapter.
     */
    public void showVideoList(List<Feed> feedList, boolean intraFeed, boolean hasMore) {
        showVideoContent();
        if (videoAdapter != null) {
            videoAdapter.setFeedList(feedList, intraFeed);
        }

        // for pull
        if (video_list_view != null) {
            // The load in progress is finished first. Pull-load is then left on only when hasMore
            // is true, so the last page turns further load-more off.
            video_list_view.finishLoading();
            video_list_view.setPullLoadEnable(hasMore ? true : false);
        }

    }


    /**
     * A null user leaves the header unchanged. Both counts are formatted by
     * UserInfoUtils.formatCount.
     */
    public void bindUserInfo(User userInfo) {
        if (userInfo != null) {
            if (user_name_text != null) {
                user_name_text.setText(userInfo.nickname);
            }
            if (user_icon_view != null) {
                user_icon_view.setImageURI(userInfo.icon);
            }

            if (fans_count_text != null) {
                fans_count_text.setText(UserInfoUtils.formatCount(userInfo.fansCount));
            }
            if (follow_count_text != null) {
                follow_count_text.setText(UserInfoUtils.formatCount(userInfo.followCount));
            }
            if (user_desc_text != null) {
                user_desc_text.setText(userInfo.self_intro);
            }
            if (follow_action_btn != null) {
                // Only the lowest bit of followState is read as followed: a followState of 3 gives
                // 3 & 1 = 1, so the button shows followed, and a followState of 2 gives 0, so it
                // shows not followed.
                follow_action_btn.setFollowState((userInfo.followState & 0x01) == 1 ? 1 : 0)
                        .setUserId(userInfo.uid).applyDefaultStyle();
            }
        }
    }

    public void removeVideoItem(String wallId, ShortVideoInfo target) {
        if (videoAdapter != null) {
            videoAdapter.removeVideoItem(wallId, target);
        }
    }


    /**
     * Needs the bound views and isSelf, so it runs from onViewCreated, after onCreate has read the
     * arguments. Both pull-refresh and pull-load start disabled; showVideoList turns pull-load on
     * when more pages exist.
     */
    void initViews() {

        getContainerView().setBackgroundResource(R.drawable.user_info_bg_mix);
        videoAdapter = new VideoListAdapter(this, video_list_view);
        videoAdapter.init();
        video_list_view.setPullRefreshEnable(false);
        video_list_view.setPullLoadEnable(false);
        video_list_view.setAdapter(videoAdapter);
        video_list_view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Registers this fragment as the list's listener, which is how its onLoadMore gets called.
        video_list_view.setOnRefreshListener(this);
        video_list_view.addItemDecoration(new SpaceItemDecoration());

        // Both branches set all seven views. The own profile shows drafts, settings, edit, the
        // following label and count. Another user's profile shows the more button and the follow
        // button instead.
        if (isSelf) {
            draft_btn.setVisibility(View.VISIBLE);
            setting_btn.setVisibility(View.VISIBLE);
            more_btn.setVisibility(View.GONE);
            follow_action_btn.setVisibility(View.GONE);
            follow_text.setVisibility(View.VISIBLE);
            follow_count_text.setVisibility(View.VISIBLE);
            edit_action_btn.setVisibility(View.VISIBLE);
        } else {
            draft_btn.setVisibility(View.GONE);
            setting_btn.setVisibility(View.GONE);
            more_btn.setVisibility(View.VISIBLE);
            follow_action_btn.setVisibility(View.VISIBLE);
            follow_text.setVisibility(View.GONE);
            follow_count_text.setVisibility(View.GONE);
            edit_action_btn.setVisibility(View.GONE);
        }

        //关注变化
        follow_action_btn.setFollowStateListener(new SimpleFollowView.FollowStateListener() {
            @Override
            public void onFollowStateChanged(int newState) {
                if (infoPresenter.user != null) {
                    // State 0 decrements but never below zero, and state 1 increments. With 5 fans
                    // a follow shows 6; with 0 fans an unfollow stays at 0. Any other state leaves
                    // the count as it is but still redraws it.
                    if (newState == 0) {
                        if (infoPresenter.user.fansCount > 0)
                            infoPresenter.user.fansCount--;
                    } else if (newState == 1) {
                        infoPresenter.user.fansCount++;
                    }
                    if (fans_count_text != null)
                        fans_count_text.setText(UserInfoUtils.formatCount(infoPresenter.user.fansCount));
                }
            }
        });

        //网络错误时重试
        no_network_content.setRetryListener(new NetworkErrorLayout.RetryListener() {
            @Override
            public void onRetry() {
                retryLoad();
            }
        });

        //AppBarLayout折叠时改变标题栏背景色
        user_info_app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    user_info_title_content.setBackgroundColor(Color.parseColor("#1A1A1A"));
                    topBarView.setBackgroundColor(Color.parseColor("#1A1A1A"));
                } else {
                    user_info_title_content.setBackgroundColor(Color.TRANSPARENT);
                    topBarView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }


    /**
     * 描述 重新加载视频流
     */
    public void retryLoad() {
        // Passes false, the same value the first load uses; it does nothing when there is no
        // presenter.
        if (feedPresenter != null) {
            feedPresenter.loadFeeds(false);
        }
    }

    @Override
    public String getRpage() {
        // The page name used for pingbacks is one of two fixed strings, chosen by
        // UserInfoUtils.isSpecialUser for this profile's id.
        return UserInfoUtils.isSpecialUser(userId) ? "object_homepage" : "subject_homepage";
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 描述 视频刷新加载更多回调
     */
    @Override
    public void onLoadMore() {
        // Passes true, unlike the first load and retries, which pass false.
        if (feedPresenter != null) {
            feedPresenter.loadFeeds(true);
        }
    }

    /**
     * Starts both the header load and the first feed load. It runs from onViewCreated and again on
     * every login state change; each call is skipped if its presenter is missing.
     */
    public void loadUserInfo() {
        if (infoPresenter != null) {
            infoPresenter.loadUserInfo();
        }
        if (feedPresenter != null) {
            feedPresenter.loadFeeds(false);
        }
    }

    //显示视频流
    public void showVideoContent() {
        // Exactly one of the three panes is made visible; showEmptyView and showNetworkError
        // follow the same pattern with a different pane.
        if (video_list_view != null)
            video_list_view.setVisibility(View.VISIBLE);
        if (no_data_content != null)
            no_data_content.setVisibility(View.GONE);
        if (no_network_content != null)
            no_network_content.setVisibility(View.GONE);
    }

    //显示空视频流
    public void showEmptyView() {
        // When the adapter already holds items the empty pane is not shown, so an empty result
        // never hides videos already in the list.
        if (videoAdapter != null && videoAdapter.hasData()) {
            return;
        }
        if (video_list_view != null)
            video_list_view.setVisibility(View.GONE);
        if (no_data_content != null)
            no_data_content.setVisibility(View.VISIBLE);
        if (no_network_content != null)
            no_network_content.setVisibility(View.GONE);
    }


    //粉丝列表展示
    void openFansList(){
        // Opens the fans list for this profile's userId; the other three route arguments are
        // passed as empty strings.
        PageRouter.buildFansListPage(userId, "", "", "").navigation();
    }

    //关注列表展示
    void openFollowList(){
        // Opens the following list the same way as openFansList.
        PageRouter.buildFollowListPage(userId, "", "", "").navigation();
    }


    //返回按钮
    static void onBackClickBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        // Finishes the host activity only when attached and not already finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }

    //草稿箱
    static void onClickDraftBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        // Opens the draft page; this button is visible only on the user's own profile.
        PageRouter.buildDraftPage().navigation();
    }

    //设置页
    static void onSettingClickBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        // Opens the settings page with three empty route arguments; the button is visible only on
        // the user's own profile.
        PageRouter.buildSettingPage("", "", "").navigation();
    }

    //跳转分享
    static void onMoreClickBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        // Opens the share dialog only after the profile has loaded. It uses the nickname as the
        // title, the nickname plus a fixed suffix as the description, the avatar as the image, and
        // the home URL from PageUrls in two places.
        InfoPresenter infoPresenter = fragment.infoPresenter;
        if(infoPresenter!=null&&infoPresenter.user!=null){
            DetailShareDialogWrapper wrapper = new DetailShareDialogWrapper(fragment, "", 0L, "", 100);
            wrapper.setShareInfo(fragment.infoPresenter.user.nickname, fragment.infoPresenter.user.nickname+" 的主页",PageUrls.getUserHomeUrl(fragment.userId), fragment.infoPresenter.user.icon, PageUrls.getUserHomeUrl(fragment.userId));
            wrapper.showDialog();

        }
    }

    /**
     * The fans count and the fans label open the same list; their separate handlers keep separate
     * join points for the click pingback.
     */
    static void onFansCountClickBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        fragment.openFansList();
    }

    static void onFansClickBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        fragment.openFansList();
    }

    /**
     * The following count and the following label both open the following list, each through its
     * own join point.
     */
    static void onFollowCountClickBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        fragment.openFollowList();
    }

    static void onFollowClickBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        fragment.openFollowList();
    }

    //账户中心
    static void onClickEditBody(UserInfoFragment fragment, JoinPoint joinPoint) {
        // Starts PhoneAccountActivity in a new task with the extra "actionid" set to -2; nothing
        // happens while the fragment is detached.
        if (fragment.getActivity() != null) {
            Intent it = new Intent();
            it.setClass(fragment.getActivity(), PhoneAccountActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("actionid", -2);
            fragment.startActivity(it);
        }

    }


    //点击事件经由埋点切面执行，实际逻辑在对应的 Body 方法中
    @OnClick(R.id.back_btn)
    public void onBackClick() {
        // Each handler builds a runtime join point with this fragment as both this and target. It
        // packs the fragment and that join point into a closure's state and hands the closure to
        // the aspect's aroundClickMethod. The body method runs only when the closure's run is
        // called.
        JoinPoint joinPoint = Factory.makeJP(onBackClickPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new BackClickClosure(args).linkClosureAndJoinPoint(69648));
    }


    @OnClick(R.id.edit_action_btn)
    public void onClickEdit(){
        // Same routing as onBackClick; the closure runs onClickEditBody.
        JoinPoint joinPoint = Factory.makeJP(onClickEditPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new EditClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.fans_count_text)
    public void onFansCountClick() {
        // Same routing; the closure runs onFansCountClickBody.
        JoinPoint joinPoint = Factory.makeJP(onFansCountClickPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new FansCountClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.fans_text)
    public void onFansClick() {
        // Same routing; the closure runs onFansClickBody.
        JoinPoint joinPoint = Factory.makeJP(onFansClickPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new FansClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.follow_count_text)
    public void onFollowCountClick() {
        // Same routing; the closure runs onFollowCountClickBody.
        JoinPoint joinPoint = Factory.makeJP(onFollowCountClickPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new FollowCountClickClosure(args).linkClosureAndJoinPoint(69648));
    }


    @OnClick(R.id.follow_text)
    public void onFollowClick() {
        // Same routing; the closure runs onFollowClickBody.
        JoinPoint joinPoint = Factory.makeJP(onFollowClickPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new FollowClickClosure(args).linkClosureAndJoinPoint(69648));
    }


    @OnClick(R.id.more_btn)
    public void onMoreClick(){
        // Same routing; the closure runs onMoreClickBody, which needs the profile to have loaded.
        JoinPoint joinPoint = Factory.makeJP(onMoreClickPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new MoreClickClosure(args).linkClosureAndJoinPoint(69648));
    }


    @OnClick(R.id.setting_btn)
    public void onSettingClick(){
        // Same routing; the closure runs onSettingClickBody.
        JoinPoint joinPoint = Factory.makeJP(onSettingClickPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new SettingClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R.id.draft_btn)
    public void onClickDraft() {
        // Same routing; the closure runs onClickDraftBody.
        JoinPoint joinPoint = Factory.makeJP(onClickDraftPoint, this, this);
        PingbackClickAspect aspect = PingbackClickAspect.aspectOf();
        Object[] args = {this, joinPoint};
        aspect.aroundClickMethod(new DraftClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the inflated layout in rootView and returns it as the fragment's view.
        rootView = inflater.inflate(R.layout.fragment_user_info, null);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on BaseFragment's event bus setting; onUserChange is the subscriber method this
        // class declares for login changes.
        setEventBusEnabled(true);
        //获取参数
        readArguments();
        // The presenters are created and attached before the view exists and are detached in
        // onDestroy.
        infoPresenter = new InfoPresenter();
        infoPresenter.attachView(this);
        feedPresenter = new FeedPresenter();
        feedPresenter.attachView(this);
    }

    /**
     * 网络错误
     */
    public void showNetworkError() {
        // Unlike showEmptyView, it does not check for existing data, so a failed load hides a list
        // that already has items.
        if (video_list_view != null)
            video_list_view.setVisibility(View.GONE);
        if (no_data_content != null)
            no_data_content.setVisibility(View.GONE);
        if (no_network_content != null)
            no_network_content.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the instance created in onCreate; it is null before onCreate runs.
     */
    public FeedPresenter getFeedPresenter() {
        return feedPresenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before loadUserInfo, so the adapter and views exist before the loads
        // start.
        initViews();
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(LoginStateChangeEvent event) {
        loadUserInfo();

    }

    @Override
    public Map<String, String> getPingbackParams() {
        // Adds this profile's userId under the key "r" to the base class's page parameters.
        Map<String, String> pageParams = super.getPingbackParams();
        pageParams.put("r", userId);
        return pageParams;
    }

    @Override
    public void sendPagePingback() {
        // Only delegates to the base implementation.
        super.sendPagePingback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both presenters after the base class's own teardown.
        infoPresenter.detachView();
        feedPresenter.detachView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released together with the view; initViews creates a new one if the view
        // is built again.
        if (videoAdapter != null) {
            videoAdapter.release();
        }
    }

    /** The click closures: each runs its click's body with the fragment and join point packed in state. */
    abstract static class BodyClosure extends AroundClosure {
        BodyClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // Ignores the args passed in and uses the state captured at construction. Slot 0 holds
            // the fragment and slot 1 the join point, matching the arrays the click handlers
            // build. It returns null because every body is void.
            body((UserInfoFragment) state[0], (JoinPoint) state[1]);
            return null;
        }

        abstract void body(UserInfoFragment fragment, JoinPoint joinPoint);
    }

    static class BackClickClosure extends BodyClosure {
        BackClickClosure(Object[] state) {
            super(state);
        }

        /**
         * Called from BodyClosure.run with the fragment and join point taken from state.
         */
        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onBackClickBody(fragment, joinPoint);
        }
    }

    static class EditClickClosure extends BodyClosure {
        EditClickClosure(Object[] state) {
            super(state);
        }

        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onClickEditBody(fragment, joinPoint);
        }
    }

    static class FansCountClickClosure extends BodyClosure {
        FansCountClickClosure(Object[] state) {
            super(state);
        }

        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onFansCountClickBody(fragment, joinPoint);
        }
    }

    static class FansClickClosure extends BodyClosure {
        FansClickClosure(Object[] state) {
            super(state);
        }

        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onFansClickBody(fragment, joinPoint);
        }
    }

    static class FollowCountClickClosure extends BodyClosure {
        FollowCountClickClosure(Object[] state) {
            super(state);
        }

        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onFollowCountClickBody(fragment, joinPoint);
        }
    }

    static class FollowClickClosure extends BodyClosure {
        FollowClickClosure(Object[] state) {
            super(state);
        }

        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onFollowClickBody(fragment, joinPoint);
        }
    }

    static class MoreClickClosure extends BodyClosure {
        MoreClickClosure(Object[] state) {
            super(state);
        }

        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onMoreClickBody(fragment, joinPoint);
        }
    }

    static class SettingClickClosure extends BodyClosure {
        SettingClickClosure(Object[] state) {
            super(state);
        }

        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onSettingClickBody(fragment, joinPoint);
        }
    }

    static class DraftClickClosure extends BodyClosure {
        DraftClickClosure(Object[] state) {
            super(state);
        }

        /**
         * Created only by onClickDraft, so this body runs only after the aspect lets that click
         * proceed.
         */
        void body(UserInfoFragment fragment, JoinPoint joinPoint) {
            onClickDraftBody(fragment, joinPoint);
        }
    }
}

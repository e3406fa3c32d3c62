/*
 * Shows a topic's videos in a two-column staggered grid under a collapsing header. onCreate reads
 * tagId and tagName from the arguments and attaches a LabelPagePresenter, and onViewCreated builds
 * the views and starts the first load. updateTagContent, showContent, hideContent and
 * showNetworkError are the public entry points for applying load results. Loading more and the
 * error view's retry both call loadData again. The back, share and take-video clicks each build an
 * AspectJ join point and hand a closure to the pingback or login aspect; static helpers take the
 * fragment and join point in the same order as those closures' args arrays.
 */
package com.iqiyi.labelpage.fragment;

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
import com.google.gson.Gson;
import com.iqiyi.commonRes.NetworkErrorLayout;
import com.iqiyi.labelpage.R;
import com.iqiyi.labelpage.R2;
import com.iqiyi.labelpage.adapter.LabelPageAdapter;
import com.iqiyi.labelpage.presenter.LabelPagePresenter;
import com.iqiyi.labelpage.view.FeedItems.LoadMoreItem;
import com.iqiyi.labelpage.view.ItemDecorations.TopicItemDecoration;
import com.iqiyi.libraries.utils.StringUtils;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.iqiyi.routeapi.router.page.PageRouter;
import com.iqiyi.ui.fragment.BaseFragment;
import com.iqiyi.wow.ui.share.DetailShareDialogWrapper;
import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.teldetix.android.widgets.SimpleLoadRecyclerView;

import venus.labelpage.LabelPageVideosEntity;
import venus.xproject.Feed;

public class LabelPageFragment extends BaseFragment implements LoginParamProvider, SimpleLoadRecyclerView.OnLoadMoreListener {
    @BindView(R2.id.status_bar)
    View status_bar;
    @BindView(R2.id.top_title_text)
    TextView top_title_text;
    @BindView(R2.id.title_text)
    TextView title_text;
    @BindView(R2.id.top_content)
    View top_content;
    @BindView(R2.id.videos_list_view)
    SimpleLoadRecyclerView videos_list_view;
    @BindView(R2.id.user_info_app_bar_layout)
    AppBarLayout user_info_app_bar_layout;
    @BindView(R2.id.no_network_content)
    NetworkErrorLayout no_network_content;

    LabelPageAdapter adapter;
    View headerView;
    SimpleDraweeView headerBgImage;
    String topicId, topicName, h5Url;
    LabelPagePresenter presenter;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against a parent.
        rootView = inflater.inflate(R.layout.fragment_label_page, null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before loadData, because results are written into the adapter and
        // header built here.
        setupViews();

        // Non-null here because onCreate created the presenter.
        presenter.loadData();
    }

    void setupViews() {
        getHeaderContainer().setBackgroundColor(Color.parseColor("#1A1A1A"));
        titleBar.setVisibility(View.GONE);
        // The status bar spacer is sized to the real status bar height so content starts below it.
        getStatusBarView().getLayoutParams().height = com.iqiyi.pager.util.StatusBarUtils.getStatusBarHeight();
        // Inflated without attaching, then added explicitly with match-parent width and
        // wrap-content height.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bg_label_page_header, getHeaderContainer(), false);
        headerBgImage = (SimpleDraweeView) headerView.findViewById(R.id.header_bg_image);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getHeaderContainer().addView(headerView, lp);
        // Provisional titles from the arguments; updateTagContent overwrites them once a tagInfo
        // arrives.
        title_text.setText(topicName);
        top_title_text.setText("#" + topicName);

        adapter = new LabelPageAdapter(this, videos_list_view);
        adapter.init();
        videos_list_view.setAdapter(adapter);
        videos_list_view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        videos_list_view.addItemDecoration(new TopicItemDecoration());
        // Pull-to-refresh is off, and the fragment is registered as the listener, so only its
        // onLoadMore applies.
        videos_list_view.setPullRefreshEnable(false);
        videos_list_view.setOnRefreshListener(this);

        // Captured so the anonymous listeners below can reach the fragment's fields.
        final LabelPageFragment fragment = this;
        no_network_content.setRetryListener(new NetworkErrorLayout.RetryListener() {
            @Override
            public void onRetry() {
                if (fragment.presenter != null) {
                    fragment.presenter.loadData();
                }
            }
        });

        user_info_app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
                // collapses. Past 150 pixels the compact title shows and the top bar and status
                // bar turn opaque dark; otherwise both are transparent.
                if (verticalOffset < -150) {
                    fragment.top_title_text.setVisibility(View.VISIBLE);
                    fragment.top_content.setBackgroundColor(Color.parseColor("#1A1A1A"));
                    fragment.getStatusBarView().setBackgroundColor(Color.parseColor("#1A1A1A"));
                }else {
                    fragment.top_title_text.setVisibility(View.INVISIBLE);
                    fragment.top_content.setBackgroundColor(Color.TRANSPARENT);
                    fragment.getStatusBarView().setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
    }

    /**
     * Applies a load result: stores the share URL, shows the header image only when the tag has
     * one, retitles, shows the list and passes the feeds to the adapter. When hasMore is false,
     * load-more is turned off and a LoadMoreItem is appended as the last row, so feeds must be a
     * mutable list.
     */
    public void updateTagContent(LabelPageVideosEntity.TagInfo tagInfo, List<Feed> feeds, boolean hasMore) {
        if (tagInfo != null) {
            // Overwritten even with null or empty, in which case shareTopic does nothing.
            h5Url = tagInfo.h5Url;
            if (!StringUtils.isEmpty(tagInfo.tagImage)) {
                headerView.setVisibility(View.VISIBLE);
                headerBgImage.setImageURI(tagInfo.tagImage);
            }
            if (title_text != null) title_text.setText(tagInfo.tagName);
            if (top_title_text != null) top_title_text.setText("#" +tagInfo.tagName);
        }

        showContent();

        if (videos_list_view != null) {
            videos_list_view.finishLoading();
            if (!hasMore) {
                videos_list_view.setPullLoadEnable(false);
                feeds.add(new LoadMoreItem());
            }
        }

        if (adapter != null) {
            adapter.setData(feeds);
        }
    }

    @Override
    public View getStatusBarView() {
        return status_bar;
    }

    public String getTopicId() {
        return topicId;
    }

    public void hideContent() {
        if (videos_list_view != null) {
            videos_list_view.setVisibility(View.GONE);
        }
        if (no_network_content != null) {
            no_network_content.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        if (videos_list_view != null) {
            videos_list_view.setVisibility(View.VISIBLE);
        }
        if (no_network_content != null) {
            no_network_content.setVisibility(View.GONE);
        }
    }

    /**
     * After showContent or showNetworkError exactly one of the list and error view is visible;
     * hideContent leaves neither visible.
     */
    public void showNetworkError() {
        if (videos_list_view != null) {
            videos_list_view.setVisibility(View.GONE);
        }
        if (no_network_content != null) {
            no_network_content.setVisibility(View.VISIBLE);
        }
    }

    public LabelPagePresenter getPresenter () {
        return presenter;
    }

    // Click handlers run their bodies through the woven pingback and login aspects.
    @OnClick(R2.id.icon_back)
    public void onClickBack() {
        // The static part built in the static initialiser identifies this method; the closure gets
        // this fragment and the join point through its args array.
        JoinPoint joinPoint = Factory.makeJP(onClickBackJoinPoint, this, this);
        PingbackAspect aspect = PingbackAspect.getInstance();
        Object[] args = {this, joinPoint};
        aspect.handlePingback(new ClickBackClosure(args).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R2.id.icon_share)
    public void onClickShare() {
        JoinPoint joinPoint = Factory.makeJP(onClickShareJoinPoint, this, this);
        PingbackAspect aspect = PingbackAspect.getInstance();
        Object[] args = {this, joinPoint};
        aspect.handlePingback(new ClickShareClosure(args).linkClosureAndJoinPoint(69648));
    }

    @OnClick(R2.id.take_video_btn)
    @NeedLogin
    public void onClickTakeVideo() {
        JoinPoint joinPoint = Factory.makeJP(onClickTakeVideoJoinPoint, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        Object[] args = {this, joinPoint};
        // Unlike the other two handlers, this one goes through the login aspect rather than the
        // pingback aspect.
        apsect.handleNeedLogin(new TakeVideoLoginClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public String getRpage() {
        return "topic_homepage";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from the activity's intent extras; without them topicId and topicName
        // stay null.
        setImmersive(true);
        if (getArguments() != null) {
            topicId = getArguments().getString("tagId");
            topicName = getArguments().getString("tagName");
        }
        // Created and attached here, before onViewCreated calls loadData, and detached in
        // onDestroy rather than onDestroyView.
        presenter = new LabelPagePresenter(this);
        presenter.attach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released with the view, while the presenter lives on until onDestroy.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            // Passes no page information, so the presenter decides what to fetch next.
            presenter.loadData();
        }
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = super.getExtraParams();
        // Adds the topic id under key "r" to the base parameters, which must be a mutable map.
        params.put("r", topicId);
        return params;
    }

    static void openTakeVideo(LabelPageFragment fragment, JoinPoint joinPoint) {
        TopicSelectEntity topicSelectEntity = new TopicSelectEntity();
        topicSelectEntity.topicId = fragment.topicId;
        topicSelectEntity.topicName = fragment.topicName;
        Gson gson = new Gson();
        // The topic id and name are serialised to JSON and passed to the capture page under
        // "video_hash_tag".
        PageRouter.buildTakeVideo().withString("video_hash_tag", gson.toJson(topicSelectEntity)).navigation(fragment.getActivity());
    }

    static void pingbackTakeVideo(LabelPageFragment fragment, JoinPoint joinPoint) {
        PingbackAspect aspect = PingbackAspect.getInstance();
        Object[] args = {fragment, joinPoint};
        aspect.handlePingback(new TakeVideoClosure(args).linkClosureAndJoinPoint(69648));
    }

    static void finishActivity(LabelPageFragment fragment, JoinPoint joinPoint) {
        // Finishes the host activity unless it is gone or already finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.getActivity().finish();
        }
    }

    static void shareTopic(LabelPageFragment fragment, JoinPoint joinPoint) {
        // Sharing does nothing until updateTagContent has supplied a non-empty h5Url.
        if (StringUtils.isEmpty(fragment.h5Url)) return;
        DetailShareDialogWrapper dialogWrapper = new DetailShareDialogWrapper(fragment, "", 0L, "", 100);
        dialogWrapper.setShareInfo(fragment.topicName, fragment.topicName+ " 的主页", fragment.h5Url, "", fragment.h5Url);
        dialogWrapper.showDialog();
    }

    /**
     * Join-point descriptors for the three click handlers, built once in the static initialiser
     * and reused by Factory.makeJP on every click.
     */
    static final JoinPoint.StaticPart onClickBackJoinPoint;
    static final JoinPoint.StaticPart onClickShareJoinPoint;
    static final JoinPoint.StaticPart onClickTakeVideoJoinPoint;

    static {
        Factory factory = new Factory("LabelPageFragment.java", LabelPageFragment.class);
        onClickBackJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickBack", "com.iqiyi.labelpage.fragment.LabelPageFragment", "", "", "", "void"), 74);
        onClickShareJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickShare", "com.iqiyi.labelpage.fragment.LabelPageFragment", "", "", "", "void"), 84);
        onClickTakeVideoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClickTakeVideo", "com.iqiyi.labelpage.fragment.LabelPageFragment", "", "", "", "void"), 125);
    }
}

/*
 * Shows the music categories as swipeable pages with a tab strip, plus a search entry and an error
 * page. onViewCreated looks up the views and requests the category list under this fragment's Rx
 * task id. onGetClassifyList receives the result on the main thread and either builds the pager
 * from it or shows a no-network or no-content error. Tapping the error page requests the list
 * again with the same task id, and tapping search forwards to the listener set by the host. The
 * search click and tab clicks also send pingbacks.
 */
package com.iqiyi.news.videougc.music;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.network.event.GetClassifyListEvent;
import com.iqiyi.news.videougc.venus.ClassifyEntity;
import com.iqiyi.wow.BaseStatusBarFragment;
import com.iqiyi.wow.BeautyResultListener;
import com.iqiyi.wow.CircleViewPager;
import com.iqiyi.wow.MusicApiHelper;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.ViewClickAspect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.PagerSlidingTabStrip;

public class MusicListFragment extends BaseStatusBarFragment {
    /**
     * Static, so every instance shares it. It maps category id to name and is filled on each
     * successful load; a repeated id overwrites the earlier name, and entries are never removed
     * here.
     */
    static Map<String, String> classifyMap = new HashMap<>();
    private CircleViewPager pageContainer;
    private PagerSlidingTabStrip pageTitle;
    private MusicDetailPageAdapter pageAdapter;
    private View errorPage;
    private ImageView errorIcon;
    private TextView errorTips;

    private TextView feedbackBtn;

    /**
     * Set by the host through setInteractionListener; when it is null, a search tap only sends its
     * pingback.
     */
    BeautyResultListener interactionListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vc_fragment_music_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetClassifyList(GetClassifyListEvent getClassifyListEvent) {
        // Events carrying another task id are ignored, so results for other requests do not touch
        // this fragment's views.
        if (getClassifyListEvent != null && getClassifyListEvent.taskId == getRxTaskID()) {
            errorPage.setVisibility(View.GONE);
            // A failed event shows the no-network error, but the data checks below still run
            // afterwards.
            if (!getClassifyListEvent.isSuccess()) {
                errorPage.setVisibility(View.VISIBLE);
                resetNoNetError();
            }

            if (getClassifyListEvent.data != null && null != getClassifyListEvent.data) {
                if (null != getClassifyListEvent.data.data
                        && null != getClassifyListEvent.data.data.result) {
                    // Copied into a new list before use; an empty result shows the no-content
                    // error instead of the pager.
                    List<ClassifyEntity> classifyEntities = new ArrayList<>();
                    classifyEntities.addAll(getClassifyListEvent.data.data.result);
                    if (classifyEntities.isEmpty()) {
                        errorPage.setVisibility(View.VISIBLE);
                        resetNoContentError();
                    } else {
                        for (ClassifyEntity entity : classifyEntities) {
                            classifyMap.put(entity.id, entity.name);
                        }
                        // A new adapter is built on every successful load and set on the pager
                        // before the tab strip is bound to that pager. The first page is selected
                        // and one neighbouring page is kept alive on each side.
                        pageAdapter = new MusicDetailPageAdapter(getChildFragmentManager());
                        pageAdapter.setPageTitleDataset(classifyEntities);
                        pageContainer.setAdapter(pageAdapter);
                        pageTitle.setViewPager(pageContainer);
                        pageContainer.setCurrentItem(0);
                        pageContainer.setOffscreenPageLimit(1);
                        pageAdapter.notifyDataSetChanged();
                        // getBaseActivity() may return null, in which case ce and rpage are sent
                        // as null in the tab pingback.
                        pageTitle.setTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
                            @Override
                            public void onTabClick(View tabView, int index, int tabType) {
                                PingbackSender.sendClickPingback(getBaseActivity() == null ? null : getBaseActivity().getCe(),
                                        getBaseActivity() == null ? null : getBaseActivity().getRpage(),
                                        "top_line", "type");
                            }
                        });
                    }
                } else {
                    // A response without inner data or a result list counts as a network error, as
                    // does a missing data object below.
                    errorPage.setVisibility(View.VISIBLE);
                    resetNoNetError();
                }
            } else {
                errorPage.setVisibility(View.VISIBLE);
                resetNoNetError();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageContainer = (CircleViewPager) view.findViewById(R.id.music_detail_viewPager);
        pageTitle = (PagerSlidingTabStrip) view.findViewById(R.id.music_detail_tabLayout);

        View searchBtn = view.findViewById(R.id.music_search);
        searchBtn.setOnClickListener(new SearchClickListener(this));


        errorPage = view.findViewById(R.id.vc_error_page);
        // initErrorPage must run before either error reset, since both write to the views it looks
        // up.
        initErrorPage(errorPage);
        errorPage.setOnClickListener(new RetryClickListener(this));
        // Stays hidden until a response decides otherwise; the load request is sent only after all
        // listeners are attached.
        errorPage.setVisibility(View.GONE);
        MusicApiHelper.loadClassifyList(getRxTaskID());
    }


    private void initErrorPage(View errorPage) {
        errorIcon = (ImageView) errorPage.findViewById(R.id.vc_error_errorIcon);
        errorTips = (TextView) errorPage.findViewById(R.id.vc_error_tips);
        feedbackBtn = (TextView) errorPage.findViewById(R.id.vc_feedback_icon);
    }


    private void resetNoContentError() {
        errorIcon.setImageResource(R.drawable.vc_pic_no_content);
        errorTips.setText(R.string.vc_no_music_empty);
    }

    private void resetNoNetError() {
        errorIcon.setImageResource(R.drawable.vc_no_network);
        errorTips.setText(R.string.vc_no_network_info);
    }

    public void setInteractionListener(BeautyResultListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Search button handler. It routes through ViewClickAspect the same way as the use-button and
     * retry handlers, with its work in onClickBody.
     */
    static class SearchClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        final MusicListFragment fragment;

        static {
            initJoinPoints();
        }

        SearchClickListener(MusicListFragment musicListFragment) {
            this.fragment = musicListFragment;
        }

        private static void initJoinPoints() {
            Factory joinPointFactory = new Factory("MusicListFragment.java", SearchClickListener.class);
            onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicListFragment$SearchClickListener", "android.view.View", "v", "", "void"), 65);
        }

        static final void onClickBody(SearchClickListener clickListener, View view, JoinPoint joinPoint) {
            try {
                if (clickListener.fragment.interactionListener != null) {
                    // Tells the host to open the search page by passing true and the SearchPage
                    // tag.
                    clickListener.fragment.interactionListener.onResult(true, "SearchPage");
                }
                PingbackSender.sendClickPingback(clickListener.fragment.getBaseActivity() == null ? null : clickListener.fragment.getBaseActivity().getCe(), clickListener.fragment.getBaseActivity() == null ? null : clickListener.fragment.getBaseActivity().getRpage(), "top_line", "search");
            } finally {
                ViewClickAspect.getInstance().onClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.getInstance();
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.aroundDebouncedOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                SearchClickListener.onClickBody((SearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }

    /**
     * Error-page handler. It sends the category request again with the fragment's task id, so
     * onGetClassifyList accepts the response.
     */
    static class RetryClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickJoinPoint = null;
        final MusicListFragment fragment;

        static {
            initJoinPoints();
        }

        RetryClickListener(MusicListFragment musicListFragment) {
            this.fragment = musicListFragment;
        }

        private static void initJoinPoints() {
            Factory joinPointFactory = new Factory("MusicListFragment.java", RetryClickListener.class);
            onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicListFragment$RetryClickListener", "android.view.View", "v", "", "void"), 82);
        }

        static final void onClickBody(RetryClickListener clickListener, View view, JoinPoint joinPoint) {
            try {
                MusicApiHelper.loadClassifyList(clickListener.fragment.getRxTaskID());
            } finally {
                // Reported to the aspect in finally, so the click is recorded even if the request
                // throws.
                ViewClickAspect.getInstance().onClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.getInstance();
            Object[] state = new Object[]{this, view, joinPoint};
            aspect.aroundDebouncedOnClick(new ClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        public static class ClickClosure extends AroundClosure {
            public ClickClosure(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                Object[] state = this.state;
                // Unpacks the array in the order onClick built it: listener, view, join point.
                RetryClickListener.onClickBody((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
                return null;
            }
        }
    }
}

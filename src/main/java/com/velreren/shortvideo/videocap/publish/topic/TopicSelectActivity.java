/*
 * Shows a pageable list of topics for a video being published and returns the user's pick to the
 * calling screen. onCreate binds views, reads the intent (an optional preselected topic as JSON,
 * video ids and a business type), and starts a UserIdentifier check. That check's onPgcChecked
 * callback triggers the first page load. Each page is requested through TopicRequests, parsed in
 * onTopicsLoaded and appended to the shared LoginResultHolder singleton, after which the adapter
 * is notified. Choosing a topic or going back ends the activity through finishWithResult or
 * cancel, and onDestroy clears the shared topic list.
 */
package com.velreren.shortvideo.videocap.publish.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.publish.api.TopicRequests;
import com.velreren.shortvideo.videocap.publish.entity.TopicSearchEntity;
import com.velreren.shortvideo.videocap.publish.entity.TopicSelectEntity;
import com.velreren.shortvideo.videocap.ui.BaseVideoActivity;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.GsonHolder;
import com.velreren.shortvideo.videocap.utils.PublishStatusTracker;
import com.velreren.shortvideo.videocap.utils.UserIdentifier;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.ptr.listener.PtrCallbacks;
import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TopicSelectActivity extends BaseVideoActivity
        implements UserIdentifier.PgcCallback {

    public static String TAG = "TopicSelectActivity";

    public static String IMAGE_URL = "https://static-assets.example/pgc_patch_bundle/rnpgc/assets/c05471bcb94117da7838e27292ac0cd8.png";

    LinearLayout bgLayout;

    TextView leftText;
    PtrSimpleRecyclerView listView;
    TopicAdapter adapter;

    /**
     * Comes from the "business_type" extra. A value of 1 switches loading to the search endpoint,
     * and a value of 4 hides the search bar.
     */
    int businessType;
    String videoIds;
    /**
     * Paging cursor: nextOffset is sent with each request, and it and remaining are overwritten
     * from "next" and "remaining" of every response that has data. remaining starts at 1 so the
     * first load-more is allowed, and the pair 0 and 1 marks that no page has been processed yet.
     */
    int nextOffset = 0;
    int remaining = 1;
    boolean showSearchBar = false;
    RelativeLayout searchBar;

    /**
     * The topic currently chosen. It is seeded from the intent, may be replaced by the server's
     * copy in searchTopic, and is handed to finishWithResult.
     */
    TopicSelectEntity selectedTopic;
    boolean hideSearch;

    UserIdentifier helper;
	Context context;

    RelativeLayout noNetworkBg;
    QiyiDraweeView networkImage;
    TextView networkText;

    /**
     * No topics are requested here; the first load waits until the helper calls onPgcChecked.
     */
    public void initHelper() {
        helper = new UserIdentifier(this, this);
        helper.checkPgc();
    }

    void bindViews() {
        bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
        leftText = (TextView) findViewById(R.id.left);
        listView = (PtrSimpleRecyclerView) findViewById(R.id.list);
        noNetworkBg = (RelativeLayout) findViewById(R.id.sv_topic_no_network_bg);
		networkImage = (QiyiDraweeView) findViewById(R.id.sv_topic_network_iv);
		networkText = (TextView) findViewById(R.id.sv_topic_network_tv);
        searchBar = (RelativeLayout) findViewById(R.id.topic_search_bar);
    }

    /**
     * Both listener callbacks only log, so a failed load leaves the view as it was.
     */
    public void loadImage(String url) {
		networkImage.setTag(url);
		ImageLoader.loadImage(networkImage, new AbstractImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(int code) {
				CoreLog.log(TAG, "load image error");
			}

			@Override
			public void onSuccessResponse(Bitmap bitmap, String url) {
				CoreLog.log(TAG, "load image success");
			}
		});
    }

    /**
     * business_type falls back to the tracker's current value when the extra is missing. The topic
     * JSON is parsed only when non-empty, so selectedTopic otherwise stays null.
     */
    void parseIntent5() {
        String topic = getIntent().getStringExtra("topic");
        videoIds = getIntent().getStringExtra("video_ids");
        int bizType = PublishStatusTracker.getBusinessType();
        businessType = getIntent().getIntExtra("business_type", bizType);
        hideSearch = businessType == 4;
        if (!TextUtils.isEmpty(topic)) {
            selectedTopic = GsonHolder.getGson().fromJson(topic, TopicSelectEntity.class);
        }
        CoreLog.log(TAG, "parseIntent() topic: " + topic);
    }

    void setupViews() {
        leftText.setOnClickListener(new BackClickListener(this));
        adapter = new TopicAdapter(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // Only load-more is used; pull-to-refresh is off, which is why onRefresh below does
        // nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        final TopicSelectActivity activity = this;
        listView.setOnRefreshListener(new PtrCallbacks.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                // A remaining of 0 from the last response means the server has nothing after
                // nextOffset, so the spinner is stopped with a toast and no request is made.
                if (remaining == 0) {
                    ToastUtils.defaultToast(activity, "没有更多话题了");
                    listView.stopLoading();
                } else {
                    loadTopics();
                }
            }

            @Override
            public void onRefresh() {

            }
        });
        // hideSearch overrides showSearchBar, so business type 4 never shows the bar.
        if (!showSearchBar || hideSearch) {
            searchBar.setVisibility(View.GONE);
        } else {
            searchBar.setVisibility(View.VISIBLE);
            searchBar.setOnClickListener(new SearchClickListener(this));
        }
    }

    void loadTopics() {
        // Business type 1 pages through the search endpoint with an empty keyword and 40 items per
        // page. Every other type uses the plain topic fetch with the same cursor. Both paths send
        // success to onTopicsLoaded and failures to onLoadError.
        if (businessType == 1) {
            TopicSearchEntity entity = new TopicSearchEntity();
            entity.businessType = businessType;
            entity.videoIds = videoIds;
            entity.keyWord = "";
            entity.next = nextOffset;
            entity.size = 40;
            TopicRequests.searchTopics(entity,
                    new IHttpCallback() {
                        @Override
                        public void onResponse(Object response) {
                            onSuccess((JSONObject) response);
                        }

                        @Override
                        public void onErrorResponse(HttpException error) {
                            CoreLog.log(TAG, "error = " + error.getMessage());
                            onLoadError(error);
                        }

                        public void onSuccess(JSONObject response) {
                            CoreLog.log(TAG, "response = " + response);
                            if (response != null) {
                                // Only the "data" object is passed on; optJSONObject returns null
                                // when it is absent, which onTopicsLoaded treats as a response
                                // without topics.
                                onTopicsLoaded(response.
                                        optJSONObject("data"));
                            }
                        }
                    });
        } else {
            TopicRequests.fetchTopics(businessType,
                    nextOffset, videoIds, new IHttpCallback() {
                        @Override
                        public void onResponse(Object response) {
                            onSuccess((JSONObject) response);
                        }

                        @Override
                        public void onErrorResponse(HttpException error) {
                            CoreLog.log(TAG, "error = " + error.getMessage());
                            onLoadError(error);
                        }

                        public void onSuccess(JSONObject response) {
                            CoreLog.log(TAG, "response = " + response);
                            if (response != null) {
                                onTopicsLoaded(response.
                                        optJSONObject("data"));
                            }
                        }
                    });
        }
    }

    /**
     * Each "hashtags" entry is parsed by CardViewComponent.parseTopic and appended to the shared
     * holder, so pages accumulate across calls rather than replacing each other.
     */
    void onTopicsLoaded(JSONObject data) {
        if (data != null) {
            JSONArray topics = data.optJSONArray("hashtags");
            if (topics != null) {
                List<TopicSelectEntity> list = new ArrayList<>();
                for (int i = 0; i < topics.length(); i++) {
                    TopicSelectEntity info = CardViewComponent.parseTopic(topics.optJSONObject(i));
                    list.add(info);
                }
                LoginResultHolder.getInstance().addTopics(list);
                // On the first page, look up the preselected topic before refreshing the list
                if (remaining == 1
                        && nextOffset == 0
                        && PublishStatusTracker.needsTopicLookup(businessType)
                        && selectedTopic != null) {
                    // The first-page test reads the cursor before it is overwritten below, so it
                    // holds only while nextOffset and remaining keep their initial 0 and 1. In
                    // that case the selection, list refresh and stopLoading all happen in
                    // searchTopic's callback instead of here.
                    searchTopic(selectedTopic.topicId);
                } else {
                    // UI work is posted with runOnUiThread so it runs on the main thread whichever
                    // thread delivers the network callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginResultHolder.getInstance().setSelectedTopic(selectedTopic);
                            LoginResultHolder.getInstance().updateSelection();
                            adapter.notifyDataSetChanged();
                            listView.stopLoading();
                        }
                    });
                }
            }
            // Updated after the branch above so the next loadTopics call asks for the following
            // page. optInt yields 0 for a missing key, and a 0 in remaining makes onLoadMore stop
            // requesting.
            nextOffset = data.optInt("next");
            remaining = data.optInt("remaining");
        }
        // When there is no hashtags array, neither branch above stopped the spinner, so it is
        // stopped here. The empty state looks at the whole accumulated list, not this page: an
        // empty second page after 40 topics keeps the list visible.
        final boolean noTopics = data == null || data.optJSONArray("hashtags") == null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noTopics) {
                    listView.stopLoading();
                }
                if (LoginResultHolder.getInstance().getTopics().isEmpty()) {
                    showEmptyState(true, false);
                } else {
                    showEmptyState(false, false);
                }
            }
        });
    }

    /**
     * With nothing loaded yet, the error variant of the empty state covers the list. Once topics
     * exist, only a toast is shown and the loaded list stays.
     */
    void onLoadError(HttpException error) {
        CoreLog.log(TAG, "error = " + error.getMessage());
        final TopicSelectActivity activity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopLoading();
                if (LoginResultHolder.getInstance().getTopics().isEmpty()) {
                    showEmptyState(true, true);
                } else {
                    ToastUtils.defaultToast(activity, R.string.sv_network_fail_toast_tips);
                }
            }
        });
    }

    /**
     * Replaces selectedTopic with the server's copy when "hashtag" is present, otherwise keeps the
     * one from the intent. On error the one from the intent is kept.
     */
    void searchTopic(String topicId) {
        // Errors are passed into onSuccess(null), so the selection is still applied and the
        // spinner stopped whether or not the lookup succeeds.
        TopicRequests.fetchTopic(businessType, topicId, new IHttpCallback() {
            @Override
            public void onResponse(Object response) {
                onSuccess((JSONObject) response);
            }

            @Override
            public void onErrorResponse(HttpException error) {
                onSuccess(null);
            }

            public void onSuccess(JSONObject response) {
                if (response != null
                        && response.optJSONObject("data") != null) {
                    JSONObject topic = response.optJSONObject("data").optJSONObject("hashtag");
                    if (topic != null) {
                        selectedTopic = CardViewComponent.parseTopic(topic);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginResultHolder.getInstance().setSelectedTopic(selectedTopic);
                        LoginResultHolder.getInstance().updateSelection();
                        adapter.notifyDataSetChanged();
                        listView.stopLoading();
                    }
                });
            }
        });
    }

    void openSearch() {
    }

    /**
     * Ends with RESULT_CANCELED and no result intent, unlike finishWithResult, which always
     * reports RESULT_OK.
     */
    void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 1004 are passed straight back to this screen's caller. An empty
        // "topic" extra becomes a null entity.
        if (resultCode == RESULT_OK && requestCode == 1004) {
            String json = data.getStringExtra("topic");
            TopicSelectEntity entity = null;
            if (!TextUtils.isEmpty(json)) {
                entity = GsonHolder.getGson().fromJson(json, TopicSelectEntity.class);
            }
            finishWithResult(entity);
        }
    }

    /**
     * A topicId of "-1" leaves the "topic" extra empty. Any other entity is serialized with Gson,
     * and a null entity also goes through Gson, which writes the text null.
     */
    void finishWithResult(TopicSelectEntity entity) {
        Intent intent = new Intent();
        String topic = "";
        if (entity == null || !"-1".equals(entity.topicId)) {
            topic = GsonHolder.getGson().toJson(entity);
        }
        intent.putExtra("topic", topic);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A negative position means the user dropped the topic: the selection is cleared, a cancel
     * pingback is sent and null is returned. Otherwise the topic at that index of the shared list
     * is returned.
     */
    public void selectTopic(int position) {
        CoreLog.log(TAG, "postion " + position);
        if (position >= 0) {
            selectedTopic = LoginResultHolder.getInstance().getTopic(position);
        } else {
            selectedTopic = null;
            PingbackSender.send(this, "20", "video_publish", "search_cancel", "topic_join");
        }

        finishWithResult(selectedTopic);
    }

    @Override
    public void onPgcChecked(boolean isPgc) {
        CoreLog.log(TAG, "isPgc " + isPgc);
        this.isPgc = isPgc;
        // The first page request starts here, once the account check has answered.
        loadTopics();
    }

    boolean isPgc;

    /**
     * Order matters: views must be bound before parseIntent5 and setupViews use them, and
     * setupViews needs hideSearch from the intent before it sets the search bar's visibility. The
     * account check comes last because its callback loads data into the adapter that setupViews
     * created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_select);
        context = this;
        bindViews();
        parseIntent5();
        setupViews();

        SVDisplayUtils.adjustLayout(this, bgLayout);
        initHelper();
    }

	/**
	 * show switches between the list and the overlay. When shown, error picks the no-network image
	 * and text, and otherwise a remote empty-topic image and text are used. When hidden, error is
	 * ignored.
	 */
	void showEmptyState(boolean show, boolean error){
		if (show) {
			if (error) {
				networkImage.setImageResource(R.drawable.sv_no_network);
				networkText.setText("网络异常，请检查网络哦");
			} else {
				networkImage.setImageURI("http://static-s.example/shortvideo/20191118/sv_empty_topic.png");
				networkText.setText("暂时还没话题哦");
			}
			noNetworkBg.setVisibility(View.VISIBLE);
		} else {
			noNetworkBg.setVisibility(View.GONE);
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The topic list lives in a singleton that outlives the activity, so it is cleared here to
        // keep the next instance from starting with these topics.
        LoginResultHolder.getInstance().getTopics().clear();
    }

    /**
     * Back button handler. It holds the activity so this static class can call cancel on it.
     */
    static class BackClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart joinPoint;
        TopicSelectActivity activity;

        static {
            preClinit();
        }

        BackClickListener(TopicSelectActivity activity) {
            this.activity = activity;
        }

        /**
         * Builds the static join point for this onClick once, when the class is initialized, so
         * each click only creates its per-call join point.
         */
        private static void preClinit() {
            Factory factory = new Factory("TopicSelectActivity.java", BackClickListener.class);
            joinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.topic.TopicSelectActivity$1",
                            "android.view.View", "v", "", "void"), 136);
        }

        /**
         * The try/finally makes afterClick run even if cancel throws.
         */
        static void onClickBody(BackClickListener listener, View view, JoinPoint clickPoint) {
            try {
                listener.activity.cancel();
            } finally {
                PingbackAspect.aspectOf().afterClick(clickPoint);
            }
        }

        // The click is routed through the pingback aspect, which then runs onClickBody
        @Override
        public void onClick(View view) {
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = {this, view, clickPoint};
            aspect.aroundClick(new LongClickHandler(args).linkClosureAndJoinPoint(69648));
        }
    }

    /**
     * Search bar handler, attached only when the bar is visible. It holds the activity for its
     * context and for openSearch.
     */
    static class SearchClickListener implements View.OnClickListener {
        static JoinPoint.StaticPart joinPoint;
        TopicSelectActivity activity;

        static {
            preClinit();
        }

        SearchClickListener(TopicSelectActivity activity) {
            this.activity = activity;
        }

        private static void preClinit() {
            Factory factory = new Factory("TopicSelectActivity.java", SearchClickListener.class);
            joinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.publish.topic.TopicSelectActivity$3",
                            "android.view.View", "v", "", "void"), 172);
        }

        /**
         * Sends the search-box pingback with the activity's context before calling openSearch.
         * afterClick runs in the finally block whatever happens.
         */
        static void onClickBody(SearchClickListener listener, View view, JoinPoint clickPoint) {
            try {
                PingbackSender.send(listener.activity.context, "20", "video_publish", "search_box", "topic_join");
                listener.activity.openSearch();
            } finally {
                PingbackAspect.aspectOf().afterClick(clickPoint);
            }
        }

        // The click is routed through the pingback aspect, which then runs onClickBody
        @Override
        public void onClick(View view) {
            JoinPoint clickPoint = Factory.makeJP(joinPoint, this, this, view);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = {this, view, clickPoint};
            aspect.aroundClick(new CardItemView(args).linkClosureAndJoinPoint(69648));
        }
    }
}

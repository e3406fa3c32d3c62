/*
 * Shows a person's profile page: a header with profile text, facts and an avatar over a blurred
 * copy of it, above a RecyclerView of cards. onCreate reads the id, name and fromType from the
 * router registry via "reg_key" or from intent extras, pads the title area for the status bar, and
 * builds a CardListAdapter whose factory hands every card the same StarCardEventListener. It then
 * calls initViews, setupListeners and requestStarInfo in that order. A successful response goes
 * through renderPage, which binds the header, builds card models and attaches the adapter; a
 * failed one shows the no-data view. While the list scrolls, image loading pauses, the title fades
 * by position, and visible cards are reported to statistics once scrolling stops.
 */
package org.velreren.android.video.activitys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.calc.BitmapUtils;
import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.card.PageParser;
import com.velreren.card.builder.CardListBuilder;
import com.velreren.card.view.ExpandTextView;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.widget.StarPageLayout;

import java.util.List;

import org.velreren.android.card.statistics.CardStatistics;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.android.video.listener.StarCardEventListener;
import org.velreren.basecore.card.CardModelHolder;
import org.velreren.basecore.card.adapter.CardListAdapter;
import org.velreren.basecore.card.event.CardEventListener;
import org.velreren.basecore.card.event.CardListenerFactory;
import org.velreren.basecore.card.event.ICardListener;
import org.velreren.basecore.card.layout.CardLayout;
import org.velreren.basecore.card.model.CardPage;
import org.velreren.basecore.card.model.PageBase;
import org.velreren.basecore.card.model.tab.CardTabData;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouterManager;
import org.velreren.video.url.PageUrlBuilder;

@RouterMap(value = "iqiyi://router/starinfo",
        registry = "100_503")
public class StarInfoActivity extends BaseActivity implements View.OnClickListener {
    public static String TAG = "StarInfoActivity";

    public static String STAR_TYPE_DEFAULT = "4";
    public static String STAR_TYPE_ALT = "44";

    /**
     * Intent extra keys read in onCreate when no "reg_key" extra is present.
     */
    public static String KEY_START_ID = "start_id";
    public static String KEY_TITLE = "title";
    public static String KEY_FROM_TYPE = "fromtype";

    String starName;

    String starId;
    String fromType;

    /**
     * Root view set as content; it supplies headerView and the title alpha values used while
     * scrolling.
     */
    StarPageLayout pageView;

    /**
     * Header taken from pageView and added to the adapter in renderPage, above the cards.
     */
    public View headerView;

    TextView titleView;
    ImageView backImage;

    RecyclerView recyclerView;

    CardListAdapter cardAdapter;
    LinearLayoutManager layoutManager;

    /**
     * 明星简介卡片
     */
    ExpandTextView profileText;
    ImageView headBgImage;//头像模糊背景图
    ImageView headImage;//头像
    TextView careerText;
    TextView birthText;
    TextView heightText;
    TextView localText;

    public View progressView;
    View noDataView;
    View lineBgView;

    /**
     * One listener instance shared by every card through the adapter's factory.
     */
    CardEventListener cardHelper;
    TextView emptyText;

    /**
     * The null checks make both progress methods no-ops before initViews has found the progress
     * view.
     */
    public void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView(pageView). Header widgets are found inside
     * pageView.headerView, while noDataView and emptyText are found through the activity.
     */
    void initViews() {
        recyclerView = pageView.findViewById(R.id.content_listview_data);
        // Overriding the default params makes any child that lacks its own params fill the width
        // and wrap its height.
        layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        headerView = pageView.headerView;
        titleView = pageView.findViewById(R.id.tv_title);

        backImage = pageView.findViewById(R.id.phone_back_img);
        progressView = pageView.findViewById(R.id.progress_layout);

        profileText = headerView.findViewById(R.id.phone_star_profile);
        headBgImage = headerView.findViewById(R.id.phone_head_bg);
        headImage = headerView.findViewById(R.id.phone_star_head);
        careerText = headerView.findViewById(R.id.phone_star_career);
        birthText = headerView.findViewById(R.id.phone_star_birth);
        heightText = headerView.findViewById(R.id.phone_star_height);
        localText = headerView.findViewById(R.id.phone_star_local);

        noDataView = findViewById(R.id.content_rl_no_data_exception);
        emptyText = (TextView) findViewById(R.id.phoneEmptyText);
    }

    /**
     * The scroll callbacks use cardAdapter, so onCreate creates the adapter before calling this.
     */
    void setupListeners() {
        StarInfoActivity owner = this;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, pauses image loading; reaching idle
                // resumes it and reports the cards now on screen.
                if (RecyclerView.SCROLL_STATE_IDLE != newState) {
                    ImageLoader.setPauseWork(true);
                } else {
                    ImageLoader.setPauseWork(false);
                    loadVisibleCards(owner.recyclerView, cardAdapter);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title alpha comes from StarPageLayout's mapping of the first visible adapter
                // position, so the bar changes as the header scrolls away.
                int position = cardAdapter.getFirstVisiblePosition(owner.recyclerView);
                owner.pageView.setTitleAlpha(owner.pageView.getTitleAlpha(position));
            }
        });

        if (backImage != null) {
            backImage.setOnClickListener(this);
        }

        // Tapping the empty-state text retries the request with the progress view shown.
        if (emptyText != null) {
            emptyText.setOnClickListener(this);
        }

    }

    /**
     * Does nothing when either argument is null.
     */
    void loadVisibleCards(RecyclerView recyclerView, CardListAdapter cardAdapter) {
        if (null != recyclerView && null != cardAdapter) {
            CardStatistics.onCardsVisible(this, cardAdapter.getVisibleCards(recyclerView), null);
        }
    }

    /**
     * Sets the URI on the view and also loads through ImageLoader, so the listener receives the
     * bitmap that bindStarInfo blurs.
     */
    void loadStarImage(ImageView imageView, String url, AbstractImageLoader.ImageListener imageListener) {
        imageView.setImageURI(Uri.parse(url));
        ImageLoader.loadImage(this, url, imageListener, true);
    }

    /**
     * Runs on a successful response and dereferences cardPage.starInfo and cardPage.cards without
     * null checks.
     */
    void renderPage(CardPage cardPage) {
        StarInfoActivity activity = this;

        bindStarInfo(cardPage);

        CoreLog.log(TAG, "card size:", cardPage.cards.size());
        List<CardModelHolder> blockModelList = CardListBuilder.build(cardPage);
        cardAdapter.setCardData(blockModelList, false);
        recyclerView.setAdapter(cardAdapter);
        // The header is added after the adapter is attached, so it is placed through the same
        // adapter that holds the card data.
        cardAdapter.addHeaderView(headerView);

        // Posting to the decor view and then to a new Handler delays the statistics call by two
        // message-queue passes, so the list has had a chance to lay out the new cards first.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadVisibleCards(activity.recyclerView, activity.cardAdapter);
                    }
                });
            }
        });
    }

    void bindStarInfo(CardPage cardPage) {
        // Each empty or null field is formatted as an empty string into its resource format string
        // rather than passed through as null.
        profileText.setText(getString(R.string.phone_star_profile, TextUtils.isEmpty(cardPage.starInfo.profile) ? "" : cardPage.starInfo.profile));
        careerText.setText(getString(R.string.phone_star_career, TextUtils.isEmpty(cardPage.starInfo.career) ? "" : cardPage.starInfo.career));
        birthText.setText(getString(R.string.phone_star_birth, TextUtils.isEmpty(cardPage.starInfo.birthday) ? "" : cardPage.starInfo.birthday));
        heightText.setText(getString(R.string.phone_star_height, TextUtils.isEmpty(cardPage.starInfo.height) ? "" : cardPage.starInfo.height));
        localText.setText(getString(R.string.phone_star_local, !TextUtils.isEmpty(cardPage.starInfo.location) ? cardPage.starInfo.location : ""));

        StarInfoActivity activity = this;
        loadStarImage(headImage, cardPage.starInfo.iconUrl, new AbstractImageLoader.SimpleImageListener() {
            @Override
            public void onSuccessResponse(Bitmap bitmap, String s) {
                CoreLog.log(TAG, "onSuccessResponse-->url");
                if (activity.headBgImage != null) {
                    // Blurs the loaded avatar with a radius argument of 20 and shows it behind the
                    // header; the null check covers a view that was never found.
                    activity.headBgImage.setImageBitmap(BitmapUtils.createBlurBitmap(bitmap, 20));
                }
            }
        });
    }

    /**
     * refresh true skips the progress view; every call here passes false. Hiding noDataView first
     * clears a previous error before a retry.
     */
    void requestStarInfo(boolean refresh) {

        noDataView.setVisibility(View.GONE);
        if (!refresh) {
            showProgress();
        }
        StarInfoActivity activity = this;

        // The URL is built from starId, starName and fromType; the request retries up to 2 times
        // and gets 6000 for each of its three timeout values.
        Request<CardPage> request = new Request.Builder<CardPage>()
                .url(PageUrlBuilder.buildStarInfoUrl(activity, starId, starName, fromType))
                .parser(new PageParser()).maxRetry(2)
                .timeOut(6000, 6000, 6000)
                .build(CardPage.class);

        request.sendRequest(new IHttpCallback<CardPage>() {
            @Override
            public void onResponse(CardPage response) {
                // Rendering happens before the progress view is hidden, so content is in place
                // when the spinner goes away.
                activity.renderPage(response);
                activity.hideProgress();
            }

            @Override
            public void onErrorResponse(HttpException e) {
                if (activity.noDataView != null) {
                    activity.noDataView.setVisibility(View.VISIBLE);
                }

                if (activity.lineBgView != null) {
                    // On failure the status-bar strip takes the title bar color.
                    activity.lineBgView.setBackgroundColor(activity.getResources().getColor(R.color.title_bar_bg));
                }

                activity.hideProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            finish();
        } else if (v == emptyText) {
            requestStarInfo(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageView = new StarPageLayout(this);
        setContentView(pageView);

        // A non-empty "reg_key" selects router parameters ("star_name", "qipu_id", "fromType");
        // otherwise the KEY_TITLE, KEY_START_ID and KEY_FROM_TYPE extras are read.
        String regKey = getIntent().getStringExtra("reg_key");

        if (!TextUtils.isEmpty(regKey)) {
            starName = RouterManager.getParam(regKey, "star_name");
            starId = RouterManager.getParam(regKey, "qipu_id");
            fromType = RouterManager.getParam(regKey, "fromType");

            CoreLog.info(TAG, "mStartName:", starName);
            CoreLog.info(TAG, "mStartId:", starId);
        } else {
            starName = getIntent().getStringExtra(KEY_TITLE);
            starId = getIntent().getStringExtra(KEY_START_ID);
            fromType = getIntent().getStringExtra(KEY_FROM_TYPE);
        }

        CoreLog.log(TAG, "id:", starId,
                " mStarName:", starName,
                " mFromType:", fromType);

        // The translucent status flag applies only on API 19 and up, but the padding below runs on
        // every version.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        lineBgView = findViewById(R.id.line_bg);
        // Grows the strip's existing params in place by the status-bar height; requestLayout is
        // needed for the change to take effect.
        lineBgView.getLayoutParams().height += UIUtils.getStatusBarHeight(this);
        lineBgView.requestLayout();

        RelativeLayout lineTitle = (RelativeLayout) findViewById(R.id.line_title);
        ViewGroup.MarginLayoutParams titleParam = (ViewGroup.MarginLayoutParams) lineTitle.getLayoutParams();
        // Pushes the title row down by the status-bar height so it sits below the status bar.
        titleParam.setMargins(0, UIUtils.getStatusBarHeight(this), 0, 0);
        lineTitle.setLayoutParams(titleParam);

        cardHelper = new StarCardEventListener(this);

        StarInfoActivity activity = this;

        // Both factory methods return the same cardHelper for every page, card and tab, and
        // createListener simply delegates to createEventListener.
        cardAdapter = new CardListAdapter(this, new CardListenerFactory() {

            @Override
            public CardEventListener createEventListener(PageBase page, CardLayout card, CardTabData parent, int pageStype, int tabIndex) {
                return activity.cardHelper;
            }

            @Override
            public ICardListener createListener(PageBase page, CardLayout card, CardTabData parent, int pageStype, int tabIndex) {
                return createEventListener(page, card, parent, pageStype, tabIndex);
            }
        }, null);

        // Order matters: listeners need recyclerView from initViews, and the request needs
        // noDataView.
        initViews();
        setupListeners();
        requestStarInfo(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the title from starName again on every resume.
        if (titleView != null) {
            titleView.setText(starName);
        }
    }
}

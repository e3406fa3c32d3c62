/*
 * Shows a full-screen popup that previews a page of card rows. update() starts requestPreview,
 * which either parses a cached page from a local file when offline or fetches one over HTTP.
 * Either way the page goes to loadPage, which builds card models and binds the title bar and then
 * the rows into rootLayout. initViews must run before show, bindTitleBar or bindRows, because it
 * creates popWindow and finds the child views. show places the popup, registers the listener and
 * lifecycle observer, and fades in. hide fades out and dismisses when the animation ends, while
 * the back key dismisses at once without fading.
 */
package org.velreren.android.card.v3.follow;

import android.content.res.Configuration;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.qypage.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.teldetix.video.mode.PlayerRateUtils;
import org.velreren.android.card.v3.CardV3ParamsBuilder;
import org.velreren.android.card.v3.CardV3UrlUtils;
import org.velreren.basecard.common.http.CardHttpClient;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.utils.CustomProgressView;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.common.video.model.CardVideoData;
import org.velreren.basecard.common.video.utils.VideoPlayerUtils;
import org.velreren.basecard.v3.adapter.ICardAdapter;
import org.velreren.basecard.v3.viewmodel.CardModelHolder;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecard.v3.event.EventData;
import org.velreren.basecard.v3.event.IActionListener;
import org.velreren.basecard.v3.helper.VideoWindowModeManager;
import org.velreren.basecard.v3.parser.json.ArgSerializer;
import org.velreren.basecard.v3.builder.page.IPageBuilder;
import org.velreren.basecard.v3.builder.page.PageBuilder;
import org.velreren.basecard.v3.popup.CardItemView;
import org.velreren.basecard.v3.stat.CardStatHelper;
import org.velreren.basecard.v3.style.render.ImageLoader;
import org.velreren.basecard.v3.utils.CardHelper;
import org.velreren.basecard.v3.video.CardVideoUtils;
import org.velreren.basecard.v3.viewholder.AbsViewHolder;
import org.velreren.basecard.v3.viewholder.RowViewHolder;
import org.velreren.basecard.v3.viewmodel.helper.ICardHelper;
import org.velreren.basecard.v3.viewmodel.row.Row;
import org.velreren.basecard.v3.widget.CardPopupWindow;
import org.velreren.basecard.v3.widget.ButtonView;
import org.velreren.basecore.file.FileUtils;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.net.toolbox.ConvertTool;
import org.velreren.video.embedded.videopreview.utils.VideoPreviewHelper;

public class CardVideoPopWindow extends CardItemView implements View.OnClickListener, IPageLifeCycleObserver {

    protected CardVideoPopWindow() {
        super(null, null, null, null, false);
    }

    /**
     * Same view as mContentView; fadeIn and hide animate its alpha.
     */
    View contentView;
    /**
     * Created on the first loadPage and reused by later loads.
     */
    PageBuilder compositeAction;
    ViewGroup rootLayout;
    QiyiDraweeView backView;
    QiyiDraweeView preTipLayout;
    ButtonView muteButton;

    CardModelHolder cardModel;
    CardPopupWindow popWindow;
    ViewPropertyAnimatorListener animatorListener;
    /**
     * Set to true by bindRows when a row carries video; it decides whether the auto-play check
     * runs.
     */
    boolean hasVideo;
    /**
     * Registered with the adapter's action listener manager each time show runs.
     */
    IActionListener listener;


    /**
     * The built models arrive through the callback. A null or empty list leaves the current views
     * as they are, and only the first holder is kept and bound.
     */
    void loadPage(Page page) {
        if (compositeAction == null) {
            compositeAction = new PageBuilder();
        }
        final CardVideoPopWindow window = this;
        compositeAction.build(page, true, new IPageBuilder.Callback() {

            @Override
            public void onBuildResult(List<CardModelHolder> list) {
                if (CardUtils.isNullOrEmpty(list)) {
                    return;
                }
                CardModelHolder component = list.get(0);
                window.cardModel = component;
                // The title bar is bound before the rows, so the back image and mute button are in
                // place by the time the placeholder is hidden.
                window.bindTitleBar(page);

                window.bindRows(component);
            }
        });
    }

    /**
     * Returns early on a null holder or no rows, which leaves the previous rows and the
     * placeholder untouched. Otherwise it replaces the children of rootLayout with one freshly
     * created and bound view per non-null row.
     */
    void bindRows(CardModelHolder component) {
        if (component == null) {
            return;
        }
        List<Row> rows = component.getRowModels();
        if (CardUtils.isNullOrEmpty(rows)) {
            return;
        }
        // Clears earlier rows so that a second load replaces the content instead of stacking onto
        // it.
        rootLayout.removeAllViews();
        for (Row row : rows) {
            if (row == null) {
                continue;
            }
            if (row.hasVideo()) {
                hasVideo = row.hasVideo();
                CardVideoData data = VideoPlayerUtils.getVideoData(row);
                if (null != data) {
                    // The flag on each video row's data is cleared before that row's view is
                    // created and bound.
                    data.setEnabledFlag(false);
                }
            }
            View view = row.onCreateView(rootLayout);
            // The holder from onCreateViewHolder is cast to RowViewHolder and bound before the
            // view is attached.
            row.onBindViewData((RowViewHolder) row.onCreateViewHolder(mAdapter, view), VideoWindowModeManager.getHelper());
            rootLayout.addView(view);

        }
        // Runs once, after every row view is attached.
        if (hasVideo) {
            CardVideoUtils.checkAutoPlay(mAdapter);
        }
        // The placeholder is hidden only after rows were bound, so a page that yields no rows
        // keeps it visible.
        preTipLayout.setVisibility(View.GONE);

        CardStatHelper.onCardShown(mContext, mAdapter, component, 0, -1, null);
    }

    /**
     * Always reports the view as valid.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Consumes the back key only while the popup is showing, and dismisses it directly with no
     * fade-out. Any other key, or back while hidden, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * popWindow must already exist from initViews. After showing, it registers listener and this
     * object as a page lifecycle observer when the adapter offers them, then fades in and returns
     * false.
     */
    @Override
    public boolean show(View view) {

        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        if (mAdapter != null && mAdapter.getActionListenerManager() != null) {
            mAdapter.getActionListenerManager().register(listener);
        }
        if (mAdapter != null && mAdapter.getPageLifeCycleObservable() != null) {
            mAdapter.getPageLifeCycleObservable().registerObserver(this);
        }
        fadeIn();
        return false;
    }


    /**
     * Ignores its arguments and only starts the preview request, then returns true.
     */
    @Override
    public boolean update(ICardAdapter context, AbsViewHolder h, EventData callbackParam) {
        this.requestPreview();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_video_window_layout;
    }

    /**
     * Uses mContentView rather than the passed view. It wraps that view in a match-parent popup
     * and sizes the placeholder to screen width by 0.56 of it. For example, a width of 1080 gives
     * 604.8, which truncates to a height of 604.
     */
    @Override
    public void initViews(View view) {
        contentView = mContentView;
        popWindow = new CardPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backView = (QiyiDraweeView) contentView.findViewById(R.id.video_back);
        muteButton = (ButtonView) contentView.findViewById(R.id.video_mute);
        rootLayout = (ViewGroup) contentView.findViewById(R.id.card_view_root);
        preTipLayout = (QiyiDraweeView) contentView.findViewById(R.id.pre_tip_layout);

        int width = CustomProgressView.getScreenWidth();
        ViewGroup.LayoutParams lp = preTipLayout.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width * 0.56);
    }

    /**
     * Walks page.pageBase.title_bar.topBanner.leftBlockList[0].imageItemList[0], and any null or
     * empty link stops it without binding. It also needs a card helper from mEventData.
     */
    void bindTitleBar(Page page) {
        if (page == null || page.pageBase == null || page.pageBase.title_bar == null
                || page.pageBase.title_bar.topBanner == null) {
            return;
        }
        List<Block> leftBlockList = page.pageBase.title_bar.topBanner.leftBlockList;
        if (CardUtils.isNullOrEmpty(leftBlockList)) {
            return;
        }
        Block block = leftBlockList.get(0);
        if (block == null) {
            return;
        }
        ICardHelper cardHelper = CardHelper.getCardHelper(mEventData);
        if (cardHelper == null) {
            return;
        }
        if (CardUtils.isNullOrEmpty(block.imageItemList)) {
            return;
        }
        Image image = block.imageItemList.get(0);
        // The render size comes from the layout params of mViewHolder's root view, so mViewHolder
        // must be set with params by this point.
        ImageLoader.renderImage(cardHelper, image, backView,
                mViewHolder.mRootView.getLayoutParams().width,
                mViewHolder.mRootView.getLayoutParams().height,
                VideoWindowModeManager.getHelper(),
                false);

        cardHelper.bindImage(mViewHolder, backView, image);
        // Binds the block's buttonItemMap to muteButton under the key "1".
        cardHelper.bindButtons(mViewHolder, block.buttonItemMap, muteButton, "1");
    }

    /**
     * Every lifecycle callback below is empty; onCreate returns false.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void setUserVisibleHint(boolean toAdd) {

    }

    @Override
    public void onMultiWindowModeChanged(boolean isManual) {
    }


    /**
     * Does nothing unless the event and its data are present. Offline, it reads the
     * "video_preview" file, decodes it as UTF-8 and parses it into a Page. A missing or empty file
     * loads nothing.
     */
    void requestPreview() {
        if (mEventData == null || mEventData.getEvent() == null || mEventData.getEvent().data == null) {
            return;
        }

        // Without network, fall back to the cached preview page
        if (!NetWorkTypeUtils.isNetAvailable(mContext)) {
            byte[] bytes = FileUtils.readFileToByteArray(mContext, "video_preview");
            if (bytes == null || bytes.length == 0) {
                return;
            }
            String json = ConvertTool.convertToString(bytes, "UTF-8");
            Page page = ArgSerializer.getInstance().fromJson(json, Page.class);
            if (page != null) {
                loadPage(page);
            }
            // Returning here keeps the offline path away from the network request.
            return;
        }
        // The single preview_param goes into a list, and list.toString() brackets it. For example,
        // p1 is sent as preview_list=[p1].
        List<String> list = new ArrayList<>();
        list.add(mEventData.getEvent().data.preview_param);
        String url = VideoPreviewHelper.getPreviewListUrl();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("preview_list", list.toString());
        params.put("rate", PlayerRateUtils.getCurrentRate());
        url = StringUtils.appendParam(url, params);
        java.util.Map<String, String> key = CardV3ParamsBuilder.build(CardHelper.getBlock(mEventData), mEventData.getEvent());
        // Common parameters built from the event's block and event are appended after preview_list
        // and rate.
        url = CardV3UrlUtils.appendCommonParams(url, key);

        final CardVideoPopWindow window = this;
        CardHttpClient.getInstance().sendRequest(url, 16, Page.class, new PageRequestCallback<Page>() {
            @Override
            public void onResult(Exception e, Page page) {
                if (page != null) {
                    window.loadPage(page);
                }
            }
        }, 50);

    }

    /**
     * The listener is created once and reused by every hide. The popup is dismissed only when the
     * 300 ms fade to alpha 0 ends; a cancelled fade leaves it showing.
     */
    public void hide() {
        if (this.animatorListener == null) {
            this.animatorListener = new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {
                    if (popWindow != null && popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                }

                @Override
                public void onAnimationCancel(View view) {
                }
            };
        }
        ViewCompat.animate(contentView).alpha(0f).setDuration(300).
                setListener(this.animatorListener).start();
    }


    /**
     * Alpha is reset to 0 first, so the fade starts from transparent even after an earlier hide.
     * Passing a null listener detaches the hide listener, so that the end of this fade does not
     * dismiss the popup.
     */
    void fadeIn() {
        contentView.setAlpha(0f);
        ViewCompat.animate(contentView).alpha(1f).setDuration(300).
                setListener(null).start();

    }


    @Override
    public void onClick(View v) {

        // Clicks on the card root are ignored; a click on any other view with this listener hides
        // the popup.
        if (v.getId() == R.id.card_view_root) {
            return;
        }
        hide();

    }

}

/*
 * Fetches one card from a configured URL when the page resumes and puts it into the card holder,
 * then stops observing. On resume it builds the request URL, adding fields from the first play
 * record for type "1", and sends a network-only request. If the response has cards, the first card
 * updates the holder and is refreshed through the adapter. The observer removes itself from the
 * page lifecycle observable after a response, after an error, or when the page is destroyed.
 */
package org.velreren.android.card.v3;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.LinkedHashMap;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.common.video.actions.abs.IPageLifeCycleObserver;
import org.velreren.basecard.v3.adapter.CardAdapter;
import org.velreren.basecard.v3.data.Card;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.layout.LayoutVersionUtils;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.context.utils.UrlParamAppender;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

public class GuessYouFollowingPageObserver implements IPageLifeCycleObserver {
    String url;
    String guessType;
    Context context;
    org.velreren.basecard.v3.model.ICardHolder listener;
    org.velreren.basecard.v3.adapter.ICardAdapter cardConfig;


    public GuessYouFollowingPageObserver(Context context, org.velreren.basecard.v3.adapter.ICardAdapter cardConfig, String url, String type, org.velreren.basecard.v3.model.ICardHolder listener) {
        this.context = context;
        this.url = url;
        this.guessType = type;
        this.listener = listener;
        this.cardConfig = cardConfig;
    }

    @Override
    public void setUserVisibleHint(boolean show) {

    }

    @Override
    public void onPageVisibleChanged(boolean show) {

    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Each resume starts a new load until the observer has removed itself.
        loadGuessYouFollowing();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Removing on destroy drops the observer even if no response ever arrived.
        unregisterSelf();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @SuppressWarnings("unchecked")
    void requestPage(String url) {
        // Appends layout_v first and then the common parameters; the cast to StringBuilder
        // requires appendCommonParams to return one.
        StringBuilder urlBuilder = new StringBuilder(url);

        LinkedHashMap extraParams = new LinkedHashMap<>();
        extraParams.put("layout_v", LayoutVersionUtils.getLayoutVersion());
        String newUrl = ((StringBuilder) CommonParamsUtil.appendCommonParams(
                (CharSequence) UrlParamAppender.appendParams(urlBuilder, extraParams), context, 3)).toString();

        org.velreren.basecard.v3.net.parser.CardResponseParser parser = new org.velreren.basecard.v3.net.parser.CardResponseParser<>(Page.class);
        Request request = new Request.Builder<Page>()
                .url(newUrl)
                .parser(parser)
                .cacheMode(Request.CACHE_MODE.ONLY_NET, newUrl, 0L)
                .maxRetry(1)
                .build(Page.class);
        request.setModule("home");
        // The callback runs later, and both outcomes call unregisterSelf, so the observer is
        // removed whether the request succeeds or fails.
        request.sendRequest(new IHttpCallback<Page>() {
            @Override
            public void onErrorResponse(HttpException e) {
                DebugLog.log("RecommendV3Presenter", e);
                unregisterSelf();
            }

            @Override
            public void onResponse(Page page) {
                handlePage(page);
            }

            void handlePage(Page page) {
                CardAdapter adapter = (CardAdapter) cardConfig;
                if (listener != null) {
                    if (page != null) {
                        // Only the first card of the page is used. A null page, an empty card list
                        // or a missing listener leaves the slot unchanged, though the observer is
                        // still removed.
                        if (!CardUtils.isNullOrEmpty(page.getCards())) {
                            Card card = page.getCards().get(0);
                            listener.updateCard(card);
                            org.velreren.basecard.v3.utils.CardDataUtils.refreshCard(listener, adapter);
                        }
                    }
                }

                unregisterSelf();
            }

        });
    }

    void unregisterSelf() {
        cardConfig.getPageLifeCycleObservable().removeObserver(this);
    }

    void loadGuessYouFollowing() {
        // Returns without making a request when url or type is empty, so the observer stays
        // registered until onDestroy.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(guessType)) {
            return;
        }
        String requestUrl = url;
        // For type "1", the first entry returned by the play record module adds its album id, tv
        // id, add time and play time as record parameters; with no records, the plain url is used.
        if ("1".equals(guessType)) {
            PlayRecordExBean bean = PlayRecordExBean.obtain(102);
            List<RC> rcList = (List<RC>) ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(bean);
            if (!CardUtils.isNullOrEmpty(rcList)) {
                RC currentRC = rcList.get(0);
                String recordAid = currentRC.albumId;
                String recordTvid = currentRC.tvId;
                String recordAtime = String.valueOf(currentRC.addtime);
                String recordPtime = String.valueOf(currentRC.videoPlayTime);
                // For example, a url ending in "?x=1" becomes
                // "?x=1&record_aid=...&record_tvid=...&record_atime=...&record_ptime=...". The
                // values are not URL-encoded, and a null id is appended as the text "null".
                requestUrl = new StringBuilder(url).append("&record_aid=").append(recordAid)
                        .append("&record_tvid=").append(recordTvid).append("&record_atime=").append(recordAtime)
                        .append("&record_ptime=").append(recordPtime).toString();
            }
        }
        requestPage(requestUrl);
    }
}

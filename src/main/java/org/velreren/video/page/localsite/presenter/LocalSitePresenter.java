/*
 * Takes the list URL and the previous area name from the page's extras, then moves the view
 * through the loading, empty or data state. The constructor binds itself to the view. initUrl has
 * to run before loadData, or the empty view is shown, and onViewResume sets the view's title from
 * the stored area name.
 */
package org.velreren.video.page.localsite.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.page.localsite.contract.LocalSiteContract;
import org.velreren.video.page.localsite.model.LocalSiteData;

/**
 * Fetches the local sites from the URL that the page was opened with and hands them to the view;
 * no URL, a failed request or no sites show the empty view.
 */
public class LocalSitePresenter implements LocalSiteContract.IPresenter {
    final LocalSiteContract.IView view;
    String url;
    String previousClickAreaName;

    /**
     * The view gets this presenter before any init call is made.
     */
    public LocalSitePresenter(LocalSiteContract.IView view) {
        this.view = view;
        view.bindPresenter(this);
    }

    @Override
    public void initUrl(Bundle extras, String key) {
        // Missing extras or a missing key leave url null, which loadData treats as no list.
        url = extras == null ? null : extras.getString(key);
    }

    @Override
    public void initFromPage(Bundle extras, String key) {
        previousClickAreaName = extras == null ? null : extras.getString(key);
    }

    @Override
    public void loadData(Context context) {
        // Covers both null and "" URLs; loading is never shown on this path, so no dismissLoading
        // is needed.
        if (TextUtils.isEmpty(url)) {
            view.showEmptyView();
            return;
        }
        view.showLoading();
        Request<JSONObject> request = new Request.Builder<JSONObject>()
                .url(url)
                .maxRetry(1)
                .build(JSONObject.class);
        request.sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // Loading is dismissed in both callbacks before a state is chosen, so the
                // indicator never stays up once the request ends.
                view.dismissLoading();
                LocalSiteData data = LocalSiteData.parse(result);
                // A null result, a code other than "A00000" (both make parse return null) and a
                // success with zero sites all lead to the empty view.
                if (data == null || data.sites.isEmpty()) {
                    view.showEmptyView();
                } else {
                    view.bindData(data);
                }
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                view.dismissLoading();
                view.showEmptyView();
            }
        });
    }

    @Override
    public void onViewResume() {
        // Runs on each resume; a null area name is passed to the view unchanged.
        view.updateTitle(previousClickAreaName);
    }
}

package org.velreren.video.page.localsite.contract;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.page.localsite.model.LocalSiteData;

/**
 * The local site list: the presenter fetches the sites from the page's URL and the view lists
 * them by initial.
 */
public interface LocalSiteContract {

    interface IView {
        void bindPresenter(Object presenter);

        void showLoading();

        void dismissLoading();

        void showEmptyView();

        void bindData(LocalSiteData model);

        void updateTitle(String previousClickAreaName);
    }

    interface IPresenter {
        /** Takes the list's URL from the extras under the key. */
        void initUrl(Bundle extras, String key);

        /** Takes the area that the previous page showed from the extras under the key. */
        void initFromPage(Bundle extras, String key);

        void loadData(Context context);

        void onViewResume();
    }
}

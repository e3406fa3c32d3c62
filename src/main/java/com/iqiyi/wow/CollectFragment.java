/*
 * Shows the signed-in user's collected items as a personal feed tab, fetching pages of 15 from the
 * collection API with the current account's id rather than a profile's id. On the first page with
 * clear set, the list enters its loading state (showError(0)) before the request, and the response
 * goes to a BaseEventSubscriber tied to this fragment's task id. The empty state (error 3) is
 * restyled with a yellow tip and a collection-empty image whose click handler is removed, and each
 * resume sends a show pingback for the "collect" block.
 */
package com.iqiyi.wow;

import android.view.View;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.pingbackapi.pingback.params.ShowPbParam;

public class CollectFragment extends PersonalFeedFragment {

    @Override
    public void loadFeeds(boolean clear) {
        if (isFirstPage() && clear) {
            showError(0);
        }
        NetworkApi.asyncServiceOf(FeedApi.class).getRxCollectionEntity(PassportUtil.getUserId(), pageIndex, 15)
                        .subscribe(new BaseEventSubscriber(getRxTaskID()));
    }

    @Override
    protected boolean isFirstPage() {
        return pageIndex == 1;
    }

    @Override
    public void reload(boolean delay) {
        // The delay flag is passed on as clear, so reload(true) on page 1 shows the loading state
        // first.
        loadFeeds(delay);
    }

    @Override
    protected boolean hasUserId() {
        return false;
    }

    @Override
    public String getBlock() {
        return "collect";
    }

    @Override
    protected boolean isDraftEnabled() {
        return false;
    }

    @Override
    public void onErrorDirect() {
        // CountUtils.isOtherUser is false for a null id, so a null userId also leads to the home
        // page.
        if (!CountUtils.isOtherUser(userId)) {
            PageRouter.homePage().navigation();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only the first, with empty item list and s4 values.
        new ShowPbParam(getView())
                .setBlock(getBlock())
                .setItemlist("")
                .setS4("")
                .send();
    }

    @Override
    public void showError(int error) {
        super.showError(error);
        if (error == 3) {
            if (getErrorOverlay().tipsView != null) {
                ViewUtil.setVisibility(getErrorOverlay().tipsView, View.VISIBLE);
                getErrorOverlay().tipsView.setText("点击发现有趣的视频");
                getErrorOverlay().tipsView.setTextColor(getResources().getColor(com.iqiyi.message.R.color.color_ffb500));
                getErrorOverlay().tipsView.setBackground(getResources().getDrawable(R.drawable.yellow_border_circle_02_shape));
            }
            if (getErrorOverlay().directView != null) {
                // Drops any click listener on the empty image, so tapping it does nothing.
                getErrorOverlay().directView.setOnClickListener(null);
                getErrorOverlay().directView.setImageResource(R.drawable.ic_collection_empty);
            }
        }
    }
}

/*
 * Reuses the fans list's paging, event handling and layout, but requests the user's following
 * list. It also changes the title, page type, following-mode flag, rpage and empty-state text and
 * image.
 */
package com.iqiyi.wow;

import com.iqiyi.datasource.network.reqapi.UserZoneApi;

/**
 * 关注列表
 */
public class FollowersListFragment extends FansListFragment {

    @Override
    protected void loadPage(int page, int pageSize){
        // Uses the same task-id tag as the parent, so the inherited onFollowingEntityEvent still
        // accepts these responses.
        NetworkApi.asyncServiceOf(UserZoneApi.class).getRxFollowingEntity(userId, page, pageSize)
                .subscribe(new BaseEventSubscriber(getRxTaskID()));
    }

    @Override
    public String getTitleName(){
        return "关注";
    }

    @Override
    public String getPageType(){
        return "followers";
    }

    @Override
    public boolean isFollowingMode() {
        return true;
    }

    @Override
    public String getRpage() {
        // Gives "followers_object" for another user and "followers_subject" for your own list.
        return CountUtils.isOtherUser(userId) ? "followers_object" : "followers_subject";
    }

    @Override
    public String getS2() {
        return getArguments() != null ? getArguments().getString("s2") : "";
    }

    @Override
    public String getS3() {
        return getArguments() != null ? getArguments().getString("s3") : "";
    }

    @Override
    public String getS4() {
        return getArguments() != null ? getArguments().getString("s4") : "";
    }

    @Override
    public void showError(int empty_layout_type) {
        super.showError(empty_layout_type);
        // Like the parent, this changes only the empty overlay, replacing the parent's text and
        // image with the following-list wording.
        if(empty_layout_type == 3) {
            if (getErrorOverlay().tipsView != null) {
                String tip = CountUtils.isOtherUser(userId) ? "TA暂时还没有关注的人" : "暂时还没有关注的人";
                getErrorOverlay().tipsView.setText(tip);
                getErrorOverlay().tipsView.setBackground(null);
                getErrorOverlay().tipsView.setTextColor(getResources().getColor(R.color.colora0a0a0));
            }
            if (getErrorOverlay().directView != null) {
                getErrorOverlay().directView.setImageResource(R.drawable.ic_follow_followers_empty);
            }
        }
    }

}

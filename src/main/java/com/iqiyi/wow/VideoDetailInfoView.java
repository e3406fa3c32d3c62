/*
 * Shows an uploader's avatar, level icon, a nickname-plus-title line and a like and comment count
 * line for one feed item. bind stores the item, reads the uploader's media entity and title
 * through FeedInfoUtils, and fills every view. refreshStats later re-reads only the counts from
 * the stored item. Taps on the avatar or on the nickname span both go through navigateToProfile
 * and then send a click pingback tagged with the item's news id.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.facebook.drawee.view.SimpleDraweeView;

import venus.FeedsInfo;
import venus.WeMediaEntity;

public class VideoDetailInfoView extends LinearLayout {
    @BindView(R.id.iv_video_detail_info_avatar)
    SimpleDraweeView avatarView;

    @BindView(R.id.iv_level)
    ImageView levelIcon;

    @BindView(R.id.tv_video_detail_info_content)
    TextView contentText;

    @BindView(R.id.tv_video_detail_info_data)
    TextView dataText;

    @BindView(R.id.v_video_detail_info_divider)
    View divider;

    FeedsInfo feedsInfo;

    /**
     * Set only from a positive uploader id during bind and reset to null at the start of each
     * non-null bind.
     */
    String uploaderId;

    /**
     * Draws the nickname in a fixed blue, bold and without underline, and opens the profile when
     * tapped.
     */
    class NicknameSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            navigateToProfile();
            VideoDetailPingbackHelper.sendClickPingback("video_info", "nickname",
                    String.valueOf(FeedInfoUtils.getNewsId(feedsInfo)), PingbackGlobals.getParamHelper().getCe(VideoDetailInfoView.this));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(com.iqiyi.message.R.color.color_4e78bc));
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }

    }

    public VideoDetailInfoView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Example: 12 likes and 0 comments gives only the like text, with no separator. When both
     * counts are zero or below, the line is hidden.
     */
    private void setStatsText(int likes, int comments) {
        StringBuilder sb = new StringBuilder();
        if (likes > 0) {
            sb.append(String.format(getResources().getString(R.string.video_like), String.valueOf(likes)));
            if (comments > 0) {
                sb.append(" | ");
            }
        }
        if (comments > 0) {
            sb.append(String.format(getResources().getString(R.string.video_comment), String.valueOf(comments)));
        }

        if (TextUtils.isEmpty(sb.toString())) {
            dataText.setVisibility(GONE);
        } else {
            dataText.setVisibility(VISIBLE);
            dataText.setText(sb.toString());
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vow_videodetail_info_view, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    /**
     * The line is hidden only when both parts are empty or whitespace. A whitespace-only nickname
     * is still non-empty to TextUtils.isEmpty, so it is shown and made clickable.
     */
    private void bindNickname(String nickName, String title) {
        if ((TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim()))
                && (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()))) {
            contentText.setVisibility(GONE);
            return;
        }
        contentText.setVisibility(VISIBLE);
        StringBuilder sb = new StringBuilder(TextUtils.isEmpty(nickName) ? "" : nickName);
        if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(title)) {
            // A full-width colon separates the two parts, and only when both are present.
            sb.append("：");
        }
        if (!TextUtils.isEmpty(title)) {
            sb.append(title);
        }
        String content = sb.toString();
        if (TextUtils.isEmpty(nickName)) {
            contentText.setText(content);
        } else {
            SpannableString string = new SpannableString(content);
            // Example: nickname Ann and title Hi give Ann：Hi, with the span covering indices 0 to
            // 3, so only the nickname is clickable.
            string.setSpan(new NicknameSpan(), 0, nickName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            contentText.setText(string);
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    void navigateToProfile() {
        // Without a positive uploader id from the last bind, taps do nothing.
        if (TextUtils.isEmpty(uploaderId) || feedsInfo == null) {
            return;
        }
        PageRouter.userInfoPage(uploaderId, "", "", "").navigation();
    }

    /**
     * A null item returns early but still clears feedsInfo, so navigation and refreshStats do
     * nothing while the views keep their old content.
     */
    public void bind(FeedsInfo data) {
        feedsInfo = data;
        if (feedsInfo == null) {
            return;
        }
        WeMediaEntity attr = FeedInfoUtils.getWeMedia(feedsInfo);
        String nick = null;
        // Cleared before the media entity is read, so an uploader without a positive id cannot
        // reuse the previous item's id.
        uploaderId = null;
        if (attr != null) {
            avatarView.setImageURI(attr.avatarImageUrl);
            nick = attr.nickName;
            if (attr.uploaderId > 0) {
                uploaderId = String.valueOf(attr.uploaderId);
            }
            if (attr.userLevel > 0) {
                int res = UserLevelManager.getGradeIcon(attr.userLevel);
                levelIcon.setVisibility(VISIBLE);
                levelIcon.setImageResource(res);
            } else {
                levelIcon.setVisibility(GONE);
            }
            // Checked even when the level is 0. The appended grade title becomes part of the
            // nickname, so the clickable span covers it too.
            if (UserLevelManager.isShowTitle(attr.userLevel)) {
                nick = UserLevelManager.appendGradeTitle(nick, "" + attr.userLevel).toString();
            }
        }
        if (FeedInfoUtils.getTitleEntity(feedsInfo) != null) {
            // A non-empty fantasyTitle is used in place of displayName.
            String title = !TextUtils.isEmpty(FeedInfoUtils.getTitleEntity(feedsInfo).fantasyTitle) ?
                    FeedInfoUtils.getTitleEntity(feedsInfo).fantasyTitle : FeedInfoUtils.getTitleEntity(feedsInfo).displayName;
            bindNickname(nick, title);
        } else {
            contentText.setVisibility(GONE);
        }
        setStatsText(FeedInfoUtils.getLikeCount(feedsInfo), FeedInfoUtils.getCommentCount(feedsInfo));
    }

    /**
     * The pingback is sent even when navigateToProfile returns without navigating.
     */
    @OnSingleClick(R.id.iv_video_detail_info_avatar)
    public void onAvatarClick() {
        navigateToProfile();
        VideoDetailPingbackHelper.sendClickPingback("video_info", "head_img",
                String.valueOf(FeedInfoUtils.getNewsId(feedsInfo)), PingbackGlobals.getParamHelper().getCe(this));
    }

    /**
     * Refreshes only the count line from the stored item, for example after likes or comments
     * change.
     */
    public void refreshStats() {
        if (feedsInfo == null) {
            return;
        }
        setStatsText(FeedInfoUtils.getLikeCount(feedsInfo), FeedInfoUtils.getCommentCount(feedsInfo));
    }
}

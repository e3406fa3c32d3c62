/*
 * Binds a feed card's first comment: a hot or new label, the commenter's avatar with rank, a like
 * count, and the text with a blue name prefix. An optional image thumbnail opens a preview when
 * tapped. onBindFeeds stores the comment in the comment field. The image's CommentClickListener
 * and the long-click dialog read that field later. The name, badge and colon spans are cached on
 * the holder and reused across binds. A long press opens CircleFeedActionDialog for the same
 * comment.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.CollectionUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;

import java.util.List;
import java.util.Map;

import venus.FeedsInfo;
import venus.WeMediaEntity;
import venus.comment.CommentsEntity;
import venus.comment.TtImageInfo;

public class CommentViewHolder extends BaseBlockViewHolder implements LoginParamProvider {

    @BindView(2131820857)
    TextView hotCommentIcon;
    @BindView(2131820858)
    RankingAvatarView commentUserIcon;
    @BindView(2131820859)
    TextView likeNumView;
    @BindView(2131820860)
    TextView contentView;
    @BindView(2131820861)
    SimpleDraweeView imageView;

    /**
     * First entry of the bound feed's comment list. It stays null until a bind sees a non-empty
     * list, and keeps its old value when a later bind's list is empty.
     */
    CommentsEntity comment;
    /**
     * Created on first use in buildContent and reused. Only userNameSpan gets new text on each
     * bind; the colon and the badge are built once.
     */
    TextItem userNameSpan;
    StyledItem badgeSpan;
    TextItem colonSpan;

    public CommentViewHolder(Context context, ViewGroup parent) {
        super(context, parent, 2130968633);
        // Handles the long press. If the feed has no qitan the app id stays 300. On an empty
        // comment list it returns false, so the long press is not consumed and no dialog appears.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<CommentsEntity> commentList = FeedInfoUtils.getCommentList(feedsInfo);
                int qitanId = 300;
                if (FeedInfoUtils.getQitan(feedsInfo) != null) {
                    qitanId = FeedInfoUtils.getQitan(feedsInfo).appId;
                }
                if (!CollectionUtils.isNullOrEmpty(commentList)) {
                    CommentsEntity entity = commentList.get(0);
                    CommentItem<CommentsEntity> comment = new CommentItem<>();
                    // selected follows the held comment's commentType: true only for type 1, false
                    // for any other value.
                    if(CommentViewHolder.this.comment.commentType== 1) {
                        comment.selected = true;
                    }else {
                        comment.selected = false;
                    }
                    comment.data = entity;
                    // The cast needs the item's context to be a FragmentActivity. The news id is
                    // turned into a string, and rpage and ce come from the item view's pingback
                    // params.
                    CircleFeedActionDialog.show((FragmentActivity) itemView.getContext(), comment, qitanId,0,0,FeedInfoUtils.getNewsId(CommentViewHolder.this.feedsInfo)+"", PingbackGlobals.getParamHelper().getRpage(itemView), PingbackGlobals.getParamHelper().getCe(itemView));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns null for a null host. The span's callback calls performClick on the avatar, so
     * tapping the name does what tapping the avatar does. setLimit gets the same #4e78bc color as
     * the name text.
     */
    private ListCard createClickableSpan(TextView host) {
        if (host == null) {
            return null;
        }

        ListCard spannable = new ListCard(host, new TextBinder() {
            @Override
            public void applyText(TextView host, String text) {
                CommentViewHolder.this.commentUserIcon.performClick();
            }
        });

        spannable.setLimit(Color.parseColor("#4e78bc"));

        return spannable;
    }

    /**
     * 按字节截取字符串
     *
     * @param orignal 原始字符串
     * @param count   截取位数
     * @return 截取后的字符串
     */
    public static String truncateByBytes(String orignal, int count) {
        // Byte lengths come from String.getBytes() with the platform default charset, summed one
        // char at a time. Output at the first char that takes the total past count: the chars
        // before it plus "..."; the "..." is not counted. Example, with UTF-8 and count 4: "ab中文"
        // gives a=1, b=2, 中=5, so the result is "ab...". A string that already fits is returned
        // unchanged.
        String result = "";
        if (orignal == null) {
            result = "";
        } else if (orignal.getBytes().length > count) {
            int byteCount = 0;
            for (int i = 0; i < orignal.length(); i++) {
                byte[] origBytes = orignal.substring(i, i + 1).getBytes();
                byteCount += origBytes.length;
                if (byteCount > count) {
                    String orignalSub = orignal.substring(0, i);
                    result = orignalSub + "...";
                    break;
                }
            }
        } else {
            result = orignal;
        }

        return result;
    }

    /**
     * Builds the "name[作者]:" prefix for the content text. A null comment.userInfo gives an empty prefix.
     */
    private SpannableStringBuilder buildContent() {
        if (comment.userInfo == null) {
            return new SpannableStringBuilder();
        }
        SpanComposer composer = new SpanComposer();
        if (userNameSpan == null) {
            // Names longer than 24 bytes are cut by truncateByBytes and end in "...".
            userNameSpan = new TextItem(truncateByBytes(comment.userInfo.uname,24));
            userNameSpan.setTextColor(Color.parseColor("#4e78bc"));
        } else {
            userNameSpan.setText(truncateByBytes(comment.userInfo.uname,24));
        }
        if (colonSpan == null) {
            colonSpan = new TextItem(":");
            colonSpan.setTextColor(Color.parseColor("#4e78bc"));
        }

        WeMediaEntity weMedia = FeedInfoUtils.getWeMedia(feedsInfo);
        // The 作者 badge is added only when the feed's weMedia exists and its uploaderId, as a
        // string, equals the commenter's uid, ignoring case.
        if ( weMedia != null && (weMedia.uploaderId + "").equalsIgnoreCase(comment.userInfo.uid)) {
            if (badgeSpan == null) {
                badgeSpan = new StyledItem("作者",
                        Color.parseColor("#222222"),SizeUtils.dp2px(10), Color.parseColor("#fefefe"), SizeUtils.dp2px(30),  SizeUtils.dp2px(17))
                        .setSpanCount(2).setAlpha(SizeUtils.dp2px(2));
            }
            // A new clickable span is made on each build and passed first, before the cached
            // items.
            composer.append(createClickableSpan(contentView), userNameSpan, badgeSpan, colonSpan);
        } else {
            composer.append(createClickableSpan(contentView), userNameSpan, colonSpan);
        }

        return composer.build();
    }

    /**
     * w and h are in dp and converted to px. A non-null url string wins over the Uri. The
     * background image is cleared, and the placeholder is set after the image request.
     */
    void setImage(int w, int h, String url, Uri u, int defaultImg) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setBackgroundImage(null);
        imageView.getLayoutParams().width = SizeUtils.dp2px(w);
        imageView.getLayoutParams().height = SizeUtils.dp2px(h);
        if (url != null) {
            imageView.setImageURI(url);
        } else {
            imageView.setImageURI(u);
        }
        hierarchy.setPlaceholderImage(defaultImg);
    }

    @Override
    public void bindParams(Map extra) {
        super.bindParams(extra);

        // Long click is turned on again on every bind, so the long-press handler set in the
        // constructor is reachable.
        itemView.setLongClickable(true);
    }

    @Override
    protected void onBindFeeds(FeedsInfo feedsInfo) {
        super.onBindFeeds(feedsInfo);
        // All of the work below needs a non-empty comment list. Otherwise every view keeps what
        // the previous bind gave it.
        List<CommentsEntity> commentList = FeedInfoUtils.getCommentList(feedsInfo);
        if (!CollectionUtils.isNullOrEmpty(commentList)) {

            comment = commentList.get(0);
            // Only commentType 1 gets the 热评 background and white text. Any other type gets 新评
            // with dark text.
            if(comment.commentType == 1){
                hotCommentIcon.setBackgroundResource(2130837619);
                hotCommentIcon.setTextColor(getContext().getResources().getColorStateList(com.iqiyi.comment.R.color.white));
                hotCommentIcon.setText("热评");
            }else{
                hotCommentIcon.setBackgroundResource(2130837620);
                hotCommentIcon.setTextColor(getContext().getResources().getColorStateList(com.iqiyi.message.R.color.color222222));
                hotCommentIcon.setText("新评");
            }
            if (comment.userInfo != null) {
                commentUserIcon.setUserAvatar(comment.userInfo.uid, comment.userInfo.icon);
                int gradeIcon = UserLevelManager.getGradeIcon(comment.userInfo.userLevel);
                commentUserIcon.setAvatarRankLevel(gradeIcon);
            }

            // The like count hides when counterList is null or likes is zero or negative.
            if (comment.counterList != null && comment.counterList.likes > 0) {
                likeNumView.setVisibility(View.VISIBLE);
                likeNumView.setText(LikeCountFormatter.formatCount(comment.counterList.likes,"个喜欢"));
            } else {
                likeNumView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(comment.content)) {
                contentView.setVisibility(View.VISIBLE);
                // The name prefix comes first, then the emotion-parsed content. Emoticons are
                // sized to the content view's text size in both dimensions.
                SpannableStringBuilder ssb = buildContent();

                SpannableStringBuilder emojntext = EmotionManager.parseEmotionText(itemView.getContext(), comment.content,contentView.getTextSize(),contentView.getTextSize());
                ssb.append(emojntext);
                contentView.setText(ssb);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // Prefer the thumbnail URL and fall back to the full image URL
            if (comment != null && comment.resourceInfo != null && comment.resourceInfo.ttImageInfos != null && comment.resourceInfo.ttImageInfos.size() > 0) {
                String thumbUrl = null;
                if (comment.resourceInfo.ttImageInfos.get(0).thumbURL != null && !comment.resourceInfo.ttImageInfos.get(0).thumbURL.equals("")){
                    thumbUrl = comment.resourceInfo.ttImageInfos.get(0).thumbURL;
                }
                else if(comment.resourceInfo.ttImageInfos.get(0).url != null && !comment.resourceInfo.ttImageInfos.get(0).url.equals("")) {
                    thumbUrl = comment.resourceInfo.ttImageInfos.get(0).url;
                }
                loadThumb(comment.resourceInfo.ttImageInfos.get(0), thumbUrl);

                // The image view is made visible even when both URLs are empty, in which case the
                // earlier image is cleared and the placeholder is shown.
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // A new listener is set on every bind, even when the image is hidden.
            imageView.setOnClickListener(new CommentClickListener(CommentViewHolder.this));
        }
    }

    /**
     * The preview is 115×210 dp, or 210×115 dp when the thumb is not taller than wide. A missing image
     * gives a null ttImageInfo. A non-Activity context is passed as null. Any exception is
     * printed, not rethrown.
     */
    void openImagePreview(CommentsEntity comment) {
        try {
            int w = SizeUtils.dp2px(115);
            int h = SizeUtils.dp2px(210);
            TtImageInfo ttImageInfo = null;
            // Only the first image decides the orientation. With no resourceInfo, ttImageInfo
            // stays null and the portrait 115×210 size is kept.
            if (comment.resourceInfo != null && comment.resourceInfo.ttImageInfos.size() > 0) {
                 ttImageInfo = comment.resourceInfo.ttImageInfos.get(0);
                 if (ttImageInfo.thumbHeight <= ttImageInfo.thumbWidth) {
                    h = SizeUtils.dp2px(115);
                    w = SizeUtils.dp2px(210);
                }
            }
            int[] location = new int[2];
            // The image's window position is passed along with the size as the preview's start
            // point.
            imageView.getLocationInWindow(location);
            CommentUtils.showImagePreview(imageView.getContext() instanceof Activity ? (Activity) imageView.getContext() : null, ttImageInfo, location[0], location[1], w, h);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When the thumb is not taller than wide, including square, it shows landscape at 210×115 dp
     * with one placeholder; otherwise it shows portrait at 115×210 dp with the other. Example: a
     * 400×300 thumb gives 210 dp wide by 115 dp high.
     */
    void loadThumb(TtImageInfo info, String thumbUrl) {
        if (info.thumbHeight <= info.thumbWidth){
            setImage(210, 115, thumbUrl, null, 2130837708);
        } else {
            setImage(115, 210, thumbUrl, null, 2130837717);
        }
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }

    /**
     * Both LoginParamProvider page values are returned as empty strings.
     */
    @Override
    public String getRpage() {
        return "";
    }

    @Override
    public String getCe() {
        return "";
    }
}

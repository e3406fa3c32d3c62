/*
 * Binds one second-level reply in a comment list and routes its clicks. bind fills the avatar,
 * name, time and text from a CommentItem, keeps the item in boundItem for the click handlers, and
 * shows the picture inline only while the reply is pending (wait == 1 or falseWriting); otherwise
 * it shows a view-picture button. onClick sends every tap through ViewClickAspect's debounced
 * around advice, which calls handleClick by way of ReplyClickClosure. handleClick and onLongClick
 * report the reply's position, offset by mCommentPosition, to mListener. Clicks stay disabled
 * while a reply is pending, until a later bind finds it settled.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.comment.R;
import com.iqiyi.comment.viewholder.CommentBaseHolder;
import com.iqiyi.libraries.utils.SizeUtils;

import java.io.File;
import java.util.Arrays;

import venus.comment.ReplyListEntity;
import venus.comment.TtImageInfo;
import venus.comment.UserInfoEntity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 二级评论
 */

public class ReplyHolder extends CommentBaseHolder<ReplyListEntity> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Static join point description, built once in the static initializer and reused for every
     * click.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    RankingAvatarView userIcon;
    TextView userName;
    ExpandableTextView commentContent;
    TextView commentTime;
    SimpleDraweeView pictureView;
    TextView authorView;
    TextView viewPictureButton;
    /**
     * Elapsed realtime of the last accepted view-picture click, used for the one-second debounce.
     */
    long lastClickTime;
    /**
     * Item from the latest bind; the click handlers read the reply from here instead of receiving
     * it as a parameter.
     */
    CommentItem boundItem;
    /**
     * True while the bound reply is pending; it blocks both click and long-click handling.
     */
    boolean clickDisabled = false;

    static {
        ajc$preClinit();
    }

    public ReplyHolder(View itemView) {
        super(itemView);
        userIcon = itemView.findViewById(R.id.user_icon_url);
        userName = itemView.findViewById(R.id.user_name);
        commentContent = itemView.findViewById(R.id.comment_content);
        commentTime = itemView.findViewById(R.id.comment_time);
        pictureView = itemView.findViewById(R.id.comment_SimpleDraweeView_picture);
        authorView = itemView.findViewById(R.id.comment_author);
        viewPictureButton = itemView.findViewById(R.id.tv_view_picture);
        // Clicks on the picture button, the text, the name and the avatar all land in onClick.
        // Long clicks on the text or on the whole row land in onLongClick.
        viewPictureButton.setOnClickListener(this);
        commentContent.setOnClickListener(this);
        commentContent.setOnLongClickListener(this);
        itemView.setOnLongClickListener(this);
        commentContent.setOnClickListener(this);
        userName.setOnClickListener(this);
        userIcon.setOnClickListener(this);
    }

    @Override
    public void bind(CommentItem<ReplyListEntity> item) {

        boundItem = item;
        ReplyListEntity entity = item.data;

        // Hidden first so a recycled view does not keep the previous reply's picture.
        // showThumbnail or bindUploadState show it again when this reply has one.
        pictureView.setVisibility(View.GONE);
        if (entity != null && entity.ttImageInfos != null && entity.ttImageInfos.size() > 0) {
            // Pending reply: the first image is shown inline, preferring the thumbnail URL and
            // falling back to the full URL. If neither URL is valid the picture stays hidden. A
            // published reply shows only the button and opens its image through openPictureViewer.
            if (entity.wait == 1 || entity.falseWriting) {
                if (CommentUtils.isValidUrl(entity.ttImageInfos.get(0).thumbURL)) {
                    showThumbnail(entity.ttImageInfos.get(0), entity.ttImageInfos.get(0).thumbURL);
                    viewPictureButton.setVisibility(View.GONE);
                } else if (CommentUtils.isValidUrl(entity.ttImageInfos.get(0).url)) {
                    showThumbnail(entity.ttImageInfos.get(0), entity.ttImageInfos.get(0).url);
                    viewPictureButton.setVisibility(View.GONE);
                }
            } else {
                viewPictureButton.setVisibility(View.VISIBLE);
            }
        } else {
            viewPictureButton.setVisibility(View.GONE);
        }

        if (item.pinned) {
            authorView.setVisibility(View.VISIBLE);
        } else {
            authorView.setVisibility(View.GONE);
        }

        UserInfoEntity userInfo = entity.userInfo;

        if (userInfo != null && !TextUtils.isEmpty(userInfo.icon) && !TextUtils.isEmpty(userInfo.uid)) {
            userIcon.setUserAvatar(userInfo.uid, userInfo.icon);
        } else {
            userIcon.setImageResource(R.drawable.avtar_big_default);
        }

        // The rank level is set only when there is a user and the process-wide callback listener
        // exists; otherwise the avatar keeps whatever level it had from an earlier bind.
        if (userInfo != null && ProcessCallbacks.listener != null) {
            int level = ProcessCallbacks.listener.getRankLevel(userInfo.userLevel);
            userIcon.setAvatarRankLevel(level);
        }

        // Time text and color are set before bindUploadState, so its upload labels can overwrite
        // them for pending image replies.
        commentTime.setText(TimeAgoFormatter.formatRelativeTime(commentTime.getContext(), entity.addTime));
        commentTime.setTextColor(commentTime.getContext().getResources().getColor(R.color.colorafafaf));

        if (entity.falseWriting || entity.wait == 1) {
            disableClick();
        } else {
            enableClick();
        }

        // A span click marks the holder so the content click that follows is not treated as
        // selecting the reply (see handleClick). The deleted flag is stored on the item so the
        // fold state is restored on the next bind.
        commentContent.setOnSpanClickListener(new ExpandableTextView.SpanClickListener() {
            @Override
            public void onSpanClick(boolean deleted) {
                isWarchMore = true;
                if (boundItem != null) {
                    boundItem.deleted = deleted;
                }
            }
        });

        // Runs after the thumbnail logic, so a local image being uploaded replaces any remote
        // thumbnail.
        bindUploadState(item);

        if (item.deleted) {
            commentContent.setFold(true);
        } else {
            commentContent.setFold(false);
        }

        if (userInfo != null && ProcessCallbacks.listener != null && ProcessCallbacks.listener.hasLevelBadge(userInfo.userLevel)) {
            SpannableStringBuilder ssb = ProcessCallbacks.listener.buildLevelName(userInfo.uname, userInfo.userLevel + "");
            userName.setText(ssb);
        } else {
            userName.setText(userInfo == null ? "" : CommentUtils.safeText(userInfo.uname));
        }


        // 用户名
        if (!TextUtils.isEmpty(entity.replyId) && !entity.replyId.equals("0")
                && !TextUtils.isEmpty(entity.repliedUname)) {
            // A reply to another reply gets a prefix naming that user; an empty replyId or "0"
            // shows only the content.
            String repliedUname = entity.repliedUname;
            // Long names are cut to 20 bytes of GB2312 with "..." appended. Example: 12 Chinese
            // characters take 24 bytes, so the first 20 bytes give 10 characters. With 5 ASCII
            // letters and 8 Chinese characters (21 bytes), the 20th byte is half a character; it
            // decodes as U+FFFD and is dropped. On an encoding error the full name is kept.
            if (repliedUname.length() > 10) {
                try {
                    byte[] bytes = repliedUname.getBytes("GB2312");
                    if (bytes.length > 20) {
                        byte[] changeBytes = Arrays.copyOf(bytes, 20);
                        String s = new String(changeBytes, "GB2312");
                        if (s.endsWith("\uFFFD")) {
                            s = s.substring(0, s.length() - 1);
                        }
                        repliedUname = s + "...";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The text is reset only when it differs from the built string, so rebinding an
            // unchanged reply leaves the text view alone.
            if (commentContent.getFullText() != null && !commentContent.getFullText().equals("回复 " + repliedUname + " : " + CommentUtils.safeText(entity.content))) {
                commentContent.setText("回复 " + repliedUname + " : " + CommentUtils.safeText(entity.content), TextView.BufferType.NORMAL);
            }
        } else if (commentContent.getFullText() != null && !commentContent.getFullText().equals("" + CommentUtils.safeText(entity.content)))
            commentContent.setText("" + CommentUtils.safeText(entity.content), TextView.BufferType.NORMAL);
    }

    /**
     * Passes the picture's window position and preview size to mListener.onPictureAction. A
     * pending local upload uses the item's file path and local image size; a published reply uses
     * its first image info and thumbnail size. The preview defaults to 105 by 140 dp. Any
     * exception, such as an empty image list, is printed and swallowed, and then nothing opens.
     */
    void openPictureViewer(ReplyListEntity entity, final CommentItem<ReplyListEntity> item) {
        try {
            /* size of the picture preview in px */
            int viewWidth = SizeUtils.dp2px(105.0f);
            int viewHeight = SizeUtils.dp2px(140.0f);
            // portrait images swap the preview size
            TtImageInfo ttinfo;
            if (entity.falseWriting) {
                ttinfo = new TtImageInfo();
                ttinfo.faseWrite = true;
                ttinfo.urlHq = item.image.path;
                if (item.image.width < item.image.height) {
                    viewWidth = SizeUtils.dp2px(140.0f);
                    viewHeight = SizeUtils.dp2px(105.0f);
                }
            } else {
                ttinfo = entity.ttImageInfos.get(0);
                if (ttinfo.thumbWidth < ttinfo.thumbHeight) {
                    viewWidth = SizeUtils.dp2px(140.0f);
                    viewHeight = SizeUtils.dp2px(105.0f);
                }
            }

            // The position is in window coordinates. owner stays null when the view's context is
            // not an Activity and is passed on as null.
            int[] loc = new int[2];
            pictureView.getLocationInWindow(loc);
            Activity owner = null;
            if( pictureView.getContext() instanceof Activity) {
                owner = (Activity) pictureView.getContext();
            }

            if( mListener != null)
                mListener.onPictureAction(itemView,item,owner,ttinfo,
                        loc[0], loc[1], viewWidth, viewHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Landscape or square thumbnails (height <= width) get a 140 by 105 dp box with the horizontal
     * placeholder; taller ones get 105 by 140 dp with the vertical placeholder. Example: a 300 by
     * 200 thumbnail gets the 140 by 105 box.
     */
    void showThumbnail(TtImageInfo imageInfo, String url) {
        pictureView.setVisibility(View.VISIBLE);
        if (imageInfo.thumbHeight <= imageInfo.thumbWidth) {
            bindPicture(140, 105, url, null, R.drawable.comment_horizal_default);
        } else {
            bindPicture(105, 140, url, null, R.drawable.comment_vertical_default);
        }
    }

    /**
     * Sizes are in dp and are converted to px on the layout params, and a non-null url wins over
     * uri. The background image is cleared each time, so a recycled view shows only the
     * placeholder while the new image loads.
     */
    void bindPicture(int width, int height, String url, Uri uri, int drawableId) {

        GenericDraweeHierarchy hierarchy = pictureView.getHierarchy();
        hierarchy.setBackgroundImage(null);
        pictureView.getLayoutParams().width = SizeUtils.dp2px(width);
        pictureView.getLayoutParams().height = SizeUtils.dp2px(height);
        if (url != null)
            pictureView.setImageURI(url);
        else
            pictureView.setImageURI(uri);
        hierarchy.setPlaceholderImage(drawableId);
    }

    void disableClick() {
        clickDisabled = true;
    }

    void enableClick() {
        clickDisabled = false;
    }


    /**
     * Acts only for a locally picked image with a non-empty path. It shows the image from the file
     * and labels the time as uploading or failed. The failure label is applied last, so a reply
     * flagged as both uploading and failed shows the failure.
     */
    void bindUploadState(CommentItem<ReplyListEntity> item) {
        if (item == null || item.image == null || item.image.path == null || item.image.path.equals(""))
            return;
        pictureView.setVisibility(View.VISIBLE);
        if (item.image.height <= item.image.width) {
            bindPicture(140, 105, null, Uri.fromFile(new File(item.image.path)), R.drawable.comment_horizal_default);

        } else {
            bindPicture(105, 140, null, Uri.fromFile(new File(item.image.path)), R.drawable.comment_vertical_default);
        }
        if (item.data instanceof ReplyListEntity) {
            if (item.data.falseWriting) {
                commentTime.setText("上传中");
                commentTime.setTextColor(commentTime.getContext().getResources().getColor(R.color.photo_upload));
            }
            if (item.image != null && item.data.photoUploadError) {
                commentTime.setText("发送失败");
                commentTime.setTextColor(commentTime.getContext().getResources().getColor(R.color.photo_upload_error));
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Wraps the click in a closure carrying this holder, the view and a join point built from
        // joinPointStaticPart. ViewClickAspect's debounced around advice then decides whether
        // handleClick runs.
        ViewClickAspect.aspectOf().aroundDebouncedOnClick(new ReplyClickClosure(new Object[]{this, v, Factory.makeJP(joinPointStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it with the holder as an argument. Each branch maps a view id
     * to a listener call and passes the adapter position minus mCommentPosition. Example: adapter
     * position 7 with mCommentPosition 3 gives 4.
     */
    static final void handleClick(ReplyHolder sharedInstance, View v, JoinPoint joinPoint) {
        try {
            // Pending replies ignore every click, yet the finally block still notifies the aspect.
            if (sharedInstance.clickDisabled)
                return;

            int id = v.getId();
            if (id == R.id.reply_item_rl || id == R.id.comment_content) {
                /* user selects this reply */
                if (sharedInstance.mListener != null && !sharedInstance.isWarchMore) {
                    sharedInstance.mListener.replyItemClick(v, sharedInstance, sharedInstance.getAdapterPosition() - sharedInstance.mCommentPosition, 2);
                }
                sharedInstance.resetWarchMore();
                return;
            }
            if (id == R.id.comment_btn) {
                /* user requests replying to this reply */
                if (sharedInstance.mListener != null) {
                    sharedInstance.mListener.replyBtnClick(v, sharedInstance, sharedInstance.getAdapterPosition() - sharedInstance.mCommentPosition);
                }
                return;
            }
            if (id == R.id.comment_like_view) {
                if (sharedInstance.mListener != null) {
                    /* user likes this reply */
                    sharedInstance.mListener.replyLikeClick(v, sharedInstance, sharedInstance.getAdapterPosition() - sharedInstance.mCommentPosition);
                }
                return;
            }
            if (id == R.id.user_icon_url || id == R.id.user_name) {
                /* user clicks on name or avatar */
                ReplyListEntity entity = (ReplyListEntity) sharedInstance.boundItem.data;
                if (entity != null && entity.userInfo != null && sharedInstance.mListener != null) {
                    sharedInstance.mListener.onInsertMedia(v,
                            sharedInstance.userIcon, sharedInstance.userName,
                            sharedInstance, sharedInstance.getAdapterPosition() - sharedInstance.mCommentPosition,
                            entity.userInfo.icon, entity.userInfo.uname,
                            entity.userInfo.uid);
                }
            } else if (id == R.id.tv_view_picture) {
                ReplyListEntity entity = (ReplyListEntity) sharedInstance.boundItem.data;
                /* Don't let user open the picture while this reply is still pending */
                if (entity.falseWriting || entity.wait == 1) {
                    return;
                }
                /* ignore repeated clicks within one second */
                if (SystemClock.elapsedRealtime() - sharedInstance.lastClickTime >= 1000L) {
                    sharedInstance.lastClickTime = SystemClock.elapsedRealtime();
                    sharedInstance.openPictureViewer(entity, sharedInstance.boundItem);
                }
            }
        } finally {
            // Runs on every return path, including the early returns above, so the aspect always
            // sees the click finish.
            ViewClickAspect.aspectOf().onClick(joinPoint);
        }
    }

    /**
     * Returns true only when a listener took the long click; otherwise the event is not consumed.
     * The listener always gets commentContent as the anchor view, even when the whole row was
     * pressed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (clickDisabled) {
            return false;
        }
        if (mListener != null) {
            mListener.onReplyLongClick(commentContent, this, this.getAdapterPosition() - this.mCommentPosition);
            return true;
        }
        return false;
    }

    /**
     * Builds the static join point once, from the static initializer, before any click can occur.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("WowReplyHolder.java", ReplyHolder.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.comment.viewholder.WowReplyHolder", "android.view.View", "view", "", "void"), 256);
    }
}

/*
 * Binds one comment into a list row and routes its taps: avatar with rank level, styled user name,
 * relative time, text, an optional picture and a like count. bind fills the views from the
 * CommentItem and its CommentsEntity, then lets showUploadState replace the picture and time text
 * when the item carries a local image; showPicture and showUploadState both draw through
 * loadPicture. Taps enter onClick, which wraps this holder, the view and a join point in a closure
 * for ViewClickAspect.aroundDebouncedOnClick, and that closure's run calls handleClick to dispatch
 * by view id to mListener. The actionsHidden flag silences both clicks and long presses, and
 * lastClickTime is shared with WowCommentPhotoClickListener to throttle the picture viewer.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.comment.R;
import com.iqiyi.comment.viewholder.CommentBaseHolder;
import com.iqiyi.libraries.utils.SizeUtils;

import java.io.File;

import venus.comment.CommentsEntity;
import venus.comment.CounterListEntity;
import venus.comment.TtImageInfo;
import venus.comment.UserInfoEntity;

/*
 *   评论的 ViewHolder
 */
public class WowCommentHolder extends CommentBaseHolder<CommentsEntity>
        implements View.OnClickListener, View.OnLongClickListener {

    RankingAvatarView avatar;

    TextView userName;

    /**
     * The item last passed to bind; handleClick, onLongClick, toggleLike and the span-click
     * callback all read it, and null means nothing has been bound yet.
     */
    CommentItem<CommentsEntity> item;

    View topDivider;
    ExpandableTextView content;

    TextView time;
    TextView likeNumText;
    ImageView likeIcon;
    TextView author;
    SimpleDraweeView picture;

    /**
     * True while the like count and icon are hidden; handleClick and onLongClick then return
     * without telling mListener.
     */
    boolean actionsHidden = false;
    /**
     * SystemClock.elapsedRealtime value of the last picture tap that got through, written and
     * compared by WowCommentPhotoClickListener.handleClick.
     */
    long lastClickTime;

    public WowCommentHolder(View itemView) {
        super(itemView);
        topDivider = itemView.findViewById(R.id.comment_top_divider);
        avatar = (RankingAvatarView) itemView.findViewById(R.id.user_icon_url);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        content = (ExpandableTextView) itemView.findViewById(R.id.comment_content);

        time = (TextView) itemView.findViewById(R.id.comment_time);
        likeNumText = (TextView) itemView.findViewById(R.id.comment_like_num);
        likeIcon = (ImageView) itemView.findViewById(R.id.comment_like_view);

        author  = itemView.findViewById(R.id.comment_author);
        picture = itemView.findViewById(R.id.comment_SimpleDraweeView_picture);

        // Content, avatar, name and like icon share this holder as click listener, so handleClick
        // tells them apart by view id; the picture gets its own listener in each bind.
        content.setOnClickListener(this);
        content.setOnLongClickListener(this);
        itemView.setOnLongClickListener(this);
        avatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        // Enlarges the touch area of the content text by 20 on each side.
        CommentUtils.expandTouchArea(content, 20, 20, 20, 20);

    }

    /**
     * Sizes are in dp and are converted to pixels before being written into the layout params. A
     * non-null listUrl wins over localImageUri. The background image is cleared first so nothing
     * from the previously bound row shows through.
     */
    void loadPicture(int width, int height, String listUrl, Uri localImageUri, int id) {
        final GenericDraweeHierarchy holder = picture.getHierarchy();
        holder.setBackgroundImage(null);
        picture.getLayoutParams().width = SizeUtils.dp2px(width);
        picture.getLayoutParams().height = SizeUtils.dp2px(height);
        if (listUrl != null)
            picture.setImageURI(listUrl);
        else
            picture.setImageURI(localImageUri);
        holder.setPlaceholderImage(id);
    }

    @Override
    public void bind(CommentItem<CommentsEntity> item) {
        this.item = item;

        // INVISIBLE rather than GONE keeps the divider's space, so the row height does not change
        // when the item is expanded.
        if (item.expanded) {
            topDivider.setVisibility(View.INVISIBLE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
        CommentsEntity data = item.data;
        // 图片
        if (data != null && data.resourceInfo != null && data.resourceInfo.ttImageInfos != null && data.resourceInfo.ttImageInfos.size() > 0
                && data.resourceInfo.ttImageInfos.get(0).thumbURL != null && !data.resourceInfo.ttImageInfos.get(0).thumbURL.equals("")) {
            showPicture(data.resourceInfo.ttImageInfos.get(0),data.resourceInfo.ttImageInfos.get(0).thumbURL);
        } else if (data != null && data.resourceInfo != null && data.resourceInfo.ttImageInfos != null && data.resourceInfo.ttImageInfos.size() > 0
                && data.resourceInfo.ttImageInfos.get(0).url != null && !data.resourceInfo.ttImageInfos.get(0).url.equals("")) {
            showPicture(data.resourceInfo.ttImageInfos.get(0),data.resourceInfo.ttImageInfos.get(0).url);
        }else {
            picture.setVisibility(View.GONE);
        }


        if (item.pinned) {
            author.setVisibility(View.VISIBLE);
        } else {
            author.setVisibility(View.GONE);
        }

        // Unlike the image checks above, the code from here on reads data directly, so it expects
        // item.data to be non-null.
        UserInfoEntity userInfo = data.userInfo;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.icon) && !TextUtils.isEmpty(userInfo.uid)) {
            avatar.setUserAvatar(userInfo.uid, userInfo.icon);
        } else {
            avatar.setImageResource(R.drawable.avtar_big_default);
        }
        // ProcessCallbacks.listener is a static hook that may be null; without it the avatar keeps
        // whatever rank level was set before.
        if (userInfo != null && ProcessCallbacks.listener != null) {
            int mappedLevel = ProcessCallbacks.listener.mapRankLevel(userInfo.userLevel);
            avatar.setAvatarRankLevel(mappedLevel);
        }
        time.setText(TimeAgoFormatter.formatRelativeTime(time.getContext(), data.addTime));
        time.setTextColor(time.getContext().getResources().getColor(R.color.colorafafaf));

        // Comments with falseWriting set or wait equal to 1 hide the like controls, which also
        // turns actionsHidden on.
        if (data.falseWriting || data.wait == 1) {
            hideLikeActions();
        } else {
            showLikeActions();
        }

        // A span tap sets isWarchMore so the click that follows on the content does not also fire
        // commentItemClick; handleClick calls resetWarchMore after each content click.
        content.setOnSpanClickListener(new ExpandableTextView.OnSpanClick() {
            @Override
            public void onSpanClick(boolean deleted) {
                isWarchMore = true;
                if (WowCommentHolder.this.item != null) {
                    WowCommentHolder.this.item.deleted = deleted;
                }
            }
        });
        // 图片相关
        showUploadState(item);

        CharSequence name = null;
        // Three cases: a listener that knows a style for the level gives the styled name, a
        // missing userInfo gives an empty name, and otherwise the plain display text is used.
        if (userInfo != null && (ProcessCallbacks.listener != null
                && ProcessCallbacks.listener.hasLevelStyle(userInfo.userLevel))) {
            name = ProcessCallbacks.listener.styleUserName(userInfo.uname, "" + userInfo.userLevel);
            userName.setText(name);
        } else if (userInfo == null) {
            userName.setText("");
        } else {
            name = CommentUtils.toDisplayText(userInfo.uname);
            userName.setText(name);
        }

        //更多按钮
        if (item.deleted) {
            content.setFold(true);
        } else {
            content.setFold(false);
        }

        // The text is only replaced when the content view already holds text and the comment text
        // differs from it, so rebinding the same comment does not reset the view's text.
        if (content.getFullText() != null) {
            if (!(data.content == null)) {
                if (!content.getFullText().equals(data.content)) {
                    content.setText(CommentUtils.toDisplayText(data.content), TextView.BufferType.NORMAL);
                }
            }
        }

        int likeNum = 0;
        if (null != data.counterList) {
            likeNum = data.counterList.likes;
        }
        // Zero likes show an empty label; any other count goes through LikeCountFormatter with the
        // suffix.
        likeNumText.setText(likeNum == 0 ? "" : LikeCountFormatter.formatCount(likeNum, "个喜欢"));
        likeIcon.setImageResource(data.agree ? R.drawable.ic_like_p_2x : R.drawable.ic_like_black_n_2x);

        // A new listener is made on each bind so that it captures this bind's data and item.
        picture.setOnClickListener(new WowCommentPhotoClickListener(this,data, item));
    }


    /**
     * Width and height start at 105 by 140 dp, converted to pixels, and are swapped when the image
     * is narrower than it is tall. For a 300 by 600 image, width becomes the pixels of 140 dp and
     * height the pixels of 105 dp. For falseWriting comments a new TtImageInfo is built from the
     * local item.image path; otherwise the first remote image info is used. Any exception is
     * caught and printed, so a failure here only skips the callback.
     */
    void openPictureViewer(CommentsEntity commentItemV, CommentItem<CommentsEntity> item){
        try {
            int width = 105;
            int height = 140;

            width = SizeUtils.dp2px(width);
            height = SizeUtils.dp2px(height);


            TtImageInfo info = null;

            if ( commentItemV.falseWriting) {
                info = new TtImageInfo();
                info.faseWrite = true;
                info.urlHq = item.image.path;
                if ( item.image.width < item.image.height) {
                    int temp = width;
                    width = height;
                    height = temp;
                }
            } else if (commentItemV.resourceInfo != null &&
                    commentItemV.resourceInfo.ttImageInfos.size() > 0) {
                info = commentItemV.resourceInfo.ttImageInfos.get(0);
                if (info.thumbWidth < info.thumbHeight) {
                    int oldW = width;
                    width = height;
                    height = oldW;
                }
            }

            // Window coordinates of the picture are passed on so the listener can place its viewer
            // relative to the thumbnail.
            int location[] = new int[2];
            picture.getLocationInWindow(location);

            // Stays null when the view's context is not an Activity, and the listener receives
            // that null.
            Activity activity = null;
            if (picture.getContext() instanceof Activity) {
                activity = (Activity) picture.getContext();
            }

            if (mListener != null) {
                mListener.onPictureAction(itemView, this.item, activity, info, location[0], location[1], width, height);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    void showPicture(TtImageInfo ttImageInfo,String url){
        picture.setVisibility(View.VISIBLE);
        // Wide or square thumbnails (thumbHeight <= thumbWidth) get a 140 by 105 dp box with the
        // horizontal placeholder; taller ones get 105 by 140 dp. A 200 by 100 thumbnail is
        // therefore drawn in the wide box.
        if (ttImageInfo.thumbHeight <= ttImageInfo.thumbWidth) {
            loadPicture(140, 105, url, null, R.drawable.comment_horizal_default);
        } else {
            loadPicture(105, 140, url, null, R.drawable.comment_vertical_default);
        }
    }

    void showLikeActions() {
        actionsHidden = false;
        likeNumText.setVisibility(View.VISIBLE);
        likeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when item.image has a non-empty path, and then shows the picture from that local
     * file, choosing the box by the same height <= width rule as showPicture.
     */
    void showUploadState(CommentItem<CommentsEntity> item) {
        if ((item != null && item.image != null && item.image.path != null) &&
                !item.image.path.equals("")) {
            picture.setVisibility(View.VISIBLE);
            if (item.data instanceof CommentsEntity && item.data.falseWriting) {
                time.setText("上传中");
                time.setTextColor(time.getContext().getResources().getColor(R.color.photo_upload));
            }
            if (item.image.height <= item.image.width)  loadPicture(140, 105, null, Uri.fromFile(new File(item.image.path)), R.drawable.comment_horizal_default);
            else loadPicture(105, 140, null, Uri.fromFile(new File(item.image.path)), R.drawable.comment_vertical_default);
        }

        // Checked after the upload branch, so a failed upload's text and color replace the
        // uploading text.
        if ((item != null && item.image != null) && (item.data instanceof CommentsEntity) && item.data.photoUploadError) {
            time.setText("发送失败");
            time.setTextColor(time.getContext().getResources().getColor(R.color.photo_upload_error));
        }
    }
    void hideLikeActions() {
        actionsHidden = true;
        likeNumText.setVisibility(View.GONE);
        likeIcon.setVisibility(View.GONE);
    }

    /**
     * Flips agree and adjusts the count to match. With 3 likes and agree false, a call gives agree
     * true and 4 likes; a second call gives agree false and 3 likes. The count is not taken below
     * zero when agree turns false.
     */
    public void toggleLike() {
        if (item == null || item.data == null) {
            return;
        }

        CommentsEntity data = item.data;
        data.agree = !data.agree;

        // A missing counter is created here so the increment below has an object to write to.
        if (data.counterList == null) {
            data.counterList = new CounterListEntity();
        }

        if (data.counterList.likes >= 1 && !data.agree) {
            data.counterList.likes = data.counterList.likes - 1;
        } else if (data.agree) {
            data.counterList.likes = data.counterList.likes + 1;
        }

        likeNumText.setText(data.counterList.likes == 0 ? "" : LikeCountFormatter.formatCount(data.counterList.likes, "个喜欢"));
        likeIcon.setImageResource( data.agree ? R.drawable.ic_like_p_2x : R.drawable.ic_like_black_n_2x);
    }

    // 点击切面使用的 onClick 签名
    private static JoinPoint.StaticPart clickSignature;

    static {
        // Built once per class load; every onClick call reuses this static part to make its join
        // point.
        initClickSignature();
    }

    private static void initClickSignature() {
        Factory factory = new Factory("WowCommentHolder.java", WowCommentHolder.class);
        clickSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.comment.viewholder.WowCommentHolder", "android.view.View", "view",
                        "", "void"), 281);
    }

    // 点击的实际处理逻辑，由切面回调
    static final void handleClick(final WowCommentHolder holder, final View view, JoinPoint joinPoint) {
        try {
            if (holder.actionsHidden) {
                return;
            }

            // Each return inside this try still passes through the finally block, so
            // ViewClickAspect.onClick is told about every tap, including ignored ones.
            if (holder.item == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.comment_content) {
                if (holder.mListener != null && !holder.isWarchMore) {
                    // The position sent is relative to the first comment. An adapter position of 5
                    // with mCommentPosition 2 sends 3.
                    holder.mListener.commentItemClick(holder.itemView, holder, holder.getAdapterPosition() - holder.mCommentPosition);
                }
                holder.resetWarchMore();
            } else if (id == R.id.comment_btn) {
                if (holder.mListener != null) {
                    holder.mListener.commentBtnClick(view, holder, holder.getAdapterPosition() - holder.mCommentPosition);
                }
            } else if (id == R.id.comment_like_view) {
                if (holder.mListener != null) {
                    holder.mListener.commentLikeClick(view, holder, holder.getAdapterPosition() - holder.mCommentPosition);
                }
            } else if (id == R.id.user_icon_url || id == R.id.user_name) {
                CommentsEntity data = holder.item.data;
                // Avatar and name taps are dropped when the comment has no user info or no
                // listener is set.
                if (data == null || data.userInfo == null || holder.mListener == null) {
                    return;
                }
                holder.mListener.onInsertMedia(view, holder.avatar, holder.userName, holder, holder.getAdapterPosition() - holder.mCommentPosition, data.userInfo.icon, data.userInfo.uname, data.userInfo.uid);
            }
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(final View view) {
        // The holder, the tapped view and the join point are packed in that order, which is the
        // order the closure's run reads them back.
        JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, view, joinPoint};
        // 交给切面处理，再回调 handleClick
        aspect.aroundDebouncedOnClick(new WowCommentHolderClickJoinPoint(args).linkClosureAndJoinPoint(69648));

    }

    /**
     * Consumes the long press once the listener is told. It is ignored entirely while actions are
     * hidden or nothing is bound.
     */
    @Override
    public boolean onLongClick(View v) {
        if (actionsHidden) {
            return false;
        }

        if (item == null) {
            return false;
        }
        if (mListener != null) {
            // The content view is passed as the anchor even when the long press came from the
            // whole row.
            mListener.onCommentLongClick(content, this, getAdapterPosition() - mCommentPosition);
            return true;
        }
        return false;
    }
}

/*
 * Renders one row of the like/comment message list: the sender name with level styling, a level
 * icon, the avatar, the time, optional comment text, a video cover and an unread highlight. The
 * public type field chooses like-list or comment-list wording and pingback names. The entity's own
 * type (0 or 1) then picks the sub-case. bind attaches an avatar listener and a row listener, and
 * both read data and the pingback helpers back from this holder. lastReadTime decides which rows
 * are highlighted.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.DateUtils;

import venus.msgcenter.MsgListItemEntity;

//赞评列表ViewHolder
public class MessageListViewHolder extends BaseViewHolder<MsgListItemEntity> {


    public final int typeComment = 0;
    public final int typeLike = 1;
    public final int contentTypeVideo = 0;
    public final int contentTypeComment = 1;

    /**
     * Defaults to 0, which equals typeComment, so the holder acts as the comment list until this
     * is set to 1.
     */
    public int type;

    @BindView(2131493246)
    SimpleDraweeView userIcon; //用户icon
    @BindView(2131493248)
    ImageView iconLevel;        //用户等级
    @BindView(2131493249)
    TextView uNameTv;     //用户名称
    @BindView(2131493245)
    TextView timeTv;      //更新时间
    @BindView(2131493241)
    TextView commentTv;     //评论内容
    @BindView(2131493242)
    SimpleDraweeView coverImg;   //视频封面
    /**
     * Rows whose updateTime is later than this are highlighted; at the default 0, every row with a
     * positive updateTime is highlighted.
     */
    public long lastReadTime = 0;

    public MessageListViewHolder(View view) {
        super(view);
    }

    private String getString2(@StringRes int resId) {
        return itemView.getContext().getResources().getString(resId);
    }

    final boolean isLikeType() {
        return type == typeLike;
    }

    final String getRpageOfItem() {
        return PingbackGlobals.getParamHelper().getRpage(itemView);
    }

    final String getBlockName() {
        // Like list: "comment_like" for entity type 1 and "video_like" otherwise. Comment list:
        // always "comment_news".
        return this.isLikeType() ? (data.type == 1 ? "comment_like" : "video_like" ) : "comment_news";
    }

    final String getRseatName() {
        return this.isLikeType() ? (data.type == 1 ? "comment_like" : "video_like" ) : "comment_news";
    }

    @Override
    public void bind(MsgListItemEntity msgListItemEntity, int position) {
        super.bind(msgListItemEntity, position);
        if (msgListItemEntity == null) {
            return;
        }
        // Like list with entity type 0 uses like-your-video, and any other type uses
        // like-your-comment. Comment list with type 0 uses comment-your-video, and any other type
        // uses reply-you.
        String typeString = getString2(this.isLikeType() ? (msgListItemEntity.type == 0 ? com.iqiyi.message.R.string.message_like_your_video : com.iqiyi.message.R.string.message_like_your_comment)
                : (msgListItemEntity.type == 0 ? com.iqiyi.message.R.string.message_comment_your_video : com.iqiyi.message.R.string.message_reply_you));
        if (msgListItemEntity.user != null) {
            String name = msgListItemEntity.user.nickname;
            SpannableString text = new SpannableString(name + typeString);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(itemView.getContext().getResources().getColor(com.iqiyi.message.R.color.color2222));
            StyleSpan bold = new StyleSpan(Typeface.BOLD);
            // Colour and bold cover only the nickname, for example characters 0 to 3 of a
            // three-letter name; the action text after it stays plain.
            text.setSpan(colorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(bold, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (MainProcessHandler.listener != null) {
                try {
                    // parseInt throws on a non-numeric level, and the catch then falls back to the
                    // plain spanned text, so the name is shown in every case.
                    if(MainProcessHandler.listener.isValid(Integer.parseInt(msgListItemEntity.user.userLevel)))
                    {
                        SpannableStringBuilder params = MainProcessHandler.listener.buildSpan(text, msgListItemEntity.user.userLevel);
                        uNameTv.setText(params);
                    }
                    else {
                        uNameTv.setText(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uNameTv.setText(text);
                }
            } else {
                uNameTv.setText(text);
            }

            //等级图标
            iconLevel.setVisibility(View.GONE);
            if (MainProcessHandler.listener != null) {
                try {
                    int bgId = MainProcessHandler.listener.convertIndex(Integer.parseInt(msgListItemEntity.user.userLevel));
                    if (bgId != 0) {
                        iconLevel.setVisibility(View.VISIBLE);
                        iconLevel.setImageResource(bgId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            userIcon.setImageURI(msgListItemEntity.user.icon);
            userIcon.setOnClickListener(new MessageListItemClickListener(this,msgListItemEntity));
        } else {
            // Clears the listener so a recycled row without a user cannot open a previous user's
            // page.
            userIcon.setOnClickListener(null);
        }
        timeTv.setText(DateUtils.getPublishTime(msgListItemEntity.updateTime));
        ConstraintSet set = new ConstraintSet();
        ConstraintLayout contentLayout = (ConstraintLayout) itemView;
        // Starts from the row's current constraints so that only the time view's vertical anchors
        // change below.
        set.clone(contentLayout);

        String commentTxt = "";
        // The first comment's content is preferred; the first reply's content is used only when
        // there are no comments.
        if (msgListItemEntity.comment != null && msgListItemEntity.comment.size() > 0) {
            commentTxt = msgListItemEntity.comment.get(0).content;
        }else if(msgListItemEntity.reply != null && msgListItemEntity.reply.size() > 0)
        {

            commentTxt = msgListItemEntity.reply.get(0).content;
        }
        if (!TextUtils.isEmpty(commentTxt)) {
            commentTv.setText(commentTxt);
            // With comment text, the time is pinned to the parent's bottom and its top anchor is
            // removed.
            set.connect(timeTv.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.clear(timeTv.getId(), ConstraintSet.TOP);
            contentLayout.setConstraintSet(set);
            commentTv.setVisibility(View.VISIBLE);
            commentTv.setBackgroundResource(com.iqiyi.message.R.drawable.bg_comment_r_gray_rect);
        } else {
            // Without text, the time sits directly under the name, and the comment view is emptied
            // and hidden.
            set.clear(timeTv.getId(), ConstraintSet.BOTTOM);
            set.connect(timeTv.getId(), ConstraintSet.TOP, uNameTv.getId(), ConstraintSet.BOTTOM);
            contentLayout.setConstraintSet(set);
            commentTv.setText("");
            commentTv.setBackgroundResource(com.iqiyi.message.R.color.transparent);
            commentTv.setVisibility(View.GONE);
        }
        try {
            // Any failure along feed, coverImage or the first entry (a null feed or an empty list)
            // lands in the catch and clears the cover.
            coverImg.setImageURI(msgListItemEntity.feed.coverImage.get(0).url);
        }catch (Exception e){
            coverImg.setImageURI((String) null);
        }
        // Newer than lastReadTime gives the gray highlight; otherwise the row is white.
        itemView.setBackgroundResource(msgListItemEntity.updateTime > lastReadTime ? com.iqiyi.message.R.color.colordadada : com.iqiyi.message.R.color.white);
        // A new listener per bind; it reads holder.data when clicked, so it follows whatever the
        // holder is bound to at that time.
        itemView.setOnClickListener(new MessageListCommentClickListener(this));
    }


    /**
     * A single delegate that serves every position with view type 1 and inflates
     * msg_list_item_layout for each row.
     */
    public static class MessageListAdapter extends ItemDelegate<MsgListItemEntity> {
        public MessageListAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return 1;
        }
        @Override
        public boolean isForPosition(int position) {
            return true;
        }
        @Override
        public int getItemViewType(MsgListItemEntity element, int position) {
            return 1;
        }

        @Override
        public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.iqiyi.message.R.layout.msg_list_item_layout, parent, false);
            return new MessageListViewHolder(view);
        }
    }
}

package com.iqiyi.wow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.upload.entity.BaseUserVideoListEntity;
import com.iqiyi.upload.entity.UserVideoListEntity;

import java.text.SimpleDateFormat;

/**
 * Row for a video returned by the server. The constructor shows the published layout and hides the
 * publishing one; the upload subclass reverses this.
 */
public class UserVideoListItemHolder extends ContextViewHolder {
    TextView statusText;
    TextView uploadTimeText;
    TextView titleText;
    SimpleDraweeView coverImage;
    TextView durationText;
    View publishedLayout;
    View publishingLayout;
    ImageView deleteButton;
    SimpleDateFormat dateFormat;
    UserVideoListEntity entity;
    int layoutRes = com.iqiyi.news.videougc.R.layout.p_pub_user_video_list_item;
    VideoListAdapter.OnVideoItemClickListener listener;
    Integer status;

    public UserVideoListItemHolder(View itemView, Context context) {
        super(itemView, context);
        // Month-day and 24-hour time with two spaces between them, and no year.
        dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
        bindViews(itemView);
        DensityUtils.setVisibilityIfChanged(publishedLayout, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(publishingLayout, View.GONE);
        // Enlarges the delete button's hit area by 20 on every side.
        TouchAreaExpander.expandTouchArea(deleteButton, 20, 20, 20, 20);
    }

    private void setDeleteButtonVisible(int status) {
        DensityUtils.setVisibilityIfChanged(deleteButton, View.VISIBLE);
    }

    /**
     * Status 0, which the content click reports as audit_failed, gets its own colour; every other
     * value shares the second one. Without a live context the colour is left as it was.
     */
    private void setStatusColor(int status) {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        if (status == 0) {
            statusText.setTextColor(contextRef.get().getResources().getColor(com.iqiyi.news.videougc.R.color.p_pub_colorff4e56));
        } else {
            statusText.setTextColor(contextRef.get().getResources().getColor(com.iqiyi.news.videougc.R.color.p_pub_colorafafaf));
        }
    }

    protected void bindViews(View view) {
        statusText = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_status);
        uploadTimeText = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_upload_time);
        titleText = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_video_title);
        coverImage = (SimpleDraweeView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_iv_video_cover);
        durationText = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_video_duration);
        publishedLayout = view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_rl_published);
        publishingLayout = view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_rl_publishing);
        deleteButton = (ImageView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_iv_item_delete);
        deleteButton.setOnClickListener(new UserVideoListItemHolder$1(this));
        view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_content_view).setOnClickListener(new UserVideoListItemHolder$2(this));
    }

    public void bind(BaseUserVideoListEntity entity) {
        bindEntity((UserVideoListEntity) entity);
    }

    public void bindEntity(UserVideoListEntity entity) {
        this.entity = entity;
        // When itemInAir is set it replaces t, so every line below reads from it.
        if (this.entity.itemInAir != null) {
            this.entity.t = this.entity.itemInAir;
        }
        // With no t, the views keep whatever an earlier bind put in them.
        if (entity.t == null) {
            return;
        }
        titleText.setText(entity.t.displayName);
        // 展示视频的时长
        if (entity.t.duration != null) {
            durationText.setText(TimeUtils.formatDuration(entity.t.duration.longValue()));
        }
        statusText.setText(entity.t.statusDesc);

        // status is only updated when present, so after a null it still holds the previous bind's
        // value, which the content click reads.
        if (entity.t.status != null) {
            status = entity.t.status;
            setStatusColor(entity.t.status.intValue());
            setDeleteButtonVisible(entity.t.status.intValue());
        }
        uploadTimeText.setText(String.format("上传于 %s", dateFormat.format(entity.t.uploadTime)));
        // Prefers the CDN cover and falls back to the disk URL.
        if (!TextUtils.isEmpty(entity.t.imageCdnUrl)) {
            coverImage.setImageURI(entity.t.imageCdnUrl);
        } else {
            coverImage.setImageURI(entity.t.imageDiskUrl);
        }
    }

    public void setListener(VideoListAdapter.OnVideoItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Binds one server-side video entry to a list row: title, duration, status text and color, upload
 * time and cover. Clicks on the delete icon and the content area go through nested listeners that
 * build an AspectJ join point and pass a closure to ViewClickAspect.aroundDebouncedOnClick; when
 * run, the closure calls the listener's static Internal method, which does the work and then
 * reports the join point to ViewClickAspect.onClick in a finally block. Those static methods read
 * the bound entity, cached status and outer listener from the holder at click time.
 */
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
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import android.app.Activity;
import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import java.util.HashMap;
import java.util.Map;
import org.teldetix.android.widgets.TextToast;

public class UserVideoListItemHolder extends ContextViewHolder {
    TextView statusText;
    TextView uploadTimeText;
    TextView titleText;
    SimpleDraweeView coverImage;
    TextView durationText;
    View publishedLayout;
    View publishingLayout;
    ImageView deleteButton;
    /**
     * Formats upload times as month-day and hour:minute separated by two spaces.
     */
    SimpleDateFormat dateFormat;
    UserVideoListEntity entity;
    int layoutRes = com.iqiyi.news.videougc.R.layout.p_pub_user_video_list_item;
    VideoListAdapter.OnVideoItemClickListener listener;
    /**
     * Last non-null status seen in bindEntity; a later bind with a null status keeps the old
     * value, and ContentClickListener picks its pingback labels from it.
     */
    Integer status;

    public UserVideoListItemHolder(View itemView, Context context) {
        super(itemView, context);
        dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
        // bindViews runs inside the constructor, so a subclass's own view setup must come after
        // super returns.
        bindViews(itemView);
        DensityUtils.setVisibilityIfChanged(publishedLayout, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(publishingLayout, View.GONE);
        TouchAreaExpander.expandTouchArea(deleteButton, 20, 20, 20, 20);
    }

    /**
     * The status argument is not consulted; the delete button is made visible for every status.
     */
    private void setDeleteButtonVisible(int status) {
        DensityUtils.setVisibilityIfChanged(deleteButton, View.VISIBLE);
    }

    private void setStatusColor(int status) {
        // contextRef may be null or cleared; then no color is applied and the text keeps its
        // previous color.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        // Status 0 gets one color resource; every other status, 1 and 2 included, gets the other.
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
        // Each listener keeps this holder and reads its fields when clicked, so rebinding changes
        // what a later click acts on.
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_content_view).setOnClickListener(new ContentClickListener(this));
    }

    public void bind(BaseUserVideoListEntity entity) {
        bindEntity((UserVideoListEntity) entity);
    }

    public void bindEntity(UserVideoListEntity entity) {
        this.entity = entity;
        // When itemInAir is set it replaces t on the entity itself, and every field below is read
        // from it.
        if (this.entity.itemInAir != null) {
            this.entity.t = this.entity.itemInAir;
        }
        // With no t, the views keep whatever an earlier bind set.
        if (entity.t == null) {
            return;
        }
        titleText.setText(entity.t.displayName);
        // 展示视频的时长
        if (entity.t.duration != null) {
            durationText.setText(TimeUtils.formatDuration(entity.t.duration.longValue()));
        }
        statusText.setText(entity.t.statusDesc);

        // Status, its color and the delete button are only touched when a status is present.
        if (entity.t.status != null) {
            status = entity.t.status;
            setStatusColor(entity.t.status.intValue());
            setDeleteButtonVisible(entity.t.status.intValue());
        }
        uploadTimeText.setText(String.format("上传于 %s", dateFormat.format(entity.t.uploadTime)));
        // Prefers the CDN image; an empty or null CDN URL falls back to the disk URL.
        if (!TextUtils.isEmpty(entity.t.imageCdnUrl)) {
            coverImage.setImageURI(entity.t.imageCdnUrl);
        } else {
            coverImage.setImageURI(entity.t.imageDiskUrl);
        }
    }

    public void setListener(VideoListAdapter.OnVideoItemClickListener listener) {
        this.listener = listener;
    }

    static class DeleteClickListener implements View.OnClickListener {
        /**
         * Declared before the static block, so this null initializer runs first and the block's
         * assignment stands.
         */
        private static JoinPoint.StaticPart joinPointStatic = null;
        final UserVideoListItemHolder holder;

        DeleteClickListener(UserVideoListItemHolder holder) {
            this.holder = holder;
        }

        static
        {
            initJoinPoints();
        }

        /**
         * Builds, once per class load, the static description of the onClick execution join point
         * that each click's JoinPoint is made from.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("UserVideoListItemVH.java", DeleteClickListener.class);
            joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.holder.UserVideoListItemVH$1", "android.view.View", "v", "", "void"), 75);
        }

        /**
         * Passes the holder's current entity to the outer listener's onVideoClick, skipped when no
         * listener is set; the finally block reports the join point even if the listener throws.
         */
        static final void onDeleteClickInternal(DeleteClickListener clickListener, View view, JoinPoint joinPoint) {
            try {
                if (clickListener.holder.listener != null) {
                    clickListener.holder.listener.onVideoClick(clickListener.holder.entity);
                }
            } finally {
                ViewClickAspect.getInstance().onClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
            // The click's join point has this listener as both this and target and the view as
            // argument; the state order must match the casts in ItemDeleteClickClosure.run.
            ViewClickAspect.getInstance().aroundDebouncedOnClick(new ItemDeleteClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

    }

    static class ContentClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart joinPointStatic = null;
        final UserVideoListItemHolder holder;

        ContentClickListener(UserVideoListItemHolder holder) {
            this.holder = holder;
        }

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("UserVideoListItemVH.java", ContentClickListener.class);
            joinPointStatic = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.holder.UserVideoListItemVH$2", "android.view.View", "v", "", "void"), 86);
        }

        /**
         * Sends a click pingback labelled by the cached status, then acts on the entity's own
         * status; the finally block reports the join point on every path, the early return
         * included.
         */
        static final void onContentClickInternal(ContentClickListener clickListener, View view, JoinPoint joinPoint) {
            try {
                Map<String, String> reserved = new HashMap<>();
                reserved.put("pu2", PassportUtil.getUserId());
                String pageName;
                String block;
                String seat;
                // Status 1 maps to auditting/cover, 0 to audit_failed/cover, 2 to video_upload for
                // both block and seat, and null or any other value to draft/cover; the page name
                // is the same in every case.
                if (clickListener.holder.status != null && clickListener.holder.status.intValue() == 1) {
                    pageName = UserVideoListFragment.uploadPageName;
                    block = "auditting";
                    seat = "cover";
                } else if (clickListener.holder.status != null && clickListener.holder.status.intValue() == 0) {
                    pageName = UserVideoListFragment.uploadPageName;
                    block = "audit_failed";
                    seat = "cover";
                } else if (clickListener.holder.status != null && clickListener.holder.status.intValue() == 2) {
                    pageName = UserVideoListFragment.uploadPageName;
                    block = "video_upload";
                    seat = "video_upload";
                } else {
                    pageName = UserVideoListFragment.uploadPageName;
                    block = "draft";
                    seat = "cover";
                }
                PingbackHelper.sendClickEvent("", pageName, block, seat, reserved);
                // This step reads entity.t.status rather than the cached field, so the two can
                // differ after a bind whose status was null.
                if (clickListener.holder.entity != null && clickListener.holder.entity.t != null
                        && clickListener.holder.entity.t.status != null) {
                    // Status 2 with a feed sends a feed event; status 2 without a feed does
                    // nothing more.
                    if (clickListener.holder.entity.t.status.intValue() == 2 && clickListener.holder.entity.feed != null) {
                        PingbackHelper.sendFeedEvent(clickListener.holder.entity.feed, UserVideoListFragment.uploadPageName,
                                "video_upload", "video_upload");
                    } else if (clickListener.holder.entity.t.status.intValue() == 1) {
                        // Status 1 with a ugcVideoPanUrl sends an activity event with no Activity,
                        // the user name and the title, then returns; without a URL a toast says
                        // the video can't be viewed during review.
                        if (!TextUtils.isEmpty(clickListener.holder.entity.t.ugcVideoPanUrl)) {
                            PingbackHelper.sendActivityEvent((Activity) null, clickListener.holder.entity.t.ugcVideoPanUrl,
                                    PassportUtil.getUserName(), clickListener.holder.entity.t.displayName);
                            return;
                        }
                        TextToast.makeText(App.get(), "正在审核，暂时无法查看视频", 0).show();
                    } else if (clickListener.holder.entity.t.status.intValue() == 0) {
                        // Status 0 only shows a toast that the video failed review and can't be
                        // viewed.
                        TextToast.makeText(App.get(), "审核未通过，无法查看视频", 0).show();
                    }
                }
            } finally {
                ViewClickAspect.getInstance().onClick(joinPoint);
            }
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
            ViewClickAspect.getInstance().aroundDebouncedOnClick(new ItemContentClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }
    }
}

/*
 * Row holder for a local upload or draft. It reuses the parent's views and adds a publishing
 * layout with progress, retry, status, draft and complete controls. bindUpload fills the cover,
 * title and duration, then updateState picks one of three displays from the upload status: 1 or 7
 * saved, 8 auditing, anything else uploading. This holder is the click listener for those controls
 * and the content view; each click builds a join point and passes an UploadClickClosure to
 * ViewClickAspect.aroundDebouncedOnClick, and when run the closure calls onClickInternal, which
 * acts by view id.
 */
package com.iqiyi.wow;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.upload.entity.BaseUserVideoListEntity;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.teldetix.android.widgets.TextToast;

public class UserVideoListUploadHolder
        extends UserVideoListItemHolder
        implements View.OnClickListener {
    ProgressBar progressBar;
    ImageView deleteButton2;
    TextView retryText;
    TextView statusText2;
    TextView draftText;
    TextView completeText;

    UserVideoUploadProgressEntity uploadEntity;
    /**
     * Cover decode size, 80 dp in pixels, used as the Fresco resize hint.
     */
    int coverWidth = DensityUtils.dpToPx(80);
    int coverHeight = DensityUtils.dpToPx(80);

    public UserVideoListUploadHolder(View itemView, Context context) {
        super(itemView, context);
        // Runs after the parent constructor has given the content view a ContentClickListener;
        // setting this holder as its listener afterwards replaces that one.
        bindViews2(itemView);

        // Reverses the parent constructor's layout choice so the publishing layout shows.
        DensityUtils.setVisibilityIfChanged(publishedLayout, View.GONE);
        DensityUtils.setVisibilityIfChanged(publishingLayout, View.VISIBLE);
        TouchAreaExpander.expandTouchArea(deleteButton2, 20, 20, 20, 20);
    }

    private void bindViews2(View view) {
        progressBar = (ProgressBar) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_upload_progress);
        progressBar.setOnClickListener(this);
        retryText = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_retry);
        retryText.setOnClickListener(this);
        statusText2 = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_upload_status);
        statusText2.setOnClickListener(this);
        completeText = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_upload_complete);
        completeText.setOnClickListener(this);
        deleteButton2 = (ImageView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_iv_upload_delete);
        deleteButton2.setOnClickListener(this);
        draftText = (TextView) view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_tv_draft);
        draftText.setOnClickListener(this);
        view.findViewById(com.iqiyi.news.videougc.R.id.p_pub_content_view).setOnClickListener(this);

    }

    /**
     * 更新投稿上传状态
     */
    private void updateState(UserVideoUploadProgressEntity progressEntity) {
        if (progressEntity == null) {
            return;
        }
        // Publishing is shown first for every status; the auditing branch then switches back to
        // the published layout.
        DensityUtils.setVisibilityIfChanged(publishedLayout, View.GONE);
        DensityUtils.setVisibilityIfChanged(publishingLayout, View.VISIBLE);
        if (progressEntity.status == 7 || progressEntity.status == 1) {
            // 本地保存
            showSavedState(progressEntity);
        } else if (progressEntity.status == 8) {
            // 投稿审核中
            showAuditingState(progressEntity);
        } else {
            // 主要处理上传状态
            showUploadingState(progressEntity);
        }
    }

    private void showSavedState(UserVideoUploadProgressEntity progressEntity) {
        DensityUtils.setVisibilityIfChanged(progressBar, View.GONE);
        DensityUtils.setVisibilityIfChanged(retryText, View.GONE);
        DensityUtils.setVisibilityIfChanged(completeText, View.GONE);
        DensityUtils.setVisibilityIfChanged(deleteButton2, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(draftText, View.VISIBLE);
        // The text is set even without a context; only the color depends on contextRef.
        statusText2.setText(String.format("保存于 %s", dateFormat.format(progressEntity.timeStamp)));
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        statusText2.setTextColor(contextRef.get().getResources().getColor(com.iqiyi.news.videougc.R.color.p_pub_color888888));
    }

    private void showAuditingState(UserVideoUploadProgressEntity progressEntity) {
        // Auditing reuses the parent's published views: its delete button and status text with the
        // auditing string, plus the complete label.
        DensityUtils.setVisibilityIfChanged(publishedLayout, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(publishingLayout, View.GONE);
        DensityUtils.setVisibilityIfChanged(progressBar, View.GONE);
        DensityUtils.setVisibilityIfChanged(retryText, View.GONE);
        DensityUtils.setVisibilityIfChanged(completeText, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(deleteButton, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(statusText, View.VISIBLE);
        statusText.setText(statusText.getContext().getResources().getString(com.iqiyi.news.videougc.R.string.p_pub_shenhe));
        DensityUtils.setVisibilityIfChanged(draftText, View.GONE);
        statusText2.setText(String.format("上传于 %s", dateFormat.format(progressEntity.timeStamp)));
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        statusText2.setTextColor(contextRef.get().getResources().getColor(com.iqiyi.news.videougc.R.color.p_pub_color888888));
    }

    private void showUploadingState(UserVideoUploadProgressEntity progressEntity) {
        DensityUtils.setVisibilityIfChanged(progressBar, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(retryText, View.GONE);
        DensityUtils.setVisibilityIfChanged(completeText, View.GONE);
        DensityUtils.setVisibilityIfChanged(deleteButton2, View.VISIBLE);
        DensityUtils.setVisibilityIfChanged(draftText, View.GONE);
        int progress = 0;
        if (progressEntity.fileSize != 0) {
            // Progress is a percentage: fileSize 5000 and currentIndex 2500 give 2500 / (5000 /
            // 100) = 50.
            progress = (int) (progressEntity.currentIndex / (progressEntity.fileSize / 100));
            progressBar.setProgress(progress);
        } else {
            // With a zero file size, the bar and the text both show 0.
            progressBar.setProgress(0);
        }
        // %d%% prints the number followed by a literal percent sign, e.g. 50%.
        statusText2.setText(String.format("正在上传%d%%", progress));
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        statusText2.setTextColor(contextRef.get().getResources().getColor(com.iqiyi.news.videougc.R.color.p_pub_default));
    }

    @Override
    public void bind(BaseUserVideoListEntity entity) {
        bindUpload((UserVideoUploadProgressEntity)entity);
    }

    public void bindUpload(UserVideoUploadProgressEntity entity) {
        // Stored before the null check, so binding null clears it and later content clicks return
        // early.
        uploadEntity = entity;
        if (entity == null) {
            return;
        }
        if (entity.cover != null) {
            // Decodes the local cover file with thumbnail previews and downsampling to the 80 dp
            // size; passing the current controller as the old one lets Fresco reuse it.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.fromFile(new File(entity.cover.path)))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(coverWidth, coverHeight))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request).setOldController(coverImage.getController())
                    .build();
            coverImage.setController(controller);
        } else if (!TextUtils.isEmpty(entity.videoPath)) {
            coverImage.setImageURI(Uri.fromFile(new File(entity.videoPath)));
        }
        if (!TextUtils.isEmpty(entity.displayName)) {
            titleText.setText(entity.displayName);
        } else {
            titleText.setText("标题为空");
        }
        // Duration is divided by 1000 before formatting, e.g. 65000 becomes 65; the parent passes
        // its duration without this step.
        durationText.setText(TimeUtils.formatDuration(entity.duration / 1000));
        updateState(entity);
    }

    /**
     * Called once from the static block at the end of the class; see joinPointStatic.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("UserVideoListUploadVH.java",
                UserVideoListUploadHolder.class);
        joinPointStatic = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.holder.UserVideoListUploadVH",
                        "android.view.View", "view", "", "void"), 189);
    }

    /**
     * Dispatches on the clicked view's id; the finally block always reports the join point to
     * ViewClickAspect.onClick, including after the early return when no entity is bound.
     */
    static final void onClickInternal(UserVideoListUploadHolder holder, View view, JoinPoint joinPoint) {
        try {
            Map<String, String> reserved = new HashMap<>();
            reserved.put("pu2", PassportUtil.getUserId());

            // The upload delete icon passes the upload entity to onVideoClick; retry passes it to
            // onUploadProgressClick and sends an upload_again click pingback.
            if (view.getId() == com.iqiyi.news.videougc.R.id.p_pub_iv_upload_delete) {
                if (holder.listener != null) {
                    holder.listener.onVideoClick(holder.uploadEntity);
                }
            } else if (view.getId() == com.iqiyi.news.videougc.R.id.p_pub_tv_retry) {
                if (holder.listener != null) {
                    holder.listener.onUploadProgressClick(holder.uploadEntity);
                }
                PingbackHelper.sendClickEvent("", UserVideoListFragment.uploadPageName,
                        "video_upload", "upload_again", reserved);
            } else if (view.getId() == com.iqiyi.news.videougc.R.id.p_pub_content_view) {
                if (holder.uploadEntity == null) {
                    return;
                }
                // Statuses 1 and 7, the saved state in updateState, call
                // UserVideoUploadActivity.start with the holder's context and this entity and send
                // a draft pingback; status 8 opens videoPanUrl or, if it is empty, shows a review
                // toast.
                if (holder.uploadEntity.status == 1 || holder.uploadEntity.status == 7) {
                    UserVideoUploadActivity.start(holder.contextRef.get(), holder.uploadEntity);
                    PingbackHelper.sendClickEvent("", UserVideoListFragment.uploadPageName,
                            "draft", "cover", reserved);
                } else if (holder.uploadEntity.status == 8) {
                    if (!TextUtils.isEmpty(holder.uploadEntity.videoPanUrl)) {
                        PingbackHelper.sendActivityEvent((Activity) null, holder.uploadEntity.videoPanUrl,
                                PassportUtil.getUserName(), holder.uploadEntity.displayName);
                    } else {
                        TextToast.makeText(App.get(), "正在审核，暂时无法查看视频", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        // This holder is both this and target of the join point; the state order must match the
        // casts in UploadClickClosure.run.
        JoinPoint joinPoint = Factory.makeJP(joinPointStatic, this, this, view);
        ViewClickAspect.getInstance().aroundDebouncedOnClick(new UploadClickClosure(
                new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Declared before the static block below, so this null initializer runs first and the block's
     * assignment stands; moving the block above it would leave the field null.
     */
    private static JoinPoint.StaticPart joinPointStatic = null;

    static {
        initJoinPoints();
    }
}

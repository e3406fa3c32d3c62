/*
 * Click listener for a comment's picture that opens the picture viewer through the holder. Each
 * bind in WowCommentHolder creates one, capturing the holder, the comment and its item. A tap goes
 * from onClick into ViewClickAspect.aroundDebouncedOnClick via WowCommentPhotoClickJoinPoint,
 * whose run calls handleClick. That method checks the comment state and a one-second throttle kept
 * in the holder before calling openPictureViewer.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import android.os.SystemClock;
import android.view.View;

import venus.comment.CommentsEntity;

class WowCommentPhotoClickListener implements View.OnClickListener {

    /**
     * The holder owns lastClickTime, so the throttle is shared by every listener created for that
     * holder across binds.
     */
    final WowCommentHolder holder;
    final CommentsEntity entity;
    final CommentItem item;

    WowCommentPhotoClickListener(WowCommentHolder holder,CommentsEntity entity, CommentItem item) {
        this.holder = holder;
        this.entity = entity;
        this.item = item;
    }

    // 点击切面使用的 onClick 签名
    private static JoinPoint.StaticPart clickSignature;

    static {
        initClickSignature();
    }

    private static void initClickSignature() {
        Factory factory = new Factory("WowCommentHolder.java", WowCommentPhotoClickListener.class);
        clickSignature = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.comment.viewholder.WowCommentHolder$2", "android.view.View", "v",
                        "", "void"), 148);
    }

    // 点击的实际处理逻辑，由切面回调；1 秒内重复点击忽略
    static final void handleClick(final WowCommentPhotoClickListener wowCommentPhotoClickListener, final View v, JoinPoint joinPoint) {
        try {
            // Comments marked falseWriting or with wait equal to 1 never open the viewer; the
            // finally block still reports the tap to ViewClickAspect.
            if (wowCommentPhotoClickListener.entity.falseWriting) {
                return;
            }

            if (wowCommentPhotoClickListener.entity.wait == 1) {
                return;
            }

            // Taps less than 1000 ms after the last accepted one are dropped. With the last at
            // 5000 ms, a tap at 5600 is ignored; one at 6100 goes through and stores 6100.
            if ((SystemClock.elapsedRealtime() - wowCommentPhotoClickListener.holder.lastClickTime) < 1000) {
                return;
            }

            // The time is stored before the viewer opens, so an exception caught inside
            // openPictureViewer still counts for the throttle.
            wowCommentPhotoClickListener.holder.lastClickTime = SystemClock.elapsedRealtime();

            wowCommentPhotoClickListener.holder.openPictureViewer(wowCommentPhotoClickListener.entity,wowCommentPhotoClickListener.item);
        } finally {
            ViewClickAspect.getInstance().onClick(joinPoint);
        }
    }

    @Override
    public void onClick(final View view) {
        JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, view, joinPoint};
        // 交给切面处理，再回调 handleClick
        aspect.aroundDebouncedOnClick(new WowCommentPhotoClickJoinPoint(args).linkClosureAndJoinPoint(69648));

    }
}

/*
 * Listens to the full-size avatar load in MPUserAvatarPreviewActivity. When the final image is
 * set, it waits 300 ms, then removes the loading tip and hides the small avatar underneath. On
 * failure it only removes the tip, so the small avatar stays on screen. Both paths stop early once
 * the activity is finished or destroyed.
 */
package com.iqiyi.mp.ui.activity;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import org.velreren.android.corejar.log.CoreLog;

class LargeAvatarLoadListener extends BaseControllerListener {
    MPUserAvatarPreviewActivity activity;

    LargeAvatarLoadListener(MPUserAvatarPreviewActivity activity) {
        this.activity = activity;
    }

    public void onImageLoaded(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        CoreLog.info("PaoPaoLargeAvatarImageActivity", "onLoadingComplete");
        if (this.activity.isFinishedOrDestroyed()) return;
        // new Handler() binds to the calling thread's Looper, and the 300 ms delay keeps the small
        // view visible briefly after the large image has been set.
        new Handler().postDelayed(new Runnable() {
            LargeAvatarLoadListener owner;

            {
                this.owner = LargeAvatarLoadListener.this;
            }

            @Override
            public void run() {
                owner.activity.dismissTip();
                owner.activity.smallAvatarView.setVisibility(View.GONE);
            }
        }, 300);
        CoreLog.info("PaoPaoLargeAvatarImageActivity", "onLoadingComplete setImageBitmap");
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        CoreLog.info("PaoPaoLargeAvatarImageActivity", "onLoadingFailed");
        if (this.activity.isFinishedOrDestroyed()) return;
        this.activity.dismissTip();
    }

    @Override
    public void onFinalImageSet(String s, @Nullable Object o, @Nullable Animatable animatable) {
        // The image arrives here typed as Object and is cast to ImageInfo before being forwarded,
        // so onImageLoaded is the single success path.
        onImageLoaded(s, (ImageInfo) o, animatable);
    }
}

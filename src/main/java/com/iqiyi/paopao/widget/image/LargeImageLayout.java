package com.iqiyi.paopao.widget.image;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows an image too large for one texture (a side over 4096 px): it is decoded down to the
 * screen's width before it is drawn.
 */
public class LargeImageLayout extends FrameLayout {
    final SimpleDraweeView imageView;

    public LargeImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        int width = getResources().getDisplayMetrics().widthPixels;
        imageView.setController(Fresco.newDraweeControllerBuilder().setOldController(imageView.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, 4096)).build()).build());
    }
}

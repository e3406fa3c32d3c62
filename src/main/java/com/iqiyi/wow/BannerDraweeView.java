package com.iqiyi.wow;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The image view of banners and feed covers, loaded by Fresco from a URL.
 */
public class BannerDraweeView extends SimpleDraweeView {

    public BannerDraweeView(Context context) {
        super(context);
    }

    public BannerDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Extends ImageView so that an image can be named by a string and loaded through SlimImageLoader.
 * The string comes either from the slimViewSrc XML attribute during inflation or from setSrc at
 * run time.
 */
package com.iqiyi.paopao.middlecommon.views.slimviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iqiyi.paopao.common.R;

public class SlimImageView extends ImageView {
    /**
     * Has no AttributeSet, so nothing is loaded until setSrc is called.
     */
    public SlimImageView(Context context) {
        super(context);
    }

    public SlimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Reads the custom attribute only when attrs is given. An empty or absent slimViewSrc
            // starts no load, and the TypedArray is recycled in both cases.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlimView);
            String src = ta.getString(R.styleable.SlimView_slimViewSrc);
            if (!TextUtils.isEmpty(src)) {
                SlimImageLoader.load(this, src);
            }
            ta.recycle();
        }
    }

    public void setSrc(String url) {
        SlimImageLoader.load(this, url);
    }
}

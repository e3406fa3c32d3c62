/*
 * Adds no behaviour to UltraViewPager; its constructors pass the context, and the XML attributes
 * when inflated, straight to the parent.
 */
package com.velreren.video.pages.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.velreren.basecore.widget.ultraviewpager.UltraViewPager;

public class FocusShaderLinkageViewPager extends UltraViewPager {

    public FocusShaderLinkageViewPager(Context context) {
        super(context);
    }

    public FocusShaderLinkageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

/*
 * Builds the bar in code: a white strip with 8dp padding on every side holds a full-width download
 * button 40dp high. The bar sits at the bottom of a FrameLayout parent and its height wraps the
 * button, 56dp in all.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.iqiyi.video.adview.view.download.DownloadButtonView;
import com.iqiyi.webcontainer.utils.DimensionUtils;

/** The web panel's bottom bar with the button that downloads the page's apk. */
public class DownloadBottomLayout extends FrameLayout {
    public DownloadButtonView downloadButton;

    public DownloadBottomLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        int padding = DimensionUtils.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
        downloadButton = new DownloadButtonView(context);
        downloadButton.setCurrentText("下载");
        addView(downloadButton, new LayoutParams(LayoutParams.MATCH_PARENT, DimensionUtils.dip2px(context, 40)));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}

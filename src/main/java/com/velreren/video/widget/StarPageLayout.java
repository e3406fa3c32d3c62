package com.velreren.video.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velreren.qypage.R;

/**
 * A star's page: the card list under a title bar whose background and title show as the star's
 * header (headerView, the list's first row) scrolls away.
 */
public class StarPageLayout extends FrameLayout {
    public View headerView;

    public StarPageLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.phone_star_page, this, true);
        headerView = LayoutInflater.from(context).inflate(R.layout.phone_star_header, null, false);
    }

    /** 1 once the list shows no header (position past 0), else the part of the header scrolled away under the bar. */
    public float getTitleAlpha(int position) {
        if (position > 0) {
            return 1f;
        }
        int range = headerView.getHeight() - findViewById(R.id.line_bg).getHeight();
        if (position < 0 || range <= 0) {
            return 0f;
        }
        return Math.min(1f, Math.max(0f, -headerView.getTop() / (float) range));
    }

    public void setTitleAlpha(float alpha) {
        findViewById(R.id.line_bg).setAlpha(alpha);
        findViewById(R.id.tv_title).setAlpha(alpha);
    }
}

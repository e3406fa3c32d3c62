package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The hint that a ScrollLayout shows past the end of its list: "pull for more" while the pull is
 * short, "let go for more" once it has passed the threshold.
 */
public class ScrollHeaderView extends TextView {
    static final String PULL = "左滑查看更多";
    static final String RELEASE = "松开查看更多";

    public ScrollHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#FF757575"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setEms(1);
        setText(PULL);
    }

    public void setReleaseState(boolean release) {
        setText(release ? RELEASE : PULL);
    }
}

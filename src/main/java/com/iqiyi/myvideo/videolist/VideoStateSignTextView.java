/*
 * A TextView that resets its own padding and ConstraintLayout margins each time its visibility is
 * set. A visible label gets 2dp side padding with a 10dp left and 5dp right margin. An invisible
 * one drops the padding and the right margin but keeps the 10dp left margin, so its slot stays in
 * place.
 */
package com.iqiyi.myvideo.videolist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.libraries.utils.SizeUtils;

@SuppressLint("AppCompatCustomView")
public class VideoStateSignTextView extends TextView {
    public VideoStateSignTextView(Context context) {
        super(context);
    }

    public VideoStateSignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoStateSignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // GONE matches no case, so padding and margins keep whatever the last VISIBLE or INVISIBLE
        // call set.
        switch (visibility) {
            case VISIBLE:
                setPadding(SizeUtils.dp2px(2), 0, SizeUtils.dp2px(2), 0);
                // Margins change only when the parent is a ConstraintLayout; under any other
                // parent only the padding changes.
                if (getLayoutParams() != null && getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
                    layoutParams.leftMargin = SizeUtils.dp2px(10);
                    layoutParams.rightMargin = SizeUtils.dp2px(5);
                    // Setting the edited params back makes the view request a new layout, so the
                    // new margins take effect.
                    setLayoutParams(layoutParams);
                }
                break;
            case INVISIBLE:
                setPadding(0, 0, 0, 0);
                if (getLayoutParams() != null && getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
                    layoutParams.leftMargin = SizeUtils.dp2px(10);
                    layoutParams.rightMargin = SizeUtils.dp2px(0);
                    setLayoutParams(layoutParams);
                }
                break;
        }
    }
}

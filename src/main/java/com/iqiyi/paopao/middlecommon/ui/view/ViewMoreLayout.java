/*
 * Limits a text view to five lines and shows a "more" view only when the text is cut off; clicking
 * that view expands the text and hides itself. Callers attach both views with setMainContent and
 * setMore before setText, which does nothing while either is null. Truncation is checked in a
 * pre-draw listener because the text layout reflects the new text only after layout has run.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

public class ViewMoreLayout extends LinearLayout {
    public ViewMoreLayout(Context context) {
        super(context);
    }

    public ViewMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TextView mainContent;
    View moreView;
    public TextView getMainContent() {
        return mainContent;
    }
    public void setMainContent(TextView mainContent) {
        this.mainContent = mainContent;
    }

    /**
     * The click handler checks mainContent at click time, so setMore may be called before
     * setMainContent.
     */
    public void setMore(View more){
        moreView = more;
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainContent != null){
                    mainContent.setMaxLines(Integer.MAX_VALUE);
                    mainContent.setEllipsize(null);
                    moreView.setVisibility(View.GONE);
                }
            }
        });
    }

    public static int maxLines = 5;

    public void setText(CharSequence text) {
        if (mainContent == null || moreView == null){
            return;
        }

        if (!TextUtils.isEmpty(text)) {
            PPScreenUtils.showView(mainContent);
        } else {
            PPScreenUtils.hideView(mainContent);
        }

        // The limit is the literal 5, not the static maxLines field.
        mainContent.setMaxLines(5);
        mainContent.setEllipsize(TextUtils.TruncateAt.END);
        mainContent.setText(text);

        // Empty text hides the "more" view and returns before any listener is added.
        if (TextUtils.isEmpty(text)) {
            moreView.setVisibility(View.GONE);
            return;
        }

        ViewTreeObserver viewTreeObserver = mainContent.getViewTreeObserver();
        // Runs just before the next draw, when the text layout reflects the new text; returning
        // true lets that draw go ahead.
        final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewMoreLayout.this.getViewTreeObserver().removeOnPreDrawListener(this);//删除监听，避免回调多次
                Layout layout = mainContent.getLayout();
                Log.d("shitshit", "run() called " + (layout == null ? -1 : layout.getLineCount()));
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        // Ellipsized characters on the last visible line mean the text was
                        // truncated, so the more view is shown; otherwise it is hidden.
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            moreView.setVisibility(VISIBLE);
                        } else {
                            moreView.setVisibility(GONE);
                        }
                    }
                }
                return true;
            }
        };
        viewTreeObserver.addOnPreDrawListener(preDrawListener);
    }
}

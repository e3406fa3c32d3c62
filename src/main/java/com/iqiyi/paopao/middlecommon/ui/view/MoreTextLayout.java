/*
 * Shows a text clipped to maxLines, with a more button that expands it and a spacer that takes its
 * place when the button is hidden. The child views are found by id in onFinishInflate, so the
 * inflated layout must contain them before any setter runs. setText lays out the text and uses the
 * line count to decide whether the button is needed. It also wires ExpandClickListener to the
 * button and CollapseClickListener to the text. The button's selected state is the expanded flag
 * shared by all three classes.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;
import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

public class MoreTextLayout extends LinearLayout {
    TextView contentText;
    View moreSpace;
    View diverView;
    View  moreButton;

    /**
     * Line limit while collapsed; a change made through setMaxLine takes effect at the next
     * setText.
     */
    int maxLines = 3;
    static int DEFAULT_MAX_LINES = 3;

    /**
     * The click listeners tell it about expanding (true) and collapsing (false).
     */
    OnExpandListener expandListener;

    /**
     * Extra callback that ExpandClickListener runs only when expanding.
     */
    View.OnClickListener moreClickListener;

    public interface OnExpandListener {
        void onExpandChanged (boolean expand);


    }


    public MoreTextLayout(Context context) {
        super(context);
    }

    public MoreTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideMoreViews() {
        contentText.setVisibility(GONE);
        moreSpace.setVisibility(GONE);
        moreButton.setVisibility(GONE);
    }

    public void showMoreViews() {
        contentText.setVisibility(VISIBLE);
        moreSpace.setVisibility(VISIBLE);
        moreButton.setVisibility(VISIBLE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        try {
            // findViewById returns null for an absent id, so a missing child surfaces later as a
            // NullPointerException in the setters.
            contentText = (TextView) findViewById(R.id.qz_event_description);
            moreSpace = findViewById(R.id.qz_event_more_space);
            moreButton = findViewById(R.id.qz_event_des_more);
            diverView = findViewById(R.id.pp_video_tab_diver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public void setLineSapceExtra(int dp) {
        // Converts dp to pixels and adds that as extra spacing, with the multiplier left at 1.0.
        float size = PPScreenUtils.dipToPx(getContext(), dp);
        contentText.setLineSpacing(size, 1.0f);

    }

    public void setMaxLine(int lines) {
        maxLines = lines;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    public void setShowDiver(boolean showDiver) {
        // The divider is hidden when showDiver is false.
        PPScreenUtils.setGone(diverView, !showDiver);
    }

    public void setText(String text) {
        // Runs once now and again after the next layout pass through post, because getLineCount
        // returns 0 until the TextView has a layout.
        setupText(text);

        post(new Runnable() {
            @Override
            public void run() {
                setupText(text);
            }
        });
    }

    public void setTextColor(int textColor) {
        contentText.setTextColor(textColor);
    }



    void setupText(String text) {
        // Allowing one extra line lets the line count exceed maxLines when the text is longer,
        // which is how overflow is detected below; with maxLines 3, a five-line text reports 4
        // lines, so the button shows.
        contentText.setMaxLines(maxLines + 1);
        contentText.setText(text);

        // Clears any expanded state left from a previous text.
        if(moreButton.isSelected()) {
            moreButton.setSelected(false);
            contentText.setMaxLines(maxLines);
        }

        // Each call creates new listeners that replace the previous ones.
        moreButton.setOnClickListener(new ExpandClickListener(this));

        contentText.setOnClickListener(new CollapseClickListener(this));


        moreSpace.setVisibility(VISIBLE);
        moreButton.setVisibility(GONE);

        DebugLog.debug(" qz_event_description " + contentText.getLineCount());
        DebugLog.debug(" qz_event_description " + contentText.getPaint().measureText(text) + " | "
                + contentText.getWidth() + " x " + contentText.getHeight() + " " + contentText.getLineCount());

        // The button and the spacer exclude each other, so exactly one of them is visible.
        moreButton.setVisibility(contentText.getLineCount() > maxLines ? VISIBLE : GONE);
        moreSpace.setVisibility(moreButton.getVisibility() == VISIBLE ? GONE : VISIBLE);

        // Clips the text back after detection; with maxLines 3 and 4 lines measured, the text is
        // cut to 3.
        if(contentText.getLineCount() > maxLines) {
            contentText.setMaxLines(maxLines);
        }
    }
}

/*
 * Shows text clipped to a set number of lines with an arrow below it, and animates between the
 * clipped and full height when the text or arrow is tapped. Every constructor reads the styled
 * attributes and then builds the text and arrow children. After each draw, updateMaxLines records
 * the full line count once. It then either hides the arrow when the text fits, or clips the text
 * with an ellipsis. toggleExpand animates the text height between the clipped and full line counts
 * and rotates the arrow at the same time.
 */
package com.velreren.card.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.card.R;

public class ExpandTextView extends LinearLayout implements View.OnClickListener {

    public static String TAG = "ExpandTextView";
    public static int defaultTextColor = 0xff000000;
    public static int defaultLines = 3;
    public static int defaultTextSize = 12;                  //default in dip

    int textColor;
    /**
     * The size is in pixels and is applied with COMPLEX_UNIT_PX, so it is not scaled a second
     * time.
     */
    float textSize;
    int maxLines;
    Drawable expandIcon;
    String content;

    /**
     * The line count of the unclipped text; 0 means it is not yet known. Once updateMaxLines sets
     * it, that method does nothing more.
     */
    int fullLineCount = 0;
    boolean expanded = false;
    /**
     * Holds -1 until readAttributes fills it from the top padding dimension; setBottomMargin takes
     * dip and stores pixels.
     */
    int bottomMargin = -1;

    ImageView arrowView;
    TextView contentView;

    public static int  horizontalPadding = 10;

    public ExpandTextView(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
    }

    int dipToPx(int dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; with density 1.5, 3 dip gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (getResources().getDisplayMetrics().density * dipValue + 0.5);
    }

    void initViews() {
        int paddingTop = (int) getContext().getResources().getDimension(R.dimen.expand_text_pad_top);
        setPadding(0, paddingTop, 0, 0);
        contentView = new TextView(getContext());
        contentView.setText(content);
        contentView.setTextColor(textColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setPadding(UIUtils.dip2px(getContext(), 10.0F), 0, UIUtils.dip2px(getContext(), 10.0F), 0);
        // The text starts at a fixed height of maxLines lines (3 lines of 20 px give 60 px),
        // because the real line count is only known after layout.
        int height = contentView.getLineHeight() * maxLines;
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(contentView, params);

        arrowView = new ImageView(getContext());
        arrowView.setImageDrawable(expandIcon);
        arrowView.setPadding(UIUtils.dip2px(6.0F), UIUtils.dip2px(6.0F), UIUtils.dip2px(6.0F), UIUtils.dip2px(6.0F));
        params = new LinearLayout.LayoutParams(UIUtils.dip2px(24.0F), UIUtils.dip2px(24.0F));
        addView(arrowView, params);

        arrowView.setOnClickListener(this);
        contentView.setOnClickListener(this);

    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(dipToPx(left), dipToPx(top), dipToPx(right), dipToPx(bottom));
    }

    void readAttributes(AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Any attribute left out falls back to black, 12 dip, 3 lines and the bundled arrow
        // drawable.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandTextView, defStyleAttr, 0);
        textColor = a.getColor(R.styleable.ExpandTextView_textcolor, 0xff000000);
        textSize = a.getDimensionPixelOffset(R.styleable.ExpandTextView_textsize, dipToPx(12));
        maxLines = a.getInt(R.styleable.ExpandTextView_lines, 3);
        expandIcon = a.getDrawable(R.styleable.ExpandTextView_expand_icon);
        content = a.getString(R.styleable.ExpandTextView_etv_content);
        // By default the bottom margin equals the top padding dimension.
        if(bottomMargin == -1){
           bottomMargin = (int) getContext().getResources().getDimension(R.dimen.expand_text_pad_top);
        }

        if (expandIcon == null) expandIcon = getContext().getResources().getDrawable(R.drawable.star_info_expend_arrow);
        a.recycle();

        // The children are built here, so they exist once any constructor returns; setText and
        // setContentPadding rely on that.
        initViews();
    }

    void updateMaxLines() {
        // getLineCount is 0 until the text has been laid out, which is why this check runs after
        // drawing rather than at construction.
        int lineCount = contentView.getLineCount();
        if (fullLineCount == 0 && lineCount > 0) {
            fullLineCount = lineCount;
            // Text that fits needs no arrow and no tap handling. It wraps its own height and takes
            // the bottom margin itself, since the arrow is gone.
            if (fullLineCount <= maxLines) {
                arrowView.setVisibility(GONE);
                LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                params.bottomMargin = bottomMargin;
                params.height = LayoutParams.WRAP_CONTENT;
                contentView.setLayoutParams(params);
                contentView.setOnClickListener(null);
            } else {
                contentView.setMaxLines(maxLines);
                contentView.setEllipsize(TextUtils.TruncateAt.END);

                LayoutParams params = (LayoutParams) contentView.getLayoutParams();
                params.bottomMargin = 0;
                contentView.setLayoutParams(params);
                arrowView.setVisibility(VISIBLE);
            }
        }
    }

    void toggleExpand() {


        expanded = !expanded;
        float from = 0;
        float to;
        final int height;

        if (expanded) {
            // The target height is line count times line height, so 5 lines of 20 px grow to 100
            // px. maxLines is raised first so the extra lines can appear while the text grows.
            height = fullLineCount * contentView.getLineHeight();
            contentView.setMaxLines(fullLineCount);
            from = 0;
            to = 180;
        } else {
            height = maxLines * contentView.getLineHeight();
            to = 0;
            from = 180;
        }

        final LayoutParams params = (LayoutParams) contentView.getLayoutParams();

        // The animation starts from the current on-screen height, so a tap during a running
        // animation continues from wherever the height has reached.
        ValueAnimator animator = ValueAnimator.ofInt(contentView.getHeight(), height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                contentView.setLayoutParams(params);
            }
        });
        // The arrow turns from 0 to 180 degrees when expanding and back from 180 to 0 when
        // collapsing.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(arrowView, "rotation",  from, to);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.play(animator1).with(animator);
        set.start();
        // On collapse, the line limit is restored only when the animation ends, so the text is not
        // cut to maxLines while its height is still shrinking.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!expanded){
                    contentView.setMaxLines(maxLines);
                }
            }
        });


    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after every draw, but it only does work until the full line count is first
        // captured.
        updateMaxLines();
    }

    @Override
    public void onClick(View v) {
        if (v == arrowView || v == contentView)
            toggleExpand();
    }

    public void setBottomMargin(int value){
        this.bottomMargin = dipToPx(value);
    }

    public void setText(String content){
        contentView.setText(content);
    }


}

/*
 * Text view that shows text either collapsed to collapseLines or expanded to expandLines,
 * truncating with an ellipsis and a clickable label when the text is longer. setCloseText and
 * setExpandText2 each store fullText, measure it with a StaticLayout at the current width, and
 * drop characters until the text, "..." and the label fit. Each setter then notifies an optional
 * ExpandListener. The expand label's listener calls setExpandText2 with fullText and the collapse
 * label's listener calls setCloseText, so clicks switch between the two states. Max lines are
 * pinned to -1, so only this truncation limits the text.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

/**
 * 展开收起的文本View
 */
public class ExpandTextView extends AppCompatTextView {

    private int initialLines = 0;
    private int initialMaxLines = 3;

    private int expandLines;//展开以后的行数
    private int collapseLines;//收起时的行数

    private SpannableString expandSuffix = null;//默认的展开文字的样式
    private SpannableString collapseSuffix = null;//默认的收起文字的样式

    private String expandText = "展开";
    private String collapseText = "收起";

    /**
     * Last text passed to either setter, reread by the label click listeners to switch state; it
     * is null until a setter runs.
     */
    String fullText;


    /**
     * Optional; when null, the setters skip notification.
     */
    private ExpandListener actionCallback;

    public interface ExpandListener {
        void onExpanded(int lines);

        void onCollapsed(int lines);
    }

    public ExpandTextView(Context context) {
        super(context);
        // Same values readAttributes falls back to when the attributes are absent.
        collapseLines = 4;
        expandLines = 8;
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initExpandSpan();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initExpandSpan();
    }

    /**
     * Measures with the measured width minus horizontal padding, so results match what is drawn
     * only after the view has been measured. Below API 16, default spacing is used because the
     * line-spacing getters are not available there.
     */
    private Layout buildLayout(String text) {
        Layout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout = new StaticLayout(text, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            layout = new StaticLayout(text, getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        return layout;
    }

    private void initExpandSpan() {
        //其实就是加了颜色样式的Spannable文本
        expandSuffix = new SpannableString(expandText);
        // The span covers the whole label, and its listener makes a click expand the view using
        // fullText.
        expandSuffix.setSpan(new ColorClickableSpan(getContext(), new ExpandClickListener(this),
                R.color.colora0a0a0), 0, expandText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initCollapseSpan() {

        collapseSuffix = new SpannableString(collapseText);
        collapseSuffix.setSpan(new ColorClickableSpan(getContext(), new CollapseClickListener(this),
                R.color.colora0a0a0), 0, collapseText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, org.teldetix.android.widgets.R.styleable.ExpandTextView);

        // Index 1 is the collapsed line count and index 0 the expanded one, with defaults 4 and 8.
        collapseLines = a.getInteger(1, 4);
        expandLines = a.getInteger(0, 8);

        a.recycle();
    }

    @Override
    public int getMaxLines() {
        // Always -1, so callers see no line cap; the visible length is decided by the setters'
        // truncation.
        return -1;
    }

    public void setActionCallBack(ExpandListener actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Needs non-null content and a measured width. onCollapsed receives collapseLines even when
     * the text already fits and no label is added.
     */
    public void setCloseText(CharSequence content) {
        if (expandSuffix == null) {
            initExpandSpan();
        }
        fullText = content.toString();
        String clip = new StringBuilder(fullText).toString();
        Layout layout = buildLayout(clip);

        boolean needExpand = false;
        int lineCount = layout.getLineCount();
        // Example: with collapseLines 4 and text that wraps to 6 lines, the cut is at
        // getLineEnd(3), the end of the fourth line, before the ellipsis and label are added.
        if (lineCount > collapseLines) {
            needExpand = true;
            clip = fullText.substring(0, layout.getLineEnd(collapseLines - 1)).trim();
            // Concatenating the SpannableString adds only its characters, so the label is measured
            // as plain text.
            String textWithSuffix = clip + "..." + expandSuffix;

            layout = buildLayout(textWithSuffix);

            // Drops one trailing character per pass until text, ellipsis and label fit in
            // collapseLines. If every character is removed, the loop stops and only the ellipsis
            // and label remain.
            while ((layout.getLineCount() > collapseLines)) {
                //这个也得考虑，当设置了特别小的宽度时支持的是否会有TextLine解析异常发生
                int lastSpace = clip.length() - 1;
                if (lastSpace == -1) {
                    break;
                }
                clip = clip.substring(0, lastSpace);

                textWithSuffix = clip + "..." + expandSuffix;


                layout = buildLayout(textWithSuffix);
            }

            // The label is left out of clip and appended as a span below, so its click span is
            // kept.
            clip = clip + "...";
        }

        setText(clip);
        if (needExpand) {
            append(expandSuffix);
            // LinkMovementMethod is what routes touches on the ClickableSpan to its onClick.
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (actionCallback != null) {
            actionCallback.onCollapsed(collapseLines);
        }
    }

    /**
     * Mirrors setCloseText using expandLines and the collapse label, which is built lazily on
     * first use.
     */
    public void setExpandText2(CharSequence content) {
        if (collapseSuffix == null) {
            initCollapseSpan();
        }
        fullText = content.toString();
        String clip = new StringBuilder(fullText).toString();
        Layout layout = buildLayout(clip);

        boolean needExpand = false;
        int lineCount = layout.getLineCount();
        if (lineCount > expandLines) {
            needExpand = true;
            //将字符串截取到最大行数
            clip = fullText.substring(0, layout.getLineEnd(expandLines - 1)).trim();
            String textWithSuffix = clip + "..." + collapseSuffix;

            layout = buildLayout(textWithSuffix);

            while ((layout.getLineCount() > expandLines)) {
                //这个也得考虑，当设置了特别小的宽度时支持的是否会有TextLine解析异常发生
                int lastSpace = clip.length() - 1;
                if (lastSpace == -1) {
                    break;
                }
                clip = clip.substring(0, lastSpace);

                textWithSuffix = clip + "..." + collapseSuffix;


                layout = buildLayout(textWithSuffix);
            }

            clip = clip + "...";
            // When truncated, expandLines is reported; otherwise onExpanded gets the measured line
            // count of the full text.
            lineCount = expandLines;
        }

        setText(clip);
        if (needExpand) {
            append(collapseSuffix);
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (actionCallback != null) {
            actionCallback.onExpanded(lineCount);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Ignores the requested value and always passes -1, so TextView never caps the line count.
        super.setMaxLines(-1);
    }
}

/*
 * Shows text cut to a set number of lines with a trailing "...展开" link, and on a tap shows more,
 * optionally with a "收起" link that cuts it back. Every measurement goes through buildLayout, which
 * lays text out with a StaticLayout at layoutWidth minus padding. That width must therefore be set
 * before any text is set. setCloseText stores the full text and produces the cut state. A tap on
 * the view runs onClick, which picks one of three expanded forms depending on maxLines and
 * enableClose. The two link spans are built lazily, once each, from the link texts and colors that
 * are current at that time.
 */
package org.velreren.card.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 用于自动判断文本信息是否能以指定的行数显示完,否则截断并显示展开.
 *
 */
@SuppressLint("AppCompatCustomView")
public class ExpandTextView extends TextView implements View.OnClickListener {

    /**
     * Set only by setCloseText; every expanded form reads it, so setCloseText must run first.
     */
    String fullText;
    int layoutWidth = 0;
    int minLines = 1;
    /**
     * -1 means a tap shows the whole text; any other value caps the expanded view at that many
     * lines.
     */
    int maxLines = -1;
    boolean enableClose;

    SpannableString expandSpan = null;
    String expandText = "  展开";

    SpannableString closeSpan = null;
    String closeText = "  收起";

    int expandColor = Color.BLACK;
    int closeColor = Color.BLACK;

    SpanClickListener spanClickListener;

    public interface SpanClickListener {
        /**
         * @param v            view
         * @param isClickExpan 点击展开时为true,点击收起时为false
         */
        void onSpanClick(View v, boolean isClickExpan);
    }

    public void setOnSpanClickListener(SpanClickListener l) {
        this.spanClickListener = l;
    }

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /**
     * 创建收起状态下显示的展开文本Span
     */
    void createCloseSpan() {
        // Holds the expand label but has no click action; expanding is done by the view's own
        // onClick.
        closeSpan = new SpannableString(expandText);
        LinkSpan clickableSpan = new LinkSpan(null, expandColor);
        closeSpan.setSpan(clickableSpan, 0, expandText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 创建展开状态下显示的收起文本Span,点击后收起
     */
    void createExpandSpan() {
        // Holds the collapse label; tapping it restores minLines, rebuilds the cut text from
        // fullText and reports false.
        expandSpan = new SpannableString(closeText);
        LinkSpan clickableSpan = new LinkSpan(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setMaxLines(minLines);
                setCloseText(fullText);
                if (spanClickListener != null) {
                    spanClickListener.onSpanClick(view, false);
                }
            }
        }, closeColor);
        expandSpan.setSpan(clickableSpan, 0, closeText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置用于计算换行的布局宽度
     */
    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    /**
     * 自定义收起时显示的行数
     */
    public void setMinShowLines(int minLines) {
        this.minLines = minLines;
        setMaxLines(minLines);
    }

    /**
     * 自定义文本内容
     */
    public void setText_Close(String closeText) {
        // The label setters and color setters only take effect if called before the span that uses
        // them is first built.
        this.closeText = closeText;
    }

    /**
     * 自定义文本内容
     */
    public void setText_Expand(String expandText) {
        this.expandText = expandText;
    }

    /**
     * 自定义展开字体颜色
     */
    public void setColor_ex(int color) {
        this.expandColor = color;
    }

    /**
     * 自定义关闭字体颜色
     */
    public void setColor_cl(int color) {
        this.closeColor = color;
    }

    /**
     * 是否在展开后显示收起,否则只限制最少显示行数,不增加收起功能
     */
    public void setEnableClose(boolean expandClose) {
        this.enableClose = expandClose;
    }

    /**
     * 展开,展示全部文本
     */
    public void setExpandText(String fullText) {
        if (expandSpan == null) {
            createExpandSpan();
        }

        // Compares line counts with and without the collapse label. If adding the label would
        // create an extra line, a newline is inserted so the label starts on its own line.
        StaticLayout staticLayout = (StaticLayout) buildLayout(fullText);
        int lineCount = staticLayout.getLineCount();

        StaticLayout temp = (StaticLayout) buildLayout(fullText + closeText);
        // The displayed text is the stored fullText; the argument is used only for measuring.
        this.setText(temp.getLineCount() > lineCount ? this.fullText + "\n" : this.fullText);
        this.append(expandSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 收起,展示部分文本
     */
    public void setCloseText(CharSequence fullText) {
        if (closeSpan == null) {
            createCloseSpan();
        }

        this.fullText = fullText.toString();
        String text = this.fullText;
        int mLines = minLines;
        boolean isAppend = false;
        Layout layout;
        if (mLines != -1) {
            layout = buildLayout(text);
            StaticLayout staticLayout = (StaticLayout) layout;
            int lineCount = staticLayout.getLineCount();
            if (lineCount > mLines) {
                int mOffset = staticLayout.getLineEnd(mLines - 1);
                String pre = text.substring(0, mOffset).trim();
                // Concatenating a SpannableString adds only its characters, so this is plain text
                // used for measuring.
                String expandStr = this.fullText.substring(0, staticLayout.getLineEnd(mLines - 1)).trim() + "..." + closeSpan;
                text = ellipsize(mLines, pre, expandStr, false);
                isAppend = true;
            }
        }
        setText(text);
        if (isAppend) {
            append(closeSpan);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Removes one trailing character at a time, re-laying out the text each time, until base +
     * "..." + label fits in showLines lines or the base is empty. Only base + "..." is returned,
     * and the caller appends the span.
     */
    String ellipsize(int showLines, String preText, String endText, boolean isExpand) {
        String lastText = endText;
        String baseText = preText;
        int maxRow = showLines;
        Layout layout;
        String extendStr = "..." + (isExpand ? expandSpan : closeSpan);
        layout = buildLayout(lastText);
        while (((StaticLayout) layout).getLineCount() > maxRow) {
            int x = baseText.length() - 1;
            if (x == -1) {
                break;
            } else {
                baseText = baseText.substring(0, x);
                lastText = baseText + extendStr;
                layout = buildLayout(lastText);
            }
        }
        return baseText + "...";
    }

    Layout buildLayout(String text) {
        Layout layout;
        // Line spacing getters exist from API 16; on older versions the default spacing (1×, no
        // extra) is used, so measurements can differ from what is shown.
        if (Build.VERSION.SDK_INT >= 16) {
            layout = new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            layout = new StaticLayout(text, getPaint(), layoutWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        }
        return layout;
    }

    /**
     * 自定义超出后最大显示的行数
     */
    public void setMaxShowLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Cuts at the end of line maxLines, drops one more character and adds "...", without any link.
     * The text is only cut when it lays out to more lines than maxLines.
     */
    void setMaxShowText(String fullText) {
        Layout layout = buildLayout(fullText);
        StaticLayout staticLayout = (StaticLayout) layout;
        String text = fullText;
        int lineCount = staticLayout.getLineCount();
        if (lineCount > maxLines) {
            String expandStr = this.fullText.substring(0, staticLayout.getLineEnd(maxLines - 1) - 1).trim();
            int lastIndex = expandStr.lastIndexOf(' ');
            text = expandStr + "...";
        }
        setText(text);
    }

    void setMaxShowExpandText(String fullText) {
        if (expandSpan == null) {
            createExpandSpan();
        }

        Layout layout = buildLayout(fullText);
        String text = fullText;
        int lineCount = layout.getLineCount();
        // Here the cut also applies when the line count equals maxLines, because the appended
        // collapse label could add a line.
        if (lineCount >= maxLines) {
            int mOffset = layout.getLineEnd(maxLines - 1);
            String pre = this.fullText.substring(0, mOffset).trim();
            text = pre;

            // 加上收起文本后行数变多时,截断并加省略号
            StaticLayout staticLayout = (StaticLayout) buildLayout(pre);
            StaticLayout temp = (StaticLayout) buildLayout(pre + expandSpan);
            boolean outLimits = temp.getLineCount() > staticLayout.getLineCount();

            // Only when the label would push the cut text onto a new line is it shortened further
            // via ellipsize.
            if (outLimits) {
                String expandStr = this.fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim() + "..." + expandSpan;
                text = ellipsize(maxLines, pre, expandStr, true);
            }
        }
        setText(text);
        append(expandSpan);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 文字被截断后点击事件处理分发
     */
    @Override
    public void onClick(View v) {
        // Every tap on the view reports true to the listener, including taps made while already
        // expanded.
        if (maxLines == -1) {
            setMaxLines(Integer.MAX_VALUE);
            setExpandText(fullText);
        } else {
            setMaxLines(maxLines);
            if (enableClose) {
                setMaxShowExpandText(fullText);
            } else {
                setMaxShowText(fullText);
            }
        }
        if (spanClickListener != null) {
            spanClickListener.onSpanClick(v, true);
        }
    }

    /**
     * 带颜色、无下划线的可点击文本
     */
    private static class LinkSpan extends ClickableSpan {
        /**
         * Draws in the given color without an underline; a null listener turns a tap on the span
         * into a no-op.
         */
        int color;
        OnClickListener clickListener;

        LinkSpan(OnClickListener clickListener, int color) {
            this.clickListener = clickListener;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if (clickListener == null) return;
            clickListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}

/*
 * EditText that reports selection changes to a single optional listener, measures length on
 * trimmed text and converts plain text to emotion-rendered text when it is set. The selectionStart
 * and selectionEnd fields mirror the last selection reported while a listener was attached.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SelectionEditText extends AppCompatEditText {
    SelectionChangeListener selectionListener;
    public int selectionStart = 0;
    public int selectionEnd = 0;
    final static String TAG = "SelectionEditText";


    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearListener() {
        selectionListener = null;
    }

    public void setSelectionListener(SelectionChangeListener listener) {
        selectionListener = listener;
    }

    /**
     * Ignores leading and trailing whitespace: "  ab " reports 2, so input that is all blanks
     * counts as empty.
     */
    @Override
    public int length() {
        return getText().toString().trim().length();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Without a listener, the public selection fields are not updated and keep their older
        // values.
        if (selectionListener != null) {
            selectionStart = selStart;
            selectionEnd = selEnd;
            selectionListener.onSelectionChange(selectionStart, selectionEnd);
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * Text that is already a SpannableStringBuilder is passed through unparsed; other text is
     * parsed with the current text size as both emotion dimensions. If parsing throws, the raw
     * text is set instead, so the call still sets text.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            CharSequence cs = text;
            if (text != null && !(text instanceof SpannableStringBuilder)) {
                cs = EmotionManager.parseEmotionText(getContext(),
                        String.valueOf(text), getTextSize(), getTextSize());
            }
            super.setText(cs, type);
        } catch (Exception e) {
            super.setText(text, type);
        }
    }

    public interface SelectionChangeListener {
        void onSelectionChange(int selStart, int selEnd);
    }
}

/*
 * Extends the React Native edit text with a custom cursor and a line spacing that persists across
 * edits. At construction it uses reflection to point TextView's cursor at a "default_cursor"
 * drawable, looked up first in the base context's package and then in the view's own context. It
 * also installs a text watcher that reapplies the stored spacing on every change. Setting the
 * cursor color, width or height stores the value, then replaces the editor's cursor drawables by
 * reflection with LineSpaceCursorDrawable instances built from the current values, and schedules a
 * redraw.
 */
package com.velreren.qyreact.view.textinput;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.textinput.ReactEditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.velreren.basecore.utils.ExceptionUtils;

public class QYReactEditText extends ReactEditText {

    /**
     * Spacing in pixels that the text watcher restores; only setLineSpacing(int) writes it.
     */
    float lineSpacing = 0;

    int cursorColor = Color.parseColor("#008000");
    /**
     * The height default is 14sp in pixels times 1.35, rounded up. The text input manager's
     * setFontSize replaces it with 1.25 times the actual font size.
     */
    int cursorWidth = 6;
    //默认光标高度为14sp字号的1.35倍
    int cursorHeight = (int) Math.ceil(PixelUtil.toPixelFromSP(14.0F) * 1.35);

    Context baseContext;

    public QYReactEditText(Context context) {
        super(context);

        // The cast requires a ContextWrapper, which ThemedReactContext is. baseContext must be set
        // before applyCursorDrawable, which reads it.
        ContextWrapper contextWrapper = (ContextWrapper) context;
        baseContext = contextWrapper.getBaseContext();
        applyCursorDrawable();

        addTextChangedWatcher();
    }

    void addTextChangedWatcher(){

        final QYReactEditText editText = this;

        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //先重置再恢复行间距
                editText.setLineSpacing(0,1);
                // TextView only re-lays out when the spacing values differ, so setting 0 first
                // forces the stored spacing to be applied again after each text change.
                editText.setLineSpacing(lineSpacing,1);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }


    //通过反射设置光标资源
    void applyCursorDrawable() {


        try {
            // This reads a private TextView field. If it is absent, the exception is caught and
            // logged, and the platform cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int drawableResId = baseContext.getResources().getIdentifier("default_cursor", "drawable", baseContext.getPackageName());
            // getIdentifier returns 0 when no resource matches, so a positive id means the
            // drawable exists. Otherwise the view's own context package is tried, and if that also
            // fails the cursor is left unchanged.
            if (drawableResId > 0) {
                mCursorDrawableRes.set(this, drawableResId);
            } else {
                drawableResId = this.getResources().getIdentifier("default_cursor", "drawable", this.getContext().getPackageName());
                if (drawableResId <= 0) {
                    return;
                }
                mCursorDrawableRes.set(this, drawableResId);
            }

        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    //重新设置光标样式
    void applyLineSpaceCursor() {
        try {
            // This forces the private editor to exist before mEditor is read, so the field lookup
            // below does not get null.
            Method createEditorIfNeeded = TextView.class.getDeclaredMethod("createEditorIfNeeded");
            createEditorIfNeeded.setAccessible(true);
            createEditorIfNeeded.invoke(this);

            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(this);

            Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            // Both drawables are built from the current color, width and height read through the
            // getters.
            mCursorDrawable.set(editor, new LineSpaceCursorDrawable[]{
                    new LineSpaceCursorDrawable(getCursorColor(), getCursorWidth(), getCursorHeight()),
                    new LineSpaceCursorDrawable(getCursorColor(), getCursorWidth(), getCursorHeight())
            });
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public int getCursorHeight() {
        return cursorHeight;
    }

    public int getCursorWidth() {
        return cursorWidth;
    }

    /**
     * The value is stored before applyLineSpaceCursor runs, because it rebuilds the drawables from
     * the fields. postInvalidate then redraws with them.
     */
    public void setCursorColor(int i) {
        this.cursorColor = i;
        applyLineSpaceCursor();
        postInvalidate();
    }

    public void setCursorHeight(int h) {
        this.cursorHeight = h;
        applyLineSpaceCursor();
        postInvalidate();
    }

    public void setCursorWidth(int w) {
        this.cursorWidth = w;
        applyLineSpaceCursor();
        postInvalidate();
    }

    /**
     * The value is stored for the text watcher and applied as additive spacing with multiplier 1.
     */
    public void setLineSpacing(int i) {
        this.lineSpacing = i;

        setLineSpacing((float) i, 1.0f);
    }


}

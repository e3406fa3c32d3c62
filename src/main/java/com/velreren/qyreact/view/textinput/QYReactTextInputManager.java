/*
 * Registers the custom text input under QYAndroidTextInput. It builds single-line QYReactEditText
 * views with a Done return key and 14sp text, and maps the cursor color, cursor size and line
 * spacing props onto them, converting dp to pixels. A fontSize change also resizes the cursor to
 * match the new text size.
 */
package com.velreren.qyreact.view.textinput;

import android.text.InputType;
import android.util.TypedValue;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.textinput.ReactEditText;
import com.facebook.react.views.textinput.ReactTextInputManager;

@ReactModule(name = "QYAndroidTextInput")
public class QYReactTextInputManager extends ReactTextInputManager {

    public static String REACT_CLASS = "QYAndroidTextInput";

    @Override
    public QYReactEditText createViewInstance(ThemedReactContext context) {
        QYReactEditText editText = new QYReactEditText(context);

        //去掉多行标志
        editText.setInputType(editText.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Clearing the multi-line flag keeps input on one line, and the return key shows Done
        // instead of inserting newlines.
        editText.setReturnKeyType("done");
        //强制设置fontSize-14
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.ceil(PixelUtil.toPixelFromSP(14f)));
        return editText;
    }

    @Override
    public String getName() {
        return "QYAndroidTextInput";
    }

    @ReactProp(name = "cursorColor", customType = "Color")
    public void setCursorColor(QYReactEditText view, Integer value) {
        if (view == null){
            return;
        }
        view.setCursorColor(value);
    }

    @ReactProp(name = "cursorSize")
    public void setCursorSize(QYReactEditText view, int value) {
        if (view == null){
            return;
        }
        // cursorSize is in dp; for example, 2 on a density-3 screen gives a width of 6 pixels.
        view.setCursorWidth((int) PixelUtil.toPixelFromDIP(value));
    }

    @Override
    public void setFontSize(ReactEditText view, float fontSize) {
        super.setFontSize(view, fontSize);
        //调整光标高度
        int fontSizePx = (int) Math.ceil(PixelUtil.toPixelFromSP(fontSize));
        // For example, fontSize 16 at a font scale of 2 gives 32px, so the cursor height becomes
        // 40.
        if (view instanceof QYReactEditText) {
            ((QYReactEditText) view).setCursorHeight((int) Math.ceil(fontSizePx * 1.25));
        }
    }

    @ReactProp(name = "lineSpacing")
    public void setLineSpacing(QYReactEditText view, int lineSpacing){
        // Line spacing arrives in dp and is truncated to whole pixels before being stored on the
        // view.
        view.setLineSpacing((int) PixelUtil.toPixelFromDIP(lineSpacing));
    }

}

package com.velreren.qyreact.view.textinput;

import android.graphics.drawable.ShapeDrawable;

/**
 * The cursor of a text input with extra line spacing: a bar of the given colour and width whose
 * height stays fixed, so the spacing under a line does not stretch it.
 */
public class LineSpaceCursorDrawable extends ShapeDrawable {

    int mHeight;

    public LineSpaceCursorDrawable(int cursorColor, int cursorWidth, int cursorHeight) {
        mHeight = cursorHeight;
        setDither(false);
        getPaint().setColor(cursorColor);
        setIntrinsicWidth(cursorWidth);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, top + mHeight);
    }
}

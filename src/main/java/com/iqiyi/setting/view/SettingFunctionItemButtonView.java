/*
 * Builds a horizontal, vertically centred settings row by inflating its layout into itself and
 * copying the XML android:text attribute into the row's title view.
 */
package com.iqiyi.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.setting.R;

/**
 * One row of the settings pages: its label (the layout's android:text) and an arrow at the end.
 */
public class SettingFunctionItemButtonView extends LinearLayout {

    TextView titleView;

    public SettingFunctionItemButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.setting_function_item_button, this);
        titleView = findViewById(R.id.setting_item_title);
        // The one-element attribute array makes index 0 the android:text value. recycle hands the
        // TypedArray back once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
    }
}

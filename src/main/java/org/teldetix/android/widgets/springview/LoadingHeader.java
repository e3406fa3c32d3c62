/*
 * Builds SpringView's header as a centred text view with a fixed refreshing message, and keeps no
 * reference to it, so the text never changes once the view is made.
 */
package org.teldetix.android.widgets.springview;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A header that says the list is refreshing.
 */
public class LoadingHeader extends BaseHeader {

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("正在刷新…");
        text.setTextColor(0xFF757575);
        // 12 density-independent pixels, turned into pixels at the device's density; the padded
        // height becomes the pull distance that BaseHeader.getOffset reports.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        return text;
    }
}

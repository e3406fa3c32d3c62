/*
 * Supplies SpringView's footer as a centred text view, and switches its text between a loading
 * message and a no-more message as onHasMore reports whether another page follows.
 */
package org.teldetix.android.widgets.springview;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A footer that says the next page is loading, or that there is no more.
 */
public class LoadingFooter extends BaseFooter {

    private TextView text;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // The view is kept so that later onHasMore calls can change its text; before getView runs,
        // onHasMore does nothing.
        text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF757575);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        // Starts in the loading state; SpringView.setFooter then calls onHasMore with its own
        // current value.
        onHasMore(true);
        return text;
    }

    @Override
    public void onHasMore(boolean hasMore) {
        if (text != null) {
            text.setText(hasMore ? "加载中…" : "没有更多了");
        }
    }
}

/*
 * Builds a bottom sheet entirely in code. ActionSheetBuilder collects a title and the items, and
 * its show constructs the ActionSheet and displays it. The constructor stacks white text rows in a
 * vertical column. Each item row runs that item's listener, if it has one, and then dismisses the
 * sheet, while the last row cancels it.
 */
package com.iqiyi.reactnative.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices at the bottom of the screen: an optional title, one row per item, and a
 * cancel row. Tapping an item runs its listener and closes the sheet.
 */
public class ActionSheet extends Dialog {

    /**
     * One choice in the sheet; each setter returns the item itself so calls can be chained.
     */
    public static class ActionSheetItem {
        CharSequence text;
        int index;
        View.OnClickListener onClickListener;

        public ActionSheetItem setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public ActionSheetItem setIndex(int index) {
            this.index = index;
            return this;
        }

        public ActionSheetItem setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
    }

    public static class ActionSheetBuilder {
        String title;
        /**
         * Starts empty, so a builder without setItems shows only the title and cancel rows;
         * setItems stores the caller's list itself.
         */
        List<ActionSheetItem> items = new ArrayList<>();

        public ActionSheetBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActionSheetBuilder setItems(List<ActionSheetItem> items) {
            this.items = items;
            return this;
        }

        public ActionSheet show(Activity activity) {
            ActionSheet sheet = new ActionSheet(activity, title, items);
            sheet.show();
            return sheet;
        }
    }

    /**
     * Rows are added in this order: the title (skipped when null or empty), the items in list
     * order, then cancel, so cancel is always the last row.
     */
    ActionSheet(Activity activity, String title, List<ActionSheetItem> items) {
        super(activity);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            content.addView(row(title, Color.GRAY, null));
        }
        for (final ActionSheetItem item : items) {
            // The loop variable is final so each anonymous listener captures its own item.
            content.addView(row(item.text, Color.BLACK, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.onClickListener != null) {
                        item.onClickListener.onClick(v);
                    }
                    // The sheet is dismissed after the item's listener runs, so the listener sees
                    // it still showing; dismiss, unlike cancel, does not fire a cancel listener.
                    dismiss();
                }
            }));
        }
        content.addView(row(activity.getString(android.R.string.cancel), Color.BLACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }));
        setContentView(content);
        // Set after setContentView so the window sits at the bottom, spans the full width and is
        // only as tall as its rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    TextView row(CharSequence text, int color, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        // 14 dp in pixels, truncated by the cast: at density 2.0 this is 28 px, at 3.0 it is 42
        // px.
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(color);
        row.setText(text);
        row.setOnClickListener(listener);
        return row;
    }
}

/*
 * Null-guarded helpers: findView gives null for a null parent instead of calling into it, setText
 * does nothing for a null view, and setGone passes both arguments straight to PPScreenUtils.
 */
package com.iqiyi.paopao.tool.uitls;

import android.view.View;
import android.widget.TextView;

/** Null-safe view lookups and setters of the community views. */
public class ViewUtils {

    public static View findView(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    public static void setGone(View view, boolean gone) {
        PPScreenUtils.setGone(view, gone);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }
}

package com.iqiyi.pui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

/**
 * A long press anywhere on an empty spot of a passport page shows which page it is, for support.
 */
public class PageNameLongClickHelper {

    public static void attach(final Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(activity, activity.getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }
}

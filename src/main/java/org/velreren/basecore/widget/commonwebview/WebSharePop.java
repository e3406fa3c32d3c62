package org.velreren.basecore.widget.commonwebview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/** The share window of a web page. */
public class WebSharePop {

    /** Offers the page to the apps that take shared text (title and url), through the system's chooser. */
    public static class PopWindow {
        private final Activity activity;

        public PopWindow(Activity activity) {
            this.activity = activity;
        }

        /** channel: where the share was asked for (e.g. "titlebar"). */
        public void show(ShareItem item, String channel) {
            if (item == null || activity == null || activity.isFinishing()) {
                return;
            }
            String text = TextUtils.isEmpty(item.getTitle()) ? item.getUrl() : item.getTitle() + " " + item.getUrl();
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, item.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(send, null));
        }
    }
}

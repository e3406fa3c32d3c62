/*
 * Keeps, in one shared instance, the app to return to and shows a tappable bubble on an activity's
 * content view that reopens it, by launch intent for a package or by action and content. Every
 * setter goes through info(), which creates the info and re-enables the manager; a tap clears the
 * info and notifies the callback.
 */
package org.velreren.context.back;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The "back" bubble of a page opened by another app's deep link: a tap reopens that app. The
 * bubble is offered while the manager is enabled; a page turns it off when it leaves.
 */
public class BackPopupManager {

    /** Told when the bubble was tapped and the other app is being reopened. */
    public interface Callback {
        void onBack(Activity activity);
    }

    private static final BackPopupManager INSTANCE = new BackPopupManager();
    private static final String TAG_BUBBLE = "back_popup";

    private BackPopupInfo info;
    private boolean enabled = true;
    private Callback callback;

    public static BackPopupManager getInstance() {
        return INSTANCE;
    }

    public BackPopupInfo getBackPopupInfo() {
        return info;
    }

    private BackPopupInfo info() {
        if (info == null) {
            info = new BackPopupInfo();
        }
        // So any setter turns the bubble back on after setEnabled(false).
        enabled = true;
        return info;
    }

    /**
     * Unlike setAction, an empty action is kept here as is, and a non-null action makes shouldShow
     * true.
     */
    public void setActionAndContent(String action, String content) {
        info().mAction = action;
        info.mContent = content;
    }

    public void setPackageName(Context context, String packageName) {
        // Empty becomes null, so shouldShow falls back to the action.
        info().mPackageName = TextUtils.isEmpty(packageName) ? null : packageName;
    }

    public void setSid(Context context, String sid) {
        info().mFsid = sid;
    }

    public void setAction(String action) {
        info().mAction = TextUtils.isEmpty(action) ? null : action;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBackPopupCallback(Callback callback) {
        this.callback = callback;
    }

    /** Shows the bubble over the page (once), when there is an app to go back to. */
    public void showBackPopup(final Activity activity, String page) {
        if (!enabled || info == null || !info.shouldShow()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The tag check keeps to one bubble per content view.
        if (content == null || content.findViewWithTag(TAG_BUBBLE) != null) {
            return;
        }
        // The tap uses the info as it was at show time, even if info is later replaced.
        final BackPopupInfo target = info;
        TextView bubble = new TextView(activity);
        bubble.setTag(TAG_BUBBLE);
        bubble.setText("返回");
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(Color.parseColor("#CC333333"));
        bubble.setPadding(24, 12, 24, 12);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A package wins over the action; its launch intent is null when nothing launches
                // it.
                Intent back = target.mPackageName != null
                        ? activity.getPackageManager().getLaunchIntentForPackage(target.mPackageName)
                        : new Intent(target.mAction, target.mContent == null ? null : Uri.parse(target.mContent));
                // Starting only resolvable intents avoids ActivityNotFoundException when no app
                // handles the action.
                if (back != null && back.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // Cleared whether or not anything started, so later shows do nothing until a
                // setter runs again.
                info = null;
                if (callback != null) {
                    callback.onBack(activity);
                }
            }
        });
        content.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
    }
}

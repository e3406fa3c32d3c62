/*
 * Shows a dialog that sums up the child's saved info, read from ChildInfoSetupFragment's
 * preferences. Its positive button opens ChildAccountActivity with the url and a flag saying
 * whether saved info and a url are both present. The caller's dismiss listener is attached before
 * the dialog shows.
 */
package org.velreren.android.card.v3.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.velreren.video.card.R;
import org.velreren.video.page.child.ChildInfoSetupFragment;
import org.velreren.video.page.child.ChildAccountActivity;

/**
 * The child-mode settings dialog: shows the child's saved info (from the child-info page) and
 * opens the child account page, which sets the info up, or shows the url once the info is saved.
 */
public class ChildSettingAction {

    public void showSettingDialog(final Activity activity, final String url, DialogInterface.OnDismissListener onDismiss) {
        SharedPreferences info = activity.getSharedPreferences(ChildInfoSetupFragment.PREFS, Context.MODE_PRIVATE);
        String nickname = info.getString("nickname", "");
        // Info counts as present only when a non-empty nickname is saved; a missing birthday just
        // shows as an empty string in the message.
        final boolean hasBabyInfo = !TextUtils.isEmpty(nickname);
        String message = hasBabyInfo
                ? activity.getString(R.string.child_setting_info, nickname, info.getString("birthday", ""))
                : activity.getString(R.string.child_setting_empty);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.child_setting_title)
                .setMessage(message)
                .setPositiveButton(R.string.child_setting_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent intent = new Intent(activity, ChildAccountActivity.class);
                        // True only when there is saved info and the url is non-empty; for
                        // example, a saved nickname with a null url gives false.
                        intent.putExtra("hasBabyInfo", hasBabyInfo && !TextUtils.isEmpty(url));
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Set before show() so the caller hears of every dismissal, including the cancel button,
        // which has no listener of its own.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
    }
}

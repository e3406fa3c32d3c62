package org.velreren.android.video.ui.account.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the account screens with an action (their actionid extra): the half-screen panel (lite)
 * or the full account screen. With a request code of 0 or more an activity gets the result back.
 */
public class AccountJumper {
    static final String PHONE_ACCOUNT = "org.velreren.android.video.ui.account.PhoneAccountActivity";
    static final String LITE_ACCOUNT = "org.velreren.android.video.ui.account.lite.LiteAccountActivity";

    public static void open(Context context, int actionId, boolean lite, int requestCode) {
        open(context, actionId, null, lite, requestCode);
    }

    /** The same, handing the page a bundle ("key_bundle"). */
    public static void open(Context context, int actionId, Bundle bundle, boolean lite, int requestCode) {
        Intent intent = new Intent().setClassName(context, lite ? LITE_ACCOUNT : PHONE_ACCOUNT)
                .putExtra("actionid", actionId);
        if (bundle != null) {
            intent.putExtra("key_bundle", bundle);
        }
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}

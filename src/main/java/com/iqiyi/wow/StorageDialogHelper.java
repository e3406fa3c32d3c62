/*
 * Checks free storage against a required size and, when storage is short, shows a
 * SelectDialogFragment with an insufficient-storage message.
 */
package com.iqiyi.wow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.iqiyi.news.videougc.R;

public class StorageDialogHelper {
    /**
     * Passes the three texts through the fragment's arguments under fixed keys. cancelable and the
     * two listeners are set on the same instance right after showFragment.
     */
    static void showSelectDialog(FragmentActivity activity, String msg, String positiveStr, DialogInterface.OnClickListener clickListener, String backgroundStr,
                                 DialogInterface.OnClickListener backgroundListener, boolean cancelable) {
        SelectDialogFragment selectDialogFragment = new SelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE_MESSAGE", msg);
        bundle.putString("KEY_POSITION_MESSAGE", positiveStr);
        bundle.putString("KEY_NEGATIVE_MESSAGE", backgroundStr);
        selectDialogFragment.setArguments(bundle);
        SelectDialogFragment.showFragment(activity, selectDialogFragment, "SelectDialogFragment");
        selectDialogFragment.setCancelable(cancelable);
        selectDialogFragment.setListeners(clickListener, backgroundListener);
    }

    /**
     * Returns true and shows the dialog when available megabytes fall below destMB; e.g. 150 free
     * with destMB 200 gives true, and exactly 200 free gives false. The dialog has a positive
     * text, an empty negative text and no listeners, and it can be cancelled.
     */
    public static boolean checkStorageInsufficient(FragmentActivity activity, long destMB) {
        if (StorageUtil.getAvailableMegabytes() < destMB) {
            showSelectDialog(activity,
                    activity.getResources().getString(R.string.vc_insufficent_storage_memory),
                    activity.getResources().getString(R.string.vc_positive_btn), null,
                    "", null, true);
            return  true;
        }
        return  false;
    }
}

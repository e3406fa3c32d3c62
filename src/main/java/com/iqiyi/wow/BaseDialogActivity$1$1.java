package com.iqiyi.wow;

import android.content.DialogInterface;

/**
 * Only dismisses the notice. The consent screen stays open and no consent is stored.
 */
class BaseDialogActivity$1$1 implements DialogInterface.OnClickListener {
    final BaseDialogActivity$1 listener;

    BaseDialogActivity$1$1(BaseDialogActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

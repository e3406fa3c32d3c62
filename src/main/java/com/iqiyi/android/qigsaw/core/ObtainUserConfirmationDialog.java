package com.iqiyi.android.qigsaw.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the page that asks the user to confirm downloading split modules (e.g. on a mobile
 * network). Its starter passes the install session and the bytes to download, and gets the
 * session back with RESULT_OK when the user confirms, RESULT_CANCELED when they cancel.
 */
public abstract class ObtainUserConfirmationDialog extends Activity {

    static final String KEY_SESSION_ID = "sessionId";
    static final String KEY_TOTAL_BYTES_TO_DOWNLOAD = "totalBytesToDownload";

    /** the user confirmed the download */
    void onUserConfirm() {
        answer(RESULT_OK);
    }

    /** the user cancelled the download */
    void onUserCancel() {
        answer(RESULT_CANCELED);
    }

    /** bytes the download needs */
    long getTotalBytesToDownload() {
        return getIntent().getLongExtra(KEY_TOTAL_BYTES_TO_DOWNLOAD, 0);
    }

    /** true when there is no session to confirm */
    boolean isSessionMissing() {
        return !getIntent().hasExtra(KEY_SESSION_ID);
    }

    private void answer(int resultCode) {
        setResult(resultCode, new Intent().putExtra(KEY_SESSION_ID, getIntent().getIntExtra(KEY_SESSION_ID, 0)));
        finish();
    }
}

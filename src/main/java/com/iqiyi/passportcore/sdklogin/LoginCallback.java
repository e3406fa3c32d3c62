package com.iqiyi.passportcore.sdklogin;

import android.os.Bundle;

/**
 * Receives the outcome of a third-party sign-in: the token or profile bundle, or null when it
 * failed or was cancelled.
 */
public interface LoginCallback {
    void onResult(Bundle result);
}

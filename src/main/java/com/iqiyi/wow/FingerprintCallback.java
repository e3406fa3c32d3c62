package com.iqiyi.wow;

/**
 * Told the device fingerprint once it is known: onSuccess with it, or onFailure when none could be
 * made.
 */
public abstract class FingerprintCallback {
    public abstract void onSuccess(String fingerprint);

    public abstract void onFailure(String message);

    /** Hands a result on: an empty one is a failure. */
    public void onResult(String fingerprint) {
        if (fingerprint == null || fingerprint.isEmpty()) {
            onFailure("");
        } else {
            onSuccess(fingerprint);
        }
    }
}

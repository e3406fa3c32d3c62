/*
 * Carries a URL from the web page to event subscribers; an empty or null message gives a null URL.
 */
package com.iqiyi.wow;

import android.text.TextUtils;

public class PrivacyEvent {

    private String message;

    public PrivacyEvent(String message) {
        this.message = message;
    }

    public String getUrl() {
        return TextUtils.isEmpty(message) ? null : message;
    }
}

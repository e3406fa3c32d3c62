/*
 * Receives one outcome of a login or share: success, cancel or error.
 */
package com.iqiyi.wow;

import java.util.HashMap;

public interface LoginCallback {
    void onSuccess(String loginType, HashMap<String, Object> args);

    void onCancel();

    void onError(Throwable error);
}

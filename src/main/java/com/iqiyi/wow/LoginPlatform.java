/*
 * Starts a login whose outcome goes to the given LoginCallback.
 */
package com.iqiyi.wow;

public interface LoginPlatform {
    void login(LoginCallback callback);
}

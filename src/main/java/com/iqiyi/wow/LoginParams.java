package com.iqiyi.wow;

/**
 * What a login request carries back to its caller with the result: the request code that names
 * the call waiting for the login.
 */
public class LoginParams {
    public int requestCode;

    public LoginParams(int requestCode) {
        this.requestCode = requestCode;
    }
}

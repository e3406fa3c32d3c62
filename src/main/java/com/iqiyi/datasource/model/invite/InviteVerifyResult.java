package com.iqiyi.datasource.model.invite;

/**
 * The answer to an entered invite code: state 1 passed, 0 the code is not valid.
 */
public class InviteVerifyResult {
    public int state;
}

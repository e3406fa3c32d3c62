package com.iqiyi.datasource.model.invite;

/**
 * Whether this device has passed the invite code: state 1 passed, 0 not passed, 2 no code needed.
 */
public class InviteVerifyState {
    public int state;
}

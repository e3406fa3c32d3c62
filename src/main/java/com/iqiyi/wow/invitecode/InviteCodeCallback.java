package com.iqiyi.wow.invitecode;

/**
 * Told the answer of an invite-code check.
 */
public interface InviteCodeCallback {
    /**
     * @param code  the state the server gave (1 passed, 0 not passed, 2 no code needed)
     * @param retry true when the check failed and may be tried again; code is then meaningless
     */
    void onInviteCodeResult(int code, boolean retry);
}

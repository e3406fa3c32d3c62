package com.iqiyi.passportsdk.mdevice;

/**
 * A request to change the password, and where it came from (0 the account screen, 6 the
 * security check).
 */
public class ModifyPwdCall {
    public final int from;

    ModifyPwdCall(int from) {
        this.from = from;
    }

    public static ModifyPwdCall create(int from) {
        return new ModifyPwdCall(from);
    }
}

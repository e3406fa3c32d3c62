/*
 * Result of an invite-code check, carried as an int state that matches one of the three STATE_
 * constants.
 */
package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class InviteCodeVerifiedEntity extends BaseEntity {
    public static int STATE_PASS = 1;
    public static int STATE_DENY = 0;
    public static int STATE_NO_NEED = 2;
    /**
     * 1	验证通过
     * 0	验证不通过
     * 2	无需验证
     */
    public int state;
}

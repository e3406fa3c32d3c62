/*
 * Payload of the call that turns invite-code checking on or off, reporting an int state.
 */
package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class InviteCodeVerifyCodeEntity extends BaseEntity {
    public int state;
}

/*
 * Invite-code payload: the code itself, a url, and expireTime held as a long.
 */
package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class InviteCodeGetEntity extends BaseEntity {
    public String url;
    public String inviteCode;
    public long expireTime;
}

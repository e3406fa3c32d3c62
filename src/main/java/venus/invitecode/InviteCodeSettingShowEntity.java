/*
 * Payload whose int state tells whether the invite-code entry is shown.
 */
package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseEntity;

@Keep
public class InviteCodeSettingShowEntity extends BaseEntity {
    public int state;
}

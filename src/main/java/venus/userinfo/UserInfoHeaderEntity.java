/*
 * Wraps the single User object returned for the profile header.
 */
package venus.userinfo;

import android.support.annotation.Keep;

import venus.BaseEntity;
import venus.xproject.User;

@Keep
public class UserInfoHeaderEntity extends BaseEntity {
    public User userInfo;
}

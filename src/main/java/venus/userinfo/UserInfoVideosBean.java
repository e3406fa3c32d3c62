/*
 * Binds BaseDataBean's type parameter to UserInfoVideosEntity for the user video list call.
 */
package venus.userinfo;

import android.support.annotation.Keep;

import venus.BaseDataBean;

@Keep
public class UserInfoVideosBean extends BaseDataBean<UserInfoVideosEntity> {
}

package venus.userinfo;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * 获取header用户基础信息
 */
@Keep
public class UserInfoHeaderBean extends BaseDataBean<UserInfoHeaderEntity> {
}

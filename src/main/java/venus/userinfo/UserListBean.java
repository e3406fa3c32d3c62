package venus.userinfo;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * UserInfoPage 获取关注和追随列表
 */
@Keep
public class UserListBean extends BaseDataBean<UserListEntity> {
}

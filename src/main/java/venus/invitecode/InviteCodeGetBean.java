package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * 拿好友邀请码接口，获得邀请码
 */
@Keep
public class InviteCodeGetBean extends BaseDataBean<InviteCodeGetEntity> {
}

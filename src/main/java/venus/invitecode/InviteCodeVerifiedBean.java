package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * 用户验证码验证接口
 */
@Keep
public class InviteCodeVerifiedBean extends BaseDataBean<InviteCodeVerifiedEntity> {
}

package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * 开启关闭邀请码验证接口
 */
@Keep
public class InviteCodeVerifyCodeBean extends BaseDataBean<InviteCodeVerifyCodeEntity> {
}

package venus.invitecode;

import android.support.annotation.Keep;

import venus.BaseDataBean;

/**
 * 邀请码入口是否展示的接口
 */
@Keep
public class InviteCodeSettingShowBean extends BaseDataBean<InviteCodeSettingShowEntity> {
}

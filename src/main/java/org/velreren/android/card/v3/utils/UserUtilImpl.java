package org.velreren.android.card.v3.utils;

import com.iqiyi.passportsdk.UserInfoHelper;
import com.iqiyi.psdk.base.PsdkAccountManager;

import org.velreren.basecard.common.video.utils.IUserUtil;

/** The signed-in user for the cards, from the passport. */
public class UserUtilImpl implements IUserUtil {
    @Override
    public boolean isLogin() {
        return PsdkAccountManager.isLogin();
    }

    @Override
    public boolean isVip() {
        return isLogin() && UserInfoHelper.isVipValid();
    }

    /** The carriers' data-plan business serves the mainland memberships only. */
    @Override
    public boolean isVipForTrafficBusiness() {
        return isLogin() && UserInfoHelper.isMainlandVip();
    }
}

package org.velreren.basecard.common.video.utils;

/** The signed-in user, as the cards ask it. */
public interface IUserUtil {
    boolean isLogin();

    boolean isVip();

    boolean isVipForTrafficBusiness();
}

package com.iqiyi.commlib.user;

import android.content.Context;

import com.iqiyi.passportsdk.LoginResultHolder;
import com.iqiyi.passportsdk.UserInfoHelper;

/** The signed-in user as the community pages read it, from the passport SDK. */
public class UserSession {

	public static boolean isLoggedIn() {
		return LoginResultHolder.isLogin();
	}

	/** The signed-in user's id, 0 when signed out or not a number. */
	public static long getUserId(Context context) {
		try {
			return Long.parseLong(UserInfoHelper.getUserId());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

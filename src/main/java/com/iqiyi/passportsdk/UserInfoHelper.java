/*
 * Answers profile and membership questions about the signed-in user from the login response, which
 * response() yields only while LoginResultHolder reports a sign-in. Profile getters fall back to
 * an empty string for null fields, and several of them hand off to PassportUtil. Membership checks
 * first pick one of the two memberships the response holds, through vip(type) or mainVip(). They
 * then apply the small predicates valid, status, suspended, deadline and surplusDays, so a missing
 * membership reads as false, empty or null. The class also builds the picture-check urls.
 * setVipSuspendNormal is its only writer: it edits the held user and stores it back.
 */
package com.iqiyi.passportsdk;

import android.text.TextUtils;

import com.iqiyi.passportsdk.login.LoginHelper;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.psdk.base.PsdkAccountManager;
import com.iqiyi.psdk.base.iface.PassportApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in user's profile and memberships as the passport module answers them ("" and false
 * when nobody is signed in). The main membership (vip) names its kind by type; the tennis one
 * stands apart (tennisVip). A membership is valid with code A00000 and status 1; status 0 is
 * expired, 2 suspended for now, 3 suspended for good. Deadlines read yyyy-MM-dd.
 */
public class UserInfoHelper {
    /**
     * These codes are compared with Vip.type. TYPE_TENNIS is the only one that vip() also routes
     * to the tennis membership, whatever that membership's own type is.
     */
    static final String TYPE_GOLD = "1";
    static final String TYPE_SILVER = "2";
    static final String TYPE_PLATINUM = "3";
    static final String TYPE_STUDENT = "4";
    static final String TYPE_TAIWAN = "5";
    static final String TYPE_FUN = "6";
    static final String TYPE_SPORT = "7";
    static final String TYPE_TENNIS = "8";

    /**
     * Checking isLogin before touching the holder's user means null here stands for signed out,
     * and every getter below relies on that null.
     */
    static UserInfo.LoginResponse response() {
        return LoginResultHolder.isLogin() ? LoginResultHolder.getCurrentUser().getLoginResponse() : null;
    }

    static String text(String s) {
        return s == null ? "" : s;
    }

    public static String getUserId() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : text(r.getUserId());
    }

    public static String getUserName() {
        return PassportUtil.getUserName();
    }

    public static String getUserIcon() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : text(r.icon);
    }

    public static String getUserPhone() {
        return PassportUtil.getUserPhone();
    }

    public static String getUserAreaCode() {
        return PassportUtil.getUserAreaCode();
    }

    public static String getAuthcookie() {
        return PassportUtil.getAuthcookie();
    }

    public static String getGender() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : text(r.gender);
    }

    public static String getUserBirth() {
        UserInfo.LoginResponse r = response();
        return r == null ? "" : text(r.birthday);
    }

    /** The account type the server gave the user, -1 when none. */
    public static int getLoginType() {
        UserInfo.LoginResponse r = response();
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so a missing or malformed accountType also gives -1; "2" gives 2.
            return r == null ? -1 : Integer.parseInt(r.accountType);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isEmailActivite() {
        UserInfo.LoginResponse r = response();
        return r != null && !TextUtils.isEmpty(r.email);
    }

    public static boolean isNeedBindPhone() {
        UserInfo.LoginResponse r = response();
        return r != null && TextUtils.isEmpty(r.phone);
    }

    public static int getVerificationState() {
        return LoginHelper.getInstance().getVerificationState();
    }

    /** The picture check's url for the sign-in kind, for a landscape or portrait page. */
    static String vcodeUrl(String kind, boolean land) {
        // The url is PassportApi's url for the path plus kind, land as 1 or 0, and the QC005
        // value; kind "sms" on a portrait page ends in ?kind=sms&land=0&qc005= followed by that
        // value.
        return PassportApi.url("/apis/vcode/gen_vcode.action") + "?kind=" + kind + "&land=" + (land ? 1 : 0)
                + "&qc005=" + LoginHelper.getInstance().getQC005();
    }

    public static String getLoginVcodeUrl(boolean land) {
        return vcodeUrl("login", land);
    }

    public static String getRegisterVcodeUrl(boolean land) {
        return vcodeUrl("register", land);
    }

    public static String getSendSmsVcodeUrl(boolean land) {
        return vcodeUrl("sms", land);
    }

    public static String getPwdLoginVcodeUrl(boolean land) {
        return vcodeUrl("pwd_login", land);
    }

    /** The user's membership of the type, null when the user has none of it. */
    static UserInfo.Vip vip(String type) {
        UserInfo.LoginResponse r = response();
        if (r == null || type == null) {
            return null;
        }
        // The tennis membership is checked first. Asking for "8" returns it whatever its own type,
        // and a type equal to its type also returns it, even if the main membership shares that
        // type. Otherwise the main membership answers only on an exact type match.
        if (r.tennisVip != null && (TYPE_TENNIS.equals(type) || type.equals(r.tennisVip.type))) {
            return r.tennisVip;
        }
        return r.vip != null && type.equals(r.vip.type) ? r.vip : null;
    }

    static UserInfo.Vip mainVip() {
        UserInfo.LoginResponse r = response();
        return r == null ? null : r.vip;
    }

    static boolean valid(UserInfo.Vip v) {
        // Both the success code and status "1" are required, so a failed query or an expired or
        // suspended membership is not valid.
        return v != null && "A00000".equals(v.code) && "1".equals(v.status);
    }

    static boolean status(UserInfo.Vip v, String status) {
        // A null Vip or a null Vip.status gives false.
        return v != null && status.equals(v.status);
    }

    static boolean suspended(UserInfo.Vip v) {
        return status(v, "2") || status(v, "3");
    }

    static String deadline(UserInfo.Vip v) {
        return v == null ? "" : text(v.deadline);
    }

    /** Whole days left to the deadline, "0" once it passed, "" without one. */
    static String surplusDays(UserInfo.Vip v) {
        try {
            // An empty or malformed deadline makes parse throw ParseException, which gives "". A
            // parsed date is midnight at the start of that day in the default time zone.
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(deadline(v));
            // Adding one day less a millisecond before the division rounds up to whole days. With
            // 14 hours left, (14h + 24h − 1ms) / 24h = 1; with 2 days 1 hour left the result is 3.
            // Past deadlines come out as 0 or below and are clamped to 0.
            long days = (end.getTime() - System.currentTimeMillis() + 86399999L) / 86400000L;
            return String.valueOf(Math.max(0, days));
        } catch (ParseException e) {
            return "";
        }
    }

    public static boolean isVipValid() {
        return valid(mainVip());
    }

    public static boolean isHuangjinVip() {
        return valid(vip(TYPE_GOLD));
    }

    public static boolean isBaiyinVip() {
        return valid(vip(TYPE_SILVER));
    }

    public static boolean isBaijinVip() {
        return valid(vip(TYPE_PLATINUM));
    }

    public static boolean isStudentVip() {
        return valid(vip(TYPE_STUDENT));
    }

    public static boolean isTaiwanVip() {
        return valid(vip(TYPE_TAIWAN));
    }

    public static boolean isMainlandVip() {
        // Each check re-reads the response through vip(). Fun, sport, tennis and Taiwan
        // memberships do not count here.
        return isHuangjinVip() || isBaiyinVip() || isBaijinVip() || isStudentVip();
    }

    /** The membership query failed: the server answered a code that is no success. */
    public static boolean isGetVipFailed() {
        UserInfo.Vip v = mainVip();
        // A null or empty code counts as not failed; only a non-empty code other than A00000 does.
        return v != null && !TextUtils.isEmpty(v.code) && !"A00000".equals(v.code);
    }

    public static boolean isVipExpired() {
        return status(mainVip(), "0");
    }

    public static boolean isVipSuspended() {
        return suspended(mainVip());
    }

    public static boolean isVipSuspendedNow() {
        return status(mainVip(), "2");
    }

    public static boolean isVipSuspendedForever() {
        return status(mainVip(), "3");
    }

    /** A suspension for now is lifted: the membership is valid again. */
    public static void setVipSuspendNormal() {
        // The guard also ensures the response and its main vip are non-null before the write
        // below, since isVipSuspendedNow is false without them.
        if (isVipSuspendedNow()) {
            UserInfo user = LoginResultHolder.getCurrentUser();
            // The held user is changed and then handed to PsdkAccountManager.setCurrentUser, so
            // later reads see status "1". A suspension for good (status "3") is left as it is.
            user.getLoginResponse().vip.status = "1";
            PsdkAccountManager.setCurrentUser(user);
        }
    }

    public static String getVipDeadline() {
        return deadline(mainVip());
    }

    public static String getVipLevel() {
        UserInfo.Vip v = mainVip();
        return v == null ? "" : text(v.level);
    }

    public static boolean isFunVip() {
        return valid(vip(TYPE_FUN));
    }

    public static boolean isFunVipExpired() {
        return status(vip(TYPE_FUN), "0");
    }

    public static boolean isFunVipSuspended() {
        return suspended(vip(TYPE_FUN));
    }

    public static boolean isFunVIPSuspendedTem() {
        return status(vip(TYPE_FUN), "2");
    }

    public static boolean isFunVipSuspendedForever() {
        return status(vip(TYPE_FUN), "3");
    }

    public static String getFunVipDeadline() {
        return deadline(vip(TYPE_FUN));
    }

    public static boolean isSportVip() {
        return valid(vip(TYPE_SPORT));
    }

    public static boolean isSportVipExpired() {
        return status(vip(TYPE_SPORT), "0");
    }

    public static boolean isSportVipSuspended() {
        return suspended(vip(TYPE_SPORT));
    }

    public static boolean isSportVIPSuspendedTem() {
        return status(vip(TYPE_SPORT), "2");
    }

    public static boolean isSportVipSuspendedForever() {
        return status(vip(TYPE_SPORT), "3");
    }

    public static String getSportVipDeadline() {
        return deadline(vip(TYPE_SPORT));
    }

    public static String getSportVipSurplus() {
        return surplusDays(vip(TYPE_SPORT));
    }

    public static boolean isSportVipAutoRenew() {
        return isVipAuthRenewByType(TYPE_SPORT);
    }

    public static boolean isTennisVip() {
        return valid(vip(TYPE_TENNIS));
    }

    public static boolean isTennisVipExpired() {
        return status(vip(TYPE_TENNIS), "0");
    }

    public static boolean isTennisVipSuspended() {
        return suspended(vip(TYPE_TENNIS));
    }

    public static boolean isTennisVIPSuspendedTem() {
        return status(vip(TYPE_TENNIS), "2");
    }

    public static boolean isTennisVipSuspendedForever() {
        return status(vip(TYPE_TENNIS), "3");
    }

    public static String getTennisVipDeadline() {
        return deadline(vip(TYPE_TENNIS));
    }

    /**
     * Any type string is accepted here; null or an unknown type yields no membership and so false.
     */
    public static boolean isVipVaildByType(String type) {
        return valid(vip(type));
    }

    public static boolean isVipExpiredByType(String type) {
        return status(vip(type), "0");
    }

    public static boolean isVipSuspendedByType(String type) {
        return suspended(vip(type));
    }

    public static boolean isVipAuthRenewByType(String type) {
        UserInfo.Vip v = vip(type);
        // Only autoRenew exactly "1" counts as renewing.
        return v != null && "1".equals(v.autoRenew);
    }

    public static String getVipStatusByType(String type) {
        UserInfo.Vip v = vip(type);
        return v == null ? "" : text(v.status);
    }

    public static String getVipLevelByType(String type) {
        UserInfo.Vip v = vip(type);
        return v == null ? "" : text(v.level);
    }

    public static String getVipDeadlineByType(String type) {
        return deadline(vip(type));
    }

    public static String getVipSurplusDayByType(String type) {
        // "" means no membership or an unreadable deadline, while "0" means the deadline has
        // passed.
        return surplusDays(vip(type));
    }

    /** The types of the user's valid memberships, comma-separated. */
    public static String getAllVipTypes() {
        UserInfo.LoginResponse r = response();
        StringBuilder types = new StringBuilder();
        // Only the main and tennis memberships are candidates, in that order. A valid main
        // membership of type 1 plus a valid tennis one of type 8 gives "1,8"; no valid one gives
        // "".
        for (UserInfo.Vip v : r == null ? new UserInfo.Vip[0] : new UserInfo.Vip[]{r.vip, r.tennisVip}) {
            if (valid(v) && !TextUtils.isEmpty(v.type)) {
                types.append(types.length() > 0 ? "," : "").append(v.type);
            }
        }
        return types.toString();
    }

    public static UserInfo.VipListBean getVipInfoByType(String type) {
        UserInfo.Vip v = vip(type);
        if (v == null) {
            return null;
        }
        UserInfo.VipListBean bean = new UserInfo.VipListBean();
        // vipType keeps the asked-for type while type copies the membership's own, so the two
        // differ when "8" picks a tennis membership of another type.
        bean.vipType = type;
        bean.code = v.code;
        bean.level = v.level;
        bean.type = v.type;
        bean.status = v.status;
        bean.deadline = v.deadline;
        bean.autoRenew = v.autoRenew;
        return bean;
    }
}

/*
 * Answers the passport's UI configuration with boolean switches, string values, a drawable and an
 * int. Four switches read FeatureFlags on every call; the other switches are fixed literals.
 * Strings come from UiValues fields or hex colour literals; the drawable is the app icon and the
 * int is 0.
 */
package com.iqiyi.wow;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class PassportUiConfig implements UiConfig {

    @Override
    public boolean a() {
        // Reads the phone-login flag each time, so a changed flag shows up on the next call; b, c
        // and f work the same way for SMS, QQ and Weibo login.
        return FeatureFlags.isPhoneLoginEnabled();
    }

    @Override
    public boolean b() {
        return FeatureFlags.isSmsLoginEnabled();
    }

    @Override
    public boolean c() {
        return FeatureFlags.isQqLoginEnabled();
    }

    @Override
    public boolean d() {
        // Fixed answers: d, e, g, i and l through q return true; h, j, k and r return false.
        return true;
    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public boolean f() {
        return FeatureFlags.isWeiboLoginEnabled();
    }

    @Override
    public boolean g() {
        return true;
    }

    @Override
    public boolean h() {
        return false;
    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public boolean j() {
        return false;
    }

    @Override
    public boolean k() {
        return false;
    }

    @Override
    public boolean l() {
        return true;
    }

    @Override
    public boolean m() {
        return true;
    }

    @Override
    public boolean n() {
        return true;
    }

    @Override
    public boolean o() {
        return true;
    }

    @Override
    public boolean p() {
        return true;
    }

    @Override
    public boolean q() {
        return true;
    }

    @Override
    public boolean r() {
        return false;
    }

    @Override
    public String s() {
        // s through C, other than x, return UiValues fields unchanged.
        return UiValues.a;
    }

    @Override
    public String t() {
        return UiValues.b;
    }

    @Override
    public String u() {
        return UiValues.c;
    }

    @Override
    public String v() {
        return UiValues.d;
    }

    @Override
    public String w() {
        return UiValues.e;
    }

    @Override
    public String x() {
        // x, D and E return literal colours in "#RRGGBB" form.
        return "#222222";
    }

    @Override
    public String y() {
        return UiValues.f;
    }

    @Override
    public String z() {
        return UiValues.g;
    }

    @Override
    public String A() {
        return UiValues.h;
    }

    @Override
    public String B() {
        return UiValues.i;
    }

    @Override
    public String C() {
        return UiValues.j;
    }

    @Override
    public String D() {
        return "#fafafa";
    }

    @Override
    public String E() {
        return "#ffffff";
    }

    @Override
    public Drawable F() {
        // Loads the app icon through ContextCompat with the application context on each call;
        // nothing is cached.
        return ContextCompat.getDrawable(AppEnv.appContext, com.iqiyi.wow.passport.R.drawable.wow_app_icon);
    }

    @Override
    public int G() {
        // Always 0.
        return 0;
    }
}

package com.iqiyi.lite.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iqiyi.psdk.baseui.R;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of the half-screen sign-in panel, by their names: "LiteSmsLoginUI" (the phone number)
 * and "LiteSmsVerifyUI" (the code sent to it). A page opens in the panel's frame in place of the
 * one shown.
 */
public class LitePageRouter {
    static final Map<String, Class<? extends Fragment>> PAGES = new HashMap<>();

    static {
        PAGES.put(LiteSmsLoginPage.NAME, LiteSmsLoginPage.class);
        PAGES.put(LiteSmsVerifyPage.NAME, LiteSmsVerifyPage.class);
    }

    public static void open(LiteAccountActivity activity, String page, Bundle bundle) {
        Class<? extends Fragment> pageClass = PAGES.get(page);
        if (pageClass == null || activity.isFinishing()) {
            return;
        }
        Fragment fragment;
        try {
            fragment = pageClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(page, e);
        }
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.psdk_frame_view, fragment, page)
                .commitAllowingStateLoss();
        activity.updatePage(page);
    }
}

package com.iqiyi.passportsdk;

/** Passport state shared by its pages: whether the finger register guide is on screen. */
public class PassportConfig {
    private static boolean registerGuideShowing;

    public static void setRegisterGuideShowing(boolean showing) {
        registerGuideShowing = showing;
    }
}

package com.iqiyi.reactnative.config;

/**
 * The React pages that PGCBaseReactActivity treats specially (theme, status bar, animations, back
 * key), by page name. No file of the project gives the real page names: each constant holds its own
 * name, which no page carries, so these special cases apply to no page until the names are known.
 */
public class PageNames {
    public static final String BLACK_BAR_PAGE_1 = "BLACK_BAR_PAGE_1";
    public static final String BLACK_BAR_PAGE_2 = "BLACK_BAR_PAGE_2";
    public static final String BOTTOM_EXIT_BLACK_BAR_PAGE = "BOTTOM_EXIT_BLACK_BAR_PAGE";
    public static final String BOTTOM_EXIT_DARK_PAGE_1 = "BOTTOM_EXIT_DARK_PAGE_1";
    public static final String BOTTOM_EXIT_DARK_PAGE_2 = "BOTTOM_EXIT_DARK_PAGE_2";
    public static final String BOTTOM_EXIT_PAGE = "BOTTOM_EXIT_PAGE";
    public static final String DARK_BLACK_BAR_PAGE = "DARK_BLACK_BAR_PAGE";
    public static final String DARK_INPUT_PAGE = "DARK_INPUT_PAGE";
    public static final String DARK_KEEP_ON_BACK_PAGE = "DARK_KEEP_ON_BACK_PAGE";
    public static final String DARK_LOADING_PAGE_1 = "DARK_LOADING_PAGE_1";
    public static final String DARK_LOADING_PAGE_2 = "DARK_LOADING_PAGE_2";
    public static final String DARK_LOADING_PAGE_3 = "DARK_LOADING_PAGE_3";
    public static final String FULL_SCREEN_PAGE_1 = "FULL_SCREEN_PAGE_1";
    public static final String FULL_SCREEN_PAGE_2 = "FULL_SCREEN_PAGE_2";
    public static final String GRAY_BAR_PAGE = "GRAY_BAR_PAGE";
    public static final String KEEP_ON_BACK_PAGE_1 = "KEEP_ON_BACK_PAGE_1";
    public static final String KEEP_ON_BACK_PAGE_2 = "KEEP_ON_BACK_PAGE_2";
    public static final String KEEP_ON_BACK_PAGE_3 = "KEEP_ON_BACK_PAGE_3";
    public static final String KEEP_ON_BACK_PAGE_4 = "KEEP_ON_BACK_PAGE_4";
    public static final String KEEP_ON_BACK_PAGE_5 = "KEEP_ON_BACK_PAGE_5";
    public static final String KEEP_ON_BACK_PAGE_6 = "KEEP_ON_BACK_PAGE_6";
    public static final String KEEP_ON_BACK_PAGE_7 = "KEEP_ON_BACK_PAGE_7";
    public static final String KEEP_ON_BACK_PAGE_8 = "KEEP_ON_BACK_PAGE_8";
    public static final String LIGHT_BAR_PAGE = "LIGHT_BAR_PAGE";
    public static final String NO_RESIZE_INPUT_PAGE = "NO_RESIZE_INPUT_PAGE";
    public static final String RELEASE_ON_DESTROY_PAGE = "RELEASE_ON_DESTROY_PAGE";
    public static final String TRANSLUCENT_PAGE_1 = "TRANSLUCENT_PAGE_1";
    public static final String TRANSLUCENT_PAGE_2 = "TRANSLUCENT_PAGE_2";
    public static final String VERIFY_ENTRY_PAGE = "VERIFY_ENTRY_PAGE";
    public static final String VERIFY_PAGE = "VERIFY_PAGE";
}

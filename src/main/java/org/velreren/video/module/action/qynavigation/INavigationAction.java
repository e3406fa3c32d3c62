/*
 * Defines integer codes for navigation actions from 0x65 to 0x89, each used once in this class.
 * The same numbers also appear in the plugin-center codes, where 0x65 is the package-size query,
 * so a code names an action only together with its class.
 */
package org.velreren.video.module.action.qynavigation;

public class INavigationAction {
    public static int ACTION_OPEN_PAGE = 0x65;
    public static int ACTION_OPEN_PAGE_PARAM = 0x66;
    public static int ACTION_POST_EVENT = 0x67;
    public static int ACTION_GET_NAVI_TEXT = 0x68;
    public static int ACTION_INIT_NAVIGATION = 0x69;
    public static int ACTION_OPEN_PAGE_CONFIG = 0x6A;
    public static int ACTION_GET_CURRENT_PAGE = 0x6B;
    public static int ACTION_EXIT_PAGE = 0x6D;
    public static int ACTION_KEY_DOWN = 0x6E;
    public static int ACTION_GET_NAVIGATION_BUTTON_LIST = 0x71;
    /**
     * Declared out of order: 0x83 comes before 0x80, and 0x81 and 0x82 are not used here.
     */
    public static int ACTION_UPDATE_TXT_DRAWABLE = 0x83;
    public static int ACTION_SET_REFRESH_REDDOT = 0x80;
    public static int ACTION_ADD_NAVIGATION_LISTENER = 0x84;
    public static int ACTION_REMOVE_NAVIGATION_LISTENER = 0x85;
    public static int ACTION_UPDATE_NAVIGATION_BAR = 0x86;
    public static int ACTION_CLEAR_NAVIGATION_CONTROLLER = 0x87;
    public static int ACTION_GET_NAVIGATION_HEIGHT = 0x88;
    /**
     * 0x6F and 0x70 fill the gap between 0x6E and 0x71 above, while 0x6C stays unused.
     */
    public static int ACTION_SAVE_INSTANCE_STATE = 0x6F;
    public static int ACTION_RECOVER_INSTANCE_STATE = 0x70;
    public static int ACTION_HAS_INIT = 0x72;
    public static int ACTION_GET_CONFIGS = 0x7B;
    public static int ACTION_SET_PARAM_INJECTOR = 0x7E;
    public static int ACTION_SET_NAVIGATION_STYLE = 0x7F;
    public static int ACTION_GET_NAVIGATION_BUTTON = 0x89;
}

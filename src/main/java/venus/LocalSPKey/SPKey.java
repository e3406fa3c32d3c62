/*
 * String constants used as keys. The value of each key is the same as its own field name.
 */
package venus.LocalSPKey;

public class SPKey {
    public static final String INT_PRIVACY_BIG_VERSION = "INT_PRIVACY_BIG_VERSION";
    public static final String STING_PRIVACY_BIG_VERSION_URL = "STING_PRIVACY_BIG_VERSION_URL";
    public static final String INT_PRIVACY_LOCAL_BIG_VERSION = "INT_PRIVACY_LOCAL_BIG_VERSION";
    public static final String MINE_TAB_USERZONE = "MINE_TAB_USERZONE";
    public static final String INT_MINI_PROGRAM_TYPE = "INT_MINI_PROGRAM_TYPE";
    public static final String BOOL_WEWBVIEW_NO_CACHE = "BOOL_WEWBVIEW_NO_CACHE";
}

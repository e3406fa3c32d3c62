package org.velreren.basecore.uiutils;

/**
 * The base library's screen sizes under the name that the older views import; see
 * {@link com.velreren.baselib.utils.ui.UIUtils}.
 */
public class UIUtils extends com.velreren.baselib.utils.ui.UIUtils {
}

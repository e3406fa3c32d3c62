/*
 * Static facade that passes calls to CommonParamsUtil, SecHeaderUtil, AppMode and CoreLog and adds
 * no logic of its own. The private constructor stops instances from being created.
 */
package org.velreren.context.utils;

import android.content.Context;

import java.util.Map;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.context.mode.AppMode;

public class ExtraContextApi {

    private ExtraContextApi() {
    }

    @Deprecated
    public static StringBuffer appendCommonParams(StringBuffer sb, Context context, int source) {
        return CommonParamsUtil.appendToBuffer(sb, context, source);
    }

    public static StringBuilder appendCommonParams(StringBuilder sb, Context context, int source) {
        // The result is cast back to StringBuilder, so a ClassCastException is thrown if the
        // helper returns any other CharSequence type.
        return (StringBuilder) CommonParamsUtil.appendCommonParams((CharSequence) sb, context, source);
    }

    public static Map<String, String> getNetworkSecurityParams(Context context) {
        return CommonParamsUtil.getNetworkSecurityParams(context);
    }

    public static Map<String, String> getSecHeader(Context context){
       return  SecHeaderUtil.getSecHeader(context);
    }

    public static boolean isListMode(Context context) {
        return AppMode.isListMode(context);
    }

    public static boolean isTraditional() {
        return AppMode.isTraditional();
    }

    public static boolean isTaiwanMode() {
        return AppMode.isTaiwanMode();
    }

    public static boolean isDebug() {
        return CoreLog.isDebug();
    }
}

/*
 * Holds string constants: a process name suffix and two dot-prefixed suffix strings.
 */
package com.iqiyi.downloadgo;

public class DGOConst {
    public static final String GOProcessName = ":dgo";
    public final static String GO_UNKNOWN = ".unknown";
    public final static String GO_TEMP = ".gemp";
}

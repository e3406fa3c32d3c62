/*
 * Shared constants in which the top byte of an int is the module ID (MODULE_MASK) and the low 24
 * bits are the action ID (ACTION_MASK).
 */
package com.velreren.wow.mm.constants;

import android.support.annotation.Keep;

/**
 * 模块ID规划：
 * 0xff000000 为模块ID，0x00ffffff 为动作ID
 */
@Keep
public class IModuleConfig {
    public static String MODULE_NAME_APP = "wowapp";

    public static int ACTION_MASK = 0x00ffffff;
    public static int MODULE_MASK = 0xff000000;

    public static int MODULE_ID_APP = 0x01000000;

    private IModuleConfig() {
    }
}

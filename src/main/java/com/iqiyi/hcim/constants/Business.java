/*
 * Maps each business line to an Android package name and a short lower-case code given by
 * toString. nameOf turns a code back into a constant and falls back to PAOPAO for anything it
 * cannot match. Several constants share one package name, so a package does not identify a
 * business.
 */
package com.iqiyi.hcim.constants;

import java.util.Locale;

public enum Business {

    PAOPAO("com.velreren.video"),
    HOTCHAT("com.iqiyi.hotchat"),
    TOUTIAO("com.iqiyi.toutiao"),
    QIXIU("com.iqiyi.qixiu"),
    ITALK("com.velreren.qim"),
    MIHO("com.iqiyi.miho"),
    APM("com.velreren.video"),
    CMC("com.iqiyi.acg"),
    TVGUO("tv.tvguo.androidphone"),
    /**
     * This constant's code is "dm", but nameOf("dm") finds no constant with that name and returns
     * PAOPAO.
     */
    DANMU("com.velreren.video"){
        @Override
        public String toString() {
            return "dm";
        }
    },
    FANGYING("com.velreren.video") {
        @Override
        public String toString() {
            return "fyt";
        }
    },
    COLA("com.velreren.cola") {
        @Override
        public String toString() {
            return "cola";
        }
    },
    PIZZA("com.iqiyi.pizza") {
        @Override
        public String toString() {
            return "pz";
        }
    },
    WOW("com.iqiyi.wow") {
        @Override
        public String toString() {
            return "wow";
        }
    };

    private final String mPackageName;

    Business(String pkg) {
        mPackageName = pkg;
    }

    public static Business nameOf(String name) {
        try {
            // valueOf matches constant names, so "tvguo" becomes TVGUO. Null, or an unknown name
            // such as "pz", throws and is caught.
            return Business.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (Exception e) {
            return PAOPAO;
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    @Deprecated
    public String realName() {
        return toString();
    }

    @Override
    public String toString() {
        // Default code is the constant name in lower case, e.g. TVGUO gives "tvguo".
        return super.toString().toLowerCase(Locale.ROOT);
    }
}

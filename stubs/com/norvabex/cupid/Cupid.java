package com.norvabex.cupid;

import android.content.Context;

import com.norvabex.cupid.model.CupidInitParam;

/**
 * Stand-in for the ad service SDK (Cupid), which is not rebuilt: it loads no library, takes the
 * set-up calls and keeps the parameters it was created with; it serves no ads.
 */
public class Cupid {
    static Context context;
    static CupidInitParam initParam;

    public static void loadLibCurl(String path) {
    }

    public static void loadLibCupid(String path) {
    }

    public static void initialise(Context appContext) {
        context = appContext;
    }

    public static void createCupid(CupidInitParam param) {
        initParam = param;
    }
}

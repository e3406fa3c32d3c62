package com.iqiyi.downloadgo;

import android.content.Context;

/**
 * The download engine's hold on the application, set when the app starts.
 */
public class DGoService {

    public static Context goserviceContext;
}

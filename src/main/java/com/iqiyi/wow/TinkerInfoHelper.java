package com.iqiyi.wow;

import android.content.Intent;

import com.tencent.tinker.loader.app.ApplicationLike;

import java.util.HashMap;

/**
 * The loaded hot-fix patch's package config, as the patch loader's result intent carries it.
 */
public class TinkerInfoHelper {
    /** The loaded patch's package config, or null when no patch was loaded. */
    public static HashMap getInfo(ApplicationLike applicationLike) {
        Intent result = applicationLike == null ? null : applicationLike.getTinkerResultIntent();
        return result == null ? null : (HashMap) result.getSerializableExtra("intent_patch_package_config");
    }
}

package com.iqiyi.mp.utils;

import android.os.Bundle;

import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

import java.util.Map;

/**
 * Reads the registry json that the router hands a page as its "reg_key" extra into a bundle of its
 * params (biz_params and the dynamic params), or null when it is no registry json.
 */
public class RegisterParser {

    public static Bundle parse(String regKey) {
        RouteResult result = RouterManager.parse(regKey);
        if (result == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> param : result.params.entrySet()) {
            bundle.putString(param.getKey(), param.getValue());
        }
        return bundle;
    }
}

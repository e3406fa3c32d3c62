package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's core build properties and processor count, as JSON, for the fingerprint's device info. */
public class CorePropsReader {

    public static String read(Context context) throws JSONException {
        JSONObject props = new JSONObject();
        props.put("board", Build.BOARD);
        props.put("brand", Build.BRAND);
        props.put("device", Build.DEVICE);
        props.put("hardware", Build.HARDWARE);
        props.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        props.put("cores", Runtime.getRuntime().availableProcessors());
        return props.toString();
    }
}

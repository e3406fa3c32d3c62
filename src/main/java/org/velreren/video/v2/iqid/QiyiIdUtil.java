package org.velreren.video.v2.iqid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.velreren.video.codec.HashUtil;
import org.velreren.video.util.DeviceInfoUtil;
import org.velreren.video.v2.bean.IqidModel;

/**
 * The identity id (iqid): the cloud one when it is known (configure), else a local one hashed
 * from the device's features, which stays the same for the device.
 */
public class QiyiIdUtil {
    static volatile IqidModel sConfigured;

    public static void configure(IqidModel model) {
        sConfigured = model;
    }

    public static String getIqid(Context context) {
        IqidModel configured = sConfigured;
        if (configured != null && !TextUtils.isEmpty(configured.iqid)) {
            return configured.iqid;
        }
        return collect(context).localIqid;
    }

    /** The device's features and the local iqid made from them. */
    public static IqidModel collect(Context context) {
        IqidModel model = new IqidModel();
        model.androidId = DeviceInfoUtil.getAndroidId(context);
        model.buildSerial = DeviceInfoUtil.getSerial(context);
        model.brand = Build.BRAND;
        model.board = Build.BOARD;
        model.product = Build.PRODUCT;
        model.manufacturer = Build.MANUFACTURER;
        model.hardware = Build.HARDWARE;
        model.model = Build.MODEL;
        model.pkgName = context.getPackageName();
        model.localIqid = HashUtil.md5(model.androidId + "_" + model.buildSerial + "_" + model.brand + "_"
                + model.board + "_" + model.product + "_" + model.manufacturer + "_" + model.hardware + "_" + model.model);
        return model;
    }
}

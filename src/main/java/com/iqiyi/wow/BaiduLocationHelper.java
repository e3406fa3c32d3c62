/*
 * Keeps one process-wide location client that publishes the latest coordinates into two static
 * strings. init builds the instance once under the class lock. initLocation then switches the
 * client to a slow report option and registers a listener that formats each fix. It starts the
 * client only if fine-location permission is already granted. getInstance belongs after init;
 * before that it logs an error and returns null. Readers use the static fields, which hold "0"
 * until the first fix arrives.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iqiyi.libraries.utils.PermissionUtils;

import java.text.NumberFormat;

public class BaiduLocationHelper {
    /**
     * Plain decimal strings written by the location listener, "0" before any fix.
     */
    public static String longitude = "0";
    public static String latitude = "0";
    private LocationClient locationClient = null;
    private LocationClientOption defaultOption;
    private LocationClientOption reportOption;

    /**
     * Guards client creation in the constructor and the started check in start.
     */
    private final Object lock = new Object();
    private static BaiduLocationHelper instance = null;

    public static BaiduLocationHelper getInstance() {
        if (instance == null) {
            Log.e("BaiduLocHelper", "Need init BaiduLocationHelper first.");
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            // Double-checked locking. The outer check skips the lock once an instance exists, and
            // the inner one stops a thread that waited on the lock from building a second client.
            synchronized (BaiduLocationHelper.class) {
                if (instance == null) {
                    instance = new BaiduLocationHelper(context);
                    instance.initLocation();
                }
            }
        }
    }

    public BaiduLocationHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                this.locationClient = new LocationClient(context);
                // When the object is built through init, initLocation replaces this default option
                // with the report option.
                this.locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    private void initLocation() {

        // The option is set before the listener and before start, so the first request already
        // uses the 600000 ms (ten-minute) span.
        setOption(createReportOption());
        registerListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                double lantitude = bdLocation.getLatitude();
                double longtitude = bdLocation.getLongitude();

                // Grouping is off and up to 20 fraction digits are allowed, so 116.4074 becomes
                // "116.4074", never "116,4074.0" or a rounded value. The default locale still
                // picks the decimal separator.
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setGroupingUsed(false);
                numberFormat.setMaximumFractionDigits(20);

                latitude = numberFormat.format(lantitude);
                longitude = numberFormat.format(longtitude);
                Log.d("BaiduLocHelper", "onReceiveLocation " + longtitude + " " + lantitude);
                Log.d("BaiduLocHelper", "coorType=" + bdLocation.getCoorType() + ", errorCode=" + bdLocation.getLocType());
            }
        });

        // Without the permission the client is configured but not started here, and a later start
        // call is required.
        if (PermissionUtils.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            start();
        }

    }
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            this.locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (option != null) {
            // A running client is stopped before the swap and is not restarted, so start must be
            // called again afterwards.
            if (this.locationClient.isStarted()) {
                this.locationClient.stop();
            }
            this.reportOption = option;
            this.locationClient.setLocOption(this.reportOption);
            isSuccess = true;
        }
        return isSuccess;
    }

    public LocationClientOption getDefaultOption() {
        // Built lazily once and then cached. Requests every 2000 ms and asks for address, location
        // description and POI results.
        if (this.defaultOption == null) {
            this.defaultOption = new LocationClientOption();
            this.defaultOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，设置定位模式
            this.defaultOption.setScanSpan(2000);//可选，设置发起定位请求的间隔
            this.defaultOption.setIsNeedAddress(true);//可选，设置是否需要地址信息
            this.defaultOption.setIsNeedLocationDescribe(false);//可选，设置是否需要地址描述
            this.defaultOption.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
            this.defaultOption.setLocationNotify(false);//可选，设置是否当gps有效时输出GPS结果
            this.defaultOption.setIgnoreKillProcess(true);//可选，设置是否在stop的时候不杀死定位进程
            this.defaultOption.setIsNeedLocationDescribe(true);//可选，设置是否需要位置语义化结果
            this.defaultOption.setIsNeedLocationPoiList(true);//可选，设置是否需要POI结果
            this.defaultOption.SetIgnoreCacheException(false);
        }
        return this.defaultOption;
    }

    public LocationClientOption createReportOption() {
        // Returns a new object on each call, with address, description and POI results turned off.
        LocationClientOption reportOption = new LocationClientOption();
        reportOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//可选，设置定位模式
        reportOption.setScanSpan(600000);//可选，设置发起定位请求的间隔
        reportOption.setIsNeedAddress(false);//可选，设置是否需要地址信息
        reportOption.setIsNeedLocationDescribe(false);//可选，设置是否需要地址描述
        reportOption.setIsNeedLocationPoiList(false);//可选，设置是否需要POI结果
        reportOption.setIgnoreKillProcess(true);//可选，设置是否在stop的时候不杀死定位进程
        reportOption.setNeedDeviceDirect(false);//可选，设置是否需要设备方向结果
        reportOption.setLocationNotify(false);//可选，设置是否当gps有效时输出GPS结果
        reportOption.setEnableSimulateGps(true);// 允许模拟定位信息
        return reportOption;
    }

    public void start() {
        synchronized (lock) {
            // Does nothing if the client is missing or already started, so repeated calls are
            // harmless.
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

}

/*
 * Supplies the request parameters the passport needs: fixed identifiers and versions, a content
 * signature, device and fingerprint identifiers, a session sign and common parameters. Fixed
 * values are literals; the rest are fetched from AppEnv, the fingerprint module or utility classes
 * on every call.
 */
package com.iqiyi.wow;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.velreren.Protect;

import java.util.Map;

import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

public class PassportParamProvider implements ParamProvider {

    /**
     * App id and biz id are the same literal "317".
     */
    @Override
    public String getAppId() {
        return "317";
    }

    @Override
    public String signParam(String content) {
        try {
            // Any Throwable from signing, errors as well as exceptions, is printed and turns into
            // an empty signature rather than failing the caller.
            return Protect.getQdsc(PassportFacade.getContext(), content);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getBizId() {
        return "317";
    }

    @Override
    public String encodeParam(String content) {
        // Always returns an empty string, whatever the content.
        return "";
    }

    @Override
    public String getPlatformId() {
        return "02023691010000000000";
    }

    /**
     * 设备 ID，为空时使用备用 ID
     */
    @Override
    public String getDeviceId() {
        // An empty or null device id falls back to getFallbackDeviceId, so a device id is always
        // requested from one of the two sources.
        String qyid = AppEnv.getDeviceId(AppEnv.appContext);
        if (TextUtils.isEmpty(qyid)) {
            String id = getFallbackDeviceId();
            return id;
        }
        return qyid;
    }

    @Override
    public String getFingerprintId() {
        // The fingerprint module is queried with code 101 for the id and 103 for the key; its
        // result is cast to String, so a non-String result throws ClassCastException.
        FingerPrintExBean bean = new FingerPrintExBean(101);
        bean.context = AppEnv.appContext;
        return (String)ModuleManager.getInstance().getFingerprintModule().query(bean);
    }

    @Override
    public String getFingerprintKey() {
        FingerPrintExBean bean = new FingerPrintExBean(103);
        bean.context = AppEnv.appContext;
        return (String)ModuleManager.getInstance().getFingerprintModule().query(bean);
    }

    @Override
    public String getPublicKey() {
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    }

    @Override
    public String getSessionSign() {
        // Read from SecurityUtil on each call, not cached here.
        return SecurityUtil.getSessionKey();
    }

    @Override
    public String getProductCode() {
        return "068";
    }

    @Override
    public String getCountryCode() {
        return "cn";
    }

    @Override
    public String getSdkVersion() {
        // The SDK version is an underscore-separated string, not a dotted one.
        return "2_22_521";
    }

    @Override
    public String getPlatformName() {
        return AppEnv.getPlatformName(AppEnv.appContext);
    }

    @Override
    public String getDeviceModel() {
        return AppEnv.getDeviceModel(AppEnv.appContext);
    }

    @Override
    public String getOsVersion() {
        return AppEnv.getOsVersion(AppEnv.appContext);
    }

    @Override
    public String getFallbackDeviceId() {
        return DeviceUtil.getUuid(AppEnv.appContext);
    }

    @Override
    public Pair<String, String> getVersionPair() {
        // Returns a new pair of "1" and "1" on each call.
        return Pair.create("1", "1");
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Delegates to HeaderUtil with the app context on every call.
        return HeaderUtil.getCommonParams(AppEnv.appContext);
    }
}

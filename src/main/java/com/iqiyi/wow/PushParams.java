/*
 * Holds the push client's settings as plain mutable fields, with no checks, copies or locking.
 * Callers fill it through setters. PushTokenUploader reads it through AppPushManager.getConfig to
 * build and sign its upload URL, so values must be set before an upload starts.
 */
package com.iqiyi.wow;

/**
 * key, clientType and quid have no setter in this class, so they keep their default of null or 0.
 */
public class PushParams {
    private String key;
    /**
     * Read back through getSignSecret, and appended by signParams after the joined "key=value|"
     * pairs.
     */
    private String secret;
    private String packageName;

    /**
     * Written into the upload with String.valueOf, so an unset platform is sent as "0".
     */
    private int platform;
    /**
     * The default 0 is not matched by isUnset, so clientId is sent as "0".
     */
    private int clientType;
    /**
     * An unset appId is sent as "0", both in the token upload and in the upload's signed
     * parameters.
     */
    private int appId;
    /**
     * Used in the upload with no fallback, unlike uid and osLanguage, which default to "".
     */
    private String deviceId;
    private String version;
    private String uid;
    private String osLanguage;

    /**
     * Like msgSwitch, sent as a plain number, so the default 0 goes out as "0" rather than empty.
     */
    private int regionSwitch;
    private int msgSwitch;
    /**
     * -1 marks unset. There is no setter, so uploads send an empty pp_msg_sw.
     */
    private int ppMsgSwitch = -1;

    private String userAgent;
    private String clientSwitch;
    private String ppMsgText;
    private String clientId;
    private String quid;

    private String signSalt;

    /** The OPPO and Xiaomi push credentials that PushCore gives those channels; null while unset. */
    private String oppoKey;
    private String oppoSecret;
    private String xiaomiId;
    private String xiaomiKey;

    /**
     * Has a setter only, so nothing in this class reads it back.
     */
    private boolean debuggable = false;
    private boolean ready = false;

    public String getDeviceId() {
        return deviceId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRegionSwitch(int regionSwitch) {
        this.regionSwitch = regionSwitch;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setMsgSwitch(int msgSwitch) {
        this.msgSwitch = msgSwitch;
    }

    public String getClientSwitch() {
        return clientSwitch;
    }

    public void setClientSwitch(String clientSwitch) {
        this.clientSwitch = clientSwitch;
    }

    public String getPpMsgText() {
        return ppMsgText;
    }

    public void setPpMsgText(String ppMsgText) {
        this.ppMsgText = ppMsgText;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getKey() {
        return key;
    }

    public void setSignSalt(String signSalt) {
        this.signSalt = signSalt;
    }

    public int getPlatform() {
        return platform;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public int getClientType() {
        return clientType;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getOsLanguage() {
        return osLanguage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppId() {
        return appId;
    }

    public int getRegionSwitch() {
        return regionSwitch;
    }

    public int getMsgSwitch() {
        return msgSwitch;
    }

    public int getPpMsgSwitch() {
        return ppMsgSwitch;
    }

    public String getQuid() {
        return quid;
    }

    /**
     * Returns the value given to setSecret. This is what gets appended to the signature input, not
     * signSalt.
     */
    public String getSignSecret() {
        return secret;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOppoKey() {
        return oppoKey;
    }

    public String getOppoSecret() {
        return oppoSecret;
    }

    public String getXiaomiId() {
        return xiaomiId;
    }

    public String getXiaomiKey() {
        return xiaomiKey;
    }
}

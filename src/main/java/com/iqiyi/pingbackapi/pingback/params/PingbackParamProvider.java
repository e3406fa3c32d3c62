/*
 * Abstract source of the common values every pingback carries. BasePbParam reads thirteen of these
 * getters once per object when it is constructed, and AppOpenPbParam also reads getRE. The values
 * are copied at that point, so a later change in the provider does not reach objects already
 * built.
 */
package com.iqiyi.pingbackapi.pingback.params;

/**
 * 提供pingback的基础字段信息
 */
public abstract class PingbackParamProvider {
    public abstract String getU();

    public abstract String getPU();

    public abstract String getRN();

    public abstract String getP1();

    public abstract String getV();

    public abstract String getDFP();

    public abstract String newCe();

    public abstract String getDE();

    public abstract String getOS();

    public abstract String getMKEY();

    public abstract String getNETWORK();

    public abstract String getMODEL();

    public abstract String getIsLogin();

    /**
     * qyid2.0
     */
    public abstract String getQYidV2();

    public abstract String getRE();

    public abstract String getStime();
}

/*
 * Root of every pingback parameter object. Its field initializers copy thirteen common values from
 * the global parameter provider, so the provider must be registered in PingbackGlobals before any
 * subclass is constructed. Subclasses supply the validity check and the send route, and toString
 * renders the map that FieldMapper builds from the object's fields.
 */
package com.iqiyi.pingbackapi.pingback.params;

import com.iqiyi.qiyipingback.base.PingBackData;
import com.iqiyi.wow.FieldMapper;
import com.iqiyi.wow.PingbackGlobals;

/**
 * pingback 基础字段，其它pb均继承自此
 */
public abstract class BasePbParam {

    /**
     * Called from the field initializers below, so it runs during construction before any subclass
     * field is set. An override must not depend on subclass state, and a null provider makes
     * construction fail with a NullPointerException.
     */
    protected PingbackParamProvider paramProvider() {
        return PingbackGlobals.getParamProvider();
    }

    public String u = paramProvider().getU();
    public String pu = paramProvider().getPU();
    public String rn = paramProvider().getRN();
    public String p1 = paramProvider().getP1();
    public String v = paramProvider().getV();
    public String dfp = paramProvider().getDFP();
    public String de = paramProvider().getDE();
    public String os = paramProvider().getOS();
    public String mkey = paramProvider().getMKEY();
    public String ntwk = paramProvider().getNETWORK();
    public String model = paramProvider().getMODEL();
    public String qyidv2 = paramProvider().getQYidV2();
    public String stime = paramProvider().getStime();

    public abstract boolean isValided();

    public abstract void send();

    @Override
    public String toString() {
        return "" + FieldMapper.toStringMap(this, true);
    }

    public PingBackData toPingBackData() {
        return null;
    }
}

/*
 * Serializable holder for one purchasable package: integer prices, period and period unit, name,
 * identifiers, payment link and service code, with no logic of its own.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class BuyData implements Serializable{

    public int type;

    /**
     * 现价
     */
    public int price;

    public int discountPrice;

    /**
     * 原价
     */
    public int originPrice;
    /**
     * 套餐类型
     */
    public int packageType;
    public String code;
    /**
     * 会员价
     */
    public int vipPrice;
    /**
     * 时长
     */
    public String period;

    /**
     * 时长单位
     */
    public String periodUnit;

    /**
     * 套餐名称
     */
    public String name;
    public int halfPrice;
    public String pid;
    /**
     * 支付的跳转连接
     */
    public String payUrl;

    /**
     * 服务编号
     */
    public String serviceCode;


}

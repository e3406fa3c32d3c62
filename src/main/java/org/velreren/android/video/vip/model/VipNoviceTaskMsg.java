/*
 * Gson model of a response with code, msg and a nested data object. The data object's detail part
 * carries redirect and image URLs, plus a switch and a config value stored as strings. The
 * accessors hide this nesting: each one checks data and detail for null and falls back to null,
 * false or 0. Callers therefore never walk the nested objects themselves.
 */
package org.velreren.android.video.vip.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.velreren.baselib.utils.StringUtils;

@Keep
public class VipNoviceTaskMsg {
    static String SUCCESS = "A00000";

    @SerializedName("code")
    String mCode;
    @SerializedName("msg")
    String mMsg;
    @SerializedName("data")
    Data mData;

    /**
     * Calls equals on the constant, so a missing code gives false rather than a
     * NullPointerException.
     */
    public boolean isSuccess() {
        return SUCCESS.equals(mCode);
    }

    public String getRedirectUrl1(){
        return mData != null && mData.mDetail != null ? mData.mDetail.redirectUrl1 : null;
    }

    public String getRedirectUrl2(){
        return mData != null && mData.mDetail != null ? mData.mDetail.redirectUrl2 : null;
    }

    public String getRedirectUrl3(){
        return mData != null && mData.mDetail != null ? mData.mDetail.redirectUrl3 : null;
    }

    public String getImgUrl1(){
        return mData != null && mData.mDetail != null ? mData.mDetail.imgUrl1 : null;
    }

    public String getImgUrl2(){
        return mData != null && mData.mDetail != null ? mData.mDetail.imgUrl2 : null;
    }

    /**
     * True only for the exact lowercase string "true"; "TRUE", "1" or a missing value all give
     * false.
     */
    public boolean getSwitch(){
        return mData != null && mData.mDetail != null && mData.mDetail.switch1 != null ? mData.mDetail.switch1.equals("true") : false;
    }

    /**
     * Passes 0 as the fallback to StringUtils.parseInt. Returns 0 directly when data, detail or
     * config1 is missing.
     */
    public int getConfig(){
        return mData !=null && mData.mDetail != null && mData.mDetail.config1 != null ? StringUtils.parseInt(mData.mDetail.config1,  0) : 0;
    }

    @Override
    public String toString() {
        return "VipNoviceTaskMsg{" +
                "mCode='" + mCode + '\'' +
                ", mMsg='" + mMsg + '\'' +
                ", mData=" + mData +
                '}';
    }


    @Keep
    private static class Detail {
        String redirectUrl1;
        String imgUrl1;
        String redirectUrl2;
        String imgUrl2;
        String redirectUrl3;
        String switch1;
        String config1;

        @Override
        public String toString() {
            return "Detail{" +
                    "redirectUrl1='" + redirectUrl1 + '\'' +
                    ", imgUrl1='" + imgUrl1 + '\'' +
                    ", redirectUrl2='" + redirectUrl2 + '\'' +
                    ", imgUrl2='" + imgUrl2 + '\'' +
                    ", redirectUrl3='" + redirectUrl3 + '\'' +
                    ", switch1='" + switch1 + '\'' +
                    ", config1='" + config1 + '\'' +
                    '}';
        }
    }

    @Keep
    private static class Data {
        String code;
        int type;
        @SerializedName("detail")
        Detail mDetail;

        @Override
        public String toString() {
            return "Data{" +
                    "code='" + code + '\'' +
                    ", type=" + type +
                    ", mDetail=" + mDetail +
                    '}';
        }
    }
}

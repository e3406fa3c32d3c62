/*
 * Holds a corner ad's placement, image url, size, web view scale factors, progress flags and error
 * code. errcode starts at -1 and enabled starts true. toString prints most fields, with
 * adAppQipuId labelled ad_app_qipu_id.
 */
package org.velreren.android.corejar.model.cupid;

public class CornerAD {

    String position;
    String imgUrl;
    int height;
    int width;
    double webViewHeightScale;
    double webViewWidthScale;
    boolean isFinish;
    String adAppQipuId;
    int errcode = -1;
    boolean isGet;
    boolean enabled = true;

    @Override
    public String toString() {
        return "CornerAD{" +
                "position='" + position + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", webViewHeightScale=" + webViewHeightScale +
                ", webViewWidthScale=" + webViewWidthScale +
                ", isFinish=" + isFinish +
                ", ad_app_qipu_id='" + adAppQipuId + '\'' +
                ", errcode=" + errcode +
                ", isGet=" + isGet +
                '}';
    }
}

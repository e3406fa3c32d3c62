/*
 * Declares the add_download module API, whose sixteen methods carry ids 1001 to 1016 in
 * declaration order. GET methods return an Object, a boolean or a String, and SEND methods return
 * void. Seven methods take an int hashcode, starting with createPanelUI, which also takes the
 * Activity and a landscape flag: removeDownloadHandler, dismiss, show with text,
 * updateBannerCacheAd, release and reset. Two names are overloaded, show and startOuterActivity,
 * and each overload has its own method id.
 */
package org.velreren.video.module.api.adddownload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdCache;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAdItem;

import java.util.List;

import org.teldetix.video.mode.SingleRateItem;
import org.velreren.annotation.module.v2.Method;
import org.velreren.annotation.module.v2.MethodType;
import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.basecard.v3.data.component.Block;

@ModuleApi(id = 159383552, name = "add_download")
@Keep
public interface IAddDownloadApi {

    /**
     * The result is typed as Object, so this interface names no UI class, and a caller casts it to
     * use it as anything more specific.
     */
    @Method(id = 1001, type = MethodType.GET)
    public  Object createPanelUI(Activity activity, int hashcode, boolean landscape);

    @Method(id = 1002, type = MethodType.SEND)
    public  void showDownloadPanel(Activity activity,final int from, final int ctype, final IDownloadPanelEventListener downloadPanelEventListener, final Bundle bundle );

    @Method(id = 1003, type = MethodType.SEND)
    public  void removeDownloadHandler(int hashcode);

    @Method(id = 1004, type = MethodType.GET)
    public  boolean dismiss(int hashcode);

    @Method(id = 1005, type = MethodType.SEND)
    public  void show(String text,int hashcode);

    @Method(id = 1006, type = MethodType.SEND)
    public  void onExterEvent(final int from, int responseCode, Object data );

    @Method(id = 1007, type = MethodType.SEND)
    public  void updateBannerCacheAd(int hashcode, CupidAdCache<CupidAdItem> cache);

    @Method(id = 1008, type = MethodType.GET)
    public  boolean release(final int hashcode);

    @Method(id = 1009, type = MethodType.SEND)
    public  void startOuterActivity(Context context, String url, String phoneAdJumpVrsCls, String community_tag, boolean isNeedLandscape);

    @Method(id = 1010, type = MethodType.SEND)
    public  void reset(int hashcode);

    /**
     * Overloads show from id 1005: this one takes a bubble type and three bubble strings instead
     * of a text and a hashcode, and its separate id 1011 tells the two apart.
     */
    @Method(id = 1011, type = MethodType.SEND)
    public  void show(int bubbleRightType, String bubbleMsg, String bubbleRightDetailLabel, String bubbleButtonLabel);

    @Method(id = 1012, type = MethodType.SEND)
    public  void newPopupWindow(Activity act, int type);

    @Method(id = 1013, type = MethodType.GET)
    public  boolean hasPopupWindow(int appType);

    /**
     * Overloads startOuterActivity from id 1009: this one takes three strings and a Bundle of
     * extras in place of a URL, a class name and a tag, and has its own id 1014.
     */
    @Method(id = 1014, type = MethodType.SEND)
    public  void startOuterActivity(Context mContext, String extendedWarehouseCtype, String qyid, String pb_strategy, Bundle extras, boolean isNeedLandscape);

    @Method(id = 1015, type = MethodType.SEND)
    public  void showSingleRateDownload(String title, List<SingleRateItem> singleRateItems, boolean isneedRefreshDownloadStatus, Block block, int rPage);

    @Method(id = 1016, type = MethodType.GET)
    public  String getCanNotDownloadLog();

}

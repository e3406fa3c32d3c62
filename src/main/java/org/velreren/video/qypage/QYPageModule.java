/*
 * Implements the page API by passing nearly every call to a feature helper or manager singleton,
 * so other modules reach page, navigation, skin, ad, subscription and pingback features through
 * this one object. A single instance is created lazily by getInstance, and its constructor
 * registers three event ids on the "qypage" channel unless the module manager reports
 * isUseEventMetroForBiz. Generic messages enter through sendDataToModule and getDataFromModule,
 * which route QyPageExBean objects by action code to the typed methods here and hand any other
 * bean to the base class. Annotated subscriber methods react to app lifecycle and passport events,
 * and login or logout ids from both paths end in handleEvent.
 */
package org.velreren.video.qypage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.velreren.baselib.security.CRCUtils;
import com.velreren.baselib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.card.IshowPageLauncher;
import org.velreren.android.card.v3.PingbackUrlHelper;
import org.velreren.android.commonphonepad.CommonBroadcastReceiver;
import org.velreren.android.video.view.ActionIndexJumper;
import org.velreren.android.video.vip.VipTabRedDotHelper;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.annotation.module.SubscribeEvent;
import org.velreren.basecard.v3.page.CurrentPageRecorder;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.net.HttpManager;
import org.velreren.video.homepage.category.utils.HomeDataPageBusinessHelper;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.event.passport.PassportEvent;
import org.velreren.video.module.events.BackgroundAfterTenSecondsEvent;
import org.velreren.video.module.events.CreateAfterThirtySecondsEvent;
import org.velreren.video.module.events.ResumeAfterThirtySecondsEvent;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.mymain.exbean.MinAppInfo;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.module.qypage.exbean.QyPageExBean;
import org.velreren.video.module.qypage.exbean.CardPage;
import org.velreren.video.module.qypage.exbean.MovieSubscriptionCallback;
import org.velreren.video.module.qypage.exbean.PageMessageEvent;
import org.velreren.video.module.qypage.exbean.MovieSubscriptionInfo;
import org.velreren.video.page.v3.page.model.PageLayoutConfig;
import org.velreren.video.page.v3.page.model.PageRequestCache;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Publishes this class as the implementation of IQYPageApi under the module name "qypage", the
 * same name the constructor uses when it registers its event ids.
 */
@org.velreren.annotation.module.Module(api = IQYPageApi.class, v2 = true, value = "qypage")
public class QYPageModule extends BaseqypageModule
{
    /**
     * Must stay volatile for the double-checked locking in getInstance; without it another thread
     * could see a non-null reference to an instance whose constructor has not finished.
     */
    static volatile QYPageModule sInstance;

    /**
     * Returns the one shared instance and creates it on first use; the annotation values are read
     * by the module framework rather than by this code.
     */
    @SingletonMethod(registerSubscriber = true, value = false)
    public static QYPageModule getInstance()
    {
        // The first check skips the lock entirely once the instance exists, so later calls cost
        // only a volatile read.
        if (sInstance == null)
        {
            synchronized (QYPageModule.class)
            {
                // The second check runs under the class lock, so two threads that both passed the
                // first check still create just one instance.
                if (sInstance == null)
                {
                    sInstance = new QYPageModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way to construct the module and the event ids are
     * registered at most once.
     */
    private QYPageModule()
    {
        // When isUseEventMetroForBiz is true nothing is registered here, and processEvent checks
        // the same flag and drops module events, so the two checks have to stay consistent.
        if (!ModuleManager.getInstance().isUseEventMetroForBiz())
        {
            registerEvent(1, "qypage", QyPageExBean.class);
            registerEvent(2, "qypage", QyPageExBean.class);
            registerEvent(3, "qypage", QyPageExBean.class);
        }
    }

    /**
     * Resolves the current rpage from the context first, then builds the pingback url from the
     * given uri and that rpage.
     */
    @Override
    public String buildPingbackSourceUrl(Context context, String uri)
    {
        String rpage = PingbackUrlHelper.getRpage(context);
        String url = PingbackUrlHelper.buildUrl(uri, rpage);
        return url;
    }

    /**
     * This method and the four ticket jump methods after it hand their arguments unchanged to the
     * matching TicketPageJumper method, which does all the navigation.
     */
    @Override
    public void jump2MovieDetailTKUri(Context context, String albumId, String movieId, String show1, String minplay)
    {
        org.velreren.android.ticket.jump.TicketPageJumper.jumpToMovieDetail(context, albumId, movieId, show1, minplay);
    }

    @Override
    public void jump2CinemaDetailTKUri(Context context, String name, String providerId, String room_Exception, String filmId, String show_date)
    {
        org.velreren.android.ticket.jump.TicketPageJumper.jumpToCinemaDetail(context, name, providerId, room_Exception, filmId, show_date);
    }

    @Override
    public void jump2CinemaListByMovieIdTKUri(Context context, String providerId, String room_Exception, String movieId)
    {
        org.velreren.android.ticket.jump.TicketPageJumper.jumpToCinemaList(context, providerId, room_Exception, movieId);
    }

    @Override
    public void jump2BaiduTicketPageWithPassPortState(Context context, int resourceId, String movieName, String dubiInfo)
    {
        org.velreren.android.ticket.jump.TicketPageJumper.jumpToBaiduTicketPageWithPassportState(context, resourceId, movieName, dubiInfo);
    }

    @Override
    public void jump2MainTKUri(Context context, int next_jump, String movieName, String dubiInfo)
    {
        org.velreren.android.ticket.jump.TicketPageJumper.jumpToMain(context, next_jump, movieName, dubiInfo);
    }

    @Override
    public void intentToCategoryDetailActivity(Context mContext, String categoryJson)
    {
        // The category JSON is parsed synchronously on the calling thread, and the parsed object,
        // not the raw string, is what the launcher receives.
        org.velreren.android.video.ui.phone.CategoryDetailLauncher.launch(mContext, org.velreren.video.homepage.category.utils.CategoryParser.getInstance().parse(categoryJson));
    }

    @Override
    public boolean showPushSwitchDialogIfNeed(Context context, int dialogSource)
    {
        // Callers must pass an Activity; any other Context makes the cast throw ClassCastException
        // before the guide is consulted. The boolean comes straight from PushSwitchGuide.
        return com.velreren.video.feature.ui.pushguide.PushSwitchGuide.showDialogIfNeed((Activity) context, dialogSource);
    }

    /**
     * 创建卡片V3页面的fragment
     */
    @Override
    public Fragment createCardV3Page(String url, boolean showLoading, boolean needAddIntoCache)
    {
        // The three booleans pass straight to the fragment factory, which decides how loading
        // display and cache insertion behave.
        return org.velreren.android.video.activitys.factory.CardFragmentFactory.createCardV3Page(url, showLoading, needAddIntoCache);
    }

    @Override
    public Fragment createBaikeCardV3Page(String url, boolean showLoading, boolean needAddIntoCache, boolean enableStoryLine, boolean isAutoMate, boolean isPush)
    {
        // Same as the overload below except that no toast callback is supplied, so it goes to a
        // different factory method.
        return org.velreren.android.video.activitys.factory.CardFragmentFactory.createBaikePage(url, showLoading, needAddIntoCache, enableStoryLine, isAutoMate, isPush);
    }

    @Override
    public Fragment createBaikeCardV3Page(String url, boolean showLoading, boolean needAddIntoCache, boolean enableStoryLine, boolean isAutoMate, boolean isPush, Callback<String> toastCallback)
    {
        // The toast callback is forwarded to the factory, so the page it builds can report toast
        // text back to the caller.
        return org.velreren.android.video.activitys.factory.CardFragmentFactory.createBaikePageWithCallback(url, showLoading, needAddIntoCache, enableStoryLine, isAutoMate, isPush, toastCallback);
    }

    @Override
    public Fragment createBaikeAnchorCardV3Page(String url, boolean showLoading, boolean enableStoryLine, boolean dynamicClose)
    {
        // The anchor variant takes no cache flag and adds dynamicClose; the other values pass
        // through unchanged.
        return org.velreren.android.video.activitys.factory.CardFragmentFactory.createBaikeAnchorPage(url, showLoading, enableStoryLine, dynamicClose);
    }

    @Override
    public CardPage createCardPage(Activity context, String fromType, Object data, View.OnClickListener listener)
    {
        // A null data is allowed and passed on as a null holder, but a non-null object that is not
        // a CardModelHolder makes this return null instead of throwing a ClassCastException.
        if (data != null && !(data instanceof org.velreren.basecore.card.CardModelHolder))
            return null;
        return new com.velreren.video.feature.ui.cardpage.CardPageImpl(context, fromType, (org.velreren.basecore.card.CardModelHolder) data, listener);
    }

    @Override
    public void notifyBaikeCardV3PagePlayerVisibilityChanged(boolean visible, String activityHashcode)
    {
        // Stays null if building the JSON fails, which makes the emptiness check below skip the
        // post, so an event without a payload is never sent.
        String data = null;
        try
        {
            // The payload is a two-key JSON object, for example
            // {"isVisible":true,"activityHashcode":"1a2b"}, which receivers of PageMessageEvent
            // parse.
            JSONObject json = new JSONObject();
            json.put("isVisible", visible);
            json.put("activityHashcode", activityHashcode);
            data = json.toString();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(data))
        {
            // Uses the same event bus and event type as reportMsg; the only difference is that the
            // payload is built here.
            org.velreren.basecore.event.EventBusDispatcher.getInstance().post(new PageMessageEvent(data));
        }
    }

    @Override
    public void gotoIshowPage(Context context, String url, String cacheKey)
    {
        IshowPageLauncher.launch(context, url, cacheKey);
    }

    @Override
    public Fragment createCardFragment(FragmentActivity activity, String pageNa)
    {
        return org.velreren.android.video.activitys.factory.CardFragmentFactory.createCardFragment(activity, pageNa);
    }

    @Override
    public Fragment createPictureFragment(ArrayList<String> imageUrls, String currentUrl)
    {
        // The image list and current url travel in the argument bundle under "image_urls" and
        // "current_url"; arguments set before the fragment is attached survive the fragment being
        // re-created by the system.
        Fragment fragment = new org.velreren.android.card.picture.PictureFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("image_urls", imageUrls);
        args.putString("current_url", currentUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void downloadDubiSkinPkg(Context context, final String skinId, final String crc, final org.velreren.video.module.qypage.exbean.SkinDownloadCallback callback)
    {
        // Starts an asynchronous download of the skin package; all outcomes are handled only in
        // this callback, and onDownloading is left empty so progress is ignored.
        org.velreren.android.video.skin.SkinDownloader.getInstance().download(skinId, crc, new org.velreren.android.video.skin.SkinDownloader.DownloadCallback()
                                                                                       {
                                                                                           @Override
                                                                                           public void onDownloading(FileDownloadObject downloadObject)
                                                                                           {
                                                                                           }

                                                                                           @Override
                                                                                           public void onDownloadFailed(FileDownloadObject downloadObject)
                                                                                           {
                                                                                               // A failed download is only logged; the caller's
                                                                                               // callback receives nothing for it.
                                                                                               org.velreren.android.corejar.debug.DebugLog.log("qypageModule", "startSkinUpgrade#onDownloadFailed " + downloadObject);
                                                                                           }

                                                                                           @Override
                                                                                           public void onDownloadCompleted(FileDownloadObject downloadObject)
                                                                                           {
                                                                                               org.velreren.android.corejar.debug.DebugLog.log("qypageModule", "startSkinUpgrade#onDownloadCompleted " + downloadObject);
                                                                                               // The package location comes from the download
                                                                                               // object, not from the skin id, so the loader uses
                                                                                               // whatever path the downloader reports.
                                                                                               final File file = new File(downloadObject.getDownloadPath());
                                                                                               org.velreren.android.corejar.debug.DebugLog.logAll("qypageModule", "startSkinUpgrade, file=", file.getAbsolutePath(), ", crc=", crc);
                                                                                               // The skin is loaded only if the file exists and its
                                                                                               // checksum matches the crc passed in; a missing file
                                                                                               // or a mismatch skips loading and onSuccess.
                                                                                               if (file.exists() && CRCUtils.verifySCRC(file.getAbsolutePath(), crc))
                                                                                               {
                                                                                                   final String absolutePath = file.getAbsolutePath();
                                                                                                   // The crc and skin id are passed with the path so
                                                                                                   // the loader can record which package it applied.
                                                                                                   org.velreren.video.qyskin.base.impl.loader.SkinPackageLoader.getInstance().loadSkin(crc, skinId, absolutePath);
                                                                                                   // The callback is optional; onSuccess runs only
                                                                                                   // after a verified load.
                                                                                                   if (callback != null)
                                                                                                   {
                                                                                                       callback.onSuccess();
                                                                                                   }
                                                                                               }
                                                                                               // Both preference keys are reset after every
                                                                                               // completed download, whether or not verification
                                                                                               // passed.
                                                                                               SharedPreferencesFactory.set(QyContext.getAppContext(), "SP_KEY_SKIN_U_C", "");
                                                                                               SharedPreferencesFactory.set(QyContext.getAppContext(), "SP_KEY_SKIN_U_L", "");
                                                                                           }
                                                                                       });
    }

    @Override
    public void showRewardDialog(Activity activity, String name, String uid, String content, String from)
    {
        // The dialog type is always "half_ply"; only the source label comes from the caller.
        org.velreren.android.video.reward.dialog.RewardDialog rewardDialog = new org.velreren.android.video.reward.dialog.RewardDialog(activity, "half_ply", from);
        rewardDialog.setRewardInfo(name, uid, content);
        // Attached before show so that every dismissal, by button or back key, is reported.
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                // On dismiss the player module receives a PlayerExBean built with action 217
                // through the module manager.
                PlayerExBean exBean = PlayerExBean.obtain(217);
                ModuleManager.getInstance().getPlayerModule().sendDataToModule(exBean);
            }
        });
        rewardDialog.show();
    }

    @Override
    public void sendRewardPayResult(Context context, Intent intent)
    {
        if (intent != null && context != null)
        {
            // Overwrites any action already on the caller's intent, so receivers registered for
            // ACTION_REWARD_PAY get it; a null intent or context means nothing is sent.
            intent.setAction("ACTION_REWARD_PAY");
            // A local broadcast stays inside this process, and the application context keeps the
            // call from depending on the lifetime of an activity.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void openPlayer(Context activity, Object bizData, int playType)
    {
        // bizData must be a CardPlayData; any other type throws ClassCastException here.
        org.velreren.android.card.v3.CardV3Navigator.openPlayer(activity, (org.velreren.basecard.v3.play.CardPlayData) bizData, playType);
    }

    @Override
    public void openInsideWebView(Context context, String url, String title, boolean isAdsWebView, Map<String, Object> eventData, boolean isNet)
    {
        org.velreren.android.card.v3.CardV3Navigator.openInsideWebView(context, url, title, isAdsWebView, eventData, isNet);
    }

    @Override
    public void showJoinActionTips(View rootView, boolean resortCard, Activity activity, String url, String parseXml)
    {
        // The three join-tips methods share one JoinActionTipsManager singleton, so show,
        // isShowing and dismiss all act on the same tip state.
        org.teldetix.video.action.tips.JoinActionTipsManager.getInstance().show(rootView, resortCard, activity, url, parseXml);
    }

    @Override
    public boolean isJoinActionTipsShowing()
    {
        return org.teldetix.video.action.tips.JoinActionTipsManager.getInstance().isShowing();
    }

    @Override
    public void dismissJoinActionTips(String currentUrl)
    {
        org.teldetix.video.action.tips.JoinActionTipsManager.getInstance().dismiss(currentUrl);
    }


    @Override
    public void showFilmTicketsActionWebview(Activity activity, String urlInfo, String context, String url)
    {
        // Both action web view methods go through the shared ActionWebViewHelper singleton.
        org.velreren.android.video.view.ActionWebViewHelper.getInstance().showFilmTicketsWebView(activity, urlInfo, context, url);
    }

    @Override
    public void showBillBoardWebView(Activity activity, String url, int position)
    {
        org.velreren.android.video.view.ActionWebViewHelper.getInstance().showBillBoardWebView(activity, url, position);
    }

    @Override
    public boolean isBindRecommendPageData()
    {
        return HomeDataPageBusinessHelper.getInstance().isBindRecommendPageData();
    }

    @Override
    public void openCategoryRecommendPage(Context activity, Object data, Boolean isOnlyReachView)
    {
        // data must be a CardEventData, and the boxed isOnlyReachView is handed over as is.
        org.velreren.android.card.CategoryRecommendLauncher.openRecommendPage(activity, (org.velreren.basecore.card.event.CardEventData) data, isOnlyReachView);
    }

    @Override
    public void jumpToActionIndex(String otherInfo, Activity mActivity)
    {
        ActionIndexJumper.jump(otherInfo, mActivity);
    }

    @Override
    public int isMovieSubscription(String albumId)
    {
        // Returns the subscription state as an int code defined by MovieSubscriptionManager.
        return org.velreren.video.subscription.MovieSubscriptionManager.getInstance().getSubscriptionState(albumId);
    }

    @Override
    public void addMovieSubscription(MovieSubscriptionInfo movie, MovieSubscriptionCallback cb)
    {
        // Adding and cancelling both run through the manager singleton, which reports the result
        // through the callback it is given.
        org.velreren.video.subscription.MovieSubscriptionManager.getInstance().addSubscription(movie, cb);
    }

    @Override
    public void cancelMovieSubscription(MovieSubscriptionInfo movie, MovieSubscriptionCallback cb)
    {
        org.velreren.video.subscription.MovieSubscriptionManager.getInstance().cancelSubscription(movie, cb);
    }

    @Override
    public String getLastFromRpage()
    {
        return org.velreren.video.page.v3.page.model.PageSourceInfo.getLastFromRpage();
    }

    @Override
    public String getLiveCategoryIds()
    {
        return org.velreren.video.page.v3.page.live.LiveCategoryHelper.getLiveCategoryIds();
    }

    @Override
    public void reportBizError(Throwable tr, String errorMessage)
    {
        // The current page id is appended when one is recorded: message "load failed" with page id
        // "p1" becomes "load failed in page p1"; with a null id the message is sent unchanged.
        String currentPageId = getCurPageId();
        String pageSuffix = currentPageId != null ? " in page " + currentPageId : "";
        com.velreren.report.BizErrorReporter.getInstance().report(tr, errorMessage + pageSuffix);
    }

    @Override
    public void initHomeDataController()
    {
        org.velreren.video.homepage.category.HomeCategoryController.getInstance().init();
    }

    @Override
    public void updateMenuByLocalSiteInitChanged()
    {
        // The three updateMenu entry points differ only in the fixed code they pass to
        // HomeCategoryController.updateMenu (140, 142 or 141).
        org.velreren.video.homepage.category.HomeCategoryController.getInstance().updateMenu(140);
    }

    @Override
    public void updateMenuByTimestampLocalSiteInitChanged()
    {
        org.velreren.video.homepage.category.HomeCategoryController.getInstance().updateMenu(142);
    }

    @Override
    public void updateMenuByTimestampInitChanged()
    {
        org.velreren.video.homepage.category.HomeCategoryController.getInstance().updateMenu(141);
    }

    @Override
    public void triggerDatasetObserverChanged()
    {
        // The observer may not be registered yet; the null check keeps notifyChanged from throwing
        // in that case. The getter is called twice rather than cached.
        if (org.velreren.video.homepage.category.HomeCategoryController.getInstance().getDatasetObserver() != null)
        {
            org.velreren.video.homepage.category.HomeCategoryController.getInstance().getDatasetObserver().notifyChanged();
        }
    }

    @Override
    public void reportMsg(String data)
    {
        // The string is posted as is, with no JSON check, unlike the visibility method above,
        // which builds its own payload.
        org.velreren.basecore.event.EventBusDispatcher.getInstance().post(new PageMessageEvent(data));
    }

    @Override
    public String getCurPageId()
    {
        return CurrentPageRecorder.getInstance().getCurrentPageId();
    }

    @Override
    public void prepareLayout()
    {
        // Preloads the card layouts named by PageLayoutConfig.layoutName using the application
        // context, so no activity is held.
        org.velreren.basecard.v3.layout.LayoutPreloader.prepare(QyContext.getAppContext(), PageLayoutConfig.layoutName);
    }

    @Override
    public void saveVersionForImageFlow(String timeStamp)
    {
        // The image-flow domain methods all pass the application context to the same manager
        // singleton, which keeps the version, request and domain map together.
        org.velreren.video.imageflow.ImageFlowDomainManager.getInstance().saveVersion(QyContext.getAppContext(), timeStamp);
    }

    @Override
    public void requestDomainListIfNeedForImageFlow()
    {
        org.velreren.video.imageflow.ImageFlowDomainManager.getInstance().requestDomainListIfNeed(QyContext.getAppContext());
    }

    @Override
    public Map<String, String> getDomainMapForImageFlow()
    {
        return org.velreren.video.imageflow.ImageFlowDomainManager.getInstance().getDomainMap(QyContext.getAppContext());
    }

    @Override
    public boolean isPlayForIMaxAd()
    {
        // The huge-screen ad methods below each forward to the HugeScreenAdManager singleton, so
        // all of them act on one shared ad state.
        return com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().isPlayForIMaxAd();
    }

    @Override
    public void notifyUpdateAdId(String iMaxAdId)
    {

    }

    @Override
    public void setFinishedHugeScreenAdUiData(String hugeScreenAdResponse)
    {
        com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().setFinishedUiData(hugeScreenAdResponse);
    }

    @Override
    public void hugeAdsRegisterNaviChange(Boolean isRegister)
    {
        // isRegister is a boxed Boolean; a null value throws NullPointerException when it is
        // unboxed here.
        if (isRegister)
        {
            com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().registerNaviChange();
        } else
        {
            com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().unregisterNaviChange();
        }
    }

    @Override
    public void hugeAdsVideoPause(String iMaxAdImpressionTracking)
    {
        com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().pauseVideo(iMaxAdImpressionTracking);
    }

    @Override
    public void hugeAdsVideoResume(String iMaxAdImpressionTracking)
    {
        com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().resumeVideo(iMaxAdImpressionTracking);
    }

    @Override
    public void flushHugeScreenAdUi()
    {
        com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().flushUi();
    }

    @Override
    public void setJumpPlugin()
    {
        com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().setJumpPlugin();
    }

    @Override
    public void onAdErrorPopLow()
    {
        com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().onAdErrorPopLow();
    }

    @Override
    public void initHugeScreenAdUiData(String iMaxAdId)
    {
        com.velreren.video.feature.hugescreenad.HugeScreenAdManager.getInstance().initUiData();
    }

    @Override
    public void pageTipsVisitTab(String tab)
    {
        // An empty or null tab returns early, so PageTipsHelper is never asked to record a blank
        // tab.
        if (StringUtils.isEmpty(tab))
        {
            return;
        }
        org.velreren.video.homepage.tips.PageTipsHelper.visitTab(tab);
    }

    @Override
    public void checkScoreIcon(org.velreren.video.navigation.page.NaviPage naviPage)
    {
        // Only a PhoneNaviPage has a score icon controller; any other page type, or null, is
        // ignored.
        if (naviPage instanceof org.velreren.android.video.ui.phone.PhoneNaviPage)
        {
            ((org.velreren.android.video.ui.phone.PhoneNaviPage) naviPage).getScoreIconController().checkScoreIcon();
        }
    }

    @Override
    public void naviTabDoubleClickPingback(String catKey, String newPageName)
    {
        // Double-click pingbacks pass the category key where the other two tab pingbacks pass the
        // old page name; the third argument tags the event type.
        org.velreren.video.navigation.pingback.NaviPingbackHelper.sendTabPingback(catKey, newPageName, "dc");
    }

    @Override
    public void clearRedDot(String catKey)
    {
        org.velreren.video.navigation.reddot.NaviRedDotManager.clearRedDot(catKey);
    }

    @Override
    public void naviTabSwitchPingback(String oldPageName, String newPageName)
    {
        // Tagged "switch", while tab taps are tagged "top" and double clicks "dc".
        org.velreren.video.navigation.pingback.NaviPingbackHelper.sendTabPingback(oldPageName, newPageName, "switch");
    }

    @Override
    public void naviTabClickPingback(String oldPageName, String newPageName)
    {
        org.velreren.video.navigation.pingback.NaviPingbackHelper.sendTabPingback(oldPageName, newPageName, "top");
    }

    @Override
    public List<Object> getNavigationLifeCycle()
    {
        // Builds a new list with a fresh NaviRedDotManager on every call, so callers never share
        // lifecycle provider instances.
        List<Object> lifeCycleProviders = new ArrayList<>();
        lifeCycleProviders.add(new org.velreren.video.navigation.reddot.NaviRedDotManager());
        return lifeCycleProviders;
    }

    @Override
    public List<MinAppInfo> getServiceCardOrder()
    {
        // The order list comes straight from ServiceCardOrderHelper.
        return org.velreren.video.page.v3.page.service.card.order.ServiceCardOrderHelper.getServiceCardOrder();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> void sendDataToModule(ModuleBean data, final Callback<V> callback)
    {
        // QyPageExBean messages are handled here; any other ModuleBean goes to the base class
        // dispatcher.
        if (data instanceof QyPageExBean)
        {
            sendDataToModuleV1((QyPageExBean) data, callback);
        } else
        {
            super.sendDataToModule(data, callback);
        }
    }

    public <V> void sendDataToModuleV1(QyPageExBean data, final Callback<V> callback)
    {
        // Action messages are tried first; only beans that fail checkActionModule are then tested
        // as module events.
        if (checkActionModule(data))
        {
            int action = data.getAction();
            // Only actions 105 and 106 have an effect here; any other action code is ignored
            // silently.
            switch (action)
            {
                case 105:
                    clearMessageRedDot();
                    break;
                case 106:
                    clearSkin();
                    break;
            }
        } else if (checkEvent(data))
        {
            processEvent(data);
        }
    }

    @Override
    public void clearMessageRedDot()
    {
        // Every call is logged at info level before the red dot helper is used.
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> clearMessageRedDot");
        org.velreren.android.video.ui.phone.MessageRedDotHelper.clearMessageRedDot();
    }

    @Override
    public boolean hasNewMessage()
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> hasNewMessage");
        return org.velreren.android.video.ui.phone.MessageRedDotHelper.hasNewMessage();
    }

    @Override
    public boolean hasPopShowing()
    {
        // Reports whether the VIP popup manager currently shows a popup.
        return org.velreren.android.video.vip.popup.VipPopupManager.getInstance().hasPopShowing();
    }

    @Override
    public int getNewMessageCount()
    {
        return org.velreren.android.video.ui.phone.MessageRedDotHelper.getNewMessageCount();
    }

    @Override
    public boolean isFirstTab(org.velreren.video.navigation.page.NaviPage naviPage)
    {
        // Returns false for any page that is not a PhoneNaviPage, including null.
        if (naviPage instanceof org.velreren.android.video.ui.phone.PhoneNaviPage)
        {
            return ((org.velreren.android.video.ui.phone.PhoneNaviPage) naviPage).isFirstTab();
        }
        return false;
    }

    @Override
    public void clearSkin()
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> clearSkin");
        org.velreren.android.video.skin.SkinCleaner.clear();
    }

    @Override
    public void sendBatchPingback(Activity act, Object event, Bundle extra)
    {
        // The second argument is passed as null, and event must be a CardEventData or the cast
        // throws.
        org.velreren.android.card.CardPingbackSender.sendBatch(act, null, (org.velreren.basecore.card.event.CardEventData) event, extra);
    }

    @Override
    public void reportClickWithId(int viewId, Object holder, Object event, Bundle extra)
    {
        // Builds a click pingback from the view id and card holder, then the event and extras, and
        // sends it; the casts throw if holder or event have other types.
        org.velreren.android.card.pingback.click.ClickPingbackBuilder.obtain()
                                      .setCardWithId(viewId, (org.velreren.basecore.card.CardModelHolder) holder)
                                      .setEvent((org.velreren.basecore.card.event.CardEventData) event)
                                      .setExtra(extra)
                                      .send();
    }

    @Override
    public void reportClick(Object holder, Object event, Bundle extra)
    {
        // Same chain as reportClickWithId but without a view id, so the card alone identifies the
        // click.
        org.velreren.android.card.pingback.click.ClickPingbackBuilder.obtain()
                                      .setCard((org.velreren.basecore.card.CardModelHolder) holder)
                                      .setEvent((org.velreren.basecore.card.event.CardEventData) event)
                                      .setExtra(extra)
                                      .send();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean)
    {
        // QyPageExBean requests are answered here; other beans fall back to the base class.
        if (moduleBean instanceof QyPageExBean)
        {
            return (V) getDataFromModuleV1((QyPageExBean) moduleBean);
        }
        return super.getDataFromModule(moduleBean);
    }

    @Nullable
    public <V> V getDataFromModuleV1(QyPageExBean moduleBean)
    {
        // The cast to V is unchecked, so a caller that expects the wrong type gets a
        // ClassCastException at its own assignment, not here.
        if (checkActionModule(moduleBean))
        {
            V data = null;
            switch (moduleBean.getAction())
            {
                // Action 104 yields a Boolean, 102 a Boolean and 107 an Integer, each boxed from
                // the typed method.
                case 104:
                    data = (V) Boolean.valueOf(hasNewMessage());
                    break;
                case 102:
                    data = (V) Boolean.valueOf(isShowRedDotOnServiceTab());
                    break;
                case 107:
                    data = (V) Integer.valueOf(needUpdateVipTabRedDot());
                    break;
                // Unknown action codes return null, the same result as a bean that fails
                // checkActionModule.
                default:
                    return null;
            }
            return data;
        }
        return null;
    }

    boolean checkEvent(QyPageExBean moduleBean)
    {
        // A null bean is rejected; otherwise only beans whose module field equals the fixed id
        // 12582912 count as events.
        return moduleBean != null && moduleBean.getModule() ==
                12582912;
    }

    void processEvent(QyPageExBean data)
    {
        // Ignores events when the module manager uses its other event route, matching the
        // constructor, which skips registration in that case.
        if (data != null && (!ModuleManager.getInstance().isUseEventMetroForBiz()))
        {
            handleEvent(data.getAction());
        }
    }

    @Override
    public boolean canShowRecAppDownloadDialog()
    {
        // Whether the recommended-app dialog may be shown is decided by
        // RecAppDownloadDialogHelper.
        return com.velreren.video.feature.ui.recapp.dialog.RecAppDownloadDialogHelper.canShow();
    }

    @Override
    public Object newInstanceRecAppDownloadDialog(Activity activity, Object data)
    {
        // data must be a CardModelHolder; the helper builds the dialog, and it is returned as a
        // plain Object.
        return com.velreren.video.feature.ui.recapp.dialog.RecAppDownloadDialogHelper.newInstance(activity, (org.velreren.basecore.card.CardModelHolder) data);
    }

    @Override
    public boolean hasFollowed()
    {
        // The follow methods share FollowedUserCache, so add and remove calls change what both
        // hasFollowed overloads report.
        return org.velreren.video.follow.FollowedUserCache.getInstance().hasFollowed();
    }

    @Override
    public void addFollowedUserToList(long uid)
    {
        org.velreren.video.follow.FollowedUserCache.getInstance().addUser(uid);
    }

    @Override
    public boolean hasFollowed(long uid)
    {
        return org.velreren.video.follow.FollowedUserCache.getInstance().hasFollowedUser(uid);
    }

    @Override
    public void removeFollowedUserFromList(long uid)
    {
        org.velreren.video.follow.FollowedUserCache.getInstance().removeUser(uid);
    }

    @Override
    public void handleClickAd(Activity act, View v, Object adBuy)
    {
        // A new click handler is created per click, and the "tips_click" rseat is put into the
        // extras before the ad click is handled.
        org.velreren.android.video.click.CardClickHandler adClickHandler = new org.velreren.android.video.click.CardClickHandler(act);
        Bundle bundle = new Bundle();
        bundle.putString("rseat", "tips_click");
        adClickHandler.onAdClick(v, null, null, (org.velreren.basecore.card.event.CardEventData) adBuy, bundle);
    }

    @Override
    public void onClickForBaseCard(Activity activity, Object data, Bundle extra)
    {
        // The three nulls and the fixed -1000000 fill the handler's other parameters; data must be
        // a CardEventData.
        new org.velreren.android.video.click.CardClickHandler(activity)
                .onCardClick(null, null, null, (org.velreren.basecore.card.event.CardEventData) data, -1000000, extra);
    }

    @Override
    public org.velreren.video.module.qypage.exbean.IMaxAdPlayerController getIMaxAdPlayerController(Context context)
    {
        // Each call returns a new controller in full-screen mode; the overlay variant below
        // differs only by passing limitSize.
        return new org.velreren.video.ad.imax.IMaxAdPlayerControllerImpl(context, org.velreren.video.ad.imax.IMaxAdPlayerControllerImpl.DisplayMode.FULL_SCREEN);
    }

    @Override
    public org.velreren.video.module.qypage.exbean.IMaxAdPlayerController getIMaxAdPlayerControllerOverLayer(Context context, boolean limitSize)
    {
        return new org.velreren.video.ad.imax.IMaxAdPlayerControllerImpl(context, limitSize, org.velreren.video.ad.imax.IMaxAdPlayerControllerImpl.DisplayMode.FULL_SCREEN);
    }

    @Override
    public void showIfNeedByIndex(Activity mContext)
    {
        com.velreren.video.feature.ui.pushguide.PushSwitchGuide.showIfNeedByIndex(mContext);
    }

    @Override
    public org.velreren.video.module.qypage.exbean.PageStorage getPageStorage(Context context)
    {
        // A new PageStorageImpl is returned on every call, bound to the given context.
        return new PageStorageImpl(context);
    }

    @Override
    public org.velreren.video.module.qypage.exbean.PageIntentHelper getPageIntentHelper(Context context)
    {
        // A new helper is created per call, so no intent state carries over between callers.
        return new PageIntentHelperImpl(context);
    }

    @Override
    public void notifyServiceCardOrderChange(org.velreren.video.module.qypage.exbean.ServiceCardOrderEvent eventData)
    {
        // The order-change event goes through EventDispatcher, not the page message event bus used
        // by reportMsg.
        org.velreren.basecore.dispatch.EventDispatcher.getInstance().dispatch(eventData);
    }

    @Override
    public String getSearchFromType()
    {
        // Search source type and hot-launch state live in PageSessionHelper, so the getters return
        // what the setters last stored.
        return PageSessionHelper.getSearchFromType();
    }

    @Override
    public void setSearchFromType(String fromType)
    {
        PageSessionHelper.setSearchFromType(fromType);
    }

    @Override
    public void saveOutPlayerAction()
    {
        org.velreren.video.page.v3.page.service.card.order.ServiceCardOrderHelper.saveOutPlayerAction();
    }

    @Override
    public void setHomeDataCacheTime(String dayHourFlag, String hourFlag)
    {
        // Only the two flags are passed; the third argument is always null.
        org.velreren.video.homepage.category.utils.TopMenuCacheHelper.setCacheTime(dayHourFlag, hourFlag, null);
    }

    @Override
    public void setServiceOrderChangeStr(String orderStr)
    {
        org.velreren.video.homepage.category.HomeCategoryController.setServiceOrderChangeStr(orderStr);
    }

    @Override
    public void sendPingbackForBiSwitch(boolean isOnFirstPage)
    {
        com.velreren.video.pages.category.pingback.CategoryPingbackHelper.sendBiSwitch(isOnFirstPage);
    }

    @Override
    public void setSearchResult(boolean isSearch)
    {
        // Writes the static flag directly, so the value is shared by every reader of
        // PageSourceInfo.
        org.velreren.video.page.v3.page.model.PageSourceInfo.isSearchResult = isSearch;
    }

    @Override
    public void setFromS2(String rpage)
    {
        org.velreren.video.page.v3.page.model.PageSourceInfo.setFromS2(rpage);
    }

    @Override
    public void setHotLaunch(boolean isHotLaunch)
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> setHotLaunch");
        PageSessionHelper.setHotLaunch(isHotLaunch);
    }

    @Override
    public boolean isHotLaunch()
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> isHotLaunch");
        return PageSessionHelper.isHotLaunch();
    }

    @Override
    public void notifyReddot(String type, boolean isAdd)
    {
        // Adds or removes a navigation red dot of the given type.
        org.velreren.video.navigation.reddot.NaviRedDotManager.notifyRedDot(type, isAdd);
    }

    @Override
    public void notifyInvitation(String msg)
    {
        // Only logs the call; the message is not used.
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> notifyInvitation");
    }

    @Override
    public void notifyLiveCenterIconState(String catName, String icon)
    {
        // Both static fields are updated one after the other with no lock, so a reader on another
        // thread could see one updated and the other not.
        org.velreren.video.page.v3.page.live.LiveCategoryHelper.liveCenterCatName = catName;
        org.velreren.video.page.v3.page.live.LiveCategoryHelper.liveCenterIcon = icon;
    }

    @Override
    public void saveLiveCategoryIds(String response)
    {
        // Passes the raw response to LiveCategoryHelper, which getLiveCategoryIds reads back.
        org.velreren.video.page.v3.page.live.LiveCategoryHelper.saveLiveCategoryIds(response);
    }

    /**
     * 开屏结束后5s执行里面的代码
     */
    @SubscribeEvent
    public void OnCreateAfterFiveSecondsEvent(org.velreren.video.module.events.CreateAfterFiveSecondsEvent event)
    {
        // Refreshes messages for the event's activity, checks the VIP tab red dot, then syncs
        // followed users with false, the same flag used after logout.
        org.velreren.android.video.ui.phone.MessageRedDotHelper.refreshMessage(event.getActivity());
        VipTabRedDotHelper.checkVipTabRedDot();
        org.velreren.video.follow.FollowSyncHelper.getInstance().sync(false);
    }

    /**
     * 开屏结束后10s执行里面的代码
     */
    @SubscribeEvent
    public void OnCreateAfterTenSecondsEvent(org.velreren.video.module.events.CreateAfterTenSecondsEvent event)
    {
    }

    /**
     * 开屏结束后30s执行里面的代码
     */
    @SubscribeEvent
    public void OnCreateAfterThirtySecondsEvent(CreateAfterThirtySecondsEvent event)
    {
        // Runs the home category work scheduled for thirty seconds after creation.
        org.velreren.video.homepage.category.HomeCategoryHelper.getInstance().onAfterThirtySeconds();
    }

    /**
     * 后台30s 之后的回到前台事件
     */
    @SubscribeEvent
    public void OnResumeAfterThirtySeconds(ResumeAfterThirtySecondsEvent event)
    {
    }

    /**
     * 后台10s的事件
     */
    @SubscribeEvent
    public void backgroundAfterTenSecondsEvent(BackgroundAfterTenSecondsEvent event)
    {
        // The session helper is told first, then the background task helper, both with the event's
        // activity.
        PageSessionHelper.onBackground(event.getActivity());
        org.velreren.video.background.BackgroundTaskHelper.onBackground(event.getActivity());
    }

    @SubscribeEvent
    public void OnPassportEvent(PassportEvent event)
    {
        // Passport events use the same action ids as module events, so login and logout are
        // handled the same way on either route.
        handleEvent(event.getEvent());
    }

    @SubscribeEvent
    public void onResumeEvent(org.velreren.video.module.events.ResumeEvent event)
    {
        org.velreren.android.corejar.debug.DebugLog.log("qypageModule", "onResumeEvent");
        // Resume is only logged and passed to PageSessionHelper.
        PageSessionHelper.onResume();
    }

    @SubscribeEvent
    public void onCreateEvent(org.velreren.video.module.events.CreateEvent event)
    {
        // Marks the home data helper as created; nothing here sets it back to false.
        HomeDataPageBusinessHelper.setOnCreate(true);
    }

    void handleEvent(int actionId)
    {
        // Only ids 1 and 2 do anything; any other id is ignored.
        switch (actionId)
        {
            case 1://登录事件
                // Both branches clear red dots first, then re-sync followed users, with true after
                // login and false after logout.
                clearRedDot();
                org.velreren.video.follow.FollowSyncHelper.getInstance().sync(true);
                break;
            case 2://退出登录事件
                clearRedDot();
                org.velreren.video.follow.FollowSyncHelper.getInstance().sync(false);
                // Logout also lets the subscription manager clear its per-user state.
                org.velreren.video.subscription.MovieSubscriptionManager.getInstance().onLogout();
                break;
        }
    }

    void clearRedDot()
    {
        // Clears the stored message red dot, asks the current page to redraw through
        // "refresh_msg", and then hides the main and sub navigation dots with a count of 0.
        org.velreren.android.video.ui.phone.MessageRedDotHelper.clearMessageRedDot();
        org.velreren.video.page.manager.PageManager.getInstance().postEventToCurrentPage("refresh_msg", null);
        org.velreren.video.navigation.reddot.NaviRedDotManager.setMainRedDot(false, 0);
        org.velreren.video.navigation.reddot.NaviRedDotManager.setSubRedDot(false, 0);
    }

    /**
     * Context.getDir creates the directory if it is missing, so clearing the HTTP cache works even
     * on first use; the top menu, card page and request caches are then emptied so the next load
     * fetches fresh data.
     */
    @Override
    public void notifyHomePageTeenagerModeChanged(Context context)
    {
        //清空文件缓存
        File httpFolder = context.getDir("qiyi_http_cache", Context.MODE_PRIVATE);
        HttpManager.getInstance().clearCache(httpFolder);
        //清空TopMenu缓存
        resetTopMenuCacheInfo();
        // clearCache runs before reset, so cached pages are dropped before the cache's own state
        // is reset.
        org.velreren.card.page.v3.model.CardPageCache.getInstance().clearCache();
        org.velreren.card.page.v3.model.CardPageCache.getInstance().reset();
        PageRequestCache.clear();
    }

    @Override
    public void resetTopMenuCacheInfo()
    {
        org.velreren.video.homepage.category.utils.TopMenuCacheHelper.reset();
    }

    @Override
    public void requestLocation(Context context)
    {
        org.velreren.video.page.v3.page.location.LocationRequester.request(context);
    }

    @Override
    public void showIfNeedByIndexDelay(Activity mContext)
    {
        com.velreren.video.feature.ui.pushguide.PushSwitchGuide.showIfNeedByIndexDelay(mContext);
    }

    @Override
    public boolean isShowRedDotOnServiceTab()
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> isShowRedDotOnServiceTab");
        // Reads the service-tab red dot state from CommonBroadcastReceiver with the application
        // context; the call is logged first.
        return CommonBroadcastReceiver.isShowReddotOnServicePagePosterMode(QyContext.getAppContext());
    }

    @Override
    public void updateTopMenuTab(String menuId, int index, String entranceId, String tabsInfo)
    {
        // Tab update and teenager mode both go to the HomeDataPageBusinessHelper singleton.
        HomeDataPageBusinessHelper.getInstance().updateTopMenuTab(menuId, index, entranceId, tabsInfo);
    }

    @Override
    public void setTeenagerMode(boolean isTeenagerMode)
    {
        HomeDataPageBusinessHelper.getInstance().setTeenagerMode(isTeenagerMode);
    }

    @Override
    public void toVIPRecommendPage(Context context)
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> toVIPRecommendPage");
        // The VIP recommend and VIP club methods open the same main-page route with KEY_PAGE_ID 2
        // and differ only in KEY_SUB_PAGE_ID, 0 here and 1 for the club page.
        QYIntent qyIntent = new QYIntent("iqiyi://router/main_page");
        qyIntent.withParams("KEY_PAGE_ID", 2);
        qyIntent.withParams("KEY_SUB_PAGE_ID", 0);
        ActivityRouter.getInstance().start(context, qyIntent);
    }

    @Override
    public int needUpdateVipTabRedDot()
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> needUpdateVipTabRedDot");
        // Returns the int from VipTabRedDotHelper, which getDataFromModuleV1 boxes for action 107.
        return VipTabRedDotHelper.needUpdateVipTabRedDot();
    }

    @Override
    public void toVIPClubPage(Context context)
    {
        org.velreren.android.corejar.debug.DebugLog.logInfo("qypageModule", ">>> toVIPClubPage");
        QYIntent qyIntent = new QYIntent("iqiyi://router/main_page");
        qyIntent.withParams("KEY_PAGE_ID", 2);
        qyIntent.withParams("KEY_SUB_PAGE_ID", 1);
        ActivityRouter.getInstance().start(context, qyIntent);
    }

    @Override
    public void startFeedPublisher(Context activity, QyPageExBean bean)
    {
        // The whole bean goes to the publisher launcher, which reads whatever fields it needs.
        org.velreren.android.publisher.entry.PublisherLauncher.startFeedPublisher(activity, bean);
    }

    @Override
    public Object initCardApplication()
    {
        // Each call builds a new CardApplication named "CARD_BASE_NAME" and returns it as a plain
        // Object.
        return new org.velreren.android.card.CardApplication("CARD_BASE_NAME");
    }

    @Override
    public void startArticlePublisher(Context context, int pageRequest, String siteId, String channelId)
    {
        org.velreren.android.publisher.entry.PublisherLauncher.startArticlePublisher(context, pageRequest, siteId, channelId);
    }

    @Override
    public Object newInstanceCardV3ActionFinder()
    {
        // A new action finder is created per call.
        return new org.velreren.android.card.v3.CardV3ActionFinder();
    }

    @Override
    public void removeMainPageLauchSyncBarrier(org.velreren.video.module.qypage.exbean.MainPageLaunchNode node, Runnable task)
    {
        // Removing a barrier and trying a node both go to the MainPageLaunchScheduler singleton,
        // which owns launch order on the main page.
        com.velreren.video.pages.main.launch.MainPageLaunchScheduler.getInstance().removeSyncBarrier(node, task);
    }

    @Override
    public void tryMainPageLaunchNode(org.velreren.video.module.qypage.exbean.MainPageLaunchNode node)
    {
        com.velreren.video.pages.main.launch.MainPageLaunchScheduler.getInstance().tryLaunchNode(node);
    }

}

/*
 * Gathers home-page and top-menu helpers around one lazily created instance. Static methods act
 * only on the top menu scene: they read the loaded CardPage and persist its settings (recommend
 * url, tab urls and texts, open type, red-dot config) into shared preferences, and getters read
 * them back with UrlConfig defaults. Other static methods preload the first rows' images, push
 * channel colors to the skin manager on a background job, and append query parameters to urls. The
 * instance holds the youth and teenager flags and the last top menu entity, and hands page loading
 * to a HomeDataLoader.
 */
package org.velreren.video.homepage.category.utils;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.card.image.CardImagePreloader;
import com.velreren.video.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.url.UrlConfig;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecard.common.http.PageRequestCallback;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.eventbus.PageEvent;
import org.velreren.basecard.v3.loader.callback.PageLoadCallback;
import org.velreren.basecore.card.model.CardPage;
import org.velreren.basecore.card.model.CardRow;
import org.velreren.basecore.card.model.item.CardItem;
import org.velreren.basecore.card.model.event.CardTabData;
import org.velreren.basecore.event.EventBusDispatcher;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.ptr.widget.PtrBaseView;
import org.velreren.context.QyContext;
import org.velreren.context.utils.UrlParamAppender;
import org.velreren.video.homepage.category.HomeDataLoader;
import org.velreren.video.homepage.category.HomeTabUtils;
import org.velreren.video.homepage.category.entity.TopMenuEntity;
import org.velreren.video.homepage.global.config.HomeGlobalConfig;
import org.velreren.video.module.api.client.IClientApi;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;
import org.velreren.video.page.v3.page.model.PageRequestParams;
import org.velreren.video.qypage.QYPageModule;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.base.impl.category.SkinColorBuilder;

public class HomeDataPageBusinessHelper {

    /**
     * Assigned only by initLohasUrl, so it stays null until that method has run.
     */
    static String lohasUrl;

    /**
     * loadPageData, setChannelId and setRequestCallback all forward to this one loader, which
     * every caller of getInstance shares.
     */
    HomeDataLoader pageLoader = new HomeDataLoader();
    /**
     * Replaced by updateTopMenuTab, and null until the first non-empty tab text arrives.
     */
    TopMenuEntity topMenuEntity;
    /**
     * Changed only through the setters. isTeenagerPageValid and appendYouthParam consult
     * youthMode, while teenagerMode is only returned by isTeenagerMode.
     */
    boolean youthMode;
    boolean teenagerMode;
    /** Whether the home page was created, and with it the recommend page's data bound. */
    static volatile boolean onCreate;
    
    private HomeDataPageBusinessHelper() {
    }

    /**
     * The JVM initializes this holder, and with it the instance, only on the first getInstance
     * call, so creation is lazy and guarded by class initialization without explicit locking.
     */
    @Keep
    private static class HomeDataPageBusinessHelperHolder {
        static HomeDataPageBusinessHelper instance = new HomeDataPageBusinessHelper();
    }

    public static HomeDataPageBusinessHelper getInstance() {
        return HomeDataPageBusinessHelperHolder.instance;
    }

    /**
     * Only the home_top_menu scene writes. The stored url is either a qualifying item's non-empty
     * click url or the fixed fallback, so the key is never written empty.
     */
    public static void saveTopMenuRecommendUrl(String scene, CardPage cardPage) {
        if (HomeDataPageBusinessHelper.isTopMenuScene(scene)) {
            String url = HomeDataPageBusinessHelper.getHomeRecommendUrl(cardPage);
            SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_recommend_url", url);
        }
    }

    public static boolean isTopMenuScene(String scene) {
        return scene != null && scene.equals("home_top_menu");
    }

    /**
     * Reads the value saved by saveTopMenuConfig after trimming, so " 2 " gives 2. A missing key
     * yields the empty default, which fails parsing like any non-number and gives 0.
     */
    public static int getOpenType() {
        String openType = SharedPreferencesFactory.get(QyContext.getAppContext(), "SHARED_TOP_MENU_OPEN_TYPE", "");
        try {
            return Integer.parseInt(openType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getHomeRecommendUrl(CardPage cardPage) {
        CardItem topMenuItem = findTopMenuItem(cardPage);
        if (topMenuItem != null) {
            return topMenuItem.clickEvent.data.url;
        }
        return "http://cards.iqiyi.com/views_home/3.0/qy_home?page_st=&card_v=3.0&rcstp=4";
    }

    /**
     * Only the first row is searched, and the first item with defaultFlag 1 and a non-empty click
     * url wins. For items flagged [0, 1, 1], the second item is returned. A RuntimeException while
     * walking the model is printed and yields null.
     */
    public static CardItem findTopMenuItem(CardPage cardPage) {
        try {
            if (cardPage != null
                    && !StringUtils.isEmptyList(cardPage.rows, 1)) {
                CardRow row = cardPage.rows.get(0);
                if (row != null
                        && !StringUtils.isEmptyList(row.items, 1)) {
                    for (CardItem it : row.items) {
                        if (it != null && it.defaultFlag == 1 && it.clickEvent != null && it.clickEvent.data != null && !StringUtils.isEmpty(it.clickEvent.data.url)) {
                            return it;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return null;
    }

    /**
     * Stores the red-dot config from a top menu page. It then clears the stored value when the
     * store reports flag "1" and any state other than "0"; both are read after the save.
     */
    public static void applyRedDotState(String scene, CardPage cardPage) {
        if (!isTopMenuScene(scene)) {
            return;
        }
        if (cardPage != null && cardPage.pageConfig != null && !StringUtils.isEmpty(cardPage.pageConfig.redDotConfig)) {
            TopMenuRedDotStore.saveConfig(cardPage.pageConfig.redDotConfig);
            if ("1".equals(TopMenuRedDotStore.getFlag()) && !"0".equals(TopMenuRedDotStore.getState())) {
                TopMenuRedDotStore.setValue("");
            }
        }
    }

    /**
     * Each setting is written only when it is non-empty, so a page that omits a field keeps the
     * value saved earlier instead of erasing it.
     */
    public static void saveTopMenuConfig(String scene, CardPage cardPage) {
        if (!isTopMenuScene(scene)) {
            return;
        }
        if (cardPage != null && cardPage.pageConfig != null) {
            if (!StringUtils.isEmpty(cardPage.pageConfig.lohasUrl)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_lohas_url", cardPage.pageConfig.lohasUrl);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.secondDefaultTab)) {
                // secondDefaultTab is mapped, not copied: "1" stores hot, and any other non-empty
                // value stores find.
                SharedPreferencesFactory.set(QyContext.getAppContext(), "second_df_tab",
                        "1".equals(cardPage.pageConfig.secondDefaultTab) ? "hot" : "find");
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.liveTabUrl)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_live_tab_url", cardPage.pageConfig.liveTabUrl);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.liveTabText)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_live_tab_text", cardPage.pageConfig.liveTabText);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.showLiveUserUrl)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_show_live_user_url", cardPage.pageConfig.showLiveUserUrl);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.hotspotText)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_hotspot_text", cardPage.pageConfig.hotspotText);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.timelineUrl)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_timeline_url", cardPage.pageConfig.timelineUrl);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.timelineText)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_timeline_text", cardPage.pageConfig.timelineText);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.littleVideoText)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_little_video_text", cardPage.pageConfig.littleVideoText);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.littleVideoUrl)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "home_top_menu_little_video_url", cardPage.pageConfig.littleVideoUrl);
            }
            if (!StringUtils.isEmpty(cardPage.pageConfig.topMenuOpenType)) {
                SharedPreferencesFactory.set(QyContext.getAppContext(), "SHARED_TOP_MENU_OPEN_TYPE", cardPage.pageConfig.topMenuOpenType);
            }
        }
    }

    /**
     * 预加载首页的图片
     */
    public static void preloadRecommendImages(String scene, CardPage cardPage) {
        // In the home_recommend scene cardPage must be non-null, because its rows are read without
        // a null check. At most the first four rows are scanned.
        if ("home_recommend".equals(scene) && !CardUtils.isNullOrEmpty(cardPage.rows) && QyContext.getAppContext() != null) {
            int width = ScreenTool.getWidth(QyContext.getAppContext());
            int max = Math.min(cardPage.rows.size(), 4);
            for (int i = 0; i < max; i++) {
                CardRow row = cardPage.rows.get(i);
                if (row != null && !CardUtils.isNullOrEmpty(row.items)) {
                    boolean singleRow = false;
                    boolean doubleColumn = false;
                    // Rows of showType 100 limit the preload. subShowType 1 allows only index 0,
                    // and subShowType 3 allows indexes 0 and 1 at half width. For example, a
                    // five-item double-column row on a 1080-wide screen preloads two images at 540
                    // and stops at item 2. Other rows preload every image at full width.
                    if (row.showType == 100 && row.subShowType == 1) {
                        singleRow = true;
                    } else if (row.showType == 100 && row.subShowType == 3) {
                        doubleColumn = true;
                    }
                    for (int j = 0; j < row.items.size(); j++) {
                        CardItem cardItem = row.items.get(j);
                        if (cardItem != null && !StringUtils.isEmpty(cardItem.imageUrl)) {
                            // The limit counts item positions, not preloaded images. An image-less
                            // first item still uses up a single row's only slot, and the next
                            // image at index 1 ends the loop.
                            if ((singleRow && j > 0) || (doubleColumn && j > 1)) {
                                break;
                            }
                            // double-column images take half of the screen width
                            int imageWidth = doubleColumn ? width / 2 : width;
                            CardImagePreloader.preload(cardItem.imageUrl, imageWidth);
                        }
                    }
                }
            }
        }
    }

    public static void loadSkinData(CardPage cardPage, final boolean isStartUp) {
        if (cardPage == null || CardUtils.isNullOrEmpty(cardPage.rows)) {
            return;
        }
        CardRow firstRow = cardPage.rows.get(0);
        if (firstRow != null && !CardUtils.isNullOrEmpty(firstRow.items)) {
            // The items are copied before the job is posted, so the background pass walks a
            // snapshot that later changes to the row's list do not affect.
            final List<CardItem> items = new CopyOnWriteArrayList<>(firstRow.items);
            JobManagerUtils.postRunnable(new Runnable() {
                @Override
                public void run() {
                    SkinColorBuilder builder = new SkinColorBuilder();
                    boolean isContains = false;
                    for (CardItem it : items) {
                        if (it == null || it.otherInfo == null || !it.otherInfo.containsKey("channel_color")) {
                            continue;
                        }
                        String color = it.otherInfo.get("channel_color");
                        builder.addColor(it.itemId, color);
                        isContains = true;
                    }
                    // Colors are applied only when at least one item carries channel_color. On
                    // startup skinDataReady is set even when none do, so readiness does not depend
                    // on the page having colors.
                    if (isContains) {
                        SkinManager.getInstance().applyColors(builder);
                    }
                    if (isStartUp) {
                        HomeGlobalConfig.skinDataReady = true;
                    }
                }
            }, "HomeTopMenu#loadSkinData");
        }
    }

    /**
     * A url saved by saveTopMenuConfig wins. The dark or normal UrlConfig default is used only
     * when nothing was saved, so the dark-mode flag has no effect once a url is stored.
     */
    public static void initLohasUrl(boolean isLohasReplayPageDarkMode) {
        lohasUrl = SharedPreferencesFactory.get(QyContext.getAppContext(), "home_top_menu_lohas_url",
                (isLohasReplayPageDarkMode ? UrlConfig.getLohasDarkModeUrl() : UrlConfig.getLohasUrl()));
        if (CoreLog.isDebug()) {
            CoreLog.d("MMM_HOME_DATA_TAG", "initLohasUrl=", lohasUrl);
        }
    }

    public static String getLiveTabUrl() {
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "home_top_menu_live_tab_url", UrlConfig.getLiveTabUrl());
    }

    public static boolean isHomeRecommend(String channelId) {
        return "home_recommend".equals(channelId);
    }

    public static int getNewTopMenuFlag() {
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "home_top_menu_new_top_menu", 0);
    }

    public static String getNewTopMenuRedDot() {
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "home_top_menu_new_top_menu_red_dot", "");
    }

    public static String getTimelineUrl() {
        return SharedPreferencesFactory.get(QyContext.getAppContext(), "home_top_menu_timeline_url", UrlConfig.getTimelineUrl());
    }

    /**
     * The LinkedHashMap keeps parameters in insertion order for UrlParamAppender. Here it holds
     * only show_hotspot=1.
     */
    public static String appendHotspotParam(String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("show_hotspot", "1");
        return UrlParamAppender.appendParams(url, map);
    }

    /**
     * The youth flag is read from the singleton at call time, so the parameter is "1" only after
     * setYouthMode(true) and "0" otherwise.
     */
    public static String appendYouthParam(String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("youth_model", HomeDataPageBusinessHelper.getInstance().isYouthMode() ? "1" : "0");
        return UrlParamAppender.appendParams(url, map);
    }

    public void setYouthMode(boolean youthMode) {
        this.youthMode = youthMode;
    }

    public void setTeenagerMode(boolean teenagerMode) {
        this.teenagerMode = teenagerMode;
    }

    public void loadPageData(Context context, PageLoadCallback<Page> loadCallback, PageRequestParams requestParams,
                  PageRequestCallback<Page> requestCallback) {
        pageLoader.loadPageData(context, loadCallback, requestParams, requestCallback);
    }

    public void setChannelId(String channelId) {
        pageLoader.setChannelId(channelId);
    }

    public void setRequestCallback(PageRequestCallback<Page> pageRequestCallback) {
        pageLoader.setRequestCallback(pageRequestCallback);
    }

    /**
     * Posts HIDE once the list is scrolled past its first item and SHOW otherwise. For example,
     * first visible position 3 hides the focus shade and position 0 shows it.
     */
    public void updateFocusShadeLinkage(PtrBaseView<RecyclerView> ptrBaseView) {
        if (ptrBaseView == null) {
            return;
        }
        int firstVisibles = ptrBaseView.getFirstVisiblePosition();
        PageEvent shadeEvent;
        if (firstVisibles > 0) {
            shadeEvent = new PageEvent();
            shadeEvent.setAction("EVENT_TYPE_FOCUS_SHADE_LINKAGE_HIDE");
        } else {
            shadeEvent = new PageEvent();
            shadeEvent.setAction("EVENT_TYPE_FOCUS_SHADE_LINKAGE_SHOW");
        }
        EventBusDispatcher.getInstance().post(shadeEvent);
    }

    /**
     * When the page fails the check, the home page is told that teenager mode changed and the
     * client module is asked to exit or restart the app. The error log and toast appear only when
     * CoreLog debug is on.
     */
    public void checkTeenagerPage(BaseActivity activity, CardPage cardPage) {
        if (!isTeenagerPageValid(cardPage)) {
            if (CoreLog.isDebug()) {
                CoreLog.e("TEENAGER", "checkTeenagerPageValid -> is not valid !!!");
                ToastUtils.defaultToast(activity, "teenager state is no valid !!!");
            }
            QYPageModule.getInstance().notifyHomePageTeenagerModeChanged(activity);
            org.velreren.video.module.v2.ModuleManager.getModule("qiyi_client", IClientApi.class).exitOrRestartApp(true);
        }
    }

    /**
     * Outside youth mode every page passes. In youth mode the first row must hold exactly one
     * item, so an empty page, a null first row, an empty item list or two or more items all fail.
     * cardPage must be non-null in youth mode.
     */
    boolean isTeenagerPageValid(CardPage cardPage) {
        //如果不是青少年模式直接开放
        if (!HomeDataPageBusinessHelper.getInstance().isYouthMode()) {
            return true;
        }
        //如果是青少年模式，查看内容是否为空
        if (CardUtils.isNullOrEmpty(cardPage.rows)) {
            return false;
        }
        //第一行
        CardRow cardRow = cardPage.rows.get(0);
        if (cardRow == null) {
            return false;
        }
        final List<CardItem> card_row_list = cardRow.items;
        if (CardUtils.isNullOrEmpty(card_row_list)) {
            return false;
        }
        if (card_row_list.size() > 1) {
            if (CoreLog.isDebug()) {
                CoreLog.e("TEENAGER", "checkTeenagerPageValid -> is teenager mode , but has more than 1 item !!!");
            }
            return false;
        }
        return true;
    }

    public TopMenuEntity getTopMenuEntity() {
        return topMenuEntity;
    }

    /**
     * Empty text leaves the previous entity in place and posts nothing. Otherwise the entity is
     * replaced before the INIT_PAGE event of type 3 is posted, so receivers calling
     * getTopMenuEntity see the new values.
     */
    public void updateTopMenuTab(String text, int position, String actionType, String topMenuLiveText) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (CoreLog.isDebug()) {
            CoreLog.log("MainPagerSlidingTabStrip", "updateTopMenuTab : create entity & send eventbus message");
        }
        topMenuEntity = new TopMenuEntity(text, position, actionType, topMenuLiveText);
        PageEvent event = new PageEvent();
        event.setAction("INIT_PAGE");
        event.setType(3);
        EventBusDispatcher.getInstance().post(event);
    }

    /**
     * Writes the static volatile flag, so a value set from any thread is visible to
     * isBindRecommendPageData on the instance.
     */
    public static void setOnCreate(boolean created) {
        onCreate = created;
    }

    public boolean isBindRecommendPageData() {
        return onCreate;
    }

    public boolean isYouthMode() {
        return youthMode;
    }

    public boolean isTeenagerMode() {
        return teenagerMode;
    }

    /**
     * Finds the block in TopMenuCache and picks the url by its tab_index: 0 uses the hot event and
     * 1 uses rec, each only if HomeTabUtils accepts it. A blank id, a missing item, any other
     * index or an invalid event yields null.
     */
    public String getTabUrl(String blockId) {
        if (StringUtils.isEmpty(blockId)) {
            return null;
        }
        CardItem cardItem = TopMenuCache.getInstance().findItem(blockId);
        if (cardItem == null) {
            return null;
        }
        int position = cardItem.getIntValue("tab_index");
        if (position == 0
                && cardItem.eventMap != null
                && HomeTabUtils.isValidEvent(cardItem.eventMap.get("hot"))) {
            return ((CardTabData) cardItem.eventMap.get("hot")).data.url;
        } else if (position == 1
                && cardItem.eventMap != null
                && HomeTabUtils.isValidEvent(cardItem.eventMap.get("rec"))) {
            return ((CardTabData) cardItem.eventMap.get("rec")).data.url;
        }
        return null;
    }


    /**
     * The current live-center state is both appended as livecenter_state and stored as
     * last_livecenter_state, so isLiveCenterStateChanged compares against the value most recently
     * sent.
     */
    public static String appendLiveCenterParam(String url) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        int state = queryLiveCenterState();
        map.put("livecenter_state", String.valueOf(state));
        SharedPreferencesFactory.set(QyContext.getAppContext(), "last_livecenter_state", state);
        return UrlParamAppender.appendParams(url, map);
    }

    /**
     * Before any url has been built, the stored value defaults to 0, so a current state of 1
     * reports a change and a state of 0 does not.
     */
    public static boolean isLiveCenterStateChanged() {
        int last = SharedPreferencesFactory.get(QyContext.getAppContext(), "last_livecenter_state", 0);
        int current = queryLiveCenterState();
        return last != current;
    }

    /**
     * Queries the plugin center module about the live plugin package. A Boolean true maps to 1 and
     * false to 0; a null or non-Boolean result also gives 0.
     */
    private static int queryLiveCenterState() {
        PluginCenterExBean exBean = PluginCenterExBean.obtain(100);
        exBean.packageName = "com.velreren.game.live.plugin";
        exBean.iVal1 = 1;
        Object resultObj = ModuleManager.getInstance().getPluginCenterModule().getDataFromModule(exBean);
        if (resultObj != null && resultObj instanceof Boolean) {
            boolean interrupt = (Boolean) resultObj;
            return interrupt ? 1 : 0;
        }
        return 0;
    }
}

/*
 * Hosts a recommendation card page inside a mini-app shell, configured from router parameters.
 * onCreate resets the navigation menu to its default item and passes the intent to handleIntent,
 * as onNewIntent does later. handleIntent reads the url and type from the route, and addPage
 * builds a waterfall or standard page and swaps it into the container. Key presses go to the
 * current page first and reach the base activity only when the page does not handle them.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.iqiyi.minapps.MinAppsManager;
import com.iqiyi.minapps.MinAppsMenuConfig;
import com.iqiyi.minapps.base.MinAppsBaseActivity;
import com.iqiyi.minapps.kits.menu.MenuItemData;
import com.iqiyi.minapps.kits.menu.MinAppsMenu;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.qypage.R;
import com.velreren.video.fragments.PageFragment;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecard.v3.config.CardPageConfig;
import org.velreren.basecard.v3.config.CardPageConfigBase;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.page.CardPage;
import org.velreren.basecard.v3.page.CardPageBuilder;
import org.velreren.video.page.v3.page.builders.MinAppsPageBuilder;
import org.velreren.video.page.v3.page.waterfall.RecommendPageBuilder;
import org.velreren.video.page.v3.page.model.MinAppsPageModel;
import org.velreren.video.page.v3.page.model.PageRequestParams;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

@RouterMap(registry = "311_903", value = "iqiyi://router/swan/recommend_for_you")
public class RecommendMinAppsActivity extends MinAppsBaseActivity {
    /**
     * Returned by getPageId as this page's id.
     */
    public static String APP_ID = "MINAPPS_APP_ID_PLACEHOLDER";
    FragmentManager fragmentManager;
    CardPage currentPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_for_you_activity);
        MinAppsMenu menu = MinAppsManager.get(this).getNavigationBar().getMenu();

        // Clearing first leaves the default item as the only menu entry.
        menu.clearItems();
        menu.addItemById(MenuItemData.DEFAULT_ITEM);

        fragmentManager = getSupportFragmentManager();
        handleIntent(getIntent());
    }

    /**
     * 从路由参数 "url=...;type=..." 中解析出页面地址和类型
     */
    Map<String, String> parseRouteParams(String key) {
        Map<String, String> data = new HashMap<>();
        RouteResult routeResult = RouterManager.parse(key);
        // A missing route or empty biz params yields an empty map, and handleIntent then adds no
        // page.
        if (null == routeResult || StringUtils.isEmpty(routeResult.bizParams)) {
            return data;
        }
        String extra = routeResult.extendParams;
        // Exactly two semicolon-separated parts are expected, url first and type second; any other
        // count gives an empty map. For example, url=a?x=1;type=waterfall with extend params y=2
        // gives the url a?x=1&y=2 and the type waterfall.
        String[] array = routeResult.bizParams.split(";");
        if (array.length == 2) {
            String url = array[0];
            String type = array[1];
            if (url.startsWith("url=")) {
                // indexOf finds the first '=', so any later '=' characters in the address are
                // kept.
                data.put("url", url.substring(url.indexOf("=") + 1) + (StringUtils.isEmpty(extra) ? "" : ("&" + extra)));
            }
            if (type.startsWith("type=")) {
                data.put("type", type.substring(type.indexOf("=") + 1));
            }
        }
        return data;
    }

    void handleIntent(Intent intent) {
        String key = IntentUtils.getStringExtra(intent, "reg_key");
        Map<String, String> data = parseRouteParams(key);
        String url = data.get("url");
        String type = data.get("type");
        // Both values must be present, otherwise nothing is shown.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(type)) {
            // Any type that contains waterfall, not only an exact match, selects the waterfall
            // builder.
            boolean isWaterFallCards = type.contains("waterfall");
            addPage(url, isWaterFallCards);
        }
    }

    @Override
    public void setMenuTitle(MinAppsMenuConfig menuConfig) {
        menuConfig.setTitle("为你推荐");
    }

    /**
     * Each call replaces the page in R.id.container and repoints currentPage, which receives key
     * events.
     */
    void addPage(String url, boolean isWaterFallCards) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // currentPage is set before the commit, so onKeyDown routes keys to the new page straight
        // away.
        currentPage = createPage(url, isWaterFallCards);
        fragmentTransaction.replace(R.id.container, currentPage);
        fragmentTransaction.commit();
    }

    @Override
    public String getPageId() {
        return APP_ID;
    }

    CardPage createPage(String url, boolean isWaterFallCards) {
        CardPage cardPage = new PageFragment();
        PageRequestParams params = new MinAppsPageModel();
        params.setPageType(0);
        params.setPageUrl(url);

        CardPageBuilder<Page> pageBuilder;
        if (isWaterFallCards) {
            // Both builder variants add the same two entries to the config. getPageConfig builds a
            // new config on each call instead of keeping one.
            pageBuilder = new RecommendPageBuilder() {
                @Override
                public CardPageConfig createPageConfig() {
                    CardPageConfig pageConfig = super.createPageConfig();
                    pageConfig.put("p1", "2_24_233");
                    pageConfig.put("br", "2");
                    return pageConfig;
                }

                @Override
                public CardPageConfigBase getPageConfig() {
                    return createPageConfig();
                }
            };
        } else {
            pageBuilder = new MinAppsPageBuilder() {
                @Override
                public CardPageConfig createPageConfig() {
                    CardPageConfig pageConfig = super.createPageConfig();
                    pageConfig.put("p1", "2_24_233");
                    pageConfig.put("br", "2");
                    return pageConfig;
                }

                @Override
                public CardPageConfigBase getPageConfig() {
                    return createPageConfig();
                }
            };
        }
        pageBuilder.setPageParams(params);
        cardPage.setPageBuilder(pageBuilder);
        return cardPage;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the current page consume the key first; the base activity sees it only when the
        // page returns false.
        if (currentPage != null && currentPage.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

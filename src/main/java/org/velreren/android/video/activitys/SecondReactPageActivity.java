/*
 * Hosts a React fragment under a skinned title bar whose menu opens search or a filter screen.
 * onCreate first tries the router result (page "100", sub "116" or "117") and falls back to intent
 * extras; both fill title, dataJson and isXinYing. setupContent then builds the fragment, gives it
 * React params only when QYReactChecker allows them, and adds it once to the content container.
 * Skin registration runs after setupContent because it needs titleBar, and onDestroy undoes it
 * under the same TAG key.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.qypage.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.fragment.QYReactFragment;
import com.velreren.qyreact.utils.QYReactChecker;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.base.MainActivityHolder;

import java.util.Map;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.context.QyContext;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinTitleBar;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

@RouterMap(value = "iqiyi://router/react_activity",
        registry = {"100_116", "100_117"})
public class SecondReactPageActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {

    // Used as the key for both the status-bar skin and the SkinManager registration, so register
    // and unregister must pass the same value.
    static String TAG = "SecondReactPageActivity";


    FragmentManager fragmentManager;

    SkinTitleBar titleBar;
    String title;
    String dataJson;
    // True selects the fixed-bizId branch in setupContent; set by route sub id "116" or the
    // KEY_IS_XIN_YING extra.
    boolean isXinYing = false;

    // Must run after setupContent, since titleBar stays null until findViewById assigns it there.
    void registerSkin() {
        registerSkinStatusBar(TAG);
        SkinManager.getInstance().register(TAG, titleBar);
    }

    void unregisterSkin() {
        unregisterSkinStatusBar(TAG);
        SkinManager.getInstance().unregister(TAG);
    }


    // Used only when parseRouteParams returns false; missing extras leave title and dataJson null
    // and isXinYing false, which adds the fragment with no params.
    void parseIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("KEY_ORIGIN_TITLE");
        dataJson = intent.getStringExtra("KEY_ORIGIN_DATA_JSON");
        isXinYing = intent.getBooleanExtra("KEY_IS_XIN_YING", false);
    }

    void setupContent() {
        titleBar = findViewById(R.id.home_title_bar);

        // With an empty or null title the bar keeps whatever title it already shows.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }


        titleBar.setOnMenuItemClickListener(this);
        titleBar.setItemVisible(R.id.title_bar_search, true);

        QYReactFragment fragment = new QYReactFragment();
        fragment.displayLoading(true);

        // The fragment is added with or without params. If QYReactChecker rejects the
        // bundle, it is added without initReactParams.
        if (isXinYing) {
            // Built on every xinying visit but attached only when the checker accepts the
            // "xinying" biz id.
            HostParamsParcel paramsParcel = new HostParamsParcel.Builder().bizId("xinying").componentName("TYMainPage").debugMode(false).build();
            if (QYReactChecker.isEnable(QyContext.getAppContext(), "xinying")) {
                fragment.initReactParams(paramsParcel);
            }
        } else if (!TextUtils.isEmpty(dataJson)) {
            // Only the JSON path hides the filter item; the other paths leave its visibility
            // untouched.
            titleBar.setItemVisible(R.id.title_bar_filter, false);
            HostParamsParcel paramsParcel = HostParamsParcel.create(dataJson);
            // A null parcel only logs an error, and the fragment is still added without params.
            if (paramsParcel == null) {
                CoreLog.e(TAG, "paramsParcel is null");
            } else {
                // This checker call gets the main activity from MainActivityHolder, while the
                // xinying branch passes the application context.
                if (QYReactChecker.isEnable(MainActivityHolder.getMainActivity(), paramsParcel)) {
                    fragment.initReactParams(paramsParcel);
                }
            }
        }

        fragmentManager = getSupportFragmentManager();
        // Skips the add when the container already holds a fragment, for example one restored on
        // recreation; the fragment built above is then dropped.
        if (fragmentManager.findFragmentById(R.id.second_page_content) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.second_page_content, fragment);
            transaction.commit();
        }
    }

    void openSearch() {
        QYIntent intent = new QYIntent("iqiyi://router/search");
        ActivityRouter.getInstance().start(this, intent);
    }

    void openFilter() {
        // Copying the current intent carries all its extras into the filter screen before the
        // target class and filter flags are set.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, CategoryDetailActivity.class);
        intent.putExtra("INTENT_ARG_TYPE", 2);
        intent.putExtra("tagexpanded", true);
        startActivity(intent);
    }

    // Returns true only for page "100" with sub "116" or "117". For page 100 sub 117 it sets title
    // from "title", clears isXinYing and takes dataJson from "rnparams". Page 100 with any other
    // sub still sets title, but the false result lets parseIntent overwrite it.
    boolean parseRouteParams(RouteResult routeResult) {
        if (routeResult == null || CardUtils.isNullOrEmpty(routeResult.params)) return false;
        String regPageId = RouterManager.getPageId(routeResult);
        String subId = RouterManager.getSubId(routeResult);
        Map<String, String> param = routeResult.params;

        if ("100".equals(regPageId)) {
            title = param.get("title");
            if ("116".equals(subId)) {
                isXinYing = true;
                return true;
            } else if ("117".equals(subId)) {
                isXinYing = false;
                dataJson = param.get("rnparams");
                return true;
            }
        }

        return false;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .init();
        setContentView(R.layout.second_page_ract_activity_content);
        // routerResult comes from BaseActivity; when it yields no match, the intent extras are the
        // source.
        if (!parseRouteParams(routerResult)) {
            parseIntent();
        }
        setupContent();
        registerSkin();
    }


    @Override
    public void onDestroy() {
        unregisterSkin();
        ImmersionBar.with(this)
                .destroy();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.title_bar_search) {
            openSearch();
        } else if (id == R.id.title_bar_filter) {
            openFilter();
        }
        // Consumes every menu click, including ids that match neither branch.
        return true;
    }
}

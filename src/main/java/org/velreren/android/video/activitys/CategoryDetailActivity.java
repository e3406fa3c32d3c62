/*
 * Hosts a CategoryDetailFragment for a category or channel page. It can be opened directly or
 * through router links registered for business id 100 with sub ids 101, 415 and 109. Router
 * launches are resolved in handleRouterIntent into a cid and a page url, which are written onto
 * the activity's own intent before the fragment is created. Some categories instead hand off to
 * another screen and close this one. The contentFragment field is shared with passArgsToFragment
 * and onKeyDown, which forward preset keys and back presses to it.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;

import java.util.Map;

import org.velreren.android.card.CategoryJumper;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.android.corejar.model.PresetKeys;
import org.velreren.android.video.common.result.ActivityResultDispatcher;
import org.velreren.android.video.ui.phone.category.CategoryDetailFragment;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecore.card.model.unit.CardItem;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.homepage.category.utils.CategoryHelper;
import org.velreren.video.page.v3.page.category.CategoryJumpType;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.utils.CategoryUrlBuilder;

@RouterMap(registry = {"100_101", "100_415", "100_109"}, value = "iqiyi://router/category_detail")
public class CategoryDetailActivity extends BaseActivity {
    static String TAG = "category.DetailActivity";

    // Intent extra keys. handleRouterIntent writes CHANNEL_ID_KEY, URL_KEY, TITLE_KEY and TYPE_KEY
    // from the route parameters.
    public static String PAGE_ST_KEY = "INTENT_ARG_PAGE_ST";
    public static String RPAGE_KEY = "INTENT_ARG_RPAGE";
    public static String SORT_KEY = "INTENT_ARG_SORT";
    public static String CHANNEL_ID_KEY = "INTENT_ARG_CHANNEL_ID";
    public static String TAGS_KEY = "INTENT_ARG_TAGS";
    public static String TITLE_KEY = "INTENT_ARG_TITLE";
    public static String TYPE_KEY = "INTENT_ARG_TYPE";
    public static String CARD_ID_KEY = "INTENT_ARG_CARD_ID";
    public static String SOURCE_KEY = "INTENT_ARG_SOURCE";
    public static String URL_KEY = "INTENT_ARG_URL";

    // The fragment last placed in mainContainer. It is null until showCategoryFragment runs.
    Fragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_phone_search_root);
        SkinStatusBar statusBar = ((SkinStatusBar) findViewById(R.id.status_bar_mask));
        statusBar.setNeedNewUI(true);
        registerSkin(TAG);
        Intent intent = getIntent();
        // Router launches go through parameter resolution, which may finish the activity instead
        // of showing the fragment.
        if (routerResult != null) {
            handleRouterIntent(intent, routerResult);
        } else {
            showCategoryFragment();
        }
    }

    // Creates a new fragment each time and replaces whatever is in mainContainer.
    // commitAllowingStateLoss lets this run even after the state has been saved.
    void showCategoryFragment() {
        contentFragment = new CategoryDetailFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.mainContainer, contentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    void handleRouterIntent(Intent intent, RouteResult result) {
        String biz_id = RouterManager.getBizId(result);
        String biz_plugin = RouterManager.getBizSubId(result);
        String cid  = null;
        String url = null;

        // A business id other than 100, or a null intent, ends in the invalid biz_id error.
        if ("100".equals(biz_id) && intent != null) {
            //读取业务参数
            Map<String, String> bizParams = result.bizParamsMap;
            cid = bizParams.get("cid");
            url = bizParams.get("url");
            // A route needs a cid or a url. An explicit url takes precedence and skips the url
            // building by sub id below.
            if (TextUtils.isEmpty(cid) && TextUtils.isEmpty(url)) {
                showRouteError(result, "cid and url is empty !!!");
                return;
            }
            if (TextUtils.isEmpty(url)) {
                // Sub id 415 builds a library url, 109 builds a filter url, and 101 looks the cid
                // up among the known categories. parseInt receives the raw cid string.
                if ("415".equals(biz_plugin)) {
                    url = CategoryUrlBuilder.buildLibraryUrl(StringUtils.parseInt(cid));
                } else if ("109".equals(biz_plugin)) {
                    url = CategoryUrlBuilder.buildFilterUrl(StringUtils.parseInt(cid));
                } else if ("101".equals(biz_plugin)) {
                    CardItem item = CategoryHelper.findCategory(cid);
                    if (item != null) {
                        // Direct-jump and secondary-jump categories are handed to CategoryJumper,
                        // and this activity closes. finish() is called first, then the jump
                        // starts.
                        if (CategoryJumpType.isDirectJump(item)) {
                            finish();
                            CategoryJumper.directJump(this, item.event);
                            return;
                        } else if (CategoryJumpType.isSecondaryJump(item)) {
                            finish();
                            CategoryJumper.secondaryJump(this, item.event);
                            return;
                        } else {
                            // Otherwise the category's own event url is used if it has one. If it
                            // has none, url stays empty and the check below rejects the route.
                            if (item.event != null && item.event.data != null) {
                                url = item.event.data.url;
                            }
                        }
                    } else {
                        // A cid with no matching category falls back to a channel url built from
                        // it.
                        url = CategoryUrlBuilder.buildChannelUrl(StringUtils.parseInt(cid));
                    }
                }
            }
            // cid can be empty here only when the route supplied a url, so the parse always gets a
            // non-empty string. The cid is then taken from the url's page_st query parameter.
            if (TextUtils.isEmpty(cid)) {
                cid = Uri.parse(url).getQueryParameter("page_st");
            }

            // Catches a url without page_st, and a 101 category that has no event url.
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(url)) {
                showRouteError(result, "cid or url is empty !!!");
                return;
            }

            //取URL路径最后一节编码
            String categoryCode = Uri.parse(url).getLastPathSegment();

            // Example: a url whose path ends in /category_home continues here. Any other last
            // segment, or null for a url without a path, goes to the second_card route with the
            // url as its path parameter.
            if ("category_home".equals(categoryCode) || "category_lib".equals(categoryCode)) {
                //普通分类，继续走后续逻辑
            } else {
                //特殊分类，跳转继续走二级页面逻辑
                finish();
                QYIntent qyIntent = new QYIntent("iqiyi://router/second_card");
                qyIntent.withParams("path", url);
                ActivityRouter.getInstance().start(this, qyIntent);
                return;
            }

            // The extras go onto this activity's intent before showCategoryFragment, so they are
            // in place when the fragment is created. Sub ids 415 and 109 set type 3, and 101
            // copies an optional title.
            if ("101".equals(biz_plugin)) {
                if (bizParams.containsKey("title")) {
                    intent.putExtra(TITLE_KEY, bizParams.get("title"));
                }
            } else if ("415".equals(biz_plugin) || "109".equals(biz_plugin)) {
                intent.putExtra(TYPE_KEY, 3);
            }
            intent.putExtra(CHANNEL_ID_KEY, cid);
            intent.putExtra(URL_KEY, url);
            //特殊处理: 演唱会标题设置成 “演唱会”
            if ("415".equals(biz_plugin) && "5".equals(cid)) {
                intent.putExtra(TITLE_KEY, "演唱会");
            }
            showCategoryFragment();
        } else {
            showRouteError(result, "invalid biz_id !!!");
        }
    }

    public void passArgsToFragment(PresetKeys keys, Bundle bundle) {
        // Preset keys are dropped when the content is not a CategoryDetailFragment, including
        // before any fragment is shown.
        final Fragment fragment = contentFragment;
        if (fragment instanceof CategoryDetailFragment) {
            ((CategoryDetailFragment)fragment).applyPresetKeys(keys, bundle);
        }
    }

    void showRouteError(RouteResult result, String error) {
        // The toast appears only in debug builds. The route result and the error are always
        // logged, and the activity closes.
        if (CoreLog.isDebug()) {
            ToastUtils.defaultToast(this, "频道页跳转失败：" + error);
        }
        CoreLog.error(TAG, ">>> 注册制json=", result.toString(), ",error=", error);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            // Stored for isNotFullScreenVideo. A null configuration keeps the previous value.
            this.screenOrientation = newConfig.orientation;
        }
    }

    @Override
    public boolean isNotFullScreenVideo() {
        // Counts as full screen only when the orientation is Configuration.ORIENTATION_LANDSCAPE
        // (2) and the video window mode is LANDSCAPE. Every other combination counts as not full
        // screen.
        return !(screenOrientation == 2 && this.videoWindowMode == VideoWindowMode.LANDSCAPE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Fragment fragment = contentFragment;
            boolean p_handled = false;
            // The card page fragment gets the first chance to consume back.
            if (fragment instanceof BaseCardPageFragment) {
                p_handled = ((BaseCardPageFragment) fragment).onKeyDown(keyCode, event);
            }
            // interceptBack() is called on every back press, whether or not the fragment handled
            // it.
            boolean backIntercepted = interceptBack();

            if (!p_handled) {
                final Fragment fragment_2 = contentFragment;
                // Passes the last keyword to the category fragment's handleBack before the
                // activity may close.
                if (fragment_2 instanceof CategoryDetailFragment) {
                    final String lastKeyword = ((CategoryDetailFragment) fragment_2).getLastKeyword();
                    ((CategoryDetailFragment) contentFragment).handleBack(lastKeyword);
                }
                if (!backIntercepted) {
                    finish();
                }
            }
            // Back is always consumed here, so the base onKeyDown is never called for it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 is forwarded to ActivityResultDispatcher. Every result still
        // reaches the base class.
        if (requestCode == 1000) {
            ActivityResultDispatcher.dispatch(this, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerSkin(TAG) in onCreate.
        unregisterSkin(TAG);
    }
}

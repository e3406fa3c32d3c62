/*
 * Hosts a secondary card page whose content comes from a URL resolved in onNewIntent, from a
 * router registration key, a card_page deep link or plain extras, in that order. When PageUrlUtils
 * treats the URL as a single page, one BaseCardPageFragment replaces the second_page container.
 * Otherwise a stubbed pager layout is inflated, and a menus, rank or generic adapter is chosen
 * from the URL text, with tabs loaded by SecondPageHelper or a one-fragment list as fallback. The
 * fields pageUrl, page, fragments and the adapters are the state that key, multi-window, click and
 * refresh handling read to find the current fragment. The activity also manages title bar items, a
 * login prompt, an empty or network-error view with retry, and skin deletion, which runs from a
 * local broadcast through an HTTP request to local file removal.
 */
package org.velreren.android.video.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.net.NetWorkTypeUtils;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.qypage.R;
import com.velreren.video.fragment.CardPageFragment;
import com.velreren.video.pages.CardV2Page;
import com.velreren.video.pages.MenusPagerAdapter;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.card.v3.WindowClassLoader;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.utils.ApiVersionUtils;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.video.PingbackTool;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;
import org.velreren.basecard.v3.eventbus.ActionMessageEvent;
import org.velreren.basecard.v3.eventbus.BlockMessageEvent;
import org.velreren.basecard.v3.page.BasePage;
import org.velreren.basecard.v3.page.BaseCardPageFragment;
import org.velreren.basecard.v3.page.PageShareContract;
import org.velreren.basecore.card.event.CardEventData;
import org.velreren.basecore.card.model.CardPage;
import org.velreren.basecore.card.model.item.CardItem;
import org.velreren.basecore.event.EventBusDispatcher;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.EmptyView;
import org.velreren.basecore.widget.PagerSlidingTabStrip;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.CommonParamsUtil;
import org.velreren.context.utils.HardwareInfoUtil;
import org.velreren.context.utils.PageUrlUtils;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.page.v3.page.impl.MovieOrderPage;
import org.velreren.video.qyskin.SkinManager;
import org.velreren.video.qyskin.view.SkinStatusBar;
import org.velreren.video.qyskin.view.SkinTitleBar;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;
import org.velreren.video.router.router.ActivityRouter;

/**
 * The activity is reachable under each listed registry key and the route value; resolveRouterUrl
 * maps several of these sub ids to fixed URLs, and every other key falls back to the "url" biz
 * parameter.
 */
@RouterMap(registry = {"100_402", "100_412", "100_102", "100_103", "100_105", "100_108", "100_118", "100_416",
        "100_427", "100_602", "100_432", "100_437", "100_425", "100_305"}, value = "iqiyi://router/second_card")
public class SecondPageActivity extends com.velreren.video.base.BaseActivity implements MenuItem.OnMenuItemClickListener, View.OnClickListener, PageShareContract.Callback<ShareBean> {
    // onNewIntent and updateLoginLayout read the same key strings as literals rather than through
    // these constants, so a renamed key has to change in both places.
    public static String CARD_PAGE_URL_PREFIX = "iqiyi://mobile/card_page";
    public static String PATH_KEY = "path";
    public static String TAB_ID_KEY = "tab_id";
    public static String TAB_ENTITY_ID_KEY = "tab_entity_id";
    public static String TAB_KEY_KEY = "tab_key";
    public static String TITLE_KEY = "title";
    public static String SOURCE_KEY = "source";
    public static String TYPE_KEY = "type";
    // Base endpoint only; buildSkinDeleteUrl appends the whole query string, including the skin
    // ids.
    static String SKIN_DELETE_URL = "https://iface2.iqiyi.com/aggregate/3.0/theme_skin_delete";
    static String TAG = "SecondPageActivity";
    public Button loginButton;
    public TextView loginText;
    public ImageView loginImage;
    // URL of the page on screen; onNewIntent skips rebuilding when a new intent resolves to this
    // same value, and refreshPage sets it to null so the rebuild goes ahead.
    public String pageUrl;
    ViewGroup videoContainer;
    public MenusPagerAdapter menusAdapter;
    public org.velreren.android.video.activitys.secondPage.Tab.rankTab.adapter.RankTabPagerAdapter rankTabAdapter;
    ShareBean shareBean;
    public ViewPager viewPager;
    EmptyView emptyView;
    PagerSlidingTabStrip tabStrip;
    public SkinTitleBar titleBar;
    public RelativeLayout loginLayout;
    public String source = "";
    // Assigned only in the single-page branch of onNewIntent, so in pager mode it stays null, and
    // back handling, getCurrentPageCard and the rank pingback act only on single pages.
    public BaseCardPageFragment page = null;
    public String vipPagesKey = null;
    public boolean flag = false;
    // Toggled by setBackEnabled; isBackEnabled still reports false in landscape video, whatever
    // this holds.
    boolean backEnabled = true;
    // Created lazily by createPagerAdapter's generic branch or by ensurePagerAdapter, whichever
    // runs first; in menus or rank mode it stays null unless ensurePagerAdapter is called.
    public PagerAdapter pagerAdapter = null;
    // Fragments behind the generic pager; several handlers index it with
    // viewPager.getCurrentItem(), so it has to line up with the adapter's pages.
    public List<Fragment> fragments = null;
    // Registered in onCreate and unregistered in onDestroy, so skin deletion requests are handled
    // only while the activity exists.
    BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against null or foreign intents, even though the receiver is registered for
            // this action only.
            if (intent == null || !"SKIN_DELETE_ON_NET".equals(intent.getAction())) {
                return;
            }
            try {
                // The Block travels inside a nested bundle; when the bundle is missing nothing
                // happens, while a missing Block inside it still reaches deleteSkin and shows the
                // failure toast.
                Bundle bundleExtra = intent.getBundleExtra("block_bundle");
                if (bundleExtra != null) {
                    Block parcelable = bundleExtra.getParcelable("block_value");
                    SecondPageActivity.this.deleteSkin(parcelable);
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    };

    @Override
    public boolean isBackEnabled() {
        // Not while the video is shown in landscape
        if (this.screenOrientation == 2 && this.videoWindowMode == VideoWindowMode.LANDSCAPE) {
            return false;
        }
        return this.backEnabled;
    }

    @Override
    public void playExitTransition() {
        // The source extra comes from onNewIntent; only the child-mode source gets its own exit
        // animation pair.
        if ("hot_child_mode".equals(this.source)) {
            overridePendingTransition(R.anim.child_mode_in_change_with_scale, R.anim.child_mode_out_from_top);
        } else {
            super.playExitTransition();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setOrientationMode(-1);
        // setStatusBarColor exists from API 21, so the window flag and black status bar are
        // applied only there.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(Integer.MIN_VALUE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        // initContentView runs onNewIntent on the launching intent, so the page is built inside
        // onCreate.
        initContentView();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.localBroadcastReceiver, new IntentFilter("SKIN_DELETE_ON_NET"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume, so a login finished in another screen hides the coupon login
        // prompt when the user returns.
        updateLoginLayout();
        // Starts looping text cards while visible; onPause sends the matching stop broadcast.
        Intent intent = new Intent("textLoopCardStartLoop");
        org.velreren.basecore.card.broadcast.CardBroadcastManager.getInstance().sendBroadcast(intent);
        Object dataFromModule = ModuleManager.getInstance().getPlayerModule().getDataFromModule(PlayerExBean.obtain(211));
        if (dataFromModule instanceof Boolean) {
            ((Boolean) dataFromModule).booleanValue();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Resolution order: a router result from reg_key wins, then a card_page deep link in the
        // intent data, then the path extra.
        CoreLog.log(getClass().getSimpleName(), (Object) "onNewIntent ");
        String regKey = IntentUtils.getStringExtra(intent, "reg_key");
        String dataString = IntentUtils.getDataString(intent);
        // Null when reg_key is absent or unparseable, which moves resolution to the next branches
        // and also decides where updateLoginLayout and loadTabs read parameters.
        this.routerResult = RouterManager.parse(regKey);
        String resolveRouterUrl = null;
        if (this.routerResult != null) {
            resolveRouterUrl = resolveRouterUrl(this.routerResult, intent);
            // An empty result, including the "" returned after handleChannelSwitch starts another
            // route, finishes the activity.
            if (StringUtils.isEmpty(resolveRouterUrl)) {
                finish();
            }
        } else if (!TextUtils.isEmpty(dataString) && dataString.startsWith("iqiyi://mobile/card_page")) {
            Uri data = IntentUtils.getData(intent);
            try {
                String urlParam = data.getQueryParameter("url");
                // A missing url parameter leaves the URL null, which ends in the empty-URL finish
                // below.
                resolveRouterUrl = urlParam == null ? null : URLDecoder.decode(urlParam, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                CoreLog.logError("SecondPageActivity", ">>> deep link error=", e);
            }
        } else {
            // source is also read by playExitTransition, finish and isPluginSource, and
            // vipPagesKey is exposed through getVipPagesKey.
            this.source = IntentUtils.getStringExtra(intent, "source");
            resolveRouterUrl = IntentUtils.getStringExtra(intent, "path");
            this.vipPagesKey = IntentUtils.getStringExtra(intent, "key_vip_pages_fv_push");
        }
        // A repeated intent for the page already shown is ignored, so the current fragments
        // survive.
        if (this.pageUrl != null && this.pageUrl.equals(resolveRouterUrl)) {
            return;
        }
        this.pageUrl = resolveRouterUrl;
        if (!StringUtils.isEmpty(this.pageUrl)) {
            // Debug builds also percent-decode the URL before it is used.
            if (CoreLog.isDebug()) {
                this.pageUrl = Uri.decode(this.pageUrl);
            }
            // Pager mode covers any non-single page, and also rank list URLs even when
            // PageUrlUtils reports them as single.
            if (!PageUrlUtils.isSinglePage(this.pageUrl) || this.pageUrl.contains("rank_list_tab")) {
                // Inflated only when the stub is still found, so a later pager-mode intent goes on
                // to use the views already in the hierarchy.
                ViewStub viewStub = (ViewStub) findViewById(R.id.vs_content);
                if (viewStub != null) {
                    viewStub.inflate();
                }
                // initViews has to run before the adapter is set, because it looks up viewPager,
                // and createPagerAdapter passes viewPager to the menus and rank adapters.
                initViews();
                updateSearchVisibility(this.pageUrl);
                this.viewPager.setAdapter(createPagerAdapter(this.pageUrl));
                // true means the helper has taken over loading tabs for this route; otherwise the
                // pager shows a single fragment built from the URL, and the generic adapter, if
                // any, is told its data changed.
                if (!org.velreren.android.video.activitys.helper.SecondPageHelper.loadTabs(this, this.routerResult)) {
                    BaseCardPageFragment createdPage = org.velreren.android.video.activitys.helper.SecondPageHelper.createPage(this, this.pageUrl);
                    this.fragments = new ArrayList();
                    this.fragments.add(createdPage);
                    if (this.pagerAdapter != null) {
                        this.pagerAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            }
            // Single-page mode: commitAllowingStateLoss lets the replacement go through even when
            // the intent arrives after the state was saved.
            this.page = org.velreren.android.video.activitys.helper.SecondPageHelper.createPage(this, this.pageUrl);
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.second_page, this.page);
            beginTransaction.commitAllowingStateLoss();
            return;
        }
        // Empty URL: debug builds show a toast before the activity closes.
        if (CoreLog.isDebug()) {
            ToastUtils.defaultToast(this, "跳转二级页失败，跳转链接为空");
        }
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        Intent intent = new Intent("textLoopCardStopLoop");
        org.velreren.basecore.card.broadcast.CardBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy while page still refers to the fragment, so the rank exit
        // pingback can inspect it.
        sendRankBackPingback();
        super.onDestroy();
        stopEmptyAnimation();
        releaseSkin();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localBroadcastReceiver);
    }

    // setContentView has to come first so onNewIntent can find views; initStatusBar comes after
    // because it reads the pageUrl that onNewIntent sets.
    public void initContentView() {
        setContentView(R.layout.second_page_activity_content);
        onNewIntent(getIntent());
        initStatusBar();
    }

    void sendRankBackPingback() {
        // Fires only for a single-page fragment whose page is a HotRankPage.
        if (this.page != null && (this.page.getPage() instanceof org.velreren.video.page.v3.page.impl.HotRankPage)) {
            WindowClassLoader.sendClickPingback(QyContext.getAppContext(), "fun_hot_rank.rank", "iqiyi200000", "rankback", "20");
        }
    }

    public void initViews() {
        this.titleBar = (SkinTitleBar) findViewById(R.id.home_title_bar);
        // isVipPeriodPage reads pageUrl, so onNewIntent sets the URL before calling this;
        // VIP-period pages get a custom title view instead of the standard menu.
        if (isVipPeriodPage()) {
            this.titleBar.menuContainer.addView(LayoutInflater.from(this).inflate(R.layout.my_vip_title_bar, (ViewGroup) null));
        } else {
            this.titleBar.inflateMenu(R.menu.title_bar_second_page_menu);
        }
        if (this.titleBar != null) {
            this.titleBar.setOnMenuItemClickListener(this);
            this.titleBar.setOnLogoClickListener(this);
            this.titleBar.setNeedOpacityNewUI(true);
            this.titleBar.setIconResById(R.id.title_bar_search, R.drawable.title_bar_search_new);
        }
        // These lookups succeed only after the content stub has been inflated, which onNewIntent
        // does first.
        this.viewPager = (ViewPager) findViewById(R.id.vp_second_content);
        this.emptyView = (EmptyView) findViewById(R.id.phone_empty_layout);
        // Clicks on the empty view go to the retry branch of onClick.
        this.emptyView.setOnClickListener(this);
        this.videoContainer = (ViewGroup) findViewById(R.id.video_container);
        this.loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        this.loginButton = (Button) findViewById(R.id.login_button);
        this.loginImage = (ImageView) findViewById(R.id.login_image);
        this.loginText = (TextView) findViewById(R.id.login_text);
    }

    public MenusPagerAdapter getMenusAdapter() {
        return this.menusAdapter;
    }

    public org.velreren.android.video.activitys.secondPage.Tab.rankTab.adapter.RankTabPagerAdapter getRankTabAdapter() {
        return this.rankTabAdapter;
    }

    public ViewPager getViewPager() {
        return this.viewPager;
    }

    public RelativeLayout getTitleBar() {
        return this.titleBar;
    }

    public PagerAdapter getPagerAdapter() {
        return this.pagerAdapter;
    }

    // Creates a SecondPagePagerAdapter only if no adapter exists yet; when createPagerAdapter ran
    // first, its SecondPageSafePagerAdapter is returned instead.
    public PagerAdapter ensurePagerAdapter() {
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new SecondPagePagerAdapter(this, getSupportFragmentManager());
        }
        return this.pagerAdapter;
    }

    boolean isVipPeriodPage() {
        // For a URL whose page_st is vip_period this gives true; for page_st=vip or a missing
        // parameter it gives false.
        return !TextUtils.isEmpty(this.pageUrl) && "vip_period".equals(Uri.parse(this.pageUrl).getQueryParameter("page_st"));
    }

    public void initStatusBar() {
        // Three outcomes: vip_period or vip apply the immersion bar and return without skin
        // registration, entrance sets the mask's visibility to 8 and returns, and every other or
        // empty URL gets the immersion bar plus skin registration.
        if (!TextUtils.isEmpty(this.pageUrl)) {
            Uri parse = Uri.parse(this.pageUrl);
            String queryParameter = parse.getQueryParameter("page_st");
            parse.getQueryParameter("page_t");
            if ("vip_period".equals(queryParameter) || "entrance".equals(queryParameter) || "vip".equals(queryParameter)) {
                if ("vip_period".equals(queryParameter) || "vip".equals(queryParameter)) {
                    ImmersionBar.with(this).statusBarView(R.id.status_bar_mask).init();
                    return;
                } else {
                    findViewById(R.id.status_bar_mask).setVisibility(8);
                    return;
                }
            }
        }
        ImmersionBar.with(this).statusBarView(R.id.status_bar_mask).init();
        this.statusBar = (SkinStatusBar) findViewById(R.id.status_bar_mask);
        this.statusBar.setNeedOpacityNewUI(true);
        // Registered under the same key that releaseSkin unregisters in onDestroy.
        SkinManager.getInstance().register("SecondPageActivity", this.statusBar);
        SkinManager.getInstance().register("SecondPageActivity", this.titleBar);
    }

    public void releaseSkin() {
        unregisterSkin("SecondPageActivity");
        SkinManager.getInstance().unregister("SecondPageActivity");
    }

    public void updateLoginLayout() {
        // The tab id comes from the router biz params when the activity was routed, otherwise from
        // the tab_id extra.
        String tabId = this.routerResult != null ? RouterManager.getParam(RouterManager.getBizParams(this.routerResult), "tab_id") : getIntent().getStringExtra("tab_id");
        // The prompt appears only for the my_coupons tab while logged out; every other case goes
        // through hideLoginLayout.
        if (org.velreren.android.passport.LoginHelper.isLogin() || !"my_coupons".equals(tabId)) {
            hideLoginLayout();
            return;
        }
        // Shows the login layout and hides the tab strip if one was set; these views are looked up
        // in initViews.
        this.loginLayout.setVisibility(0);
        if (this.tabStrip != null) {
            this.tabStrip.setVisibility(8);
        }
        this.loginText.setText(R.string.login_text_my_play_ticket);
        this.loginImage.setImageResource(R.drawable.login_icon_play_ticket);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the passport login action scoped to this package; the empty rpage, block
                // and rseat extras go with it.
                Intent intent = new Intent();
                intent.setAction("com.iqiyi.intent.action.passport." + SecondPageActivity.this.getPackageName());
                intent.putExtra("rpage", "");
                intent.putExtra("block", "");
                intent.putExtra("rseat", "");
                intent.putExtra("plug", "26");
                intent.putExtra("actionid", 7);
                SecondPageActivity.this.startActivity(intent);
            }
        });
    }

    public void hideLoginLayout() {
        // Null checks cover the cases where initViews has not run or no tab strip was set.
        if (this.loginLayout != null) {
            this.loginLayout.setVisibility(8);
        }
        if (this.tabStrip != null) {
            this.tabStrip.setVisibility(0);
        }
    }

    public String getVipPagesKey() {
        return this.vipPagesKey;
    }

    public List<Fragment> getFragments() {
        return this.fragments;
    }

    @Override
    public void onShareCleared() {
        // Only the share item is hidden; the last stored shareBean is kept.
        if (this.titleBar != null) {
            this.titleBar.setItemVisible(R.id.title_bar_share, false);
        }
    }

    @Override
    public void onShareReady(ShareBean shareBean) {
        // The bean is stored only when a title bar exists, so without one shareCurrentPage does
        // nothing.
        if (this.titleBar != null) {
            this.shareBean = shareBean;
            this.titleBar.setItemVisible(R.id.title_bar_share, true);
        }
    }

    @Nullable
    public BasePage getCurrentPageCard() {
        // Returns null in pager mode, where page is never set.
        if (this.page == null || this.page.getPage() == null) {
            return null;
        }
        return this.page.getPage();
    }

    @Override
    public void onMultiWindowModeChanged(boolean z) {
        super.onMultiWindowModeChanged(z);
        // The single-page fragment in the container gets the event first; only when there is none
        // does the current pager fragment get it.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            Fragment findFragmentById = supportFragmentManager.findFragmentById(R.id.second_page);
            if (findFragmentById instanceof BaseCardPageFragment) {
                findFragmentById.onMultiWindowModeChanged(z);
                return;
            }
        }
        if (this.pagerAdapter == null || StringUtils.isEmpty(this.fragments)) {
            return;
        }
        // The current pager position indexes fragments directly, so both must describe the same
        // pages.
        Fragment fragment = this.fragments.get(this.viewPager.getCurrentItem());
        if (fragment instanceof BaseCardPageFragment) {
            fragment.onMultiWindowModeChanged(z);
        }
    }

    // Offers the key to the single-page fragment first and then to the current pager fragment,
    // returning true as soon as one of them consumes it.
    public boolean dispatchKeyToPage(int i, KeyEvent keyEvent) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment findFragmentById;
        boolean handled;
        if (supportFragmentManager != null
                && (findFragmentById = supportFragmentManager.findFragmentById(R.id.second_page)) instanceof BaseCardPageFragment) {
            handled = ((BaseCardPageFragment) findFragmentById).onKeyDown(i, keyEvent);
        } else {
            handled = false;
        }
        if (handled) {
            return handled;
        }
        if (this.pagerAdapter != null && !StringUtils.isEmpty(this.fragments)) {
            Fragment fragment = this.fragments.get(this.viewPager.getCurrentItem());
            if (fragment instanceof BaseCardPageFragment) {
                return ((BaseCardPageFragment) fragment).onKeyDown(i, keyEvent);
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // For key code 4, the key goes to the page and then to handleBackKey; both run even when
        // the first consumes it, and either one consuming it stops the default handling.
        if (i == 4) {
            boolean dispatchKeyToPage = dispatchKeyToPage(i, keyEvent);
            boolean backKeyHandled = handleBackKey();
            if (dispatchKeyToPage || backKeyHandled) {
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Search opens the search route, live opens the live center, and share shares the stored
        // bean; false is returned for every item.
        if (itemId == R.id.title_bar_search) {
            QYIntent qYIntent = new QYIntent("iqiyi://router/search");
            ActivityRouter.getInstance().start(this, qYIntent);
        } else if (itemId == R.id.title_bar_live) {
            org.velreren.android.video.ui.phone.LiveCenterLauncher.open(this, "", "top_navigation_bar", "top_navigation_livecenter_live");
        } else if (itemId == R.id.title_bar_share) {
            shareCurrentPage();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        CoreLog.logInfo("MyMovieOrderCardV3Page", "onBackPressed");
        // In edit mode on a movie order page, back leaves edit mode and posts EXIT_EDIT_STATE
        // instead of closing the screen.
        if (this.page != null && this.page.getPage() != null && (this.page.getPage() instanceof MovieOrderPage)) {
            MovieOrderPage movieOrderPage = (MovieOrderPage) this.page.getPage();
            if (org.velreren.card.v3.edit.EditModeHelper.isEditMode()) {
                movieOrderPage.setEditMode(false);
                EventBusDispatcher.getInstance().post(new ActionMessageEvent().setAction("EXIT_EDIT_STATE"));
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Before the logo closes the screen, a pager CardPageFragment on a CardV2Page that passes
        // both isEmptyList checks fires a click on the first card's first item with rseat back;
        // finish runs in every case.
        if (id == R.id.phone_title_logo) {
            if (getPagerAdapter() != null && !StringUtils.isEmpty(getFragments())) {
                Fragment fragment = this.fragments.get(this.viewPager.getCurrentItem());
                if (fragment instanceof CardPageFragment) {
                    BasePage basePage = ((CardPageFragment) fragment).getPage();
                    if (basePage instanceof CardV2Page) {
                        try {
                            CardPage cardPage = ((CardV2Page) basePage).getCardPage();
                            if (cardPage != null && !StringUtils.isEmptyList(cardPage.cards, 1) && !StringUtils.isEmptyList(cardPage.cards.get(0).items, 1)) {
                                CardItem cardItem = cardPage.cards.get(0).items.get(0);
                                CardEventData eventData = new CardEventData(null, cardItem);
                                Bundle bundle = new Bundle();
                                bundle.putString("rseat", "back");
                                bundle.putString("bstp", "0");
                                org.velreren.android.card.action.CardClickHandler.handleClick(this, eventData, 1, bundle, Integer.valueOf(10013));
                            }
                        } catch (RuntimeException e) {
                            ExceptionUtils.printStackTrace(e);
                            // Debug builds rethrow the failure, while release builds log it and
                            // still finish.
                            if (CoreLog.isDebug()) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
            finish();
        } else if (id == R.id.phone_empty_layout) {
            // Without a network the retry shows a toast, sends a click_retry pingback and leaves
            // the empty view as it is.
            if (!NetWorkTypeUtils.isNetAvailable(this)) {
                ToastUtils.defaultToast(this, R.string.net_no_connect);
                sendNoNetPingback("20", "click_retry");
                return;
            }
            stopEmptyAnimation();
            this.emptyView.setVisibility(8);
            showLoadingBar(getString(R.string.dialog_update_netdisabled));
            // If the helper starts reloading tabs, the loading bar stays up and the rest of the
            // flow belongs to it; otherwise the empty view comes back with the empty-data text and
            // no drawable.
            if (org.velreren.android.video.activitys.helper.SecondPageHelper.loadTabs(this, this.routerResult)) {
                return;
            }
            dismissLoading();
            this.emptyView.setVisibility(0);
            TextView textView = this.emptyView.getTextView();
            if (textView == null) {
                return;
            }
            this.emptyView.playDefaultAnimation();
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setText(getString(R.string.empty_data));
        }
    }

    public void stopEmptyAnimation() {
        // Cancels the Lottie animation only while it runs; emptyView is null until initViews has
        // run.
        if (this.emptyView == null || !this.emptyView.getLottieView().isAnimating()) {
            return;
        }
        this.emptyView.getLottieView().cancelAnimation();
    }

    public void showNetError() {
        dismissLoading();
        if (this.emptyView != null) {
            // Tapping the tips opens the network-error tips route with a url parameter and sends a
            // click_solution pingback with t=20; showing the view sends t=22.
            this.emptyView.setNetError(true);
            this.emptyView.playDefaultAnimation();
            this.emptyView.setTipsClickListener(new EmptyView.TipsClickListener() {
                @Override
                public void onTipsClick() {
                    QYIntent qYIntent = new QYIntent("iqiyi://router/net_error_tips");
                    qYIntent.withParams("url", "https://cards.iqiyi.com");
                    ActivityRouter.getInstance().start(SecondPageActivity.this, qYIntent);
                    SecondPageActivity.this.sendNoNetPingback("20", "click_solution");
                }
            });
            sendNoNetPingback("22", "");
            this.emptyView.setVisibility(0);
        }
    }

    public void hideEmptyView() {
        dismissLoading();
        if (this.emptyView != null) {
            this.emptyView.setVisibility(8);
        }
    }

    // Maps the router's bizId and bizSubId to a page URL; sub ids not matched here, or a 105 or
    // 108 route that matches none of its own cases, fall through to the url biz parameter, which
    // may be null.
    public String resolveRouterUrl(@NonNull RouteResult routeResult, Intent intent) {
        String bizParams = RouterManager.getBizParams(routeResult);
        Map<String, String> paramMap = RouterManager.parseParams(bizParams);
        if ("100".equals(routeResult.bizId)) {
            if ("105".equals(routeResult.bizSubId)) {
                // A handled channel switch has already started another route, and the "" returned
                // makes onNewIntent finish this activity.
                if (handleChannelSwitch(routeResult)) {
                    return "";
                }
                intent.putExtra("is_province", true);
                if (routeResult.extraMap != null) {
                    intent.putExtra("feigeMsgId", routeResult.extraMap.get("feigeMsgId"));
                }
                if (bizParams.contains("url=http://") || bizParams.contains("url=https://")) {
                    return bizParams.substring(bizParams.indexOf("url=") + 4);
                }
                if (!TextUtils.isEmpty(paramMap.get("url"))) {
                    return paramMap.get("url");
                }
                // Only page_st is filled into the template; page_st=abc puts abc into the
                // local-site URL.
                if (!TextUtils.isEmpty(paramMap.get("page_st"))) {
                    return String.format("http://cards.iqiyi.com/views_hot/3.0/local_site?from_type=57&page_st=%s&card_v=3.0&rcstp=2", paramMap.get("page_st"));
                }
            } else if ("416".equals(routeResult.bizSubId)) {
                return "http://cards.iqiyi.com/views_general/3.0/theme_skin?card_v=3.0";
            } else if ("108".equals(routeResult.bizSubId)) {
                if (!TextUtils.isEmpty(paramMap.get("url"))) {
                    return paramMap.get("url");
                }
                if (!TextUtils.isEmpty(paramMap.get("page_st"))) {
                    return String.format("http://iface2.iqiyi.com/views/3.0/special_playlist?hide_banner=1&from_type=57&page_st=%s&card_v=2.0&rcstp=3", paramMap.get("page_st"));
                }
            } else if ("402".equals(routeResult.bizSubId)) {
                return "https://cards.iqiyi.com/views_category/3.0/my_vip?from_type=57&page_st=vip&card_v=3.0";
            } else if ("427".equals(routeResult.bizSubId)) {
                // appendCommonParams adds the shared client parameters to the fixed VIP info URL.
                return CommonParamsUtil.appendCommonParams(new StringBuffer("https://cards.iqiyi.com/views_category/3.0/fun_vip_info?from_type=57&page_st=info&card_v=3.0"), this, 31).toString();
            } else if ("602".equals(routeResult.bizSubId)) {
                // Sub id 602 takes its URL from tab_url, which is null when that parameter is
                // absent.
                return paramMap.get("tab_url");
            } else if ("425".equals(routeResult.bizSubId)) {
                return "https://cards.iqiyi.com/views_general/3.0/vod_coupons?page_st=tab&card_v=3.0";
            } else if ("305".equals(routeResult.bizSubId)) {
                return "https://cards.iqiyi.com/views_category/3.0/vip_select_tab?from_subtype=1&from_category_id=94&from_type=56&page_st=1&cid=1&card_v=3.0";
            }
        }
        return paramMap.get("url");
    }

    public void sendNoNetPingback(String str, String str2) {
        // t and rseat vary by caller: t=22 with an empty rseat when the error shows, t=20 with
        // click_retry or click_solution on clicks.
        HashMap hashMap = new HashMap();
        hashMap.put("rpage", "nonet_hint");
        hashMap.put("t", str);
        hashMap.put("rseat", str2);
        Pingback.obtainPost().setParams(hashMap).send();
    }

    public void updateMenus(List<CardItem> list) {
        if (this.menusAdapter != null) {
            this.menusAdapter.setMenus(list);
        }
    }

    public void updateRankTabs(List<org.velreren.android.video.activitys.secondPage.Tab.rankTab.model.RankTab> list) {
        if (this.rankTabAdapter != null) {
            this.rankTabAdapter.setTabs(list);
        }
    }

    // Each adapter is created once and reused, and the URL text picks the type: menus_page gives
    // the menus adapter, rank_list_tab the rank adapter, anything else the generic one.
    PagerAdapter createPagerAdapter(String str) {
        if (str != null && str.contains("menus_page")) {
            if (this.menusAdapter == null) {
                this.menusAdapter = new MenusPagerAdapter(getSupportFragmentManager(), this.viewPager, this);
            }
            return this.menusAdapter;
        } else if (str != null && str.contains("rank_list_tab")) {
            if (this.rankTabAdapter == null) {
                this.rankTabAdapter = new org.velreren.android.video.activitys.secondPage.Tab.rankTab.adapter.RankTabPagerAdapter(getSupportFragmentManager(), this.viewPager, this);
            }
            return this.rankTabAdapter;
        } else {
            if (this.pagerAdapter == null) {
                this.pagerAdapter = new SecondPageSafePagerAdapter(this, getSupportFragmentManager());
            }
            return this.pagerAdapter;
        }
    }

    // When z is true the pager's fragments are cleared; otherwise the single-page fragment is
    // removed. Then the path extra is replaced and pageUrl nulled, so onNewIntent rebuilds even if
    // the URL is unchanged.
    public void refreshPage(String str, boolean z) {
        if (z) {
            if (this.fragments != null) {
                this.fragments.clear();
            }
            if (this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }
        } else if (this.page != null && this.page.isAdded()) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.remove(this.page);
            beginTransaction.commitAllowingStateLoss();
        }
        // The path extra is read only when the intent carries no reg_key and no card_page data;
        // for a routed intent the router branch resolves the URL again.
        getIntent().putExtra("path", str);
        this.pageUrl = null;
        onNewIntent(getIntent());
    }

    public void setFragments(List<Fragment> list) {
        this.fragments = list;
    }

    // The skin id comes from the block's click-event data; a null block or a missing id shows the
    // failure toast without any request.
    public void deleteSkin(final Block block) {
        if (block == null) {
            showSkinDeleteToast(false);
            return;
        }
        Event clickEvent = block.getClickEvent();
        String str = (clickEvent == null || clickEvent.data == null) ? null : clickEvent.data.skinid;
        if (TextUtils.isEmpty(str)) {
            showSkinDeleteToast(false);
            return;
        }
        final ArrayList arrayList = new ArrayList(1);
        arrayList.add(str);
        // A single-id list is sent with at most one retry; the callback later deletes local files
        // for the same ids.
        new Request.Builder().url(buildSkinDeleteUrl(arrayList)).maxRetry(1).build(String.class).sendRequest(new IHttpCallback<String>() {
            public void parseResponse(String str2) {
                try {
                    JSONObject jSONObject = new JSONObject(str2);
                    // Success needs a top-level code of 0 and a code of 0 on the first content
                    // element; {"code":0,"content":[{"code":0}]} succeeds while
                    // {"code":0,"content":[{"code":1}]} shows the failure toast.
                    if (JsonUtil.readInt(jSONObject, "code") == 0 && JsonUtil.readInt(JsonUtil.readObj(JsonUtil.readArray(jSONObject, "content"), 0), "code") == 0) {
                        // Cards are told to drop the view for this block before the local skin
                        // files go.
                        EventBusDispatcher.getInstance().post(new BlockMessageEvent().setAction("NOTIFY_CARD_SKIN_DELETE_WITH_VIEW").setBlock(block));
                        SecondPageActivity.this.deleteSkinFiles(arrayList);
                        SecondPageActivity.this.showSkinDeleteToast(true);
                        return;
                    }
                    SecondPageActivity.this.showSkinDeleteToast(false);
                } catch (Exception e) {
                    CoreLog.log("SecondPageActivity", "response error", str2);
                    ExceptionUtils.printStackTrace(e);
                    SecondPageActivity.this.showSkinDeleteToast(false);
                }
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                SecondPageActivity.this.showSkinDeleteToast(false);
            }

            @Override
            public void onResponse(String str2) {
                parseResponse(str2);
            }
        });
    }

    // Builds a GET query of client, device and account parameters; with no user info the uid and
    // cookie values are empty strings, and the list has to be non-empty because the first id is
    // read directly.
    private static String buildSkinDeleteUrl(List<String> list) {
        String str;
        String str2;
        StringBuilder sb = new StringBuilder(SKIN_DELETE_URL);
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        UserInfo userInfo = (UserInfo) passportModule.getDataFromModule(PassportExBean.obtain(101));
        if (userInfo == null || userInfo.getLoginResponse() == null || userInfo.getLoginResponse().getUserId() == null) {
            str = "";
        } else {
            str = userInfo.getLoginResponse().getUserId();
        }
        if (userInfo == null || userInfo.getLoginResponse() == null || userInfo.getLoginResponse().cookie_qencry == null) {
            str2 = "";
        } else {
            str2 = userInfo.getLoginResponse().cookie_qencry;
        }
        boolean booleanValue = ((Boolean) passportModule.getDataFromModule(PassportExBean.obtain(107))).booleanValue();
        sb.append("?");
        sb.append("app_k").append("=").append(QyContext.getAppChannelKey());
        sb.append("&");
        sb.append("app_v").append("=").append(QyContext.getClientVersion(QyContext.getAppContext()));
        sb.append("&");
        sb.append("dev_os").append("=").append(DeviceUtil.getOSVersionInfo());
        sb.append("&");
        sb.append("dev_ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel()));
        sb.append("&");
        sb.append("dev_hw").append("=").append(HardwareInfoUtil.getHardwareInfo());
        sb.append("&");
        sb.append("net_sts").append("=").append(NetWorkTypeUtils.getNetWorkType(QyContext.getAppContext()));
        sb.append("&");
        sb.append("scrn_sts").append("=").append(org.velreren.context.constants.display.ScreenConstants.ScreenStatus.SCREEN_DEFAULT.ordinal());
        sb.append("&");
        // The resolution's separator is swapped, so 1080*1920 becomes 1080,1920.
        sb.append("scrn_res").append("=").append(QyContext.getResolution(null).replace("*", ","));
        sb.append("&");
        sb.append("scrn_dpi").append("=").append(ScreenTool.getScreenDpi(QyContext.getAppContext()));
        sb.append("&");
        sb.append("qyid").append("=").append(QyContext.getQiyiId(QyContext.getAppContext()));
        sb.append("&");
        sb.append("cupid_v").append("=").append(StringUtils.encoding(org.velreren.video.page.cupid.CupidVersionHelper.getCupidVersion()));
        sb.append("&");
        sb.append("psp_uid").append("=").append(str);
        sb.append("&");
        sb.append("psp_cki").append("=").append(str2);
        sb.append("&");
        sb.append("secure_v").append("=").append("1");
        sb.append("&");
        sb.append("psp_vip").append("=").append(!booleanValue ? "0" : "1");
        sb.append("&");
        sb.append("net_ip").append("=").append(SharedPreferencesFactory.get(QyContext.getAppContext(), "PPS_IP_MESSAGE", ""));
        sb.append("&");
        sb.append("api_v").append("=").append(ApiVersionUtils.getApiVersion());
        sb.append("&");
        sb.append("filter").append("=").append("video");
        sb.append("&");
        sb.append("sort_type").append("=").append("newest");
        // The platform id is 5 for the PPS package and 10 for every other package.
        if (ApkInfoUtil.isPpsPackage(QyContext.getAppContext())) {
            sb.append("&");
            sb.append("platform_id").append("=").append("5");
        } else {
            sb.append("&");
            sb.append("platform_id").append("=").append("10");
        }
        sb.append("&");
        // Ids are comma-joined, so ["a","b"] becomes skinId=a,b.
        sb.append("skinId=");
        sb.append(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            sb.append(",");
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    // Looks up each skin's local path through the video skin manager and deletes it only when it
    // is an existing regular file, logging the delete result.
    void deleteSkinFiles(List<String> list) {
        org.velreren.android.video.skin.SkinManager skinManager = org.velreren.android.video.skin.SkinManager.getInstance();
        for (String str : list) {
            String path = skinManager.getSkinUrl(str);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    CoreLog.logDebug("SecondPageActivity", "del skin: skinid = ", str, ", path = ", path, ", del result = ", Boolean.valueOf(file.delete()));
                }
            }
        }
    }

    public void setTabStrip(PagerSlidingTabStrip pagerSlidingTabStrip) {
        // A null strip is ignored. The strip gets visibility 8 while the login layout's visibility
        // is 0, and 0 otherwise, so loginLayout must already be set.
        if (pagerSlidingTabStrip != null) {
            this.tabStrip = pagerSlidingTabStrip;
            this.tabStrip.setVisibility(this.loginLayout.getVisibility() == 0 ? 8 : 0);
        }
    }

    boolean handleChannelSwitch(@NonNull RouteResult routeResult) {
        // Applies only to is_channel=1 routes whose selectedTab equals the stored local-site id
        // while the main activity holder is missing or not visible.
        if (routeResult.extendParamsMap != null && "1".equals(routeResult.extendParamsMap.get("is_channel"))) {
            String str = routeResult.extendParamsMap.get("selectedTab");
            if ((com.velreren.video.base.MainActivityHolder.getInstance() == null || !com.velreren.video.base.MainActivityHolder.getInstance().isVisible()) && SharedPreferencesFactory.get(getApplicationContext(), "SHARED_KEY_TOP_MENU_LOCAL_SITE_ID", "").equals(str)) {
                String str2 = routeResult.bizParamsMap.get("url");
                // The push URL and its switch flag are stored in preferences before the main route
                // starts.
                SharedPreferencesFactory.set(getApplicationContext(), "local_site_push_weather_url", str2);
                SharedPreferencesFactory.set(getApplicationContext(), "local_site_push_weather_url_switch", true);
                // Builds a router JSON such as
                // {"biz_id":...,"biz_plugin":...,"biz_params":{"biz_sub_id":111,"biz_params":"selectedTab=X","biz_extend_params":""}}
                // and starts it in place of this page.
                JSONObject jSONObject = new JSONObject();
                JsonUtil.putJson(jSONObject, "biz_id", routeResult.bizId);
                JsonUtil.putJson(jSONObject, "biz_plugin", routeResult.bizPlugin);
                JSONObject jSONObject2 = new JSONObject();
                JsonUtil.putJson(jSONObject2, "biz_sub_id", 111);
                JsonUtil.putJson(jSONObject2, "biz_params", "selectedTab=" + str);
                JsonUtil.putJson(jSONObject2, "biz_extend_params", "");
                JsonUtil.putJson(jSONObject, "biz_params", jSONObject2);
                ActivityRouter.getInstance().start(this, jSONObject.toString());
                return true;
            }
        }
        return false;
    }

    public boolean isPluginSource() {
        return TextUtils.equals(this.source, "plugin");
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Request code 1000 is handed to ActivityResultHelper before the base class sees the
        // result.
        if (i == 1000) {
            org.velreren.android.video.helper.result.ActivityResultHelper.handleResult(this, intent);
        }
        super.onActivityResult(i, i2, intent);
    }

    public void updateSearchVisibility(String str) {
        if (StringUtils.isEmpty(str)) {
            return;
        }
        // Only turns search on, for URLs containing /pps_list; nothing here ever hides it.
        if (str.contains("/pps_list")) {
            if (this.titleBar != null) {
                this.titleBar.setItemVisible(R.id.title_bar_search, true);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A push-sourced launch with no main activity holder opens the main page route after
        // finishing, so the user does not leave the app.
        if (!StringUtils.isEmpty(this.source) && "push".equals(this.source) && com.velreren.video.base.MainActivityHolder.getInstance() == null) {
            QYIntent qYIntent = new QYIntent("iqiyi://router/main_page");
            ActivityRouter.getInstance().start(this, qYIntent);
        }
    }

    void shareCurrentPage() {
        // Sends a share_click pingback with the bean's rpage and r1, then passes the bean, with
        // this activity as its context, to the share module.
        if (this.shareBean == null) {
            return;
        }
        String r1 = this.shareBean.getR1();
        ClickPingbackStatistics clickPingbackStatistics = new ClickPingbackStatistics();
        clickPingbackStatistics.rpage = this.shareBean.getRpage();
        clickPingbackStatistics.rseat = "share_click";
        clickPingbackStatistics.r = r1;
        PingbackTool.deliverClickPingback(this, clickPingbackStatistics);
        this.shareBean.context = this;
        ModuleManager.getInstance().getShareModule().sendDataToModule(this.shareBean);
    }

    public void setBackEnabled(boolean z) {
        this.backEnabled = z;
    }

    public void setLiveVisible(boolean z) {
        if (this.titleBar != null) {
            // The live and search items are kept mutually exclusive.
            this.titleBar.setItemVisible(R.id.title_bar_live, z);
            this.titleBar.setItemVisible(R.id.title_bar_search, !z);
        }
    }

    public void setSearchVisible(boolean z) {
        if (this.titleBar != null) {
            this.titleBar.setItemVisible(R.id.title_bar_search, z);
        }
    }

    void showSkinDeleteToast(boolean z) {
        String string;
        // The toast uses the application context and runs from the HTTP callback or the receiver.
        Context appContext = QyContext.getAppContext();
        if (z) {
            string = getResources().getString(R.string.phone_my_skin_del_success);
        } else {
            string = getResources().getString(R.string.phone_my_skin_del_fail);
        }
        ToastUtils.defaultToast(appContext, string);
    }
}

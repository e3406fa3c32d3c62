/*
 * Hosts the VIP home card page in a single fragment container and can be reached through the
 * router or a plain intent. onCreate and onNewIntent both pass their intent to handleIntent, which
 * uses the route key or the data string to decide whether to show the page and whether to apply a
 * custom back icon. addFragment then builds a PageFragment wired to a PageBuilder and swaps it
 * into the container.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;
import com.velreren.video.fragments.PageFragment;

import org.velreren.android.video.activitys.pagemodel.PageModelFactory;
import org.velreren.basecard.v3.data.Page;
import org.velreren.basecard.v3.page.CardPageBuilder;
import org.velreren.basecore.widget.Titlebar;
import org.velreren.video.page.v3.page.builders.PageBuilder;
import org.velreren.video.page.v3.page.model.PageRequestParams;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;

/**
 * Registers this screen with the router under the given registry code. handleIntent accepts a
 * parsed route only when its sub-type is 403.
 */
@RouterMap(registry = "100_403", value = "iqiyi://router/vip")
public class PhoneVipActivity extends BaseActivity {

    static String VIP_CLUB_URL = "iqiyi://mobile/vip_club";
    public static String KEY_TYPE = "TYPE_KEY";
    public static int DEFAULT_TYPE = 1;
    public static String KEY_BACK_ICON_ID = "BACK_ICON_ID";

    Titlebar titleBar;
    FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_vip_club);
        fragmentManager = getSupportFragmentManager();
        initTitleBar();
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    void initTitleBar() {
        titleBar = (Titlebar) findViewById(R.id.vip_title_bar);
    }

    /**
     * Each call replaces the fragment in R.id.container, so a later onNewIntent
     * shows the new page in place of the old one.
     */
    void addFragment(String url, int type) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, createFragment(url));
        fragmentTransaction.commit();
    }

    void setBackIcon(int iconId) {
        // -1 is the default that handleIntent passes when the BACK_ICON_ID extra is absent, so in
        // that case the icon does not change.
        if (iconId == -1) {
            return;
        }
        Drawable drawable = getResources().getDrawable(iconId);
        if (null != drawable) {
            titleBar.setLogo(drawable);
        }
    }

    void handleIntent(Intent intent) {
        // Routed launches carry a reg_key extra. When it parses to a route, only the route's
        // sub-type decides the outcome and the data string is ignored.
        String key = IntentUtils.getStringExtra(intent, "reg_key");
        RouteResult route = RouterManager.parse(key);
        String data = IntentUtils.getDataString(intent);
        if (null != route) {
            String regCode = RouterManager.getSubType(route);
            RouterManager.getBizId(route);
            // 只处理 VIP 主页的注册号
            if (!"403".equals(regCode)) {
                return;
            }
        } else if (TextUtils.isEmpty(data) || !data.startsWith("iqiyi://mobile/vip_club")) {
            addFragment("https://cards.video.example/views_category/3.0/vip_home?from_subtype=1&from_type=56&page_st=vip_club&card_v=3.0",
                    1);
            setBackIcon(IntentUtils.getIntExtra(intent, KEY_BACK_ICON_ID, -1));
            return;
        }
        // Reached for a route whose sub-type is 403, or for a data string that starts with the
        // vip_club prefix.
        addFragment("https://cards.video.example/views_category/3.0/vip_home?from_subtype=1&from_type=56&page_st=vip_club&card_v=3.0",
                1);
    }

    Fragment createFragment(String url) {
        PageFragment fragment = new PageFragment();
        PageRequestParams params = PageModelFactory.createPageModel(this, url);
        params.setPageType(0);
        CardPageBuilder<Page> pageBuilder = new PageBuilder();
        // Marks the request as coming from an activity before the params are handed to the
        // builder.
        params.fromActivity = true;
        pageBuilder.setPageParams(params);
        fragment.setPageBuilder(pageBuilder);
        return fragment;
    }
}

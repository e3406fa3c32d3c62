/*
 * Hosts a second-level card page under a skinned title bar with search and filter menu items.
 * initViews sets an optional title, wires the menu listener and adds a SecondPageFragment for the
 * key_card_v3_url extra, but only when the container is empty, so a recreated activity keeps its
 * restored fragment. Search opens through the router, and filter opens CategoryDetailActivity with
 * a copy of this intent.
 */
package org.velreren.android.video.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;

import com.velreren.qypage.R;
import com.velreren.video.base.BaseActivity;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.video.qyskin.view.SkinTitleBar;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.secondpage.SecondPageFragment;

public class SecondPageActivityNew extends BaseActivity implements MenuItem.OnMenuItemClickListener {
    static String TAG = "SecondPageActivityNew";
    SkinTitleBar titleBar;
    /**
     * Static, so it is shared by every instance. onDestroy clears it only when it still points at
     * this instance's manager.
     */
    static FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeMode(-1);
        CoreLog.log(TAG, "SecondPageActivityNew onCreate");
        setContentView(R.layout.second_page_activity_new_content);
        // Paired with unregisterSkin in onDestroy under the same TAG.
        registerSkin(TAG);
        initViews();
    }

    void initViews() {
        Intent intent = getIntent();
        titleBar = (SkinTitleBar) findViewById(R.id.home_title_bar);
        String title = intent.getStringExtra("INTENT_ARG_TITLE");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        titleBar.setOnMenuItemClickListener(this);

        String url = intent.getStringExtra("key_card_v3_url");
        CoreLog.log(TAG, "url = " + url);

        fragmentManager = getSupportFragmentManager();
        // Skipping the add when a fragment already exists avoids stacking a second copy over one
        // restored from saved state.
        if (fragmentManager.findFragmentById(R.id.second_page_content) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment secondPageFragment = createFragment(url);
            fragmentTransaction.add(R.id.second_page_content, secondPageFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.title_bar_search) {
            openSearch();
        } else if (itemId == R.id.title_bar_filter) {
            openCategoryDetail();
        }
        // Every click is reported as handled, including ids that match neither item.
        return true;
    }

    void openSearch() {
        ActivityRouter.getInstance().start(this, new QYIntent("iqiyi://router/search"));
    }

    void openCategoryDetail() {
        // Copying the launching intent keeps all its extras, such as the title and url, and then
        // sets type 2 and tagexpanded on top of them.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, CategoryDetailActivity.class);
        intent.putExtra("INTENT_ARG_TYPE", 2);
        intent.putExtra("tagexpanded", true);
        startActivity(intent);
    }

    Fragment createFragment(String mUrl) {
        Fragment fragment = new SecondPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_card_v3_url", mUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        unregisterSkin(TAG);
        if (fragmentManager == getSupportFragmentManager()) {
            fragmentManager = null;
        }
        super.onDestroy();
    }

}

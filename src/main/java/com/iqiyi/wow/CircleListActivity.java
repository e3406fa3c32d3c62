/*
 * Hosts the circle pages in one activity, with a list fragment and a search fragment sharing one
 * container. It is started for a result through startCircleListForResult. onCreate registers the
 * activity and both fragments on the event bus, and onDestroy unregisters them. A UseCircleEvent
 * on the main thread ends the flow with RESULT_OK and the chosen circle, if any, under
 * key_circle_info.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.event.UseCircleEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 圈子相关的Activity入口，内部是同一个activity
 */

public class CircleListActivity extends BaseActivity implements BeautyResultListener {
    /**
     * Created eagerly so they can be registered on the bus; after recreation onCreate swaps in the
     * instances the fragment manager restored.
     */
    CircleListFragment circleListFragment = new CircleListFragment();
    CircleSearchFragment circleSearchFragment = new CircleSearchFragment();

    public static void startCircleListForResult(Fragment fragment, int requestCode, String sourcePage, String sourceBlock, String sourceRseat) {
        Intent intent = new Intent(fragment.getActivity(), CircleListActivity.class);
        putSourceExtras(intent, sourcePage, sourceBlock, sourceRseat);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the fragment for pageType on top of the container, and names the back-stack entry after
     * pageType when asked. ErrorPage commits an empty transaction, which still gets a back-stack
     * entry when isNeedBackStack is true. Any other type returns without committing.
     */
    @Override
    public void onResult(boolean isNeedBackStack, String pageType) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // pageType must not be null, because switching on a null String throws
        // NullPointerException.
        switch (pageType) {
            case "CircleListPage":
                fragmentTransaction.add(R.id.content_fragment_container, circleListFragment, "MusicListPage");
                break;
            case "ErrorPage":
                break;
            case "CircleSearchPage":
                fragmentTransaction.add(R.id.content_fragment_container, circleSearchFragment, "SearchPage");
                break;
            default:
                return;
        }
        if (isNeedBackStack) {
            fragmentTransaction.addToBackStack(pageType);
        }
        fragmentTransaction.commit();
    }

    @Override
    public String getRpage() {
        return "select_circle";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vc_activity_circle_list);
        setStatusBarStyle(true, Color.WHITE, true);
        // On recreation the fragment manager has already restored its fragments. The fields are
        // pointed at those instances so that the bus registrations and the listener set below land
        // on the fragments in the container.
        if (savedInstanceState != null) {
            Fragment restoredList = getSupportFragmentManager().findFragmentByTag("CircleListPage");
            if (restoredList instanceof CircleListFragment) {
                circleListFragment = (CircleListFragment) restoredList;
            }
            Fragment restoredSearch = getSupportFragmentManager().findFragmentByTag("SearchPage");
            if (restoredSearch instanceof CircleSearchFragment) {
                circleSearchFragment = (CircleSearchFragment) restoredSearch;
            }
        }
        findViewById(R.id.vc_activity_circle_backBtn).setOnClickListener(new CircleBackClickListener(this));

        EventBusHelper.register(this);
        EventBusHelper.register(circleListFragment);
        EventBusHelper.register(circleSearchFragment);

        // Only the list fragment gets this activity as its BeautyResultListener; the search
        // fragment is given none here.
        circleListFragment.setPageListener(this);
        // The list page is added only on first creation; on recreation the restored one is already
        // in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_fragment_container, circleListFragment, "CircleListPage")
                    .commit();
        }
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        EventBusHelper.unregister(circleListFragment);
        EventBusHelper.unregister(circleSearchFragment);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A missing entity still gives RESULT_OK, just without key_circle_info. A non-null entity must
     * be Serializable or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUseCircleEvent(UseCircleEvent event) {
        Intent intent = new Intent();
        if (event.entity != null) {
            intent.putExtra("key_circle_info", (Serializable) event.entity);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

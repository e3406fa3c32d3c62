package org.velreren.android.video.activitys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;

import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.android.video.vip.view.VipHomeFragment;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.CardItemView;

import server.StandInServer;

/** The VIP home: its fragment shows the VIP channel's cards from the card server. */
@RunWith(RobolectricTestRunner.class)
public class VipHomeActivityTest {

    Field appContext;
    Object appBefore;

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        appContext.set(null, appBefore);
    }

    @Test
    public void showsTheCardsOfTheVipHome() throws Exception {
        // the app's host setting points at the stand-in server, as the start does
        appContext = Class.forName("com.iqiyi.App").getDeclaredField("sContext");
        appContext.setAccessible(true);
        appBefore = appContext.get(null);
        appContext.set(null, RuntimeEnvironment.getApplication());
        StandInServer.shared().pointAppAt(RuntimeEnvironment.getApplication());
        CardConfig.getViewCacheActivities().add("VipHomeActivity");
        VipHomeActivity activity = Robolectric.buildActivity(VipHomeActivity.class, new Intent()).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_page);
        assertTrue(page instanceof VipHomeFragment);
        ShadowLooper.idleMainLooper();
        Fragment cards = page.getChildFragmentManager().getFragments().get(0);
        assertTrue(cards instanceof CardItemView);
        RecyclerView list = (RecyclerView) cards.getView();
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}

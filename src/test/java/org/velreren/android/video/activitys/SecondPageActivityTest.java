/*
 * Covers SecondPageActivity's entry paths. A path extra yields a HotRankPage with card rows, and
 * an ACTION_VIEW card_page link without a url finishes at once. A registry JSON for the my_coupons
 * tab builds a vod_coupons page URL and shows the sign-in layout with the coupons text. A last
 * test plays a minimal Lottie composition in the empty view and checks that stopEmptyAnimation
 * halts it.
 */
package org.velreren.android.video.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.velreren.qypage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecard.common.config.CardConfig;
import org.velreren.basecard.v3.page.ShownCards;
import org.velreren.video.page.v3.page.impl.HotRankPage;

/** The second page as the card jumps open it (a path) and as the router does (a registry json). */
@RunWith(RobolectricTestRunner.class)
public class SecondPageActivityTest {
    ShownCards app;

    @Before
    public void setUp() throws Exception {
        app = ShownCards.pointApp();
    }

    @After
    public void tearDown() throws Exception {
        CardConfig.getViewCacheActivities().clear();
        app.restore();
    }

    @Test
    public void showsTheCardPageOfItsPath() throws Exception {
        Intent intent = new Intent().putExtra("path", "https://cards.video.example/views_hot/3.0/rank_list?page_st=2");
        SecondPageActivity activity = Robolectric.buildActivity(SecondPageActivity.class, intent).setup().get();

        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.second_page);
        // This views_hot rank_list path is expected to select HotRankPage as the current page
        // card.
        assertTrue(activity.getCurrentPageCard() instanceof HotRankPage);
        assertTrue(ShownCards.rowsOf(page) > 0);
    }

    @Test
    public void aCardPageLinkWithoutAUrlClosesThePage() throws Exception {
        // The link has page_st but no url parameter, and that is the case in which the activity
        // finishes instead of showing a page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("iqiyi://mobile/card_page?page_st=2"));
        SecondPageActivity activity = Robolectric.buildActivity(SecondPageActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCouponsTabAsksASignedOutUserToSignIn() throws Exception {
        Intent intent = new Intent().putExtra("reg_key",
                "{\"biz_id\":\"100\",\"biz_params\":{\"biz_sub_id\":\"425\",\"biz_params\":\"tab_id=my_coupons\"}}");
        SecondPageActivity activity = Robolectric.buildActivity(SecondPageActivity.class, intent).setup().get();

        // tab_id=my_coupons in the inner biz_params maps to a page URL containing
        // /vod_coupons?page_st=tab.
        assertTrue(activity.pageUrl.contains("/vod_coupons?page_st=tab"));
        assertEquals(View.VISIBLE, activity.loginLayout.getVisibility());
        // The sign-in prompt uses the coupons-specific string in R.id.login_text.
        assertEquals(activity.getString(R.string.login_text_my_play_ticket), ((TextView) activity.findViewById(R.id.login_text)).getText().toString());
    }

    @Test
    public void stoppingTheEmptyAnimationStopsIt() throws Exception {
        Intent intent = new Intent().putExtra("reg_key",
                "{\"biz_id\":\"100\",\"biz_params\":{\"biz_sub_id\":\"425\",\"biz_params\":\"tab_id=my_coupons\"}}");
        SecondPageActivity activity = Robolectric.buildActivity(SecondPageActivity.class, intent).setup().get();
        LottieAnimationView lottie = activity.emptyView.getLottieView();
        // A tiny valid composition, 30 frames at 30 fps with no layers, is enough to animate. It
        // is parsed synchronously, and with looping on, isAnimating is true at once.
        lottie.setComposition(LottieComposition.Factory.fromJsonSync("{\"v\":\"5.1.1\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}"));
        lottie.loop(true);
        lottie.playAnimation();
        assertTrue(lottie.isAnimating());

        // The check shows only that the animation stopped running, not that the empty view was
        // hidden.
        activity.stopEmptyAnimation();
        assertFalse(lottie.isAnimating());
    }
}

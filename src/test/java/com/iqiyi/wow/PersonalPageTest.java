/*
 * Robolectric tests of the personal page fragment hosted in AutowiredFragmentActivity, run against
 * the served app that setUp installs with image support and with pingbacks silenced. Each test
 * opens the page with a user id and a tab index, waits until the presenter has built its pager
 * adapter, and then reads views, tab fragments, adapters and started intents. Some tests first
 * change state on the server or the signed-in account, through served endpoints or the edit-info
 * screen, and undo follow or circle changes at the end. tearDown destroys whatever page is still
 * open and then restores the pingback and app hooks in reverse order of install.
 */
package com.iqiyi.wow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.paopao.middlecommon.components.photoselector.entity.PictureSelectionConfig;
import com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.ImageSelectActivity;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.upload.bridge.UGCPublicVideoDraftEvent;
import com.iqiyi.upload.entity.UserVideoUploadProgressEntity;
import com.iqiyi.wow.ui.profile.fragment.UserCommunityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataReact;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivityTest;
import org.velreren.android.video.ui.account.interflow.AuthorizationExtraModuleTest;
import org.velreren.video.module.ModuleRegisterpassport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The personal page (route /app/1004): a user's head and counts from the stand-in, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    /**
     * Served app from setUp; its app field is the Application used for intents and module
     * registration, and get() calls a served API path and returns the body as text that tests
     * search with contains.
     */
    ServedApp served;
    /**
     * Pingback hook installed on the served app's Application, so it is restored before the served
     * app in tearDown.
     */
    QuietPingbacks pingbacks;
    /**
     * Activity of the page opened last; open() overwrites it without destroying the earlier one,
     * so tests that reopen a page destroy the old one first, and tearDown destroys whatever is
     * left.
     */
    ActivityController<AutowiredFragmentActivity> controller;

    /**
     * The event helper is reset and clicks are enabled before the app is installed, and the
     * pingbacks are installed last because they need the served app's Application.
     */
    @Before
    public void setUp() throws Exception {
        MainThreadEvents.reset();
        MainThreadEvents.enableClicks();
        served = ServedApp.install().withImages();
        pingbacks = QuietPingbacks.install(served.app, null);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        pingbacks.restore();
        served.restore();
    }

    /**
     * Checks the condition before each pause, then sleeps 20 ms and runs due main-looper tasks,
     * for at most 10 seconds; on timeout it returns quietly, so callers assert the outcome
     * themselves afterwards.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Starts the host activity with userId and subType as extras and waits for the presenter's
     * pager adapter, since the tab fragments (listFragment, collectFragment, communityFragment)
     * are reached only through it.
     */
    PersonalFragment open(String userId, int subType) throws Exception {
        Intent intent = new Intent(served.app, AutowiredFragmentActivity.class)
                .putExtra("userId", userId).putExtra("subType", subType);
        controller = Robolectric.buildActivity(AutowiredFragmentActivity.class, intent).setup();
        final PersonalFragment page = controller.get().fragment;
        waitFor(() -> page.presenter.pagerAdapter != null);
        return page;
    }

    /**
     * Text of a TextView inside the fragment's own view, as a String.
     */
    static String text(PersonalFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aUsersPageShowsTheUserTheCountsAndTheUsersWorks() throws Exception {
        // The follow call from uid 7001 to 1002 is made before the page loads; only the fans
        // label's suffix is checked, not a count.
        served.get("/atlasapi/userzone/follow?uid=7001&target=1002");
        PersonalFragment page = open("1002", 1);

        assertEquals("User 1002", text(page, R.id.tv_name));
        // The label itself is the failure message, so a failing run prints what was shown.
        assertTrue(text(page, R.id.tv_fans_num), text(page, R.id.tv_fans_num).endsWith("粉丝"));
        assertEquals(3, page.presenter.pagerAdapter.getCount());
        // subType 1 opens the second tab, the user's works: the six catalogue videos the user uploaded
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.view_pager)).getCurrentItem());
        final PersonalFeedFragment works = page.presenter.pagerAdapter.listFragment;
        // The works adapter is created asynchronously, so both its presence and its count are
        // polled before the assertion.
        waitFor(() -> works.adapter != null && works.adapter.getItemCount() == 6);
        assertEquals(6, works.adapter.getItemCount());
    }

    @Test
    public void aFailedLaterPageKeepsTheWorksAlreadyShown() throws Exception {
        PersonalFragment page = open("1002", 1);
        final PersonalFeedFragment works = page.presenter.pagerAdapter.listFragment;
        waitFor(() -> works.adapter != null && works.adapter.getItemCount() == 6);
        // the answer to the next page's request, which failed
        ProductBeanEvent failed = new ProductBeanEvent();
        // The event carries the works fragment's own taskId so it is taken as that fragment's
        // answer.
        failed.taskId = works.taskId;
        failed.success = false;
        EventBusHelper.post(failed);
        // Runs the bus delivery on the main looper; the count staying at 6 shows that a failed
        // later page does not clear the list.
        ShadowLooper.idleMainLooper();
        assertEquals(6, works.adapter.getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewUsersPickedAvatarsShowOnTheProfileAndItsTapOpensIt() throws Exception {
        // Signs in through the edit-info test's helper and registers the passport modules on the
        // served app; the finally block unregisters them even when an assertion fails.
        MultiEditInfoActivityTest.signInWithQq();
        String uid = PassportUtil.getUserId();
        ModuleRegisterpassport.registerModules(served.app);
        try {
            // an empty picture is refused
            changeAvatar(new byte[0]);
            // A toast is the sign that the empty picture was handled, and the account icon must
            // then still be empty.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(TextUtils.isEmpty(PassportUtil.getUserIcon()));
            // Two colours in turn, so the second round shows the avatar being replaced, not only
            // set once.
            for (int color : new int[]{Color.RED, Color.BLUE}) {
                String before = PassportUtil.getUserIcon();
                // A 64x64 PNG of one colour, so the pixel at the avatar's centre should equal that
                // colour.
                Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                picked.eraseColor(color);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                picked.compress(Bitmap.CompressFormat.PNG, 100, png);
                changeAvatar(png.toByteArray());
                // Waits until the account's icon URL differs from the value it had before this
                // round's upload.
                waitFor(() -> !PassportUtil.getUserIcon().equals(before));
                // The previous round's page is destroyed before open() overwrites the controller.
                if (controller != null) {
                    controller.pause().stop().destroy();
                }
                PersonalFragment page = open(uid, 0);
                // The page's profile must carry the same avatar URL the account now holds.
                assertEquals(PassportUtil.getUserIcon(), page.presenter.profile.weMedia.avatarImageUrl);
                controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
                SimpleDraweeView avatar = page.getView().findViewById(R.id.iv_header_img);
                waitFor(() -> avatar.getHierarchy().hasImage());
                // the page drawn twice, the drawee's fade-in done in between
                View root = controller.get().getWindow().getDecorView();
                Bitmap shown = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(shown));
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                root.draw(new Canvas(shown));
                int[] at = new int[2];
                avatar.getLocationInWindow(at);
                // The avatar's centre in window coordinates is sampled from the second drawing,
                // e.g. red in the first round and blue in the second.
                assertEquals(color, shown.getPixel(at[0] + avatar.getWidth() / 2, at[1] + avatar.getHeight() / 2));
            }
        } finally {
            AuthorizationExtraModuleTest.unregisterPassportModules();
        }
        // After both rounds the last page is still open; tapping its avatar must start
        // GalleryActivity, read from the shadow's next started intent.
        controller.get().findViewById(R.id.iv_header_img).performClick();
        assertEquals(GalleryActivity.class.getName(), Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** On the user's info page, taps the avatar and picks a picture of these bytes with the picker. */
    void changeAvatar(byte[] bytes) throws Exception {
        MultiEditInfoActivity edit = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        // Tapping the icon must start the image picker, whose intent carries the selection config
        // read below.
        edit.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_icon).performClick();
        Intent picker = Shadows.shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageSelectActivity.class.getName(), picker.getComponent().getClassName());
        // the picker commits a picture as it does: under the page's source id
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), bytes);
        PictureSelectionConfig config = picker.getParcelableExtra("config");
        // Posts a one-element list holding the temp file's path, not the bytes, on channel
        // pp_common_2.
        DataReact.post(new DataEvent("pp_common_2", config.sourceId, new ArrayList<>(Collections.singletonList(picture.getPath()))));
    }

    @Test
    public void newUsersFollowTheCataloguesUploaders() throws Exception {
        for (String uploader : new String[]{"1001", "1002"}) {
            MultiEditInfoActivityTest.signInWithQq();
            // Signs in again each round and reads the uid from the account.
            String uid = PassportUtil.getUserId();
            PersonalFragment page = open(uploader, 0);
            SubscribeView follow = page.getView().findViewById(R.id.tv_subscribe);
            follow.performClick();
            waitFor(() -> follow.subscribedIcon.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, follow.subscribedIcon.getVisibility());
            // Confirms on the server that the first following page, 20 per page, of this uid lists
            // the uploader.
            assertTrue(served.get("/atlasapi/userzone/following?uid=" + uid + "&page=1&pageSize=20").contains("\"uid\":" + uploader));
            // his page opened again shows him followed; on 1002's, a tap on that unfollows him and his page offers 关注 again
            controller.pause().stop().destroy();
            SubscribeView again = open(uploader, 0).getView().findViewById(R.id.tv_subscribe);
            assertEquals(View.VISIBLE, again.subscribedIcon.getVisibility());
            assertEquals(View.GONE, again.followLayout.getVisibility());
            if (uploader.equals("1002")) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                again.performClick();
                waitFor(() -> again.followLayout.getVisibility() == View.VISIBLE);
                controller.pause().stop().destroy();
                SubscribeView unfollowed = open(uploader, 0).getView().findViewById(R.id.tv_subscribe);
                assertEquals(View.VISIBLE, unfollowed.followLayout.getVisibility());
                assertEquals(View.GONE, unfollowed.subscribedIcon.getVisibility());
            }
            // Unfollows through the server for both uploaders, so the next round and later tests
            // start without this relation; for 1002 it runs after the tap has already unfollowed.
            served.get("/atlasapi/userzone/unfollow?uid=" + uid + "&target=" + uploader);
            controller.pause().stop().destroy();
            // Nulled so tearDown does not destroy the already destroyed activity again.
            controller = null;
        }
    }

    @Test
    public void aNewUsersOwnPageNamesTheUserInItsHeadAndOffersNoFollow() throws Exception {
        MultiEditInfoActivityTest.signInWithQq();
        MultiEditInfoActivity edit = Robolectric.buildActivity(MultiEditInfoActivity.class).setup().get();
        ((EditText) edit.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_nickname)).setText("Wow Fan");
        edit.findViewById(org.velreren.android.video.ui.account.R.id.psdk_editinfo_save).performClick();
        // The edit screen finishing is taken as the save having completed before the own page
        // opens.
        waitFor(edit::isFinishing);
        PersonalFragment page = open(PassportUtil.getUserId(), 1);

        assertEquals("Wow Fan", text(page, R.id.tv_name));
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_subscribe).getVisibility());
        // the name shows in the head, above the tabs
        int[] name = new int[2], tabs = new int[2];
        page.getView().findViewById(R.id.tv_name).getLocationInWindow(name);
        page.getView().findViewById(R.id.tab_strip).getLocationInWindow(tabs);
        // The name's bottom edge, its top y plus its height, must not pass the tab strip's top y;
        // e.g. a name at y 200 with height 40 needs the tabs at 240 or lower.
        assertTrue(name[1] + page.getView().findViewById(R.id.tv_name).getHeight() <= tabs[1]);
    }

    @Test
    public void theOwnersLevelShowsAndOpensTheLevelPage() throws Exception {
        // Signs in at the server; the returned userinfo gives the uid here and, on the level page,
        // the expected nickname.
        org.json.JSONObject user = served.signInAtServer().getJSONObject("userinfo");
        String uid = user.getString("uid");
        PersonalFragment page = open(uid, 0);
        TextView level = page.getView().findViewById(R.id.header_view_level);
        assertEquals(View.VISIBLE, level.getVisibility());
        // The shown level text is the failure message.
        assertTrue(level.getText().toString(), level.getText().toString().startsWith("Lv1"));

        level.performClick();
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserLevelActivity.class.getName(), next.getComponent().getClassName());

        // the level page (with the grades the app loads at its start) names the user and reads its energy on its dark head
        served.get("/atlasapi/userlevel/report?uid=" + uid + "&action_type=6");
        // Loads the grade table from the bundled JSON into UserLevelManager's static gradeMap and
        // gradeList; finally clears both so no later test sees them.
        UserLevelManager.loadUserLevelConfig(served.app, "default_user_level_config.json");
        try {
            UserLevelActivity levelPage = Robolectric.buildActivity(UserLevelActivity.class, next).setup().get();
            TextView energy = levelPage.findViewById(R.id.energy_text);
            // The energy text is filled asynchronously, so it is polled before being asserted.
            waitFor(() -> "10/99".equals(energy.getText().toString()));
            assertEquals("10/99", energy.getText().toString());
            assertEquals(user.getString("uname"), ((TextView) levelPage.findViewById(R.id.nick_name)).getText().toString());
            // 4.5 is the WCAG minimum contrast ratio for normal text, checked against the dark
            // head colour 0xFF3A2D6B.
            assertTrue(ColorUtils.calculateContrast(energy.getCurrentTextColor(), 0xFF3A2D6B) >= 4.5);
        } finally {
            UserLevelManager.gradeMap.clear();
            UserLevelManager.gradeList.clear();
        }
    }

    @Test
    public void theOwnersEmptyCollectionShowsThePromptToDiscoverVideos() throws Exception {
        // Signed in as 1003, so the page opened is the owner's own; tab index 2 is the one whose
        // collectFragment is read below.
        served.signIn("1003", "");
        PersonalFragment page = open("1003", 0);
        ((ViewPager) page.getView().findViewById(R.id.view_pager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        final CollectFragment collect = page.presenter.pagerAdapter.collectFragment;
        // Waits until the error overlay exists and its tip shows the prompt; the adapter must then
        // hold no items.
        waitFor(() -> collect.getErrorOverlay() != null && "点击发现有趣的视频".equals(collect.getErrorOverlay().tipsView.getText().toString()));

        assertEquals("点击发现有趣的视频", collect.getErrorOverlay().tipsView.getText().toString());
        assertEquals(0, collect.adapter.getItemCount());
    }

    @Test
    public void theOwnPagesTabTitlesReadOnTheDarkBandAndThePickedOneStandsOut() throws Exception {
        served.signIn("1002", "");
        PersonalFragment page = open("1002", 0);
        // The band colour is read from the app bar's ColorDrawable background, so any other kind
        // of background fails this cast.
        int band = ((ColorDrawable) page.getView().findViewById(R.id.app_bar).getBackground()).getColor();
        // The strip's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.tab_strip)).getChildAt(0);
        // Index 2 and then 1 is picked, so the highlight is seen to move rather than only to be
        // set once.
        for (int picked : new int[]{2, 1}) {
            tabs.getChildAt(picked).performClick();
            ShadowLooper.idleMainLooper();
            int pickedColor = ((TextView) tabs.getChildAt(picked)).getCurrentTextColor();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                int color = ((TextView) tabs.getChildAt(i)).getCurrentTextColor();
                // Every title, picked or not, needs a contrast of at least 4.5 against the band;
                // the message gives the index and the colour in hex.
                assertTrue(i + ": " + Integer.toHexString(color), ColorUtils.calculateContrast(color, band) >= 4.5);
                if (i != picked) {
                    // Every title other than the picked one must differ in colour from it.
                    assertNotEquals(pickedColor, color);
                }
            }
        }
    }

    @Test
    public void theCircleTabListsTheJoinedCircles() throws Exception {
        String uid = served.signInAtServer().getJSONObject("userinfo").getString("uid");
        // Joins circle 4 for the signed-in user on the server before the page loads; the
        // unsubscribe at the end undoes it.
        served.get("/atlasapi/circle/subscribe?circleId=4");
        PersonalFragment page = open(uid, 0);
        final UserCommunityFragment circles = page.presenter.pagerAdapter.communityFragment;
        waitFor(() -> circles.feedList.size() > 0);

        boolean shown = false;
        for (venus.CommunityFeedEntity entry : circles.feedList) {
            // Any entry titled Circle 4 passes; the list may hold other circles too.
            shown |= "Circle 4".equals(entry.community.title);
        }
        assertTrue(shown);
        served.get("/atlasapi/circle/unsubscribe?circleId=4");
    }

    @Test
    public void aFailedUploadOnTheOwnersWorksReopensItsUploadTask() throws Exception {
        served.signIn("1001", "");
        PersonalFragment page = open("1001", 1);
        final PersonalFeedFragment works = page.presenter.pagerAdapter.listFragment;
        waitFor(() -> works.adapter != null && works.adapter.getItemCount() == 6);
        UploadItem draft = new UploadItem();
        // A stopped draft whose title is its video path.
        draft.progress = UploadItem.STATUS_STOPPED;
        draft.entity = new UserVideoUploadProgressEntity("/sdcard/a.mp4");
        draft.title = draft.entity.videoPath;
        UGCPublicVideoDraftEvent event = new UGCPublicVideoDraftEvent();
        event.data = new UploadItemList();
        event.data.items = new ArrayList<>(Collections.singletonList(draft));
        // The draft list reaches the works fragment through the event bus, and idling the main
        // looper delivers it.
        EventBusHelper.post(event);
        ShadowLooper.idleMainLooper();
        // The one draft joins the six works, making 7.
        assertEquals(7, works.adapter.getItemCount());

        RecyclerView grid = works.recyclerView;
        // The grid is measured and laid out at 1080x1920 by hand so its view holders exist; the
        // draft sits at position 0, whose picture is tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.production_picture).performClick();

        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserVideoUploadActivity.class.getName(), next.getComponent().getClassName());
        // The upload page gets the draft's progress entity as a Serializable extra under
        // INTENT_PROGRESS_ENTITY.
        assertEquals("/sdcard/a.mp4", ((UserVideoUploadProgressEntity) next.getSerializableExtra("INTENT_PROGRESS_ENTITY")).videoPath);
    }
}

/*
 * Drives PGCBaseReactActivity under Robolectric through four paths. It is reached by routing from
 * a router JSON. A JavaScript "call" event runs the named module action. Feed events change the
 * alpha of the current view. A cancelled activity result is also handled. Each test builds its own
 * page and destroys it at the end. tearDown sets the static RnCache.uploadBound back to false so
 * it does not carry into the next test.
 */
package com.iqiyi.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.iqiyi.reactnative.widget.dialog.ActionSheet;

import com.iqiyi.snsrn.R;
import com.velreren.qyreact.container.view.QYReactView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataReact;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.velreren.video.router.router.ActivityRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PGCBaseReactActivityTest {

    @After
    public void tearDown() {
        RnCache.uploadBound = false;
    }

    @Test
    public void collectionRouteOpensTheReactPageBehindItsLoader() {
        // The route PublishActivity.openCollectionRouter starts.
        String json = "{\"biz_id\":\"113\",\"biz_plugin\":\"qiyimp\",\"biz_params\":{\"biz_sub_id\":\"14\","
                + "\"biz_dynamic_params\":\"type=collection\"}}";
        // A started activity acts as the origin for the router, and the Intent it starts can be
        // read back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start returns true when the router handles the JSON. The next started Intent is then
        // used to build the page.
        assertTrue(ActivityRouter.getInstance().start(from, json));
        Intent started = shadowOf(from).getNextStartedActivity();

        ActivityController<PGCBaseReactActivity> controller = Robolectric.buildActivity(PGCBaseReactActivity.class, started).setup();
        PGCBaseReactActivity page = controller.get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The content's first child is the React view. The launch options come from
        // biz_dynamic_params, so "type=collection" is read back as type "collection".
        assertTrue(content.getChildAt(0) instanceof QYReactView);
        assertEquals("collection", page.getLaunchOptions().getString("type"));
        // The page's Intent carries bizId "rnpaopao", not the JSON's biz_id value.
        assertEquals("rnpaopao", page.getIntent().getStringExtra("bizId"));
        // A dialog shows over the page, and its back button finishes the page.
        assertTrue(page.getDialog().isShowing());

        page.getDialog().findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
        controller.destroy();
    }

    @Test
    public void aJavaScriptCallRunsTheActionOfTheModuleItNames() {
        // Built directly with a pageName extra, without going through the router.
        Intent intent = new Intent().putExtra("pageName", "BLCollectionEditorView");
        ActivityController<PGCBaseReactActivity> controller = Robolectric.buildActivity(PGCBaseReactActivity.class, intent).setup();
        PGCBaseReactActivity page = controller.get();
        // The page's own dialog is dismissed first, so the latest dialog afterwards is the one the
        // call opens.
        page.getDialog().dismiss();

        JavaOnlyMap params = JavaOnlyMap.of("title", "Share to", "otherTitles", JavaOnlyArray.of("A", "B"));
        // The map names module "dialog" and action "showActionSheet", and its params are handed to
        // that action.
        page.handleEvent("call", JavaOnlyMap.of("module", "dialog", "action", "showActionSheet", "params", params),
                new PromiseImpl(null, null));
        // The dialog is checked only after idling the main looper.
        ShadowLooper.idleMainLooper();

        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }

    @Test
    public void feedEventsSwitchTheShownViewOnlyWhileThePageLives() {
        ActivityController<PGCBaseReactActivity> controller = Robolectric.buildActivity(PGCBaseReactActivity.class,
                new Intent().putExtra("pageName", "BLCollectionEditorView")).setup();
        // A plain view set as current, so its alpha shows the effect of the feed events.
        View shown = new View(controller.get());
        controller.get().setCurrentView(shown);

        // pp_feed_5 hides the current view (alpha 0), and pp_feed_4 shows it again (alpha 1).
        DataReact.post(new DataEvent("pp_feed_5"));
        assertEquals(0f, shown.getAlpha(), 0f);
        DataReact.post(new DataEvent("pp_feed_4"));
        assertEquals(1f, shown.getAlpha(), 0f);

        // After destroy the page no longer reacts: a later pp_feed_5 leaves alpha at 1.
        controller.destroy();
        DataReact.post(new DataEvent("pp_feed_5"));
        assertEquals(1f, shown.getAlpha(), 0f);
    }

    @Test
    public void aCancelledCoverPickKeepsThePageOpen() {
        ActivityController<PGCBaseReactActivity> controller = Robolectric.buildActivity(PGCBaseReactActivity.class,
                new Intent().putExtra("pageName", "BLCollectionEditorView")).setup();
        // Request code 3 with RESULT_CANCELED and no data must not finish the page.
        controller.get().onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertFalse(controller.get().isFinishing());
        controller.destroy();
    }
}

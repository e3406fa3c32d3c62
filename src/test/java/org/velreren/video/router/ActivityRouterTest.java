/*
 * Tests the router end to end under Robolectric: a router URL or a registry JSON string goes to
 * ActivityRouter.start, and the Intent it fires is read back from the activity's shadow. Registry
 * JSON names a page by biz_id and biz_sub_id. A known pair starts the mapped page with the whole
 * JSON under "reg_key". An unknown pair makes start return false and open TransitionActivity
 * instead. RouterManager's JSON parsing is also checked on its own, as are CenterRouterActivity,
 * which forwards qycenter links, and TransitionActivity, which either opens the page once a route
 * turns up or shows a retry view.
 */
package org.velreren.video.router;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import com.iqiyi.component.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.activitys.NetErrorTipsActivity;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.view.CenterRouterActivity;
import org.velreren.video.router.view.TransitionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {
    static final String NET_ERROR_JSON = "{\"biz_id\":\"100\",\"biz_plugin\":\"qiyiclient\",\"biz_params\":"
            + "{\"biz_sub_id\":\"434\",\"biz_params\":\"url=https%3A%2F%2Fcards.example%2Fa&tab_id=7\","
            + "\"biz_dynamic_params\":\"feigeMsgId=9\",\"biz_extend_params\":\"is_channel=1\"}}";

    @Test
    public void routeUrlStartsRegisteredPageWithQueryAndParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Query parameters of the URL and parameters added with withParams both arrive as string
        // extras on the started Intent.
        assertTrue(ActivityRouter.getInstance().start(activity,
                new QYIntent("iqiyi://router/net_error_tips?from=test").withParams("url", "https://cards.example")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetErrorTipsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://cards.example", started.getStringExtra("url"));
        assertEquals("test", started.getStringExtra("from"));

        // An unregistered path makes start return false and starts nothing, so the shadow has no
        // further Intent to hand out.
        assertFalse(ActivityRouter.getInstance().start(activity, new QYIntent("iqiyi://router/no_such_page")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void registryJsonStartsPageWithRegKeyOrTransitionWhenUnknown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ActivityRouter.getInstance().start(activity, NET_ERROR_JSON));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetErrorTipsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(NET_ERROR_JSON, started.getStringExtra("reg_key"));

        // Sub id 999 has no route. start returns false but still launches TransitionActivity,
        // passing the joined id "100_999" and the JSON unchanged.
        String unknown = NET_ERROR_JSON.replace("434", "999");
        assertFalse(ActivityRouter.getInstance().start(activity, unknown));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransitionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("100_999", started.getStringExtra(TransitionActivity.REGISTRY_ID_KEY));
        assertEquals(unknown, started.getStringExtra(TransitionActivity.REGISTRY_JSON_KEY));
    }

    @Test
    public void registryJsonIsReadIntoRouteResult() {
        RouteResult result = RouterManager.parse(NET_ERROR_JSON);
        assertEquals("100", RouterManager.getPageId(result));
        assertEquals("434", RouterManager.getSubType(result));
        assertEquals("https://cards.example/a", RouterManager.getUrl(result));
        assertEquals("9", result.extraMap.get("feigeMsgId"));
        assertEquals("1", result.extendParamsMap.get("is_channel"));
        // getParam reads keys from the nested biz_params query string, whether it is given the
        // full JSON or the string returned by getBizParams.
        assertEquals("7", RouterManager.getParam(NET_ERROR_JSON, "tab_id"));
        assertEquals("7", RouterManager.getParam(RouterManager.getBizParams(result), "tab_id"));
        // Unparsable or null input gives null instead of throwing.
        assertNull(RouterManager.parse("not json"));
        assertNull(RouterManager.parse(null));
    }

    @Test
    public void centerLinkIsRoutedAsRouterUrl() {
        // The path after the qycenter host is routed like a router URL, and its query becomes
        // extras. The activity finishes itself once it has forwarded the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qycenter://qiyi.video.center/router/net_error_tips?url=https://a.example"));
        CenterRouterActivity activity = Robolectric.buildActivity(CenterRouterActivity.class, link).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetErrorTipsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://a.example", started.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Carries registry id 100_998 in its RouterMap annotation. The test registers it with the
     * package manager only after start has failed, so TransitionActivity is the one that finds and
     * opens it.
     */
    @RouterMap(registry = "100_998")
    public static class RoutedLaterActivity extends Activity {
    }

    @Test
    public void transitionOpensThePageWhoseRouteTheUpdateLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String json = NET_ERROR_JSON.replace("434", "998");
        // No activity is known for 100_998 yet, so start fails and fires a TransitionActivity
        // Intent.
        assertFalse(ActivityRouter.getInstance().start(activity, json));
        ActivityInfo info = new ActivityInfo();
        info.packageName = activity.getPackageName();
        info.name = RoutedLaterActivity.class.getName();
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);

        // The Intent the router fired is replayed into a real TransitionActivity. By now the route
        // exists, so it opens the page with the JSON as reg_key and finishes.
        TransitionActivity transition = Robolectric.buildActivity(TransitionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent started = shadowOf(transition).getNextStartedActivity();
        assertEquals(RoutedLaterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(json, started.getStringExtra("reg_key"));
        assertTrue(transition.isFinishing());
    }

    @Test
    public void transitionShowsRetryWhenNoRouteCanBeLoaded() {
        // Built by hand with the two extras the router would set, for an id that never gets a
        // route.
        Intent intent = new Intent().putExtra(TransitionActivity.REGISTRY_ID_KEY, "100_999")
                .putExtra(TransitionActivity.REGISTRY_JSON_KEY, NET_ERROR_JSON.replace("434", "999"));
        TransitionActivity activity = Robolectric.buildActivity(TransitionActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.router_empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.router_loading_view).getVisibility());
        assertFalse(activity.isFinishing());

        // A retry with still no route leaves the empty view showing.
        activity.findViewById(R.id.router_empty_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.router_empty_view).getVisibility());

        // Without those extras there is nothing to look up, so TransitionActivity finishes at
        // once.
        TransitionActivity bare = Robolectric.buildActivity(TransitionActivity.class, new Intent()).setup().get();
        assertTrue(bare.isFinishing());
    }
}

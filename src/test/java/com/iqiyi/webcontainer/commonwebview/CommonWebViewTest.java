/*
 * Tests the common web page activity through each way it is opened: the app router, the helper
 * that builds an older WebViewConfiguration intent, another app's deep link, and the page's
 * JavaScript bridge. Every page is built through open, which records its controller so tearDown
 * can pause, stop and destroy it. tearDown also clears the menu bridge handlers, the timing
 * pingback data and the back-popup state, which are held in singletons and would otherwise carry
 * into the next test. Page urls use StandInServer's address.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iqiyi.webcontainer.manager.WebContainerManager;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.back.BackPopupManager;
import org.velreren.video.router.router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {
    /**
     * Controllers of all pages opened in a test, kept so each one is torn down afterwards.
     */
    private final List<ActivityController<CommonWebView>> pages = new ArrayList<>();

    private CommonWebView open(Intent intent) {
        // setup runs create, start and resume, so the page has issued its load by the time it
        // returns.
        ActivityController<CommonWebView> page = Robolectric.buildActivity(CommonWebView.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<CommonWebView> page : pages) {
            page.pause().stop().destroy();
        }
        // Registering null clears any handler a page put into the shared bridge bundle.
        QYWebviewCoreBridgerBundle.shareIntance().register("JSBRIDGE_SHOW_MENU", null);
        QYWebviewCoreBridgerBundle.shareIntance().register("JSBRIDGE_HIDE_MENU", null);
        WebContainerManager.getInstance().setTimingPingbackData(null);
        BackPopupManager.getInstance().setEnabled(false);
    }

    /** The app's route to the common web page opens it on the page that the route names. */
    @Test
    public void theRouteOpensThePageItNames() throws Exception {
        String url = "http://" + StandInServer.shared().address() + "/h5/help";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Uri.encode keeps the page url's colon and slashes inside the url query parameter; the
        // router must accept the route.
        assertTrue(ActivityRouter.getInstance().start(from, "iqiyi://router/common_webview?url=" + Uri.encode(url)));
        // The router only records the start; the page itself is built below from this intent.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), started.getComponent().getClassName());

        CommonWebView page = open(started);
        assertEquals(url, shadowOf(page.getWebview()).getLastLoadedUrl());
        assertNotNull(page.getTitleBar());
    }

    /**
     * A screen opens the page with the older configuration (as the system hands it on, through a
     * parcel); the page loads its url as given, without the app's parameters.
     */
    @Test
    public void aScreenOpensThePageWithTheOlderConfiguration() throws Exception {
        String url = "http://" + StandInServer.shared().address() + "/h5/tutorial";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(from,
                new WebViewConfiguration.Builder().setLoadUrl(url).setDisableAutoAddParams(true)
                        .setHaveMoreOperationView(false).build());
        Intent started = shadowOf(from).getNextStartedActivity();
        // Writing the intent to a parcel and reading it back forces the configuration extra
        // through serialisation, as a system delivery would.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent handedOn = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        CommonWebView page = open(handedOn);
        assertEquals(url, shadowOf(page.getWebview()).getLastLoadedUrl());
        // The builder's flag survives the parcel round trip, and the window class name, which was
        // never set, reads back as an empty string.
        assertTrue(page.configuration.mDisableAutoAddParams);
        assertEquals("", page.configuration.mWndClassName);
    }

    /** A page opened by another app's deep link offers a way back to it; a tap closes the page. */
    @Test
    public void aDeepLinkedPageOffersTheWayBack() throws Exception {
        String url = "http://" + StandInServer.shared().address() + "/h5/promo";
        // The link carries the target url, a package to return to, and a sid that becomes the back
        // popup's mFsid.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .setData(Uri.parse("iqiyi://router/common_webview?url=" + Uri.encode(url) + "&package=com.example.other&sid=s7"));
        CommonWebView page = open(link);
        assertEquals(url, shadowOf(page.getWebview()).getLastLoadedUrl());
        assertEquals("s7", BackPopupManager.getInstance().getBackPopupInfo().mFsid);

        // The back popup is found by its tag under the content root.
        View back = ((ViewGroup) page.findViewById(android.R.id.content)).findViewWithTag("back_popup");
        assertNotNull(back);
        back.performClick();
        assertTrue(page.isFinishing());
        // The tap both closes the page and clears the shared popup info.
        assertNull(BackPopupManager.getInstance().getBackPopupInfo());
    }

    /**
     * A page of the site takes over the long press on its image (as its script asks through the
     * bridge): a long press answers the page with the image's url; its share button asks for the
     * page's images, as the share window needs them.
     */
    @Test
    public void thePagesImageLongPressAndShareReachTheContainer() throws Exception {
        String url = "http://" + StandInServer.shared().address() + "/h5/gallery";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.getInstance().start(from, "iqiyi://router/common_webview?url=" + Uri.encode(url));
        CommonWebView page = open(shadowOf(from).getNextStartedActivity());
        // The bridge is registered on the web view under this name; invoke is reached by
        // reflection because the bridge's type is not imported here.
        Object bridge = shadowOf(page.getWebview()).getJavascriptInterface("__$$$_native_call_");
        java.lang.reflect.Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);

        // The flags ask the container to intercept long presses and to hide share and save; press
        // is the callback id that the answer must carry.
        assertEquals(true, invoke.invoke(bridge, "JSBRIDGE_LONG_PRESSED", "{\"INTERCEPT_LONG_PRESSED\":1,\"isHideShare\":1,\"isHideSave\":1}", "press"));
        // An image hit result makes the next long press count as a press on an image.
        shadowOf(page.getWebview()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "data:image/png"));
        assertTrue(shadowOf(page.getWebview()).getOnLongClickListener().onLongClick(page.getWebview()));
        // The answer to the page is posted, so the main looper must run before it can be read.
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(page.getWebview()).getLastEvaluatedJavascript();
        // The script that is evaluated escapes slashes in JSON, so the url appears as
        // data:image\/png.
        assertTrue(answer, answer.contains("\"press\"") && answer.contains("data:image\\/png"));

        assertEquals(true, invoke.invoke(bridge, "JSBRIDGE_SHARE", "{}", "share"));
        ShadowLooper.idleMainLooper();
        // Sharing asks the page for its images by calling getImagesStyle in the page.
        assertEquals("getImagesStyle()", shadowOf(page.getWebview()).getLastEvaluatedJavascript());
    }
}

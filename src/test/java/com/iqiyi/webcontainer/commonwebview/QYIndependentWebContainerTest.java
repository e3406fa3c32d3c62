/*
 * Checks that QYIndependentWebContainer loads the url of the CommonWebViewConfiguration passed
 * under the _$$_navigation extra. tearDown clears the manager's delegate and its timing pingback
 * data, because WebContainerManager is a shared singleton.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.content.Intent;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.manager.WebContainerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QYIndependentWebContainerTest {

    @After
    public void tearDown() {
        WebContainerManager.getInstance().delegate = null;
        WebContainerManager.getInstance().setTimingPingbackData(null);
    }

    /** The independent container (its own web data folder) shows the page of its configuration. */
    @Test
    public void theIndependentContainerShowsItsPage() {
        CommonWebViewConfiguration conf = new CommonWebViewConfiguration.Builder()
                .setLoadUrl("http://127.0.0.1/h5/independent").build();
        // The container reads its configuration from this extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QYIndependentWebContainer.class)
                .putExtra("_$$_navigation", conf);
        QYIndependentWebContainer page = Robolectric.buildActivity(QYIndependentWebContainer.class, intent).setup().get();
        // setup has taken the activity through resume, so the load has been issued by now.
        assertEquals("http://127.0.0.1/h5/independent", shadowOf(page.getWebview()).getLastLoadedUrl());
    }
}

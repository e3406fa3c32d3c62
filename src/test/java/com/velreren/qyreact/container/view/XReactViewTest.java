/*
 * Checks that an XReactView which is unmounted and then given its arguments again holds exactly
 * one child, its current root view, and that the first root view has been detached. The anonymous
 * subclass supplies a host with no packages and no developer support, returns no instance manager
 * and does nothing when asked to start the application, so the test exercises only where the root
 * views are placed.
 */
package com.velreren.qyreact.container.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** A React view restarted as its comments advise: unmounted, then given its arguments again. */
@RunWith(RobolectricTestRunner.class)
public class XReactViewTest {

    @Test
    public void aRestartedViewHoldsOnlyItsNewRootView() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge's native library is not here, so the host makes no instance and the
        // component is not run; the view only places its root views.
        XReactView view = new XReactView(activity) {
            // Made once per view, so every call to getReactNativeHost returns this same host.
            final ReactNativeHost host = new ReactNativeHost(activity.getApplication()) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    return Collections.emptyList();
                }
            };

            @Override
            public ReactNativeHost getReactNativeHost() {
                return host;
            }

            @Override
            public ReactInstanceManager getReactInstanceManager() {
                return null;
            }

            // Left empty so no component is started; the test looks only at the view tree.
            @Override
            public void startReactApplication(ReactRootView rootView, ReactInstanceManager manager, String name, Bundle options) {
            }
        };
        view.setReactArguments("Page", null);
        // Kept so the test can later check that the unmount detached this root view.
        ReactRootView first = view.getReactRootView();

        view.unmountReactView();
        view.setReactArguments("Page", null);

        assertNull(first.getParent());
        // One child, not two, shows the old root view was not left beside the new one.
        assertEquals(1, view.getChildCount());
        assertSame(view.getReactRootView(), view.getChildAt(0));
    }
}

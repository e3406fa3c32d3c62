/*
 * Exposes a JavaScript-callable native method that links a tab layout view to a view pager. The
 * call does not touch views directly. It queues a UI block on the UI manager, which later resolves
 * both tags against the native view hierarchy. When the block runs, it first moves the pager to
 * the tab layout's current position and then attaches the pager to the tab layout. It settles the
 * promise with null on success, or with the runtime exception it caught.
 */
package com.velreren.rntablayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.viewpager.ReactViewPager;

public class ReactTabLayoutMethodModule extends ReactContextBaseJavaModule {
    public ReactTabLayoutMethodModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up among the native modules by this name.
        return "QYReactTabLayoutBridge";
    }


    @ReactMethod
    public void linkTabLayoutWithViewPager(final int tabLayoutTag, final int viewPagerTag, final Promise promise) {
        // The lookup is queued as a UI block because tags only become views through the
        // NativeViewHierarchyManager handed to execute.
        getReactApplicationContext().getNativeModule(UIManagerModule.class).addUIBlock(new LinkTabLayoutBlock(tabLayoutTag, viewPagerTag, promise));
    }

    private static class LinkTabLayoutBlock implements UIBlock {
        int tabLayoutTag;
        int viewPagerTag;
        Promise promise;


        public LinkTabLayoutBlock(int tabLayoutTag, int viewPagerTag, Promise promise) {
            this.tabLayoutTag=tabLayoutTag;
            this.viewPagerTag=viewPagerTag;
            this.promise=promise;
        }

        @Override
        public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
            try {
                TabLayoutView tabLayoutView = (TabLayoutView) nativeViewHierarchyManager.resolveView(tabLayoutTag);
                ReactViewPager reactViewPager = (ReactViewPager) nativeViewHierarchyManager.resolveView(viewPagerTag);
                // The pager is moved before linking so it opens on the tab that was already
                // selected.
                reactViewPager.setCurrentItem(tabLayoutView.getCurrentPosition());
                tabLayoutView.setViewPager(reactViewPager);
                promise.resolve(null);
            } catch (RuntimeException e) {
                promise.reject(e);
            }
        }
    }
}

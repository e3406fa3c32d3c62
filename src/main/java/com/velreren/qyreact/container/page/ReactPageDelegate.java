/*
 * Drives a page that shows the "CardV3Page" React component with a loading overlay and a lazily
 * built error overlay, for a host fragment that forwards its lifecycle calls here. setFragment
 * must come before onCreate, because onCreate builds the QYReactView from the fragment's activity
 * and registers the broadcast receiver; onCreateView then places the loading view and the React
 * view into the inflated layout. A per-page UUID created in getLaunchOptions is passed to React
 * and is used to match error broadcasts and retry events to this page.
 */
package com.velreren.qyreact.container.page;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.velreren.baselib.utils.app.ResourcesTool;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.baseline.services.BaseLineService;
import com.velreren.qyreact.container.view.QYReactView;

import java.util.UUID;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.AroundClosure;

public class ReactPageDelegate implements DefaultHardwareBackBtnHandler {
    Fragment fragment;
    ReactPageReceiver receiver;
    View errorView;
    View loadingView;
    RelativeLayout rootLayout;
    QYReactView reactView;
    HostParamsParcel params;
    String pageId;
    String url;

    public ReactPageDelegate(HostParamsParcel params) {
        this.params = params;
    }

    void registerReceiver2() {
        // These actions are the ones ReactPageReceiver handles; any other action would be ignored
        // there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.card.loading.dismiss");
        filter.addAction("action.card.report.issue");

        // The receiver is created once and reused across registrations.
        if (receiver == null) {
            receiver = new ReactPageReceiver(this);
        }

        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter);
        }

    }

    void unregisterReceiver2() {
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    public void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public Activity getActivity() {
        if (fragment == null)
            return null;
        return fragment.getActivity();
    }

    public Bundle getLaunchOptions() {
        Bundle b = new Bundle();
        // The id is generated on the first call and kept, so later calls return the same
        // rctPageId.
        if (pageId == null) {
            pageId = UUID.randomUUID().toString();
        }

        b.putString("rctPageId", pageId);
        // url is null unless setUrl was called before onCreate, which is when these options are
        // built.
        b.putString("url", url);

        return b;
    }

    public String getMainComponentName() {
        return "CardV3Page";
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (reactView != null) {
            reactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        reactView = new QYReactView(getActivity());
        reactView.setReactArguments(getMainComponentName(), getLaunchOptions(), params);
        registerReceiver2();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_react, container, false);
        rootLayout = (RelativeLayout) parent.findViewById(R.id.react_container);
        // The loading layout is looked up by name; a result of zero or less means none was found,
        // and the page runs without a loading overlay.
        int loadingRes = ResourcesTool.getResourceIdForLayout("card_page_loading_view");
        if (loadingRes > 0) {
            loadingView = inflater.inflate(loadingRes, null);
            RelativeLayout.LayoutParams loadLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            loadLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(loadingView, loadLP);
        }
        // The React view is added after the loading view, so it comes later in child drawing
        // order.
        rootLayout.addView(reactView);
        return parent;
    }

    public void onDestroy() {
        unregisterReceiver2();
        if (reactView != null) {
            reactView.onDestroy();
        }
    }


    public void onPause() {
        if (reactView != null) {
            reactView.onHidden();
        }

        // Pingbacks are flushed on every pause, after the React view is told it is hidden.
        BaseLineService.flushCupidPingback(getActivity());
    }


    public void onResume() {
        if (reactView != null) {
            reactView.onShown();
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void showErrorPage(String pageId) {
        // Broadcasts for other pages are ignored: with this pageId "a" and an incoming "b" the
        // method returns at once.
        if (!this.pageId.equals(pageId))
            return;

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // The first error inflates and adds the view, which is visible by default; later calls
        // only make it visible again.
        if (errorView == null) {
            int errorRes = ResourcesTool.getResourceIdForLayout("card_page_data_exception_view");
            if (errorRes > 0) {
                errorView = (LayoutInflater.from(getActivity())).inflate(errorRes, null);
                RelativeLayout.LayoutParams errLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                errLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.addView(errorView, errLP);

                // tapping the error view asks the page to retry
                errorView.setOnClickListener(new RetryClickListener(this));

            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Only an error view that is currently visible is hidden, so the loading overlay replaces
        // it.
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Routes clicks through PingbackAspect: onClick builds a join point, packs listener, view and
     * join point into a ClickClosure and passes it to aroundOnClick, whose run calls
     * handleRetryClick.
     */
    static class RetryClickListener implements View.OnClickListener {
        /**
         * Built once in the static initializer and shared by every listener instance.
         */
        static JoinPoint.StaticPart joinPoint;

        static {
            initJoinPoints();
        }

        final ReactPageDelegate delegate;

        RetryClickListener(ReactPageDelegate delegate) {
            this.delegate = delegate;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("ReactPageDelegate.java", RetryClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.qyreact.container.page.ReactPageDelegate$1", "android.view.View", "v", "", "void"), 153);
        }

        /**
         * Sends "native_card_action" with this page's rctPageId and action_type "retry", then
         * shows loading; the finally block reports afterOnClick even if sending throws.
         */
        static void handleRetryClick(RetryClickListener listener, View view, JoinPoint clickJoinPoint) {
            try {
                WritableMap map = Arguments.createMap();
                map.putString("rctPageId", listener.delegate.pageId);
                map.putString("action_type", "retry");
                if (listener.delegate.reactView != null) {
                    listener.delegate.reactView.sendEvent("native_card_action", map);
                }

                listener.delegate.showLoading();
            } finally {
                PingbackAspect.aspectOf().afterOnClick(clickJoinPoint);
            }

        }

        @Override
        public void onClick(View view) {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, view);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] args = new Object[]{this, view, clickJoinPoint};
            aspect.aroundOnClick((new ClickClosure(args)).linkClosureAndJoinPoint(69648));
        }

        public static class ClickClosure extends AroundClosure {
           public ClickClosure(Object[] args) {
              super(args);
           }

           @Override
           public Object run(Object[] args) {
              // state holds the array built in onClick, in the order listener, view, join point.
              Object[] state = this.state;
              RetryClickListener.handleRetryClick((RetryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
              return null;
           }
        }
    }
}

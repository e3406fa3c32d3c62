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

/**
 * Drives a react page for a host fragment. It builds the view in onCreate, overlays loading and
 * error views, and reacts to card broadcasts. setFragment must be called before onCreate, because
 * getActivity goes through the fragment.
 */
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

    /**
     * The receiver is created once and reused. Without an activity, registration is skipped.
     */
    void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.card.loading.dismiss");
        filter.addAction("action.card.report.issue");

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

    /**
     * pageId is generated once and reused. Launch options and the retry event therefore carry the
     * same id, which showErrorPage compares against.
     */
    public Bundle getLaunchOptions() {
        Bundle b = new Bundle();
        if (pageId == null) {
            pageId = UUID.randomUUID().toString();
        }

        b.putString("rctPageId", pageId);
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
        // Calling getLaunchOptions here assigns pageId before the receiver is registered, so a
        // report broadcast always finds an id to compare.
        reactView.setReactArguments(getMainComponentName(), getLaunchOptions(), params);
        registerReceiver2();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_react, container, false);
        rootLayout = (RelativeLayout) parent.findViewById(R.id.react_container);
        // The loading overlay is optional. If the layout id is not positive, no loading view is
        // added, and the show and dismiss calls skip it.
        int loadingRes = ResourcesTool.getResourceIdForLayout("card_page_loading_view");
        if (loadingRes > 0) {
            loadingView = inflater.inflate(loadingRes, null);
            RelativeLayout.LayoutParams loadLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            loadLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootLayout.addView(loadingView, loadLP);
        }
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

        // The pingback flush runs on every pause, even when there is no react view.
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
        // Reports for other pages that receive the same broadcast are ignored.
        if (!this.pageId.equals(pageId))
            return;

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // The error view is inflated on the first report and only made visible again afterwards.
        // If the layout is missing, only the loading view is hidden.
        if (errorView == null) {
            int errorRes = ResourcesTool.getResourceIdForLayout("card_page_data_exception_view");
            if (errorRes > 0) {
                errorView = (LayoutInflater.from(getActivity())).inflate(errorRes, null);
                RelativeLayout.LayoutParams errLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                errLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.addView(errorView, errLP);

                // tapping the error view asks the page to retry
                errorView.setOnClickListener(new ReactPageDelegate$1(this));

            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Starting a retry hides the error view again.
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
    }
}

package com.iqiyi.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.reactnative.config.PageNames;
import com.iqiyi.reactnative.utils.RnUtils;
import com.velreren.qyreact.base.HostParamsParcel;

/**
 * Opens React pages in PGCBaseReactActivity, or makes one to embed in a native screen.
 */
public class ReactViewFactory {
    /** Opens the verify page for the feed of this token; it answers the request with the token. */
    public static void openVerifyPage(Activity activity, int requestCode, String token) {
        Bundle props = new Bundle();
        props.putString("pageName", PageNames.VERIFY_PAGE);
        props.putString("token", token);
        activity.startActivityForResult(new Intent(activity, PGCBaseReactActivity.class).putExtra("props", props), requestCode);
    }

    /** A React view of the page the props name ("pageName"), started with the props. */
    public static ReactView create(Activity activity, Bundle props) {
        String pageName = props.getString("pageName", "");
        ReactView view = new ReactView(activity);
        view.setReactArguments(new HostParamsParcel.Builder().bizId(RnUtils.getBizId(pageName))
                .componentName(RnUtils.getMainComponentName(pageName)).launchOptions(props).build());
        return view;
    }
}

/*
 * Shows a loading layout inflated from resources, and on each progress update writes the localized
 * loading prefix followed by the given percentage into its hint text.
 */
package com.velreren.qyreact.container.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.qyreact.R;

public class LoadingView extends FrameLayout implements ILoadingView {
    public LoadingView(Context context) {
        super(context);
        inflate(context, R.layout.main_loading_view, this);
    }

    TextView hintView;

    @Override
    public void onBundleProgressUpdate(String progress) {
        // The hint view is looked up on the first update only, then cached.
        if (hintView == null) {
            hintView = (TextView) findViewById(R.id.loading_hint);
        }
        String text = getResources().getString(R.string.loading_progress) + progress + "%";
        hintView.setText(text);
    }
}

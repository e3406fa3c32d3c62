package com.velreren.qyreact.container.view;

import android.content.Intent;

/**
 * A view hosting a React page, told of its activity's lifecycle and results.
 */
public interface IReactView {
    void onResume();

    void onPause();

    void onDestroy();

    boolean onNewIntent(Intent intent);

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Takes an intent carrying a data URI, routes that URI through PageRouter, runs the clipboard
 * schema helper, and then closes itself.
 */
package com.iqiyi.wow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iqiyi.pingbackapi.pingback.PingbackPage;
import com.iqiyi.pingbackapi.pingback.params.providers.InitTypeProvider;
import com.iqiyi.routeapi.clipboard.ClipBoardSchemaHelper;
import com.iqiyi.routeapi.clipboard.DisableGoClipBoardSchema;
import com.iqiyi.routeapi.router.page.PageRouter;

@DisableGoClipBoardSchema
public class RouteActivity extends AppCompatActivity implements PingbackPage.Page {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            Intent intent = getIntent();
            // Without a data URI nothing is routed, and the activity is not finished.
            if (intent.getData() != null) {
                InitTypeProvider.updateInitType(intent);
                try {
                    PageRouter.navigate(this, intent.getData());

                    ClipBoardSchemaHelper.goClipBoardSchema(this, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }

    @Override
    public boolean needPagePingback() {
        return false;
    }

    @Override
    public void onPageTag(PingbackPage.PageTag pageTag) {

    }
}

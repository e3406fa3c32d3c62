/*
 * Shows a loading screen while the dynamic route table is refreshed after a route lookup failed,
 * then retries the route. onCreate reads a registry id and JSON from the intent, reports the miss
 * and asks the DynamicRouter to update. On success it restarts routing with the JSON and closes;
 * on failure it shows a tappable empty view, and a click repeats the same update with the stored
 * values.
 */
package org.velreren.video.router.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iqiyi.component.router.R;

import org.velreren.video.router.dynamic.DynamicRouter;
import org.velreren.video.router.exception.RouteNotFoundException;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.utils.ErrorReporter;
import org.velreren.video.router.utils.IntentExtras;
import org.velreren.video.router.utils.RouterLogger;

public class TransitionActivity extends FragmentActivity implements View.OnClickListener {
    static String TAG = "TransitionActivity";
    /**
     * Public names for the intent extras. onCreate reads the same literal strings, so the values
     * here and there must stay equal.
     */
    public static String REGISTRY_ID_KEY = "PARAM_REGISTRY_ID";
    public static String REGISTRY_JSON_KEY = "PARAM_REGISTRY_JSON";

    View loadingView;
    View emptyView;

    /**
     * Kept from the intent so that a retry from onClick can reuse them.
     */
    String registryId;
    String registryJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_transition);

        // Runs after setContentView, because findViewById looks the views up in the inflated
        // layout.
        initViews();

        registryId = IntentExtras.getStringExtra(getIntent(), "PARAM_REGISTRY_ID");
        registryJson = IntentExtras.getStringExtra(getIntent(), "PARAM_REGISTRY_JSON");

        // Both extras must be non-empty; otherwise the error is logged and the activity closes
        // without showing anything.
        if (!TextUtils.isEmpty(registryId) && !TextUtils.isEmpty(registryJson)) {
            setLoadingVisible(true);
            setEmptyVisible(false);
            handleRouteNotFound(this, registryId, registryJson);
        } else {
            RouterLogger.error("TransitionActivity", "Invalid Intent parameters, key=" + registryId
                    + ", json=" + registryJson);
            finish();
        }
    }

    void initViews() {
        loadingView = findViewById(R.id.router_loading_view);
        emptyView = findViewById(R.id.router_empty_view);
        emptyView.setOnClickListener(this);
    }

    void handleRouteNotFound(final Context context, String schemeUri, String json) {

        //上报路由未找到, tag单独记录动态路由
        ErrorReporter.report(new RouteNotFoundException("Route " + schemeUri + " not found"), "update dynamic schemes");

        DynamicRouter dr = ActivityRouter.getInstance().getDynamicRouter();
        // With no dynamic router, no callback ever arrives, so the loading view stays shown and
        // the activity stays open.
        if (dr != null) {
            dr.update(new DynamicRouter.DynamicRouterCallback<Void>() {
                @Override
                public void onResult(boolean yes, String msg, Void value) {
                    if (yes) {
                        setLoadingVisible(true);
                        setEmptyVisible(false);
                        // The JSON extra, not the registry id, is passed as the route to start.
                        ActivityRouter.getInstance().start(TransitionActivity.this, json);
                        finish();
                    } else {
                        setLoadingVisible(false);
                        setEmptyVisible(true);
                        Toast.makeText(context, "路由加载失败, 请点击重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    void setLoadingVisible(boolean yes) {
        // These null checks skip the update when the layout has no view with the expected id.
        if (loadingView != null)
            loadingView.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    void setEmptyVisible(boolean yes) {
        if (emptyView != null)
            emptyView.setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.router_empty_view) {
            setLoadingVisible(true);
            setEmptyVisible(false);
            handleRouteNotFound(this, registryId, registryJson);
        }
    }
}

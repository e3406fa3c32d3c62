/*
 * A process-wide router that maps route urls and registry keys to activity class names, filled
 * lazily by scanning the app's declared activities for RouterMap. Each start first calls init,
 * which reloads the table when the application context changes. The url start matches scheme,
 * authority and path; the json start looks up the registry key and falls back to
 * TransitionActivity. As the DynamicRouter's RouteTable, its size before and after reload decides
 * what update reports.
 */
package org.velreren.video.router.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.dynamic.DynamicRouter;
import org.velreren.video.router.exception.RouteNotFoundException;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.registry.RouteResult;
import org.velreren.video.router.registry.RouterManager;
import org.velreren.video.router.utils.ErrorReporter;
import org.velreren.video.router.view.TransitionActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the activity registered with {@link RouterMap} for a route url ("iqiyi://router/...")
 * or a registry json ("bizId_subId"). The table is read from the manifest's activities.
 */
public class ActivityRouter implements DynamicRouter.RouteTable {
    static ActivityRouter sInstance = new ActivityRouter();

    Context appContext;
    Map<String, String> urlRoutes = new HashMap<>();
    Map<String, String> registryRoutes = new HashMap<>();
    DynamicRouter dynamicRouter = new DynamicRouter(this);

    public static ActivityRouter getInstance() {
        return sInstance;
    }

    public DynamicRouter getDynamicRouter() {
        return dynamicRouter;
    }

    /** Starts the page of a route url; the url's query and the intent's params become extras. */
    public boolean start(Context context, QYIntent qyIntent) {
        init(context);
        Uri uri = Uri.parse(qyIntent.getUrl());
        String target = urlRoutes.get(uri.getScheme() + "://" + uri.getAuthority() + uri.getPath());
        if (target == null) {
            ErrorReporter.report(new RouteNotFoundException("Route " + qyIntent.getUrl() + " not found"), "start");
            return false;
        }
        Intent intent = new Intent().setClassName(context, target);
        // Query values go in first as String extras; putExtras afterwards lets a QYIntent extra of
        // the same name replace them.
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.putExtras(qyIntent.getExtras());
        intent.addFlags(qyIntent.getFlags());
        launch(context, intent);
        return true;
    }

    /** Starts the page of a registry json (its json handed on as "reg_key"), or of a route url. */
    public boolean start(Context context, String urlOrJson) {
        if (TextUtils.isEmpty(urlOrJson)) return false;
        if (!urlOrJson.trim().startsWith("{")) {
            return start(context, new QYIntent(urlOrJson));
        }
        init(context);
        RouteResult result = RouterManager.parse(urlOrJson);
        String key = RouterManager.getRegistryKey(result);
        // Json that fails to parse or lacks biz_id or biz_sub_id ends here without starting
        // anything.
        if (key == null) return false;
        String target = registryRoutes.get(key);
        Intent intent = new Intent();
        if (target != null) {
            intent.setClassName(context, target).putExtra("reg_key", urlOrJson);
        } else {
            // With no page registered for the key, TransitionActivity gets the key and the json;
            // the method still returns false even though an activity is started.
            intent.setClass(context, TransitionActivity.class)
                    .putExtra(TransitionActivity.REGISTRY_ID_KEY, key)
                    .putExtra(TransitionActivity.REGISTRY_JSON_KEY, urlOrJson);
        }
        launch(context, intent);
        return target != null;
    }

    void launch(Context context, Intent intent) {
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or Android rejects
        // the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    synchronized void init(Context context) {
        // The application context ties the table to the app rather than to one activity, so a
        // start from a second activity of the same app does not reload.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != app) {
            appContext = app;
            reload();
        }
    }

    @Override
    public synchronized int reload() {
        // Before any start no context is known, so a DynamicRouter update then reloads nothing and
        // reports no new routes.
        if (appContext == null) return size();
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                // Entries are only added or overwritten, never removed, so the count never drops
                // across reloads.
                for (ActivityInfo activity : info.activities) {
                    register(activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ErrorReporter.report(e, "load routes");
        }
        return size();
    }

    void register(String className) {
        RouterMap map;
        try {
            // Passing false loads the class without running its static initializers; a class that
            // cannot be loaded is skipped.
            map = Class.forName(className, false, getClass().getClassLoader()).getAnnotation(RouterMap.class);
        } catch (Throwable e) {
            return;
        }
        if (map == null) return;
        for (String url : map.value()) {
            urlRoutes.put(url, className);
        }
        // A later class with the same url or key replaces the earlier one.
        for (String key : map.registry()) {
            registryRoutes.put(key, className);
        }
    }

    @Override
    public synchronized int size() {
        return urlRoutes.size() + registryRoutes.size();
    }
}

package com.velreren.baselib.immersion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.ui.UIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays an activity's content out behind a transparent status bar. One per activity: set the
 * options, then {@link #init()}; {@link #destroy()} when the activity ends. A view given as the
 * status bar view is sized to the status bar, so content below it starts under the bar.
 */
public class ImmersionBar {

    static final Map<Activity, ImmersionBar> bars = new HashMap<>();

    final Activity activity;
    int statusBarViewId;
    boolean darkFont;
    float statusBarAlpha;
    boolean fullScreen;
    BarHide barHide = BarHide.FLAG_SHOW_BAR;

    ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ImmersionBar with(Activity activity) {
        ImmersionBar bar = bars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            bars.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    /** Dark (true) or light status bar icons, over a black shade of the given alpha (0 to 1). */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        statusBarAlpha = alpha;
        return this;
    }

    /** Lays the content out behind the navigation bar too. */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide == null ? BarHide.FLAG_SHOW_BAR : barHide;
        return this;
    }

    /** Switches to dark icons on a light status bar, or back, and applies it at once. */
    public void toggleStatusBar(boolean isLightStatusBar) {
        darkFont = isLightStatusBar;
        init();
    }

    public void init() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean darkIcons = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        window.setStatusBarColor(darkFont && !darkIcons
                ? ColorUtil.alphaColor(statusBarAlpha, Color.BLACK) : Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        if (barHide == BarHide.FLAG_HIDE_STATUS_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (statusBarViewId != 0) {
            View view = activity.findViewById(statusBarViewId);
            if (view != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    lp.height = UIUtils.getStatusBarHeight(activity);
                    view.setLayoutParams(lp);
                }
            }
        }
    }

    public void destroy() {
        synchronized (ImmersionBar.class) {
            bars.remove(activity);
        }
    }
}

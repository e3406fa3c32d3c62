/*
 * Lays out a horizontal bar: back button, a single-line title taking the leftover width, then the
 * menu button. The bar itself listens to the back button, so the outside listener gets the first
 * say and an unhandled type 2 falls back to onBackPressed. The menu button receives the outside
 * listener directly, so its clicks get no fallback from the bar.
 */
package com.iqiyi.minapps.kits.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.minapps.kits.menu.MinAppsMenu;
import com.iqiyi.minapps.kits.titlebar.model.TitlebarItem;

/**
 * The mini app title bar: back and home on the left, the title, the menu and exit icons on the
 * right. An item listener sees every click first; an unhandled back goes back.
 */
public class MinAppsTitleBar extends LinearLayout implements TitlebarItem.OnTitlebarItemClickListener {

    MinAppsBackButton backButton;
    TextView titleView;
    MinAppsMenuButton menuButton;
    TitlebarItem.OnTitlebarItemClickListener clickListener;

    public MinAppsTitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        backButton = new MinAppsBackButton(context);
        backButton.setBackStyle(1);
        // The bar, not the outside listener, is registered here so that the type 2 fallback in
        // onTitlebarItemClick can run when the outside listener declines.
        backButton.setOnTitlebarItemClickListener(this);
        addView(backButton);
        titleView = new TextView(context);
        titleView.setSingleLine();
        // Width 0 with weight 1 makes the title fill the space between the buttons, which pushes
        // the menu button to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        menuButton = new MinAppsMenuButton(context);
        addView(menuButton);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public MinAppsMenu getMenu() {
        return menuButton.getMenu();
    }

    public void setOnTitlebarItemClickListener(TitlebarItem.OnTitlebarItemClickListener listener) {
        clickListener = listener;
        // Passing null clears the listener for both the back path and the menu button.
        menuButton.setOnTitlebarItemClickListener(listener);
    }

    @Override
    public boolean onTitlebarItemClick(View view, TitlebarItem titlebarItem) {
        // A listener that returns true stops handling here, so the back fallback is skipped.
        if (clickListener != null && clickListener.onTitlebarItemClick(view, titlebarItem)) {
            return true;
        }
        // Only type 2 has a default here; other types return false when the listener declines.
        if (titlebarItem.type == 2 && getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
            return true;
        }
        return false;
    }
}

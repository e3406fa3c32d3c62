/*
 * A title bar control on the right side that holds a menu icon, a thin divider and an exit icon. A
 * click on the menu or exit icon goes first to a registered title bar listener and falls back to a
 * MenuClickHandler when not consumed. Menu item clicks follow the same listener-then-handler
 * chain. The popup MinAppsMenu is created on first use from the current pop style and menu
 * resource. The icon theme swaps icon images, divider colour and background between black and
 * white sets.
 */
package com.iqiyi.minapps.kits.titlebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.minapps.kits.R;
import com.iqiyi.minapps.kits.menu.MenuItemData;
import com.iqiyi.minapps.kits.menu.MinAppsMenu;
import com.iqiyi.minapps.kits.titlebar.model.TitlebarItem;

public class MinAppsMenuButton extends LinearLayout implements View.OnClickListener, MenuItemData.OnMenuItemClickListener {

    TitlebarItem.OnTitlebarItemClickListener clickListener;
    MenuItemData.OnMenuItemClickListener menuItemListener;
    ImageView menuIcon;
    ImageView exitIcon;
    View divider;
    /**
     * Starting at -1 lets the setIconTheme call in init apply the attribute or default theme.
     */
    int iconTheme = -1;
    int popStyle = 1; // default pop style.
    /**
     * -1 means no custom items, since MinAppsMenu inflates a resource only when the id is above 0.
     */
    int menuResId = -1; // customized menu resource.
    MenuClickHandler defaultClickHandler;
    MinAppsMenu menu; // menu popup window

    public MinAppsMenuButton(Context context) {
        super(context);
        init(context, null);
    }

    public MinAppsMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MinAppsMenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MinAppsMenuButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * show popup menu immediately
     */
    public void showMenu() {
        getMenu().show();
    }

    /**
     * Show menu with specified style.
     * @param style
     */
    public void showMenuWithStyle(int style) {
        // popStyle reaches the menu only when getMenu creates it, so once a menu exists this call
        // does not change its style. setPopMenuStyle does change it.
        popStyle = style;
        showMenu();
    }

    public void init(Context context, AttributeSet attributeSet) {
        // The handler is created before any click can arrive, so onClick and onMenuItemClick use
        // it without a null check.
        defaultClickHandler = new MenuClickHandler(context, this);

        final int horizontalPadding = getDimenPixelSize(R.dimen.minapps_action_bar_right_operation_padding);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setGravity(Gravity.CENTER_VERTICAL);

        // Children are added in the order menu icon, divider, exit icon, which is also their
        // left-to-right order.
        menuIcon = new ImageView(context);
        final int padding = getDimenPixelSize(R.dimen.minapps_action_bar_right_menu_padding);
        menuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        menuIcon.setPadding(padding, padding, padding, padding);
        addView(menuIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        divider = new View(context);
        final int size = getDimenPixelSize(R.dimen.minapps_action_bar_right_menu_line_height);
        // The divider is 1 pixel wide and as tall as the line-height dimension, with side margins
        // set just below.
        addView(divider, 1, size);

        ((LayoutParams) divider.getLayoutParams()).leftMargin = getDimenPixelSize(R.dimen.minapps_action_bar_line_margin_left);
        ((LayoutParams) divider.getLayoutParams()).rightMargin = getDimenPixelSize(R.dimen.minapps_action_bar_line_margin_right);

        exitIcon = new ImageView(context);
        exitIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        exitIcon.setPadding(padding, padding, padding, padding);
        addView(exitIcon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // default
        int theme = 0;

        // Without attributes, or when icon_theme is not set, the black theme 0 is used.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ThemeTitleBar);

            if (typedArray.hasValue(R.styleable.ThemeTitleBar_icon_theme)) {
                theme = typedArray.getInt(R.styleable.ThemeTitleBar_icon_theme
                        , 0);
            }

            typedArray.recycle();
        }

        setIconTheme(theme);
        menuIcon.setOnClickListener(this);
        exitIcon.setOnClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(View view, MenuItemData itemData) {
        // A custom listener returning true stops the chain. Otherwise the default handler decides
        // the result.
        if (menuItemListener != null && menuItemListener.onMenuItemClick(view, itemData)) {
            return true;
        }

        return defaultClickHandler.onMenuItemClick(view, itemData);
    }

    void updateTheme() {
        int bgRes = 0;

        // theme 0 is the black icon theme
        if (iconTheme == 0) {
            exitIcon.setImageResource(R.drawable.minapps_action_bar_exit_black_selector);
            divider.setBackgroundColor(getColorValue(R.color.minapps_action_bar_menu_line_color));
            menuIcon.setImageResource(R.drawable.minapps_action_bar_menu_black_selector);
            bgRes = R.drawable.minapps_action_bar_right_menu_bg_white;
        } else {
            exitIcon.setImageResource(R.drawable.minapps_action_bar_exit_white_selector);
            divider.setBackgroundColor(getColorValue(R.color.minapps_action_bar_menu_line_white));
            menuIcon.setImageResource(R.drawable.minapps_action_bar_menu_white_selector);
            bgRes = R.drawable.minapps_action_bar_right_menu_bg_trans;
        }

        setBackgroundResource(bgRes);
    }

    public void setIconTheme(int theme) {
        if (iconTheme == theme) {
            return;
        }

        iconTheme = theme;

        updateTheme();
    }

    int getDimenPixelSize(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    int getColorValue(@ColorRes int id) {
        return getResources().getColor(id);
    }

    public MinAppsMenu getMenu() {
        if (menu == null) {
            // The menu anchors to the root view and captures popStyle and menuResId as they are
            // now. Its item clicks come back through onMenuItemClick.
            menu = new MinAppsMenu(getContext(), getRootView(), popStyle, menuResId);
            menu.setOnItemClickListener(this);
        }

        return menu;
    }

    @Override
    public void onClick(View view) {

        TitlebarItem item1 = null;

        if (view == exitIcon) {
            item1 = new TitlebarItem(4, view);
        } else if (view == menuIcon) {
            item1 = new TitlebarItem(3, view);
        }

        if (item1 != null) {
            // Default handling runs when there is no listener or the listener returns false. Exit
            // yields item type 4 and menu yields type 3.
            boolean done = clickListener != null && clickListener.onTitlebarItemClick(view, item1);

            if (!done) {
                defaultClickHandler.onTitlebarItemClick(view, item1);
            }
        }
    }

    /**
     * This is read only when getMenu first creates the menu, so set it before the menu is first
     * shown.
     */
    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public void setOnMenuItemClickListener(MenuItemData.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemListener = menuItemClickListener;
    }

    public void setOnTitlebarItemClickListener(TitlebarItem.OnTitlebarItemClickListener listener) {
        clickListener = listener;
    }

    public void setPopMenuStyle(int style) {
        popStyle = style;

        // An existing menu rebuilds its visible items for the new style. Otherwise the style is
        // used when the menu is created.
        if (menu != null) {
            menu.setStyle(popStyle);
        }
    }
}

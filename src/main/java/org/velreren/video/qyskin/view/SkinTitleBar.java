/*
 * A title bar that switches between its built-in look and colours and icons taken from a
 * SkinConfig. applySkin restores the built-in resources for the default type through
 * initJoinPoints and applies skin values for the theme type; other types change nothing. Both
 * paths check hasCustomLogo to decide whether to touch logoView, and then walk menuContainer's
 * children, handling TextViews and ImageViews differently. The flags needNewUI, needOpacityNewUI
 * and onlyLogoView, and topBarBgColor, must be set before applySkin, because initJoinPoints reads
 * them to choose which default resources to restore.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.baselib.utils.app.ResourcesTool;

import org.velreren.basecore.widget.Titlebar;
import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinTitleBar extends Titlebar implements SkinAware {
    /**
     * When true, both paths change only the back logo and leave the bar background, the title and
     * the menu items alone.
     */
    boolean onlyLogoView = false;
    /**
     * An opaque dark colour used as the default background only when neither new-UI flag is set.
     * setTitlebarBackground replaces it.
     */
    int topBarBgColor = 0xff2e2e30;
    boolean needNewUI = false;
    /**
     * In initJoinPoints this flag is checked before needNewUI, so it decides the background
     * whenever it is set.
     */
    boolean needOpacityNewUI = false;

    public SkinTitleBar(Context context) {
        super(context);
    }

    public SkinTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SkinTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applySkin(SkinConfig config) {
        if (config == null) {
            return;
        }
        switch (config.getSkinType()) {
            case TYPE_DEFAULT:
                initJoinPoints();
                break;
            case TYPE_THEME:
                applyTitleBarSkin(config);
                break;
        }
    }

    void applyTitleBarSkin(@NonNull SkinConfig config) {
        // A custom logo is left as set; only the built-in back icon is replaced by the
        // "title_back" skin image.
        if (!hasCustomLogo) {
            SkinColorHelper.setImageDrawable(logoView, config, "title_back");
        }
        if (!onlyLogoView) {
            // Skin keys here are fixed names and are never prefixed, unlike the other skinnable
            // views.
            SkinColorHelper.setBackgroundColor(this, config.getSkinColor("topBarBgColor"));
            SkinColorHelper.setTextColor(titleView, config.getSkinColor("titleTextColor"));
            // Each child is checked in turn. TextViews get the menu text colour, ImageViews may
            // get a skin icon, and other view types are skipped.
            for (int i = 0; i < menuContainer.getChildCount(); i++) {
                View view = menuContainer.getChildAt(i);
                if (view instanceof TextView) {
                    SkinColorHelper.setTextColor(((TextView) view), config.getSkinColor("titleBarTextColor"));
                } else if (view instanceof ImageView) {
                    // The IDs are resolved by name inside the loop, once for each ImageView child.
                    // The chain below maps each known menu ID to a skin image key, and an
                    // ImageView with any other ID keeps its current image.
                    int scanHelpId = ResourcesTool.getResourceIdForID("title_bar_scan_help");
                    int helpId = ResourcesTool.getResourceIdForID("title_bar_feedback_help");
                    int searchId = ResourcesTool.getResourceIdForID("title_bar_search");
                    int shareId = ResourcesTool.getResourceIdForID("title_bar_common_share");
                    int shareIdNoTitle = ResourcesTool.getResourceIdForID("title_bar_share");
                    int scanId = ResourcesTool.getResourceIdForID("phone_localvideo_scan");
                    int delId = ResourcesTool.getResourceIdForID("phone_localvideo_del");
                    int filterId = ResourcesTool.getResourceIdForID("title_bar_filter");
                    int actionMore = ResourcesTool.getResourceIdForID("title_bar_dot_more");

                    if (view.getId() == searchId) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "search_root");
                    } else if (view.getId() == shareId || view.getId() == shareIdNoTitle) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "top_channel_share");
                    } else if (view.getId() == scanHelpId) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "scan_help");
                    } else if (view.getId() == helpId) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "feedback_help");
                    } else if (view.getId() == scanId) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "phone_search_scanning_n");
                    } else if (view.getId() == delId) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "phone_offline_delete_n");
                    } else if (view.getId() == filterId) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "top_cateLib_more");
                    } else if (view.getId() == actionMore) {
                        SkinColorHelper.setImageDrawable(((ImageView) view), config, "action_dot_more");
                    }
                }
            }
        }
    }

    /**
     * Restores the built-in look. It sets the back icon (new or classic style, chosen by
     * needNewUI) on a dark back background, the bar background by flag priority, white title text,
     * the menu text colour, and menu icons taken back from popupMenu's items.
     */
    void initJoinPoints() {
        if (!hasCustomLogo) {
            if (needNewUI) {
                this.logoView.setImageResource(R.drawable.phone_title_bar_back_normal_new);
            } else {
                this.logoView.setImageResource(R.drawable.phone_title_bar_back_normal);
            }
            this.logoView.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
        }

        if (!onlyLogoView) {
            // Priority: the opacity gradient, then the plain topBarBgColor when no new UI is
            // wanted, otherwise the regular gradient. For example, needNewUI true and
            // needOpacityNewUI false give titlebar_gradient_bg.
            if (needOpacityNewUI) {
                this.setBackgroundResource(R.drawable.titlebar_gradient_opacity_bg);
            } else if (!needNewUI) {
                setBackgroundColor(topBarBgColor);
            } else {
                this.setBackgroundResource(R.drawable.titlebar_gradient_bg);
            }

            // 0xffffffff is opaque white and is fixed, not configurable.
            this.titleView.setTextColor(0xffffffff);

            for (int i = 0; i < this.menuContainer.getChildCount(); i++) {
                View view = this.menuContainer.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(this.menuItemTextColor);
                } else if (view instanceof ImageView && view.getTag() instanceof Integer) {
                    Menu menu = this.popupMenu.getMenu();
                    int index = ((Integer) view.getTag()).intValue();

                    // With the new UI, the search and filter buttons get new-style icons, and
                    // continue skips the menu-icon lookup below.
                    if (needNewUI) {
                        int searchId = ResourcesTool.getResourceIdForID("title_bar_search");
                        int filterId = ResourcesTool.getResourceIdForID("title_bar_filter");
                        if (view.getId() == searchId) {
                            ((ImageView) view).setImageResource(R.drawable.title_bar_search_new);
                            continue;
                        } else if (view.getId() == filterId) {
                            ((ImageView) view).setImageResource(R.drawable.category_filter_icon_new);
                            continue;
                        }
                    }
                    // The bounds check skips tags outside the menu, such as -1 or an index equal
                    // to menu.size().
                    if (menu != null && 0 <= index && index < menu.size()) {
                        MenuItem item = menu.getItem(index);
                        // An item without an icon leaves the ImageView's current image in place.
                        if (item != null && item.getIcon() != null) {
                            ((ImageView) view).setImageDrawable(item.getIcon());
                        }
                    }
                }
            }
        }

    }

    public void setNeedNewUI(boolean needNewUI) {
        this.needNewUI = needNewUI;
    }

    /**
     * Turning the opacity UI on also turns needNewUI on, so the new back icon is used. Turning it
     * off clears both flags.
     */
    public void setNeedOpacityNewUI(boolean needOpacityNewUI) {
        this.needNewUI = needOpacityNewUI;
        this.needOpacityNewUI = needOpacityNewUI;
    }

    public void setOnlyLogoView(boolean onlyLogoView) {
        this.onlyLogoView = onlyLogoView;
    }

    /**
     * The colour is recorded so that a later default restore, with both new-UI flags off, reuses
     * it instead of 0xff2e2e30.
     */
    @Override
    public void setTitlebarBackground(@ColorInt int res) {
        super.setTitlebarBackground(res);
        topBarBgColor = res;
    }
}

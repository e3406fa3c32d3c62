/*
 * Builds and runs the right-hand menu area of a web container's title bar. It can show a share
 * icon, a single text or share button, or a "more" icon that opens a drop-down popup of menu rows.
 * onCreateTitleBar attaches the menu container and builds the share and more buttons, and
 * onContainerCreated registers JS bridge handlers that hide the menu or rebuild it from a JSON
 * "menus" array. onPageStarted empties the menu and sets immersive mode, and onProgressChange past
 * 88 adds the share icon. menuContainer, menuParent, popupWindow and moreButton are shared by
 * these paths, so the title bar must be created before a rebuilt menu can show.
 */
package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.qywebcontainer.R;
import com.iqiyi.webcontainer.interactive.ContainerDelegate;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.TitleBar;
import com.iqiyi.webcontainer.model.MenuItemInfo;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.log.CoreLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.QiyiDraweeView;

public class QYWebWndClassImpleAll extends ContainerDelegate {

    /**
     * Set in onContainerCreated and replaced by the show-menu handler when the calling activity is
     * a QYWebContainer. Click handlers read it when clicked, so they act on the latest value.
     */
    QYWebContainer container;

    //more popup menu
    ImageView     moreButton;
    /**
     * Holds menuParent as its content. It is built once per initPopupMenu call and toggled by
     * moreButton.
     */
    PopupWindow   popupWindow;
    /**
     * Row list inside the popup. showMenuViews refills it only when there are two or more entries.
     */
    private LinearLayout      menuParent;

    /**
     * Added to menuContainer only by attachShareButton, and only when the container has no
     * children.
     */
    private ImageView         shareButton;
    /**
     * Read through getMenuShown, which gates both the show-menu handler and the clearing in
     * onPageStarted.
     */
    private boolean           menuShown  = false;

    /**
     * One container per window of this class. It is built on the application context, and it
     * must be detached before it is attached to a new title bar.
     */
    private RelativeLayout menuContainer;

    /**
     * Compares by exact equals against three fixed titles. Any other title, including null, gives
     * -1, which createMenuItems treats as "no bundled icon".
     */
    private int getMenuIconRes(String title) {
        if ("获奖记录".equals(title)) {
            return R.drawable.phone_activity_webview_more_menu_record;
        }
        if ("修改信息".equals(title)) {
            return R.drawable.phone_activity_webview_more_menu_modify_info;
        }
        if ("联系客服".equals(title)) {
            return R.drawable.phone_activity_webview_more_menu_contact_service;
        }
        return -1;
    }

    private static boolean isWebLink(String link) {
        if (StringUtils.isEmpty(link)) {
            return false;
        }
        String scheme = Uri.parse(link.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Builds the lone title-bar view used when only one entry exists. A non-share item with an
     * empty title returns null, which showMenuViews hands to addViewSafely, and that call skips
     * it.
     */
    private View createMenuButton(MenuItemInfo menuItem) {
        View menuView ;
        if ("ACTION_SHARE".equals(menuItem.action)) {
            ImageView share = new ImageView(getActivity());
            // Padding is given in raw pixels, unlike the dip2px sizes used for the other buttons.
            share.setPadding(0, 0, 20, 0);
            share.setImageResource(R.drawable.webview_share);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (container != null && container.getPanel() != null) {
                        container.getPanel().shareToThirdParty("titlebar");
                    }
                }
            });
            menuView = share;
        } else {
            String text = menuItem.title;
            if (StringUtils.isEmpty(text)) {
                return null;
            }
            // copy menu title, and shift longer titles to four characters, avoid layout mess
            String shortText = text.length() > 4 ? text.substring(0, 4) : text;

            TextView menuButton = new TextView(getActivity());
            menuButton.setText(shortText);
            menuButton.setTextColor(Color.parseColor("#c8c8c8"));
            menuButton.setTextSize(14);
            menuButton.setPadding(0, 0, 20, 0);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is checked at click time, so a link without an http or https scheme
                    // makes the click do nothing.
                    if (container != null && container.getPanel() != null && isWebLink(menuItem.link)) {
                        container.getPanel().loadUrlWithOutFilter(menuItem.link);
                    }
                }
            });
            menuView = menuButton;
        }
        return menuView;
    }

    /**
     * A view can have only one parent, so the container is removed from its previous title
     * bar before it is handed out again.
     */
    private RelativeLayout obtainMenuContainer(Context context) {
        if (menuContainer == null) {
            createMenuContainer(context);
        }

        // If reading or detaching the old parent throws, a fresh container replaces the field, and
        // the old one is abandoned.
        try {
            if (menuContainer.getParent() != null && menuContainer.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) menuContainer.getParent();
                parent.removeView(menuContainer);
            }
        } catch (Throwable t) {
            // recreate menu container, if menu container's parent is already dettached by someone
            createMenuContainer(context);
        }

        return menuContainer;
    }

    /**
     * A null group is a no-op. Any failure is logged rather than thrown, so a menu rebuild
     * continues.
     */
    private static void clearViews(ViewGroup container) {
        if (container != null) {
            try {
                container.removeAllViews();
            } catch (Throwable t) {
                ExceptionUtils.printStackTrace(t);
            }
        }
    }

    /**
     * A null group or child is a no-op, and null params add the child with its own or the group's
     * default params. Failures such as a child that already has a parent are logged, not thrown.
     */
    private static void addViewSafely(ViewGroup container, View child, ViewGroup.LayoutParams params) {
        if (container != null && child != null) {
            try {
                if (params == null) {
                    container.addView(child);
                } else {
                    container.addView(child, params);
                }
            } catch (Throwable e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * Inflates one popup row per entry, in list order, so index i of the result matches entry i of
     * the list. Each row's listener does its action and then dismisses the popup.
     */
    private View[] createMenuItems(List<MenuItemInfo> itemInfoList) {
        View convertView;
        View[] menuItems = new View[itemInfoList.size()];
        int i = 0;
        for (MenuItemInfo item : itemInfoList) {
            // With a null root, the layout file's root params are dropped, and menuParent supplies
            // defaults when the row is added.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.webview_menu_item_dynamic, null);
            RelativeLayout menuItem = (RelativeLayout) convertView.findViewById(R.id.menu_item);

            QiyiDraweeView icon     = (QiyiDraweeView) convertView.findViewById(R.id.menu_item_icon);
            TextView       textView = (TextView) convertView.findViewById(R.id.menu_item_text);
            textView.setText(item.title);

            View.OnClickListener onClickListener;
            if ("ACTION_SHARE".equals(item.action)) {
                icon.setImageResource(R.drawable.webview_menu_item_share);
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (container != null && container.getPanel() != null) {
                            container.getPanel().shareToThirdParty("titlebar");
                        }
                        dismissPopup();
                    }
                };
            } else {
                // Copied into a final local so the anonymous listener below can capture it.
                final String link = item.link;
                int iconResId = getMenuIconRes(item.title);
                if (iconResId != -1) {
                    icon.setImageResource(iconResId);
                }
                // Runs after the bundled icon is set, so a non-empty iconUrl replaces the icon
                // chosen by title.
                if (!StringUtils.isEmpty(item.iconUrl)) {
                    icon.setImageURI(Uri.parse(item.iconUrl));
                }
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (container != null && container.getPanel() != null && isWebLink(link)) {
                            container.getPanel().loadUrlWithOutFilter(link);
                        }
                        dismissPopup();
                    }
                };
            }
            menuItem.setOnClickListener(onClickListener);

            menuItems[i] = convertView;
            i++;
        }

        return menuItems;
    }

    /**
     * Built on the application context rather than the activity. The FrameLayout params place it
     * at the end edge, vertically centred, when its parent is a FrameLayout. A null context leaves
     * the field unchanged.
     */
    private void createMenuContainer(Context context) {
        if (context != null) {
            menuContainer = new RelativeLayout(context.getApplicationContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            menuContainer.setLayoutParams(params);
        }
    }

    /**
     * Reparents this window's container into this title bar.
     */
    private void attachMenu(TitleBar titleBar) {
        //add menuContainer to titlebar
        addViewSafely(titleBar, obtainMenuContainer(getActivity()), null);
    }

    /**
     * Rebuilt on every onCreateTitleBar. It is 35dp wide, full height and has a 3dp right margin,
     * matching the params showMenuViews gives moreButton.
     */
    private void initShareButton() {
        shareButton = new ImageView(getActivity());
        shareButton.setImageResource(org.velreren.webview.R.drawable.webview_share_drawable);
        shareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreLog.log("QYWebWndClassImpleAll", "onclick");
                // Shares through QYWebviewBusinessUtil with the current panel, whereas the other
                // share buttons call the panel's own shareToThirdParty.
                QYWebviewBusinessUtil.shareToThirdParty(container.getPanel(), "titlebar");
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (UIUtils.dip2px(35), ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = UIUtils.dip2px(3);
        shareButton.setLayoutParams(params);
    }

    /**
     * Must run before the multi-entry branch of showMenuViews, which adds moreButton to the title
     * bar.
     */
    private void initMoreButton() {
        moreButton = new ImageView(getActivity());
        moreButton.setImageResource(org.velreren.webview.R.drawable.webview_more_operation);
        moreButton.setPadding(0,0, UIUtils.dip2px(3),0);
        initPopupMenu();
    }

    /**
     * Focusable plus outside-touchable plus a non-null transparent background lets a touch outside
     * the popup close it.
     */
    private void initPopupMenu() {
        View menuView = LayoutInflater.from(getActivity()).inflate(org.velreren.webview.R.layout.phone_common_webview_menu, null);
        menuParent = (LinearLayout) menuView.findViewById(org.velreren.webview.R.id.common_webview_menu_parent);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(org.velreren.webview.R.style.top_menu_anim);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button both opens and closes the popup, anchored below itself.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAsDropDown(moreButton);
                    }
                }
            }
        });
    }

    /**
     * Called by every popup row after its action. It does nothing when the popup is absent or
     * already hidden.
     */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 批量显示菜单
     */
    public void showMenuViews(Activity activity, View[] menuViews) {
        // Immersive mode is turned off before the empty check, so even a call with no views clears
        // it.
        if (activity instanceof QYWebContainer) {
            ((QYWebContainer)activity).setImmersive(false);
        }
        if (menuViews == null || menuViews.length <= 0) {
            return;
        }

        // One view goes straight into the title bar. Two or more put only moreButton in the title
        // bar and every view into the popup. For example, share plus two links gives three popup
        // rows behind one more icon.
        if (menuViews.length == 1) {
            clearViews(menuContainer);
            addViewSafely(menuContainer, menuViews[0], null);
        } else {
            clearViews(menuContainer);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(35), ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = UIUtils.dip2px(3);
            addViewSafely(menuContainer, moreButton, params);

            // Emptied first so rows from earlier show-menu calls do not pile up.
            clearViews(menuParent);
            for (View v : menuViews) {
                addViewSafely(menuParent, v, null);
            }
        }
    }

    /**
     * Applies to the popup's row list, not to the title-bar container. A null drawable keeps the
     * current background.
     */
    @Override
    public void setMenuBackground(Drawable drawable) {
        if (menuParent != null && drawable != null) {
            menuParent.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Adds the share icon only while the container is empty and immersive, so a menu placed by the
     * bridge handler is never joined by it. It also makes visible again a container hidden by
     * JSBRIDGE_HIDE_MENU.
     */
    public void attachShareButton(QYWebContainer container) {
        if (menuContainer != null) {
            if (menuContainer.getChildCount() == 0 && container.getImmersive()) {
                menuContainer.setVisibility(View.VISIBLE);
                addViewSafely(menuContainer, shareButton, null);
            }
        }
    }


    @Override
    public void onProgressChange(QYWebContainer container, int progress) {
        super.onProgressChange(container, progress);
        // Fires for progress 89 through 100. Repeated callbacks add nothing more once the
        // container holds a child.
        if (progress > 88) {
            attachShareButton(container);
        }
    }

    @Override
    public void onContainerCreated(QYWebContainer container, QYWebContainerConf containerConfig, QYWebviewCoreBridgerBundle bridgerBundle) {
        super.onContainerCreated(container, containerConfig, bridgerBundle);

        this.container = container;
        // register callback for more operations
        QYWebviewCoreBridgerBundle.shareIntance().register("JSBRIDGE_HIDE_MENU", new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(final Activity mActivity, QYWebviewCorePanel mWebViewCorePanel, JSONObject jsonObject, QYWebviewCoreCallback mWebViewCoreCallback) {
                // View changes are posted through runOnUiThread, which runs them at once when
                // already on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (menuContainer != null) {
                            menuContainer.setVisibility(View.GONE);
                            if (mActivity instanceof QYWebContainer) {
                                ((QYWebContainer)mActivity).setImmersive(false);
                            }
                        }
                    }
                });
            }
        });
        QYWebviewCoreBridgerBundle.shareIntance().register("JSBRIDGE_SHOW_MENU", new QYWebviewCoreBridgerAgent.Callback(){
            @Override
            public void invoke(final Activity activity, QYWebviewCorePanel mWebViewCorePanel, final JSONObject params, QYWebviewCoreCallback mWebViewCoreCallback) {
                // The shown flag and null check are read on the calling thread, before the work is
                // posted.
                if (!getMenuShown() && menuContainer != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            menuContainer.setVisibility(View.VISIBLE);
                            if (params != null) {
                                // "share" defaults to true, so a payload without it gets a leading
                                // share entry, while false also turns immersive off.
                                boolean 		  js_share  = params.optBoolean("share", true);
                                if (!js_share && activity instanceof QYWebContainer) {
                                    ((QYWebContainer)activity).setImmersive(false);
                                }
                                JSONArray menus;
                                List<MenuItemInfo> outBuffer = new ArrayList<>();
                                try {
                                    // Throws when "menus" is missing or not an array. The share
                                    // entry is added only after this line, so a failure leaves
                                    // outBuffer empty and nothing is rebuilt, even though the
                                    // container was already made visible.
                                    menus = params.getJSONArray("menus");
                                    if (js_share) {
                                        MenuItemInfo shareItem = new MenuItemInfo();
                                        shareItem.action = "ACTION_SHARE";
                                        shareItem.title = "分享";
                                        outBuffer.add(shareItem);
                                    }

                                    for (int iterN = 0; iterN < menus.length(); iterN++) {
                                        JSONObject jo = menus.optJSONObject(iterN);
                                        MenuItemInfo menuItemInfo = new MenuItemInfo();
                                        menuItemInfo.action = "ACTION_LINK";
                                        // optString yields an empty string for missing keys. A
                                        // missing link then makes the click a no-op, and a missing
                                        // text blanks the row or suppresses a lone button.
                                        menuItemInfo.iconUrl = jo.optString("icon");
                                        menuItemInfo.title = jo.optString("text");
                                        menuItemInfo.link = jo.optString("link");
                                        outBuffer.add(menuItemInfo);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (activity instanceof QYWebContainer) {
                                    // Rebinds the delegate to the calling activity so that the new
                                    // click handlers act on it.
                                    QYWebWndClassImpleAll.this.container = (QYWebContainer) activity;
                                }

                                if (outBuffer.size() > 0) {
                                    // For example, share false with one menu entry gives a single
                                    // text button, while share true with one entry gives two
                                    // entries and thus the popup.
                                    if (outBuffer.size() == 1) {
                                        showMenuViews(activity, new View[]{createMenuButton(outBuffer.get(0))});
                                    } else {
                                        showMenuViews(activity, createMenuItems(outBuffer));
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onCreateTitleBar(TitleBar titleBar) {
        super.onCreateTitleBar(titleBar);

        // attachMenu creates or reparents the container first. The share and more buttons are only
        // built here and are added later by attachShareButton or showMenuViews.
        attachMenu(titleBar);
        initShareButton();
        initMoreButton();

    }

    @Override
    public void onPageStarted(QYWebviewCorePanel panel, WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(panel, webview, url, bitmap);
        // Immersive mode is set when the panel has a share popup window, and attachShareButton
        // later checks that flag.
        if (panel.getSharePopWindow() != null && panel.mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer)panel.mHostActivity).setImmersive(true);
        }
        // Only children are removed. The container's visibility stays as it was.
        if (!getMenuShown() && menuContainer != null) {
            clearViews(menuContainer);//remove more operation every time page started to load
        }
    }

    public boolean getMenuShown() {
        return menuShown;
    }

}

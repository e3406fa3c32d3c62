/*
 * Shows a bottom sheet of share targets over an activity or fragment and turns a tap into a call
 * on ShareHelper. The wrapper holds the share content, page names and flags. Its inner dialog
 * builds the panel, picks which icons appear, pops them in with staggered animations and maps each
 * tap to a platform name and request code. startShare then shares at once when signed in or in
 * trial mode, and otherwise goes through handleShareClickNeedLogin. Set the flags and setShareInfo
 * before showDialog, because both are read again on every show and every share; dismissals are
 * reported to dismissCallback with a code.
 */
package com.iqiyi.wow.ui.share;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.App;
import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.aspect.LoginParamProviderWithShowHide;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.spkit.SPKit;
import com.iqiyi.wow.ShareActivityHolder;
import com.iqiyi.wow.ShareHelper;
import com.velreren.baselib.utils.ui.ClipboardUtils;

import org.teldetix.android.widgets.TextToast;

/**
 * 此类封装了底部分享面板
 */
public class DetailShareDialogWrapper implements LoginParamProviderWithShowHide {

    public interface DismissCallback {
        void onDismissed(int dismissBy);
    }

    public interface TouchCallback {
        void onTouch(MotionEvent event);
    }

    /**
     * Receives full-screen touches that land between the status bar and the panel; may be null, in
     * which case such touches are still consumed.
     */
    TouchCallback touchCallback;
    public ShareDialog shareDialog;
    /**
     * fullScreen is fixed by the constructor and decides whether icons animate in, whether taps
     * above the panel go to touchCallback and whether the panel stays open after a share.
     */
    boolean autoDismiss = false, fullScreen = false;
    /**
     * quickShare and directShare choose the ShareHelper path in doShare, and quickShare wins when
     * both are set. slideAnimation only has an effect together with fullScreen.
     */
    boolean quickShare = false, directShare = false, slideAnimation = false;
    DismissCallback dismissCallback;
    TextToast toast;
    /**
     * Overwritten by every share tap through startShare.
     */
    int requestCode;
    public String shareTitle, shareContent, shareUrl, shareImageUrl, shareExtra;
    public String sourceName;
    public long sourceId;
    int shareType, shareScene;
    public String rpage;

    String shareTag;
    boolean inviteShare;
    boolean sharePanel;
    Fragment fragment;
    Activity activity;

    /**
     * 处理面板关闭
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Code 1 marks any dismissal the dialog itself sees, whatever caused it; dismissShare
            // reports 2 on top of this.
            notifyDismissCallback(1);
        }
    };
    /**
     * compactShare is checked before simpleShare in setupLayouts, so it wins when both are set;
     * simpleShare also makes getSharePage return invitePage.
     */
    boolean compactShare = false;
    boolean simpleShare = false;
    String detailPage = "";
    /**
     * Stays empty unless set, so a simple share then reports an empty page.
     */
    String invitePage = "";

    public boolean shouldShowPanel() {
        // Always false here, and passed to shareWithSettings as its show-panel argument.
        return false;
    }

    public String getSharePage() {
        // Picks the page in the priority order simpleShare, inviteShare, sharePanel; e.g.
        // inviteShare and sharePanel both true with simpleShare false gives "invite_share_panel",
        // and all three false gives "detail_more".
        return simpleShare ? invitePage : inviteShare ? "invite_share_panel" : sharePanel ? "share_panel" : "detail_more";
    }

    /**
     * An inner class so it reads the wrapper's flags, share fields and touchCallback directly.
     */
    class ShareDialog extends Dialog {
        @BindView(com.iqiyi.news.share.R.id.share_cancel)
        View mShareCancel;

        @BindView(com.iqiyi.news.share.R.id.share_dialog_layout)
        View mShareLayout;

        @BindView(com.iqiyi.news.share.R.id.share_shadow)
        View mShareShadow;

        @BindView(com.iqiyi.news.share.R.id.share_container_layout)
        ViewGroup mContainerLayout;

        @BindView(com.iqiyi.news.share.R.id.rl_share_wechat)
        RelativeLayout rlShareWechat;
        @BindView(com.iqiyi.news.share.R.id.rl_share_circle)
        RelativeLayout rlShareCircle;
        @BindView(com.iqiyi.news.share.R.id.rl_share_qq)
        RelativeLayout rlShareQQ;
        @BindView(com.iqiyi.news.share.R.id.rl_share_qzone)
        RelativeLayout rlShareQZone;
        @BindView(com.iqiyi.news.share.R.id.rl_share_weibo)
        RelativeLayout rlShareWeibo;
        @BindView(com.iqiyi.news.share.R.id.rl_share_copy_link)
        RelativeLayout rlShareCopyLink;
        /**
         * Sized per mode by setupLayouts; animators at index i drives layouts at index i.
         */
        AnimatorSet[] animators;
        RelativeLayout[] layouts;
        Handler handler;
        /**
         * Looked up on the first full-screen touch and then cached.
         */
        int screenHeight = 0;


        public ShareDialog(Context context, boolean fullScreen) {

            super(context, com.iqiyi.news.share.R.style.common_dialog);

            // The layout is inflated with the application context and bound to this dialog before
            // being set as content, so the fields are ready by the end of the constructor.
            View dialogContentView = LayoutInflater.from(App.get()).inflate(com.iqiyi.news.share.R.layout.news_share_dialog_without_keep, null);
            ButterKnife.bind(this, dialogContentView);
            super.setContentView(dialogContentView);


            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();

                // Full width and wrapped height, together with the bottom gravity set below, make
                // the window a sheet along the bottom edge.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                dialogWindow.setAttributes(params);
                // Dialog配置信息
                if (!fullScreen) {
                    getWindow().setWindowAnimations(com.iqiyi.news.share.R.style.slide_out_dialog);
                    // 5.0以下在代码里设置背景透明度值
                    if (Build.VERSION.SDK_INT < 21) {
                        params.dimAmount = .5f;
                        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        setCanceledOnTouchOutside(true);
                    }
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(4096);
                    // In full screen the panel draws its own shadow view, and setTransparent
                    // removes the window dim.
                    mShareShadow.setVisibility(View.VISIBLE);
                    getWindow().setWindowAnimations(com.iqiyi.news.share.R.style.slide_out_no_slide_in_dialog);
                    setTransparent(true);
                }
                getWindow().setGravity(Gravity.BOTTOM);
            }

        }

        /**
         * Runs on every show, so flag changes between shows take effect: compact shows WeChat,
         * circle and Weibo, simple shows WeChat, QQ and copy link, and the default mode lists six
         * entries.
         */
        void setupLayouts() {
            //初始化layout
            if (compactShare) {
                ViewUtil.setVisibility(rlShareQQ, View.GONE);
                ViewUtil.setVisibility(rlShareQZone, View.GONE);
                // The array ends with null but only three animators exist, and animateIcons loops
                // to animators.length, so the null entry is never reached.
                layouts = new RelativeLayout[]{rlShareWechat, rlShareCircle, rlShareWeibo, null};
                animators = new AnimatorSet[3];
            } else if (simpleShare) {
                ViewUtil.setVisibility(rlShareCircle, View.GONE);
                ViewUtil.setVisibility(rlShareQZone, View.GONE);
                ViewUtil.setVisibility(rlShareWeibo, View.GONE);
                animators = new AnimatorSet[3];
                layouts = new RelativeLayout[]{rlShareWechat, rlShareQQ, rlShareCopyLink};
            } else {
                ViewUtil.setVisibility(rlShareWeibo, View.GONE);
                layouts = new RelativeLayout[]{rlShareWechat, rlShareCircle, rlShareQQ, rlShareQZone, rlShareWeibo, rlShareCopyLink};
                animators = new AnimatorSet[6];
            }
        }

        /**
         * Passing false leaves the window as it is; true removes the dim and stops outside taps
         * from closing the dialog.
         */
        void setTransparent(boolean transparent) {
            if (transparent) {
                Window window = getWindow();
                if (window != null) {
                    window.setDimAmount(0);
                }
                setCanceledOnTouchOutside(false);
            }
        }

        public void showDialog() {
            showWithSlide(false);
        }

        public void showWithSlide(boolean slide) {
            // Only a full-screen dialog with slideAnimation swaps to the slide_out_dialog style
            // that non-full-screen dialogs already get in the constructor.
            if (slideAnimation && fullScreen) {
                Window window = getWindow();
                if (window != null) {
                    window.setWindowAnimations(com.iqiyi.news.share.R.style.slide_out_dialog);
                }
            }

            show();
        }

        void copyLink() {
            // The clipboard gets shareUrl; the dismiss that follows fires the dismiss listener
            // with code 1.
            ClipboardUtils.copyText(shareUrl);
            showToast("已复制到粘贴板");
            dismiss();
        }

        @OnClick({com.iqiyi.news.share.R.id.share_cancel,
                com.iqiyi.news.share.R.id.share_weibo, com.iqiyi.news.share.R.id.share_wechat, com.iqiyi.news.share.R.id.share_wechat_timeline,
                com.iqiyi.news.share.R.id.share_qq, com.iqiyi.news.share.R.id.share_qzone, com.iqiyi.news.share.R.id.share_copy_link})
        public void onClick(View view) {
            // Cancel is handled first so it works even offline.
            if (view.getId() == com.iqiyi.news.share.R.id.share_cancel) {
                dismiss();
                return;
            }

            // The network check comes before the copy-link branch, so copying the link is also
            // refused while offline.
            if (!NetworkUtils.isConnected()) {
                showToast(App.get().getString(com.iqiyi.news.share.R.string.no_netword_toast7));
                return;
            }
            String shareImplType = "";
            int requestCode = 0;

            // Each platform id sets the name passed to ShareHelper and a request code that
            // startShare stores; e.g. the QQ icon gives "QQ" and 213.
            if (view.getId() == com.iqiyi.news.share.R.id.share_wechat_timeline) {
                shareImplType = "WechatMoments";
                requestCode = 205;
            } else if (view.getId() == com.iqiyi.news.share.R.id.share_wechat) {
                shareImplType = "Wechat";
                requestCode = 206;
            } else if (view.getId() == com.iqiyi.news.share.R.id.share_weibo) {
                shareImplType = "SinaWeibo";
                requestCode = 207;
            } else if (view.getId() == com.iqiyi.news.share.R.id.share_qq) {
                shareImplType = "QQ";
                requestCode = 213;
            } else if (view.getId() == com.iqiyi.news.share.R.id.share_qzone) {
                shareImplType = "QZone";
                requestCode = 214;
            } else if (view.getId() == com.iqiyi.news.share.R.id.share_copy_link) {
                copyLink();
                return;
            }

            // The page is computed at tap time from the current flags.
            startShare(getSharePage(), shareImplType, requestCode);
        }

        void animateIcons(boolean animate) {
            // A new handler is made on each call; dismiss clears its pending posts.
            handler = new Handler();
            for (int i = 0; i < animators.length; i++) {
                final int currentIndex = i;
                // Without animation each icon is simply made visible at once.
                if (!animate)
                    layouts[i].setVisibility(View.VISIBLE);
                else {
                    animators[i] = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), com.iqiyi.news.share.R.animator.popup_share_icon);
                    animators[i].setTarget(layouts[i]);
                    // An icon becomes visible only when its animation starts, so it stays hidden
                    // during its delay.
                    animators[i].addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            layouts[currentIndex].setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    // Starts are staggered by 50 ms after a 350 ms lead: with six icons they begin
                    // at 350, 400, 450, 500, 550 and 600 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animators[currentIndex].start();
                        }
                    }, 350 + i * 50);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only full-screen dialogs split touches; otherwise the default handling runs.
            if (fullScreen) {
                if (screenHeight <= 0) {
                    screenHeight = ScreenUtils.getScreenHeight();
                }
                // Example: with a screen height of 1920 and a 600 px panel, a y above 1320 (on the
                // panel) or within the status bar gets default handling, and anything in between
                // goes to touchCallback and is consumed.
                float y = event.getRawY();
                // 全屏时，状态栏以下、面板以上区域的触摸交给touchCallback处理
                if (y > screenHeight - mShareLayout.getHeight() || y <= BarUtils.getStatusBarHeight()) {
                    return super.onTouchEvent(event);
                } else {
                    if (touchCallback != null) {
                        touchCallback.onTouch(event);
                    }
                    return true;
                }
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void dismiss() {
            if (handler != null) {
                // Dropping pending posts keeps icon animations from starting after the dialog is
                // gone.
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;

            // The null check on animators covers a dismiss before the first show, when
            // setupLayouts has not run yet.
            for (int i = 0; animators != null && i < animators.length; i++) {
                if (animators[i] != null) {
                    // Removing the listeners stops a start callback from making an icon visible
                    // again.
                    animators[i].removeAllListeners();
                }
                if (layouts[i] != null) {
                    // Icons are hidden so the next show starts from an empty panel before they pop
                    // in again.
                    layouts[i].setVisibility(View.INVISIBLE);
                }
            }
            super.dismiss();
        }

        @Override
        public void show() {
            // super.show runs first; then the layouts for the current flags are chosen, and icons
            // are animated only when not full screen.
            super.show();
            setupLayouts();
            animateIcons(!fullScreen);
        }
    }

    /**
     * Creates no dialog, so shareDialog stays null with this constructor.
     */
    public DetailShareDialogWrapper() {
    }

    public DetailShareDialogWrapper(Activity activity, String rpage, long sourceId,
                                    String sourceName, int shareScene) {
        // Defaults to a panel that is not full screen.
        this(activity, rpage, sourceId, sourceName, shareScene, false);
    }

    public DetailShareDialogWrapper(Activity activity, String rpage, long sourceId,
                                    String sourceName, int shareScene, boolean fullScreen) {
        this.fullScreen = fullScreen;
        this.activity = activity;
        this.rpage = rpage;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.shareScene = shareScene;
        shareDialog = new ShareDialog(this.activity, fullScreen);
        shareDialog.setOnDismissListener(dismissListener);

        if (fullScreen) {
            // In full screen the back key, when released and not canceled, finishes the whole
            // activity instead of only closing the dialog; other keys fall through to default
            // handling.
            shareDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
                        activity.finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Takes its context from the fragment, is never full screen and leaves activity null, which
     * the default doShare path passes to ShareActivityHolder.
     */
    public DetailShareDialogWrapper(Fragment fragment, String rpage, long sourceId, String sourceName, int shareScene) {
        this.fragment = fragment;
        this.rpage = rpage;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.shareScene = shareScene;
        shareDialog = new ShareDialog(fragment.getContext(), false);
        shareDialog.setOnDismissListener(dismissListener);
    }

    public void showDialog() {
        shareDialog.showDialog();
    }

    /**
     * @param shareImplType 分享平台
     */
    public void doShare(final String shareImplType) {
        String page = getSharePage();
        if (quickShare) {
            // The tag and type are static on ShareHelper. The tag is reset to "" after the call so
            // later shares do not carry it.
            ShareHelper.setShareSource(shareTag);
            ShareHelper.setTaskId(shareType);
            ShareHelper.shareLink(App.get(), shareImplType, shareImageUrl, rpage, page, sourceId, 0, 0);
            ShareHelper.setShareSource("");
        } else if (directShare) {
            ShareHelper.shareImage(App.get(), shareImplType, shareImageUrl, rpage, page, sourceId, 0, 0);
        } else {
            // The default path passes the full share info; the mini program flag is read from
            // shared preferences on every share and sent as 1 or 0.
            ShareActivityHolder.setActivity(activity);
            byte showFlag = SPKit.getInstance().getDefaultSP().getBoolean("shareMiniProgramEnable", false) ? (byte) 1 : (byte) 0;
            ShareHelper.shareWithSettings(App.get(), rpage, page, shareImplType, shareTitle, shareContent, shareUrl, shareImageUrl, shareExtra, sourceName, sourceId, 0, shareTag, shouldShowPanel(), inviteShare, showFlag);

        }

        // A full-screen panel stays open after sharing; any other panel is closed and the
        // dismissal is reported.
        if (!fullScreen) {
            dismissShare();
        }
    }

    public void startShare(String page, String shareImplType, int requestCode) {
        // Stored before the login check so it is set whichever path runs.
        this.requestCode = requestCode;
        // Trial mode counts as signed in, so no login step is taken then.
        if (isLoggedIn()) {
            doShare(shareImplType);
        } else {
            handleShareClickNeedLogin(page, shareImplType, requestCode);
        }
    }

    @Override
    public void onDialogShow() {

    }

    @Override
    public void onDialogHide() {

    }

    @Override
    public String getCe() {
        return "";
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    @Override
    public Context getContext() {
        // Returns the dialog's context, so a dialog must exist.
        return shareDialog.getContext();
    }

    public void setShareInfo(String shareTitle,
                             String shareContent,
                             String shareUrl,
                             String shareImageUrl,
                             String shareExtra) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
        this.shareExtra = shareExtra;

    }

    public void showToast(String message) {
        // 取消上一次toast
        if (toast != null) {
            // The previous toast is canceled so a quick run of messages shows only the latest.
            toast.cancel();
            toast = null;
        }
        toast = TextToast.makeText(App.get(), message, Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * dismissBy is 1 from the dialog's dismiss listener and 2 from dismissShare; without a
     * callback nothing happens.
     */
    void notifyDismissCallback(int dismissBy) {
        if (dismissCallback != null) {
            dismissCallback.onDismissed(dismissBy);
        }
    }


    public void dismissShare() {
        if (shareDialog != null) {
            // Dismissing the dialog also fires dismissListener, so one call here can reach
            // dismissCallback with both 1 and 2.
            shareDialog.dismiss();
        }

        notifyDismissCallback(2);
    }

    // 未登录时先登录，登录后再分享
    @NeedLogin(2132017223)
    void handleShareClickNeedLogin(String block, String rseat, int requestCode) {
        shareAfterLogin(this, block, rseat, requestCode);
    }

    /**
     * Ends in doShare on the given object, the same step startShare takes when already signed in.
     */
    static void shareAfterLogin(DetailShareDialogWrapper object, String page, String shareImplType, int requestCode) {
        object.doShare(shareImplType);
    }

    public static boolean isLoggedIn() {
        // True in trial mode regardless of the passport state.
        return AppConfig.isTrialMode() || PassportUtil.isLogin();
    }

}

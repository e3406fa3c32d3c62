/*
 * Shows a bottom share panel for an Activity or Fragment and turns a tap on a platform item into a
 * ShareHelper call. A tap passes through ClickAspect into handleShareClick, which checks the
 * network, maps the view id to a seat and request code, and calls shareOrLogin. That method shares
 * at once when the user is logged in, or routes through LoginApsect so that performShareClick
 * shares afterwards. Mode flags on the wrapper, read by the inner ShareDialog, pick the visible
 * items, the animation and the page name. showDialog registers with EventBusHelper, and
 * notifyResult unregisters while reporting a result flag.
 */
package com.iqiyi.wow;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProviderWithShowHide;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.spkit.SPKit;

import org.teldetix.android.widgets.TextToast;

/**
 * 分享弹窗
 */
public class DetailShareDialogWrapper implements LoginParamProviderWithShowHide {
    /**
     * Sent as the share source on the internal-share path, and otherwise as the scene argument to
     * shareWithSettings.
     */
    String sceneId;
    int shareType;
    protected ShareDialog shareDialog;
    protected String shareTitle, shareContent, shareImageUrl, shareLink, shareMiniPath, shareFrom;
    protected String rpage;
    protected long shareId;
    Fragment fragment;
    int requestCode;
    boolean sharePanelMode;
    protected Activity activity;
    boolean isPending = false;
    /**
     * Full-screen mode installs a back-key listener, removes the window dim, skips the staggered
     * item animation, routes touches to touchListener and keeps the dialog open after a share.
     */
    boolean isFullScreen = false;
    boolean isInternalShare = false;
    boolean isSimpleShare = false;
    /**
     * Only read when the dialog is full screen, where it switches the window animation to
     * slide_out_dialog before showing.
     */
    boolean isAnimated = false;
    int sourceType;
    TextToast toast;
    ResultListener resultListener;
    private static JoinPoint.StaticPart wrapperJoinPoints;
    private static JoinPoint.StaticPart shareDialogClickStaticPart;
    /**
     * Reports result 1 each time the shown dialog closes; dismissDialog also reports 2 itself, so
     * a caller closing the dialog that way can see both flags.
     */
    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            notifyResult(1);
        }
    };
    boolean isInvite;
    /**
     * updateLayout checks this before isCustomScene, while getPageName checks isCustomScene first,
     * so with both set the invite layout shows under the custom page name.
     */
    boolean isInviteLayout = false;
    boolean isCustomScene = false;
    String extraScene = "";
    /**
     * Returned as the page name whenever isCustomScene is set, ahead of every other mode.
     */
    String customPage = "";
    /**
     * Receives full-screen touches that fall between the status bar and the top of the share
     * panel; it may stay null.
     */
    TouchListener touchListener;

    static {
        initStaticParts();
        initShareDialogStaticParts();
    }

    public DetailShareDialogWrapper() {

    }

    public DetailShareDialogWrapper(Activity activity, String rpage, long shareId, String shareFrom, int sourceType) {
        this(activity, rpage, shareId, shareFrom, sourceType, false);
    }

    /**
     * 分享弹窗
     * @param activity Activity
     * @param rpage 页面
     * @param shareId shareId
     * @param shareFrom 分享来源
     * @param sourceType 来源
     */
    public DetailShareDialogWrapper(Activity activity, String rpage, long shareId, String shareFrom, int sourceType, boolean isFullScreen) {
        // Builds the dialog right away, so getContext and the show and dismiss methods work on any
        // wrapper made by this constructor.
        this.isFullScreen = isFullScreen;
        this.activity = activity;
        this.rpage = rpage;
        this.shareId = shareId;
        this.shareFrom = shareFrom;
        this.sourceType = sourceType;
        shareDialog = new ShareDialog(this.activity, isFullScreen);
        shareDialog.setOnDismissListener(onDismissListener);
        if (isFullScreen) {
            shareDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on a key-up that was not canceled finishes the host Activity
                    // once per press, and returning true stops the dialog's own back handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        DetailShareDialogWrapper.this.activity.finish();
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public void onDialogShow() {

    }

    @Override
    public void onDialogHide() {

    }

    public DetailShareDialogWrapper(Fragment fragment, String rpage, long shareId, String shareFrom, int sourceType) {
        // The Fragment path never runs in full screen and leaves the activity field unset; the
        // dialog takes the Fragment's context.
        this.fragment = fragment;
        this.rpage = rpage;
        this.shareId = shareId;
        this.shareFrom = shareFrom;
        this.sourceType = sourceType;
        shareDialog = new ShareDialog(fragment.getContext(), false);
        shareDialog.setOnDismissListener(onDismissListener);

    }

    // AspectJ 连接点：handleShareClickNeedLogin
    private static void initStaticParts() {
        // The signature strings name handleShareClickNeedLogin's parameters block, seat and
        // requestCode, so the join point built from this part exposes them under those names.
        Factory factory = new Factory("DetailShareDialogWrapper.java", DetailShareDialogWrapper.class);
        wrapperJoinPoints = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "handleShareClickNeedLogin", "com.iqiyi.wow.ui.share.DetailShareDialogWrapper",
                        "java.lang.String:java.lang.String:int", "block:rseat:requestCode", "", "void"), 237);
    }

    // AspectJ 连接点：分享弹窗的点击事件
    private static void initShareDialogStaticParts() {
        Factory factory = new Factory("DetailShareDialogWrapper.java", ShareDialog.class);
        shareDialogClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.wow.ui.share.DetailShareDialogWrapper$ShareDialog",
                        "android.view.View", "v", "", "void"), 590);
    }

    public boolean isMiniEnabled() {
        return false;
    }

    @Override
    public Context getContext() {
        return shareDialog.getContext();
    }

    @Override
    public String getCe() {
        return "";
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    /**
     * Inner, non-static class: getWrapper reaches the enclosing wrapper's mode flags, and the
     * click path relies on that to call shareOrLogin.
     */
    class ShareDialog extends Dialog {

        @BindView(R.id.rl_share_square)
        RelativeLayout rlShareSquare;
        @BindView(R.id.rl_share_weibo)
        RelativeLayout rlShareWeibo;//新浪微博
        @BindView(R.id.rl_share_circle)
        RelativeLayout rlShareCircle;//朋友圈
        @BindView(R.id.rl_share_wechat)
        RelativeLayout rlShareWechat;//微信好友
        @BindView(R.id.rl_share_QQ)
        RelativeLayout rlShareQQ;//QQ好友
        @BindView(R.id.rl_share_QZone)
        RelativeLayout rlShareQZone;//QQ空间
        @BindView(R.id.rl_share_face2face)
        RelativeLayout rlShareFace2face;
        @BindView(R.id.rl_share_short_msg)
        RelativeLayout rlShareShortMsg;
        @BindView(R.id.rl_invite_container)
        ViewGroup rlInviteContainer;//带邀请码容器
        @BindView(R.id.rl_invite)
        ViewGroup rlInvite;
        @BindView(R.id.tv_invite_title)
        TextView tvInviteTitle;
        @BindView(R.id.tv_invite_des)
        TextView tvInviteDes;
        @BindView(R.id.tvShareTitle)
        TextView tvShareTitle;
        @BindView(R.id.tv_invite_code)
        TextView tvInviteCode;

        @BindView(R.id.shareLayout)
        ViewGroup containerLayout;
        @BindView(R.id.shareShadow)
        View shareShadow;
        @BindView(R.id.shareSlider)
        View shareLayout;

        /**
         * shareItems and animators are rebuilt by updateLayout on each show, and loops run over
         * animators.length, which never exceeds shareItems.length. The Handler below is created
         * per animateItems call and cleared in dismiss.
         */
        RelativeLayout[] shareItems;
        Handler handler;
        AnimatorSet[] animators;

        /**
         * The window is forced to full width, wrapped height and bottom gravity; the rest of the
         * setup differs between full-screen and normal mode.
         */
        public ShareDialog(@NonNull Context context, boolean isFullScreen) {
            super(context, R.style.common_dialog);
            View inflate = LayoutInflater.from(App.get()).inflate(R.layout.dialog_share_detail_comic_layout, null);

            ButterKnife.bind(this, inflate);
            super.setContentView(inflate);


            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
                attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attrs);
                // Normal mode uses the slide_out_dialog window animation; only below Lollipop does
                // it add a 0.5 dim and allow closing by an outside tap.
                if (!isFullScreen) {
                    getWindow().setWindowAnimations(R.style.slide_out_dialog);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        attrs.dimAmount = 0.5f;
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        setCanceledOnTouchOutside(true);
                    }
                } else {
                    // Full-screen mode keeps immersive sticky system UI, shows the shadow view,
                    // and through setDimmedWindow removes the dim and disables closing by an
                    // outside tap.
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    shareShadow.setVisibility(View.VISIBLE);
                    getWindow().setWindowAnimations(R.style.WindowAnimation_Bottom);
                    setDimmedWindow(true);
                }
                window.setGravity(Gravity.BOTTOM);
            }

        }

        private DetailShareDialogWrapper getWrapper() {
            return DetailShareDialogWrapper.this;
        }

        private void onBeforeShow(boolean mIsOpenAnim) {

        }

        /**
         * Hides the items a mode does not use, centers the container when it sits in a
         * FrameLayout, and sets which items animate. For example, the default mode keeps Wechat,
         * Circle, QQ and QZone, so four animators are allocated.
         */
        void updateLayout() {
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParams = null;
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            }
            if (isInviteLayout) {
                ViewUtil.setVisibility(rlShareSquare, View.GONE);
                ViewUtil.setVisibility(rlShareQQ, View.GONE);
                ViewUtil.setVisibility(rlShareQZone, View.GONE);

                if (frameLayoutParams != null) {
                    frameLayoutParams.gravity = Gravity.CENTER;
                }
                // The trailing null is never reached, because only three animators are allocated
                // and every loop is bounded by animators.length.
                shareItems = new RelativeLayout[]{rlShareWechat, rlShareCircle, rlShareWeibo, null};
                animators = new AnimatorSet[3];
                ViewUtil.setVisibility(rlShareFace2face, View.GONE);
            } else if (isCustomScene) {
                ViewUtil.setVisibility(rlShareSquare, View.GONE);
                ViewUtil.setVisibility(rlShareCircle, View.GONE);
                ViewUtil.setVisibility(rlShareQZone, View.GONE);
                ViewUtil.setVisibility(rlShareWeibo, View.GONE);
                ViewUtil.setVisibility(rlShareFace2face, View.GONE);

                if (frameLayoutParams != null) {
                    frameLayoutParams.gravity = Gravity.CENTER;
                }
                animators = new AnimatorSet[3];
                shareItems = new RelativeLayout[]{rlShareWechat, rlShareQQ, rlShareShortMsg};
            } else {

                ViewUtil.setVisibility(rlShareSquare, View.GONE);

                ViewUtil.setVisibility(rlShareFace2face, View.GONE);
                ViewUtil.setVisibility(rlShareWeibo, View.GONE);

                if (frameLayoutParams != null) {
                    frameLayoutParams.gravity = Gravity.CENTER;
                }
                shareItems = new RelativeLayout[]{rlShareWechat, rlShareCircle, rlShareQQ, rlShareQZone};
                animators = new AnimatorSet[4];
            }

            if (frameLayoutParams != null) {
                containerLayout.setLayoutParams(frameLayoutParams);
            }
        }

        // 点击交由点击切面处理，实际逻辑见 handleShareClick
        @OnClick({2131821399, 2131821389, 2131821391, 2131821393, 2131821395})
        public void onShareClick(View v) {
            // The dialog, the view and the join point go into the closure state in the order
            // ShareDialogClickClosure reads them; handleShareClick runs only when ClickAspect runs
            // that closure.
            JoinPoint joinPoint = Factory.makeJP(shareDialogClickStaticPart, this, this, v);
            ClickAspect clickAspect = ClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            clickAspect.handleClick(new ShareDialogClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * A false argument does nothing, so the dim and outside-tap setting are never restored
         * here.
         */
        void setDimmedWindow(boolean isDimmed) {
            if (isDimmed) {
                Window window = this.getWindow();
                if (window != null) {
                    window.setDimAmount(0.0f);
                }

                this.setCanceledOnTouchOutside(false);
            }
        }

        public void showSharePanel() {
            showPanel(false);
        }

        public void showPanel(boolean mIsNeedRefresh) {
            onBeforeShow(mIsNeedRefresh);

            if (isAnimated && isFullScreen) {
                Window window = getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.slide_out_dialog);
                }
            }

            this.show();
        }

        /**
         * Either reveals every item at once or schedules one scale_out animator per item. Item i
         * starts after 350 + 50 * i ms, so four items start at 350, 400, 450 and 500 ms, each
         * turning visible as its animation starts. The Handler binds to the calling thread's
         * Looper.
         */
        void animateItems(boolean isOpenAnim) {
            handler = new Handler();
            for (int i = 0; i < animators.length; i++) {
                if (!isOpenAnim) {
                    shareItems[i].setVisibility(View.VISIBLE);
                    continue;
                }
                final int itemIndex = i;
                animators[itemIndex] = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.scale_out);
                animators[itemIndex].setTarget(shareItems[itemIndex]);
                animators[itemIndex].addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        shareItems[itemIndex].setVisibility(View.VISIBLE);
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

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animators[itemIndex].start();
                    }
                }, 350 + i * 50);
            }
        }


        /**
         * Cancels pending animation starts, detaches listeners and sets items to INVISIBLE, so the
         * next show begins from hidden items before its staggered reveal.
         */
        @Override
        public void dismiss() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            handler = null;
            for (int i = 0; i < animators.length; i++) {
                if (animators[i] != null) {
                    animators[i].removeAllListeners();
                }
                if (shareItems[i] != null) {
                    shareItems[i].setVisibility(View.INVISIBLE);
                }
            }
            super.dismiss();
        }

        int screenHeight = 0;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isFullScreen) {
                return super.onTouchEvent(event);
            }

            // Touches below the panel's top edge or inside the status bar keep the default
            // behavior; the rest go to touchListener and are consumed. With a 1920 px screen and a
            // 600 px panel, a touch at y 1500 passes through, while one at y 800 reaches the
            // listener.
            if (screenHeight <= 0) {
                screenHeight = ScreenUtils.getScreenHeight();
            }
            final float y = event.getRawY();
            if (y > screenHeight - shareLayout.getHeight() || y <= BarUtils.getStatusBarHeight()) {
                return super.onTouchEvent(event);
            }
            if (touchListener != null) {
                touchListener.onTouch(event);
            }
            return true;
        }

        /**
         * updateLayout runs on every show, so flag changes made between shows take effect;
         * full-screen mode skips the staggered reveal.
         */
        @Override
        public void show() {
            super.show();
            updateLayout();
            animateItems(!isFullScreen);
        }
    }

    /**
     * Reached only through ShareDialogClickClosure. With no network it shows a toast and stops.
     * Otherwise the view id picks the seat and request code: a tap on the Wechat case, for
     * example, calls shareOrLogin with the page name, seat Wechat and code 206.
     */
    static final void handleShareClick(ShareDialog dialog, View v, JoinPoint joinPoint) {
        if (!NetworkUtils.isConnected()) {
            dialog.getWrapper().showToast(App.get().getString(R.string.no_internet_new));
            return;
        }
        int id = v.getId();
        String seat = "";
        int reqCode = 0;
        switch (id) {
            case 2131821389:
                reqCode = 206;
                seat = "Wechat";
                break;
            case 2131821391:
                reqCode = 205;
                seat = "WechatMoments";
                break;
            case 2131821399:
                reqCode = 207;
                seat = "SinaWeibo";
                break;
            case 2131821393:
                reqCode = 213;
                seat = "QQ";
                break;
            case 2131821395:
                reqCode = 214;
                seat = "QZone";
                break;
        }
        // An id outside the switch still reaches shareOrLogin, with an empty seat and request code
        // 0.
        dialog.getWrapper().shareOrLogin(dialog.getWrapper().getPageName(), seat, reqCode);

    }

    public void showDialog() {
        shareDialog.showSharePanel();
        EventBusHelper.register(this);
    }

    /**
     * Reports 2 after closing, even when the dialog was never shown or is null.
     */
    public void dismissDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        notifyResult(2);
    }

    // 交由登录切面处理，登录后执行 performShareClick
    @NeedLogin(2131296929)
    private void handleShareClickNeedLogin(String block, String seat, int requestCode) {
        // The five-element state array must keep this order, because ShareClickNeedLoginClosure
        // reads the wrapper, block, seat, boxed request code and join point by index;
        // performShareClick runs only if LoginApsect runs that closure.
        JoinPoint joinPoint = Factory.makeJP(wrapperJoinPoints, this, this, new Object[]{block, seat, Conversions.intObject(requestCode)});
        LoginApsect loginApsect = LoginApsect.aspectOf();
        Object[] state = {this, block, seat, Conversions.intObject(requestCode), joinPoint};
        loginApsect.handleNeedLogin(new ShareClickNeedLoginClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void performShareClick(DetailShareDialogWrapper wrapper, String block, String seat, int requestCode, JoinPoint joinPoint) {
        // Called after login through the closure; only the seat is used, while block, request code
        // and join point are ignored.
        wrapper.shareContent(seat);
    }


    /**
     * 已登录时直接分享，否则先登录
     */
    public void shareOrLogin(String block, String seat, int requestCode) {
        this.requestCode = requestCode;
        // In trial mode isLoggedIn is true, so the login route is skipped entirely.
        if (isLoggedIn()) {
            shareContent(seat);
        } else {
            handleShareClickNeedLogin(block, seat, requestCode);
        }
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    /**
     * 执行分享
     */
    public void shareContent(String seat) {
        // Picks one of three ShareHelper routes: internal link share, simple image share, or the
        // full share with title, text, image and mini path. The page name comes from getPageName,
        // so it reflects the mode flags at the moment of sharing.
        String mPage = getPageName();
        if (isInternalShare) {
            // The share source is set only around shareLink and then reset to an empty string, so
            // later shares do not carry this scene.
            ShareHelper.setShareSource(sceneId);
            ShareHelper.setTaskId(shareType);
            ShareHelper.shareLink(App.get(), seat, shareLink, rpage, mPage, shareId, 0L, 0L);
            ShareHelper.setShareSource("");
        } else if (isSimpleShare) {
            ShareHelper.shareImage(App.get(), seat, shareLink, rpage, mPage, shareId, 0L, 0L);
        } else {
            // The full route registers the host Activity and reads the shareMiniProgramEnable
            // preference, false when absent, passing it on as byte 1 or 0.
            ShareActivityHolder.setActivity(activity);
            boolean isOpenMini = SPKit.getInstance().getDefaultSP().getBoolean("shareMiniProgramEnable", false);
            ShareHelper.shareWithSettings(App.get(), rpage, mPage, seat, shareTitle, shareContent,
                    shareImageUrl, shareLink, shareMiniPath, shareFrom, shareId, 0L, sceneId, isMiniEnabled(), isInvite, isOpenMini ? (byte) 1 : 0);
        }
        // Full-screen panels stay open after a share; others close through dismissDialog, which
        // also reports result 2.
        if (!isFullScreen) {
            dismissDialog();
        }
    }


    /**
     * Title, content, image and mini path only reach the full share route, while the link is used
     * by all three routes in shareContent.
     */
    public void setShareInfo(String shareTitle, String shareContent, String shareImageUrl, String shareLink, String miniPath) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImageUrl = shareImageUrl;
        this.shareLink = shareLink;
        this.shareMiniPath = miniPath;
    }

    protected String getPageName() {
        // Precedence is custom scene, then invite, then panel mode, then detail_more; for example,
        // isInvite and sharePanelMode both true give invite_share_panel.
        return isCustomScene ? customPage : isInvite ? "invite_share_panel" : sharePanelMode ? "share_panel" : "detail_more";
    }

    public static boolean isLoggedIn() {
        if (AppConfig.isTrialMode()) {
            return true;
        }
        return PassportUtil.isLogin();
    }

    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = TextToast.makeText(App.get(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void notifyResult(int flag) {
        // Unregisters from EventBusHelper on every call, pairing with the register in showDialog,
        // then passes the flag to the listener if one is set: 1 from the dismiss listener, 2 from
        // dismissDialog.
        EventBusHelper.unregister(this);
        if (resultListener != null) {
            resultListener.onResult(flag);
        }
    }

    public interface ResultListener {
        void onResult(int resultCode);
    }
}

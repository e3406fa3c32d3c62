/*
 * Shows a dimmed login panel whose page is chosen by an action id. The static start methods build
 * the intent: the action id, an optional title and, from a non-activity context only,
 * rpage/block/rseat extras. onCreate runs InterflowChecker, and setup happens only when its
 * callback reports no upload success. setup registers the activity, creates the result holder,
 * dims the window, inflates the panel, attaches the keyboard listener and asks LiteController to
 * open the page. updatePage stores the current page name, which both panel styling and keyboard
 * resizing read. finish broadcasts a local finish event, and onDestroy undoes the registration.
 */
package org.velreren.android.video.ui.account.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.lite.LiteController;
import com.iqiyi.lite.interflow.InterflowChecker;
import com.iqiyi.lite.page.LitePageRouter;
import com.iqiyi.lite.utils.KeyboardUtils;
import com.iqiyi.lite.utils.LiteViewUtils;
import com.iqiyi.passportsdk.login.LoginCallback;
import com.iqiyi.passportsdk.thirdparty.LoginPageResults;
import com.iqiyi.psdk.base.PsdkBase;
import com.iqiyi.psdk.base.login.LoginFlow;
import com.iqiyi.psdk.base.utils.PageTracker;
import com.iqiyi.psdk.base.utils.PsdkPingback;
import com.iqiyi.psdk.base.utils.PsdkLog;
import com.iqiyi.psdk.base.utils.PsdkUtils;
import com.iqiyi.psdk.baseui.R;

import org.velreren.android.video.ui.account.base.BaseAccountFragmentActivity;
import org.velreren.android.video.ui.account.interflow.InterflowActivity;
import org.velreren.video.router.annotation.RouterMap;

@RouterMap("iqiyi://router/passport/lite")
public class LiteAccountActivity extends BaseAccountFragmentActivity {

    public static String TAG = "LiteAccountActivity--->";
    public boolean resultPending = false;

    View titleView;
    View emptyView;
    View frameView;
    View loadingView;

    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Name of the page last passed to updatePage; null until then, and isLoginPage treats null as
     * a non-login page.
     */
    String currentPage;

    public boolean isLoaded = false;

    LoginPageResults.LoginResultHolder loginCallback;
    /**
     * Written by the keyboard listener each time the keyboard shows or hides; read by applyHeight
     * and getKeyboardVisible.
     */
    public boolean keyboardVisible;


    public static void start(Activity activity, int actionId) {
        // Passes an empty title, which the three-argument start skips, so no title extra is added.
        start(activity, "", actionId);
    }

    public static void start(Activity activity, String title, int actionId) {
        Intent intent = new Intent(activity, LiteAccountActivity.class);
        intent.putExtra("actionid", actionId);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        activity.startActivity(intent);
    }

    public static void start(Context context, String title, int actionId) {
        startWithPage(context, title, actionId, "", "", "");

    }

    /**
     * With an Activity context this delegates to start, so rpage, block and rseat are dropped.
     * Otherwise the class is set by name and FLAG_ACTIVITY_NEW_TASK is added, because starting
     * from a non-activity context needs a task.
     */
    public static void startWithPage(Context context, String title, int actionId,
                                     String rpage, String block, String rseat) {
        if (context instanceof Activity) {
            start((Activity) context, title, actionId);
        } else {
            Intent mIntent = new Intent();
            mIntent.putExtra("rpage", rpage);
            mIntent.putExtra("block", block);
            mIntent.putExtra("rseat", rseat);
            mIntent.setClassName(context, "org.velreren.android.video.ui.account.lite.LiteAccountActivity");
            mIntent.putExtra("actionid", actionId);
            if (!TextUtils.isEmpty(title)) {
                mIntent.putExtra("title", title);
            }
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }

    /**
     * Runs only from the interflow callback in onCreate, so the views and listener exist only when
     * that callback reported no upload success.
     */
    void setup() {
        PsdkBase.getInstance().getActivityStack().add(this);

        Intent intent = getIntent();

        // Defaults to 1 when the extra is absent. Every action except 17 clears the callback held
        // by LoginFlow; 17 keeps it.
        int action = PsdkUtils.getIntExtra(intent, "actionid", 1);
        if (action != 17) {
            LoginFlow.getInstance().setLoginCallback((LoginCallback) null);
        }

        // Created before openPage so that opened pages can reach it through getLoginCallback.
        loginCallback = LiteController.getInstance().createResultHolder(this);
        setupWindow();
        // initView must run before registerKeyboardListener and openPage, because applyHeight and
        // updatePage read emptyView, titleView and frameView.
        initView();
        registerKeyboardListener();
        LiteController.getInstance().openPage(this, intent, action);
    }

    /**
     * True only when the move crosses between a login page and a non-login page. From
     * "LiteSmsLoginUI" to a page outside the login list gives first = true. Between two login
     * pages both flags are false.
     */
    public boolean isSwitchingPage(String newPage) {
        final boolean isNewLoginPage = isLoginPage(newPage);
        final boolean isOldLoginPage = isLoginPage(currentPage);
        boolean first = isOldLoginPage && !isNewLoginPage;
        boolean second = !isOldLoginPage && isNewLoginPage;

        return first || second;
    }

    void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.2f;
        window.setAttributes(params);

    }

    /**
     * QR and SNS pages are also in the login list, so this check must come first. Those pages get
     * the panel background and title but a hidden spacer. Other login pages also show the spacer;
     * the return skips the hide at the end. All remaining pages get a transparent background and
     * no title.
     */
    public void updatePage(String page) {
        currentPage = page;
        if (isQrOrSnsPage(page)) {
            LiteViewUtils.setPanelBackground(frameView);
            titleView.setVisibility(View.VISIBLE);

        } else if (isLoginPage(page)) {
            LiteViewUtils.setPanelBackground(frameView);
            titleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            return;

        } else {
            frameView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);

    }

    void initView() {
        // Fields are taken from the inflated layout before setContentView, and the panel
        // background is set here before any page is opened.
        View contentView = View.inflate(this, R.layout.psdk_lite, null);

        TextView title_tv = contentView.findViewById(R.id.tv_title);
        final String title = PsdkUtils.getStringExtra(getIntent(), "title");
        if (!PsdkUtils.isEmpty(title))
            title_tv.setText(title);

        final LiteAccountActivity activity = this;
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the close click and page close, then hides the keyboard before finish,
                // which also sends the finish broadcast.
                PsdkPingback.click("psprt_close", activity.getRpage());
                LiteViewUtils.hideKeyboard(activity);
                PageTracker.onPageClose(activity.getRpage());
                activity.finish();
            }
        });

        titleView = contentView.findViewById(R.id.psdk_common_title_include);
        emptyView = contentView.findViewById(R.id.psdk_lite_empty_view);

        frameView = contentView.findViewById(R.id.psdk_frame_view);
        LiteViewUtils.setPanelBackground(frameView);
        loadingView = contentView.findViewById(R.id.pr_on_loading);
        setContentView(contentView);

    }


    boolean isQrOrSnsPage(String page) {
        return "LiteReSnsLoginUI".equals(page) || "LoginByQRCodeUI".equals(page);
    }


    void registerKeyboardListener() {

        final Activity activity = this;
        keyboardListener = KeyboardUtils.attach(this, new KeyboardUtils.KeyboardListener() {

            // Sizes are given in dp and converted to pixels. The spacer is 41dp. maxOffset is
            // 365dp minus the 115dp base offset, i.e. 250dp worth of pixels.
            int collapsedHeight = PsdkUtils.dip2px(41f);
            int baseOffset = PsdkUtils.dip2px(115f);
            int maxOffset = PsdkUtils.dip2px(365f) - baseOffset;
            // Screen height minus a 16:9 player height derived from the width. On 1080x1920
            // pixels, 1080*9/16 = 607 by integer division, so the threshold is 1313.
            int threshold = activity.getResources().getDisplayMetrics().heightPixels - // screen height
                    activity.getResources().getDisplayMetrics().widthPixels * 9 / 16; // player height


            // Starts false, so the first broadcast goes out only once covering becomes true.
            boolean coverPlayer;

            @Override
            public void onKeyboardShowing(boolean visible) {
                keyboardVisible = visible;

                applyHeight();
                boolean cover;
                if (keyboardVisible) {
                    int keyboardHeight = KeyboardUtils.getKeyboardHeight((Context) activity);
                    cover = maxOffset + keyboardHeight > threshold;
                } else {
                    cover = keyboardVisible;
                }
                sendCoverBroadcast(cover);
            }

            @Override
            public void onKeyboardHeightChanged(int height) {
                sendCoverBroadcast(maxOffset + height > threshold);

            }

            @Override
            public void onLayoutResized(boolean resized, Rect available, View childOfContent) {


                int offset = 0;
                int height = available.bottom;
                if (resized && ("LiteSmsLoginUI".equals(currentPage)
                        || "LiteEmailPwdLoginUI".equals(currentPage)
                        || "LitePhonePwdLoginUI".equals(currentPage))) {
                    offset = baseOffset;
                }

                ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
                params.height = height + offset;

                childOfContent.requestLayout();
            }


            void applyHeight() {
                if (emptyView == null) {
                    return;
                }

                ViewGroup.LayoutParams params = emptyView.getLayoutParams();

                // The spacer collapses to 0 while the keyboard is shown and returns to 41dp when
                // it hides.
                params.height = keyboardVisible ? 0 : collapsedHeight;

                emptyView.setLayoutParams(params);

            }



            void sendCoverBroadcast(boolean newCover) {

                // Sends a broadcast only when the cover state changes, so repeated height
                // callbacks with the same result stay silent.
                if (coverPlayer != newCover) {
                    coverPlayer = newCover;
                    Intent action = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
                    action.putExtra("isCoverPlayer", coverPlayer);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(action);
                }
            }
        });

    }

    /**
     * Six page names count as login pages; a null or any other name gives false.
     */
    boolean isLoginPage(String page) {
        return "LiteSmsLoginUI".equals(page)
                || "LiteMobileLoginUI".equals(page)
                || "LiteEmailPwdLoginUI".equals(page)
                || "LiteReSnsLoginUI".equals(page)
                || "LoginByQRCodeUI".equals(page)
                || "LitePhonePwdLoginUI".equals(page);
    }

    public void release() {
        LiteController.getInstance().release(this);
    }

    @Override
    public boolean isLiteActivity() {
        return true;
    }

    @Override
    public void jumpToEditInfoPage(boolean verifyOldV2, boolean isLoginSuccess, Bundle bundle) {
        // These jumps hand off to the base activity and then close the panel, and each finish
        // sends the finish broadcast.
        super.jumpToEditInfoPage(verifyOldV2, isLoginSuccess, bundle);
        finish();
    }

    @Override
    public void jumpToQrVerifyPage(boolean first, boolean needCheckVerify, Bundle bundle) {
        super.jumpToQrVerifyPage(first, needCheckVerify, bundle);
        finish();
    }

    @Override
    public void jumpToSmsVerifyPage(Context mContext, int actionId, boolean needCheckVerify, Bundle mBundle) {
        super.jumpToSmsVerifyPage(mContext, actionId, needCheckVerify, mBundle);
        finish();
    }

    @Override
    public void jumpToSmsVerifyUIPage(boolean firstPage, boolean needCheckVerify, Bundle bundle) {
        // Unlike the other jumps, the panel stays open: the dialog is dismissed and the verify
        // page opens inside the panel through the router.
        finishShowingDialog();
        LitePageRouter.open(this, "LiteSmsVerifyUI", bundle);

    }

    @Override
    public void jumpToUnderLoginPage(boolean firstPage, boolean needCheckVerify, Bundle bundle) {
        super.jumpToUnderLoginPage(firstPage, needCheckVerify, bundle);
        finish();
    }

    @Override
    public void jumpToVerifyPhonePage(int actionId, boolean needCheckVerify, boolean phoneBelong, Bundle bundle) {
        LiteController.getInstance().jumpToVerifyPhone(this, bundle);
    }

    @Override
    public void jumpToPageId(int pageId, boolean firstPage, boolean needCheckVerify, Bundle bundle) {
        // Page id 6001 is handled by LiteController; every other id goes to the base
        // implementation.
        if (pageId == 6001) {
            LiteController.getInstance().handlePageJump(this);
        } else {
            super.jumpToPageId(pageId, firstPage, needCheckVerify, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PsdkUtils.initActivityStyle(this);

        PsdkLog.debug("LiteAccountActivity--->", "onCreate");
        // Reset before the interflow check, so it is cleared whether or not setup runs.
        LoginFlow.getInstance().setAuthPending(false);

        InterflowChecker.check(this, new InterflowActivity.ResultCallback() {
            @Override
            public void onResult(boolean uploadSuccess) {
                if (!uploadSuccess) {
                    setup();

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the shown flag and the login source, removes the activity from the stack added in
        // setup, clears the controller and detaches the keyboard listener.
        LoginFlow.getInstance().setLiteShowing(false);
        LoginFlow.getInstance().setLoginSource("");
        PsdkBase.getInstance().getActivityStack().remove(this);
        LiteController.getInstance().clear();

        KeyboardUtils.detach(this, keyboardListener);

    }


    public LoginPageResults.LoginResultHolder getLoginCallback() {
        return loginCallback;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations, so the panel disappears without a transition.
        overridePendingTransition(0, 0);

        // broadcast activity finish
        Intent action = new Intent("IPassportAction.BroadCast.LITE_FINISH");
        // Sent on every finish, including those from the jump overrides and the close button.
        LocalBroadcastManager.getInstance(this).sendBroadcast(action);
    }

    public boolean getKeyboardVisible() {
        return keyboardVisible;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);

    }
}

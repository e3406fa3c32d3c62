/*
 * Provides the shared behaviour of the bottom-sheet login dialogs: building a full-width bottom
 * Dialog, showing and hiding the soft keyboard, and guarding show and dismiss against repeat or
 * late calls. onAttach captures the host and the input method manager. onCreateView registers a
 * keyboard listener, and onDestroyView removes it. That listener compares the dialog offset plus
 * the keyboard height against the space below a 16:9 player and broadcasts any change locally.
 * Subclasses supply the content view, loading UI and close behaviour, and they build their window
 * through createBottomDialog so the keyboard helpers can reach it.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

/**
 * Base for bottom dialogs hosted by LiteLoginActivity. It watches the soft keyboard and broadcasts
 * whether the dialog plus keyboard covers the player area.
 */
public abstract class BaseLiteDialogFragment extends DialogFragment {

    /**
     * Set only when attached to a LiteLoginActivity and null otherwise. Only finishHostActivity and
     * finishAndClearCallback check for null.
     */
    protected LiteLoginActivity activity;
    /**
     * Set by createBottomDialog; showKeyboard and hideKeyboard change its soft input mode only
     * once it exists.
     */
    protected Dialog dialog;
    protected InputMethodManager inputMethodManager;
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Updated by the keyboard listener so subclasses can tell whether the keyboard is up.
     */
    protected boolean keyboardShowing;
    /**
     * Pixel height below a 16:9 player area, computed in onCreateView.
     */
    private int keyboardThreshold;
    /**
     * Last cover state broadcast; it starts false, so an initial uncovered state sends nothing.
     */
    private boolean isCoverPlayer;

    /**
     * Broadcasts only when the state changes, so repeated layout callbacks with the same result do
     * not flood receivers.
     */
    private void sendCoverPlayerBroadcast(boolean coverPlayer) {
        if (isCoverPlayer != coverPlayer) {
            isCoverPlayer = coverPlayer;
            Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
            intent.putExtra("isCoverPlayer", isCoverPlayer);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    private int getDialogOffset() {
        // Fixed dialog height in dp, converted to pixels for the host; it is added to the keyboard
        // height to get how far up the screen the dialog reaches.
        return CommonUtils.dip2px(activity, 183.5f);
    }

    protected int getTopInset() {
        // Derives the inset from the page action, which subclasses override from the default 0.
        return StatusBarUtils.mapPageAction(getPageAction());
    }

    /**
     * Forces the keyboard visible in two ways: through the window's soft input mode when a dialog
     * exists, and through a forced show request on the focused target.
     */
    protected void showKeyboard(View target) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        target.requestFocus();
        inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_FORCED);
    }

    protected void bindChangeAccountLink(View contentView, String pingbackPage) {
        TextView tvChange = (TextView) contentView
                .findViewById(R.id.tv_change_accout);
        tvChange.setVisibility(View.VISIBLE);
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeAccountClicked();
            }
        });
    }

    protected abstract void dismissLoading();

    public void jumpAfterLogin(BaseLoginActivity activity, boolean fromFingerLogin) {
        FingerLoginHelper.loginWithFingerIfAvailable(activity, fromFingerLogin);
    }

    /**
     * Mirrors showKeyboard: the window mode keeps the keyboard from coming back, and the token
     * request hides the current one.
     */
    protected void hideKeyboard(View target) {
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Stores the dialog in the field before returning it, which showKeyboard and hideKeyboard rely
     * on.
     */
    protected Dialog createBottomDialog(View contentView) {
        dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);
        dialog.setContentView(contentView);

        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Transparent window background, so only the content view draws a background.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getAttributes().dimAmount = 0.2f;
        }
        // Outside touches do not cancel the dialog. Back key events are consumed and routed to
        // onCloseClicked, so each subclass decides what closing means.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onCloseClicked();
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void dismiss() {
        // Skips an instance that was never added; dismissAllowingStateLoss avoids the exception
        // that a dismiss after the host saved its state would raise.
        if (!isAdded()) {
            return;
        }
        dismissAllowingStateLoss();
    }

    protected int getPageAction() {
        return 0;
    }

    protected abstract void onCloseClicked();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The input manager is fetched for any host, but activity stays null unless the host is
        // LiteLoginActivity.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context instanceof LiteLoginActivity) {
            activity = (LiteLoginActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Height left below a 16:9 player area; a dialog taller than this covers the player.
        keyboardThreshold = getResources().getDisplayMetrics().heightPixels - (screenWidth * 9 / 16);
        // Example: on a 1080 x 1920 screen the player takes 1080*9/16 = 607 px in integer math, so
        // the threshold is 1313; a dialog offset plus keyboard height of 1400 px then broadcasts
        // true.
        layoutListener = KeyboardHelper.addKeyboardListener(activity, new KeyboardHelper.KeyboardListener() {

            @Override
            public void onKeyboardHeightChanged(int offset) {
                sendCoverPlayerBroadcast(getDialogOffset() + offset > keyboardThreshold);
            }

            @Override
            public void onKeyboardVisibilityChanged(boolean isShowing) {
                keyboardShowing = isShowing;
                if (isShowing) {
                    int keyboardHeight = KeyboardHelper.getKeyboardHeight(activity);
                    sendCoverPlayerBroadcast(getDialogOffset() + keyboardHeight > keyboardThreshold);
                } else {
                    // On hide the state resets to false, which sends a broadcast only if it was
                    // true before.
                    sendCoverPlayerBroadcast(isShowing);
                }
            }
        });
        // Listener registration is the only extra work here; the dialog content is built in the
        // subclasses' onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener registered in onCreateView so it does not outlive the view.
        KeyboardHelper.removeKeyboardListener(activity, layoutListener);
        super.onDestroyView();
    }

    protected abstract void showLoading();

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores a second show of the same instance; commitAllowingStateLoss lets the show go
        // through even after the manager has saved state.
        if (isAdded()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void finishHostActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    protected void onChangeAccountClicked() {
        // With a prefetched phone number the user goes to the one-tap mobile dialog, otherwise to
        // the other login options; this dialog then dismisses.
        if (AccountConfig.getInstance().hasPrefetchedPhone()) {
            LiteMobileLoginDialog.showDialog(activity);
        } else {
            OtherLoginNavigator.show(activity);
        }
        dismiss();
    }

    public void finishAndClearCallback() {
        // Reports a null result to any registered login callback before closing the host.
        LoginCallback2 callback = AccountConfig.getInstance().getLoginCallback();
        if (callback != null) {
            callback.onResult(null);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

}

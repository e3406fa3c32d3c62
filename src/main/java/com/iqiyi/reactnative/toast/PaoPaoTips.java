/*
 * Shows short text to the user in three ways: toasts built from a custom layout, a single shared
 * TipsPopup, and a single shared TipsDialog. The popup and dialog live in static fields, so at
 * most one of each is held here at a time. showPopup and showDialogOrToast first dismiss the
 * previous instance and then create a new one. The text-update and timed-tip methods act only on
 * the instance currently stored and do nothing when it is null. The public methods that read or
 * assign these fields directly are synchronized on the class; dismiss closes both, while release
 * only drops the references.
 */
package com.iqiyi.reactnative.toast;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.snsrn.R;
import com.iqiyi.reactnative.utils.ActivityHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.dialog.TipsPopup;
import org.velreren.basecore.widget.dialog.TipsDialog;

public class PaoPaoTips {
    //弹窗
    static TipsPopup popup = null;
    /**
     * The one dialog held here. showDialogOrToast replaces it, and dismissDialog and release set
     * it back to null.
     */
    static TipsDialog dialog = null;

    /**
     * Limits duration arguments to the two Toast constants for lint checks only; with SOURCE
     * retention the annotation does not exist at runtime.
     */
    @IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }

    /**
     * 显示吐丝
     *
     * @param context 上下文
     * @param text 显示的文案
     */
    public static void showSimpleToast(Context context, String text) {
        // Uses ToastUtils' own toast, not the custom layout. There is no main-thread check here,
        // unlike showToast.
        ToastUtils.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示Toast，非主线程时切到主线程显示
     * @param context 上下文
     * @param text 文本
     * @param duration 显示时长
     */
    public static Toast showToast(final Context context, final CharSequence text, @Duration final int duration) {
        // Null or empty text shows nothing and returns null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Toast toast;
        // On the main thread the toast is built and shown right away and then returned. From any
        // other thread, creation is posted to the context's main looper, and null is returned
        // because the toast does not exist yet.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast = createToast(context, text, duration);
            if (toast != null) {
                toast.show();
            }
            return toast;
        }
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = createToast(context, text, duration);
                if (toast != null) {
                    toast.show();
                }
            }
        });
        return null;
    }

    /**
     * 短时间显示Toast
     * @param context 上下文
     * @param message 显示的文案
     * @return 主线程中返回显示的Toast，否则返回null
     */
    public static Toast showShortToast(@NonNull Context context, String message) {
        return showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 在popup中显示提示，若有第二段文案则1.5秒后切换，再过1.5秒关闭
     * @param activity activity
     * @param haveTips 首先显示的文案
     * @param tipText 随后显示的文案
     */
    public synchronized static void showPopupTip(final Activity activity, CharSequence haveTips, final CharSequence tipText) {
        // Nothing happens unless the first text is non-empty and a popup already exists (from
        // showPopup); this method never creates one. With a second text the timeline is: the first
        // text at 0 ms, the second at 1500 ms, and dismissPopup at 3000 ms.
        if (TextUtils.isEmpty(haveTips)) return;
        if (popup != null) {
            if (TextUtils.isEmpty(tipText)) {
                popup.showText(haveTips, true);
            } else {
                popup.showText(haveTips, false);
                // The handler is bound to the activity's main looper, so both delayed steps run on
                // the UI thread whatever thread called in.
                final Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again after the delay because the popup may have been dismissed
                        // or released in the meantime. A finishing activity skips both remaining
                        // steps.
                        if (!activity.isFinishing() && popup != null) {
                            popup.showText(tipText.toString());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // dismissPopup closes whatever popup is stored at 3000 ms,
                                    // which can be a newer one from showPopup. It tolerates a null
                                    // field.
                                    if (!activity.isFinishing()) {
                                        dismissPopup();
                                    }
                                }
                            }, 1500);
                        }
                    }
                }, 1500);
            }
        }
    }

    /**
     * 修改 popup 文本
     * @param context 上下文
     * @param text 显示的文案
     */
    public synchronized static void updatePopupText(Context context, CharSequence text) {
        // Empty text is ignored, so the popup keeps its current text. Nothing happens when no
        // popup is held.
        if (TextUtils.isEmpty(text)) return;
        if (popup != null) {
            popup.updateText(text);
        }
    }


    /**
     * Unlike updatePopupText, empty or null text is passed on to the dialog. Nothing happens when
     * no dialog is held.
     */
    public synchronized static void setDialogText(Context context, CharSequence text) {
        if (dialog != null) {
            dialog.setText(text);
        }
    }

    public synchronized static void updateDialogText(Context context, CharSequence text) {
        if (dialog != null) {
            dialog.updateText(text);
        }
    }

    /**
     * 弹窗显示
     * @param context 上下文
     * @param text 显示的文案
     * @param onDismissListener 取消显示的监听
     */
    public synchronized static void showPopup(Activity context, String text, DialogInterface.OnDismissListener onDismissListener) {
        // Any exception is swallowed. If TipsPopup construction throws, the field stays null from
        // the dismiss above.
        try {
            //只显示一个弹窗，每次需要显示前，先dismiss
            dismissPopup();

            // For an invalid activity the old popup has already been closed, and nothing replaces
            // it.
            if (ActivityHelper.isActivityInvalid(context)) return;

            PaoPaoTips.popup = new TipsPopup(context);

            if (onDismissListener != null) {
                popup.setOnDismissListener(onDismissListener);
            }

            PaoPaoTips.popup.showText((CharSequence) text);

        } catch (Exception e) {

        }
    }

    /**
     * Same 1500 ms / 1500 ms sequence as showPopupTip, but on the dialog. Both texts must be
     * non-empty, and a dialog must already exist from showDialogOrToast.
     */
    public synchronized static void showTip(final Activity activity, CharSequence haveTips, final CharSequence tipText) {
        if (TextUtils.isEmpty(haveTips) || TextUtils.isEmpty(tipText)) return;
        if (dialog != null) {
            dialog.showText(haveTips, false);
            final Handler handler = new Handler(activity.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && dialog != null) {
                        dialog.showText(tipText.toString());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    dismissDialog();
                                }
                            }
                        }, 1500);
                    }
                }
            }, 1500);
        }
    }

    /**
     * 显示Toast, 覆盖前面一次调用.
     *  @param context 上下文
     *  @param text 显示的文案
     *  @param onDismissListener 关闭的监听
     */
    public synchronized static void showDialogOrToast(Context context, String text, DialogInterface.OnDismissListener onDismissListener) {
        // The previous dialog is closed even when this call ends up showing a toast or returns
        // early for an invalid activity.
        dismissDialog();

        // A context that is not an Activity gets a short toast instead, and the dialog field stays
        // null.
        if (context instanceof Activity) {
            if (ActivityHelper.isActivityInvalid((Activity) context)) {
                return;
            }

            PaoPaoTips.dialog = new TipsDialog(context);

            PaoPaoTips.dialog.showText((CharSequence) text);

            // Here the listener is attached after showText, whereas showPopup attaches it before.
            if (onDismissListener != null) {
                PaoPaoTips.dialog.setOnDismissListener(onDismissListener);
            }

        } else {
            showShortToast(context, text);
        }
    }

    /**
     * 关闭Dialog.
     */
    public synchronized static boolean dismissDialog() {
        // Returns true once the reference is cleared, even if nothing was showing or the field was
        // already null. It returns false only if dismiss threw, and then the field keeps its old
        // value.
        boolean result = false;

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            result = true;
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * 关闭popup
     */
    public synchronized static boolean dismissPopup() {
        // Same contract as dismissDialog, applied to the popup field.
        boolean result = false;
        try {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            popup = null;
            result = true;
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * The layout must hold a TextView with id android.R.id.message. It is inflated without a
     * parent, and the toast is shown here before being returned.
     */
    private static Toast createToast(Context context, CharSequence text, @Duration int duration) {
        Toast toast = ToastUtils.newToast(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.rn_toast_tips_default, null);
        TextView tv = (TextView) v.findViewById(android.R.id.message);
        tv.setText(text);

        toast.setView(v);
        toast.setDuration(duration);
        toast.show();

        return toast;
    }

    /** Shows the text as the page's tip (a toast where the context is not an activity). */
    public static void show(Context context, String text) {
        // Passes no dismiss listener.
        showDialogOrToast(context, text, null);
    }

    /**
     * Closes the dialog, then the popup. The method itself is not synchronized, but each call it
     * makes is.
     */
    public static void dismiss() {
        dismissDialog();
        dismissPopup();
    }

    /** Lets go of the tips kept for the page, shown or not. */
    public synchronized static void release() {
        // No dismiss is called, so a tip still on screen stays there, and later dismiss calls can
        // no longer reach it.
        dialog = null;
        popup = null;
    }
}

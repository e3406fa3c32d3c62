/*
 * Builds and shows Android toasts from inflated layouts. makeText and the build methods inflate
 * toast_tips_default, set text, duration and gravity, and return the toast unshown; most
 * defaultToast overloads show one at once. newToast picks ToastCompat on API 25 and a plain Toast
 * otherwise, and every toast here is created through it. The custom-toast methods post to the main
 * looper when the calling thread has no Looper. showCustomToastImpl then fills any layout by view
 * ids and shows it.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.baselib.utils.app.ResourcesTool;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.widget.toast.R;

public class ToastUtils {

    /**
     * Default y offset, in pixels, for bottom-anchored toasts; computed once at class load from
     * 75dp.
     */
    static int bottomOffset = UIUtils.dip2px(75.0F);

    /**
     * getLineCount is only meaningful after layout, so the check is posted to the TextView. One
     * line is centred; two or more are left-aligned.
     */
    private static void adjustGravityByLines(final TextView tv) {
        tv.post(new Runnable() {

            @Override
            public void run() {
                if (tv.getLineCount() <= 1) {
                    tv.setGravity(Gravity.CENTER);
                } else {
                    tv.setGravity(Gravity.LEFT);
                }

            }
        });

    }

    /**
     * Only API level 25 exactly gets ToastCompat.
     */
    public static Toast newToast(Context context) {
        // API 25使用兼容Toast
        return Build.VERSION.SDK_INT == 25 ? new ToastCompat(context) : new Toast(context);
    }

    public static Toast makeText(Context context, @StringRes int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Anchored bottom centre, bottomOffset pixels above the bottom edge, and returned without
     * being shown.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = newToast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, bottomOffset);

        adjustGravityByLines(tv);

        return toast;
    }

    /**
     * Like makeText, but with the caller's gravity; the y offset is still the static bottomOffset.
     */
    public static Toast buildToast(Context context, CharSequence text, int duration, int gravity) {
        Toast toast = newToast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, bottomOffset);

        adjustGravityByLines(tv);

        return toast;
    }

    /**
     * The bottomOffset parameter shadows the static field of the same name.
     */
    public static Toast buildToastWithY(Context context, CharSequence text, int duration, int gravity, int bottomOffset) {
        Toast toast = newToast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView tv = (TextView) v.findViewById(R.id.message);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, bottomOffset - v.getHeight() / 2);

        adjustGravityByLines(tv);

        return toast;
    }

    @Deprecated
    public static Toast makeTipToast(Context context, CharSequence text, int duration, int gravity) {
        return buildToast(context, text, duration, gravity);
    }

    @Deprecated
    public static Toast makeTipToastWithY(Context context, CharSequence text, int duration, int gravity, int bottomOffset) {
        return buildToastWithY(context, text, duration, gravity, bottomOffset);
    }

    /**
     * msgId is passed on as the toast duration. The layout gets no frame background and is centred
     * with zero offsets.
     */
    public static void showImageToast(final Context context, final int drawId, String str, final int msgId) {
        showCustomToast(context, R.layout.phone_custom_view_toast_template,
                0, drawId, R.id.phone_custom_toast_img, str, R.id.phone_custom_toast_text, msgId, Gravity.CENTER, 0, 0);
    }

    public static void showCustomToast(final Context context, final int layoutId, final int completeDrawid,
                                       final int drawId, final int ivId, final Object str, final int textId, final int msgId,
                                       final int gravity, final int xAxis, final int yAxis) {
        // A Toast cannot be created on a thread without a Looper, so the work is posted to the
        // main thread. Any thread that has a Looper runs it inline.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomToastImpl(context, layoutId, completeDrawid, drawId, ivId, str, textId, msgId, gravity, xAxis, yAxis);
                }
            });
        } else {
            showCustomToastImpl(context, layoutId, completeDrawid, drawId, ivId, str, textId, msgId, gravity, xAxis, yAxis);
        }
    }

    @Deprecated
    public static void showCustomToastByName(final Context context, final String layoutName, final int completeDrawid,
                                             final int drawId, final String ivName, final Object str, final String textName, final int msgId,
                                             final int gravity, final int xAxis, final int yAxis) {
        // Layout and view names are resolved to ids through ResourcesTool, on the main thread when
        // the work is posted.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showCustomToastImpl(context, ResourcesTool.getResourceIdForLayout(layoutName), completeDrawid, drawId, ResourcesTool
                            .getResourceIdForID(ivName), str, ResourcesTool.getResourceIdForID(textName), msgId, gravity, xAxis, yAxis);
                }
            });
        } else {
            showCustomToastImpl(context, ResourcesTool.getResourceIdForLayout(layoutName), completeDrawid, drawId, ResourcesTool.getResourceIdForID(ivName), str,
                    ResourcesTool.getResourceIdForID(textName), msgId, gravity, xAxis, yAxis);
        }
    }

    private static void showCustomToastImpl(Context context, int layoutId, int completeDrawid,
                                            int drawId, int ivId, Object object, int textId, int msgId,
                                            int gravity, int xAxis, int yAxis) {
        // A null context or null content returns without showing anything.
        if (context == null || object == null) {
            return;
        }

        // The application context is used, so the toast does not hold the caller's context.
        context = context.getApplicationContext();
        Toast t = newToast(context);

        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(layoutId, null);
        String str = "";
        // A SpannableStringBuilder is set directly and keeps its spans. A String is set only when
        // non-empty. Any other type leaves the layout's own text.
        if (object instanceof SpannableStringBuilder) {
            SpannableStringBuilder bulder = (SpannableStringBuilder) object;
            if (textId > 0) {
                TextView textView = (TextView) v.findViewById(textId);
                textView.setText(bulder);
            }
        } else if (object instanceof String) {
            str = (String) object;
        }

        if (textId > 0 && !TextUtils.isEmpty(str)) {
            final TextView textView = (TextView) v.findViewById(textId);
            textView.setText(str);
        }

        // Only positive ids take part: textId, drawId, ivId and completeDrawid of 0 or below skip
        // their step. The image is set as the ivId view's background, not its source.
        if (drawId > 0 && ivId > 0) {
            final View iv = v.findViewById(ivId);
            iv.setBackgroundResource(drawId);
        }

        if (completeDrawid > 0) {
            v.setBackgroundResource(completeDrawid);
        }

        t.setView(v);
        t.setGravity(gravity, xAxis, yAxis);
        // msgId is used as the duration, so callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        t.setDuration(msgId);
        t.show();
    }

    public static void defaultToast(Context context, String str) {
        // A null context is ignored; the same holds for the next two overloads.
        if (context == null) {
            return;
        }

        makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static void defaultToast(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }

        makeText(context, context.getText(resId), Toast.LENGTH_SHORT).show();
    }

    public static void defaultToast(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }

        makeText(context, context.getText(resId), duration).show();
    }

    public static void defaultToast(Context context, CharSequence text, int duration) {
        makeText(context, text, duration).show();
    }

    public static void defaultToast(Context context, CharSequence text, int duration, int gravity, int xAxis, int yAxis) {
        // The gravity and offsets set here override the bottom-centre placement from makeText.
        Toast t = makeText(context, text, duration);
        t.setGravity(gravity, xAxis, yAxis);
        t.show();
    }

    public static void defaultToast(final Context context, final Object object, final int duration, String layoutName, String id) {
        // drawId 0 skips the image step, so only the text view named by id is filled.
        showCustomToastByName(context, layoutName, 0, 0, "", object, id, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomOffset);
    }

    public static void defaultToast(final Context context, final Object object, final int duration, int gravity, int xAxis, int yAxis) {
        // Goes through the custom path with the default tips layout. It accepts a String or a
        // SpannableStringBuilder and can be called from threads without a Looper.
        showCustomToast(context, R.layout.toast_tips_default, 0, 0, 0, object, R.id.message, duration, gravity, xAxis, yAxis);
    }

    public static void showMessageRes(Context context, int id) {
        // drawId -1 skips the image. A null context gives null text, and showCustomToastImpl
        // returns on that.
        showImageToast(context, -1, context == null ? null : context.getString(id), Toast.LENGTH_SHORT);
    }
}

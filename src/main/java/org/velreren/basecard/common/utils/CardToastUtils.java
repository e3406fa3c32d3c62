/*
 * Shows toasts for card code, either as plain text through ToastUtils or as a custom view with an
 * optional icon. The show methods reach the main thread through one shared Handler on the main
 * Looper. showToast posts only when it is called off that thread, while the two icon-text methods
 * always post. An icon-text toast is described by an IconTextToastConfig built with chained
 * setters. buildIconTextToast then inflates card_icon_text_toast, copies the config values onto
 * the icon and text views, and returns a Toast, or null when it cannot build one.
 */
package org.velreren.basecard.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.baselib.utils.ui.UIUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.velreren.basecard.common.R;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ToastUtils;

/**
 * Toast Helper for cards.
 */

public class CardToastUtils {
    public static int toastWidth = UIUtils.dip2px(75.0F);
    /**
     * Bound to the main Looper, so any Runnable posted here runs on the UI thread; every show
     * method that changes threads uses this one instance.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        // A null context or a null or empty message shows nothing and raises no error.
        if (context != null && !TextUtils.isEmpty(msg)) {
            // Off the main thread the toast is posted to run later; on the main thread it is shown
            // at once, so UI-thread callers see no delay.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.defaultToast(context, msg);
                    }
                });
            } else {
                ToastUtils.defaultToast(context, msg);
            }
        }
    }

    /**
     * Shows on the calling thread with whatever Toast duration the caller passes, as
     * showShortToast does with LENGTH_SHORT.
     */
    public static void showToastWithDuration(Context context, String msg, final int duration) {
        ToastUtils.makeText(context, msg, duration).show();
    }

    public static void showShortToast(Context context, String msg) {
        showToastWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showIconTextToast(final Context context, final String text, final String iconUrl) {
        // Always posted, even from the main thread, so the config is built and the toast shown
        // only after the current UI message finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Icon sizes and margins pass through UIUtils.dip2px in their setters, while the
                // text size and both corner radii are stored exactly as given.
                IconTextToastConfig config =
                        IconTextToastConfig.create().setText(text).setIconType(IconTextToastConfig.IconType.NETWORK)
                                .setTextSize(14).setTextMarginRight(12).setIconHeight(36).setIconWidth(36)
                                .setIconUrl(iconUrl).setIconMarginRight(7).setIconMarginLeft(10).setIconMarginTop(3)
                                .setIconMarginBottom(3).setIconCornerRadius(100).setBackgroundCornerRadius(2)
                                .setBackgroundColor(0xF5435570);

                Toast toast = CardToastUtils.buildIconTextToast(context, config);
                // buildIconTextToast returns null for a null config or when inflation yields no
                // view, hence the check.
                if (toast != null) {
                    toast.show();
                }
            }
        });
    }

    public static void showPlainIconTextToast(final Context context, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // IconType.NONE hides the icon view, setSingleLine(false) lets long text wrap, and
                // the equal margins on all four sides frame the text inside the coloured
                // background.
                IconTextToastConfig config =
                        IconTextToastConfig.create().setText(text).setIconType(IconTextToastConfig.IconType.NONE)
                                .setTextSize(14).setSingleLine(false).setTextMarginRight(10).setTextMarginLeft(10)
                                .setTextMarginTop(10).setTextMarginBottom(10).setBackgroundColor(0xFFFF6B68);
                Toast toast = CardToastUtils.buildIconTextToast(context, config);
                if (toast != null) {
                    toast.show();
                }
            }
        });
    }

    public static void showAppToast(String msg) {
        // Uses the application context from CardStatics, so the toast needs no Activity and is not
        // tied to one.
        showToast(CardStatics.getContext().getApplicationContext(), msg);
    }

    /**
     * Chained builder for an icon-text toast, obtained only through create(). Each four-int array
     * is ordered left, top, right, bottom, which matches setPadding and setMargins in
     * buildIconTextToast. Each margin setter fills one slot through UIUtils.dip2px.
     */
    public static class IconTextToastConfig {
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {
            int NONE = 0;
            int LOCAL = 1;
            int NETWORK = 2;
        }

        @ColorInt
        static int defaultTextColor = Color.parseColor("#FFFFFF");
        @ColorInt
        static int defaultBackgroundColor = Color.parseColor("#353A3E");
        static int defaultTextSize = 16;
        @ColorInt
        int textColor = defaultTextColor;
        /**
         * Handed to TextView.setTextSize(float), which reads the value as sp, so unlike the icon
         * size it is not run through dip2px.
         */
        int textSize = defaultTextSize;
        int iconWidth = UIUtils.dip2px(24.0F);
        int iconHeight = UIUtils.dip2px(24.0F);
        Typeface typeface = null;
        /**
         * Defaults to NONE, so a config without setIconType shows text only.
         */
        int iconType = IconType.NONE;
        String iconUrl = null;
        int iconResId = 0;
        CharSequence text = null;
        int backgroundColor = defaultBackgroundColor;
        int backgroundCornerRadius = 0;
        int iconCornerRadius = 0;
        /**
         * A value of 0 means unset, and buildIconTextToast then falls back to Toast.LENGTH_SHORT.
         */
        int duration = 0;

        int[] iconPadding = new int[]{0, 0, 0, 0};
        int[] iconMargin = new int[]{0, 0, 0, 0};
        int[] textPadding = new int[]{0, 0, 0, 0};
        int[] textMargin = new int[]{0, 0, 0, 0};
        /**
         * True by default, which forces one line; false leaves the line settings from the layout
         * untouched.
         */
        boolean singleLine = true;

        private IconTextToastConfig() {
        }

        public static IconTextToastConfig create() {
            return new IconTextToastConfig();
        }

        public IconTextToastConfig setIconMarginLeft(float value) {
            iconMargin[0] = UIUtils.dip2px(value);
            return this;
        }

        public IconTextToastConfig setIconWidth(int value) {
            iconWidth = UIUtils.dip2px(value);
            return this;
        }

        public IconTextToastConfig setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public IconTextToastConfig setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public IconTextToastConfig setSingleLine(boolean singleLine) {
            this.singleLine = singleLine;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public IconTextToastConfig setIconMarginRight(float value) {
            iconMargin[2] = UIUtils.dip2px(value);
            return this;
        }

        public IconTextToastConfig setIconHeight(int value) {
            iconHeight = UIUtils.dip2px(value);
            return this;
        }

        public int getTextSize() {
            return textSize;
        }

        public IconTextToastConfig setIconMarginTop(float value) {
            iconMargin[1] = UIUtils.dip2px(value);
            return this;
        }

        public IconTextToastConfig setIconType(@IconType int value) {
            iconType = value;
            return this;
        }

        public int getIconWidth() {
            return iconWidth;
        }

        public IconTextToastConfig setIconMarginBottom(float value) {
            iconMargin[3] = UIUtils.dip2px(value);
            return this;
        }

        public IconTextToastConfig setBackgroundColor(@ColorInt int value) {
            this.backgroundColor = value;
            return this;
        }

        public int getIconHeight() {
            return iconHeight;
        }

        public IconTextToastConfig setTextMarginLeft(float value) {
            textMargin[0] = UIUtils.dip2px(value);
            return this;
        }

        /**
         * Stored as given and handed to GradientDrawable.setCornerRadius; 0 keeps a flat, square
         * colour background.
         */
        public IconTextToastConfig setBackgroundCornerRadius(int value) {
            this.backgroundCornerRadius = value;
            return this;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public IconTextToastConfig setTextMarginRight(float value) {
            textMargin[2] = UIUtils.dip2px(value);
            return this;
        }

        /**
         * Stored as given and passed to RoundingParams; 0 leaves the icon unrounded.
         */
        public IconTextToastConfig setIconCornerRadius(int value) {
            this.iconCornerRadius = value;
            return this;
        }

        public int getIconType() {
            return iconType;
        }

        public IconTextToastConfig setTextMarginTop(float value) {
            textMargin[1] = UIUtils.dip2px(value);
            return this;
        }

        public IconTextToastConfig setTextSize(int value) {
            textSize = value;
            return this;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public IconTextToastConfig setTextMarginBottom(float value) {
            textMargin[3] = UIUtils.dip2px(value);
            return this;
        }

        public int getIconResId() {
            return iconResId;
        }

        public CharSequence getText() {
            return text;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getBackgroundCornerRadius() {
            return backgroundCornerRadius;
        }

        public int getIconCornerRadius() {
            return iconCornerRadius;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * These getters return the live arrays, not copies, so writing into a returned array
         * changes this config.
         */
        public int[] getIconPadding() {
            return iconPadding;
        }

        public int[] getTextPadding() {
            return textPadding;
        }

        public int[] getIconMargin() {
            return iconMargin;
        }

        public int[] getTextMargin() {
            return textMargin;
        }
    }

    /**
     * Reads every config value into locals, then styles the inflated views and attaches them to a
     * toast from ToastUtils.newToast. Returns null when config is null or when inflation gives no
     * view.
     */
    private static android.widget.Toast buildIconTextToast(@NonNull Context context, IconTextToastConfig config) {
        if (config != null) {
            int duration = android.widget.Toast.LENGTH_SHORT;
            if (config.getDuration() != 0) {
                duration = config.getDuration();
            }
            int backgroundColor = config.getBackgroundColor();
            int backgroundCornerRadius = config.getBackgroundCornerRadius();
            int iconCornerRadius = config.getIconCornerRadius();
            int textColor = config.getTextColor();
            int textSize = config.getTextSize();
            Typeface typeface = config.getTypeface();
            int[] textPadding = config.getTextPadding();
            int[] textMargin = config.getTextMargin();
            int iconWidth = config.getIconWidth();
            int iconHeight = config.getIconHeight();
            int iconType = config.getIconType();
            int[] iconPadding = config.getIconPadding();
            int[] iconMargin = config.getIconMargin();
            CharSequence text = config.getText();
            int iconResId = config.getIconResId();
            String iconUrl = config.getIconUrl();
            android.widget.Toast toast = ToastUtils.newToast(context);

            toast.setDuration(duration);
            // Inflated without a parent view; setView later hands it to the toast.
            View contentView = LayoutInflater.from(context).inflate(R.layout.card_icon_text_toast, null);
            if (contentView == null) {
                return null;
            }
            QiyiDraweeView iconView = contentView.findViewById(R.id.toast_icon);
            TextView textView = contentView.findViewById(R.id.toast_text);
            // A non-zero radius replaces the flat colour with a GradientDrawable that has rounded
            // corners in the same colour.
            if (backgroundCornerRadius != 0) {
                ToastHelper.setBackground(contentView,
                        ToastHelper.createRoundedDrawable(backgroundCornerRadius, backgroundColor));
            } else {
                contentView.setBackgroundColor(backgroundColor);
            }
            textView.setText(text);
            if (config.singleLine) {
                // setLines(1) also fixes the view's height at exactly one line.
                textView.setSingleLine();
                textView.setLines(1);
            }
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            // Padding and margins are applied only when some side is non-zero, so an all-zero
            // array keeps whatever the layout XML sets.
            if (!ToastHelper.isAllZero(textPadding)) {
                textView.setPadding(textPadding[0], textPadding[1], textPadding[2], textPadding[3]);
            }
            if (!ToastHelper.isAllZero(textMargin)) {
                // The cast relies on the parent of toast_text in card_icon_text_toast giving
                // MarginLayoutParams. Setting the params back makes the new margins take effect.
                ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                textLayoutParams.setMargins(textMargin[0], textMargin[1], textMargin[2], textMargin[3]);
                textView.setLayoutParams(textLayoutParams);
            }
            if (iconType == IconTextToastConfig.IconType.NONE) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                // Width, height and margins are written into this params object, and they take
                // effect only when it is set back at the end of this branch.
                ViewGroup.MarginLayoutParams iconViewLayoutParams = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
                iconViewLayoutParams.width = iconWidth;
                iconViewLayoutParams.height = iconHeight;
                if (!ToastHelper.isAllZero(iconPadding)) {
                    iconView.setPadding(iconPadding[0], iconPadding[1], iconPadding[2], iconPadding[3]);
                }
                if (!ToastHelper.isAllZero(iconMargin)) {
                    iconViewLayoutParams.setMargins(iconMargin[0], iconMargin[1], iconMargin[2], iconMargin[3]);
                }
                if (iconType == IconTextToastConfig.IconType.LOCAL) {
                    iconView.setImageURI(Uri.parse("res:///" + iconResId));
                } else if(iconType == IconTextToastConfig.IconType.NETWORK && URLUtil.isNetworkUrl(iconUrl)){
                    iconView.setTag(iconUrl);
                    ImageLoader.loadImage(iconView);
                }
                if (iconCornerRadius != 0) {
                    // Rounds every corner of the drawee hierarchy by the same raw radius.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(iconCornerRadius);
                    iconView.getHierarchy().setRoundingParams(roundingParams);
                }
                iconView.setLayoutParams(iconViewLayoutParams);
            }
            // Replaces the toast's default layout with the styled view.
            toast.setView(contentView);
            return toast;
        } else {
            return null;
        }
    }

    private static class ToastHelper {
        /**
         * Fills a rectangle with one colour and rounds all four corners by the same radius.
         */
        static Drawable createRoundedDrawable(int backgroundCornerRadius, @ColorInt int backgroundColor) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(backgroundCornerRadius);
            gradientDrawable.setColor(backgroundColor);
            return gradientDrawable;
        }

        //兼容低版本的 setBackground
        static void setBackground(@NonNull View view, Drawable drawable) {
            // View.setBackground exists from Jelly Bean (API 16); older devices fall back to the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        static boolean isAllZero(int[] valueArray) {
            // Null and empty arrays count as all zero, so callers skip applying them. For example,
            // {0, 10, 0, 0} returns false at index 1.
            if (valueArray == null || valueArray.length <= 0) {
                return true;
            }
            for (int i = 0; i < valueArray.length; i++) {
                if (valueArray[i] != 0) {
                    return false;
                }
            }
            return true;
        }
    }
}

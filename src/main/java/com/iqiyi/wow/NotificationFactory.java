/*
 * Builds and posts Android notifications for push messages in several layouts. Each styled show
 * method passes a customizer to buildNotification. That method makes a base builder with
 * createBuilder, loads the message image when there is one, lets the customizer attach a large
 * icon or RemoteViews, and then posts under the given id. Text colors in custom views come from
 * isDarkTheme, which inflates the platform's own notification layout and checks whether its title
 * text is far from black. The caller's message is normalized in place before building.
 */
package com.iqiyi.wow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.iqiyi.cpush.fgpush.R;
import com.iqiyi.cpush.fgpush.msg.PushMessage;

import java.util.LinkedList;

public class NotificationFactory {
    /**
     * Application context from the constructor; stays null when null was passed, and the builder
     * and view methods all read it.
     */
    Context context;

    public NotificationFactory(Context mContext) {
        if (mContext != null) {
            // Only the application context is kept, so the factory holds no reference to the
            // caller's Activity or Service.
            context = mContext.getApplicationContext();
            LevelLogger.debug("NotificationFactory", "Comtext packageName " + context.getPackageName() + " Context  " + context);
            LevelLogger.debug("NotificationFactory", "Comtext Application Context packageName " + context.getApplicationContext().getPackageName() + " Context  applicationContext " + context.getApplicationContext());
        } else {
            LevelLogger.warn("NotificationFactory", "mContext is null!!!");
        }
    }

    // 广度优先遍历，返回最后一个非白色 TextView 的文字颜色
    static int findTextColor(ViewGroup group) {
        // Stays 0 (fully transparent black) when no qualifying TextView is found.
        int color = 0;
        LinkedList<ViewGroup> linkedList = new LinkedList<>();
        linkedList.add(group);
        // The list works as a FIFO queue: child groups go on the tail and the head is scanned, so
        // colors found at deeper levels overwrite those found higher up.
        while (linkedList.size() > 0) {
            ViewGroup vg = linkedList.getFirst();
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (vg.getChildAt(i) instanceof ViewGroup) {
                    linkedList.add((ViewGroup) vg.getChildAt(i));
                } else if (vg.getChildAt(i) instanceof TextView
                        && ((TextView) vg.getChildAt(i)).getCurrentTextColor() != -1
                        ) {
                    // -1 is the int form of opaque white 0xFFFFFFFF, so only pure white text is
                    // skipped and any other color replaces the previous match.
                    color = ((TextView) vg.getChildAt(i)).getCurrentTextColor();
                }
            }
            // remove(Object) drops the first equal element, which is the head that was just
            // scanned.
            linkedList.remove(vg);
        }
        return color;
    }

    /**
     * 下面解析手机系统通知是否为深色主题通知栏
     */
    public static boolean isDarkTheme(Context context) {
        // A default title color far from black means light text, which is read as a dark
        // background; e.g. white text is about 441 away from black, so the result is true.
        boolean isStandData = !isSimilarColor(Color.BLACK,
                getDefaultTextColor(context));
        return isStandData;
    }

    static boolean isSimilarColor(int baseColor, int color) {
        // Forcing alpha to 0xFF ignores transparency, so the 0 that findTextColor can return is
        // compared as opaque black.
        baseColor = baseColor | 0xff000000;
        color = color | 0xff000000;
        int r = Color.red(baseColor) - Color.red(color);
        int g = Color.green(baseColor) - Color.green(color);
        int b = Color.blue(baseColor) - Color.blue(color);
        // Euclidean RGB distance under 180 counts as similar; e.g. 0xFF444444 vs black gives
        // sqrt(3*68*68) ≈ 117.8 (similar), while Color.GRAY 0xFF888888 gives ≈ 235.6 (not
        // similar).
        return Math.sqrt(r * r + g * g + b * b) < 180;
    }

    public static int getDefaultTextColor(Context context) {
        // This notification is never posted; it is built only to learn which layout the platform
        // uses for its content view.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "miscellaneous");
        builder.setStyle(new NotificationCompat.BigTextStyle());
        final Notification notification = builder.build();
        final int layoutId = notification.contentView.getLayoutId();
        // Inflating that layout with this context applies the current system styling, so its title
        // color follows the system theme.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        // When the layout has no standard title view, the whole tree is scanned instead.
        if (contentView.findViewById(android.R.id.title) != null) {
            return ((TextView) contentView.findViewById(android.R.id.title)).getCurrentTextColor();
        } else {
            return findTextColor(contentView);
        }
    }

    /**
     * Returns null and posts nothing for a null message. The customizer runs only on Jelly Bean
     * and later; below that, or with a null customizer, the plain builder from createBuilder is
     * posted.
     */
    Notification buildNotification(final int notificationId, final PushMessage message, final NotificationCustomizer customizer) {
        if (message == null) {
            return null;
        }
        final NotificationCompat.Builder builder = createBuilder(context, message);
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && customizer != null) {
            if (message.contentModel != null && !TextUtils.isEmpty(message.contentModel.getImage())) {
                // With an image URI, posting happens inside the loader callbacks. Both apply the
                // customizer and then post; on failure the bitmap is null, so each style falls
                // back to its no-image views.
                ImageLoader.loadBitmap(Uri.parse(message.contentModel.getImage()), new ImageLoader.BitmapCallback() {

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        if (customizer != null) {
                            customizer.apply(builder, null);

                        }
                        notificationManager.notify(notificationId, builder.build());
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        super.onSuccess(bitmap);
                        if (customizer != null) {
                            customizer.apply(builder, bitmap);
                        }
                        notificationManager.notify(notificationId, builder.build());
                    }
                });
            } else {
                // With no image to load, the customizer gets a null bitmap and the notification is
                // posted at once.
                customizer.apply(builder, null);
                notificationManager.notify(notificationId, builder.build());
            }
        } else {
            notificationManager.notify(notificationId, builder.build());
        }
        // The returned Notification is a separate build from the posted one; on the image path it
        // is built here, apart from the one posted in the callback.
        return builder.build();
    }

    /**
     * Builds the shared base: title, text, big-text style, app icons, accent color and a one-shot
     * tap intent. It mutates message through normalizeMessage.
     */
    NotificationCompat.Builder createBuilder(Context context, PushMessage message) {
        message = normalizeMessage(message);
        NotificationCompat.Builder mBuilder;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later, creates a channel whose id and name are both the package name; creating
        // an existing id again only updates it. setChannelId below uses the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(
                    context.getPackageName(),
                    context.getPackageName(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            nm.createNotificationChannel(mChannel);
        }

        int sound = message.soundFlag;
        // The miscellaneous channel id passed to the constructor is replaced by setChannelId with
        // the package-name channel.
        mBuilder = new NotificationCompat.Builder(context, "miscellaneous")
                .setContentTitle(message.title)
                .setTicker(message.title)
                .setContentText(message.messageText)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_SOUND)
                .setColor(context.getResources().getColor(R.color.default_red))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setGroupSummary(true)
                .setChannelId(context.getPackageName())
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.messageText))
                .setSmallIcon(R.drawable.qiyi_notification_small_icon);
        // A nonzero soundFlag replaces the defaults with lights only, so soundFlag 1 gives a
        // silent notification while 0 keeps the default sound.
        if (sound != 0) {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        }
        Intent notificationIntent = ReceiveMessageHandler.createIntent(context, message);

        // The message id is the request code, which keeps PendingIntents for different messages
        // apart; FLAG_ONE_SHOT lets the intent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, (int) message.msgId,
                notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(contentIntent);
        return mBuilder;
    }

    /**
     * Layout with app icon, title, text and the extra-content line when there is one; serves as
     * the expanded view when there is no image.
     */
    RemoteViews createNoImageViews(PushMessage message) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_no_img);
        remoteViews.setImageViewResource(R.id.qiyi_notification_icon, R.drawable.app_icon);
        remoteViews.setTextViewText(R.id.qiyi_notification_title, message.title);
        remoteViews.setTextViewText(R.id.qiyi_notification_content, message.messageText);
        setTitleColor(remoteViews, R.id.qiyi_notification_title);
        setContentColor(remoteViews, R.id.qiyi_notification_content);
        setExtraContentVisibility(remoteViews, message);
        return remoteViews;
    }

    /**
     * Same fields as the no-image layout, but shows the downloaded bitmap instead of the app icon.
     */
    RemoteViews createSmallImageViews(PushMessage message, Bitmap bitmap) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_small_img);
        remoteViews.setImageViewBitmap(R.id.qiyi_notification_small_image, bitmap);
        remoteViews.setTextViewText(R.id.qiyi_notification_title, message.title);
        remoteViews.setTextViewText(R.id.qiyi_notification_content, message.messageText);
        setTitleColor(remoteViews, R.id.qiyi_notification_title);
        setContentColor(remoteViews, R.id.qiyi_notification_content);
        setExtraContentVisibility(remoteViews, message);
        // Extra content gets the content color here, which the no-image layout leaves at its
        // layout default.
        setContentColor(remoteViews, R.id.qiyi_notification_extra_content);
        return remoteViews;
    }

    /**
     * Posts the base notification and, once the image loads, only swaps the large icon for it;
     * without an image the app icon from createBuilder stays.
     */
    public void show(final int notificationId, final PushMessage message) {
        buildNotification(notificationId, message, new NotificationCustomizer() {
            @Override
            public void apply(NotificationCompat.Builder builder, Bitmap bitmap) {
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
            }
        });
    }

    /**
     * Titles are white on a dark theme and black otherwise; if the theme probe throws, gray is
     * used.
     */
    void setTitleColor(RemoteViews textView, int id) {
        try {
            setTextColorByTheme(textView, id,
                    Color.BLACK,
                    Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setInt(id, "setTextColor", Color.GRAY);
        }
    }

    /**
     * Body text is white on a dark theme and gray otherwise, with the same gray fallback when the
     * probe fails.
     */
    void setContentColor(RemoteViews textView, int id) {
        try {
            setTextColorByTheme(textView, id,
                    Color.GRAY,
                    Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setInt(id, "setTextColor", Color.GRAY);
        }
    }

    /**
     * Calls setTextColor on the remote view by method name; isDarkTheme inflates a layout on every
     * call, so each themed view repeats that work.
     */
    void setTextColorByTheme(RemoteViews remoteViews, int id, int titlecolor, int subtitlecolor) {
        remoteViews.setInt(id
                , "setTextColor"
                , isDarkTheme(context) ? subtitlecolor : titlecolor);
    }

    /**
     * Hides the extra-content view when the message or its content model is null or the extra text
     * is empty; otherwise fills the text and shows it.
     */
    void setExtraContentVisibility(RemoteViews remoteViews, PushMessage message) {
        if (message == null || message.contentModel == null || TextUtils.isEmpty(message.contentModel.getExtraContent())) {
            remoteViews.setViewVisibility(R.id.qiyi_notification_extra_content, View.GONE);
        } else {
            remoteViews.setTextViewText(R.id.qiyi_notification_extra_content, message.contentModel.getExtraContent());
            remoteViews.setViewVisibility(R.id.qiyi_notification_extra_content, View.VISIBLE);
        }
    }

    /**
     * Collapsed-size layout with icon, title and text only; unlike the other view builders, it
     * leaves the extra-content view untouched.
     */
    RemoteViews createNormalViews(PushMessage message) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_normal);
        remoteViews.setImageViewResource(R.id.qiyi_notification_icon, R.drawable.app_icon);
        remoteViews.setTextViewText(R.id.qiyi_notification_title, message.title);
        remoteViews.setTextViewText(R.id.qiyi_notification_content, message.messageText);
        setTitleColor(remoteViews, R.id.qiyi_notification_title);
        setContentColor(remoteViews, R.id.qiyi_notification_content);
        return remoteViews;
    }

    /**
     * With a bitmap, both the collapsed and expanded views use the small-image layout, and the
     * collapsed one hides the extra line; without one, the expanded view is the no-image layout
     * and the collapsed view is the normal one.
     */
    public void showWithExpandedView(final int notificationId, final PushMessage message) {
        buildNotification(notificationId, message, new NotificationCustomizer() {
            @Override
            public void apply(NotificationCompat.Builder builder, Bitmap bitmap) {
                RemoteViews bigViews, contentViews;
                if (bitmap != null) {
                    bigViews = createSmallImageViews(message, bitmap);
                    contentViews = createSmallImageViews(message, bitmap);
                    contentViews.setViewVisibility(R.id.qiyi_notification_extra_content, View.GONE);
                    builder.setCustomBigContentView(bigViews);
                } else {
                    bigViews = createNoImageViews(message);
                    contentViews = createNormalViews(message);
                    builder.setCustomBigContentView(bigViews);
                }
                builder.setCustomContentView(contentViews);
            }
        });
    }

    /**
     * Fills defaults on the caller's own object: a null or empty title becomes the default title
     * string, empty text becomes a single space, and a null or empty image becomes the empty
     * string.
     */
    PushMessage normalizeMessage(PushMessage message) {
        if (TextUtils.isEmpty(message.title)) {
            message.title = context.getResources().getString(R.string.notification_default_title);
        }
        if (TextUtils.isEmpty(message.messageText)) {
            message.messageText = " ";
        }
        if (message.contentModel != null && TextUtils.isEmpty(message.contentModel.getImage())) {
            message.contentModel.setImage("");
        }
        return message;

    }

    /**
     * Attaches custom views only when the message has extra content; otherwise the base big-text
     * notification is posted as built. Any loaded bitmap is ignored.
     */
    public void showWithExtraContent(final int notificationId, final PushMessage message) {
        buildNotification(notificationId, message, new NotificationCustomizer() {
            @Override
            public void apply(NotificationCompat.Builder builder, Bitmap bitmap) {
                if (message != null && message.contentModel != null && !TextUtils.isEmpty(message.contentModel.getExtraContent())) {
                    RemoteViews contentViews = createNormalViews(message);
                    RemoteViews bigViews = createNoImageViews(message);
                    builder.setCustomContentView(contentViews);
                    builder.setCustomBigContentView(bigViews);
                }
            }
        });

    }

    /**
     * With a bitmap, the expanded view is the big-image layout, filled by hand with icon, texts,
     * extra content and the picture; without one it falls back to the no-image layout. The
     * collapsed view is the normal layout in both cases.
     */
    public void showBigImage(final int notificationId, final PushMessage message) {
        buildNotification(notificationId, message, new NotificationCustomizer() {
            @Override
            public void apply(NotificationCompat.Builder builder, Bitmap bitmap) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style_big_img);
                if (bitmap != null) {

                    remoteViews.setImageViewResource(R.id.qiyi_notification_icon, R.drawable.app_icon);
                    remoteViews.setTextViewText(R.id.qiyi_notification_title, message.title);
                    remoteViews.setTextViewText(R.id.qiyi_notification_content, message.messageText);
                    setTitleColor(remoteViews, R.id.qiyi_notification_title);
                    setContentColor(remoteViews, R.id.qiyi_notification_content);
                    setExtraContentVisibility(remoteViews, message);
                    remoteViews.setImageViewBitmap(R.id.big_image, bitmap);

                } else {
                    remoteViews = createNoImageViews(message);
                }
                builder.setCustomBigContentView(remoteViews);
                RemoteViews views = createNormalViews(message);
                builder.setCustomContentView(views);
            }
        });

    }

    /**
     * Posts the base notification at once, with no customizer and no image loading. message must
     * be non-null, because createBuilder reads its fields.
     */
    public void showBasic(final int notificationId, final PushMessage message) {
        final NotificationCompat.Builder builder = createBuilder(context, message);
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Callback that receives the base builder and the loaded bitmap before posting. The bitmap is
     * null when there is no image or it failed to load.
     */
    public static abstract class NotificationCustomizer {
        public abstract void apply(NotificationCompat.Builder builder, Bitmap bitmap);
    }

}

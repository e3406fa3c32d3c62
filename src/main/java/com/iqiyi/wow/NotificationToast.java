/*
 * Shows a PushMessage as a banner in its own top-of-screen window of type TYPE_TOAST. The banner
 * is removed again by a five-second timer, by an upward swipe, or by a click that opens the
 * message. init must run first, because show and showDelayed post to the handler it creates on the
 * main looper. Handler message 37779 carries a delayed show and 37778 triggers the automatic
 * fade-out. The fields showing and toastView hold the state of the one banner that can be on
 * screen.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.cpush.fgpush.R;
import com.iqiyi.cpush.fgpush.msg.PushMessage;
import com.iqiyi.libraries.utils.SizeUtils;

public class NotificationToast {
    private final String tag = NotificationToast.class.getSimpleName();
    static NotificationToast instance;

    /**
     * The view last inflated by show. Code that removes or animates a banner compares against it.
     */
    View toastView;

    private Context appContext;
    private Handler handler;

    private NotificationToast(){}

    public static final NotificationToast getInstance(){
        if(instance == null){
            synchronized (NotificationToast.class){
                if(instance == null){
                    instance = new NotificationToast();
                }
            }
        }

        return instance;
    }



    /**
     * The icon is always the app icon; only the title and text come from the message.
     */
    private void bindContent(View view, PushMessage message){
        TextView title = view.findViewById(R.id.qiyi_notification_title);
        TextView content = view.findViewById(R.id.qiyi_notification_content);
        ImageView icon = view.findViewById(R.id.qiyi_notification_icon);
        icon.setImageResource(R.drawable.app_icon);
        title.setTextColor(Color.BLACK);
        title.setText(message.title);
        content.setTextColor(Color.BLACK);
        content.setText(message.messageText);
    }


    /**
     * Returns (0, 0) when no WindowManager is available, which would make show's width negative.
     */
    public static Point getScreenSize(Context context){
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if(wm != null){
            wm.getDefaultDisplay().getSize(size);
        }
        return size;
    }
    /**
     * True from addView until removeView. It guards removeToastView against removing the same view
     * twice.
     */
    boolean showing = false;
    /**
     * Errors from removeView, such as a view not attached to the window, are printed and leave
     * showing unchanged.
     */
    private void removeToastView(Context context){
        try {
            if(showing && toastView != null){
                toastView.setVisibility(View.GONE);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(toastView);
                showing = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Animates alpha from 1 to 0 over 300 ms and then removes the window. If show replaced
     * toastView during the fade, the end check fails and the newer banner stays. The faded view
     * was already removed by show in that case.
     */
    final void dismissAnimated(final Context context){
        if(context == null || toastView == null){
            return;
        }

        final View fadingView = toastView;
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(toastView, "alpha", 1f, 0f).setDuration(300);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(toastView == fadingView){
                    removeToastView(context);
                }
            }
        });
        fadeIn.start();
    }


    /**
     * Any nonzero translation counts as moved. Drags are clamped to zero or below, so in practice
     * only an upward drag triggers the dismissal.
     */
    private boolean dismissIfMoved(Context context){
        if(Math.abs(toastView.getTranslationY()) > 0){
            dismissAnimated(context);
            return true;
        }
        return false;
    }

    /**
     * Touch state shared across events of one gesture. ACTION_DOWN resets it.
     */
    float touchStartY;
    long touchStartTime;
    /**
     * Minimum milliseconds after ACTION_DOWN before moves are treated as a drag.
     */
    int dragDelay = 1;
    boolean dragged = false;


    /**
     * The handler is created once, on the main looper, so its messages run on the UI thread. The
     * application context is refreshed on every call.
     */
    public void init(Context context){
        if(context == null){
            return;
        }
        if(handler == null){
            handler = new ToastHandler(context.getMainLooper());
        }

        this.appContext = context.getApplicationContext();
    }


    /**
     * Cancels any pending delayed show, so of several calls within a second only the last is
     * shown. For example, calls at 0 ms and 400 ms show only the second message, at 1400 ms.
     */
    public  void showDelayed(final Context context, final PushMessage message){
        if(handler == null){
            return;
        }
        handler.removeMessages(37779);
        Message msg = Message.obtain();
        msg.obj = message;
        msg.what = 37779;
        handler.sendMessageDelayed(msg, 1000);
    }
    /**
     * Cancels the pending auto-dismiss and removes the current banner, so each show replaces the
     * previous one and restarts the five-second timer.
     */
    public  void show(final Context context, final PushMessage message){
        if(context == null || message == null){
            return;
        }
        handler.removeMessages(37778);

        if(showing){
            removeToastView(context);
        }

        final Context applicationContext = context.getApplicationContext();
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        toastView = LayoutInflater.from(applicationContext).inflate(R.layout.notification_style_normal, null);
        bindContent(toastView, message);

        toastView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN: {
                        touchStartY = event.getRawY();
                        touchStartTime = System.currentTimeMillis();
                        dragged = false;
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        // Moves that arrive within dragDelay of the touch-down are ignored.
                        long delta = System.currentTimeMillis() - touchStartTime;
                        if(delta < dragDelay){
                            break;
                        }
                        float yDistence = event.getRawY() - touchStartY;
                        LevelLogger.info(tag, "yDistence " + yDistence);
                        // Starting a drag needs more than 1.5 px of movement. Once dragging, any
                        // nonzero movement counts.
                        if((!dragged && Math.abs(yDistence) > 1.5) || (dragged && yDistence != 0)){
                            dragged = true;
                            // A banner pushed below its rest position snaps back, and the event is
                            // left unconsumed.
                            if(toastView.getTranslationY() > 0){
                                toastView.setTranslationY(0);
                              return false;
                            }

                           // Adds this move's delta and clamps at 0, so the banner only moves up.
                           // For example, a translation of -10 with a delta of +15 gives 5, which
                           // becomes 0.
                           float next = yDistence + toastView.getTranslationY();
                           if(next > 0){
                               next = 0;
                           }

                            toastView.setTranslationY(next);
                            // Resetting the start point makes each later delta relative to the
                            // previous move.
                            touchStartY = event.getRawY();
                        }

                        break;
                    }

                    case MotionEvent.ACTION_UP:{
                        // A banner swiped up fades away, and consuming the event stops the click
                        // from firing.
                        if(dismissIfMoved(applicationContext)){
                            return true;
                        }

                        // A drag that ended at rest snaps back and is consumed, so it does not
                        // count as a click.
                        if(showing && dragged){
                            toastView.setTranslationY(0);
                            return true;
                        }
                    }

                    // UP reaches here when neither check above returned. The same check runs again
                    // and returns false, so the event stays unconsumed and the click listener can
                    // fire.
                    case MotionEvent.ACTION_CANCEL:{
                        if(dismissIfMoved(applicationContext)){
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });

        toastView.setBackgroundResource(R.drawable.notification_bk);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.windowAnimations = R.anim.dialog_fade_in;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Not focusable keeps keyboard focus in the app below. Not touch-modal lets touches
        // outside the banner reach the windows underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The banner is 66 dp tall and 40 dp narrower than the screen. On a 1080 px wide screen
        // where 40 dp is 120 px, the width is 960 px.
        params.height = SizeUtils.dp2px(66);
        int offset = SizeUtils.dp2px(40);
        Point size = getScreenSize(applicationContext);
        params.width = size.x - offset;
        params.format = PixelFormat.RGBA_8888;
        toastView.setOnClickListener(new NotificationToastClickListener(this,applicationContext, message));
        wm.addView(toastView, params);
        showing = true;
        // Schedules the automatic fade-out five seconds after the banner appears.
        Message msg = Message.obtain();
        msg.what = 37778;
        handler.sendMessageDelayed(msg, 5000);
    }


    /**
     * Runs on the looper given in init. A delayed show uses the context stored by init, not the
     * one passed to showDelayed.
     */
    class ToastHandler extends Handler {

        public ToastHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 37779){
                if(msg.obj instanceof  PushMessage){
                    PushMessage pushMessage =(PushMessage) msg.obj;
                    // Exceptions from a delayed show, such as a failed addView, are printed
                    // instead of crashing the main thread.
                    try {
                        show(appContext, pushMessage);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if(msg.what == 37778){
                dismissAnimated(appContext);
            }
        }
    }




}

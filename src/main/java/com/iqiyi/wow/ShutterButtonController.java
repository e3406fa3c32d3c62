/*
 * Drives a Lottie shutter button with two capture modes, picked from two labels in an
 * IndexSelectorView. Mode 0 reports a tap. Mode 1 reports the start and end of a long press, lets
 * the user drag the button, and zooms the camera by vertical finger motion. One touch listener
 * routes events by touchMode. animState moves from idleState to loadedState when the start
 * animation loads, and back when the stop animation loads; a 700 ms timer in between swaps in the
 * looping animation. Drags move the button with view offsets, and recenterRunnable later returns
 * it to the center saved after the first layout.
 */
package com.iqiyi.wow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShutterButtonController {

    public interface ShutterListener {
        void onSingleTap();

        /**
         * Called with true once a press has lasted 200 ms, and with false on the matching release.
         */
        void onLongPress(boolean start);
    }

    public static final String TAG = "aew";

    protected GestureSurfaceView zoomController;
    protected LottieAnimationView animationView;
    protected IndexSelectorView indexSelector;
    protected Context context;
    /**
     * Mode labels; position i belongs to mode i.
     */
    protected List<View> textViews;

    /**
     * Sentinel in lastRawX meaning no finger position is known; moveToPointRunnable skips its move
     * then.
     */
    protected final int invalidPosition = -10000;

    protected float lastRawX;
    protected float lastRawY;

    /**
     * animState values: loadedState once the start animation is shown, idleState before it and
     * after the stop animation.
     */
    protected final int loadedState = 100;
    protected final int idleState = 200;

    protected int animState = idleState;

    /**
     * 0 is single click and 1 is long press; any other value, such as modeThird, is ignored by the
     * touch listener and gets the default animation file.
     */
    protected int touchMode = 0;
    protected final int modeSingleClick = 0;
    protected final int modeLongPress = 1;
    protected final int modeThird = 2;

    protected final long animDurationMs = 200;

    protected long touchDownTime;

    protected ShutterListener listener;
    protected boolean touchEnded;
    protected boolean longPressTriggered = false;
    protected TextView hintView;
    protected float centerX = 0;
    protected float centerY = 0;

    /**
     * Zoom asked for in the current gesture, clamped to 1..4; lastZoom is the value last sent to
     * the zoom controller, and baseZoom the value each long-press gesture starts from.
     */
    protected float zoomLevel = 1;
    protected float lastZoom = zoomLevel;
    protected float baseZoom = 1;

    /**
     * Zoom change per pixel of vertical movement: 100 px up adds 0.4.
     */
    protected final float zoomSensitivity = 0.004F;
    protected final float scrollSensitivity = 0.004F;

    protected float touchDownX;
    protected float touchDownY;
    /**
     * Pixels a tap may move between down and up and still count as a tap.
     */
    protected int touchSlop = 5;

    /**
     * Three files per mode: index 0 is shown while idle and on press, index 1 on release, and
     * index 2 loops after the timer.
     */
    protected List<String> singleClickFiles;
    protected List<String> longPressFiles;

    /**
     * The 700 ms switch to the looping animation; it is disposed before a new one starts and when
     * recording stops.
     */
    protected Disposable delayDisposable;
    protected Rect visibleRect = new Rect();

    /**
     * False until animateHint runs once; that first call changes nothing.
     */
    protected boolean hintAnimated;


    /**
     * With a null animationView every field stays null and no listener is bound. The file lists
     * and hintView are set up before createModeTexts, because the selector callback reaches
     * setMode, which loads an animation and can animate the hint.
     */
    public ShutterButtonController(Context context, LottieAnimationView animationView, IndexSelectorView indexSelector, GestureSurfaceView zoomController) {
        if (animationView == null) {
            return;
        }
        this.context = context;
        this.animationView = animationView;
        this.indexSelector = indexSelector;
        this.zoomController = zoomController;

        this.singleClickFiles = Arrays.asList(new String[]{"before_start_single_click.json", "start_to_pause_single_click.json", "starting_single_click.json"});
        this.longPressFiles = Arrays.asList(new String[]{"before_start_long_press.json", "start_to_pause_long_press.json", "starting_long_press.json"});

        createHintView();
        createModeTexts();
        bindTouchListener();
        bindLayoutListener();

    }

    protected void createHintView() {
        hintView = new TextView(context);
        hintView.setId(com.iqiyi.news.videorecord.R.id.vc_tv_long_press);
        hintView.setText("按住拍");
        hintView.setTextColor(Color.parseColor("#222222"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        if (animationView != null && animationView.getParent() instanceof ViewGroup) {

            ((ViewGroup) animationView.getParent()).addView(hintView);
            hintView.setPadding(0, 0, 0, SizeUtils.dp2px(82));
            hintView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
        hintView.setAlpha(0f);

    }

    /**
     * diff is positive when the finger moved up. Example: from zoomLevel 1.0, a 50 px move up adds
     * 0.2 to give 1.2, which setZoom then clamps and smooths.
     */
    protected void adjustZoom(float diff) {
        if (zoomController == null) {
            return;
        }
        int sign = 0;
        if (diff > 0) {
            sign = 1;
        } else if (diff == 0) {
            sign = 0;
        } else {
            sign = -1;
        }
        zoomLevel += (diff * zoomSensitivity);
        setZoom(zoomLevel, true);
    }


    /**
     * Clamps to 1..4. A smoothed update reaches the camera only when it differs from lastZoom by
     * more than 0.1, so small steps build up: from lastZoom 1.0, 1.08 is held back and 1.12 is
     * sent. An unsmoothed update is always sent. Exceptions are printed and dropped.
     */
    protected void setZoom(float zoomLevel, boolean smoothed) {

        try {

            this.zoomLevel = Math.min(Math.max(1, zoomLevel), 4);
            if (smoothed) {

                float diff = Math.abs(lastZoom - this.zoomLevel);

                if (diff > 0.1f) {
                    this.zoomController.setZoom(this.zoomLevel);
                    lastZoom = this.zoomLevel;
                }

            } else {
                this.zoomController.setZoom(this.zoomLevel);
                lastZoom = this.zoomLevel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads the mode's idle animation and restyles the labels, enlarging the one whose position
     * equals mode.
     */
    public void setMode(int mode) {
        touchMode = mode;
        loadIdleAnimation();
        if (textViews != null) {
            for (int i = 0; i < textViews.size(); i++) {
                if (textViews.get(i) instanceof TextView) {
                    styleTextView((TextView) (textViews.get(i)), i == mode);
                }
            }
        }


    }


    /**
     * The offsets are relative to the current position, not absolute coordinates.
     */
    protected void moveView(int x, int y) {
        if (animationView != null) {
            animationView.offsetLeftAndRight(x);
            animationView.offsetTopAndBottom(y);
        }
    }


    /**
     * A null event reports a tap at once; reset uses this. Otherwise the tap fires on up only
     * within touchSlop of the down point on both axes: down at (100,100) and up at (104,97) fires,
     * while up at (105,100) does not.
     */
    protected void handleSingleTap(MotionEvent event) {
        //单击模式处理
        if (event == null) {
            if (listener != null) {
                listener.onSingleTap();
            }
            return;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            if (Math.abs(event.getX() - touchDownX) < touchSlop && Math.abs(event.getY() - touchDownY) < touchSlop) {

                if (listener != null) {
                    listener.onSingleTap();
                }
            }
        }
    }

    protected void createModeTexts() {
        if (indexSelector != null && context != null) {
            TextView firstTextView = new TextView(context);
            firstTextView.setText("单击拍");
            // Text sizes set here are replaced by styleTextView once setMode runs.
            firstTextView.setTextSize(SizeUtils.dp2px(12));
            firstTextView.setTextColor(Color.WHITE);
            firstTextView.setPadding(20, 0, 20, 0);
            firstTextView.setShadowLayer(1, 0, 1, Color.parseColor("#B3000000"));

            TextView secondTextView = new TextView(context);
            secondTextView.setText("长按拍");
            secondTextView.setTextSize(SizeUtils.dp2px(12));
            secondTextView.setTextColor(Color.WHITE);
            secondTextView.setPadding(20, 0, 20, 0);
            secondTextView.setShadowLayer(1, 0, 1, Color.parseColor("#B3000000"));


            this.textViews = new ArrayList<>();
            this.textViews.add(firstTextView);
            this.textViews.add(secondTextView);

            // Picking a label switches touchMode to that label's position.
            indexSelector.setItems(this.textViews);
            indexSelector.setOnSelectIndexListener(new IndexSelectorView.OnSelectIndexListener() {
                @Override
                public void onSelect(View view, int index) {
                    setMode(index);
                }
            });

            indexSelector.selectIndex(0);

        }
    }


    /**
     * Selected: 13 dip, opaque, black shadow. Others: 11 dip, half transparent.
     */
    protected void styleTextView(TextView textView, boolean selected) {
        if (textView == null) {
            return;
        }
        int shadowColor = 0;
        if (selected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            textView.setAlpha(1f);
            shadowColor = Color.BLACK;
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
            textView.setAlpha(0.5f);
            shadowColor = Color.parseColor("#B3000000");
        }
        textView.setShadowLayer(1, 0f, 1, shadowColor);
    }

    /**
     * Posted 200 ms after a long-press-mode down. If the finger is still down and a listener
     * exists, it marks the long press and reports its start; a release within 200 ms therefore
     * reports neither start nor end.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (!touchEnded) {
                if (listener != null) {
                    longPressTriggered = true;
                    listener.onLongPress(true);
                }
            }
        }
    };

    public void setListener(ShutterListener listener) {
        this.listener = listener;
    }


    /**
     * Down plays the start animation, arms the long-press timer, and restarts zoom from baseZoom,
     * so each gesture goes on from the last one. Move zooms by vertical motion and moves the
     * button's center under the finger. Up or cancel stores the zoom, plays the stop animation,
     * and reports the long-press end only if its start was reported.
     */
    protected void handleTouchMode(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //开始显示录制状态图标
            setRecording(true);
            if (animationView != null) {
                longPressTriggered = false;
                touchEnded = false;
                animationView.removeCallbacks(longPressRunnable);
                animationView.postDelayed(longPressRunnable, 200);

            }

            zoomLevel = baseZoom;
            lastRawY = event.getRawY();
            lastRawX = event.getRawX();

            touchDownTime = System.currentTimeMillis();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // The move is skipped when the button has no visible rectangle to take a center from.
            if (animationView.getGlobalVisibleRect(visibleRect)) {


                adjustZoom(lastRawY - event.getRawY());
                lastRawY = event.getRawY();
                lastRawX = event.getRawX();
                // Example: a center at (500,1600) and a finger at (520,1500) move the view by
                // (20,-100).
                moveView((int) (event.getRawX() - visibleRect.centerX()), (int) (event.getRawY() - visibleRect.centerY()));


            }
        } else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
            // Marks the finger position as unknown, so a queued moveToPointRunnable does not snap
            // the button back under the finger.
            lastRawX = invalidPosition;
            touchEnded = true;
            baseZoom = zoomLevel;
            setRecording(false);

            if (longPressTriggered && listener != null) {
                listener.onLongPress(false);
            }
        }
    }

    /**
     * A press plays the start animation and hides the hint; a release plays the stop animation and
     * shows it.
     */
    protected void setRecording(boolean start) {
        boolean toIdle=true;
        if (start) {
            toIdle=false;
            startAnimation(false);
        } else {
            startRecordingAnimation();
        }
        animateHint(toIdle);

    }


    /**
     * show picks a fade in or a fade out over 100 ms, but the first call on this instance only
     * sets hintAnimated, leaving the hint at its initial alpha of 0.
     */
    protected void animateHint(boolean show) {
        if(hintView==null){
            return;
        }
        boolean animated=false;
        if(!hintAnimated){
            hintAnimated=true;

        }else{
            animated=true;
        }

        if(animated){
           ObjectAnimator alpha = show?ObjectAnimator.ofFloat(hintView, "alpha", 0f, 1f):ObjectAnimator.ofFloat(hintView, "alpha", 1f, 0f);
            alpha.setDuration(100).start();
        }
    }


    protected void bindTouchListener() {

        if (animationView == null) {
            return;
        }

        // Returning false leaves the event unconsumed; setClickable lets the view's own touch
        // handling take the down, so the rest of the gesture still arrives here.
        animationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (touchMode == modeSingleClick) {
                    handleSingleTap(event);
                } else if (touchMode == modeLongPress) {
                    handleTouchMode(event);
                }

                return false;
            }
        });
        animationView.setClickable(true);
    }

    /**
     * Falls back to the single-click idle file when the lists are missing or the mode is neither 0
     * nor 1; an index past the list gives null.
     */
    protected String getAnimationFile(int index) {

        if (singleClickFiles == null || longPressFiles == null) {
            return "before_start_single_click.json";
        }
        List<String> files = null;
        if (touchMode == modeSingleClick) {
            files = singleClickFiles;
        } else if (touchMode == modeLongPress) {
            files = longPressFiles;
        } else {
            return "before_start_single_click.json";
        }

        return ListUtils.getOrNull(files, index);
    }


    /**
     * Both loads are asynchronous. The first plays file 0 once and moves the state from idle to
     * loaded. The timer then loads file 2 and loops it only if the state is still loaded; in
     * long-press mode a drag begins, and the button moves under the finger 10 ms later. Returns
     * false in every case.
     */
    public boolean startAnimation(boolean force) {
        {
            if (context == null || animationView == null || singleClickFiles == null || singleClickFiles.size() == 0) {
                return false;
            }

            //加载准备好动画资源，然后进入动画
            LottieComposition.Factory.fromAssetFileName(context, getAnimationFile(0), new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(@Nullable LottieComposition composition) {

                    if (composition != null && animState == idleState) {
                        animState = loadedState;

                        // 启动准备好动画
                        animationView.setComposition(composition);
                        animationView.loop(false);
                        animationView.playAnimation();
                    }


                }
            });

            //在准备好动画资源开始播放一定时间后，进入继续动画
            disposeDelay();
            // disposeDelay has just cancelled any earlier timer, so only one switch is pending.
            delayDisposable = Observable.timer(700L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).
                    doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                            LottieComposition.Factory.fromAssetFileName(context, getAnimationFile(2), new OnCompositionLoadedListener() {
                                @Override
                                public void onCompositionLoaded(@Nullable LottieComposition composition) {

                                    if (composition != null && animState == loadedState) {


                                        animationView.cancelAnimation();
                                        animationView.setComposition(composition);
                                        animationView.loop(true);
                                        animationView.playAnimation();
                                        if (touchMode == modeLongPress) {
                                            ViewUtils.beginDrag(animationView);
                                            animationView.removeCallbacks(moveToPointRunnable);
                                            animationView.postDelayed(moveToPointRunnable, 10);
                                        }

                                    }


                                }
                            });


                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe();

            return false;

        }
    }


    protected void bindLayoutListener() {
        if (animationView != null) {
            animationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so the saved center is the position after the
                    // first layout and later offsets do not change it.
                    animationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    //设置初始状态

                    Rect rect = new Rect();
                    animationView.getGlobalVisibleRect(rect);
                    centerX = rect.centerX();
                    centerY = rect.centerY();
                }
            });
        }

    }

    /**
     * Returns to mode 0, then reports a tap through handleSingleTap with no event.
     */
    public void reset() {
        if (indexSelector != null) {
            indexSelector.selectIndex(0);
        }
        handleSingleTap(null);
    }


    /**
     * Shows the first frame of file 0 without playing it, then shows the hint in long-press mode
     * and hides it in single-click mode, subject to animateHint's first-call skip.
     */
    protected void loadIdleAnimation() {

        LottieComposition.Factory.fromAssetFileName(context, getAnimationFile(0), new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {


                if (composition != null) {
                    animationView.setComposition(composition);
                    animationView.loop(false);
                    animationView.setProgress(0f);
                    if (touchMode == modeSingleClick || touchMode == modeLongPress) {
                        animateHint(touchMode == modeLongPress);
                    }
                }
            }
        });


    }

    public void startRecordingAnimation() {

        // Needs at least two single-click files. Ends any drag, forgets the finger, cancels the
        // 700 ms switch, then loads file 1 and plays it once only if the start animation had been
        // shown, which returns the state to idle.
        if (context == null || animationView == null || singleClickFiles == null || singleClickFiles.size() < 2) {
            return;
        }
        ViewUtils.endDrag(animationView);
        lastRawX = invalidPosition;
        disposeDelay();
        LottieComposition.Factory.fromAssetFileName(context, getAnimationFile(1), new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {


                if (composition != null && animState == loadedState) {

                    animState = idleState;
                    animationView.setComposition(composition);
                    animationView.loop(false);
                    animationView.playAnimation();

                }
            }
        });

        if (animationView != null) {
            // The button is recentered 10 ms later.
            animationView.removeCallbacks(recenterRunnable);
            animationView.postDelayed(recenterRunnable, 10);
        }


    }

    /**
     * Moves the button so its center matches the one saved after the first layout, then measures
     * again and corrects once more if it is still off: at most two moves.
     */
    Runnable recenterRunnable = new Runnable() {
        @Override
        public void run() {
            if (animationView != null) {
                Rect rect = new Rect();
                animationView.getGlobalVisibleRect(rect);

                if (centerX - rect.centerX() != 0 || centerY - rect.centerY() != 0) {
                    moveView((int) (centerX - rect.centerX()), (int) (centerY - rect.centerY()));
                    Rect r = new Rect();
                    animationView.getGlobalVisibleRect(r);
                    if (centerX - r.centerX() != 0 || centerY - r.centerY() != 0) {
                        moveView((int) (centerX - r.centerX()), (int) (centerY - r.centerY()));
                    }
                }

            }
        }
    };

    Runnable moveToPointRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves only in long-press mode with a known finger position, and ends the drag begun
            // in startAnimation in every case.
            if (animationView != null && touchMode == modeLongPress && lastRawX != invalidPosition) {
                Rect rect = new Rect();
                animationView.getGlobalVisibleRect(rect);
                moveView((int) lastRawX - rect.centerX(), (int) (lastRawY - rect.centerY()));
            }
            ViewUtils.endDrag(animationView);
        }
    };


    public boolean isSingleMode() {
        return touchMode == modeSingleClick;
    }

    public void cancelPending() {
        disposeDelay();
    }


    public void onDetach() {
    }

    /**
     * Sends lastZoom unsmoothed, so the camera gets back the last applied zoom, and schedules a
     * recenter.
     */
    public void restoreZoom() {
        setZoom(lastZoom, false);
        if (animationView != null) {
            animationView.removeCallbacks(recenterRunnable);
            animationView.postDelayed(recenterRunnable, 10);
        }
    }

    /** The screen goes to the background: drops the pending animation switch and moves. */
    public void onPause() {
        disposeDelay();
        if (animationView != null) {
            animationView.removeCallbacks(recenterRunnable);
            animationView.removeCallbacks(moveToPointRunnable);
        }
    }

    protected void disposeDelay() {
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        // endDrag runs even when no timer was pending.
        ViewUtils.endDrag(animationView);
    }
}

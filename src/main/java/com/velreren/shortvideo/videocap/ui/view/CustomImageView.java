/*
 * Turns a finger held still on the image into a press. A down event schedules message 1 on a
 * main-looper Handler after the tap timeout. If that message finds the finger still down and
 * within the horizontal touch slop, it marks the view pressed, scales it up to 1.15, calls
 * SVToastUtils.vibrate with 50 and reports onPressStart with the integer tag. Up or cancel drops
 * any pending message and, if a press began, reports onPressEnd, scales back and clears the
 * pressed state. The touch handler and the Handler share isTouching, isPressed, downX and currentX
 * on the main thread.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.velreren.shortvideo.videocap.utils.SVToastUtils;

public class CustomImageView extends AppCompatImageView {

    /**
     * Both callbacks receive the view's tag cast to int; they are skipped while the tag is null,
     * and a tag that is not an Integer would fail the cast.
     */
    public interface OnPressingListener{
        void onPressStart(int code);
        void onPressEnd(int code);
    }

    public static int DEFAULT_VALUE = 1;
    boolean isTouching = false;
    /**
     * Set only by the delayed handler message; onTouchEvent reads it on release to decide whether
     * onPressEnd, scaleDown and setPressed(false) are owed.
     */
    boolean isPressed;

    float downX;
    float currentX;

    int touchSlop;
    int tapTimeout;

    OnPressingListener pressingListener;

    public void setPressingListener(OnPressingListener listener){
        pressingListener = listener;
    }

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTouchConfig();
    }

    void initTouchConfig(){
        touchSlop = ViewConfiguration.getTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
    }

    /**
     * Grows both axes from 1.0 to 1.15 over 200 ms; scaleDown plays the same path in reverse, so a
     * released press returns the view to normal size.
     */
    void scaleUp(){
        ObjectAnimator oAnimY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0f,1.15f});
        ObjectAnimator oAnimX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0f,1.15f});
        AnimatorSet set = new AnimatorSet();

        set.play(oAnimY).with(oAnimX);
        set.setDuration(200);
        set.start();
    }

    void scaleDown(){
        ObjectAnimator oAnimY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.15f,1.0f});
        ObjectAnimator oAnimX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.15f,1.0f});
        AnimatorSet set = new AnimatorSet();

        set.play(oAnimY).with(oAnimX);
        set.setDuration(200);
        set.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action =  event.getActionMasked();

        if(action == MotionEvent.ACTION_DOWN){
            // isPressed is cleared on every down so a press from an earlier gesture cannot be
            // ended a second time.
            isPressed = false;
            isTouching = true;
            downX = event.getX();
            currentX = downX;
            pressHandler.sendEmptyMessageDelayed(1, tapTimeout);
        }else if(action == MotionEvent.ACTION_MOVE){
            currentX = event.getX();
        }else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
            isTouching = false;
            // Removing the pending message means a release before tapTimeout never starts a press,
            // so a quick tap produces no callback or animation.
            pressHandler.removeMessages(1);

            if(isPressed){
                if(pressingListener != null && getTag() != null)
                    pressingListener.onPressEnd((int)getTag());
                scaleDown();
                setPressed(false);
            }
        }

        // Returning true claims every event, including down, so this view keeps receiving the move
        // and up events of the gesture.
        return true;
    }

    // Fires after the tap timeout; counts as a press only if the finger is still down and has not moved beyond the touch slop
    Handler pressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                // Only horizontal travel is measured: with a slop of 16 px, a finger that drifted
                // from x=100 to x=110 still counts, one at x=120 does not, and vertical movement
                // is ignored.
                if (Math.abs(currentX - downX) < touchSlop && isTouching) {
                    isPressed = true;
                    if (pressingListener != null && getTag() != null)
                        pressingListener.onPressStart((int)getTag());
                    scaleUp();
                    setPressed(true);
                    SVToastUtils.vibrate(getContext(),50L);
                }
            }
        }
    };
}

/*
 * RecyclerView that behaves as one pressable card. Its own setters store the click and long-click
 * listeners, and gesture detectors fire them when a touch lands outside any clickable child. With
 * ripple enabled, it shows pressed state and a ripple hotspot for touches that no child consumed.
 * The touch state is reset to 0 on every down, up and cancel, and a state of 1 makes onTouchEvent
 * consume events without dispatching. In horizontal layouts it also narrows the child that would
 * overflow the width.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RippleRecyclerView extends RecyclerView {
    static final String TAG = "RippleViewV2";
    /**
     * 0 means normal handling; 1 makes onTouchEvent return true at once. It changes only through
     * setState and the resets on touch events.
     */
    int state;
    boolean rippleEnabled = false;

    GestureDetectorCompat tapDetector;
    GestureDetectorCompat longPressDetector;

    public RippleRecyclerView(Context context) {
        super(context);
        initDetectors();

        // Only this constructor sets these flags.
        this.setWillNotDraw(false);
        this.setNestedScrollingEnabled(false);
        this.setFocusable(false);
        this.setClipChildren(false);
    }

    private void initDetectors() {
        // Reports single taps only; onTouchEvent uses its result to decide whether to dispatch a
        // click.
        tapDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        longPressDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Fires from the detector while the finger is still down.
                dispatchLongClick();
            }
        });
    }

    public RippleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDetectors();
    }

    public RippleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDetectors();
    }

    /**
     * Kept here because the setters below are overridden, and those setters never set View's own
     * listener fields.
     */
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;

    void dispatchClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public void setRippleEnabled(boolean enabled) {
        rippleEnabled = enabled;
    }

    void dispatchLongClick() {
        if (longClickListener != null) {
            longClickListener.onLongClick(this);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            state = 0;
        }
        boolean result = super.dispatchTouchEvent(event);
        // When a child or the list handled the event, the ripple feedback below is skipped.
        if (result) {
            return true;
        }
        if (rippleEnabled) {
            float x = event.getX();
            float y = event.getY();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // drawableHotspotChanged exists from API 21 (LOLLIPOP) and moves the ripple origin
                // to the touch point.
                this.drawableHotspotChanged(x, y);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.setPressed(false);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rippleEnabled) {
            // The background is applied only on attach, and only if ripple was enabled by then.
            // Enabling ripple later has no effect until the next attach.
            setBackgroundResource(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? com.iqiyi.card.R.drawable.ripple_drawable : com.iqiyi.card.R.drawable.feeds_background_sel);
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // In horizontal layout, shrink the child that would overflow the remaining width
        if (this.getLayoutManager() instanceof LinearLayoutManager && ((LinearLayoutManager) this.getLayoutManager()).getOrientation() == HORIZONTAL) {
            // Running total of the widths of earlier children. With a width of 1000 and children
            // of 600 and 500, the second child sees 600 + 500 > 1000 and is remeasured to exactly
            // 400.
            int widthCountdown = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getMeasuredWidth() + widthCountdown > getMeasuredWidth()) {
                    child.getLayoutParams().width = getMeasuredWidth() - widthCountdown;
                    child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - widthCountdown, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED));
                }
                widthCountdown += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (state == 1) {
            return true;
        }
        int action = e.getAction();
        View childView = findChildViewUnder(e.getX(), e.getY());
        // A tap outside any clickable child counts as a click on this view
        if (childView == null || !childView.isClickable()) {
            if (this.longPressDetector != null) {
                // Receives every event outside clickable children, so its long-press timer starts
                // on down and is cancelled on up.
                this.longPressDetector.onTouchEvent(e);
            }
            if (this.tapDetector != null && (this.tapDetector.onTouchEvent(e) ? state != 1 : (action == 1 && state == 1))) {
                dispatchClick();
            }
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                setState(0);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                setState(0);
                break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        // Plays the standard click sound and calls the stored listener. Returns true even when no
        // listener is set.
        this.playSoundEffect(0);
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Unlike View's version, this does not make the view clickable, which is why
        // ActionUtils.bindClickAction calls setClickable itself.
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        longClickListener = l;
    }

    void setState(int state) {
        this.state = state;
    }
}

package org.velreren.video.homepage.viewgroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Base of the home page's drawers: a frame whose content slides between a closed top and an open
 * top. Subclasses keep whether the content has reached each top; a gesture starts by checking
 * whether the content rests at the closed top.
 */
public abstract class LoginResultHolder extends FrameLayout {

    /** Shortens the content's bottom margin while active (e.g. while a bar covers the bottom). */
    public interface BottomMarginAdjuster {
        boolean isActive();

        int getAdjustment();
    }

    protected BottomMarginAdjuster bottomMarginAdjuster;

    public LoginResultHolder(Context context) {
        super(context);
    }

    public LoginResultHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginResultHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Marks both tops reached when the content lies at the closed top. */
    public abstract void checkContentAtClosedTop();

    /** Forgets the open top; returns whether the closed top is not reached. */
    public abstract boolean resetOpenTopReached();

    /** Forgets the closed top; returns whether the open top is reached. */
    public abstract boolean resetClosedTopReached();

    /** How far the drawer is shifted from where it rests; 0 at rest. */
    public float getCurrentTranslationY() {
        return getTranslationY();
    }

    /** A collapse leaves the open top. */
    protected void prepareCollapse() {
        resetOpenTopReached();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            checkContentAtClosedTop();
        }
        return super.dispatchTouchEvent(ev);
    }
}

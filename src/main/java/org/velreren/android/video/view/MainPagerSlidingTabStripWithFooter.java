/*
 * Tab strip that, once scrolled to its right end, lets the user keep dragging left to pull out a
 * footer, and calls a listener when the drag is released far enough. setFooterEnabled must be
 * called with true before addFooterView inflates the footer, and onTouchEvent skips the footer
 * logic unless both the flag and the footer text view are set. ACTION_MOVE tracks the pull
 * distance in dragOffset and widens the footer to match; ACTION_UP checks the threshold, calls the
 * listener and shrinks the footer back. Every event is still passed to the base strip so normal
 * scrolling continues.
 */
package org.velreren.android.video.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;
import com.velreren.qypage.R;

public class MainPagerSlidingTabStripWithFooter extends MainPagerTabStrip {
    /**
     * Maximum pull distance in pixels; TRIGGER_DISTANCE is two thirds of it by integer division,
     * e.g. if this is 129 then 129 / 3 * 2 = 86.
     */
    static int FOOTER_WIDTH = UIUtils.dip2px(43f);
    static int TRIGGER_DISTANCE = FOOTER_WIDTH / 3 * 2;

    /**
     * Zero doubles as "no start position yet"; the first move after a reset only records the
     * position.
     */
    float lastTouchX = 0;
    float dragOffset = 0;
    /**
     * Set and then cleared within the same UP event, so it is true only while that event is
     * handled.
     */
    boolean isReleaseArmed;
    boolean isAtScrollEnd;

    public interface FooterListener {
        void onFooterRelease();
    }

    public MainPagerSlidingTabStripWithFooter(Context context) {
        this(context, null);
    }

    public MainPagerSlidingTabStripWithFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPagerSlidingTabStripWithFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateFooterWidth(int footerSize) {
        if (!isFooterEnabled || footerView == null) {
            return;
        }

        // The footer is 45dp wider than the pull distance, so it is 45dp at rest and 45dp plus
        // FOOTER_WIDTH at a full pull.
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(footerSize + UIUtils.dip2px(45), LayoutParams.MATCH_PARENT);
        footerView.setLayoutParams(footerParams);
    }

    boolean isFooterEnabled;
    FooterListener footerListener;

    public void setFooterEnabled(boolean enable, FooterListener listener) {
        isFooterEnabled = enable;
        footerListener = listener;
    }

    @Override
    public void addFooterView() {
        if (!isFooterEnabled) {
            return;
        }
        if (footerView != null) {
            // Removes the earlier footer first so repeated calls leave a single footer in the
            // container.
            tabsContainer.removeView(footerView);
        }
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_pager_sliding_tab_strip_with_footer_layout, null);
        footerTextView = (TextView) footerView.findViewById(R.id.text);
        setFooterViewColor(footerViewColor);
        tabsContainer.addView(footerView);
        updateFooterWidth(0);
    }

    void fireFooterListener() {
        if (!isFooterEnabled) {
            return;
        }
        if (footerListener != null) {
            footerListener.onFooterRelease();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isFooterEnabled || footerTextView == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = ev.getRawX();
                break;
            }

            case MotionEvent.ACTION_UP: {
                // Fires only when the strip reached its end during this gesture and the pull
                // reached the threshold; otherwise the footer just shrinks back.
                if (isAtScrollEnd && dragOffset >= TRIGGER_DISTANCE) {
                    isReleaseArmed = true;
                    fireFooterListener();
                    footerTextView.setText(getResources().getText(R.string.category_swipe_for_more));
                }
                updateFooterWidth(0);
            }
            // fall through
            default: {
                // Reached by ACTION_UP falling through and by any other unlisted action, clearing
                // drag state for the next gesture.
                lastTouchX = 0;
                dragOffset = 0;
                isReleaseArmed = false;
                isAtScrollEnd = false;

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (isReleaseArmed) {
                    fireFooterListener();
                }
                updateFooterWidth(0);
                lastTouchX = 0;
                dragOffset = 0;
                isReleaseArmed = false;
                isAtScrollEnd = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // The strip is at its end when scrollX equals the first child's width minus this
                // view's width plus left padding; once seen, the flag stays set for the rest of
                // the gesture.
                if (getChildAt(0).getMeasuredWidth() - getMeasuredWidth() + getPaddingLeft()
                        == getScrollX()) {
                    isAtScrollEnd = true;
                }
                if (lastTouchX == 0) {
                    lastTouchX = ev.getRawX();
                    break;
                }

                float dx = ev.getRawX() - lastTouchX;

                // 滑到末尾后继续拖动，拉出footer
                if (isAtScrollEnd) {
                    // Moving the finger left gives a negative dx and grows the pull; e.g. a 30
                    // pixel left move from 0 gives 30, then the value is clamped to 0 through
                    // FOOTER_WIDTH.
                    dragOffset = dragOffset - dx;
                    if (dragOffset > FOOTER_WIDTH) {
                        dragOffset = FOOTER_WIDTH;
                    }
                    if (dragOffset < 0) {
                        dragOffset = 0;
                    }
                    // Past the threshold the label asks for a release, otherwise for a swipe.
                    if (dragOffset > TRIGGER_DISTANCE) {
                        footerTextView.setText(getResources().getText(R.string.category_release_for_more));
                    } else {
                        footerTextView.setText(getResources().getText(R.string.category_swipe_for_more));
                    }
                    updateFooterWidth((int) dragOffset);
                }
                // Updated on every move, even before the end is reached, so dx covers only the
                // latest step.
                lastTouchX = ev.getRawX();
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}

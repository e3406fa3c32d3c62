/*
 * A horizontally scrollable row of item views with a fixed 2dp indicator centered beneath it; a
 * tap or a drag picks an index and scrolls that item so its center lines up with the indicator.
 * itemContainer is the scrolling row, stacked above indicator. Touch handling scrolls the row with
 * the finger. On release it either hit-tests the tap position or snaps to the item under the
 * indicator's center. Both paths go through select, which fires listener, centers the item and
 * then fires listenerForPB.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.libraries.utils.SizeUtils;

import java.util.List;

public class IndexSelectorView extends LinearLayout {
    protected View indicator;
    protected LinearLayout itemContainer;
    protected List<View> items;
    /**
     * downX is where the gesture started and lastX the previous touch x, both in this view's
     * coordinates; their difference drives both scrolling and the tap test.
     */
    protected float downX;
    protected float lastX;
    /**
     * True while the finger has stayed within clickThreshold of downX, so ACTION_UP treats the
     * gesture as a tap; a larger move clears it and ACTION_UP snaps instead.
     */
    protected boolean dragging = false;
    /**
     * Pixels of horizontal travel below which a gesture still counts as a tap.
     */
    protected int clickThreshold = 5;
    OnSelectIndexListener listener;
    OnSelectIndexListener listenerForPB;
    protected int indicatorSize = SizeUtils.dp2px(2);

    /**
     * 获取view 的x 轴中心
     */
    public static int centerXOf(View  indicator) {
        if (indicator == null) {
            return 0;
        }
        Rect rect1 = new Rect();
        // Uses the root-relative visible rectangle, so centers of views in different parents, such
        // as indicator and the items, can be compared; a null view gives 0.
        indicator.getGlobalVisibleRect(rect1);
        return rect1.centerX();
    }

    /**
     * 根据index 获取view
     * @param index 索引
     */
    public static <DATA> DATA getItemAt(List<DATA> list, int index) {
        // Returns null for a null list, a negative or too-large index, or a null entry, so callers
        // get null instead of an exception.
        if (list == null || index < 0 || list.size() <= index || list.get(index) == null) {
            return null;
        }
        return list.get(index);
    }

    public IndexSelectorView(Context context) {
        this(context, null);
    }

    public IndexSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(HORIZONTAL);
        itemContainer.setGravity(Gravity.CENTER);
        itemContainer.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        SizeUtils.dp2px(23)));
        addView(itemContainer);

        indicator = new View(getContext());
        // LayoutParams here is LinearLayout's, so gravity centers the square indicator
        // horizontally under the row, giving the fixed point every centering step measures
        // against.
        LayoutParams layoutParams = new LayoutParams(indicatorSize, indicatorSize);
        layoutParams.gravity = Gravity.CENTER;
        indicator.setBackgroundColor(0xFFFFFFFF);
        indicator.setLayoutParams(layoutParams);
        addView(indicator);

        // Being clickable makes super.onTouchEvent return true for ACTION_DOWN, so this view keeps
        // receiving the MOVE and UP events that selection needs.
        setClickable(true);

    }

    /**
     * 处理点击事件
     */
    private void handleTap(MotionEvent event) {
        // Raw x is matched against each item's global visible bounds; the first item whose left is
        // at or before x and whose right is past it is selected, and a tap in a gap between items
        // selects nothing.
        int x = (int) event.getRawX();
        for (int i = 0; i < items.size(); i++) {
            int[] bounds = boundsOf(getItemAt(items, i));
            if (bounds[0] <= x && bounds[1] > x) {
                select(getItemAt(items, i), i);
                break;
            }
        }
    }

    private void select(final View view, int i) {
        if (listener != null) {
            listener.onSelect(view, i);
        }

        scrollToCenter(view);

        if (itemContainer != null) {
            // Centering runs again 30 ms later with positions measured afresh, correcting any
            // offset left after the first scroll; if the item is already centered the second delta
            // is 0.
            itemContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToCenter(view);
                }
            }, 30);
        }
        if (listenerForPB != null) {
            listenerForPB.onSelect(view, i);
        }
    }

    /**
     * 是否是小范围移动
     */
    private boolean isSmallMove() {
        // Compares total travel since ACTION_DOWN, not per-event movement; with the default
        // threshold of 5, downX 100 and lastX 103 is a small move, while 100 and 106 is not.
        return Math.abs(lastX - downX) < clickThreshold;
    }


    /**
     * 获取view 的全局可见区域的左右边界
     * @param view 目标view
     * @return int[] 其中int[0] 返回 左边距离 int[1] 返回右边
     */
    public static int [] boundsOf(View view) {
        if (view == null) {
            return null;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new int[] {rect.left, rect.right};
    }

    /**
     * 包装Item
     */
    private View wrapItem(View child) {
        return child;
    }

    private void snapToNearest() {
        int i = findNearestIndex();
        select(getItemAt(items, i), i);
    }

    /**
     * 找最接近的index
     */
    private int findNearestIndex() {
        if (items == null) {
            return 0;
        }
        int indicatorCenter = centerXOf(indicator);
        // An indicator left of the first item's center or right of the last item's center clamps
        // to that end; otherwise the item whose bounds contain the indicator center wins, and a
        // center in a gap returns 0.
        if (indicatorCenter <= centerXOf(getItemAt(items, 0))) {
            return 0;
        }
        if (indicatorCenter >= centerXOf(getItemAt(items, items.size() - 1))) {
            return items.size() - 1;
        }
        for (int i = 0; i < items.size(); i++) {
            int[] bounds = boundsOf(getItemAt(items, i));
            if (bounds[0] <= indicatorCenter && bounds[1] > indicatorCenter) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 给定view，滚动到中心
     */
    private void scrollToCenter(View view) {
        if (view == null || itemContainer == null) {
            return;
        }
        // Example: indicator center 540 and item center 700 give delta -160, so scrollBy(160, 0)
        // shifts the row content 160 px left and the item's center lands on 540.
        int delta = centerXOf(indicator) - centerXOf(view);
        itemContainer.scrollBy(-delta, 0);

    }

    /**
     * 根据index ，回调index onSelect
     */
    public void selectIndex(int index) {
        select(getItemAt(items, index), index);
    }

    public void setItems(List<View> items) {
        // A null list is ignored. Views are appended without clearing the container, and the list
        // is kept for hit-testing, so its order must match the row.
        if (itemContainer != null && items != null) {
            this.items = items;
            for (View view :
                    items) {
                itemContainer.addView(wrapItem(view));
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;
            downX = event.getX();
            lastX = event.getX();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // The row follows the finger: moving right by 20 px calls scrollBy(-20, 0), which
            // moves the content right.
            itemContainer.scrollBy(-(int) (event.getX() - lastX), 0);
            lastX = event.getX();
            if (isSmallMove()) {
                dragging = true;
            } else {
                dragging = false;
            }
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            if (dragging) {
                handleTap(event);
            } else {
                snapToNearest();
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnSelectIndexListener(OnSelectIndexListener listener) {
        this.listener = listener;
    }

    public void setOnSelectIndexListenerForPB(OnSelectIndexListener listener) {
        this.listenerForPB = listener;
    }

    public interface OnSelectIndexListener {
        void onSelect(View view, int index);
    }
}

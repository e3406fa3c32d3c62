/*
 * A ViewGroup that stacks its children and hands their measuring, layout, touch handling and
 * nested scrolling to a Behavior object held in each child's layout params. Every child add or
 * remove rebuilds the child list and a dependency graph whose edges run from a dependency to its
 * dependent, and the affected dependents are told about the change. Touch events are offered to
 * the behaviors in child order, and the first one that claims an event becomes touchTarget for the
 * rest of the gesture. Nested-scroll callbacks from descendants go to every visible behavior, and
 * state changes are broadcast through a ListenerDispatcher that the behaviors share. The layout
 * also forwards its own nested scrolling to its parent through the support child helper.
 */
package org.teldetix.android.widgets.nested;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.android.widgets.R;
import org.teldetix.android.widgets.nested.behavior.Behavior;
import org.teldetix.android.widgets.nested.behavior.OffsetBehavior;
import org.teldetix.android.widgets.nested.graph.ChildGraph;
import org.teldetix.android.widgets.nested.graph.ChildGraphImpl;
import org.teldetix.android.widgets.nested.helper.BehaviorResolver;
import org.teldetix.android.widgets.nested.helper.DefaultBehaviorResolver;
import org.teldetix.android.widgets.nested.helper.ScrollHelper;
import org.teldetix.android.widgets.nested.listener.NestedListener;
import org.teldetix.android.widgets.nested.listener.State;
import org.teldetix.android.widgets.nested.recycler.RecyclerPool;
import org.teldetix.android.widgets.nested.util.RectUtils;

public class NestedLayout extends ViewGroup implements NestedScrollingChild2, NestedScrollingParent2 {
    /**
     * Children in child-index order, refilled by rebuildChildGraph on each hierarchy change.
     * Measuring, layout, touch and nested-scroll dispatch all iterate this list, so a child that
     * is not in it is never visited.
     */
    List<View> layoutViews;
    /**
     * An edge runs from a sibling to the child whose behavior depends on it. Outgoing edges of a
     * view are therefore its dependents, and incoming edges are its dependencies.
     */
    ChildGraph<View> childGraph;
    BehaviorResolver behaviorResolver;
    NestedScrollingChildHelper childHelper;
    NestedScrollingParentHelper parentHelper;
    /**
     * Forwards dispatcher events to the overridable onStateChanged and onScrolledBy hooks. It is
     * added on attach and removed on detach, so those hooks fire only while the layout is
     * attached.
     */
    NestedListener internalListener;
    /**
     * Set by requestDisallowInterceptTouchEvent and cleared by dispatchCancelTouch. Together they
     * ensure the cancel to behaviors goes out at most once until the next reset.
     */
    boolean disallowedIntercept;
    /**
     * prepareLayoutParams passes this same instance to every behavior, so the behaviors and this
     * layout broadcast to one shared listener list.
     */
    ListenerDispatcher dispatcher;
    RecyclerPool.ViewRecycler recycler;
    View touchTarget; // The view that responds to touch events
    /**
     * The descendant whose nested scroll was accepted. It is kept so onDetachedFromWindow can stop
     * that scroll, and onStopNestedScroll clears it.
     */
    View nestedScrollTarget;

    public NestedLayout(Context context) {
        this(context, null);
    }

    public NestedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutViews = new ArrayList<>();
        childGraph = new ChildGraphImpl<>();
        disallowedIntercept = false;
        dispatcher = new ListenerDispatcher();
        recycler = new RecyclerPool.ViewRecycler();

        internalListener = new NestedListener() {
            @Override public void onStateChanged(int state) {
                super.onStateChanged(state);
                NestedLayout.this.onStateChanged(state);
            }

            @Override public void onScrolled(int dx, int dy) {
                super.onScrolled(dx, dy);
                NestedLayout.this.onScrolledBy(dx, dy);
            }
        };
        // With this listener in place, every addView and removeView on this layout rebuilds the
        // graph and notifies dependents.
        setOnHierarchyChangeListener(new HierarchyChangeListener());
    }

    /**
     * Empty hook for subclasses. internalListener calls it on every state broadcast; the
     * nested-scroll callbacks below send the values 1 to 4.
     */
    public void onStateChanged(@State int state) {

    }

    /**
     * Empty hook for subclasses, called with the deltas of each dispatchScrolled broadcast while
     * the layout is attached.
     */
    public void onScrolledBy(int dx, int dy) {

    }

    /**
     * Instantiates a behavior through reflection from the class name in the proxy attribute. The
     * name goes straight to Class.forName, so it must be fully qualified. getConstructor only
     * finds a public constructor taking (Context, AttributeSet). Constructors are cached by name
     * in NestedUtils, so each class is looked up once. Any exception is printed and null is
     * returned, and prepareLayoutParams later falls back to the resolver for such params.
     */
    static Behavior createBehavior(Context context, AttributeSet attrs, String name) {
        NestedUtils.ensureCache();
        Constructor<Behavior> c = NestedUtils.constructorMap.get(name);

        try {
            if (c == null) {
                final Class<? extends Behavior> clazz = (Class<? extends Behavior>) Class.forName(name);
                c = (Constructor<Behavior>) clazz.getConstructor(NestedUtils.constructorArgs);
                c.setAccessible(true);
                NestedUtils.constructorMap.put(name, c);
            }
            return c.newInstance(context, attrs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public NestedLayoutParams createLayoutParams(AttributeSet attrs) {
        return new NestedLayoutParams(getContext(), attrs);
    }

    /**
     * The argument's static type is ViewGroup.LayoutParams, so both the first and last branches
     * pick the LayoutParams constructor. Only width and height carry over, which means a
     * NestedLayoutParams source loses its margins, behavior and weight. Only the
     * MarginLayoutParams branch keeps margins.
     */
    public NestedLayoutParams convertLayoutParams(ViewGroup.LayoutParams param) {
        if (param instanceof NestedLayoutParams) {
            return new NestedLayoutParams(param);
        }

        if (param instanceof MarginLayoutParams) {
            return new NestedLayoutParams((MarginLayoutParams) param);
        }

        return new NestedLayoutParams(param);
    }

    /**
     * Rebuilds layoutViews and childGraph from scratch. Each child's params are prepared, and then
     * its behavior is asked whether it depends on each other sibling, which makes N times (N-1)
     * layoutDependsOn calls. Example: with children A and B, where B's behavior depends on A, the
     * pass adds the edge A to B. getDependents(A) then gives [B] and getDependencies(B) gives [A].
     */
    public void rebuildChildGraph() {
        layoutViews.clear();
        childGraph.clear();
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            final View view = getChildAt(i);
            final NestedLayoutParams param = prepareLayoutParams(view);
            final Behavior behavior = param.getBehavior();
            childGraph.addNode(view);
            layoutViews.add(view);
            for (int j = 0; j < N; j++) {
                if (i != j) {
                    final View sibling = getChildAt(j);
                    // The sibling is prepared here too, so its behavior is set before
                    // layoutDependsOn inspects it, even when the sibling comes later in child
                    // order.
                    prepareLayoutParams(sibling);
                    if (behavior != null && behavior.layoutDependsOn(this, view, sibling)) {
                        if (!childGraph.contains(sibling)) {
                            childGraph.addNode(sibling);
                        }

                        childGraph.addEdge(sibling, view);
                    }
                }
            }
        }
    }

    /**
     * Walks the dependents recorded at the last rebuild. Each one is asked layoutDependsOn again,
     * so a behavior whose answer has changed since the rebuild is skipped.
     */
    public void dispatchDependentChanged(View dependency) {
        ArrayList<View> dependents = childGraph.getOutgoingEdges(dependency);

        final int N = dependents == null ? 0 : dependents.size();
        for (int i = 0; i < N; i++) {
            final View dependent = dependents.get(i);
            NestedLayoutParams lp = (NestedLayoutParams) dependent.getLayoutParams();
            Behavior behavior = lp.getBehavior();

            // Only notify the dependents whose behavior depends on the changed view.
            if (behavior != null && behavior.layoutDependsOn(this, dependent, dependency)) {
                behavior.onDependentViewChanged(this, dependent, dependency);
            }
        }
    }

    /**
     * Default placement that onLayout uses when a child has no behavior or its behavior declines
     * to lay the child out.
     */
    public void layoutChild(View child, int direction) {
        layoutChildAt(child, direction);
    }

    /**
     * Goes through measureChildWithMargins, so the child's margins and this layout's padding are
     * taken out of the parent spec before the child is measured.
     */
    public void measureChild(View child, int parentWidthMeasureSpec, int widthUsed,
                             int parentHeightMeasureSpec, int heightUsed) {
        final View view = child;
        final int widthSpec = parentWidthMeasureSpec;
        final int widthPadding = widthUsed;
        final int heightSpec = parentHeightMeasureSpec;
        final int heightPadding = heightUsed;
        measureChildWithMargins(view, widthSpec, widthPadding, heightSpec, heightPadding);
    }

    void getChildRect(View view, RectF rect) {
        RectUtils.getDescendantRect(this, view, rect);
    }

    public void addListener(NestedListener listener) {
        dispatcher.addListener(listener);
    }

    /**
     * Sends a synthetic ACTION_CANCEL to every child's behavior, through the intercept or touch
     * entry point depending on intercept. It then clears touchTarget and disallowedIntercept, so
     * the next gesture starts with no target. Unlike the other passes, GONE children are included.
     * Behaviors are used without a null check, relying on prepareLayoutParams having set one for
     * each child in layoutViews.
     */
    void dispatchCancelTouch(boolean intercept) {
        long now = System.currentTimeMillis();
        final MotionEvent cancelEvent =
                MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        for (int i = 0, N = layoutViews.size(); i < N; i++) {
            final View view = layoutViews.get(i);
            NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
            final Behavior behavior = lp.getBehavior();
            if (intercept) {
                behavior.onInterceptTouchEvent(this, view, cancelEvent);
            } else {
                behavior.onTouchEvent(this, view, cancelEvent);
            }
        }
        cancelEvent.recycle();
        touchTarget = null;
        disallowedIntercept = false;
    }

    /**
     * Offers the event to visible children's behaviors in layoutViews order until one intercepts,
     * and that child becomes touchTarget. On a DOWN the remaining behaviors are skipped. On any
     * other action they get a cancel instead. Example: with behaviors A, B and C and B
     * intercepting a MOVE, A saw the MOVE, B took it, and C received ACTION_CANCEL.
     */
    boolean dispatchInterceptTouch(MotionEvent event) {
        final int action = event.getAction();
        boolean handled = false;
        long now = System.currentTimeMillis();
        final MotionEvent cancelEvent =
                MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        for (int i = 0, N = layoutViews.size(); i < N; i++) {
            final View view = layoutViews.get(i);
            if (view.getVisibility() != View.GONE) {
                NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
                final Behavior behavior = lp.getBehavior();
                if (handled && action != MotionEvent.ACTION_DOWN) {
                    if (behavior != null) {
                        behavior.onInterceptTouchEvent(this, view, cancelEvent);
                    }
                } else if (!handled && behavior != null) {
                    handled |= behavior.onInterceptTouchEvent(this, view, event);
                    if (handled) {
                        touchTarget = view;
                    }
                }
            }
        }
        cancelEvent.recycle();
        return handled;
    }

    /**
     * Tests the point against the rectangle from getChildRect using a pooled RectF. The finally
     * block returns the RectF to the pool after contains has produced the result.
     */
    public boolean isPointInChild(View view, int x, int y) {
        RectF reusedRectF = NestedUtils.acquireRectF();
        getChildRect(view, reusedRectF);
        try {
            return reusedRectF.contains(x, y);
        } finally {
            NestedUtils.releaseRectF(reusedRectF);
        }
    }

    public ArrayList<View> getDependencies(View child) {
        return childGraph.getIncomingEdges(child);
    }

    public void clearListeners() {
        dispatcher.clear();
    }

    /**
     * Places the child at top padding plus top margin and stretches it across the width between
     * padding and margins, ignoring its measured width. Example: width 1080, padding 16 on each
     * side and margins of 8 give left 24 and right 1056. The bottom is the top plus the measured
     * height.
     */
    void layoutChildAt(View child, int direction) {
        final NestedLayoutParams p = (NestedLayoutParams) child.getLayoutParams();
        final int childLeft = getPaddingLeft() + p.leftMargin;
        final int childTop = getPaddingTop() + p.topMargin;
        final int childRight = getWidth() - getPaddingRight() - p.rightMargin;
        final int childBottom = childTop + child.getMeasuredHeight();
        child.layout(childLeft, childTop, childRight, childBottom);
    }

    public void removeListener(NestedListener listener) {
        dispatcher.removeListener(listener);
    }

    /**
     * Same claiming scheme as dispatchInterceptTouch, but through onTouchEvent. onTouchEvent calls
     * it only while there is no touchTarget.
     */
    boolean dispatchTouch(MotionEvent event) {
        final int action = event.getAction();
        boolean handled = false;
        long now = System.currentTimeMillis();
        final MotionEvent cancelEvent =
                MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        for (int i = 0, N = layoutViews.size(); i < N; i++) {
            final View view = layoutViews.get(i);
            if (view.getVisibility() != View.GONE) {
                NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
                final Behavior behavior = lp.getBehavior();
                if (handled && action != MotionEvent.ACTION_DOWN) {
                    if (behavior != null) {
                        behavior.onTouchEvent(this, view, cancelEvent);
                    }
                } else if (!handled && behavior != null) {
                    handled |= behavior.onTouchEvent(this, view, event);
                    if (handled) {
                        touchTarget = view;
                    }
                }
            }
        }
        cancelEvent.recycle();
        return handled;
    }

    /**
     * Reads only the first child in layoutViews and negates its offset, so an offset of -120 gives
     * 120. The result is 0 with no children or when that behavior is not an OffsetBehavior.
     */
    public int getScrollOffset() {
        if (layoutViews == null || layoutViews.isEmpty()) return 0;
        final Behavior behavior = getBehavior(layoutViews.get(0));
        if (behavior instanceof OffsetBehavior) {
            return -((OffsetBehavior) behavior).getOffset();
        }
        return 0;
    }

    public ArrayList<View> getDependents(View child) {
        return childGraph.getOutgoingEdges(child);
    }

    // type 1: the child was added, type 2: the child was removed
    void dispatchDependentChange(View child, int type) {
        ArrayList<View> dependents = childGraph.getOutgoingEdges(child);

        // A child with no recorded dependents yields null from the graph, and any type other than
        // 1 or 2 notifies nobody.
        if (dependents == null) return;

        for (View dependent : dependents) {
            NestedLayoutParams lp = (NestedLayoutParams) dependent.getLayoutParams();
            Behavior behavior = lp.getBehavior();

            if (behavior != null) {
                if (type == 2) {
                    behavior.onDependentViewRemoved(this, dependent, child);
                }

                if (type == 1) {
                    behavior.onDependentViewAdded(this, dependent, child);
                }
            }
        }
    }

    /**
     * Returning false for any other params makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when the child is added.
     */
    @Override public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof NestedLayoutParams && super.checkLayoutParams(p);
    }

    /**
     * Picks the behavior in this order: a BehaviorProvider view's own behavior, then the one
     * created from XML, then the resolver. The provider's behavior is set on every call, so the
     * current behavior is detached and attached again even when it is the same object.
     * getBehavior() is dereferenced afterwards, so the resolver must return non-null for views
     * that reach it without one.
     */
    NestedLayoutParams prepareLayoutParams(View view) {
        final NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
        if (view instanceof BehaviorProvider) {
            lp.setBehavior(((BehaviorProvider) view).getBehavior());
        }

        ensureBehaviorResolver();
        if (lp.getBehavior() == null) {
            lp.setBehavior(behaviorResolver.resolve(view));
        }

        lp.getBehavior().setDispatcher(dispatcher);
        return lp;
    }

    /**
     * Creates the default resolver on first use. A resolver already held in the field is kept.
     */
    void ensureBehaviorResolver() {
        if (behaviorResolver == null) {
            behaviorResolver = new DefaultBehaviorResolver();
        }
    }

    //
    //  NestedScrollingChild2 methods start
    //

    @Override public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // The child-side methods forward to NestedScrollingChildHelper so this layout can pass
        // nested scrolls on to its own parent. The overloads without a type use TYPE_TOUCH.
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed,
                                                     @Nullable int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                                  int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return dispatchNestedScroll(
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                                  int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper()
                .dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,
                        type);
    }

    @Override public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override public boolean startNestedScroll(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override public void stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    @Override public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override public boolean hasNestedScrollingParent(int type) {
        return getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    public Behavior getBehavior(View view) {
        if (view == null) return null;
        return ((NestedLayoutParams) view.getLayoutParams()).getBehavior();
    }

    @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override public LayoutParams generateLayoutParams(LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * Returns the field itself, so a caller that changes the list changes dispatch order until the
     * next rebuild.
     */
    public List<View> getLayoutViews() {
        return layoutViews;
    }

    /**
     * ORs together the axes of every visible behavior, so a single behavior on an axis is enough
     * for the layout to report that axis.
     */
    @Override public int getNestedScrollAxes() {
        int axes = 0;
        for (int i = 0, N = layoutViews.size(); i < N; i++) {
            final View view = layoutViews.get(i);

            if (view.getVisibility() != View.GONE) {
                NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
                final Behavior behavior = lp.getBehavior();
                if (behavior != null) {
                    axes |= behavior.getScrollAxes();
                }
            }
        }

        return axes;
    }

    public RecyclerPool.ViewRecycler getRecycler() {
        return recycler;
    }

    /**
     * The helper is created on first use, so the nested-scrolling enabled flag lives in it from
     * then on.
     */
    NestedScrollingChildHelper getScrollingChildHelper() {
        if (childHelper == null) {
            childHelper = new NestedScrollingChildHelper(this);
        }

        return childHelper;
    }

    NestedScrollingParentHelper getScrollingParentHelper() {
        if (parentHelper == null) {
            parentHelper = new NestedScrollingParentHelper(this);
        }

        return parentHelper;
    }

    /**
     * Padding alone sets a lower bound. Example: top and bottom padding of 10 with a smaller base
     * minimum gives 20.
     */
    @Override public int getSuggestedMinimumHeight() {
        return Math.max(super.getSuggestedMinimumHeight(), getPaddingTop() + getPaddingBottom());
    }

    @Override public int getSuggestedMinimumWidth() {
        return Math.max(super.getSuggestedMinimumWidth(), getPaddingLeft() + getPaddingRight());
    }

    /**
     * Registers internalListener again; addListener ignores duplicates, so only one copy is kept.
     * It then sends a cancel through the touch entry point to clear touchTarget and
     * disallowedIntercept left from before.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        addListener(internalListener);
        dispatchCancelTouch(false);
    }

    /**
     * An active nested scroll is stopped with its stored target, so the behaviors receive their
     * stop call and state 4 is broadcast. The recycler is cleared afterwards.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeListener(internalListener);
        if (nestedScrollTarget != null) {
            onStopNestedScroll(nestedScrollTarget);
        }
        recycler.clear();
    }

    /**
     * The cancel on DOWN clears state left by a previous gesture before this one is offered. The
     * cancel after UP or CANCEL resets touchTarget and disallowedIntercept so they don't carry
     * into the next gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            dispatchCancelTouch(true);
        }
        boolean intercept = dispatchInterceptTouch(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dispatchCancelTouch(true);
        }
        return intercept;
    }

    /**
     * Children are placed in layoutViews order. A behavior that reads another child's position
     * sees it already placed in this pass only if that child comes earlier in child order.
     */
    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int direction = ViewCompat.getLayoutDirection(this);
        for (int i = 0, N = layoutViews.size(); i < N; i++) {
            final View view = layoutViews.get(i);

            if (view.getVisibility() != View.GONE) {
                NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
                final Behavior behavior = lp.getBehavior();
                if (behavior == null || !behavior.onLayoutChild(this, view, direction)) {
                    layoutChild(view, direction);
                }
            }
        }
    }

    /**
     * Takes the size of the largest visible child plus padding and margins. Example: padding 10
     * top and bottom, a child 200 high and margins of 5 and 5 give 220. A behavior may measure its
     * child itself by returning true.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int paddingStart = getPaddingLeft();
        final int paddingEnd = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        int widthSize = getSuggestedMinimumWidth();
        int heightSize = getSuggestedMinimumHeight();

        int childState = 0;
        for (int i = 0, N = layoutViews.size(); i < N; i++) {
            final View child = layoutViews.get(i);

            if (child.getVisibility() != View.GONE) {
                NestedLayoutParams lp = (NestedLayoutParams) child.getLayoutParams();
                final Behavior behavior = lp.getBehavior();

                if (behavior == null
                        || !behavior.onMeasureChild(this, child, widthMeasureSpec, 0, heightMeasureSpec, 0)) {
                    measureChild(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                }

                widthSize = Math.max(widthSize,
                        paddingStart + paddingEnd + child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                heightSize = Math.max(heightSize,
                        paddingTop + paddingBottom + child.getMeasuredHeight() + lp.topMargin
                                + lp.bottomMargin);
                childState = View.combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Height state bits sit below width state in childState, so the left shift moves them into
        // the mask position that resolveSizeAndState reads, as is done for width.
        final int widthSizeAndState =
                View.resolveSizeAndState(widthSize, widthMeasureSpec, childState & View.MEASURED_STATE_MASK);

        final int heightSizeAndState =
                View.resolveSizeAndState(heightSize, heightMeasureSpec,
                        (childState << View.MEASURED_HEIGHT_STATE_SHIFT) & View.MEASURED_STATE_MASK);

        setMeasuredDimension(widthSizeAndState, heightSizeAndState);
    }

    /**
     * Every visible behavior is offered the fling; |= still calls each one. The result is true if
     * any behavior reports the fling.
     */
    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        dispatcher.dispatchStateChanged(3);

        boolean flinged = false;
        for (View child : layoutViews) {
            if (child.getVisibility() == GONE) continue;
            final Behavior behavior = getBehavior(child);
            if (behavior != null) {
                flinged |= behavior.onNestedFling(this, child, target, velocityX, velocityY, consumed);
            }
        }
        return flinged;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // State 3 is broadcast before any behavior sees the pre-fling, just as it is in
        // onNestedFling.
        dispatcher.dispatchStateChanged(3);

        boolean flinged = false;
        for (View child : layoutViews) {
            if (child.getVisibility() == GONE) continue;
            final Behavior behavior = getBehavior(child);
            if (behavior != null) {
                flinged |= behavior.onNestedPreFling(this, child, target, velocityX, velocityY);
            }
        }
        return flinged;
    }

    @Override public void onNestedPreScroll(@NonNull View target, int dx, int dy,
                                            @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy,
                                  @NonNull int[] consumed, int type) {
        // State 2 is broadcast both here and in onNestedScroll, so listeners get it once per
        // pre-scroll and once per scroll step.
        dispatcher.dispatchStateChanged(2);

        // Keep the largest consumption in the scroll direction among all behaviors
        int xConsumed = 0;
        int yConsumed = 0;
        for (View child : layoutViews) {
            if (child.getVisibility() == GONE) continue;
            final Behavior behavior = getBehavior(child);
            if (behavior != null) {
                // The array is zeroed before each behavior runs, so consumed holds only that
                // behavior's own amount instead of a running sum.
                consumed[0] = 0;
                consumed[1] = 0;
                behavior.onNestedPreScroll(this, child, target, dx, dy, consumed, type);
                // Example: dy 40 with behaviors consuming 10 and 30 gives 30, and dy -40 with -10
                // and -30 gives -30. A zero delta takes the min branch, so only zero or negative
                // amounts survive on that axis.
                xConsumed = dx > 0 ? Math.max(xConsumed, consumed[0]) : Math.min(xConsumed, consumed[0]);
                yConsumed = dy > 0 ? Math.max(yConsumed, consumed[1]) : Math.min(yConsumed, consumed[1]);
            }
        }
        consumed[0] = xConsumed;
        consumed[1] = yConsumed;
    }

    @Override public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                                         int dyUnconsumed) {
        onNestedScroll(
                target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        // Every visible behavior receives the same consumed and unconsumed amounts. Nothing taken
        // by one behavior is subtracted before the next one sees them.
        dispatcher.dispatchStateChanged(2);

        for (View child : layoutViews) {
            if (child.getVisibility() == GONE) continue;
            final Behavior behavior = getBehavior(child);
            if (behavior != null) {
                behavior.onNestedScroll(this, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
            }
        }
    }

    @Override public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // The parent helper records the axes first. The target is then stored for detach, and
        // every visible behavior is notified, whether or not it accepted in onStartNestedScroll.
        getScrollingParentHelper().onNestedScrollAccepted(child, target, axes, type);
        nestedScrollTarget = target;
        for (View view : layoutViews) {
            if (view.getVisibility() == GONE) continue;

            NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
            final Behavior behavior = lp.getBehavior();

            if (behavior != null) {
                behavior.onNestedScrollAccepted(this, view, child, target, axes, type);
            }
        }
    }

    @Override public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // State 1 is broadcast even when no behavior accepts the scroll.
        dispatcher.dispatchStateChanged(1);

        boolean started = false;
        for (int i = 0, N = layoutViews.size(); i < N; i++) {
            final View view = layoutViews.get(i);
            if (view.getVisibility() != GONE) {
                final Behavior behavior = ((NestedLayoutParams) view.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    // |= still calls each behavior, so all visible behaviors are asked, and the
                    // scroll is accepted if any of them returns true.
                    started |= behavior.onStartNestedScroll(this, view, child, target, axes, type);
                }
            }
        }
        return started;
    }

    @Override public void onStopNestedScroll(View child) {
        onStopNestedScroll(child, ViewCompat.TYPE_TOUCH);
    }

    @Override public void onStopNestedScroll(@NonNull View child, int type) {
        dispatcher.dispatchStateChanged(4);

        // State 4 has already gone out before the helper and behaviors are told about the stop.
        // nestedScrollTarget is cleared only after every behavior has run.
        getScrollingParentHelper().onStopNestedScroll(child, type);
        for (View view : layoutViews) {
            if (view.getVisibility() == GONE) continue;

            NestedLayoutParams lp = (NestedLayoutParams) view.getLayoutParams();
            final Behavior behavior = lp.getBehavior();

            if (behavior != null) {
                behavior.onStopNestedScroll(this, view, child, type);
            }
        }
        nestedScrollTarget = null;
    }

    /**
     * With no target, dispatchTouch looks for a claiming behavior. Once a target exists, its
     * behavior receives this event through the branch below, and its answer replaces handled. If
     * no behavior claims the event, ViewGroup's own handling gets it. If a behavior claimed it
     * during this call, ViewGroup gets a synthetic cancel instead. UP and CANCEL reset the touch
     * state.
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        boolean dispatchHandled = false;
        final int action = ev.getAction();
        if (touchTarget == null) {
            dispatchHandled = handled = dispatchTouch(ev);
        }

        if (touchTarget != null) {
            final Behavior behavior =
                    ((NestedLayoutParams) touchTarget.getLayoutParams()).getBehavior();
            handled = behavior != null && behavior.onTouchEvent(this, touchTarget, ev);
        }
        if (touchTarget == null) {
            handled |= super.onTouchEvent(ev);
        } else if (dispatchHandled) {
            long now = System.currentTimeMillis();
            final MotionEvent cancelEvent =
                    MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dispatchCancelTouch(false);
        }
        return handled;
    }

    @Override public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // The cancel is sent only on the first true request while the flag is unset. Later
        // requests in the same gesture only update the superclass.
        if (disallowIntercept && !disallowedIntercept) {
            // Behaviors get the cancel through their intercept entry point, since a descendant has
            // asked this layout to stop intercepting.
            dispatchCancelTouch(true);
            disallowedIntercept = true;
        }
    }

    @Override public void scrollTo(int x, int y) {
        // Overrides View scrolling without calling super, so the scroll position comes from
        // ScrollHelper.
        ScrollHelper.scrollTo(this, x, y);
    }

    @Retention(RetentionPolicy.SOURCE) @interface Type {
    }

    static int TYPE_TOUCH = 1;
    static int TYPE_NON_TOUCH = 2;

    /**
     * A view implementing this supplies its own behavior, which prepareLayoutParams installs ahead
     * of the XML and resolver choices.
     */
    public interface BehaviorProvider {

        Behavior getBehavior();
    }

    public static class NestedLayoutParams extends MarginLayoutParams implements BehaviorProvider {
        boolean hasBehavior;
        float weight;
        Behavior behavior;

        /**
         * The proxy attribute is read as a behavior class name for createBehavior, and weight is
         * read as a float with a default of 0.
         */
        public NestedLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NestedLayout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                final int attr = a.getIndex(i);
                if (attr == R.styleable.NestedLayout_proxy) {

                    hasBehavior = true;
                    setBehavior(createBehavior(context, attrs, a.getString(attr)));
                } else if (attr == R.styleable.NestedLayout_weight) {
                    setWeight(a.getFloat(attr, 0));
                }
            }

        }

        public NestedLayoutParams(LayoutParams source) {
            super(source);
        }

        public NestedLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public float getWeight() {
            return weight;
        }

        void setWeight(float weight) {
            this.weight = weight;
        }

        @Override public Behavior getBehavior() {
            return behavior;
        }

        /**
         * Any previous behavior gets onDetach before the new one is stored and gets onAttach.
         * Passing null detaches the current behavior and leaves none, and hasBehavior stays true
         * either way.
         */
        void setBehavior(Behavior behavior) {
            if (hasBehavior && this.behavior != null) {
                this.behavior.onDetach(this);
                this.behavior = null;
            }

            this.behavior = behavior;
            hasBehavior = true;

            if (this.behavior != null) {
                this.behavior.onAttach(this);
            }
        }
    }

    /**
     * These static pools and the reflection cache are shared by every NestedLayout instance, and
     * each pool holds at most five rects.
     */
    static class NestedUtils {
        static Pools.Pool<Rect> rectPool;
        static Pools.Pool<RectF> rectFPool;

        static Map<String, Constructor> constructorMap;
        static Class<?>[] constructorArgs;

        static {
            // The argument types of the behavior constructor that createBehavior looks up.
            constructorArgs = new Class<?>[]{Context.class, AttributeSet.class};
            rectPool = new Pools.SimplePool<>(5);
            rectFPool = new Pools.SimplePool<>(5);
        }

        /**
         * Creates the constructor cache on the first createBehavior call.
         */
        static void ensureCache() {
            if (constructorMap == null) {
                constructorMap = new HashMap<>();
            }
        }

        /**
         * The RectF is emptied before pooling so the next borrower starts clear. If the pool
         * already holds five, SimplePool drops it.
         */
        static void releaseRectF(RectF rectF) {
            rectF.setEmpty();
            rectFPool.release(rectF);
        }

        /**
         * Falls back to a new RectF when the pool is empty, so callers always get a non-null rect.
         */
        static RectF acquireRectF() {
            RectF rectF = rectFPool.acquire();
            return rectF == null ? new RectF() : rectF;
        }
    }

    public static class ListenerDispatcher {
        List<NestedListener> listeners;

        void clear() {
            if (listeners != null) listeners.clear();
        }

        public void dispatchStateChanged(@State int state) {
            if (listeners != null) {
                // Iterating backwards calls the newest listener first. It also means a listener
                // that removes itself during its callback does not cause the next one to be
                // skipped.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    NestedListener listener = listeners.get(i);
                    if (listener == null) continue;
                    listener.onStateChanged(state);
                }
            }
        }

        public void dispatchScrolled(int dx, int dy) {
            if (listeners != null) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    NestedListener listener = listeners.get(i);
                    if (listener == null) continue;
                    listener.onScrolled(dx, dy);
                }
            }
        }

        void addListener(NestedListener listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            // Null and duplicate listeners are ignored, so re-adding internalListener on each
            // attach leaves a single copy.
            if (!listeners.contains(listener) && listener != null) {
                listeners.add(listener);
            }
        }

        void removeListener(NestedListener listener) {
            if (listeners == null) return;
            listeners.remove(listener);
        }
    }

    private class HierarchyChangeListener implements OnHierarchyChangeListener {
        NestedLayout layout;

        public HierarchyChangeListener() {
            layout = NestedLayout.this;
        }

        /**
         * The graph is rebuilt first so the new child's edges exist before its dependents are told
         * it was added.
         */
        @Override public void onChildViewAdded(View parent, View child) {
            layout.rebuildChildGraph();
            layout.dispatchDependentChange(child, 1);
        }

        @Override public void onChildViewRemoved(View parent, View child) {
            // Dependents are notified before the rebuild, using the edges as they stood before
            // this removal callback.
            layout.dispatchDependentChange(child, 2);
            layout.rebuildChildGraph();
        }
    }
}

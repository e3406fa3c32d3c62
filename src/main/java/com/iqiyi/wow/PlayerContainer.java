/*
 * Hosts a video player view (playerWrapper) inside a frame and moves it between display modes
 * (mini, tiny, float, full, portrait) by writing margins and sizes into its MarginLayoutParams. A
 * ModeStackManager keeps the current mode plus a stack of states to return to, so
 * switchMode/requestMode go forward and restoreLastMode goes back, and it reports each switch's
 * start and end to a ModeChangeListener. Switches are applied either at once through
 * setContainerLayoutParamByMode or through an AnimationSwitcher, whose single reusable
 * ValueAnimator interpolates top and height and reports to per-mode TransitionCallbacks. A
 * separate cover path animates between a cover image's ViewLocation and the player rect and fades
 * an info panel. initView must run first, since it creates modeManager and modeSwitcher, which
 * almost every other method uses.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Mode constants are bytes so they can key the SparseArrays and be stored in ModeState; the player
 * is always playerWrapper, and videoContainer is only handed out to callers.
 */
public class PlayerContainer extends BaseFrameView {
    /**
     * Holds the same value as MODE_FLOAT.
     */
    static final byte MODE_FLOAT_DEFAULT = 5;
    /**
     * Float window size in dp, turned into pixels by SizeUtils.dp2px; 160 by 90 keeps a 16:9
     * shape.
     */
    static final float DEFAULT_FLOAT_WIDTH = 160f;
    static final float DEFAULT_FLOAT_HEIGHT = 90f;
    static final int MINI_DURATION = 300;
    protected static final int ANIMATION_DURATION = 300;
    protected static final int FADE_DURATION = 300;
    protected static final int SWITCH_DURATION = 300;
    /**
     * pushMode accepts only 0 through MODE_FLOAT, so MODE_LANDSCAPE never becomes the current mode
     * through it; it serves as the normalized value of FULL and PORTRAIT and as their callback
     * key.
     */
    public static final byte MODE_MINI = 1;
    public static final byte MODE_TINY = 3;
    public static final byte MODE_FLOAT = 5;
    public static final byte MODE_FULL = 2;
    public static final byte MODE_PORTRAIT = 4;
    public static final byte MODE_LANDSCAPE = 6;
    /**
     * Property names read back by applyAnimatedLayout; the PropertyValuesHolders in this class are
     * built with the matching literals "left", "width", "height", "alpha" and "top".
     */
    public static final String LEFT_KEY = "left";
    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";
    public static final String ALPHA_KEY = "alpha";
    public static final String TOP_KEY = "top";
    @BindView(R.id.player_wrapper) protected ViewGroup playerWrapper;
    @BindView(R.id.player_container) protected FrameLayout videoContainer;
    /**
     * Nullable because the inflated layout may not contain these stubs; loadCover returns early
     * when coverStub is null.
     */
    @Nullable
    @BindView(R.id.info_stub) protected ViewStub coverStub;
    @Nullable
    @BindView(R.id.cast_layout_stub) protected ViewStub floatStub;
    /**
     * Set by prepareCover when a cover location is given and cleared when a cover animation
     * starts, so animateLayout plays the cover-to-player transition at most once per prepareCover.
     */
    protected boolean hasCoverInfo = false;
    /**
     * Rect of the cover image: the start of the reveal in animateLayout and the end of the shrink
     * in animateCoverOut.
     */
    protected ViewLocation coverLayoutInfo;
    protected View coverPanel;
    protected TransitionCallback stateListener;
    String coverUrl;
    /**
     * Stored by setOffset; bottomOffset lifts the default float window above the container's
     * bottom edge.
     */
    int offsetX;
    int bottomOffset;
    /**
     * Copy of the float window's params taken when switchMode leaves MODE_FLOAT;
     * setContainerLayoutParamByMode(MODE_FLOAT) uses it once and then sets it back to null.
     */
    ViewGroup.MarginLayoutParams savedLayoutParams;
    /**
     * True while the player has a full-size layout; the switch listeners set it to whether the
     * current mode is FULL or PORTRAIT.
     */
    protected boolean fullMode = false;
    /**
     * Holds the inverse of the last setMiniModeEnabled argument; onLayout reads it to decide which
     * orientation gets the full-size layout.
     */
    public boolean miniMode = false;
    boolean autoPlay = true;
    boolean locked = false;
    int layoutResId = R.layout.player_container;
    int maskStyleResId = R.layout.masker_container;
    OverlayInflater maskManager;
    ModeChangeListener modeChangeListener;
    ModeManager modeManager;
    /**
     * Starts as screen height plus navigation bar height; onLayout later replaces it with the
     * larger of the container's right and bottom edges.
     */
    int portraitHeight;
    int screenHeight;
    int screenWidth;
    protected boolean showCover = false;
    int statusBarHeight;
    AnimationSwitcher modeSwitcher;
    LayoutRectProvider layoutProvider;
    View coverLayout;
    protected SimpleDraweeView coverImage;
    /**
     * 16:9 height for the screen width, truncated: a 1080 px width gives 1080 * 9 / 16 = 607.5,
     * stored as 607.
     */
    int videoHeight;

    public PlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlayerContainer(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * maskStyleResId is assigned before initView so that any mask shown during initView (when
     * useMask returns true) or later by getPlayerViewMaskManager uses this layout.
     */
    public PlayerContainer(@NonNull Context context, int maskStyleResId) {
        super(context);
        this.maskStyleResId = maskStyleResId;
        initView(context);
    }

    /**
     * Supplies the rect for MODE_MINI; callers read element 0 as the top margin and element 1 as
     * the height.
     */
    public interface LayoutRectProvider {
        int[] getRectForMode(byte mode);
    }

    /**
     * onModeStart and onModeEnd receive lastState's mode and currentState's mode;
     * onModeStateChanged is sent by the stack with event (byte) 1 from popMode and (byte) 2 when
     * pushMode pulls an existing state out of the stack.
     */
    public interface ModeChangeListener {
        void onModeStart(byte fromMode, byte toMode);

        void onModeEnd(byte fromMode, byte toMode);

        void onModeStateChanged(byte mode, byte event);
    }

    /**
     * isBegin is true for the side being entered (the target mode, or the player during a cover
     * reveal) and false for the side being left.
     */
    public interface TransitionCallback {
        void onTransitionStart(boolean isBegin);

        void onTransitionUpdate(ValueAnimator animator);

        void onTransitionEnd(boolean isBegin);
    }

    /**
     * Starts from DisplayMetrics.heightPixels, which may be smaller than the physical height, then
     * asks Display for the raw size by reflection: getRawHeight on API 14 to 16, getRealSize on 17
     * and up; any reflection failure falls back to heightPixels.
     */
    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int h = metrics.heightPixels;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method method = Display.class.getMethod("getRawHeight");
                h = (Integer) method.invoke(display);
            } catch (Exception e) {
                h = metrics.heightPixels;
            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Method method = Display.class.getMethod("getRealSize",
                        Point.class);
                method.invoke(display, point);
                h = point.y;
            } catch (Exception e) {
                h = metrics.heightPixels;
            }
        }
        return h;
    }

    /**
     * Folds FULL and PORTRAIT into MODE_LANDSCAPE so callers see one full-screen value; for
     * example MODE_PORTRAIT (4) returns 6, while MODE_TINY (3) is returned unchanged.
     */
    public static byte normalizeMode(byte m) {
        if (m == PlayerContainer.MODE_FULL || m == PlayerContainer.MODE_PORTRAIT) {
            return PlayerContainer.MODE_LANDSCAPE;
        }
        return m;
    }


    /**
     * Places a fresh float-size rect in the bottom-right corner: in a 1080x1920 container at
     * density 3 the window is 480x270, left = 1080 - 480 = 600 and top = 1920 - 270 -
     * bottomOffset. The mode is pushed without animation, so restoring from it is also immediate,
     * and start and end are reported back to back.
     */
    private boolean switchToFloat() {
        final FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(SizeUtils.dp2px(DEFAULT_FLOAT_WIDTH),
                SizeUtils.dp2px(DEFAULT_FLOAT_HEIGHT));
        fParams.topMargin = this.getHeight() - fParams.height - bottomOffset;
        fParams.leftMargin = this.getWidth() - fParams.width;
        playerWrapper.setLayoutParams(fParams);
        playerWrapper.setVisibility(View.VISIBLE);
        modeManager.pushMode(MODE_FLOAT, false);
        modeManager.notifyModeStart();
        modeManager.notifyModeEnd();
        fullMode = false;
        return true;
    }

    /**
     * The animator writes each frame through applyAnimatedLayout, so the holders must include int
     * values for top, height, width and left; a missing name makes getAnimatedValue return null,
     * and the int cast then throws. showOrHide true reveals the player from the cover rect; false
     * shrinks the cover image back to its rect.
     */
    protected Animator createAnimator(final View player, final boolean showOrHide, PropertyValuesHolder... values) {
        final ValueAnimator animator = new ValueAnimator();
        animator.setValues(values);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAnimatedLayout(player, animation);
                if (stateListener != null) {
                    stateListener.onTransitionUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (stateListener != null) {
                    stateListener.onTransitionEnd(showOrHide);
                }
                // After a reveal the info panel fades out when showCover is set, otherwise it is
                // hidden at once.
                if (showOrHide) {
                    if (showCover) {
                        fadeOutCover();
                    } else {
                        if (coverPanel != null) {
                            coverPanel.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (stateListener != null) {
                    stateListener.onTransitionStart(showOrHide);
                }
                // The animated view is made visible here because prepareCover hid playerWrapper
                // before the reveal.
                player.setVisibility(VISIBLE);
                // On reveal the static cover image gives way to the moving player, and the info
                // panel is shown and faded in when showCover is set.
                if (showOrHide) {
                    if (coverImage != null && coverImage.getVisibility() == VISIBLE) {
                        coverImage.setVisibility(GONE);
                    }
                    coverPanel.setVisibility(View.VISIBLE);
                    if (showCover) {
                        fadeCover(true, FADE_DURATION, false);
                    }
                } else {
                    // On the shrink the cover image is shown again, since it is the view being
                    // animated, and the panel fades out.
                    if (coverImage != null && coverImage.getVisibility() == GONE) {
                        coverImage.setVisibility(View.VISIBLE);
                    }
                    fadeOutCover();
                }
                // Clearing the flag makes later animateLayout calls return false, so callers fall
                // back to direct layout.
                hasCoverInfo = false;
            }
        });
        return animator;
    }

    public AnimationSwitcher createSwitcher(byte mode, int top, int height, int duration, TransitionCallback callback) {
        return new AnimationSwitcher(mode, top, height, duration, callback);
    }

    /**
     * Defaults to a MODE_TINY target at top 0 with the 16:9 videoHeight; the returned switcher is
     * a new object, separate from modeSwitcher.
     */
    public AnimationSwitcher createSwitcher(int duration, TransitionCallback callback) {
        return createSwitcher(MODE_TINY, 0, videoHeight, duration, callback);
    }

    /**
     * Callbacks are keyed by mode, but prepareAnimation looks up FULL and PORTRAIT under
     * MODE_LANDSCAPE, so callbacks for those transitions need that key.
     */
    public void registerCallback(byte mode, TransitionCallback callback) {
        modeSwitcher.registerCallback(mode, callback);
    }

    public void onVisibilityChanged(int visibility) {
        // Both VISIBLE and GONE lead to setMiniModeEnabled(false), a switch toward MODE_PORTRAIT;
        // only the literal value 1 with miniMode set restores the previous mode.
        if (visibility == View.GONE || visibility == View.VISIBLE) {
            setMiniModeEnabled(false);
        } else if (visibility == 1 && miniMode) {
            restoreLastMode();
        }
    }

    /**
     * A positive yOffset moves the player up and a positive xOffset moves it right: with topMargin
     * 500 and yOffset 120 the new top is 380.
     */
    public void offsetPosition(int xOffset, int yOffset) {
        if (playerWrapper == null) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) playerWrapper.getLayoutParams();
        lp.topMargin -= yOffset;
        lp.leftMargin += xOffset;
        playerWrapper.setLayoutParams(lp);
    }

    void initView(Context context) {
        // The layout must be inflated and bound before anything else because every later step uses
        // playerWrapper.
        LayoutInflater.from(context).inflate(layoutResId, this, true);
        ButterKnife.bind(this);
        if (useMask()) {
            maskManager = new OverlayInflater(context, playerWrapper);
            maskManager.show(maskStyleResId);
        }
        // Screen measurements are cached once here; portraitHeight is updated again in onLayout,
        // the others are not.
        statusBarHeight = TransitionUtil.getStatusBarHeight(context);
        portraitHeight = PPScreenUtils.getScreenHeight() + PPScreenUtils.getNavigationBarHeight(context);
        screenWidth = PPScreenUtils.getScreenWidth();
        screenHeight = getScreenHeight(context);
        videoHeight = (int) (PPScreenUtils.getScreenWidth() * 9.0f / 16.0f);
        //set initial layout state
        playerWrapper.setClickable(false);
        setClipChildren(false);
        setClipToPadding(false);
        setFitsSystemWindows(false);
        // The stack starts in MODE_MINI; setDefaultMode can reset it afterwards.
        modeManager = new ModeStackManager(this);
        modeManager.initMode(MODE_MINI);
        // Created after screenWidth is known because the AnimationSwitcher constructor copies
        // screenWidth into its start and target widths.
        modeSwitcher = new AnimationSwitcher();
        targetView = playerWrapper;
    }

    /**
     * Only the four int properties are applied; the alpha value is animated but not read here.
     */
    protected void applyAnimatedLayout(View view, ValueAnimator animation) {
        int top = (int) animation.getAnimatedValue(TOP_KEY);
        int height = (int) animation.getAnimatedValue(HEIGHT_KEY);
        int width = (int) animation.getAnimatedValue(WIDTH_KEY);
        int left = (int) animation.getAnimatedValue(LEFT_KEY);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = top;
        params.height = height;
        params.leftMargin = left;
        params.width = width;
        view.setLayoutParams(params);
    }


    public void setLayoutProvider(LayoutRectProvider provider) {
        layoutProvider = provider;
    }

    /**
     * The stub is inflated at most once; the cover image is placed at coverLayoutInfo's rect and
     * kept GONE, because createAnimator shows it only when the cover shrinks back. The URL is
     * stored even when there is no stub.
     */
    void loadCover(String url) {
        coverUrl = url;
        if (coverStub == null) {
            return;
        }
        if (coverLayout == null) {
            coverLayout = coverStub.inflate();
        }
        if (coverLayout == null) {
            return;
        }
        if (coverPanel == null) {
            coverPanel = coverLayout.findViewById(R.id.info_panel);
        }
        if (coverImage == null) {
            coverImage = (SimpleDraweeView) coverLayout.findViewById(R.id.cover_image);
        }
        if (coverImage != null) {
            coverImage.setImageURI(url);
            MarginLayoutParams p = (MarginLayoutParams) coverImage.getLayoutParams();
            if (coverLayoutInfo != null) {
                p.leftMargin = coverLayoutInfo.left;
                p.topMargin = coverLayoutInfo.top;
                p.width = coverLayoutInfo.width;
                p.height = coverLayoutInfo.height;
            }
            coverImage.setLayoutParams(p);
            coverImage.setVisibility(GONE);
        }
        if (!showCover && coverPanel != null) {
            coverPanel.setVisibility(GONE);
        }
    }

    /**
     * The location and callback are stored before loadCover so the image is positioned from them;
     * the player is hidden so the reveal in animateLayout can start from the cover rect.
     */
    public void prepareCover(String url, boolean showCover, ViewLocation l, TransitionCallback callback) {
        coverLayoutInfo = l;
        this.stateListener = callback;
        hasCoverInfo = coverLayoutInfo != null;
        this.showCover = showCover;
        loadCover(url);
        playerWrapper.setVisibility(View.GONE);
    }

    /**
     * Does nothing without a panel or when showCover is false. show animates alpha from 0 to 1 and
     * hide from 1 to 0; gone hides the panel when the fade ends, as fadeOutCover does with (false,
     * 300, true).
     */
    protected void fadeCover(boolean show, int duration, final boolean gone) {
        if (coverPanel == null || !showCover) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(coverPanel, "alpha", show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                coverPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (gone) {
                    coverPanel.setVisibility(GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Returns false when the target is already current. Leaving MODE_FLOAT saves a copy of the
     * float rect first, because switchToFloat later installs new params. Other targets are pushed
     * with needsAnimation false and laid out at once between the start and end notifications, so
     * restoring from them is immediate too.
     */
    public boolean switchMode(byte targetMode) {
        byte currentMode = modeManager.getCurrentMode();
        if (targetMode == currentMode) {
            return false;
        }
        if (currentMode == MODE_FLOAT) {
            ViewGroup.MarginLayoutParams from = (ViewGroup.MarginLayoutParams) playerWrapper.getLayoutParams();
            savedLayoutParams = new FrameLayout.LayoutParams(from);
        }
        if (targetMode == MODE_FLOAT) {
            return switchToFloat();
        } else {
            modeManager.pushMode(targetMode, false);
            modeManager.notifyModeStart();
            setContainerLayoutParamByMode(targetMode);
            modeManager.notifyModeEnd();
            return true;
        }
    }

    /**
     * An unchanged rect only ensures visibility; a changed rect is written, its height is reported
     * through PlayerTraceReporter, and the player is shown.
     */
    public boolean updateLayout(int left, int top, int width, int height) {
        if (playerWrapper == null) {
            return false;
        }
        MarginLayoutParams organic = (MarginLayoutParams) playerWrapper.getLayoutParams();
        if (left == organic.leftMargin && top == organic.topMargin && width == organic.width && organic.height == height) {
            if (playerWrapper.getVisibility() != View.VISIBLE) {
                playerWrapper.setVisibility(View.VISIBLE);
            }
            return true;
        }
        organic.topMargin = top;
        organic.leftMargin = left;
        organic.width = width;
        organic.height = height;
        PlayerTraceReporter.report("PlayerView", "player height = " + height);
        playerWrapper.setLayoutParams(organic);
        playerWrapper.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Converts the anchor's window position into coordinates relative to the RecyclerView: anchor
     * at (0, 800) and list at (0, 200) give top 600, left 0.
     */
    public boolean anchorToView(View anchor, RecyclerView rv) {
        if (anchor == null || rv == null || playerWrapper == null) {
            return false;
        }
        int position[] = new int[2];
        anchor.getLocationInWindow(position);

        int recyclerPos[] = new int[2];
        rv.getLocationInWindow(recyclerPos);

        MarginLayoutParams current = (MarginLayoutParams) playerWrapper.getLayoutParams();
        int top = position[1] - recyclerPos[1];
        int left = position[0] - recyclerPos[0];
        int width = anchor.getWidth();
        int height = anchor.getHeight();

        // Even for an unchanged rect a pending cover reveal is still started, ending at the same
        // rect.
        if (left == current.leftMargin && top == current.topMargin && width == current.width && current.height == height) {
            if (playerWrapper.getVisibility() != View.VISIBLE) {
                playerWrapper.setVisibility(View.VISIBLE);
            }
            animateLayout(top, left, width, height);
            return true;
        }

        // A zero-sized anchor falls back to full screen width and a 16:9 height derived from the
        // player's current width, e.g. 1080 gives 607.
        if (width == 0 || height == 0) {
            //锚点参数不正确, 使用默认布局
            width = PPScreenUtils.getScreenWidth();
            height = (int) (current.width * 9 / 16f);
        }
        // In full mode only the height and top are overridden: screenWidth when miniMode is set,
        // otherwise portraitHeight, always at top 0.
        if (isFullMode()) {
            if (miniMode) {
                height = screenWidth;
            } else {
                height = portraitHeight;
            }
            top = 0;
        }
        // A pending cover reveal animates into the rect; otherwise the rect is applied directly.
        if (animateLayout(top, left, width, height)) {
            return true;
        }
        //不满足执行动画
        current.topMargin = top;
        current.leftMargin = left;
        current.width = width;
        current.height = height;
        playerWrapper.setLayoutParams(current);
        playerWrapper.setVisibility(View.VISIBLE);
        return true;
    }

    public boolean anchorToHolder(ViewProvider holder, RecyclerView rv) {
        if (holder == null || holder.getView() == null || rv == null || playerWrapper == null) {
            return false;
        }
        return anchorToView(holder.getView(), rv);
    }

    public void setMarginPosition(int left, int top) {
        if (playerWrapper == null) {
            return;
        }
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) playerWrapper.getLayoutParams();
        param.topMargin = top;
        param.leftMargin = left;
        playerWrapper.setLayoutParams(param);
    }

    /**
     * The mode is pushed with needsAnimation true before the hide animation is tried, so the stack
     * changes even when startHideAnimation returns false (for example for MODE_PORTRAIT or
     * MODE_FLOAT, which prepareAnimation does not handle).
     */
    public boolean requestMode(byte mode) {
        if (isSwitching() || mode == modeManager.getCurrentMode()) {
            return false;
        }
        modeManager.pushMode(mode, true);
        return modeSwitcher.startHideAnimation();
    }

    /**
     * Runs only while a cover reveal is pending, animating playerWrapper from the cover rect to
     * the given rect; returns false otherwise so callers can lay out directly.
     */
    protected boolean animateLayout(int top, int left, int width, int height) {
        if (coverLayoutInfo != null && hasCoverInfo) {
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofInt("top", coverLayoutInfo.top, top);
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofInt("height", coverLayoutInfo.height, height);
            PropertyValuesHolder pvh3 = PropertyValuesHolder.ofInt("left", coverLayoutInfo.left, left);
            PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            PropertyValuesHolder pvh5 = PropertyValuesHolder.ofInt("width", coverLayoutInfo.width, width);

            Animator animator = createAnimator(playerWrapper, true, pvh1, pvh2, pvh3, pvh4, pvh5);
            animator.start();
            return true;
        }
        return false;
    }

    public boolean dismissCover(ViewLocation info) {
        coverLayoutInfo = info;
        return animateCoverOut();
    }

    /**
     * Drops a stacked mode so restoreLastMode cannot return to it; the current mode is left alone.
     */
    public void updateMode(byte mode) {
        modeManager.removeMode(mode);
    }

    public void setOffset(int xOffset, int yOffset) {
        this.offsetX = xOffset;
        this.bottomOffset = yOffset;
    }

    public void setMiniModeEnabled(boolean enable) {
        // Returns early only when fullMode is set and miniMode already matches the request. enable
        // true targets MODE_FULL and false targets MODE_PORTRAIT; start and end are reported here
        // whether or not switchMode changed anything.
        if (miniMode == !enable && fullMode) {
            return;
        }
        miniMode = !enable;
        byte target = enable ? MODE_FULL : MODE_PORTRAIT;
        switchMode(target);
        modeManager.notifyModeStart();
        modeManager.notifyModeEnd();
        fullMode = true;
    }

    public boolean layoutToInfo(ViewLocation l) {
        if (l == null) {
            return false;
        }
        return animateLayout(l.top, l.left, l.width, l.height);
    }

    public PlayerContainer setDefaultMode(byte mode) {
        // Values outside 0 to 4 become MODE_MINI, so MODE_FLOAT and MODE_LANDSCAPE can never be
        // the default; initMode also clears the stack.
        if (mode < 0 || mode >= MODE_FLOAT) {
            mode = MODE_MINI;
        }
        if (modeManager != null) {
            modeManager.initMode(mode);
        }
        return this;
    }

    public void setPlayerClickable(boolean clickable) {
        playerWrapper.setClickable(clickable);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The needsAnimation flag on the popped state comes from the pushMode that left it, so a
     * requestMode switch returns with an animation and a switchMode switch returns at once. The
     * pop happens before the animation, so a false from startShowAnimation still leaves the stack
     * popped.
     */
    public boolean restoreLastMode() {
        if (isSwitching()) {
            return false;
        }
        ModeState modeState = modeManager.popMode();
        if (modeState == null) {
            return false;
        }
        byte mode = modeState.mode;
        if (!modeState.needsAnimation) {
            setContainerLayoutParamByMode(mode);
            modeManager.notifyModeStart();
            // fullMode stays set only when the restored mode is FULL or PORTRAIT; miniMode is
            // always cleared on an immediate restore.
            if (mode != MODE_FULL && mode != MODE_PORTRAIT) {
                fullMode = false;
            }
            if (miniMode) {
                miniMode = false;
            }
            modeManager.notifyModeEnd();
            return true;
        }
        return modeSwitcher.startShowAnimation();
    }

    /**
     * Fills the parent with a black background and resets the stack to MODE_FULL, so afterwards
     * there is no earlier mode for restoreLastMode.
     */
    public boolean enterFullScreen() {
        MarginLayoutParams p = (MarginLayoutParams) playerWrapper.getLayoutParams();
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerWrapper.setLayoutParams(p);
        playerWrapper.setVisibility(VISIBLE);
        playerWrapper.setBackgroundColor(getResources().getColor(org.velreren.widget.R.color.black));
        modeManager.initMode(MODE_FULL);
        modeManager.notifyModeStart();
        modeManager.notifyModeEnd();
        fullMode = true;
        return true;
    }

    public boolean hideCoverAnimated() {
        return animateCoverOut();
    }

    /**
     * Returns previousState's mode, which pushMode sets to the state just left and popMode moves
     * to the new stack top.
     */
    public byte getLastMode() {
        return modeManager.getLastMode2();
    }

    /**
     * Reports FULL and PORTRAIT as MODE_LANDSCAPE; getOriginalMode returns the raw value.
     */
    public byte getMode() {
        byte current = modeManager.getCurrentMode();
        return normalizeMode(current);
    }

    public byte getOriginalMode() {
        return modeManager.getCurrentMode();
    }


    /**
     * Creates the mask lazily the first time it is asked for, using maskStyleResId.
     */
    public OverlayInflater getPlayerViewMaskManager() {
        if (maskManager == null) {
            maskManager = new OverlayInflater(getContext(), playerWrapper);
            maskManager.show(maskStyleResId);
        }
        return this.maskManager;
    }

    public ViewGroup getPlayerWrapper() {
        return this.playerWrapper;
    }

    /**
     * Mode given to the latest initMode call, after clamping.
     */
    public byte getStartMode() {
        return modeManager.getStartMode2();
    }

    public ViewGroup getVideoContainer() {
        return this.videoContainer;
    }

    /**
     * Animates the cover image from the player's current rect back to coverLayoutInfo; the start
     * top is 0 in full mode, other modes use the current top margin. Needs both a location and an
     * inflated cover image.
     */
    boolean animateCoverOut() {
        if (coverLayoutInfo == null || coverImage == null) {
            return false;
        }
        ViewGroup.MarginLayoutParams organic = (ViewGroup.MarginLayoutParams) playerWrapper.getLayoutParams();
        int currentTop = fullMode ? 0 : organic.topMargin;
        int currentHeight = organic.height;
        int currentLeft = organic.leftMargin;
        int currentWidth = organic.width;

        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofInt("top", currentTop, coverLayoutInfo.top);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofInt("height", currentHeight, coverLayoutInfo.height);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofInt("left", currentLeft, coverLayoutInfo.left);
        PropertyValuesHolder pvh4 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder pvh5 = PropertyValuesHolder.ofInt("width", currentWidth, coverLayoutInfo.width);
        Animator animator = createAnimator(coverImage, false, pvh1, pvh2, pvh3, pvh4, pvh5);
        animator.start();
        return true;
    }

    protected void fadeOutCover() {
        fadeCover(false, FADE_DURATION, true);
    }

    /**
     * Re-runs animateLayout with the current rect, which only has an effect while a cover reveal
     * is pending.
     */
    public void relayout() {
        MarginLayoutParams params = (MarginLayoutParams) playerWrapper.getLayoutParams();
        animateLayout(params.topMargin, params.leftMargin, params.width, params.height);
    }

    public void hidePlayer() {
        if (playerWrapper != null && playerWrapper.getVisibility() != View.GONE) {
            playerWrapper.setVisibility(View.GONE);
        }
    }

    public void showPlayer() {
        if (playerWrapper != null && playerWrapper.getVisibility() != View.VISIBLE) {
            playerWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * No state counts as done. pushMode marks TINY and FLOAT not done, and other pushed modes take
     * the flag of the state they replace.
     */
    public boolean isModeDone() {
        ModeState state = modeManager.getCurrentState();
        if (state == null) {
            return true;
        }
        return state.done;
    }

    public boolean isFullMode() {
        return fullMode;
    }

    /**
     * Only the mode switcher's animator counts; cover animations from createAnimator do not make
     * this true.
     */
    public boolean isSwitching() {
        return modeSwitcher != null && modeSwitcher.isAnimating();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Requests an animated switch to MODE_FULL unless the player is already full.
     */
    public void ensurePortrait() {
        if (fullMode) {
            return;
        }
        requestMode(MODE_FULL);
    }

    public boolean restoreIfFullMode() {
        if (!fullMode) {
            return false;
        }
        return restoreLastMode();
    }

    /**
     * Writes a screen-wide 16:9 size without touching margins, resets the stack to MODE_TINY and
     * reports only the end; the returned location always has left and top 0.
     */
    public ViewLocation applyVideoLayout() {
        MarginLayoutParams p = (ViewGroup.MarginLayoutParams) playerWrapper.getLayoutParams();
        p.height = videoHeight;
        p.width = screenWidth;
        playerWrapper.setLayoutParams(p);
        playerWrapper.setVisibility(View.VISIBLE);
        playerWrapper.setClickable(true);
        modeManager.initMode(MODE_TINY);
        modeManager.notifyModeEnd();
        ViewLocation l = new ViewLocation();
        l.width = screenWidth;
        l.height = videoHeight;
        l.left = 0;
        l.top = 0;
        return l;
    }

    public boolean hasPendingModes() {
        return modeManager.hasMoreModes();
    }


    /**
     * Returns false here, so initView shows no mask unless a subclass overrides this.
     */
    public boolean useMask() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only reacts to size changes. In full mode the player is stretched to r by b when the
        // orientation fits: landscape (r >= b) with miniMode, portrait (b >= r) without it.
        if (changed) {
            if (fullMode) {
                if (miniMode && r >= b) {
                    playerWrapper.setLayoutParams(new FrameLayout.LayoutParams(r, b));
                } else if (!miniMode && b >= r) {
                    playerWrapper.setLayoutParams(new FrameLayout.LayoutParams(r, b));
                }
            }
            // portraitHeight takes the longer edge, e.g. r = 2340, b = 1080 gives 2340.
            if (b >= r) {
                portraitHeight = b;
            } else {
                portraitHeight = r;
            }
        }
    }

    /**
     * Applies a mode's rect without animation. MODE_MINI needs a layoutProvider, otherwise nothing
     * is changed; MODE_PORTRAIT swaps the screen size (width = screenHeight, height =
     * screenWidth); MODE_FLOAT restores the saved float rect once, else the default bottom-right
     * rect. Modes outside these cases re-apply the current params.
     */
    void setContainerLayoutParamByMode(byte mode) {
        MarginLayoutParams params = (MarginLayoutParams) playerWrapper.getLayoutParams();
        switch (mode) {
            case PlayerContainer.MODE_MINI:
                if (layoutProvider == null) {
                    return;
                }
                int rect[] = layoutProvider.getRectForMode(mode);
                params.topMargin = rect[0];
                params.height = rect[1];
                params.width = screenWidth;
                break;
            case PlayerContainer.MODE_FULL:
                params.height = portraitHeight;
                params.width = screenWidth;
                params.topMargin = 0;
                break;
            case PlayerContainer.MODE_TINY:
                params.height = videoHeight;
                params.width = screenWidth;
                params.topMargin = 0;
                break;
            case PlayerContainer.MODE_PORTRAIT:
                params.height = screenWidth;
                params.width = screenHeight;
                params.topMargin = 0;
                break;
            case PlayerContainer.MODE_FLOAT:
                if (savedLayoutParams != null) {
                    params = savedLayoutParams;
                    savedLayoutParams = null;
                } else {
                    params.height = SizeUtils.dp2px(DEFAULT_FLOAT_HEIGHT);
                    params.width = SizeUtils.dp2px(DEFAULT_FLOAT_WIDTH);
                    params.topMargin = this.getHeight() - params.height - bottomOffset;
                    params.leftMargin = this.getWidth() - params.width;
                }
                break;
        }
        playerWrapper.setLayoutParams(params);
    }

    public void setCover(String url) {
        if (coverImage != null) {
            coverImage.setImageURI(url);
        }
    }

    /**
     * Sends onModeEnd right away so the new listener learns the current pair of modes.
     */
    public void setModeSwitchCallback(ModeChangeListener listener) {
        modeChangeListener = listener;
        modeManager.setListener(listener);
        modeManager.notifyModeEnd();
    }

    /**
     * One per mode in ModeStackManager and reused across pushes. needsAnimation is set on the
     * state being left and decides whether popping back to it animates.
     */
    static class ModeState {
        byte mode;
        boolean done;
        boolean needsAnimation;
    }

    interface ModeManager {
        byte getStartMode2();

        void initMode(byte mode);

        void pushMode(byte mode, boolean needsAnimation);

        void setListener(ModeChangeListener listener);

        byte getCurrentMode();

        void removeMode(byte mode);

        ModeState getCurrentState();

        byte getPreviousMode();

        byte getLastMode2();

        void notifyModeStart();

        void notifyModeEnd();

        ModeState popMode();

        boolean hasMoreModes();
    }

    /**
     * lastState is the state just left and is the "from" side of notifications; previousState is
     * the state to return to. getPreviousMode returns lastState's mode while getLastMode2 returns
     * previousState's mode.
     */
    static abstract class ModeManagerBase implements ModeManager {
        ModeChangeListener listener;
        PlayerContainer container;
        ModeState currentState;
        ModeState previousState;
        ModeState lastState;
        byte startMode;

        public byte getStartMode2() {
            return startMode;
        }

        public void initMode(byte mode) {
            // Out-of-range modes, including MODE_FLOAT and MODE_LANDSCAPE, become MODE_MINI; all
            // three references point at one done state, so notifications report the same mode on
            // both sides.
            if (mode < 0 || mode >= PlayerContainer.MODE_FLOAT) {
                mode = PlayerContainer.MODE_MINI;
            }
            ModeState state = new ModeState();
            state.mode = mode;
            state.done = true;
            currentState = state;
            previousState = state;
            lastState = state;
            startMode = mode;
        }

        public void setListener(ModeChangeListener listener) {
            this.listener = listener;
        }

        /**
         * -1 means no state has been set.
         */
        public byte getCurrentMode() {
            if (currentState != null) {
                return currentState.mode;
            } else {
                return -1;
            }
        }

        public ModeState getCurrentState() {
            return this.currentState;
        }

        public byte getPreviousMode() {
            if (lastState != null) {
                return lastState.mode;
            } else {
                return -1;
            }
        }

        public byte getLastMode2() {
            if (previousState != null) {
                return previousState.mode;
            } else {
                return -1;
            }
        }

        public void notifyModeStart() {
            if (listener != null && lastState != null && currentState != null) {
                listener.onModeStart(lastState.mode, currentState.mode);
            }
        }

        public void notifyModeEnd() {
            if (listener != null && lastState != null && currentState != null) {
                listener.onModeEnd(lastState.mode, currentState.mode);
            }
        }
    }

    /**
     * modeStack holds states to return to in push order, modeStates caches one ModeState per mode,
     * and stackTop is the index of the last stack entry, or -1 when empty.
     */
    static class ModeStackManager extends ModeManagerBase {

        List<ModeState> modeStack = new ArrayList<>(6);
        SparseArray<ModeState> modeStates = new SparseArray<>();

        byte stackTop;

        public ModeStackManager(PlayerContainer parent) {
            container = parent;
        }

        @Override
        public void initMode(byte mode) {
            // Clears the stack and cache before the base class sets up the new single state.
            stackTop = -1;
            modeStack.clear();
            modeStates.clear();
            super.initMode(mode);
            if (mode != MODE_TINY && mode != MODE_FLOAT) {
                currentState.done = true;
            }

        }

        /**
         * Ignores modes outside 0 to MODE_FLOAT and the current mode. A mode already on the stack
         * is taken out so it appears once: with stack [MINI] and current TINY, pushing MINI
         * removes it, then TINY is pushed, leaving stack [TINY] and current MINI.
         */
        @Override
        public synchronized void pushMode(byte mode, boolean needsAnimation) {
            if (mode < 0 || mode > MODE_FLOAT || (currentState != null && currentState.mode == mode)) {
                return;
            }
            ModeState cur = modeStates.get(mode);
            if (cur == null) {
                cur = new ModeState();
                cur.mode = mode;
                modeStates.append(mode, cur);
            } else {
                if (modeStack.remove(cur)) {
                    stackTop--;
                    if (listener != null) {
                        listener.onModeStateChanged(mode, (byte) 2);
                    }
                }
            }
            lastState = currentState;
            previousState = currentState;
            currentState = cur;
            if (mode == MODE_TINY || mode == MODE_FLOAT) {
                currentState.done = false;
            } else {
                currentState.done = previousState.done;
            }
            // The flag goes on the state being left, because popMode returns that state and
            // restoreLastMode reads it.
            previousState.needsAnimation = needsAnimation;
            modeStack.add(previousState);
            stackTop++;
        }

        @Override
        public void removeMode(byte mode) {
            // The current mode cannot be removed. If the removed state was previousState,
            // previousState moves to the new stack top, with stackTop clamped to the list size.
            if (currentState != null && currentState.mode == mode) {
                return;
            }
            ModeState state = modeStates.get(mode);
            if (state == null) {
                return;
            }
            if (modeStack.remove(state)) {
                stackTop--;
                if (state == previousState) {
                    int size = (byte) ListUtils.size(modeStack);
                    if (size > 0) {
                        if (stackTop >= size) {
                            stackTop = (byte) (size - 1);
                        }
                        previousState = modeStack.get(stackTop);
                    }
                }
            }
        }

        /**
         * Returns null on an empty stack. With stack [MINI, TINY] and current FULL: current
         * becomes TINY, FULL is reported with event 1, TINY leaves the stack, and previousState
         * becomes MINI. When the stack empties, previousState keeps pointing at the new current
         * state.
         */
        @Override
        public synchronized ModeState popMode() {
            if (stackTop < 0) {
                return null;
            }
            lastState = currentState;
            currentState = previousState;
            if (listener != null) {
                listener.onModeStateChanged(lastState.mode, (byte) 1);
            }
            if (modeStack.remove(previousState)) {
                stackTop--;
            }
            byte size = (byte) ListUtils.size(modeStack);
            if (size > 0) {
                if (stackTop >= size) {
                    stackTop = (byte) (size - 1);
                }
                previousState = modeStack.get(stackTop);
            }
            return currentState;
        }

        @Override
        public boolean hasMoreModes() {
            // Empty means restoreLastMode has nothing to pop.
            return !ListUtils.isEmpty(modeStack);
        }
    }

    /**
     * Inner class so it can read the container's sizes, playerWrapper and modeManager. One
     * ValueAnimator is created lazily and reused for every switch; callbacks are kept per mode.
     */
    public class AnimationSwitcher {

        /**
         * Width and left start and end at screenWidth and 0, so mode switches animate only top,
         * height and alpha.
         */
        int startHeight;
        int startTop;
        int startLeft;
        int startWidth;
        float startAlpha = 0.0f;
        float endAlpha = 1.0f;

        int targetTop;
        int targetHeight;
        int targetLeft;
        int targetWidth;

        TransitionCallback currentCallback;
        TransitionCallback targetCallback;
        int duration;
        SparseArray<TransitionCallback> callbacks = new SparseArray<>();
        ValueAnimator animator;
        /**
         * While true, a new switch is refused as long as the animator is running.
         */
        boolean reuseAnimator = true;

        public AnimationSwitcher() {
            targetLeft = 0;
            startLeft = 0;
            targetWidth = screenWidth;
            startWidth = screenWidth;
            duration = ANIMATION_DURATION;
        }

        /**
         * targetTop and targetHeight are overwritten by prepareAnimation; this constructor does
         * not set duration's default, so the given value is used when the animator is created.
         */
        public AnimationSwitcher(byte mode, int top, int height, int duration, TransitionCallback callback) {
            this.targetTop = top;
            this.targetHeight = height;
            this.duration = duration;
            registerCallback(mode, callback);
            targetWidth = screenWidth;
            startWidth = screenWidth;
            targetLeft = 0;
            startLeft = 0;
        }

        public void registerCallback(byte mode, TransitionCallback callback) {
            callbacks.append(mode, callback);
        }

        void applyValues(PropertyValuesHolder... values) {
            if (animator == null) {
                createAnimator();
            }
            animator.setValues(values);
        }

        /**
         * Runs after the stack has changed, so getCurrentMode is the target and getPreviousMode
         * (lastState) is the mode being left. Only MINI (through the provider), FULL and TINY have
         * targets; any other mode returns false.
         */
        public boolean prepareAnimation() {
            if (animator == null) {
                createAnimator();
            }
            byte currentMode = modeManager.getCurrentMode();
            byte previousMode = modeManager.getPreviousMode();
            //save animation callback
            currentCallback = callbacks.get(previousMode == PlayerContainer.MODE_PORTRAIT || previousMode == MODE_FULL ? PlayerContainer.MODE_LANDSCAPE : previousMode);
            targetCallback = callbacks.get(currentMode == PlayerContainer.MODE_PORTRAIT || currentMode == MODE_FULL ? PlayerContainer.MODE_LANDSCAPE : currentMode);

            int height; //target height
            int top;    //target top
            switch (currentMode) {
                case PlayerContainer.MODE_MINI:
                    if (layoutProvider == null) {
                        return false;
                    }
                    int[] rect = layoutProvider.getRectForMode(MODE_MINI);
                    top = rect[0];
                    height = rect[1];
                    break;
                case PlayerContainer.MODE_FULL:
                    height = portraitHeight;
                    top = 0;
                    break;
                case PlayerContainer.MODE_TINY:
                    height = videoHeight;
                    top = 0;
                    break;
                default:
                    return false;
            }
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) playerWrapper.getLayoutParams();
            targetHeight = height;
            targetTop = top;
            // Coming from MODE_FULL the start top is 0. Example: TINY to FULL on a 1080 px screen
            // animates height from 607 to portraitHeight with top staying 0.
            startTop = previousMode == PlayerContainer.MODE_FULL ? 0 : param.topMargin;
            startHeight = param.height;
            //parameters for animation
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofInt("top", startTop, targetTop);
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofInt("height", startHeight, targetHeight);
            PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
            PropertyValuesHolder pvh4 = PropertyValuesHolder.ofInt("width", startWidth, targetWidth);
            PropertyValuesHolder pvh5 = PropertyValuesHolder.ofInt("left", startLeft, targetLeft);
            applyValues(pvh1, pvh2, pvh3, pvh4, pvh5);
            return true;
        }

        //mode switch action
        public boolean startHideAnimation() {
            if (!canStartNew() || !prepareAnimation()) {
                return false;
            }
            // removeAllListeners drops only the previous end listener; the update listener added
            // in createAnimator stays attached.
            animator.removeAllListeners();
            animator.addListener(hideEndListener);
            animator.start();
            return true;
        }

        public boolean startShowAnimation() {
            if (!canStartNew() || !prepareAnimation()) {
                return false;
            }
            animator.removeAllListeners();
            animator.addListener(showEndListener);
            animator.start();
            return true;
        }

        boolean canStartNew() {
            // With reuseAnimator false, a new switch may start even while one is running.
            return !reuseAnimator || !isAnimating();
        }

        boolean isAnimating() {
            return animator != null && animator.isRunning();
        }

        /**
         * Duration is read once here, so changing duration later does not affect an existing
         * animator.
         */
        void createAnimator() {
            animator = new ValueAnimator();
            animator.setDuration(duration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyAnimatedLayout(playerWrapper, animation);
                    if (currentCallback != null) {
                        currentCallback.onTransitionUpdate(animation);
                    }
                    if (targetCallback != null) {
                        targetCallback.onTransitionUpdate(animation);
                    }
                }
            });
        }

        /**
         * On show, the end notification and the fullMode and clickable updates come before the
         * callbacks' end; the player is clickable only in MODE_TINY.
         */
        AnimatorListenerAdapter showEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                modeManager.notifyModeEnd();
                byte mode = modeManager.getCurrentMode();
                fullMode = (mode == MODE_FULL || mode == MODE_PORTRAIT);
                if (mode == MODE_TINY) {
                    playerWrapper.setClickable(true);
                } else {
                    playerWrapper.setClickable(false);
                }
                if (currentCallback != null) {
                    currentCallback.onTransitionEnd(false);
                }
                if (targetCallback != null) {
                    targetCallback.onTransitionEnd(true);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (currentCallback != null) {
                    currentCallback.onTransitionStart(false);
                }
                if (targetCallback != null) {
                    targetCallback.onTransitionStart(true);
                }
                modeManager.notifyModeStart();
            }
        };

        /**
         * On hide, the callbacks end first and the end notification and fullMode and clickable
         * updates follow; at start both listeners call the callbacks before notifyModeStart.
         */
        AnimatorListenerAdapter hideEndListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentCallback != null) {
                    currentCallback.onTransitionEnd(false);
                }
                if (targetCallback != null) {
                    targetCallback.onTransitionEnd(true);
                }
                modeManager.notifyModeEnd();
                byte mode = modeManager.getCurrentMode();
                fullMode = (mode == MODE_FULL || mode == MODE_PORTRAIT);
                if (mode == MODE_TINY) {
                    playerWrapper.setClickable(true);
                } else {
                    playerWrapper.setClickable(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (currentCallback != null) {
                    currentCallback.onTransitionStart(false);
                }
                if (targetCallback != null) {
                    targetCallback.onTransitionStart(true);
                }
                modeManager.notifyModeStart();
            }
        };
    }
}

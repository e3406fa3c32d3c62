/*
 * Provides a sticker chooser: a dimming mask plus a panel holding category tabs and a pager of
 * sticker lists, which slides up from the bottom or in from the right. init must be called once
 * after construction. It inflates the layout, wires the views, builds one tab and one RecyclerView
 * page per category from StickerUtils, and registers the panel as StickerManager's listener. show
 * and hide drive the in and out animations, and applyLayout rearranges the constraints for the
 * chosen side. Sticker choices and clearing go to the StickerPanelListener, and clicks on the mask
 * and clear button pass through PingbackAspect before hiding or clearing.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;
import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.capture.StickerManager;
import com.velreren.shortvideo.videocap.entity.NewStickerEntity;
import com.velreren.shortvideo.videocap.ui.adapter.StickerListAdapter;
import com.velreren.shortvideo.videocap.ui.adapter.StickerPagerAdapter;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;
import com.velreren.shortvideo.videocap.utils.StickerUtils;
import com.velreren.shortvideo.videocap.utils.pingback.PingbackSender;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.android.corejar.log.CoreLog;

import java.util.Iterator;

import org.velreren.basecore.widget.QiyiViewPager;

public class SVCapStickerPanel extends ConstraintLayout implements View.OnClickListener,
        StickerManager.StickerCaptureListener {
    /**
     * Set by the static initializer when the class loads and shared by every instance's onClick.
     */
    static JoinPoint.StaticPart clickJoinPoint;
    String TAG = "SVCapStickerPanel";
    Activity activity;
    View rootView;
    ConstraintLayout maskLayout;
    ConstraintLayout panelLayout;
    LinearLayout categoryLayout;
    QiyiViewPager stickersPager;
    StickerPagerAdapter pagerAdapter;
    TextView unselectView;
    TextView titleView;
    Animation bottomInAnim;
    Animation rightInAnim;
    Animation.AnimationListener showListener;
    Animation bottomOutAnim;
    Animation rightOutAnim;
    Animation.AnimationListener hideListener;
    int touchSlop;
    float lastTouchY;
    StickerPanelListener listener;

    /**
     * Holds the side chosen by the last show call, true for right, so that hide plays the matching
     * out animation.
     */
    boolean isShowing;
    /**
     * True from the start to the end of a show or hide animation; while it is set, show and hide
     * do not start another animation.
     */
    boolean isAnimating;
    /**
     * Sum of the vertical scroll deltas from every category list, across all pages.
     */
    int scrollY;

    public interface StickerPanelListener {
        void onStickerChosen(NewStickerEntity entity);
        void onPanelHide();
    }

    public SVCapStickerPanel(Context context) {
        this(context, null);
    }

    public SVCapStickerPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVCapStickerPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before show, hide or applyLayout, since those use the views and animations set up
     * here; inflating with this as root attaches the layout under the panel itself.
     */
    public void init(Activity act) {
        CoreLog.info(TAG, "SVCapStickerPanel init");
        this.activity = act;

        rootView = LayoutInflater.from(activity).
                inflate(R.layout.sv_cap_sticker_panel, this);

        findViews();
        setListeners();
        registerCapture();
    }

    /**
     * Must be set before a sticker is chosen or cleared or the panel hides, since those paths call
     * the listener without a null check.
     */
    public void setSVCapStickerPanelListener(StickerPanelListener listener) {
        this.listener = listener;
    }

    void findViews() {
        maskLayout = (ConstraintLayout) rootView.findViewById(R.id.sticker_mask);
        panelLayout = (ConstraintLayout) rootView.findViewById(R.id.sticker_panel);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.sticker_category);
        stickersPager = (QiyiViewPager) rootView.findViewById(R.id.stickers_viewpage);
        unselectView = (TextView) rootView.findViewById(R.id.sticker_unselect);
        titleView = (TextView) rootView.findViewById(R.id.stickers_title);
    }

    void setListeners() {
        maskLayout.setOnClickListener(this);
        unselectView.setOnClickListener(this);

        showListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel is made visible when the in animation starts, so the slide-in is what
                // reveals it.
                setVisibility(VISIBLE);
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                isAnimating = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        };

        hideListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                // The panel is hidden only after the slide-out ends so its content stays in view
                // while it moves; the listener is then told the panel is gone.
                setVisibility(INVISIBLE);
                isAnimating = false;
                listener.onPanelHide();
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
        };

        bottomInAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
        rightInAnim = AnimationUtils.loadAnimation(activity, R.anim.right_in);
        bottomOutAnim = AnimationUtils.loadAnimation(activity, R.anim.bottom_out);
        rightOutAnim = AnimationUtils.loadAnimation(activity, R.anim.right_out);

        pagerAdapter = new StickerPagerAdapter(stickersPager);
        stickersPager.setAdapter(pagerAdapter);
        stickersPager.setHorizontalScrollBarEnabled(false);
        stickersPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                CoreLog.info(TAG, "onPageScrolled " + i);
            }
            @Override
            public void onPageSelected(int i) {
                CoreLog.info(TAG, "onPageSelected " + i);
                // Keeps StickerManager's current page in step with the pager, which show reads
                // back for its pingback, and highlights the matching tab.
                StickerManager.getInstance().setCurrentPage(i);
                highlightCategory(i);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
                CoreLog.info(TAG, "onPageScrollStateChange " + i);
            }
        });

        StickerTagClickListener tagClickListener = new StickerTagClickListener(this);

        // Tabs, dividers and pages are added in the same key order, so the n-th tab among the
        // TextViews and the n-th pager page belong to the same category.
        Iterator<Integer> iterator = StickerUtils.getInstance().getCategories().keySet().iterator();
        while (iterator.hasNext()) {
            int tag = iterator.next().intValue();
            CoreLog.info(TAG, "initViews " + tag);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            TextView tv = new TextView(activity);
            tv.setLayoutParams(params);
            tv.setTextColor(Color.WHITE);
            tv.setText(StickerUtils.getInstance().getCategoryName(tag));
            // The category key is stored on the tab so that StickerTagClickListener can parse it
            // back when selecting the page.
            tv.setTag(tag);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setAlpha(0.6f);
            tv.setOnClickListener(tagClickListener);
            categoryLayout.addView(tv);

            View divider = new View(activity);
            // Zero width with weight 1 makes the dividers share the spare width, spacing the tabs
            // evenly.
            divider.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, 1));
            categoryLayout.addView(divider);

            RecyclerView recyclerView = new RecyclerView(activity);
            // Each page lists the stickers of one category key and is also registered with
            // StickerManager.
            recyclerView.setAdapter(new StickerListAdapter(activity, tag));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollY += dy;
                }
            });

            pagerAdapter.addPage(recyclerView);
            StickerManager.getInstance().addRecyclerView(recyclerView);
        }

        // Remove last divider
        categoryLayout.removeViewAt(categoryLayout.getChildCount() - 1);
        // The loop leaves a divider after every tab and the trailing one is dropped above; with no
        // categories the removal index would be -1, so at least one category is expected.
        categoryLayout.requestLayout();
        pagerAdapter.notifyDataSetChanged();
        // The first tab starts highlighted to match the pager's first page.
        highlightCategory(0);
    }

    /**
     * Only TextView children are counted, so dividers are skipped and index n matches the n-th
     * tab; that tab goes to full opacity at 15 sp and the others to 60% at 14 sp.
     */
    TextView highlightCategory(int index) {
        int tag = 0;
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            View v = categoryLayout.getChildAt(i);
            if (v instanceof TextView) {
                if (tag == index) {
                    v.setAlpha(1f);
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    v.setAlpha(0.6f);
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
                tag++;
            }
        }
        return null;
    }

    void registerCapture() {
        // Registering here is what routes StickerManager's selections to onStickerSelected.
        StickerManager.getInstance().setListener(this);
    }

    public void onStickersReady() { }

    public void onStickersUnloaded() { }

    @Override
    public void onStickerSelected(NewStickerEntity entity) {
        // Marks the clear button as active, then passes the chosen sticker up.
        unselectView.setBackgroundResource(R.drawable.sv_sticker_used);
        listener.onStickerChosen(entity);
    }

    public void onCaptureStopped() {

    }

    void clearSticker() {
        // Resets the clear button, tells the listener through null that no sticker is in use,
        // clears the sticker in StickerManager and sends a click pingback.
        unselectView.setBackgroundResource(R.drawable.sv_sticker_unused);
        listener.onStickerChosen(null);
        StickerManager.getInstance().clearSticker();
        PingbackSender.send(activity, "20",
                "smallvideo_camera_paishe", "click_none", "daoju");
    }

    boolean isAboveMask(float y) {
        // Compares against the mask's bottom edge; a y exactly on that edge is neither above nor
        // below, and without a mask both checks return false.
        if (maskLayout != null && y < maskLayout.getBottom())
            return true;
        else
            return false;
    }

    boolean isBelowMask(float y) {
        if (maskLayout != null && y > maskLayout.getBottom())
            return true;
        else
            return false;
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the press height so that later moves and the release can measure vertical travel
        // from the previous event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE ||
                ev.getAction() == MotionEvent.ACTION_UP) {
            float y = ev.getY();
            if ((y - lastTouchY > touchSlop) && getVisibility() == VISIBLE && !isAboveMask(y)
                    && isBelowMask(y)) {
                int scroll = scrollY;
            }
            lastTouchY = y;
        }
        // The event always goes on to the children, and returning true reports it as handled
        // whatever they did.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void show(boolean showFromRight) {
        isShowing = showFromRight;
        Animation showAnim = isShowing ? rightInAnim : bottomInAnim;
        // If an animation is already running, show skips the new one, but the button state,
        // pingback and layout below are still applied.
        if (showAnim != null && !isAnimating) {
            CoreLog.info(TAG, "show");
            showAnim.setAnimationListener(showListener);
            startAnimation(showAnim);
        }
        unselectView.setBackgroundResource(
                StickerManager.getInstance().hasSticker() ? R.drawable.sv_sticker_used : R.drawable.sv_sticker_unused);
        PingbackSender.send(activity, "21", "smallvideo_camera_paishe", null,
                StickerUtils.getPingbackName(StickerUtils.getInstance().getCategoryName(
                        StickerManager.getInstance().getCurrentPage())));

        // The side decides the arrangement: showing from the right uses the rotated layout.
        applyLayout(showFromRight);
    }

    public void hide() {
        // Uses the side recorded by the last show; the hide listener then makes the panel
        // invisible and notifies the listener.
        Animation anim = isShowing ? rightOutAnim : bottomOutAnim;
        if (anim != null && !isAnimating) {
            CoreLog.info(TAG, "hide");
            anim.setAnimationListener(hideListener);
            startAnimation(anim);
        }
    }

    void applyLayout(boolean rotate) {
        // With rotate true the panel docks on the right, 207 dp wide and full height, with the
        // mask to its left; with false it docks at the bottom, full width and 142 dp tall, with
        // the mask above.
        panelLayout.setBackgroundResource(rotate ?
                R.drawable.sv_sticker_panel_bg_rotate : R.drawable.sv_sticker_panel_bg);

        ConstraintLayout.LayoutParams lpmask =
                (ConstraintLayout.LayoutParams) maskLayout.getLayoutParams();
        ConstraintLayout.LayoutParams lppanel =
                (ConstraintLayout.LayoutParams) panelLayout.getLayoutParams();
        ConstraintLayout.LayoutParams lptitle =
                (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        ConstraintLayout.LayoutParams lppager =
                (ConstraintLayout.LayoutParams) stickersPager.getLayoutParams();

        if (rotate) {
            // Each constraint that the other orientation sets is cleared with UNSET so the two
            // arrangements never pull against each other.
            lpmask.rightToLeft = panelLayout.getId();
            lpmask.rightToRight = LayoutParams.UNSET;
            lpmask.bottomToTop = LayoutParams.UNSET;
            lpmask.bottomToBottom = LayoutParams.PARENT_ID;

            lppanel.width = SVDisplayUtils.dip2px(getContext(), 207);
            lppanel.height = LayoutParams.MATCH_PARENT;
            lppanel.topToTop = LayoutParams.PARENT_ID;
            lppanel.bottomToBottom = LayoutParams.PARENT_ID;
            lppanel.leftToLeft = LayoutParams.UNSET;
            lppanel.rightToRight = LayoutParams.PARENT_ID;

            // In the side layout the title sits at the top and the pager below it.
            lptitle.topToTop = LayoutParams.PARENT_ID;
            lptitle.bottomToBottom = LayoutParams.UNSET;
            lptitle.topMargin = SVDisplayUtils.dip2px(getContext(), 24);
            lptitle.bottomMargin = 0;

            lppager.topToTop = LayoutParams.UNSET;
            lppager.bottomToTop = LayoutParams.UNSET;
            lppager.topToBottom = titleView.getId();
            lppager.bottomToBottom = LayoutParams.PARENT_ID;
            lppager.leftMargin = SVDisplayUtils.dip2px(getContext(), 6);
            lppager.rightMargin = 0;
            lppager.topMargin = SVDisplayUtils.dip2px(getContext(), 32);
            lppager.bottomMargin = 0;
        } else {
            lpmask.rightToLeft = LayoutParams.UNSET;
            lpmask.rightToRight = LayoutParams.PARENT_ID;
            lpmask.bottomToTop = panelLayout.getId();
            lpmask.bottomToBottom = LayoutParams.UNSET;

            lppanel.width = LayoutParams.MATCH_PARENT;
            lppanel.height = SVDisplayUtils.dip2px(getContext(), 142);
            lppanel.topToTop = LayoutParams.UNSET;
            lppanel.bottomToBottom = LayoutParams.PARENT_ID;
            lppanel.leftToLeft = LayoutParams.PARENT_ID;
            lppanel.rightToRight = LayoutParams.PARENT_ID;

            // In the bottom layout the title moves to the bottom edge and the pager sits above it.
            lptitle.topToTop = LayoutParams.UNSET;
            lptitle.bottomToBottom = LayoutParams.PARENT_ID;
            lptitle.topMargin = 0;
            lptitle.bottomMargin = SVDisplayUtils.dip2px(getContext(), 27);

            lppager.topToBottom = LayoutParams.UNSET;
            lppager.bottomToBottom = LayoutParams.UNSET;
            lppager.topToTop = LayoutParams.PARENT_ID;
            lppager.bottomToTop = titleView.getId();
            lppager.leftMargin = SVDisplayUtils.dip2px(getContext(), 6);
            lppager.rightMargin = 0;
            lppager.topMargin = SVDisplayUtils.dip2px(getContext(), 25);
            lppager.bottomMargin = SVDisplayUtils.dip2px(getContext(), 13);
        }

        // Setting the edited params back on each view is what applies the new constraints and
        // requests a layout.
        maskLayout.setLayoutParams(lpmask);
        panelLayout.setLayoutParams(lppanel);
        titleView.setLayoutParams(lptitle);
        stickersPager.setLayoutParams(lppager);

        // The pager adapter receives the same orientation flag.
        pagerAdapter.setRotate(rotate);
    }

    @Override
    public void onClick(View v){
        // Builds a JoinPoint for this call with the clicked view as its argument, then hands a
        // closure over this, v and the join point to PingbackAspect.aroundClick.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        PingbackAspect aspect = PingbackAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.aroundClick(new StickerPanelClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    // click handling run by the pingback aspect around onClick
    static void onClickBody(SVCapStickerPanel panel, View v, JoinPoint joinPoint) {
        // The finally block makes afterClick run even when hiding or clearing throws.
        try {
            int id = v.getId();
            // A tap on the dimmed mask closes the panel; a tap on the clear button removes the
            // current sticker.
            if (id == R.id.sticker_mask) {
                panel.hide();
            } else if (id == R.id.sticker_unselect) {
                panel.clearSticker();
            }
        } finally {
            PingbackAspect.getInstance().afterClick(joinPoint);
        }
    }

    static {
        // Runs once when the class loads, so clickJoinPoint exists before any onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SVCapStickerPanel.java", SVCapStickerPanel.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velreren.shortvideo.videocap.ui.view.SVCapStickerPanel", "android.view.View", "v", "", "void"), 381);
    }

}

/*
 * A title bar view that inflates a layout into itself and binds left, center and right text views,
 * a divider, a background view and an inner RelativeLayout root. Constructors fill style fields,
 * from XML attributes when present, then call initViews, which inflates, looks up the children and
 * applies those fields. Later setters act on the found views directly and skip any view the layout
 * lacks. Clicks on the left and right views go through onClick to one listener, together with the
 * TitleBarItem registered for the view's id. applyAlpha fades the background, title and divider,
 * and switches the side buttons between faded and activated states at a threshold set by a
 * callback.
 */
package com.iqiyi.paopao.middlecommon.ui.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;
import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

import java.util.HashMap;

public class CommonTitleBar extends FrameLayout implements View.OnClickListener {
    static String TAG = "CommonTitleBar";

    public TextView leftView;
    public TextView centerView;
    public TextView rightView;
    View divider;
    View root;
    public Context context;
    View titleBarBackground;
    OnTitleBarItemClickListener itemClickListener;
    /**
     * Maps a view id to the TitleBarItem handed to the listener; it is rebuilt on each initViews
     * call and filled only for the left and right views.
     */
    public HashMap<Integer, TitleBarItem> clickItems;
    CharSequence title;
    boolean titleBold = true;
    public int styleResId;
    /**
     * A value of 1 makes initViews inflate getLayoutId(); any other value inflates the default
     * layout. When read from XML it defaults to 0.
     */
    public int titleBarStyle;
    boolean dividerVisible;
    /**
     * The -1 values mean unset: initViews skips the underline color, height and gravity while they
     * stay -1. barBackgroundColor is applied regardless, and -1 as an ARGB int is opaque white.
     */
    int underlineGravity = -1;
    int barBackgroundColor = -1;
    int underlineColor = -1;
    int underlineHeight = -1;
    boolean interceptTouch = false;

    /**
     * With a null context nothing is inflated, so every child view stays null and the null-guarded
     * setters do nothing. Without attributes the divider stays hidden and the title stays bold.
     */
    public CommonTitleBar(@NonNull Context context) {
        super(context);
        if (null == context) {
            return;
        }
        this.context = context;
        titleBarStyle = 1;
        initViews();
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(context, attrs);
        initViews();
    }

    /**
     * The XML titleBarStyle wins; the style argument is used only when the attribute is absent or
     * 0.
     */
    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle, int style) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(context, attrs);
        if (titleBarStyle == 0) {
            titleBarStyle = style;
        }

        initViews();
    }

    public CommonTitleBar(Context context, int styleResId) {
        super(context);
        if (null == context) {
            return;
        }
        this.styleResId = styleResId;
        this.context = context;
        titleBarStyle = 1;
        initViews();
    }

    /**
     * Reads styleResId from the given styleable array at index but skips initAttributes, so the
     * title and underline fields keep their field defaults.
     */
    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle, int[] attrsArray, int index) {
        super(context, attrs, defStyle);
        this.context = context;
        if (attrs != null) {
            TypedArray styleArray = context.obtainStyledAttributes(attrs, attrsArray);
            this.styleResId = styleArray.getInt(index, 0);
            styleArray.recycle();
        }

        titleBarStyle = 1;
        initViews();
    }

    /**
     * Subclasses override this to supply their own layout; it is used only when titleBarStyle is
     * 1.
     */
    public int getLayoutId() {
        return R.layout.pp_title_bar_default;
    }

    /**
     * Example: alpha 0.3 takes the reversed branch, so the background and title go to 0.3 and the
     * deactivated side buttons go to 0.7. Alpha 0.8 keeps the side buttons activated at 0.8.
     */
    public void setTitleAlpha(final float alpha) {
        applyAlpha(new TitleAlphaCallback() {
            @Override
            public boolean isReversed() {
                return alpha < 0.5;
            }

            @Override
            public void onReversed() {

            }

            @Override
            public void onRestored() {

            }
        }, alpha);
    }

    /**
     * Assumes the title's parent is a RelativeLayout, because its params are cast to
     * RelativeLayout.LayoutParams.
     */
    public void setTitleMargins(int leftMargin, int rightMargin) {
        if (centerView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            centerView.requestLayout();
        }
    }

    void initAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray attrA = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
            titleBarStyle = attrA.getInt(R.styleable.CommonTitleBar_titleBarStyle, 0);

            dividerVisible = attrA.getBoolean(R.styleable.CommonTitleBar_titleBarUnderline, true);
            // An XML color of -1 is opaque white, which initViews treats the same as unset.
            underlineColor = attrA.getColor(R.styleable.CommonTitleBar_tb_underlineColor, this.context.getResources().getColor(R.color.color_999999));
            // The height is read as a plain int in pixels and falls back to 0.5dp converted to
            // pixels.
            underlineHeight = attrA.getInt(R.styleable.CommonTitleBar_tb_underlineHeight, PPScreenUtils.dp2px(this.context, 0.5f));
            underlineGravity = attrA.getInt(R.styleable.CommonTitleBar_tb_underlineGravity, Gravity.BOTTOM);

            title = attrA.getString(R.styleable.CommonTitleBar_title);
            barBackgroundColor = attrA.getColor(R.styleable.CommonTitleBar_titleBarBackground, this.context.getResources().getColor(R.color.pp_color_ffffff));

            titleBold = attrA.getBoolean(R.styleable.CommonTitleBar_titleTextStyleBold, true);
            attrA.recycle();
        }
    }

    public void addView2(View view) {
        addToRoot(view, null);
    }

    /**
     * Adds the view to the inflated RelativeLayout container rather than to this FrameLayout, and
     * does nothing when the container was not found.
     */
    public void addToRoot(View view, ViewGroup.LayoutParams params) {
        if (null != getRoot())
            ((RelativeLayout) getRoot()).addView(view, params);
    }

    /**
     * The callback hook of the chosen branch runs on every call, not only when the branch changes.
     * A hidden background is made visible first so that its alpha can be seen.
     */
    public void applyAlpha(TitleAlphaCallback callback, float alpha) {
        if (null != titleBarBackground) {
            if (!PPScreenUtils.isVisible(titleBarBackground)) {
                titleBarBackground.setVisibility(View.VISIBLE);
            }
            titleBarBackground.setAlpha(alpha);
        }

        if (null != centerView) {
            centerView.setAlpha(alpha);
        }

        // Reversed: side buttons fade out as the background fades in
        if (null != callback && callback.isReversed()) {
            callback.onReversed();
            if (null != leftView) {
                if (leftView.isActivated()) {
                    leftView.setActivated(false);
                }
                leftView.setAlpha(1 - alpha);
            }
            if (null != rightView) {
                if (rightView.isActivated()) {
                    rightView.setActivated(false);
                }

                rightView.setAlpha(1 - alpha);
            }
            if (null == divider) {
                return;
            }
            divider.setAlpha(alpha);
        } else {
            if (null != callback) {
                callback.onRestored();
            }
            if (null != leftView) {
                if (!leftView.isActivated()) {
                    leftView.setActivated(true);
                }
                leftView.setAlpha(alpha);
            }
            if (null != rightView) {
                if (!rightView.isActivated()) {
                    rightView.setActivated(true);
                }

                rightView.setAlpha(alpha);
            }
            if (null == divider) {
                return;
            }
            divider.setAlpha(alpha);
        }
    }

    public void setDividerVisible(boolean visible) {
        this.dividerVisible = visible;
        if (null != divider) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * It is called from the constructors, so in a subclass it runs before the subclass constructor
     * body. It reads the fields that initAttributes filled earlier.
     */
    public void initViews() {
        if (titleBarStyle == 1) {
            LayoutInflater.from(context).inflate(getLayoutId(), this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.pp_title_bar_default, this);
        }
        // Rebuilt here so that only ids from the current inflation are mapped.
        clickItems = new HashMap<>();

        root = findViewById(R.id.title_bar_container);
        leftView = (TextView) findViewById(R.id.title_bar_left);
        centerView = (TextView) findViewById(R.id.title_bar_title);
        rightView = (TextView) findViewById(R.id.title_bar_right);
        divider = findViewById(R.id.title_bar_divider_bottom);
        titleBarBackground = findViewById(R.id.title_bar_bg);
        if (null != titleBarBackground) {
            setTitleBarBackgroundColor(barBackgroundColor);
        }

        if (null != leftView) {
            clickItems.put(leftView.getId(), new TitleBarItem(1));
            leftView.setOnClickListener(this);
        }

        if (null != centerView) {
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title.toString());
            }
            // Applied even when there is no title, so the bold default also holds for text set
            // later.
            setTitleTextStyle(titleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

        if (null != rightView) {
            clickItems.put(rightView.getId(), new TitleBarItem(7));
            rightView.setOnClickListener(this);
        }

        if (null != divider) {
            divider.setVisibility(dividerVisible ? VISIBLE : GONE);
            if (underlineColor != -1) {
                divider.setBackgroundColor(underlineColor);
            }

            if (underlineHeight >= 0) {
                divider.getLayoutParams().height = underlineHeight;
            }

            // Any gravity other than Gravity.TOP, including the default BOTTOM, aligns the divider
            // to the parent's bottom.
            if (underlineGravity >= 0) {
                ((RelativeLayout.LayoutParams) divider.getLayoutParams()).addRule(underlineGravity == Gravity.TOP ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                divider.requestLayout();
            }
        }

        // -1 is View.NO_ID. The id is set only after root has been looked up. findViewById checks
        // the view itself first, so setting the id earlier would make root this FrameLayout and
        // break the RelativeLayout cast in addToRoot.
        if (-1 == getId()) {
            setId(R.id.title_bar_container);
        }
    }

    public TextView getCenterView() {
        return centerView;
    }

    public View getDivider() {
        return divider;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightView() {
        return rightView;
    }

    public View getRoot() {
        return root;
    }

    public View getTitleBarBackground() {
        return titleBarBackground;
    }

    @Override
    public void onClick(View v) {
        notifyItemClick(v);
    }

    /**
     * Without a listener, clicks are dropped and nothing is logged. A view whose id is not in
     * clickItems reports a null item.
     */
    private void notifyItemClick(View view) {
        if (null != itemClickListener) {
            TitleBarItem item = clickItems.get(view.getId());
            itemClickListener.onItemClick(view, item);
            DebugLog.log(TAG, "Item Click: id=", view.getId(), ", item=", item);
        }
    }

    public void setInterceptTouchEvent(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    // When interception is on, every touch is consumed here
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !interceptTouch ? super.onTouchEvent(event) : interceptTouch;
    }

    public void setItemClickListner(OnTitleBarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLeftText(CharSequence leftText) {
        if (null != leftView) {
            leftView.setText(leftText);
        }
    }

    public void setRightText(String rightText) {
        if (null != rightView) {
            rightView.setText(rightText);
        }
    }

    public void setTitleBackgroundResource(int resId) {
        if (null != titleBarBackground) {
            titleBarBackground.setBackgroundResource(resId);
        }
    }

    public void setTitleBarBackgroundColor(@ColorInt int color) {
        if (null != titleBarBackground) {
            titleBarBackground.setBackgroundColor(color);
        }
    }

    public void setTitleText(CharSequence title) {
        if (null != centerView) {
            centerView.setText(title);
        }
    }

    /**
     * The argument goes straight to TextView.setTextColor, which takes a color value, not a
     * resource id.
     */
    public void setTitleTextColor(int colorRes) {
        if (null != centerView) {
            centerView.setTextColor(colorRes);
        }
    }

    public void setTitleTextStyle(Typeface tf) {
        if (null != centerView) {
            centerView.setTypeface(tf);
        }
    }

    /**
     * Toggles the activated state of all three text views, including the title, which applyAlpha
     * leaves alone. State-list colors or drawables keyed on the activated state switch with it.
     */
    public void setTransparent(boolean transparent){
        if(!transparent){
            setTitleBarBackgroundColor(getContext().getResources().getColor(R.color.white));
            if(null != leftView){
                leftView.setActivated(true);
            }
            if(null != centerView){
                centerView.setActivated(true);
            }
            if(null != rightView){
                rightView.setActivated(true);
            }
            if(null == divider) {
                return;
            }
            divider.setVisibility(VISIBLE);
        }else{
            setTitleBarBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            if(null != leftView){
                leftView.setActivated(false);
            }
            if(null != centerView){
                centerView.setActivated(false);
            }
            if(null != rightView){
                rightView.setActivated(false);
            }
            if(null == divider) {
                return;
            }
            divider.setVisibility(GONE);
        }
    }

    /**
     * Only stores the value; the divider reads it in initViews alone.
     */
    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
    }

    /**
     * isReversed picks the branch in applyAlpha. Only one of onReversed or onRestored is then
     * called, before the side views change.
     */
    public static abstract class TitleAlphaCallback {
        public abstract boolean isReversed();

        public abstract void onReversed();

        public abstract void onRestored();
    }
}

/*
 * A RelativeLayout that turns system window insets into its own padding, but only on the sides
 * flagged to fit. Flags come from XML attributes in init or from setter calls. Each setter
 * replaces all four flags at once and, when any flag is set, asks the framework to dispatch insets
 * again. The framework then calls fitSystemWindows, which passes the inset rect to applyFitPadding
 * before the superclass handles it.
 */
package com.iqiyi.video.qyplayersdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;

/**
 * Description: 可站到StatusBar与NavigationBar
 */
public class FitWindowsRelativeLayout extends RelativeLayout
{
    /**
     * All four flags default to false; each one decides whether that side's inset becomes padding.
     */
    boolean fitTop;
    boolean fitBottom;
    boolean fitLeft;
    boolean fitRight;

    static String TAG = "{FitWindowsLayout}";
    static boolean sDebug;

    public FitWindowsRelativeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FitWindowsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 从 attrs 读取 fitTop/fitBottom/fitLeft/fitRight
     */
    void init(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        // With null attrs, as from the one-argument constructor, every flag stays false and no
        // inset padding is applied until a setter runs.
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FitWindowsRelativeLayout);
            fitTop = typedArray.getBoolean(R.styleable.FitWindowsRelativeLayout_fitTop, false);
            fitBottom = typedArray.getBoolean(R.styleable.FitWindowsRelativeLayout_fitBottom, false);
            fitLeft = typedArray.getBoolean(R.styleable.FitWindowsRelativeLayout_fitLeft, false);
            fitRight = typedArray.getBoolean(R.styleable.FitWindowsRelativeLayout_fitRight, false);
            // The TypedArray is returned to the framework here, so all four values must be read
            // before this call.
            typedArray.recycle();
        }
    }

    /**
     * top与bottom不处理
     */
    public void setFitWindows(boolean fitLeft, boolean fitRight)
    {
        // Clears top and bottom even if they were set before; for example, setFitWindows(true,
        // false) leaves only left fitting.
        setFitWindowsAll(fitLeft, false, fitRight, false);
    }

    public void setFitWindowsAll(boolean fitLeft, boolean fitTop, boolean fitRight, boolean fitBottom)
    {
        this.fitLeft = fitLeft;
        this.fitTop = fitTop;
        this.fitRight = fitRight;
        this.fitBottom = fitBottom;
        // When every flag is false, nothing is requested, and applyFitPadding also skips
        // setPadding, so padding applied earlier stays in place.
        if (fitLeft || fitTop || fitRight || fitBottom)
        {
            // 只有任意一个为true, 才重新请求 insets
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH)
            {
                requestApplyInsets();
            }
            else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            {
                requestFitSystemWindows();
            }
        }
    }

    /**
     * 应用到padding属性, 未 fit 的方向 padding 为 0
     *
     * @return 是否处理了insets的padding; 当fit都为false时,返回false
     */
    boolean applyFitPadding(int left, int top, int right, int bottom)
    {
        if (!fitTop)
        {
            top = 0;
        }
        if (!fitBottom)
        {
            bottom = 0;
        }
        if (!fitLeft)
        {
            left = 0;
        }
        if (!fitRight)
        {
            right = 0;
        }
        // Example: only fitTop set and rect (0, 75, 0, 120) gives setPadding(0, 75, 0, 0); the
        // bottom inset of 120 is dropped.
        boolean applied = fitLeft || fitTop || fitRight || fitBottom;
        if (applied)
        {
            setPadding(left, top, right, bottom);
        }
        return applied;
    }

    @Override
    public boolean fitSystemWindows(Rect rect) {
        // The applyFitPadding result is ignored; the value returned is whatever the superclass
        // returns for the same rect.
        applyFitPadding(rect.left, rect.top, rect.right, rect.bottom);
        return super.fitSystemWindows(rect);
    }

    /**
     * This and the other single-side setters clear the other three flags, so
     * setFitTopWindows(true) followed by setFitBottomWindows(true) leaves only bottom fitting.
     */
    public void setFitBottomWindows(boolean fit)
    {
        setFitWindowsAll(false, false, false, fit);
    }

    public void setFitLeftWindows(boolean fit)
    {
        setFitWindowsAll(fit, false, false, false);
    }

    public void setFitRightWindows(boolean fit)
    {
        setFitWindowsAll(false, false, fit, false);
    }

    public void setFitTopWindows(boolean fit)
    {
        setFitWindowsAll(false, fit, false, false);
    }

}

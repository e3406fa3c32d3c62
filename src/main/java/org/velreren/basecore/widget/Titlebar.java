/*
 * Builds a title bar from the phone_title_bar layout, with a logo/back button, a title, an
 * optional custom content frame, a divider and a row of menu items. initView inflates the layout,
 * caches the child views, creates a PopupMenu anchored on the menu container and applies XML
 * attributes. When a menu resource is given, inflateMenu fills the PopupMenu's Menu and appends
 * one ImageView or TextView per item to menuContainer, in the same order. Clicks on menu views and
 * on the logo are wrapped in a join point and handed to PingbackAspect.aroundOnClick. The static
 * dispatch methods hold each click's work and report afterOnClick in a finally block.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.velreren.basecore.widget.qytitlebar.R;

public class Titlebar extends RelativeLayout implements View.OnClickListener {

    public RelativeLayout rootLayout;
    /**
     * 返回按钮(logo)
     */
    public ImageView logoView;

    /**
     * 标题
     */
    public TextView titleView;

    // 自定义内容区域
    FrameLayout contentFrame;
    // 包裹菜单项
    public LinearLayout menuContainer;
    // 标题栏分割线
    View dividerView;

    /**
     * Only its Menu is used, as the model behind the menu row. Child i of menuContainer must stand
     * for menu item i, or dispatchMenuItemClick hands the wrong MenuItem to the listener.
     */
    public PopupMenu popupMenu;

    MenuItem.OnMenuItemClickListener menuItemClickListener;

    /**
     * Pixel size for menu TextViews in inflateMenu; -1 keeps the 15dip default. It is read from
     * XML before tb_menu is inflated, so changing it later only affects later inflateMenu calls.
     */
    int menuItemTextSize = -1;

    /**
     * Text color given to each menu TextView when inflateMenu creates it; XML menuItemTextColor
     * replaces this default before the menu is built.
     */
    public int menuItemTextColor = Color.parseColor("#d0d0d0");

    /**
     * Typeface style passed to setTypeface for menu TextViews; any negative value skips the call.
     */
    int menuItemTextStyle = -1;

    /**
     * Right margin that updateMenuMargins gives icons other than the rightmost visible one. Field
     * initializers run after super() returns, so getContext() is already set when dpToPx is called
     * here.
     */
    int menuSpace = dpToPx(6);

    /**
     * Set true when XML supplies tb_logo; nothing in this class reads it afterwards.
     */
    public boolean hasCustomLogo = false;

    /**
     * Every constructor ends in initView. The one-argument form passes null attrs, so no XML
     * styling, menu or back handler is applied.
     */
    public Titlebar(Context context) {
        super(context);
        initView(context, null);
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the TargetApi marker.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Titlebar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    /**
     * Walks the menu row from right to left and resets the right margin of each visible child.
     * Text items always get 12dp, the rightmost visible icon gets 6dp and every other icon gets
     * menuSpace. Gone children are skipped and keep their old margins. Example with visible
     * children [icon A, text B, icon C]: C gets 6dp, B gets 12dp and A gets menuSpace.
     */
    void updateMenuMargins() {
        int childCount = menuContainer.getChildCount();
        // 从最后一个开始设置可见项的右边距
        boolean hasFirstRightItem = true;
        for (int i = childCount - 1; i >= 0; i--) {
            View view = menuContainer.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if(hasFirstRightItem){
                    params.rightMargin = (view instanceof TextView) ? dpToPx(12) : dpToPx(6);
                    hasFirstRightItem = false;
                }else{
                    params.rightMargin = (view instanceof TextView) ? dpToPx(12) : menuSpace;
                }
            }
        }
    }

    /**
     * 通过PopupMenu设置菜单
     */
    @SuppressLint("WrongConstant")
    public void inflateMenu(@MenuRes int id) {
        // The loop below walks the whole Menu by index and appends one view per item, so child i
        // stands for menu.getItem(i) as long as the container started empty.
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(id, menu);
        // 每个ITEM对应一个子View
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            View child;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            params.topMargin = 0;
            params.leftMargin = 0;
            // An item with an icon becomes a 32dp square ImageView with 6dp side margins and its
            // menu index as tag. An item without one becomes a TextView.
            if (item.getIcon() != null) {
                child = new ImageView(getContext());
                ImageView iconImageView = (ImageView) child;
                iconImageView.setImageDrawable(item.getIcon());
                iconImageView.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
                iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                params.width = params.height = dpToPx(32);
                params.rightMargin = dpToPx(6);
                params.leftMargin = dpToPx(6);
                iconImageView.setTag(i);
            } else {
                child = new TextView(getContext());
                TextView iconTextView = (TextView) child;
                iconTextView.setText(item.getTitle());
                iconTextView.setTextColor(menuItemTextColor);
                iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // The 15dip default set just above is replaced by the XML pixel size when one was
                // given.
                if (menuItemTextSize > 0) {
                    iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuItemTextSize);
                }
                if (menuItemTextStyle >= 0) {
                    iconTextView.setTypeface(iconTextView.getTypeface(), menuItemTextStyle);
                }
                params.rightMargin = dpToPx(12);
            }

            // The view id equals the menu item id; the ById setters below find views this way.
            child.setId(item.getItemId());
            child.setOnClickListener(this);
            params.weight = 1;
            menuContainer.addView(child, params);
            // Visibility is set after addView and mirrors the item's visible flag. Hidden items
            // still take an index, so the alignment between views and items holds.
            child.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        }
        // Run once after all views exist, so the rightmost visible item gets the 6dp or 12dp edge
        // margin.
        updateMenuMargins();
    }

    /**
     * 设置字符串显示格式
     */
    public void setTextStyle(@IdRes int viewId, int type) {
        // A negative type is a no-op. Otherwise the style, such as Typeface.BOLD, is applied on
        // top of the view's current typeface.
        if (type < 0) {
            return;
        }
        View view = menuContainer.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setTypeface(textView.getTypeface(), type);
        }
    }

    /**
     * 设置Titlebar Text控件字符大小
     */
    public void setTextSizeById(@IdRes int viewId, int unit, float size) {
        // Like the other ById setters, this searches only menuContainer and does nothing for a
        // missing id or a non-text view. unit is a TypedValue.COMPLEX_UNIT_* constant.
        View view = menuContainer.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(unit, size);
        }
    }

    /**
     * 通过color设置Titlebar Text控件颜色
     */
    public void setTextColorById(@IdRes int viewId, @ColorInt int color) {
        View view = menuContainer.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setTextColor(color);
        }
    }

    /**
     * 通过string资源ID设置Titlebar Text控件文本信息
     */
    public void setTextResById(@IdRes int viewId, @StringRes int text) {
        View view = menuContainer.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setText(text);
        }
    }

    /**
     * 通过Drawable资源ID设置Titlebar Icon控件图标
     */
    public void setIconResById(@IdRes int viewId, @DrawableRes int drawable) {
        // Missing or non-image views are ignored, and size and margins stay as inflateMenu set
        // them.
        View v = menuContainer.findViewById(viewId);
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            imageView.setImageResource(drawable);
        }
    }

    /**
     * 通过Bitmap设置Titlebar Icon控件图标
     */
    public void setIconBitmap(@IdRes int viewId, Bitmap bitmap) {
        // A null bitmap is ignored. A bitmap icon is enlarged to 44dp square with no side margins,
        // replacing the 32dp size and 6dp margins. A later updateMenuMargins call sets the right
        // margin again.
        if (bitmap == null) {
            return;
        }
        View v = menuContainer.findViewById(viewId);
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = layoutParams.height = dpToPx(44);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 通过Drawable设置Titlebar Icon控件图标
     */
    public void setIconDrawable(@IdRes int viewId, Drawable drawable) {
        // A null drawable is ignored; unlike setIconBitmap, this keeps the view's size and
        // margins.
        if (drawable == null) {
            return;
        }
        View v = menuContainer.findViewById(viewId);
        if (v instanceof ImageView) {
            ImageView imageView = (ImageView) v;
            imageView.setImageDrawable(drawable);
        }
    }


    /**
     * 通过字符串设置Titlebar Text文本信息
     */
    public void setTextById(@IdRes int viewId, String text) {
        View view = menuContainer.findViewById(viewId);
        if (view != null && view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setText(text);
        }
    }

    /**
     * 设置Titlebar Item View显隐
     */
    public void setItemVisible(@IdRes int viewId, boolean visible) {
        // Unknown ids are ignored. Otherwise the margins of the whole row are recomputed, so the
        // new rightmost visible item gets the edge margin.
        View view = menuContainer.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            updateMenuMargins();
        }
    }

    /**
     * Sets the left margin, in pixels, only when the id names an icon. It then clears the right
     * margin of the child just before it, whatever that child's type. For a missing view,
     * indexOfChild returns -1 and the neighbour step is skipped; index 0 has no neighbour. A later
     * updateMenuMargins call restores the neighbour's margin.
     */
    public void setItemLeftMargin(@IdRes int viewId, int margin) {
        View view = menuContainer.findViewById(viewId);
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = margin;
            }
        }
        int index = menuContainer.indexOfChild(view);
        if (index > 0) {
            View lastView = menuContainer.getChildAt(index - 1);
            if (lastView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lastView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = 0;
                }
            }
        }
    }

    public void initView(Context context, AttributeSet attrs) {
        // Must run before any other method, since they all use the views looked up here. With
        // attachToRoot true, the layout's views become children of this bar.
        LayoutInflater.from(context).inflate(R.layout.phone_title_bar, this, true);

        rootLayout = (RelativeLayout) findViewById(R.id.phone_title_bar);
        logoView = (ImageView) findViewById(R.id.phone_title_logo);
        titleView = (TextView) findViewById(R.id.phone_title_text);
        contentFrame = (FrameLayout) findViewById(R.id.phone_title_content_view);
        menuContainer = (LinearLayout) findViewById(R.id.phone_title_menu_container);
        dividerView = findViewById(R.id.phone_title_divider);

        // Anchored on the menu row; its Menu holds the items behind the row's views.
        popupMenu = new PopupMenu(context, menuContainer);

        // Menu styling fields are read before tb_menu is inflated below, so the XML text size,
        // color, style and spacing reach the menu views.
        if (null != attrs) {
            //获取自定义属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
            //返回按钮图片
            if (typedArray.hasValue(R.styleable.Titlebar_tb_logo)) {
                hasCustomLogo = true;
                Drawable logoDrawable = typedArray.getDrawable(R.styleable.Titlebar_tb_logo);
                logoView.setImageDrawable(logoDrawable);
            }
            //默认Titlebar都有Back按钮
            boolean homeUp = typedArray.hasValue(R.styleable.Titlebar_homeAsUp) ? typedArray.getBoolean(R.styleable.Titlebar_homeAsUp, true) : true;
            setHomeAsUp(homeUp);

            // The title is shown unless showTitle is explicitly false.
            boolean showTitle = typedArray.hasValue(R.styleable.Titlebar_showTitle) ? typedArray.getBoolean(R.styleable.Titlebar_showTitle, true) : true;
            titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            //标题
            if (typedArray.hasValue(R.styleable.Titlebar_tb_title)) {
                CharSequence title = typedArray.getText(R.styleable.Titlebar_tb_title);
                titleView.setText(title);
            }
            //标题颜色
            if (typedArray.hasValue(R.styleable.Titlebar_titleTextColor)) {
                int titleColor = typedArray.getColor(R.styleable.Titlebar_titleTextColor, Color.parseColor("#ffffff"));
                titleView.setTextColor(titleColor);
            }
            //标题字体大小
            if (typedArray.hasValue(R.styleable.Titlebar_titleTextSize)) {
                // Dimension attributes come back in pixels, hence COMPLEX_UNIT_PX on the next
                // line.
                int titleSize = typedArray.getDimensionPixelSize(R.styleable.Titlebar_titleTextSize, dpToPx(18));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
            //分割线颜色
            if (typedArray.hasValue(R.styleable.Titlebar_dividerColor)) {
                int dividerColor = typedArray.getColor(R.styleable.Titlebar_dividerColor, Color.parseColor("#e7e7e7"));
                dividerView.setBackgroundDrawable(new ColorDrawable(dividerColor));
            }
            if (typedArray.hasValue(R.styleable.Titlebar_menuItemTextSize)) {
                // Kept in pixels; inflateMenu treats a value of 0 or below as unset.
                menuItemTextSize = typedArray.getDimensionPixelSize(R.styleable.Titlebar_menuItemTextSize, -1);
            }
            if (typedArray.hasValue(R.styleable.Titlebar_menuItemTextColor)) {
                menuItemTextColor = typedArray.getColor(R.styleable.Titlebar_menuItemTextColor, Color.parseColor("#d0d0d0"));
            }
            if (typedArray.hasValue(R.styleable.Titlebar_menuItemTextStyle)) {
                menuItemTextStyle = typedArray.getInt(R.styleable.Titlebar_menuItemTextStyle, -1);
            }
            if (typedArray.hasValue(R.styleable.Titlebar_menuSpace)) {
                menuSpace = typedArray.getDimensionPixelSize(R.styleable.Titlebar_menuSpace, dpToPx(6));
            }
            //xml方式写menu
            if (typedArray.hasValue(R.styleable.Titlebar_tb_menu)) {
                int menuId = typedArray.getResourceId(R.styleable.Titlebar_tb_menu, 0);
                inflateMenu(menuId);
            }
            // Recycled last; the TypedArray must not be read after this.
            typedArray.recycle();
        }
    }

    /**
     * Hides the logo and shows the content frame, leaving the title as it is. Views are added, not
     * replaced, so repeated calls stack them in the frame.
     */
    public void addContentView(View view, FrameLayout.LayoutParams lp) {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        contentFrame.setVisibility(View.VISIBLE);
        contentFrame.addView(view, lp);
    }

    /**
     * Static descriptor for Titlebar.onClick. It is built once at class load and combined with the
     * clicked view in each onClick.
     */
    static JoinPoint.StaticPart onClickJoinPoint;

    // 点击菜单项时回调对应的MenuItem
    static void dispatchMenuItemClick(Titlebar titlebar, View view, JoinPoint joinPoint) {
        try {
            int index = -1;
            int count = titlebar.menuContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = titlebar.menuContainer.getChildAt(i);
                if (v == view) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                Menu menu = titlebar.popupMenu.getMenu();
                if (titlebar.menuItemClickListener != null)
                    titlebar.menuItemClickListener.onMenuItemClick(menu.getItem(index));
            }
        } finally {
            PingbackAspect.aspectOf().afterOnClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        // Packs this bar, the view and a fresh join point into an array for OnClickClosure and
        // hands the closure to aroundOnClick. The menu listener is not called directly here.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] objs = new Object[]{this, v, joinPoint};
        aspect.aroundOnClick(new OnClickClosure(objs).linkClosureAndJoinPoint(69648));
    }

    static {
        // Runs once at class load, so onClickJoinPoint is set before any onClick.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("Titlebar.java", Titlebar.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.Titlebar", "android.view.View", "v", "", "void"), 601);
    }

    int dpToPx(int dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 6dp at density 1.5 gives 9.5, then 9; 12dp at density 2.75 gives 33.5, then 33.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    void finishActivity() {
        // Does nothing unless the view's context is itself an Activity; a wrapped context is not
        // unwrapped.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Same as addContentView, but the view gets the frame's default layout params.
     */
    public void setContentView(View view) {
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
        contentFrame.setVisibility(View.VISIBLE);
        contentFrame.addView(view);
    }

    /**
     * 设置标题栏背景颜色
     */
    public void setTitlebarBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    /**
     * Only installs the back handler. Passing false does not remove one already set, and
     * setOnLogoClickListener replaces it.
     */
    public void setHomeAsUp(boolean homeUp) {
        if (homeUp && logoView != null) {
            logoView.setOnClickListener(new HomeAsUpClickListener(this));
        }
    }

    // 点击返回按钮时关闭所在的Activity
    static class HomeAsUpClickListener implements View.OnClickListener {
        /**
         * Descriptor for this listener's onClick, filled by its own static initializer under the
         * type name Titlebar$1.
         */
        static JoinPoint.StaticPart onClickJoinPoint;

        Titlebar titlebar;

        static {
            initJoinPoints();
        }

        HomeAsUpClickListener(Titlebar titlebar) {
            this.titlebar = titlebar;
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("Titlebar.java", HomeAsUpClickListener.class);
            onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.Titlebar$1", "android.view.View", "v", "", "void"), 207);
        }

        /**
         * Finishes the hosting Activity through the bar and reports afterOnClick in finally, even
         * if finishing throws.
         */
        static void dispatchHomeClick(HomeAsUpClickListener listener, View view, JoinPoint joinPoint) {
            try {
                listener.titlebar.finishActivity();
            } finally {
                PingbackAspect.aspectOf().afterOnClick(joinPoint);
            }
        }

        @Override
        public void onClick(View v) {
            // Same join point and closure pattern as Titlebar.onClick, using HomeClickClosure.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            PingbackAspect aspect = PingbackAspect.aspectOf();
            Object[] objs = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick(new HomeClickClosure(objs).linkClosureAndJoinPoint(69648));
        }
    }

    public void setLogo(Drawable logoDrawable) {
        if (logoView != null) {
            logoView.setImageDrawable(logoDrawable);
        }
    }

    public void setLogoVisibility(boolean visible) {
        if (logoView != null) {
            logoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A view holds one click listener, so this replaces the back handler set by setHomeAsUp.
     */
    public void setOnLogoClickListener(View.OnClickListener child) {
        if (logoView != null) {
            logoView.setOnClickListener(child);
        }
    }

    /**
     * Read at click time by dispatchMenuItemClick, so it can be set before or after inflateMenu;
     * null turns callbacks off.
     */
    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener child) {
        menuItemClickListener = child;
    }

    public void setOnTitleClickListener(View.OnClickListener child) {
        if (titleView != null) {
            titleView.setOnClickListener(child);
        }
    }

    public void setTitle(@StringRes int resid) {
        titleView.setText(resid);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(boolean visible) {
        if (titleView != null) {
            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public LinearLayout getmMenuContainer() {
        return menuContainer;
    }
}

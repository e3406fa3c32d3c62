/*
 * An action bar that inflates a fixed layout into itself and keeps references to its title, left,
 * right, menu and circle views. When XML attributes are present, it applies the theme, then the
 * title and menu, then the icons. It also installs a left-button listener that finishes the
 * hosting Activity. The public setters change single views afterwards. The right-1 slot switches
 * between icon mode (setIconRight1Icon) and circle mode (setIconRight1), each hiding the other.
 */
package com.iqiyi.paopao.middlecommon.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.paopao.common.R;
import org.velreren.android.corejar.debug.DebugLog;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;

/**
 * 自定义统一ActionBar的style
 */
public class CustomActionBar extends LinearLayout {
    /**
     * These values equal the literal cases 100 and 101 in setTheme and the default theme
     * attribute.
     */
    public static int THEME_BLUE = 100;
    public static int THEME_WHITE = 101;
    public LinearLayout rootLayout;
    public TextView leftText;
    public TextView centerTitle;
    View bottomLine;
    public TextView rightText1;
    public TextView rightText2;
    public TextView menuText;
    public LinearLayout circleContainer;
    public SimpleDraweeView circleImage;
    public TextView circleText;

    /**
     * Passes null attrs, so a bar built in code gets no theme, no title and no default back-finish
     * listener.
     */
    public CustomActionBar(Context context) {
        super(context);
        initView(context, null);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * An icon id of 0 makes the view INVISIBLE, so it keeps its space. The drawable is placed
     * above the text.
     */
    public void setIconRight2(@DrawableRes int iconRight2, String title) {
        rightText2.setVisibility(iconRight2 == 0 ? View.INVISIBLE : View.VISIBLE);
        rightText2.setCompoundDrawablesWithIntrinsicBounds(0, iconRight2, 0, 0);
        rightText2.setText(title);
    }

    void initView(Context context, AttributeSet attrs) {
        // Because attachToRoot is true, inflate returns the root, which is this bar. The cast
        // therefore holds, and rootLayout ends up being this view.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pp_custom_action_bar, this, true);
        bottomLine = view.findViewById(R.id.v_separate_action_bar_bottom);
        centerTitle = view.findViewById(R.id.tv_action_bar_center);
        menuText = view.findViewById(R.id.tv_action_bar_menu_text);
        leftText = view.findViewById(R.id.tv_action_bar_left);
        rightText1 = view.findViewById(R.id.tv_action_bar_right1);
        rightText2 = view.findViewById(R.id.tv_action_bar_right2);
        circleContainer = (LinearLayout) findViewById(R.id.tv_action_bar_right1_circle);
        circleImage = view.findViewById(R.id.tv_action_bar_right1_circle_icon);
        circleText = view.findViewById(R.id.tv_action_bar_right1_circle_text);

        rootLayout = view;
        // The default color is applied only when no background came from XML or style, so a
        // background set in the layout is kept.
        if (getBackground() == null) {
            view.setBackgroundResource(R.color.actionbar_background);
        }

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
            int iconLeft = 0, iconRight1 = 0, iconRight2 = 0, theme;
            String titleText, textRight1, textRight2, textMenu;
            try {
                titleText = typedArray.getString(R.styleable.CustomActionBar_PPCustomActionBartitle);
                textMenu = typedArray.getString(R.styleable.CustomActionBar_menuText);
                // A missing theme attribute falls back to 100, the blue theme.
                theme = typedArray.getInt(R.styleable.CustomActionBar_PPCustomActionBartheme, 100);

                iconLeft = typedArray.getResourceId(R.styleable.CustomActionBar_iconLeft, 0);
                iconRight1 = typedArray.getResourceId(R.styleable.CustomActionBar_iconRight1, 0);
                iconRight2 = typedArray.getResourceId(R.styleable.CustomActionBar_iconRight2, 0);

                textRight1 = typedArray.getString(R.styleable.CustomActionBar_textRight1);
                textRight2 = typedArray.getString(R.styleable.CustomActionBar_textRight2);
                textRight2 = typedArray.getString(R.styleable.CustomActionBar_textRight2);

            } finally {
                typedArray.recycle();
            }

            // The theme runs before the icon attributes, so an XML iconLeft replaces the back
            // arrow that the theme sets.
            setTheme(theme);

            setTitleText(titleText);
            // Called even when the attribute is absent, so the menu view becomes visible, with
            // null text, whenever attrs exist.
            setMenuText(textMenu);

            if (iconLeft != 0) {
                leftText.setCompoundDrawablesWithIntrinsicBounds(iconLeft, 0, 0, 0);
            }
            // The right icons are applied only when an icon id is given; textRight1 or textRight2
            // alone is ignored.
            if (iconRight1 != 0) {
                setIconRight1Icon(iconRight1, textRight1);
            }
            if (iconRight2 != 0) {
                setIconRight2(iconRight2, textRight2);
            }

            // Finishes the Activity only when the view's context is an Activity. Callers can
            // replace this listener through setOnIconLeftClick.
            setOnIconLeftClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof Activity) {
                        Activity activity = (Activity) v.getContext();
                        DebugLog.e("FF", "==-===Activity==", activity.getComponentName());
                        activity.finish();
                    }
                }
            });
        }
    }

    public void setCircleTitle(String title, boolean isPaopao) {
        if (isPaopao && title != null && !title.equals("")) {
            // A title longer than 10 characters keeps its first 6 characters plus "...圈子". For
            // example, a 12-character title becomes 6 characters + "...圈子", while "abc" becomes
            // "abc圈子". Null or empty titles pass through unchanged.
            title = title.length() > 10 ? (title.substring(0, 6) + "...圈子") : (title + "圈子");
        }
        centerTitle.setText(title);
    }

    public void setBottomLineVisible(boolean visible) {
        if (bottomLine != null) {
            bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setIconRight1Icon(@DrawableRes int iconRight1, String title) {
        rightText1.setVisibility(iconRight1 == 0 ? View.INVISIBLE : View.VISIBLE);
        rightText1.setCompoundDrawablesWithIntrinsicBounds(0, iconRight1, 0, 0);
        rightText1.setText(title);
        // Selecting icon mode hides the circle container. setIconRight1 does the reverse.
        circleContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled bar returns false for every touch, so none of its child views receive events.
        if (!isEnabled()) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public SimpleDraweeView getCircleImageView() {
        return circleImage;
    }

    public void setIconLeft(@DrawableRes int id) {
        leftText.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    public void setIconLeftPading(final int pading) {
        // The argument is in dp and is converted to pixels for the current screen.
        leftText.setCompoundDrawablePadding(PPScreenUtils.dipToPx(getContext(), pading));
    }

    public TextView getIconRight1() {
        return rightText1;
    }

    public TextView getIconRight2() {
        return rightText2;
    }


    public void setBottomLineColor(String color) {
        if (bottomLine != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, for
            // example one without a leading '#'.
            bottomLine.setBackgroundColor(Color.parseColor(color));
        }
    }

    public void setIconRight1(String text) {
        ((LinearLayout) findViewById(R.id.tv_action_bar_right1_container)).setVisibility(View.GONE);
        // Switches the right-1 slot to circle mode. Empty or null text keeps the circle's previous
        // text.
        circleContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            circleText.setText(text);
        }
    }

    public void setIconRight2TextColor(int textColor) {
        if (rightText2 != null) {
            rightText2.setTextColor(textColor);
        }
    }

    public void setLeftTextColor(int textColor) {
        if (leftText != null) {
            leftText.setTextColor(textColor);
        }
    }

    public void setMenuColor(@ColorRes int resId) {
        // Expects a color resource id, not a color int; the id is resolved through the resources.
        menuText.setTextColor(getResources().getColor(resId));
    }

    public void setMenuText(@StringRes int resId) {
        menuText.setText(resId);
    }

    /**
     * Unlike the resource-id overload, this one also forces the menu visible.
     */
    public void setMenuText(String text) {
        menuText.setVisibility(VISIBLE);
        menuText.setText(text);
    }

    public void setOnIconLeftClick(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }

    public void setOnIconRight1CircleClick(OnClickListener listener) {
        circleContainer.setOnClickListener(listener);
    }

    public void setOnIconRight1Click(OnClickListener listener) {
        rightText1.setOnClickListener(listener);
    }

    public void setOnIconRight2Click(OnClickListener listener) {
        rightText2.setOnClickListener(listener);
    }

    public void setOnTextMenuClick(OnClickListener listener) {
        menuText.setOnClickListener(listener);
    }

    public void setTextButtonLeft(String textLeft) {
        leftText.setText(textLeft);
    }

    public void setTheme(int theme) {
        // Values other than 100 and 101 change nothing. The blue theme gives the title a plain
        // color and the other texts a selector; the white theme uses one selector for all of them
        // and also hides the bottom line.
        switch (theme) {
            case 100:
                ColorStateList colorList = getResources().getColorStateList(R.color.pp_selector_action_bar_text);
                centerTitle.setTextColor(getResources().getColor(R.color.new_action_bar_title));
                menuText.setTextColor(colorList);
                leftText.setTextColor(colorList);
                rightText1.setTextColor(colorList);
                rightText2.setTextColor(colorList);
                leftText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pp_new_action_bar_blue_back, 0, 0, 0);
                break;
            case 101:
                ColorStateList colorList1 = getResources().getColorStateList(R.color.pp_selector_action_bar_text_white);
                centerTitle.setTextColor(colorList1);
                menuText.setTextColor(colorList1);
                leftText.setTextColor(colorList1);
                rightText1.setTextColor(colorList1);
                rightText2.setTextColor(colorList1);
                bottomLine.setVisibility(View.GONE);
                leftText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pp_new_action_bar_white_back, 0, 0, 0);
                break;
        }
    }

    public void setTitleText(@StringRes int resId) {
        centerTitle.setText(resId);
    }

    public void setTitleText(String text) {
        centerTitle.setText(text);
    }

    public void setTitleTextColor(int textColor) {
        centerTitle.setTextColor(textColor);
    }
}

/*
 * A horizontal row that shows a user's name next to optional badges: a level icon with a
 * level-name chip, a verification star, a member icon, a post-author icon and a medal image loaded
 * from a URL. init inflates the child views and applies XML attributes for starting visibility,
 * name color and text size. Callers then switch each badge through its own setter, and most
 * setters hide the badge when its flag is false or its drawable or URL is missing. The name color
 * depends on shared state: when level coloring is on, setNameColor picks a color from the stored
 * level instead of the color passed in.
 */
package com.iqiyi.paopao.middlecommon.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.paopao.base.utils.DeviceInfo;
import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.level.LevelResources;
import com.iqiyi.paopao.tool.uitls.WindowClassLoader;

import org.velreren.basecard.common.utils.CustomProgressView;

public class PPMultiNameView extends LinearLayout {

    // 名称的控件
    TextView nameView;
    // 显示等级的控件
    ImageView levelIcon;
    // 显示等级名称的控件
    TextView levelNameView;
    // 显示等级的控件，整个带图标的对象
    View levelLayout;
    // 显示认证的控件
    ImageView starIcon;

    // 显示团员标识的控件
    ImageView masterIcon;
    // 显示作者标识的控件
    ImageView feedOwnerIcon;
    // 勋章icon
    SimpleDraweeView medalIcon;

    Context context;
    /**
     * showLevel, showStar and showMaster are only assigned from XML attributes in init; the
     * setters later change the child views' visibility without updating these fields.
     */
    boolean showLevel = false;
    boolean showStar = false;
    boolean showMaster = false;
    boolean showFeedOwnerIcon = false;
    boolean enableLevelNameColor = false; // 开启等级对应名字颜色逻辑，可以后期通过&&到colorEnabled中
    boolean enableIdentityNameColor = false; // 根据认证控制名字颜色的逻辑，可以后期通过&&到colorEnabled中，
                                             // 现在这块没逻辑
    int level = 0;

    /**
     * Holds the last enable flag given to setNameColor; it starts true, so the call made from init
     * applies level coloring when the XML turns it on.
     */
    boolean colorEnabled = true;
    /**
     * Holds the last color given to setNameColor; the field is stored even when level coloring
     * overrides what the name view shows.
     */
    int nameTextColor = 0;
    // 是否开启名称长度计算
    boolean enableNameWidth = true;

    /**
     * Every constructor runs init, so the child views exist before any setter is called; the
     * code-only constructor passes null attrs and skips the XML-driven setup.
     */
    public PPMultiNameView(Context context) {
        super(context);
        init(context, null);
    }

    public PPMultiNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PPMultiNameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Deprecated 新逻辑请调用updateLevel
     * 
     * @param level
     * @param showLevel
     * @param levelName
     */
    @Deprecated
    public void setLevelInfo(int level, boolean showLevel, String levelName) {
        // The field must be stored here because updateLevel does not assign it, and setNameColor
        // reads it to choose the level color; the name is not recolored here, so call setNameColor
        // afterwards for the new level to show.
        this.level = level;
        updateLevel(showLevel, level, levelName);
    }

    /**
     * 设置等级名称相关
     * 
     * @param showLevelName
     *            弃用属性
     */
    @Deprecated
    public void setShowLevelName(boolean showLevelName) {

    }

    void init(Context context, AttributeSet attrs) {
        this.context = context;
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.pp_level_icon_layout, this, true);
        nameView = (TextView) findViewById(R.id.name);
        levelIcon = (ImageView) findViewById(R.id.level_icon);
        levelNameView = (TextView) findViewById(R.id.level_name);
        levelLayout = findViewById(R.id.level_layout);
        starIcon = (ImageView) findViewById(R.id.star_icon);
        feedOwnerIcon = (ImageView) findViewById(R.id.feed_owner_icon);
        masterIcon = (ImageView) findViewById(R.id.master_icon);
        medalIcon = (SimpleDraweeView) findViewById(R.id.medal_icon);
        // The level-name chip stays hidden until updateLevel receives a non-empty name.
        levelNameView.setVisibility(View.GONE);
        // Without attrs, the name keeps the color and size declared in the inflated layout, and
        // badge visibility stays as that layout sets it.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PPMultiNameView);
            this.showStar = a.getBoolean(R.styleable.PPMultiNameView_showStar, false);
            this.showLevel = a.getBoolean(R.styleable.PPMultiNameView_showLevel, false);
            this.showMaster = a.getBoolean(R.styleable.PPMultiNameView_showMaster, false);
            levelIcon.setVisibility(showLevel ? VISIBLE : GONE);
            starIcon.setVisibility(showStar ? VISIBLE : GONE);
            masterIcon.setVisibility(showMaster ? VISIBLE : GONE);

            this.enableLevelNameColor = a.getBoolean(R.styleable.PPMultiNameView_enableLevelNameColorControl,
                    false);
            this.enableIdentityNameColor = a.getBoolean(R.styleable.PPMultiNameView_enableIdentityNameColorControl,
                    false);
            this.nameTextColor = a.getColor(R.styleable.PPMultiNameView_nameTextColor,
                    getResources().getColor(R.color.color_333333));
            // colorEnabled is still true at this point, so with enableLevelNameColorControl set
            // and level still 0, the name gets default_text_color rather than nameTextColor.
            setNameColor(nameTextColor, colorEnabled);
            // getDimension returns pixels, which matches the pixel unit used by setTextSize.
            float nameTextSize = a.getDimension(R.styleable.PPMultiNameView_nameTextSize,
                    getResources().getDimension(R.dimen.pp_dimen_dp_16));
            setTextSize(nameTextSize);
            a.recycle();
        }
    }

    public TextView getTextView() {
        return this.nameView;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Only the name and the star receive the listener; the container itself gets none, and the
     * level area takes its own listener through setLevelClickListener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        nameView.setOnClickListener(onClickListener);
        starIcon.setOnClickListener(onClickListener);
    }

    /**
     * The size is read as pixels, not sp, so pass values that are already converted, such as those
     * from getDimension.
     */
    public void setTextSize(float textSize) {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置名字的颜色
     * 
     * @param textId
     *            颜色值
     * @param enable
     *            true 根据配置属性修改颜色 false无论什么都通用 为了应对圈子活动获取颜色机制
     */
    public void setNameColor(int textId, boolean enable) {
        this.colorEnabled = enable;
        this.nameTextColor = textId;
        // 开启等级逻辑同时开启了多名逻辑，那么根据等级强制改颜色
        if (enableLevelNameColor && enable == true) {
            if (this.level > 12) {
                nameView.setTextColor(getResources().getColor(R.color.pp_color_aa4eff));
            } else {
                nameView.setTextColor(getResources().getColor(R.color.default_text_color));
            }
        } else {
            nameView.setTextColor(textId);
        }

    }

    /**
     * 添加团子图标
     * 
     * @param masterDrawable
     * @param width
     *            ,传DP值，内部转换为像素
     * @param height
     *            ,传DP值，内部转换为像素
     * @param showMaster
     */
    public void setMasterIcon(Drawable masterDrawable, int width, int height, boolean showMaster) {
        // Width, height and the 5dp right margin are converted from dp to pixels, and each call
        // replaces the icon's layout params outright.
        if (showMaster && masterDrawable != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CustomProgressView.dip2px(width),
                    CustomProgressView.dip2px(height));
            layoutParams.setMargins(0, 0, CustomProgressView.dip2px(5), 0);
            masterIcon.setLayoutParams(layoutParams);
            masterIcon.setVisibility(View.VISIBLE);
            masterIcon.setImageDrawable(masterDrawable);
        } else {
            masterIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 设置整个等级view的点击监听
     * 
     * @param onClickListener
     */
    public void setLevelClickListener(View.OnClickListener onClickListener) {
        levelLayout.setOnClickListener(onClickListener);
    }

    /**
     * 设置团子图标,针对于团子图标的宽高不是代码计算，而是原始静态高度的
     * 
     * @param masterDrawable
     * @param showMaster
     */
    public void setMasterIconDefaultSize(Drawable masterDrawable, boolean showMaster) {

        // WRAP_CONTENT lets the icon size itself from the drawable, while the 5dp right margin
        // matches setMasterIcon.
        if (showMaster && masterDrawable != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, CustomProgressView.dip2px(5), 0);
            masterIcon.setLayoutParams(layoutParams);
            masterIcon.setVisibility(View.VISIBLE);
            masterIcon.setImageDrawable(masterDrawable);
        } else {
            masterIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 设置认证
     * 
     * @param drawable
     * @param enable
     */
    public void setStarIcon(Drawable drawable, boolean enable) {
        // A null drawable hides the star even when enable is true.
        if (enable && drawable != null) {
            starIcon.setImageDrawable(drawable);
            starIcon.setVisibility(View.VISIBLE);
        } else {
            starIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 设置作者标志
     * 
     * @param drawable
     * @param enable
     */
    public void setFeedOwnerIcon(Drawable drawable, boolean enable) {
        // The flag is recorded as passed, so it can be true while the icon is hidden because the
        // drawable is null.
        this.showFeedOwnerIcon = enable;
        if (enable && drawable != null) {
            feedOwnerIcon.setImageDrawable(drawable);
            feedOwnerIcon.setVisibility(View.VISIBLE);
        } else {
            feedOwnerIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 设置等级,原本的兼容性方法
     * 
     * @param showLevel
     *            是否显示等级
     * @param levelNum
     *            等级数字
     * @param levelName
     *            等级名称
     */
    public void updateLevel(boolean showLevel, int levelNum, String levelName) {
        // Only levels 1 to 15 are drawn; for example, 0 or 16 hides both the icon and the chip.
        // The icon, name color and chip background all come from LevelResources, keyed by
        // levelNum.
        if (showLevel && levelNum > 0 && levelNum < 16) {
            levelIcon.setVisibility(View.VISIBLE);
            levelIcon.setImageResource(LevelResources.getLevelIconRes(levelNum));
            // An empty name still leaves the icon visible but hides the chip, and the early return
            // skips the chip's text, color and background.
            if (!WindowClassLoader.isNotEmpty((CharSequence) levelName)) {
                levelNameView.setVisibility(View.GONE);
                return;
            }
            levelNameView.setVisibility(View.VISIBLE);
            levelNameView.setText(levelName);
            levelNameView.setTextColor(LevelResources.getLevelNameColor(levelNum));
            levelNameView.setBackgroundResource(LevelResources.getLevelNameBackground(levelNum));
            return;
        } else {
            levelIcon.setVisibility(View.GONE);
            levelNameView.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * 设置显示用户身份的view
     *
     * @param medalImageUrl
     */
    public void setMedalIcon(String medalImageUrl) {
        // The global DeviceInfo switch takes priority, so the medal stays hidden even with a valid
        // URL when it is off.
        if (!DeviceInfo.medalIconEnabled || TextUtils.isEmpty(medalImageUrl)) {
            medalIcon.setVisibility(View.GONE);
            return;
        }
        medalIcon.setVisibility(View.VISIBLE);
        // SimpleDraweeView loads the image asynchronously from the URL string.
        medalIcon.setImageURI(medalImageUrl);
    }

    /**
     * This only sets the flag; the name is not recolored until setNameColor is next called.
     */
    public void setEnableNameColorByLevel(boolean enable) {
        this.enableLevelNameColor = enable;
    }

    /**
     * 设置是否开启名称宽度判定逻辑
     * @param width
     */
    public void setEnableNameWidth(boolean width) {
        this.enableNameWidth = width;
    }
}

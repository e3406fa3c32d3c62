/*
 * Skinnable search bar with a search text, search icon, filter label, more icon and input
 * background, exposed through the SearchBar accessors. Every constructor calls initView directly.
 * applySkin skips null configs and special mode, then switches on the skin type to theme,
 * operation or default styling. The voice, entrance, holiday, search-button and filter accessors
 * return null, so callers must handle those views being absent. tintBackground and setPressedAlpha
 * are helpers that callers apply to views of their choosing.
 */
package org.velreren.android.video.skin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.velreren.android.video.search.SearchBar;
import org.velreren.context.mode.AppMode;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinSearchBar extends RelativeLayout implements SearchBar, SkinAware {
    static String logTag = "SkinSearchBar";
    public TextView searchText;
    public ImageView searchIcon;
    public TextView filterText;
    public ImageView moreIcon;
    public View inputBg;

    public SkinSearchBar(Context context) {
        super(context);
        initView(context);
    }

    public SkinSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkinSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public SkinSearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The colours are fixed. 0x99FFFFFF is white at alpha 0x99, which is 153 of 255 or about 60
     * percent opacity.
     */
    public void applyDefaultSkin() {
        Context context = getContext();
        // There are no null checks here, so all four views must be present in the inflated layout.
        searchText.setTextColor(ContextCompat.getColor(context, R.color.qiyi_green));
        filterText.setTextColor(0x99FFFFFF);
        searchIcon.setImageResource(R.drawable.pinned_search_recommend_green_new);
        moreIcon.setImageResource(R.drawable.search_icon_more_normal_new);
    }

    public void initView(Context context) {

        inflate(context, R.layout.layout_top_filter_search, this);

        searchText = (TextView) findViewById(R.id.txt_left);
        searchIcon = (ImageView) findViewById(R.id.right_search_icon);

        filterText = (TextView) findViewById(R.id.tv_category_filter);
        moreIcon = (ImageView) findViewById(R.id.icon_more_skin);
        inputBg = findViewById(R.id.input_bg);


    }

    /**
     * For a layered background, only the bottom layer at index 0 is recoloured, and only if it is
     * a GradientDrawable; the view is then tagged under SKIN_COLOR_TAG with the tint. A plain
     * GradientDrawable background is recoloured without a tag, and any other background is left
     * alone. mutate keeps the change off other views that share the drawable. For example, a layer
     * list with a gradient fill at index 0 and an icon at index 1 gets only its fill changed.
     */
    public void tintBackground(View view, @ColorInt int tint) {
        Drawable background = view.getBackground();
        if (background instanceof LayerDrawable) {
            LayerDrawable outLayer = (LayerDrawable) background.mutate();
            if (outLayer.getNumberOfLayers() > 0 && outLayer.getDrawable(0) instanceof GradientDrawable) {
                ((GradientDrawable)(outLayer.getDrawable(0))).setColor(tint);
                view.setTag(SkinColorHelper.SKIN_COLOR_TAG, tint);
            }
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background.mutate()).setColor(tint);
        }
    }

    @Override
    public void applySkin(SkinConfig skinConfig) {
        if (skinConfig != null && !AppMode.isSpecialMode()) {
            switch (skinConfig.getSkinType()) {
                case TYPE_THEME:
                    applyThemeSkin(skinConfig);
                    break;
                case TYPE_OPERATION:
                    applyOperationSkin(skinConfig);
                    break;
                case TYPE_DEFAULT:
                    applyDefaultSkin();
                    break;
            }
        }
    }

    /**
     * Only the texts and icons are themed; inputBg and the bar's background keep their current
     * look.
     */
    public void applyThemeSkin(@NonNull SkinConfig skinConfig) {
        SkinColorHelper.setTextColor(searchText, skinConfig.getSkinColor("searchTextColor"));
        SkinColorHelper.setImageDrawable(searchIcon, skinConfig, "search_home_p");
        SkinColorHelper.setTextColor(filterText, skinConfig.getSkinColor("filterTextColor"));
        SkinColorHelper.setImageDrawable(moreIcon, skinConfig, "cateLib_more");
    }

    public void applyOperationSkin(@NonNull SkinConfig skinConfig) {

    }

    @Override
    public View getSearchLayout() {
        // These two views are looked up on every call rather than cached in fields.
        return findViewById(R.id.layout_search);
    }

    @Override
    public View getRightBlock() {
        return findViewById(R.id.right_block);
    }

    @Override
    public TextView getSearchTextView() {
        return searchText;
    }

    @Override
    public View getFilterView() {
        // Returns null even though the layout provides filterText.
        return null;
    }

    @Override
    public View getInputBg() {
        return inputBg;
    }

    @Override
    public ImageView getSearchIcon() {
        return searchIcon;
    }

    @Override
    public ImageView getVoiceSearchButton() {
        return null;
    }

    @Override
    public View getEntranceView() {
        return null;
    }

    @Override
    public View getHolidayIcon() {
        return null;
    }

    @Override
    public View getSearchButton() {
        return null;
    }

    //按下时降低透明度，抬起时恢复
    public void setPressedAlpha(View target) {
        // The listener returns false, so the event is not consumed and click listeners still fire.
        // ACTION_CANCEL also restores alpha, in case a parent takes over the gesture. Setting it
        // replaces any touch listener the target already had.
        if(target != null) {
            target.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        target.setAlpha(0.3f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        target.setAlpha(1f);
                    }
                    return false;
                }
            });
        }
    }
}

/*
 * Title bar for the main index page: it inflates a layout holding a MainPagerTabStrip and a
 * category SkinImageView, and passes skins on to both. applySkin hands the config to each child
 * that was found. updateCategory handles a category switch: it always reskins the tab strip with
 * the new id, but reskins the category button only when the old or new category has a category
 * skin, or when forced. The categoryId field keeps the last category so the next call can compare
 * against it.
 */
package org.velreren.android.video.skin.view.recommend;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.qypage.R;

import org.velreren.android.video.view.MainPagerTabStrip;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.base.impl.category.SkinColorBuilder;
import org.velreren.video.qyskin.view.SkinImageView;

public class SkinMainIndexTitleBar extends RelativeLayout implements SkinAware {
    MainPagerTabStrip tabStrip;
    SkinImageView categoryButton;
    /**
     * Starts as "-1", so the first updateCategory call checks "-1" as the previous category.
     */
    public String categoryId = "-1";

    public SkinMainIndexTitleBar(Context context) {
        this(context, null);
    }

    public SkinMainIndexTitleBar(Context context, AttributeSet attributeSet) {
        // Hands R.style.top_base_item to the three-argument constructor as its third argument, and
        // that constructor passes it straight to RelativeLayout.
        this(context, attributeSet, R.style.top_base_item);
    }

    public SkinMainIndexTitleBar(Context context, AttributeSet attributeSet, int defStyleRes) {
        super(context, attributeSet, defStyleRes);
        initViews(context);
    }

    @TargetApi(21)
    public SkinMainIndexTitleBar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void initViews(Context context) {
        // Because this is the root and the layout is attached, the returned view is this bar, and
        // the lookups below search the newly added children.
        View view = inflate(context, R.layout.main_index_title_bar_skin, this);
        tabStrip = (MainPagerTabStrip) view.findViewById(R.id.main_psts);
        categoryButton = (SkinImageView) view.findViewById(R.id.main_btn_category);
    }

    @Override public void applySkin(SkinConfig skinConfig) {
        if (categoryButton != null) {
            categoryButton.applySkin(skinConfig);
        }

        if (tabStrip != null) {
            tabStrip.applySkin(skinConfig);
        }
    }

    public boolean updateCategory(String categoryId, SkinConfig skinConfig, boolean force) {
        // Any other config type returns false and changes nothing: not the tab strip, not the
        // button, not categoryId.
        if (!(skinConfig instanceof SkinColorBuilder)) return false;
        // The tab strip gets the new id and is reskinned on every call that passes the type check,
        // whether or not needUpdate ends up true.
        tabStrip.setCategoryId(categoryId);
        if (tabStrip != null) {
            tabStrip.applySkin(skinConfig);
        }
        boolean needUpdate = false;
        // Both categories are checked, so a switch from a category with its own skin to one
        // without still reskins the button. For example, going from "3" (has a skin) to "-1"
        // (none) gives true.
        if (((SkinColorBuilder) skinConfig).hasCategorySkin(this.categoryId) || ((SkinColorBuilder) skinConfig).hasCategorySkin(categoryId)) {
            needUpdate = true;
        }
        // Stored before the button is reskinned and whatever the outcome, so the next call
        // compares against this id.
        this.categoryId = categoryId;
        if (needUpdate || force) {
            if (categoryButton != null) {
                categoryButton.applySkinWithPrefix(categoryId, skinConfig);
            }
        }
        return needUpdate || force;
    }

    /**
     * Changes the remembered id without reskinning anything; the next updateCategory treats this
     * value as the previous category.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}

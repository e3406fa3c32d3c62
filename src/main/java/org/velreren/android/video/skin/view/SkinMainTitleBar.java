/*
 * Base main title bar: inflates a logo and four icons, reads the showLogo attribute to show or
 * hide the logo, and turns a skin config into theme, operation or default styling. applySkin does
 * nothing when the config is null or the app is in special mode. Otherwise it switches on the skin
 * type and calls one of three methods that subclasses override. Constructors call the overridable
 * init, so in a subclass that overrides it, the subclass code runs before the subclass's own field
 * initializers.
 */
package org.velreren.android.video.skin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.qypage.R;

import org.velreren.context.mode.AppMode;
import org.velreren.video.qyskin.base.SkinAware;
import org.velreren.video.qyskin.base.SkinConfig;
import org.velreren.video.qyskin.utils.SkinColorHelper;

public class SkinMainTitleBar extends RelativeLayout implements SkinAware {
    /**
     * Read from XML in init and false by default. It also gates the logo updates in both skin
     * methods, so logoView is only touched when the logo is shown.
     */
    boolean showLogo = false;
    ImageView logoView;
    public ImageView plusIcon;
    public ImageView recIcon;
    public ImageView msgIcon;
    public ImageView searchIcon;
    public SkinMainTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public SkinMainTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinMainTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public SkinMainTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void applyDefaultSkin() {
        if (showLogo)
            logoView.setImageResource(R.drawable.title_pps);
        if (plusIcon != null)
            plusIcon.setImageResource(R.drawable.title_plus_bg);

        if (recIcon != null)
            recIcon.setImageResource(R.drawable.topbar_ico_plus_new);

        if (msgIcon != null)
            msgIcon.setImageResource(R.drawable.topbar_ico_paopao);

        if (searchIcon != null)
            searchIcon.setImageResource(R.drawable.title_ico_bg);

        // Resets the bar to the index background colour resource, undoing the colour that
        // applyThemeSkin sets.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_bar_index_bg));
    }

    public void initView(Context context) {
        inflate(context, R.layout.main_title_bar_skin, this);
        logoView = (ImageView) findViewById(R.id.qiyi_logo);
        plusIcon = (ImageView) findViewById(R.id.ico_plus);

        recIcon = (ImageView) findViewById(R.id.ico_rec);
        msgIcon = (ImageView) findViewById(R.id.ico_msg);
        searchIcon = (ImageView) findViewById(R.id.ico_search);
    }

    public void init(Context context, AttributeSet attrs) {

        initView(context);

        // The one-argument constructor passes null attrs, and obtainStyledAttributes then yields
        // the declared defaults, so showLogo ends up false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinMainTitleBar);
        showLogo = typedArray.getBoolean(R.styleable.SkinMainTitleBar_showLogo, false);
        // The TypedArray is recycled once the value is read and must not be used afterwards.
        typedArray.recycle();
        if (showLogo) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also frees the logo's layout space for the other views.
            logoView.setVisibility(View.GONE);
        }
    }


    @Override
    public void applySkin(SkinConfig skinConfig) {
        if (skinConfig != null && !AppMode.isSpecialMode()) {
            // A skin type not listed among the cases does nothing.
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
     * Each string names a drawable in the skin package. The bar background colour comes from the
     * "topBarBgColor" entry.
     */
    public void applyThemeSkin(@NonNull SkinConfig skinConfig) {
        if (showLogo) {
            SkinColorHelper.setImageDrawable(logoView, skinConfig, "qylogo_p");
        }
        SkinColorHelper.setImageDrawable(plusIcon, skinConfig, "top_more_selector");
        SkinColorHelper.setImageDrawable(recIcon, skinConfig, "top_history_selector");
        SkinColorHelper.setImageDrawable(msgIcon, skinConfig, "title_msg_selector");
        SkinColorHelper.setImageDrawable(searchIcon, skinConfig, "search_root");
        SkinColorHelper.setBackgroundColor(this, skinConfig.getSkinColor("topBarBgColor"));
    }

    /**
     * Left empty here, so operation-type configs change nothing unless a subclass overrides this
     * method.
     */
    public void applyOperationSkin(@NonNull SkinConfig skinConfig) {

    }
}

/*
 * Draws one item of a beauty-option strip and reads values for it. Position 0 is the preset entry,
 * and positions 1 to 9 each map to one option (meibai, mopi, bigEye and so on) with a label string
 * and a pair of icons. bindState picks the label, text color, icon and background circle from
 * whether the item is selected. An unselected item asks the BeautyConfigProvider, held through a
 * weak reference, whether its position was modified, and shows the checked icon if so.
 * getBeautyValue is a static helper that uses the same position order to read the matching field
 * from a BeautyAdvanceConfigEntity.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.common.bean.BeautyAdvanceConfigEntity;

import java.lang.ref.WeakReference;

public class BeautyPresetViewHolder extends BaseOperateDialogFragment.OperateViewHolder {
    protected Context context;
    protected ImageView icon;
    protected TextView desc;
    /**
     * Held weakly so this holder does not keep the provider alive; bindState treats a cleared
     * reference as "not modified".
     */
    protected WeakReference<BeautyConfigProvider> configRef;

    /**
     * Looks up the icon and description views once; if the inflated layout lacks beauty_item_icon
     * or beauty_item_desc, the field stays null and bindState fails on it.
     */
    public BeautyPresetViewHolder(BeautyConfigProvider config, Context context, View itemView) {
        super(itemView);
        this.context = context;
        configRef = new WeakReference<>(config);
        icon = (ImageView) itemView.findViewById(R.id.beauty_item_icon);
        desc = (TextView) itemView.findViewById(R.id.beauty_item_desc);
    }

    /**
     * Maps a position to its label resource, in the fixed order shared with getPresetDrawable and
     * getBeautyValue; for example, position 3 gives the bigeye string.
     */
    protected String getPresetLabel(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.vc_record_beauty_preset);
            case 1:
                return context.getResources().getString(R.string.vc_record_beauty_meibai);
            case 2:
                return context.getResources().getString(R.string.vc_record_beauty_mopi);
            case 3:
                return context.getResources().getString(R.string.vc_record_beauty_bigeye);
            case 4:
                return context.getResources().getString(R.string.vc_record_beauty_thinface);
            case 5:
                return context.getResources().getString(R.string.vc_record_beauty_thinchin);
            case 6:
                return context.getResources().getString(R.string.vc_record_beauty_thinnose);
            case 7:
                return context.getResources().getString(R.string.vc_record_beauty_canthus);
            case 8:
                return context.getResources().getString(R.string.vc_record_beauty_forehead);
            case 9:
                return context.getResources().getString(R.string.vc_record_beauty_narrowface);
        }
        // Positions outside 0 to 9 get an empty label rather than an exception.
        return "";
    }

    /**
     * Returns the plain icon when modified is false and the _checked variant when it is true;
     * bindState passes true for a selected item, so a selected item always shows the checked icon.
     */
    protected Drawable getPresetDrawable(int position, boolean modified) {
        switch (position) {
            case 0:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_preset);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_preset_checked);
            case 1:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_meibai);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_meibai_checked);
            case 2:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_mopi);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_mopi_checked);
            case 3:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_big_eye);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_big_eye_checked);
            case 4:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_thin_face);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_thin_face_checked);
            case 5:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_chin);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_chin_checked);
            case 6:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_nose);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_nose_checked);
            case 7:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_canthus);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_canthus_checked);
            case 8:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_forehead);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_forehead_checked);
            case 9:
                if (!modified){
                    return context.getResources().getDrawable(R.drawable.vc_beauty_narrow_face);
                }
                return context.getResources().getDrawable(R.drawable.vc_beauty_narrow_face_checked);
        }
        // Out-of-range positions yield null, which clears the ImageView's image.
        return null;
    }

    /**
     * super.bindState runs first, then the views are styled. Selected items get the highlight text
     * color, the checked icon and the selected circle background. Unselected items get the other
     * text color and the unselected background, and show the checked icon only when the provider
     * reports that position as modified.
     */
    @Override
    public void bindState(boolean selected, int position) {
        super.bindState(selected, position);
        if (selected) {
            desc.setText(getPresetLabel(position));
            desc.setTextColor(Color.parseColor("#ffde3b"));
            icon.setImageDrawable(getPresetDrawable(position, true));
            icon.setBackgroundResource(R.drawable.vc_bg_circle_beauty_selected);
        } else {
            desc.setText(getPresetLabel(position));
            desc.setTextColor(Color.parseColor("#afafaf"));
            boolean modified = false;
            // The provider can be garbage-collected at any time, so both the reference and its
            // referent are checked before use.
            if (configRef != null && configRef.get() != null) {
                // Any failure in getBeautyConfig or isModified, including a null config, is
                // swallowed and leaves modified false, so the plain icon is shown.
                try {
                    modified = configRef.get().getBeautyConfig().isModified(position);
                } catch (Throwable ignored) {
                }
            }
            icon.setImageDrawable(getPresetDrawable(position, modified));
            icon.setBackgroundResource(R.drawable.vc_bg_circle_level_un_select);

        }
    }

    /**
     * Returns 0 for a null config and for position 0, which has no value of its own; otherwise it
     * returns the field for that position, e.g. position 2 returns mopi.
     */
    public static float getBeautyValue(BeautyAdvanceConfigEntity beautyConfig, int position) {
        if (beautyConfig == null) {
            return 0f;
        }
        switch (position) {
            case 0:
                return 0f;
            case 1:
                return beautyConfig.meibai;
            case 2:
                return beautyConfig.mopi;
            case 3:
                return beautyConfig.bigEye;
            case 4:
                return beautyConfig.thinFace;
            case 5:
                return beautyConfig.chin;
            case 6:
                return beautyConfig.thinNose;
            case 7:
                return beautyConfig.canthus;
            case 8:
                return beautyConfig.forehead;
            case 9:
                return beautyConfig.narrowFace;

        }
        // Unknown positions also return 0, so a caller cannot tell an unmapped position from a
        // zero value.
        return 0;
    }
}

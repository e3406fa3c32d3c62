/*
 * Applies style entries, given one key and one string value per call, to Android views.
 * applyLayoutStyle handles margins, paddings and sizes. applyViewStyle handles visibility, colors,
 * corner radius, image ratio and text settings. applyNonPaddingStyle forwards the non-padding keys
 * for a holder's view. Sizes go through parseDp, which halves the number before converting it, and
 * colors are built as #AARRGGBB strings, with alphaToHex and hexToString supplying the alpha byte.
 */
package com.iqiyi.wow;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.libraries.utils.SizeUtils;

public class ViewStyler {
    /**
     * Only plain digit strings are parsed: "24" gives dp2px(12f), while "-1", "1.5" and "" all
     * give 0.
     */
    public static float parseDp(String val) {
        if(!TextUtils.isEmpty(val) && TextUtils.isDigitsOnly(val))
            return SizeUtils.dp2px(Float.valueOf(val)/2f);
        return 0;
    }

    /**
     * Values above 1 are read as a percentage and other values as a fraction. Both 50 and 0.5 give
     * 127, which splits into 7 and 15 and returns "7F"; 1 gives 255 and returns "FF".
     */
    public static String alphaToHex(float alpha) {
        // convert float to int and then to hex
        int intAlpha;
        if (alpha > 1) {
            // we assume input is in [0,100]
            intAlpha = (int) (alpha * 255 / 100);
        } else {
            intAlpha = (int) (alpha * 255);
        }

        // v1 is the low hex digit and v2 the high one, so the high digit is written first.
        int v1 = intAlpha % 16;
        int v2 = intAlpha / 16;
        return hexToString(v2) + hexToString(v1);
    }

    /**
     * Maps 0 to 15 to one uppercase hex digit; any other value becomes "0".
     */
    public static String hexToString(int v) {
        if (v >= 0 && v <= 9) {
            return v + "";
        }
        switch (v) {
            case 0xa:
                return "A";
            case 0xb:
                return "B";
            case 0xc:
                return "C";
            case 0xd:
                return "D";
            case 0xe:
                return "E";
            case 0xf:
                return "F";
            default:
                return "0";
        }
    }

    /**
     * Handles one key per call; a null view or an empty key or value does nothing. Margin keys
     * only apply when the layout params are MarginLayoutParams. Otherwise no branch matches and
     * nothing changes.
     */
    public static void applyLayoutStyle(View itemView, String key, String val, int fromBlock) {
        if (itemView == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return;
        }
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // The current paddings are read first so that single-side and single-axis padding keys
        // leave the other sides unchanged.
        int paddingTop = itemView.getPaddingTop();
        int paddingBotttom = itemView.getPaddingBottom();
        int paddingLeft = itemView.getPaddingLeft();
        int paddingRight = itemView.getPaddingRight();

        // margins are not applied when fromBlock is 1 or 2
        if ("marginLeft".equals(key) && (lp instanceof ViewGroup.MarginLayoutParams)) {
            if (fromBlock == 2) {
                return;
            }
            if (fromBlock == 1) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) parseDp(val);
            // setLayoutParams is what makes the changed margin trigger a new layout.
            itemView.setLayoutParams(lp);
        } else if ("marginTop".equals(key) && (lp instanceof ViewGroup.MarginLayoutParams)) {
            if (fromBlock == 2) {
                return;
            }
            if (fromBlock == 1) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) lp).topMargin = (int) parseDp(val);
            itemView.setLayoutParams(lp);
        } else if ("marginRight".equals(key) && (lp instanceof ViewGroup.MarginLayoutParams)) {
            if (fromBlock == 2) {
                return;
            }
            if (fromBlock == 1) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = (int) parseDp(val);
            itemView.setLayoutParams(lp);
        } else if ("marginBottom".equals(key) && (lp instanceof ViewGroup.MarginLayoutParams)) {
            if (fromBlock == 2) {
                return;
            }
            if (fromBlock == 1) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = (int) parseDp(val);
            itemView.setLayoutParams(lp);
        } else if ("marginHorizontal".equals(key) && (lp instanceof ViewGroup.MarginLayoutParams)) {
            if (fromBlock == 2) {
                return;
            }
            if (fromBlock == 1) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) parseDp(val);
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = (int) parseDp(val);
            itemView.setLayoutParams(lp);
        } else if ("marginVertical".equals(key) && (lp instanceof ViewGroup.MarginLayoutParams)) {
            if (fromBlock == 2) {
                return;
            }
            if (fromBlock == 1) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) lp).topMargin = (int) parseDp(val);
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = (int) parseDp(val);
            itemView.setLayoutParams(lp);
        } else if ("margin".equals(key) && (lp instanceof ViewGroup.MarginLayoutParams)) {
            if (fromBlock == 2) {
                return;
            }
            if (fromBlock == 1) {
                return;
            }
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = (int) parseDp(val);
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = (int) parseDp(val);
            ((ViewGroup.MarginLayoutParams) lp).topMargin = (int) parseDp(val);
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = (int) parseDp(val);
            itemView.setLayoutParams(lp);
        } else if ("padding".equals(key)) {
            // All four sides get the same value; for example, "16" becomes dp2px(8f) on every
            // side.
            int translatePadding = (int) parseDp(val);
            itemView.setPadding(translatePadding, translatePadding, translatePadding, translatePadding);
        } else if ("paddingVertical".equals(key)) {
            int translatePadding = (int) parseDp(val);
            itemView.setPadding(paddingLeft, translatePadding, paddingRight, translatePadding);
        } else if ("paddingHorizontal".equals(key)) {
            int translatePadding = (int) parseDp(val);
            itemView.setPadding(translatePadding, paddingTop, translatePadding, paddingBotttom);
        } else if ("paddingLeft".equals(key)) {
            int translatePadding = (int) parseDp(val);
            itemView.setPadding(translatePadding, paddingTop, paddingRight, paddingBotttom);
        } else if ("paddingTop".equals(key)) {
            int translatePadding = (int) parseDp(val);
            itemView.setPadding(paddingLeft, translatePadding, paddingRight, paddingBotttom);
        } else if ("paddingRight".equals(key)) {
            int translatePadding = (int) parseDp(val);
            itemView.setPadding(paddingLeft, paddingTop, translatePadding, paddingBotttom);
        } else if ("paddingBottom".equals(key)) {
            int translatePadding = (int) parseDp(val);
            itemView.setPadding(paddingLeft, paddingTop, paddingRight, translatePadding);
        } else if ("width".equals(key)) {
            // "-1" and "-2" need explicit checks because parseDp rejects the minus sign and would
            // return 0. "dataBind" also means wrap content.
            if ("dataBind".equals(val) || "-2".equals(val)) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if ("-1".equals(val)) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Any other non-digit value sets a size of 0.
                lp.width = (int) parseDp(val);
            }
            itemView.setLayoutParams(lp);
        } else if ("height".equals(key)) {
            if ("dataBind".equals(val) || "-2".equals(val)) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if ("-1".equals(val)) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.height = (int) parseDp(val);
            }
            itemView.setLayoutParams(lp);
        } else if ("minWidth".equals(key)) {
            // Minimum sizes are set on the view itself, not in its layout params.
            int translate = (int) parseDp(val);
            itemView.setMinimumWidth(translate);
        } else if ("minHeight".equals(key)) {
            int translate = (int) parseDp(val);
            itemView.setMinimumHeight(translate);
        }

    }

    /**
     * Handles one key per call; a null view or an empty key or value does nothing. style is only
     * read for backgroundColor and must be non-null for that key.
     */
    public static void applyViewStyle(View itemView, String key, String val, int fromBlock, JSONObject style) {
        if (itemView == null) {
            return;
        }
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
            return;
        }
        if ("hidden".equals(key)) {
            // "0" and "true" hide the view with GONE, while "1" and "false" make it visible; any
            // other value leaves visibility unchanged.
            if ("0".equals(val) || "true".equals(val)) {
                itemView.setVisibility(View.GONE);
            } else if ("1".equals(val) || "false".equals(val)) {
                itemView.setVisibility(View.VISIBLE);
            }
        } else if ("cornerRadius".equals(key) && itemView instanceof SimpleDraweeView) {
            // Builds a new hierarchy with only the rounding set, which replaces the view's current
            // one.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(itemView.getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(parseDp(val)))
                    .build();
            ((SimpleDraweeView) itemView).setHierarchy(hierarchy);
        } else if ("backgroundColor".equals(key)) {
            String alpha = "FF";
            if (style.containsKey("backgroundColorAlpha")) {
                alpha = alphaToHex(style.getFloatValue("backgroundColorAlpha"));
            }
            // The alpha byte is placed in front of the six hex digits, with or without a leading
            // '#'. For example, "336699" with alpha 0.5 becomes "#7F336699". Color.parseColor
            // throws on a malformed string, and nothing here catches it.
            String des = val.charAt(0) != '#' ? "#" + alpha + val : "#" + alpha + val.substring(1, val.length());
            int color = Color.parseColor(des);
            itemView.setBackgroundColor(color);
        } else if (itemView instanceof SimpleDraweeView && "imageRatio".equalsIgnoreCase(key)) {
            try {
                // A parse failure is swallowed and leaves the aspect ratio unchanged.
                float ratio = Float.valueOf(val);
                ((SimpleDraweeView) itemView).setAspectRatio(ratio);
            } catch (Exception e) {
            }
        } else if (itemView instanceof TextView && "textMaxLine".equalsIgnoreCase(key)) {
            try {
                // A non-numeric line count is ignored.
                int ratio = Integer.valueOf(val);
                ((TextView) itemView).setMaxLines(ratio);
            } catch (Exception e) {
            }
        } else if ((itemView instanceof TextView) && "textSize".equalsIgnoreCase(key)) {
            try {
                // The size goes through parseDp and is set in pixels, so a non-digit value gives
                // size 0.
                float textSize = parseDp(val);
                ((TextView) itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } catch (Exception e) {
            }
        } else if ((itemView instanceof TextView) && "textColor".equalsIgnoreCase(key)) {
            // Text colors are always fully opaque; no alpha key is read for them.
            String alpha = "FF";
            String des = val.charAt(0) != '#' ? "#" + alpha + val : "#" + alpha + val.substring(1, val.length());
            int color = Color.parseColor(des);
            ((TextView) itemView).setTextColor(color);
        }
    }

    /**
     * applyLayoutStyle is called with fromBlock 2, which makes every margin key return early. Only
     * width, height, minWidth and minHeight therefore reach the holder's item view, and holder
     * must be non-null.
     */
    public static void applyNonPaddingStyle(AbstractBlockViewHolder holder, String key, String val) {
        String layoutKey = key;
        // padding keys are not applied to the holder's view
        if(!("padding".equals(layoutKey)
                ||"paddingVertical".equals(layoutKey)
                ||"paddingHorizontal".equals(layoutKey)
                ||"paddingLeft".equals(layoutKey)
                ||"paddingTop".equals(layoutKey)
                ||"paddingRight".equals(layoutKey)
                ||"paddingBottom".equals(layoutKey))){
            applyLayoutStyle(holder.itemView, key, val, 2);
        }
    }

}

/*
 * A drawable for one card element: a rounded box with text, and an optional Fresco image as its
 * background. bindElement sends the element through a BindingDispatcher. bindEntity first applies
 * the layout and style from the element's "basic" JSON and records its text and url. bindObject
 * then applies the text and url from the element's "data" JSON. The host view's padding, stored
 * through setPadding, sets the minimum inset when the element is anchored to a corner.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.iqiyi.libraries.utils.SizeUtils;

import venus.card.entity.ElementEntity;

public class ElementDrawable extends RoundRectTextDrawable implements EntityBinder {
    DraweeHolder imageHolder;
    String typeName = "UNKNOWN";
    String viewType = "UNKNOWN";
    BindingDispatcher binder = new BindingDispatcher<ElementEntity>();
    /**
     * These hold the text and url last taken from "basic". They persist across binds and are
     * reused when "basic" lacks the key.
     */
    String lastUrl = "";
    String lastText = "";
    /**
     * These fields hold the host view's padding, which is separate from the text padding this
     * drawable sets through super.setPadding.
     */
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    /**
     * With int arguments, calls resolve to this overload rather than TextDrawable's float
     * setPadding, so it changes only the stored host padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public ElementDrawable(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        // CENTER_INSIDE scales an image down to fit inside the box, never up.
        GenericDraweeHierarchy hierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE).build();
        imageHolder = DraweeHolder.create(hierarchy, context);
    }

    @Override
    public void bindObject(Object obj) {
        // The dispatcher runs this after bindEntity, so "data" values are applied only when they
        // differ from the "basic" ones. For example, basic text "A" with data text "B" shows B,
        // while data text "A" changes nothing.
        if (obj != null && obj instanceof ElementEntity) {
            ElementEntity element = (ElementEntity) obj;
            if (element.data != null) {
                String text = element.data.getString("text");
                String url = element.data.getString("url");
                if (!TextUtils.isEmpty(text) && !text.equals(lastText)) {
                    // setText keeps the current fill color, text color and bold setting.
                    setText(Html.fromHtml(text));
                }
                if (!TextUtils.isEmpty(url) && !url.equals(lastUrl)) {
                    setImageUrl(url);
                }
            }
        }
    }

    public void setImageUrl(String url) {
        // Passing the old controller lets Fresco reuse it when switching to the new url.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(url).setOldController(imageHolder.getController()).build();
        imageHolder.setController(controller);
        // The image becomes the background layer, drawn over the fill and under the text.
        super.setBackground(imageHolder.getTopLevelDrawable());
    }

    public void bindElement(ElementEntity element) {
        binder.bind(this, element);
    }

    public DraweeHolder getImageHolder() {
        return imageHolder;
    }

    @Override
    public void bindEntity(Object obj) {
        bindEntity((ElementEntity) obj);
    }

    public void bindEntity(ElementEntity entity) {
        int width, height, textSize;
        int paddingH, paddingV, padding, radius;
        int xOff, yOff;
        int color, lt, rt, lb, rb;
        String location = "";
        boolean bold;

        JSONObject basic = entity.basic;
        // Without "basic", the drawable keeps its previous size, style and text.
        if (basic == null)
            return;

        // "dataBind" means the width comes from the content, which is the same as WRAP_CONTENT.
        if ("dataBind".equalsIgnoreCase(basic.getString("width"))) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            width = JsonUtils.getIntValue(basic, "width", ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if ("dataBind".equalsIgnoreCase(basic.getString("height"))) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = JsonUtils.getIntValue(basic, "height", ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        xOff = JsonUtils.getIntValue(basic, "xOffset", 0);
        yOff = JsonUtils.getIntValue(basic, "yOffset", 0);

        final String BACKGROUND_TRANSPARENT = "#00000000";
        String hexColor = JsonUtils.getStringValue(basic, "backgroundColor", BACKGROUND_TRANSPARENT);
        try {
            color = Color.parseColor(hexColor);
        } catch (Exception e) {
            // A color string that Color.parseColor rejects falls back to transparent.
            color = Color.TRANSPARENT;
        }

        radius = JsonUtils.getIntValue(basic, "radius", 0);

        // Per-corner keys override "radius"; for example, radius 8 with leftTopRadius 0 gives
        // corners 0, 8, 8, 8.
        lt = basic.containsKey("leftTopRadius") ? basic.getIntValue("leftTopRadius") : radius;
        rt = basic.containsKey("rightTopRadius") ? basic.getIntValue("rightTopRadius") : radius;
        lb = basic.containsKey("leftBottomRadius") ? basic.getIntValue("leftBottomRadius") : radius;
        rb = basic.containsKey("rightBottomRadius") ? basic.getIntValue("rightBottomRadius") : radius;

        padding = JsonUtils.getIntValue(basic, "padding", 0);
        // The axis values fall back to "padding", so padding 6 with verticalPadding 2 gives 6 left
        // and right and 2 top and bottom. Unlike sizes, these are used as raw pixels.
        paddingH = JsonUtils.getIntValue(basic, "horizontalPadding", padding);
        paddingV = JsonUtils.getIntValue(basic, "verticalPadding", padding);

        bold = JsonUtils.getBooleanValue(basic, "isBold", false);
        location = JsonUtils.getStringValue(basic, "location", "");
        // The -1 default leaves the paint's current text size unchanged.
        textSize = JsonUtils.getIntValue(basic, "textSize", -1);

        this.lastText = JsonUtils.getStringValue(basic, "text", lastText);
        this.lastUrl = JsonUtils.getStringValue(basic, "url", lastUrl);

        // Values other than WRAP_CONTENT are halved with integer division before dp conversion,
        // so 75 gives dp2px(37).
        super.setSize(width == ViewGroup.LayoutParams.WRAP_CONTENT ? width : SizeUtils.dp2px(width / 2),
                height == ViewGroup.LayoutParams.WRAP_CONTENT ? height : SizeUtils.dp2px(height / 2));
        super.setPadding(paddingH, paddingV, paddingH, paddingV);
        // Text color -1 is opaque white, and backgroundColor becomes the fill color.
        super.setTextStyled(Html.fromHtml(lastText), color, -1, bold);
        setImageUrl(lastUrl);
        if (textSize > 0) {
            // The text size is halved like the sizes are, so 28 becomes dp2px(14).
            super.setTextSize(SizeUtils.dp2px(textSize / 2));
        }
        super.setCornerRadii(lt, rt, lb, rb);

        // the frame size is used as the offset from the corner the element is anchored to
        int gravity;
        // For example, "rightBottom" with xOffset 4, host paddingRight 12, yOffset 20 and
        // paddingBottom 8 gives a frame of 12 by 20. Any other location gets no offset.
        switch (location) {
            case "leftTop":
                gravity = Gravity.TOP | Gravity.LEFT;
                width = Math.max(xOff, paddingLeft);
                height = Math.max(yOff, paddingTop);
                break;
            case "leftBottom":
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                width = Math.max(xOff, paddingLeft);
                height = Math.max(yOff, paddingBottom);
                break;
            case "rightTop":
                gravity = Gravity.TOP | Gravity.RIGHT;
                width = Math.max(xOff, paddingRight);
                height = Math.max(yOff, paddingTop);
                break;
            case "rightBottom":
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                width = Math.max(xOff, paddingRight);
                height = Math.max(yOff, paddingBottom);
                break;
            default:
                gravity = Gravity.TOP | Gravity.LEFT;
                width = 0;
                height = 0;
        }
        super.setGravity(gravity);
        // TextDrawable.draw passes the frame size to Gravity.apply as the x and y offset from the
        // anchored edges.
        super.setFrameSize(width, height);
    }

    @Override
    public void accept(Object o) {
        // Any argument that is not an ElementEntity throws ClassCastException here.
        bindElement((ElementEntity) o);
    }
}

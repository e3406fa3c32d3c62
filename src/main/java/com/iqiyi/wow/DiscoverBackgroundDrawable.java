/*
 * Paints a light grey skeleton of the discover page as a background placeholder. draw fills a
 * header row of three rounded blocks, then repeats a card stub (an icon square and two bars) and a
 * row of banner squares, moving the canvas down after each, until the next block would start below
 * the screen. The paths are rebuilt from the dp fields on every draw.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;

public class DiscoverBackgroundDrawable extends Drawable {
    /**
     * One Paint shared by all instances, so a change to it affects every drawable of this class.
     */
    private static Paint PAINT = new Paint();

    static {
        PAINT.setColor(Color.parseColor("#efefef"));
        PAINT.setAntiAlias(true);
        PAINT.setStyle(Paint.Style.FILL);
    }

    /**
     * Screen size is read once at construction; the paths and the loop bound in draw use these
     * fixed values.
     */
    final float screenWidth = ScreenUtils.getScreenWidth();
    final float screenHeight = ScreenUtils.getScreenHeight();

    final float headerHeight = SizeUtils.dp2px(73) + SizeUtils.dp2px(5);
    final float bannerPaddingStart = SizeUtils.dp2px(10);
    final float bannerPaddingEnd = SizeUtils.dp2px(5);

    float cardHeight = SizeUtils.dp2px(195);

    final float cardPadding = SizeUtils.dp2px(5);
    final float titlePaddingTop = SizeUtils.dp2px(10);
    final float titleMarginTop = SizeUtils.dp2px(15);
    final float titleIconSize = SizeUtils.dp2px(45);
    final float iconPadding = SizeUtils.dp2px(5);
    final float iconMargin = SizeUtils.dp2px(10);

    final float cardMarginTop = SizeUtils.dp2px(20);
    final float cardTextWidth = SizeUtils.dp2px(100);
    final float cardTextSize = SizeUtils.dp2px(14);
    final float cardTextMargin = SizeUtils.dp2px(9);
    final float cardImageWidth = SizeUtils.dp2px(150);
    final float cardImageMargin = SizeUtils.dp2px(12);

    final float bannerTop = SizeUtils.dp2px(10);
    final float bannerWidth = SizeUtils.dp2px(150);//length = width.
    final float bannerGap = SizeUtils.dp2px(2);
    final float bannerRadius = SizeUtils.dp2px(5);

    float aspectRatio = 16 / 9f;

    Context context;

    public DiscoverBackgroundDrawable(Context context) {
        this.context = context;
        updateCardWidth();
    }

    /**
     * The two side blocks reach past the left and right screen edges by cardPadding, so only a
     * bannerPaddingStart-wide sliver of each is visible beside the center block, and their outer
     * rounded corners fall off screen.
     */
    private Path buildHeaderPath() {
        Path path = new Path();
        addRoundedRect(path, 0 - cardPadding, headerHeight, bannerPaddingStart, headerHeight + cardHeight, cardPadding, cardPadding);
        addRoundedRect(path, bannerPaddingStart + bannerPaddingEnd, headerHeight, screenWidth - bannerPaddingStart - bannerPaddingEnd,
                headerHeight + cardHeight, cardPadding, cardPadding);
        addRoundedRect(path, screenWidth - bannerPaddingStart, headerHeight, screenWidth + cardPadding, headerHeight + cardHeight, cardPadding, cardPadding);
        return path;
    }

    /**
     * Coordinates are relative to the translated canvas: a 45dp icon square at (10dp, 15dp), then
     * from x = 65dp a 100x14dp text bar at y = 20dp and a 150x12dp bar at y = 43dp.
     */
    private Path buildCardPath() {
        Path path = new Path();
        addRoundedRect(path, titlePaddingTop, titleMarginTop, titlePaddingTop + titleIconSize,
                titleMarginTop + titleIconSize, iconPadding, iconPadding);
        float left = titlePaddingTop + iconMargin + titleIconSize;
        path.addRect(left, cardMarginTop, left + cardTextWidth, cardMarginTop + cardTextSize, Path.Direction.CW);
        path.addRect(left, cardMarginTop + cardTextSize + cardTextMargin,
                left + cardImageWidth, cardMarginTop + cardTextSize + cardTextMargin + cardImageMargin, Path.Direction.CW);
        return path;
    }

    /**
     * Squares are placed every bannerWidth + bannerGap while the left edge is on screen, so the
     * last can run past it; on a 360dp-wide screen the lefts are 10, 162 and 314dp.
     */
    private Path buildBannerPath() {
        Path path = new Path();
        float nextLeft = titlePaddingTop;
        while (nextLeft < screenWidth) {
            addRoundedRect(path, nextLeft, bannerTop, nextLeft + bannerWidth,
                    bannerTop + bannerWidth, bannerRadius, bannerRadius);
            nextLeft = nextLeft + bannerWidth + bannerGap;
        }
        return path;
    }

    /**
     * Center header block height: screen width minus discover_padding on both sides, divided by
     * 16/9; e.g. 1080px wide with 30px padding gives 1020 / 1.777 ≈ 573.75px. Needs context
     * already set.
     */
    void updateCardWidth() {
        cardHeight = (screenWidth - context.getResources().getDimension(R.dimen.discover_padding) * 2) / aspectRatio;
    }

    /**
     * The float addRoundRect overload exists only from API 21, so older devices get square
     * corners.
     */
    void addRoundedRect(Path path, float left, float top, float right, float bottom, float rx, float ry) {
        if (Build.VERSION.SDK_INT >= 21) {
            path.addRoundRect(left, top, right, bottom, rx, ry, Path.Direction.CW);
        } else {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();

        canvas.drawPath(buildHeaderPath(), PAINT);

        canvas.translate(0, headerHeight + cardHeight);
        float bottom = headerHeight + 0;
        // Height of the last translated block, the header card on the first pass.
        float step = cardHeight;
        // At each test bottom + step equals the canvas origin's y, so another card and banner row
        // are drawn only while their top is above screenHeight; the banner row may still extend
        // past it.
        while (bottom + step < screenHeight) {
            canvas.drawPath(buildCardPath(), PAINT);

            float translate = titleMarginTop + titleIconSize;
            canvas.translate(0, translate);
            bottom = bottom + step + translate;

            canvas.drawPath(buildBannerPath(), PAINT);
            step = bannerWidth + bannerTop;
            canvas.translate(0, step);
        }

        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Draws an animated glitter over an ImageView by stacking five light bitmaps in one LayerDrawable
 * and changing each layer's bounds and alpha on every animation frame. The constructors call init,
 * which builds the two update listeners, then loadLayers, then starts both animators; the
 * listeners read mLayerDrawable and mSizes, so loading must come before the animators start. One
 * animator loops forever and sweeps a large light from right to left, and the other runs once and
 * moves four edge lights along the border before fading the top one. onMeasure turns the measured
 * size into mPadding, which layout then uses to shrink the view's box.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.velreren.android.corejar.log.CoreLog;
import org.velreren.widget.R;

@SuppressLint("AppCompatCustomView")
public class GlitterView extends ImageView {
    static String TAG = "GlitterView";

    /**
     * mAlphaAnimator drives the looping sweep of layer 0, and mMoveAnimator drives the single pass
     * of layers 1 to 4.
     */
    ValueAnimator mAlphaAnimator;
    ValueAnimator mMoveAnimator;

    LayerDrawable mLayerDrawable;
    AnimatorUpdateListener mAlphaUpdateListener;
    AnimatorUpdateListener mMoveUpdateListener;

    /**
     * The index order is relied on everywhere: 0 is the big light, 1 left, 2 top, 3 right, 4
     * bottom, for both the layers and mSizes.
     */
    int[] mLightResIds = new int[]{
            R.drawable.glitter_corver_light, R.drawable.glitter_left_light, R.drawable.glitter_top_light,
            R.drawable.glitter_right_light,R.drawable.glitter_bottom_light};
    static float sZeroValue=0;
    static float sUnitValue = 1;
    static int DURATION_MS = 5420;
    static float MOVE_START = 0.261F;
    static float MOVE_END = 0.815F;
    /**
     * The alpha animator runs from 0 to 2, so with a limit of 1 its second half draws nothing,
     * which gives a pause of about 2710 ms per 5420 ms cycle.
     */
    static float sMaxValue = sUnitValue;

    int[] mPadding = new int[4];
    /**
     * Holds the width and height in pixels of each light bitmap, filled by loadLayers.
     */
    int[][] mSizes = new int[5][2];
    //四边内边距相对于宽高的比例
    static float RATIO_LEFT = 0.027F;
    static float RATIO_TOP = 0.116F;
    static float RATIO_RIGHT = 0.027F;
    static float RATIO_BOTTOM = 0.118F;
    float[] mRatios = new float[]{
            RATIO_LEFT, RATIO_TOP, RATIO_RIGHT, RATIO_BOTTOM
    };

    public GlitterView(Context context) {
        super(context);
        init(context);
    }

    public GlitterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlitterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Cancels and drops both animators, and nothing here starts them again; the layers keep
     * whatever alpha and bounds they last had.
     */
    public void stopAnimations(){
        if(mAlphaAnimator!=null){
            mAlphaAnimator.cancel();
        }
        if(mMoveAnimator!=null){
            mMoveAnimator.cancel();
        }
        mAlphaAnimator = null;
        mMoveAnimator = null;
    }
    public void init(Context context) {
        setScaleType(ScaleType.FIT_XY);
        mAlphaUpdateListener = new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float cur = (Float) animation.getAnimatedValue();
                //动画值大于1的后半段不绘制，作为停顿
                if (cur <= sMaxValue) {
                    int alpha;
                    //左侧大光，从右往左移动
                    BitmapDrawable drawable = (BitmapDrawable) mLayerDrawable.getDrawable(0);
                    Rect bound = mLayerDrawable.getBounds();
                    // The big light is scaled to the layer height minus the top light's height,
                    // keeping its aspect ratio, and shifted down by half that height. Example:
                    // bounds 400x200, top light 20 high, big light 50x100, so h=180 and lw=90; at
                    // cur=0.5, l=400-0.5*490=155.
                    int h = bound.bottom - bound.top - mSizes[2][1];
                    int w = bound.right - bound.left;
                    int lw = (int) (h * (mSizes[0][0] / (float) mSizes[0][1]));
                    int l = (int) (w - cur * (w + lw));
                    int t = mSizes[2][1] / 2;
                    Rect rect = new Rect(l, t, l + lw, t + h);
                    // A triangle peaking at cur=0.5 (255) and falling to 0 at 0 and 1, then
                    // clamped to 25..153, so the sweep never fully disappears or becomes opaque
                    // while drawn.
                    alpha = (int) ((sUnitValue - Math.abs(cur - sUnitValue*0.5f)*2) * 255);
                    alpha = Math.min(Math.max(25,alpha),153);
                    drawLight(drawable, rect, alpha);
                }
            }
        };

        mMoveUpdateListener = new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float cur = (Float) animation.getAnimatedValue();
                // Before MOVE_START nothing is changed, so the edge lights stay at the alpha 0 set
                // in loadLayers.
                if (cur >= MOVE_START) {
                    if (cur <= MOVE_END) {
                        int alpha;
                        // 0.554 is MOVE_END minus MOVE_START, so scale runs 0 to 1 over the move
                        // phase and alpha rises from 0 to 255 at scale 0.5 and back to 0.
                        float scale = (cur - MOVE_START) / 0.554F;
                        Rect rc = mLayerDrawable.getBounds();
                        int w = rc.right - rc.left;
                        int h = rc.bottom - rc.top;

                        alpha = (int) ((sUnitValue - Math.abs(scale - sUnitValue*0.5f)*2) * 255);
                        //left light
                        BitmapDrawable left = (BitmapDrawable) mLayerDrawable.getDrawable(1);
                        // The left light climbs from bottom to top as scale grows; the right light
                        // below goes from top to bottom.
                        int startLeftTop = (int) ((h - mSizes[1][1]) * (sUnitValue - scale));
                        Rect leftRect = new Rect(0, startLeftTop, 0 + mSizes[1][0], startLeftTop + mSizes[1][1]);
                        drawLight(left, leftRect, alpha);

                        //top light
                        BitmapDrawable top = (BitmapDrawable) mLayerDrawable.getDrawable(2);
                        // The top light starts against the right edge and only travels halfway,
                        // because scale is halved.
                        int startTopLeft = (int) ((w - mSizes[2][0]) * (sUnitValue - scale / 2f));
                        Rect topRect = new Rect(startTopLeft, 0, startTopLeft + mSizes[2][0], 0 + mSizes[2][1]);
                        drawLight(top, topRect, alpha);

                        //right light
                        BitmapDrawable right = (BitmapDrawable) mLayerDrawable.getDrawable(3);
                        int startRightTop = (int) ((h - mSizes[3][1]) * scale);
                        int rightLeft = w - mSizes[3][0];
                        Rect rightRect = new Rect(rightLeft, startRightTop, rightLeft + mSizes[3][0], startRightTop + mSizes[3][1]);
                        drawLight(right, rightRect, alpha);

                        //bottom light
                        BitmapDrawable bottom = (BitmapDrawable) mLayerDrawable.getDrawable(4);
                        // The bottom light's centre moves from a quarter to three quarters of the
                        // width.
                        int bottomLeft = (int) ((scale + 0.5f) * w / 2f - mSizes[4][0] / 2);
                        int top1 = h - mSizes[4][1];
                        Rect bottomRect = new Rect(bottomLeft, top1, bottomLeft + mSizes[4][0], top1 + mSizes[4][1]);
                        drawLight(bottom, bottomRect, alpha);
                    } else{
                        //fade out
                        int alpha = (int) ((sUnitValue - (cur - MOVE_END)/0.185F) * 255);
                        BitmapDrawable drawable = (BitmapDrawable) mLayerDrawable.getDrawable(2);
                        drawable.setAlpha(alpha);
                    }
                }
            }
        };
        loadLayers(context);
        startAlphaAnimation();
        startMoveAnimation();
    }

    /**
     * Null layers are skipped; invalidateSelf asks the LayerDrawable to redraw with the new bounds
     * and alpha.
     */
    void drawLight(Drawable light, Rect rc, int alpha) {
        if (light == null) return;
        light.setAlpha(alpha);
        light.mutate();
        light.setBounds(rc);
        light.invalidateSelf();
    }

    void startAlphaAnimation() {
        // Restarting an infinite 0..2 run repeats the sweep and its pause indefinitely until
        // stopAnimations.
        mAlphaAnimator = ValueAnimator.ofFloat(sZeroValue, 2 * sUnitValue);
        mAlphaAnimator.setDuration(DURATION_MS);
        mAlphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAlphaAnimator.addUpdateListener(mAlphaUpdateListener);
        mAlphaAnimator.start();
    }

    /**
     * Each layer starts hidden at alpha 0, and its bitmap size is recorded so the listeners and
     * onMeasure can place it.
     */
    void loadLayers(Context context) {
        Drawable[] layers = new Drawable[5];
        Bitmap bmp;
        for (int i = 0; i < 5; i++) {
            bmp = BitmapFactory.decodeResource(context.getResources(), mLightResIds[i]);
            layers[i] = new BitmapDrawable(context.getResources(), bmp);
            layers[i].setAlpha(0);
            mSizes[i] = new int[]{bmp.getWidth(), bmp.getHeight()};
        }

        mLayerDrawable = new LayerDrawable(layers);
        setImageDrawable(mLayerDrawable);
    }

    void startMoveAnimation() {
        mMoveAnimator = ValueAnimator.ofFloat(sZeroValue, sUnitValue);
        mMoveAnimator.setDuration(DURATION_MS);
        mMoveAnimator.setRepeatMode(ValueAnimator.RESTART);
        // A repeat count of 0 means the edge-light pass plays once.
        mMoveAnimator.setRepeatCount(0);
        mMoveAnimator.addUpdateListener(mMoveUpdateListener);
        mMoveAnimator.start();
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        CoreLog.log("GlitterView", "l=" + l + "t=" + t + "r=" + r + "b=" + b);
        CoreLog.log("GlitterView", "l=" + mPadding[0] + "t=" + mPadding[1] + "r=" + mPadding[2] + "b=" + mPadding[3]);
        // Insets the given box by the padding from the last onMeasure, so the drawable area is
        // smaller than the box the parent assigned.
        super.layout(l + mPadding[0], t + mPadding[1], r - mPadding[2], b - mPadding[3]);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();
        CoreLog.log("GlitterView", "mw=" + mw + "mh=" + mh);
        // Each padding is a fixed ratio of the measured size minus half the matching edge light's
        // thickness. Example: mw=1000 and a left light 20 wide give 27-10=17; small views can make
        // it negative and enlarge the box.
        mPadding[0] = (int) (mw * mRatios[0]) - mSizes[1][0] / 2;
        mPadding[1] = (int) (mh * mRatios[1]) - mSizes[2][1] / 2;
        mPadding[2] = (int) (mw * mRatios[2]) - mSizes[3][0] / 2;
        mPadding[3] = (int) (mh * mRatios[3]) - mSizes[4][1] / 2;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The argument is ignored and FIT_XY is always applied, so the layers stretch to the
        // view's bounds.
        super.setScaleType(ScaleType.FIT_XY);
    }
}

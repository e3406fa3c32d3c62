/*
 * A text view that paints its own download button: a rounded border, a fill whose width follows
 * progress, and a status label drawn twice. The first pass draws the label in the cover colour
 * across the full width; the second draws it in the text colour, clipped to the filled part.
 * Colours, radius and border width come from styled attributes at construction. Paints, the border
 * rect and an offscreen bitmap are built on the first draw with a positive height, and rebuilt
 * when the measured size changes. An integer state chooses the label and whether the fill is full
 * or follows progress, while text set through the TextView API is discarded.
 */
package com.iqiyi.video.adview.view.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.corejar.log.CoreLog;

public class DownloadButtonView extends AppCompatTextView {

    static String TAG = "PlayerAD-DownloadButtonView";
    int backgroundColor;
    int backgroundCoverColor;
    int textColor;
    int textCoverColor;
    Rect textBounds;
    int maxProgress = 100;
    int minProgress = 0;
    int viewWidth = 0;
    int viewHeight = 0;
    Bitmap buffer;
    CharSequence currentText;
    Paint fillPaint;
    Canvas bufferCanvas;
    BitmapShader bufferShader;
    int progress;
    int borderWidth = 0;
    Paint textPaint;
    int buttonRadius;
    /**
     * Notified from onAttachedToWindow and onDetachedFromWindow; when null, no one is notified.
     */
    WindowListener registerListener;
    Paint borderPaint;
    RectF borderRect;
    RectF coverRect;
    /**
     * With two or more entries, the border and fill use a linear gradient instead of
     * backgroundCoverColor; null or fewer entries fall back to the flat colour.
     */
    int[] gradientColors;
    /**
     * Degrees; only multiples of 45 produce a gradient, as checked in applyGradient.
     */
    int gradientAngle = 135;
    /**
     * Decides whether state -2 draws the fill at full width.
     */
    boolean hasFillForInit = false;
    /**
     * Recomputed from state on each draw; when true, the fill and the fill text use maxProgress in
     * place of progress.
     */
    boolean fullProgress = true;

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    String apkName;
    /**
     * Starts at -2; codes -2, -1, 0, 1, 2, 3 and 6 have labels and fill modes, and other codes
     * leave both unchanged.
     */
    int state = -2;

    public interface WindowListener {
        void onAttached(DownloadButtonView view);

        void onDetached(DownloadButtonView view);
    }

    public DownloadButtonView(Context context) {
        this(context, null);
    }

    public DownloadButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Runs on the first draw with a positive measured height, since paints, border rect and buffer
     * depend on the measured size. It is rerun when the measured size changes, and it keeps
     * progress within min and max.
     */
    void init() {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        maxProgress = 100;
        minProgress = 0;
        // Keeps progress in range, e.g. 130 becomes 100 and -5 becomes 0.
        progress = Math.max(minProgress, Math.min(progress, maxProgress));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // Inset by the full border width on every side; for a 200x60 view with border 3 the rect
        // runs from 3,3 to 197,57.
        borderRect = new RectF(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        createBuffer();

        textPaint = new Paint();
        textBounds = new Rect();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);

        // Refreshes the label from the stored state, so the initial state -2 gets its start text
        // on the first draw.
        updateText(state);
    }


    /**
     * Maps a state code to a string resource, except state 1, which shows progress as a
     * percentage, e.g. 42 gives "42%"; the result goes into currentText without an invalidate.
     */
    void updateText(int state) {
        // 传入 非-2、-1、0、1、2、3、6状态码时，不更新状态文案
        String text;
        switch (state) {
            case -2:
                text = getResources().getString(R.string.ad_download_start);
                break;
            case -1:
                text = getResources().getString(R.string.ad_download_restart);
                break;
            case 0:
                text = getResources().getString(R.string.ad_download_continue);
                break;
            case 1:
                text = (progress) + "%";
                break;
            case 2:
                text = getResources().getString(R.string.ad_apk_install);
                break;
            case 3:
                text = getResources().getString(R.string.ad_download_wait);
                break;
            case 6:
                text = getResources().getString(R.string.ad_apk_open);
                break;
            default:
                return;
        }

        setCurrentText(text);
    }

    /**
     * Acts only when the code changes. The label is computed from the new code before it is
     * stored, and with updateText false currentText stays as it was while the fill mode still
     * follows the new state on the next draw.
     */
    public void setState(int state, boolean updateText) {
        CoreLog.debug(TAG, " state :", state);
        if (this.state != state) {
            if (updateText) {
                updateText(state);
            }
            this.state = state;
            invalidate();
        }
    }

    /**
     * Reads colours and sizes from the download_button_view styleable, falling back to the given
     * ARGB defaults and 1.5 dp for radius and border; the array is recycled even if a read throws.
     */
    void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.download_button_view);
        try {
            this.backgroundColor = array.getColor(R.styleable.download_button_view_background_color, Color.WHITE);
            this.backgroundCoverColor = array.getColor(R.styleable.download_button_view_background_cover_color, 0xFF23D41E);
            this.textCoverColor = array.getColor(R.styleable.download_button_view_text_cover_color, 0xFF00CC36);
            this.textColor = array.getColor(R.styleable.download_button_view_default_text_color, Color.WHITE);
            this.buttonRadius = array.getDimensionPixelSize(R.styleable.download_button_view_radius, UIUtils.dip2px(1.5f));
            this.borderWidth = array.getDimensionPixelSize(R.styleable.download_button_view_border_width, UIUtils.dip2px(1.5f));
        } finally {
            array.recycle();
        }
    }

    /**
     * Strokes the border rect in backgroundCoverColor, or with the gradient when two or more
     * colours are set; nothing is drawn when the border width is zero or negative.
     */
    void drawBorder(Canvas canvas) {
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            if (gradientColors == null || gradientColors.length < 2) {
                borderPaint.setShader(null);
                borderPaint.setColor(backgroundCoverColor);
            } else {
                applyGradient(borderRect, borderPaint);
            }
            canvas.drawRoundRect(borderRect, buttonRadius, buttonRadius, borderPaint);
        }
    }

    /**
     * Picks start and end points on the rect for the angle and sets a clamped linear gradient on
     * the paint; a rejected angle leaves the paint's shader as it was.
     */
    void applyGradient(RectF rectF, Paint paint) {
        if (gradientColors == null || gradientColors.length < 2) {
            return;
        }
        // Normalises the stored angle, e.g. 495 becomes 135; negative values stay negative, so -45
        // passes the next check and reaches the default case.
        gradientAngle %= 360;
        // An angle such as 30 only logs a warning.
        if (gradientAngle % 45 != 0) {
            CoreLog.warn(TAG, "setGradientCover: gradient-angle must be a multiple of 45");
            return;
        }

        float x0, y0, x1, y1;
        // Angles run counter-clockwise on screen: 0 goes left to right, 90 bottom to top, 180
        // right to left and 270 top to bottom. 315 and negative multiples of 45 take the default
        // top-left to bottom-right diagonal.
        switch (gradientAngle) {
            case 0:
                x0 = rectF.left;
                y0 = rectF.top;
                x1 = rectF.right;
                y1 = y0;
                break;
            case 45:
                x0 = rectF.left;
                y0 = rectF.bottom;
                x1 = rectF.right;
                y1 = rectF.top;
                break;
            case 90:
                x0 = rectF.left;
                y0 = rectF.bottom;
                x1 = x0;
                y1 = rectF.top;
                break;
            case 135:
                x0 = rectF.right;
                y0 = rectF.bottom;
                x1 = rectF.left;
                y1 = rectF.top;
                break;
            case 180:
                x0 = rectF.right;
                y0 = rectF.top;
                x1 = rectF.left;
                y1 = y0;
                break;
            case 225:
                x0 = rectF.right;
                y0 = rectF.top;
                x1 = rectF.left;
                y1 = rectF.bottom;
                break;
            case 270:
                x0 = rectF.left;
                y0 = rectF.top;
                x1 = x0;
                y1 = rectF.bottom;
                break;
            default:
                x0 = rectF.left;
                y0 = rectF.top;
                x1 = rectF.right;
                y1 = rectF.bottom;
                break;
        }
        // Null positions spread the colours evenly along the line.
        Shader shader = new LinearGradient(x0, y0, x1, y1, gradientColors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    /**
     * Compares by content, so an equal new array causes no redraw; the array reference itself is
     * stored, so later changes to it show on the next draw without an invalidate.
     */
    public void setGradientColors(int[] gradientColors, int gradientAngle) {
        if (!colorsEqual(gradientColors, this.gradientColors) || this.gradientAngle != gradientAngle) {
            this.gradientColors = gradientColors;
            this.gradientAngle = gradientAngle;
            invalidate();
        }
    }

    /**
     * Null equals only null; otherwise the arrays must have the same length and the same values in
     * order.
     */
    boolean colorsEqual(int[] first, int[] second) {
        if (first == null && second == null) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }

        if (first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }


    void createBuffer() {
        // Sized from the current measurement. Bitmap.createBitmap throws if width or height
        // minus the border is zero or less.
        buffer = Bitmap.createBitmap(viewWidth - borderWidth, viewHeight - borderWidth, Bitmap.Config.ARGB_8888);
        // drawFill paints into the bitmap through this canvas and then shows the bitmap through a
        // shader.
        bufferCanvas = new Canvas(buffer);
    }

    /**
     * Paints the background round rect into the buffer, clips the buffer to the progress width and
     * floods that part with backgroundCoverColor, then draws the border rect onto the view with
     * the buffer as shader. When a gradient is set, it instead draws a gradient round rect that
     * ends at the progress edge.
     */
    void drawFill(Canvas canvas) {
        int percent = fullProgress ? maxProgress : progress;
        int halfBorderWidth = borderWidth / 2;
        // Right edge of the fill, e.g. width 200, border 4 and progress 50 give 196*50/100+2 =
        // 100; integer division truncates before the float store.
        float right = (viewWidth - borderWidth) * percent / maxProgress + halfBorderWidth;

        bufferCanvas.save();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(backgroundColor);
        bufferCanvas.drawRoundRect(borderRect, buttonRadius, buttonRadius, borderPaint);

        if (fullProgress || progress >= 0) {
            // A new shader per draw wraps the buffer bitmap, so what is painted into bufferCanvas
            // below reaches the screen through fillPaint.
            bufferShader = new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            fillPaint.setShader(bufferShader);
            bufferCanvas.clipRect(halfBorderWidth, halfBorderWidth, right, viewHeight);
            RectF fillRect;
            if (gradientColors == null || gradientColors.length < 2) {
                bufferCanvas.drawColor(backgroundCoverColor);
                fillRect = borderRect;
            } else {
                coverRect = new RectF(halfBorderWidth, halfBorderWidth, right, viewHeight - borderWidth);
                applyGradient(coverRect, fillPaint);
                fillRect = coverRect;
            }
            canvas.drawRoundRect(fillRect, buttonRadius, buttonRadius, fillPaint);
        }

        // Removes the clip so the next draw starts with the whole buffer.
        bufferCanvas.restore();
    }

    /**
     * Rebuilds everything through init when the buffer is missing or the measured size changed,
     * then sets fullProgress from state. Only state 1 follows progress, state -2 follows
     * hasFillForInit, and unknown codes keep the previous mode.
     */
    void updateFillMode() {
        if (buffer == null || viewWidth != getMeasuredWidth() || viewHeight != getMeasuredHeight()) {
            init();
        }

        RectF bounds = new RectF();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getMeasuredWidth();
        bounds.bottom = getMeasuredHeight();

        // Fill mode
        switch (state) {
            case -2:
                fullProgress = hasFillForInit;
                break;
            case -1:
                fullProgress = true;
                break;
            case 0:
                fullProgress = true;
                break;
            case 1:
                fullProgress = false;
                break;
            case 2:
                case 3:
                case 6:
                fullProgress = true;
                break;
            default:
                return;
        }
    }

    /**
     * Draws the whole label centred in textCoverColor and leaves its bounds in textBounds, which
     * drawFillText reuses, so this pass must run first.
     */
    void drawCoverText(Canvas canvas) {
        if (currentText == null) {
            currentText = "";
        }

        textPaint.setShader(null);
        textPaint.setColor(textCoverColor);
        textPaint.getTextBounds(currentText.toString(), 0, currentText.length(), textBounds);
        float x = (getMeasuredWidth() - textBounds.width()) / 2.0f;
        // Baseline for vertical centring, where ascent is negative, e.g. height 60, ascent -20 and
        // descent 5 give (60-5+20)/2 = 37.5.
        float y = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;

        canvas.drawText(currentText.toString(), x, y, textPaint);
    }

    /**
     * Redraws the label in textColor, clipped to the filled width, so only the part over the fill
     * changes colour. It relies on drawCoverText having replaced a null currentText with an empty
     * string.
     */
    void drawFillText(Canvas canvas) {
        int percent = fullProgress ? maxProgress : progress;
        textPaint.setShader(null);
        textPaint.setColor(textColor);

        float x = (getMeasuredWidth() - textBounds.width()) / 2.0f;
        float y = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        // Fill edge in view pixels, e.g. progress 40 on a 300 px view gives 120; unlike drawFill,
        // it takes no border offset into account.
        float right = (float) percent * getMeasuredWidth() / 100f;
        // Nothing is drawn until the fill edge passes the text start.
        if (right > x) {
            canvas.save();
            // The clip ends at the fill edge or slightly past the text width, whichever is
            // smaller.
            canvas.clipRect(x, 0, Math.min(right, x + 1.1f * textBounds.width()), getMeasuredHeight());
            canvas.drawText(currentText.toString(), x, y, textPaint);
            canvas.restore();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (registerListener != null) {
            registerListener.onAttached(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registerListener != null) {
            registerListener.onDetached(this);
        }
    }

    /**
     * Skips drawing until the view has a positive measured height, since init needs a non-empty
     * size. The order runs fill mode, border, fill, cover text, then fill text on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMeasuredHeight() <= 0) {
            return;
        }
        updateFillMode();
        drawBorder(canvas);
        drawFill(canvas);
        drawCoverText(canvas);
        drawFillText(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (color != this.backgroundColor) {
            this.backgroundColor = color;
            invalidate();
        }
    }

    /**
     * Also drops any gradient and resets the angle to 0; it redraws when a gradient was set, even
     * if the colour is unchanged.
     */
    public void setBackgroundCoverColor(int backgroundCoverColor) {
        if (gradientColors != null || backgroundCoverColor != this.backgroundCoverColor) {
            gradientColors = null;
            gradientAngle = 0;
            this.backgroundCoverColor = backgroundCoverColor;
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        // Border rect, stroke width and buffer size take this value only in init, on the first
        // draw or after a resize.
        this.borderWidth = borderWidth;
    }

    public void setButtonRadius(int buttonRadius) {
        if (this.buttonRadius != buttonRadius) {
            this.buttonRadius = buttonRadius;
            invalidate();
        }
    }

    /**
     * No invalidate, so the text appears on the next draw. setState with updateText, or
     * setProgress in state 1, may overwrite it.
     */
    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
    }

    /**
     * Read in updateFillMode only while state is -2; no redraw is requested.
     */
    public void setHasFillForInit(boolean hasFillForInit) {
        this.hasFillForInit = hasFillForInit;
    }

    /**
     * In-range values are stored, refresh the state-1 label and redraw. Out-of-range values are
     * clamped, e.g. 120 stores 100, but without a label update or invalidate.
     */
    public void setProgress(int percent) {
        if ((percent >= minProgress && percent <= maxProgress)) {

            progress = percent;
            // state 1 shows the percentage as text
            if (state == 1) {
                updateText(state);
            }
            invalidate();
        } else if (percent < minProgress) {
            progress = minProgress;
        } else {
            progress = maxProgress;
        }
    }

    public void setRegisterListener(WindowListener registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * Discards every text so the TextView draws nothing of its own; the visible label comes from
     * currentText in onDraw.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText("", type);
    }

    /**
     * textColor is the colour of the label over the fill in drawFillText.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.textColor = color;
    }

    /**
     * No invalidate; the colour takes effect on the next draw.
     */
    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // the text paint only exists after the first draw; init() picks up the size then
        if (textPaint != null) {
            textPaint.setTextSize(getTextSize());
        }
    }
}

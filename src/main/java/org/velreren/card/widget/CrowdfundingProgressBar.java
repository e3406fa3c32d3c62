/*
 * Draws a pill-shaped progress bar: a rounded background in bgColor, then a horizontal gradient
 * from startColor to endColor covering the progress fraction of the width. Every onDraw re-reads
 * the size and progress into fields that the two drawing helpers then use. Either layer is drawn
 * only when no background drawable or progress drawable is set, and ProgressBar's own drawing
 * follows on top.
 */
package org.velreren.card.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import org.velreren.video.card.R;

public class CrowdfundingProgressBar extends
		ProgressBar {

	/**
	 * Size in pixels, refreshed at the start of every onDraw; the drawing helpers read these
	 * values and must only be called after it.
	 */
	int height;
	int width;

	int cornerRadius;
	/**
	 * Pixel width of the filled part, computed in onDraw from progress and max.
	 */
	int progressWidth;

	int bgColor;

	int startColor;
	int endColor;

	public CrowdfundingProgressBar(Context context) {
		this(context, null);
	}

	public CrowdfundingProgressBar(Context context, AttributeSet paramAttributeSet) {
		this(context, paramAttributeSet, 0);
	}

	public CrowdfundingProgressBar(Context context, AttributeSet paramAttributeSet, int paramInt) {
		super(context, paramAttributeSet, paramInt);

		// A color attribute that is missing resolves to -1, which as an ARGB int is opaque white.
		TypedArray attributes = context.obtainStyledAttributes(paramAttributeSet,
				R.styleable.CrowdfundingProgressBar, paramInt, 0);

		this.bgColor = attributes.getColor(R.styleable.CrowdfundingProgressBar_bgColor,
				-1);
		this.startColor = attributes.getColor(R.styleable.CrowdfundingProgressBar_startColor,
				-1);
		this.endColor = attributes.getColor(R.styleable.CrowdfundingProgressBar_endColor,
				-1);
		attributes.recycle();

	}

	/**
	 * 两种颜色间取折中色
	 */
	public int blendColors(int start, int end, final float ratio) {
		// Both colors go through their hex strings and come back via Color.parseColor, with
		// blendHexColors doing the mixing.
		return Color.parseColor(blendHexColors("#" + Integer.toHexString(start),
				"#" + Integer.toHexString(end), ratio));
	}

	/**
	 * Pads single-digit values to two characters, e.g. 10 gives "0a", so each channel takes
	 * exactly two hex digits.
	 */
	public String toHexPair(final int i) {
		String s = Integer.toHexString(i);
		if (s.length() == 1)
			return '0' + s;
		return s;
	}

	/**
	 * 两种颜色(16进制)间取折中色(16进制)
	 */
	public String blendHexColors(final String s1, final String s2, float ratio) {

		// Reads two-digit fields at positions 1–2, 3–4 and 5–6 and the rest from 7 onward. The
		// string must therefore start with '#' and have at least 8 characters, or substring
		// throws.
		int r1 = Integer.parseInt(s1.substring(1, 3), 16);
		int g1 = Integer.parseInt(s1.substring(3, 5), 16);
		int b1 = Integer.parseInt(s1.substring(5, 7), 16);
		int a1 = Integer.parseInt(s1.substring(7), 16);

		int r2 = Integer.parseInt(s2.substring(1, 3), 16);
		int g2 = Integer.parseInt(s2.substring(3, 5), 16);
		int b2 = Integer.parseInt(s2.substring(5, 7), 16);
		int a2 = Integer.parseInt(s2.substring(7), 16);

		// Linear interpolation per field. Mixing 0x00 and 0xFF at ratio 0.5 gives (255 − 0) × 0.5
		// + 0 = 127.5, which truncates to 127, or "7f".
		int r = (int) ((r2 - r1) * ratio + r1);
		int g = (int) ((g2 - g1) * ratio + g1);
		int b = (int) ((b2 - b1) * ratio + b1);
		int a = (int) ((a2 - a1) * ratio + a1);

		return '#' + toHexPair(r) + toHexPair(g) + toHexPair(b) + toHexPair(a);
	}

	/**
	 * 绘制背景
	 */
	void drawBackground(Canvas paramCanvas) {
		// A corner radius of half the height (set in onDraw) gives fully rounded ends.
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setColor(this.bgColor);
		localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		paramCanvas.drawRoundRect(new RectF(0.0F, 0.0F, this.width, this.height),
				this.cornerRadius, this.cornerRadius, localPaint);
	}

	/**
	 * 绘制进度
	 */
	void drawProgress(Canvas paramCanvas) {
		Paint localPaint = new Paint();
		localPaint.setAntiAlias(true);
		localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// A fill narrower than the height cannot hold two full rounded caps. Instead, two
		// overlapping arc segments are drawn, each with a chord sweep of 2·acos((h − p)/h). For h
		// = 40 and p = 20, acos(0.5) is 60°, so each arc sweeps 120°. The left arc is centered on
		// 180° and the right arc on 0°, in a circle shifted to end at the progress edge.
		if (this.progressWidth < this.height) {
			float f1 = (float) (Math
					.toDegrees(Math.acos((double) (this.height - this.progressWidth) / this.height)) * 2.0D);
			int middleColor = blendColors(this.startColor, this.endColor, 0.5F);
			RectF leftArc = new RectF(0.0F, 0.0F,
					this.height, this.height);
			RectF mRightArc = new RectF(this.progressWidth
					- this.height - 0.3F, 0.0F, this.progressWidth - 0.3F,
					this.height);
			// The gradient is split at half the progress width through the blended middle color,
			// so each arc gets one half.
			localPaint.setShader(new LinearGradient(0.0F, 0.0F,
					this.progressWidth / 2.0F, 0.0F, this.startColor,
					middleColor, Shader.TileMode.MIRROR));
			float f2 = f1 / 2.0F;
			paramCanvas.drawArc(leftArc, 180.0F - f2, f1, false, localPaint);
			localPaint.setShader(new LinearGradient(this.progressWidth / 2.0F,
					0.0F, this.progressWidth, 0.0F, middleColor,
					this.endColor, Shader.TileMode.MIRROR));
			paramCanvas.drawArc(mRightArc, 360.0F - f2, f1, false, localPaint);

		} else {
			// A fill at least as wide as the height is a single rounded rectangle with one
			// gradient across its width.
			localPaint.setShader(new LinearGradient(0.0F, 0.0F,
					this.progressWidth, 0.0F, this.startColor, this.endColor,
					Shader.TileMode.MIRROR));
			paramCanvas.drawRoundRect(new RectF(0.0F, 0.0F,
					this.progressWidth, this.height), this.cornerRadius,
					this.cornerRadius, localPaint);

		}
	}

	public int getBgColor() {
		return bgColor;
	}

	public int getEndColor() {
		return endColor;
	}

	public int getStartColor() {
		return startColor;
	}

	@Override
	public synchronized void onDraw(Canvas paramCanvas) {
		// Sizes are recomputed on every draw. Progress is scaled against getMax(): width 300 at
		// progress 40 of 100 gives 120.
		this.height = getHeight();		//自身高度
		this.width = getWidth();
		this.cornerRadius = (this.height / 2);
		//计算绘制进度宽度
		this.progressWidth = ((int) (this.width * getProgress() / (double) getMax()));
		Drawable drawable = getProgressDrawable();
		if (getBackground() == null){
			//xml可设置背景颜色
			drawBackground(paramCanvas);
		}
		if (drawable == null){
			drawProgress(paramCanvas);
		}
		super.onDraw(paramCanvas);
	}

	/**
	 * The setters only store the color and do not invalidate, so a change shows on the next
	 * redraw.
	 */
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setEndColor(int endColor) {
		this.endColor = endColor;
	}

	public void setStartColor(int startColor) {
		this.startColor = startColor;
	}

}

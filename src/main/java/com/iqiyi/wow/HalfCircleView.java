/*
 * Paints a left-to-right two-colour gradient shape with rounded top corners and a curved bite
 * removed from the bottom edge. The constructor reads both colours as strings from the view's
 * styled attributes, and every draw passes them to Color.parseColor. onDraw rebuilds both paths
 * from the current size and fills the outline in an offscreen layer. It then draws the curve with
 * XOR over the outline, which clears the overlap before the layer is merged back.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.libraries.utils.SizeUtils;

public class HalfCircleView extends View {
	PorterDuffXfermode xferMode;
	String startColor;
	String endColor;
	Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Shader gradientShader;
	Path shapePath;
	Path curvePath;
	int viewWidth;
	int viewHeight;
	int cornerRadius;
	int curveHeight;
	RectF cornerRect;

	public HalfCircleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		shapePath = new Path();
		curvePath = new Path();
		xferMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);

		cornerRadius = SizeUtils.dp2px(10);
		curveHeight = SizeUtils.dp2px(34);

		// The left corner box depends only on the radius, so it is built once; the right one
		// depends on the width and is rebuilt on each draw.
		cornerRect = new RectF(0, 0, cornerRadius * 2, cornerRadius * 2);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HalfCircleView);
		startColor = a.getString(0);
		endColor = a.getString(1);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		viewWidth = getWidth();
		viewHeight = getHeight();

		// A new gradient is built every draw so that it always spans the current width.
		gradientShader = new LinearGradient(0, 0, viewWidth, 0,
				Color.parseColor(startColor), Color.parseColor(endColor),
				Shader.TileMode.CLAMP);

		fillPaint.setShader(gradientShader);

		// Start from empty paths so earlier draws do not pile up
		shapePath.reset();
		curvePath.reset();

		// Draw background
		shapePath.moveTo(0, viewHeight);
		shapePath.lineTo(0, 20);
		// arcTo with forceMoveTo false joins the current point (0, 20) to the arc's start (0,
		// cornerRadius) with a straight line, which keeps the outline one continuous path.
		shapePath.arcTo(cornerRect, 180, 90, false);
		shapePath.lineTo(viewWidth - cornerRadius, 0);
		RectF rightCornerRect = new RectF(viewWidth - cornerRadius * 2, 0,
				viewWidth, cornerRadius * 2);
		shapePath.arcTo(rightCornerRect, -90, 90, false);
		shapePath.lineTo(viewWidth, viewHeight);
		shapePath.close();

		curvePath.moveTo(0, viewHeight);
		// A quadratic curve reaches only halfway to its control point, so with curveHeight 34 dp
		// the bite is 17 dp deep at the centre and zero at both bottom corners.
		curvePath.quadTo(viewWidth / 2, viewHeight - curveHeight, viewWidth,
				viewHeight);
		curvePath.lineTo(0, viewHeight);
		// The offscreen layer makes XOR combine only with the freshly drawn shape and not with
		// pixels already under the view. restoreToCount then merges the result.
		final int sc = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
		canvas.drawPath(shapePath, fillPaint);
		// The shader is cleared so the cut-out is drawn with the solid colour set below rather
		// than the gradient.
		fillPaint.setShader(null);

		// Cut out the curved bottom
		fillPaint.setXfermode(xferMode);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xffffffff);
		canvas.drawPath(curvePath, fillPaint);
		fillPaint.setXfermode(null);
		canvas.restoreToCount(sc);
	}
}

/*
 * An ImageView that outlines each Camera.Face with a blue stroked rectangle. setCameraFacing reads
 * the camera's sensor orientation, and setFaces or clearFaces store the faces and request a
 * redraw. onDraw builds a matrix from the orientation and front-camera mirroring, then maps each
 * face rect from camera coordinates into view pixels.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以显示人脸框的 View
 */

public class FaceView extends ImageView {
    private static final String TAG = "FaceView";

    private Paint paint;

    private Camera.Face[] faces;
    private int cameraOrientation;
    private int cameraFacing;

    public FaceView(Context context) {
        super(context);
        initPaint();
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int color = Color.rgb(0, 0, 200);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setAlpha(200);
    }

    public void clearFaces() {
        faces = null;
        invalidate();
    }

    public void setFaces(Camera.Face[] faces) {
        this.faces = faces;
        invalidate();
    }

    /**
     * The value is used both as the camera index for getCameraInfo and, in onDraw, compared with
     * CAMERA_FACING_FRONT to decide mirroring.
     */
    public void setCameraFacing(int facing) {
        cameraFacing = facing;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraFacing, info);
        cameraOrientation = info.orientation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == faces || faces.length < 1) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        Matrix matrix = new Matrix();
        boolean mirror = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        // An orientation other than 0, 90, 180 or 270 leaves the identity matrix, so rects are
        // drawn in raw camera coordinates. A mirrored front camera rotates the opposite way.
        switch (cameraOrientation) {
            case 0:
                configureMatrix(matrix, mirror, 0, viewWidth, viewHeight);
                break;
            case 90:
                configureMatrix(matrix, mirror, mirror ? -90 : 90, viewWidth, viewHeight);
                break;
            case 180:
                configureMatrix(matrix, mirror, mirror ? -180 : 180, viewWidth, viewHeight);
                break;
            case 270:
                configureMatrix(matrix, mirror, mirror ? -270 : 270, viewWidth, viewHeight);
                break;
        }

        canvas.save();
        for (int i = 0; i < faces.length; ++i) {
            RectF rect = new RectF();
            rect.set(faces[i].rect);
            matrix.mapRect(rect);
            canvas.drawRect(rect, paint);
        }
        canvas.restore();

        // The image content is drawn after the rectangles, so it paints over them.
        super.onDraw(canvas);
    }

    /**
     * Maps face coordinates from the -1000..1000 range to the view. For a 1000x2000 view at
     * rotation 0 without mirroring, the point (1000,1000) scales to (500,1000) and translates to
     * (1000,2000), the bottom-right corner.
     */
    private void configureMatrix(Matrix matrix, boolean mirror, int rotation, int viewWidth,
            int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(rotation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }


}

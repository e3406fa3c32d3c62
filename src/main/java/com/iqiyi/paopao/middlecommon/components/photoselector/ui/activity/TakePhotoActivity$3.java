package com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity;

import android.view.View;

import com.iqiyi.paopao.middlecommon.components.photoselector.camera.CameraController;
import com.iqiyi.qiyipingback.aspect.PingbackAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener of the take-photo button, woven with the pingback aspect.
 */
class TakePhotoActivity$3 implements View.OnClickListener {
    static JoinPoint.StaticPart joinPoint;
    TakePhotoActivity activity;
    CameraController.PreviewSession preview;
    CameraController.PictureCallback callback;

    static {
        initJoinPoints();
    }

    TakePhotoActivity$3(TakePhotoActivity activity,
            CameraController.PreviewSession preview,
            CameraController.PictureCallback callback) {
        this.activity = activity;
        this.preview = preview;
        this.callback = callback;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TakePhotoActivity.java", TakePhotoActivity$3.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.TakePhotoActivity$3",
                        "android.view.View", "v", "", "void"), 101);
    }

    // Original body of onClick, run through the closure.
    static void onClickAdvice(TakePhotoActivity$3 listener, View v, JoinPoint point) {
        try {
            listener.activity.takePhotoButton.setClickable(false);
            listener.preview.takePicture(CameraController.TakePictureRequest.create().callback(listener.callback));
        } finally {
            PingbackAspect.aspectOf().afterClick(point);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        PingbackAspect aspect = PingbackAspect.aspectOf();
        Object[] arguments = {this, v, point};
        aspect.aroundClick(new TakePhotoClickClosure(arguments).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Relays camera face detection results to a Handler. Each non-null faces array is posted as a
 * message with what 0 and the array as obj, so it is handled on the handler's thread.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public class FaceDetectionDispatcher implements Camera.FaceDetectionListener{

    private Context context;
    private Handler handler;
    public FaceDetectionDispatcher(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // Null results are dropped, but empty arrays are still posted.
        if(null != faces){
            Message message = handler.obtainMessage();
            message.what =0;
            message.obj = faces;
            message.sendToTarget();
        }
    }
}

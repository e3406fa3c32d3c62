// Stand-in for the Weibo SDK (com.sina.weibo.sdk, the old 4.x API), which no registry here serves in the
// version the code calls. Authorisation answers as the Weibo app would (see SsoHandler); with no
// Weibo client or service on this machine, sharing reports failure through the caller's own listener.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;

    public void setImageObject(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}

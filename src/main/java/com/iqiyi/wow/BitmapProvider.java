package com.iqiyi.wow;

import android.graphics.Bitmap;

/**
 * Bitmaps come only from implementations of this single call.
 */
public interface BitmapProvider {
    /**
     * 由用户实现图片的加载
     * @param pictureInfo 描述图片的信息，可用于图片的配置
     * @return 返回图片
     */
    Bitmap getBitmap(PictureInfo pictureInfo);
}

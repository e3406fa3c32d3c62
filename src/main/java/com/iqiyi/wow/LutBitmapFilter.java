/*
 * Recolours a bitmap through a 2D lookup-table image. Each pixel's mapped colour is written into a
 * mutable ARGB_8888 copy, and the source bitmap is never written to.
 */
package com.iqiyi.wow;

import android.graphics.Bitmap;

public class LutBitmapFilter {

    public static Bitmap applyLut(Bitmap source, int lutWidth, int lutHeight, int[] lutData) {
        if (source == null || lutData == null) {
            return source;
        }

        LutImage lutImage;
        Bitmap result;
        try {
            // A zero-sized table gives sideSize 0 and a division by zero inside create, so the
            // original bitmap comes back.
            lutImage = LutImage.create(lutWidth, lutHeight, lutData);
            result = source.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable t) {
            // 出错时返回原图
            return source;
        }

        int col;
        try {
            for (int row = 0;row < result.getHeight(); row++) {
                for (col = 0; col < result.getWidth(); col++) {
                    int pixel = result.getPixel(col, row);
                    result.setPixel(col, row, lutImage.mapPixel(pixel));
                }
            }
        }catch (Throwable t){
            // 出错时返回已处理的部分结果
        }
        return result;
    }

}

/*
 * Extracts frames from one video file at a time as bitmaps, with all state kept in static fields.
 * init must run first: it reads duration, size and rotation through MediaMetadataRetriever, picks
 * a smaller target size and passes it to the native decoder. getFrameAtTime then either has the
 * native code fill a pixel buffer that becomes a rotated bitmap, or uses the platform retriever if
 * useAndroidRetiver(true) was called after init. release frees both decoders.
 */
package com.iqiyi.SWTranscode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaRetriver {
    static String mInputFile;
    static MediaMetadataRetriever mMediaRetriver;
    /**
     * Set only by useAndroidRetiver, and init resets it to false, so the choice has to be made
     * again after each init.
     */
    static boolean mUseAndroidRetiver;

    static int mVideoDuration = -1;
    static int mVideoWidth = -1;
    static int mVideoHeight = -1;
    static int mDestWidth = -1;
    static int mDestHeight = -1;
    static int mVideoRotation = -1;
    static byte[] mVideoDataBuffer;
    private static native int _init(String filePath, int destWidth, int destHeight);

    private static native int _getFrameAtTime(long timeUs, byte[] data);

    private static native int _release();

    static String TAG = "MediaRetriver";

    public static int getBitMapRotation() {

        return mVideoRotation;
    }

    /**
     * Size before rotation: after a 90 or 270 degree turn, the bitmap from getFrameAtTime is this
     * many pixels tall, not wide.
     */
    public static int getBitMapWidth() {

        return mDestWidth;
    }

    public static int getBitMapHeight() {

        return mDestHeight;
    }

    static Bitmap bitMap;

    public static Bitmap getFrameAtTime(long timeUs) {

        if (!mUseAndroidRetiver) {
            _getFrameAtTime(timeUs, mVideoDataBuffer);
            bitMap = Bitmap.createBitmap(mDestWidth,mDestHeight, Bitmap.Config.ARGB_8888);
            bitMap.copyPixelsFromBuffer(ByteBuffer.wrap(mVideoDataBuffer));

            // create a matrix object
            Matrix matrix = new Matrix();
            matrix.postRotate(mVideoRotation);
            bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true); // rotating bitmap
            return bitMap;
        } else {
            // Returns the nearest sync frame at source size, without the downscale.
            return mMediaRetriver.getFrameAtTime(timeUs, mMediaRetriver.OPTION_CLOSEST_SYNC);
        }
    }

    public static long getDurationUs() {
        // Metadata duration is in milliseconds, and the long multiplier keeps the product from
        // overflowing int: 5000 ms becomes 5,000,000 µs.
        return mVideoDuration * 1000L;
    }

    public static void useAndroidRetiver(boolean use) {
        mUseAndroidRetiver = use;
    }

    public static int init(String inputfle) {
        if (mMediaRetriver != null) {
            try {
                mMediaRetriver.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mMediaRetriver = new MediaMetadataRetriever();
        mInputFile = inputfle;
        mUseAndroidRetiver = false;

        mMediaRetriver.setDataSource(mInputFile);

        mVideoDuration = Integer.parseInt(mMediaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        mVideoWidth = Integer.parseInt(mMediaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        mVideoHeight = Integer.parseInt(mMediaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        mVideoRotation = Integer.parseInt(mMediaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

        // The first threshold either side passes sets the divisor: for 1920x1080, 1920 > 1000
        // gives factor 5 and a target of 384x216.
        int factor = 0;
        if(mVideoWidth > 3000 || mVideoHeight > 3000)
        {
            factor = 10;
        }
        else if(mVideoWidth > 2000 || mVideoHeight > 2000)
        {
            factor = 8;
        }
        else if(mVideoWidth > 1000 || mVideoHeight > 1000)
        {
            factor = 5;
        }
        else if(mVideoWidth > 500 || mVideoHeight > 500)
        {
            factor = 2;
        }else {
            factor = 1;
        }

        Log.e("MediaRetriver", "factor:" + factor);

        mDestWidth = mVideoWidth/factor;
        mDestHeight = mVideoHeight/factor;
        // Four bytes per pixel, to match ARGB_8888, so copyPixelsFromBuffer gets enough data:
        // 384x216 needs 331,776 bytes.
        mVideoDataBuffer = new byte[mDestWidth * mDestHeight * 4];
        _init(mInputFile, mDestWidth, mDestHeight);

        Log.e("MediaRetriver", "init finished");
        return 0;
    }

    public static int release() throws IOException {

        _release();
        mMediaRetriver.release();
        Log.e("MediaRetriver", "release ended");
        return 0;
    }
}

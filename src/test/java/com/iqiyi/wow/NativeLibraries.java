package com.iqiyi.wow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;
import com.facebook.imagepipeline.nativecode.NativeJpegTranscoder;

import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;

import sun.misc.Unsafe;

/**
 * The host's part of loading the app's native libraries: on a phone the loader links the .so
 * files that the APK carries when these classes initialize. Here every native entry point that
 * those libraries serve is a Java stand-in in stubs/ (the MLT framework, the edit engine, the
 * GPU filters, the encoder's EGL helpers), so the classes initialize with nothing to link; the
 * image pipeline's native memory is the JVM's (MemoryChunk), its JPEG transcoder the platform's
 * (JpegTranscoder).
 */
public class NativeLibraries {

    /** The shadow takes the whole static initializer: the one field it sets besides is set here. */
    @Implements(MvEditor.class)
    public static class Editor {
        @Implementation
        protected static void __staticInitializer__() {
            ReflectionHelpers.setStaticField(MvEditor.class, "tag", MvEditor.class.getSimpleName());
        }
    }

    /** An activity's shadow takes over the activity's: it extends Robolectric's. */
    @Implements(EditorNavigator.class)
    public static class EditorPage extends ShadowActivity {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(MediaUtils.class)
    public static class Media {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Implements(CameraRecorder.class)
    public static class Recorder {
        @Implementation
        protected static void __staticInitializer__() {
            EglObject.eglUtilInit();
        }
    }

    /**
     * Fresco's image pipeline keeps encoded pictures in native memory chunks, which its native
     * library (libimagepipeline) allocates and copies; here the JVM's own off-heap memory does.
     */
    @Implements(NativeMemoryChunk.class)
    public static class MemoryChunk {
        static final Unsafe MEMORY = ReflectionHelpers.getStaticField(Unsafe.class, "theUnsafe");
        static final long BYTES = MEMORY.arrayBaseOffset(byte[].class);

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static long nativeAllocate(int size) {
            return MEMORY.allocateMemory(Math.max(size, 1));
        }

        @Implementation
        protected static void nativeFree(long address) {
            MEMORY.freeMemory(address);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            MEMORY.copyMemory(null, address, array, BYTES + offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            MEMORY.copyMemory(array, BYTES + offset, null, address, count);
        }

        @Implementation
        protected static void nativeMemcpy(long destination, long source, int count) {
            MEMORY.copyMemory(source, destination, count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            return MEMORY.getByte(address);
        }
    }

    /**
     * The pipeline's JPEG transcoder (libnative-imagetranscoder: resize and rotate a JPEG) done
     * with the platform's decoder and encoder; a scale is a numerator over 8.
     */
    @Implements(NativeJpegTranscoder.class)
    public static class JpegTranscoder {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static void nativeTranscodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator, int quality) {
            Bitmap source = BitmapFactory.decodeStream(in);
            Matrix transform = new Matrix();
            transform.setScale(scaleNumerator / 8f, scaleNumerator / 8f);
            transform.postRotate(rotationAngle);
            Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), transform, true)
                    .compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        /** The EXIF orientations that turn the picture: 3 (180), 6 (90) and 8 (270 degrees). */
        @Implementation
        protected static void nativeTranscodeJpegWithExifOrientation(InputStream in, OutputStream out, int exifOrientation, int scaleNumerator, int quality) {
            nativeTranscodeJpeg(in, out, exifOrientation == 3 ? 180 : exifOrientation == 6 ? 90 : exifOrientation == 8 ? 270 : 0, scaleNumerator, quality);
        }
    }
}

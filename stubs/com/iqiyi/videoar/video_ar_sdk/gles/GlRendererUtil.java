// Stand-in for the AR renderer library's GPU table (videoar_render, native, can't be had here):
// the share of the camera frame rate to render at for a GPU, by its GL_RENDERER name.
package com.iqiyi.videoar.video_ar_sdk.gles;

public class GlRendererUtil {
    /** Software renderers (no GPU) get half the rate; every other GPU, or none named, the full rate. */
    public static float getRenderRate(String deviceName) {
        if (deviceName == null) {
            return 1f;
        }
        String name = deviceName.toLowerCase();
        return name.contains("swiftshader") || name.contains("llvmpipe") || name.contains("software") ? 0.5f : 1f;
    }
}

package com.iqiyi.video.mediaplayer;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Device quirks of the editing engine, by device model: models that must glFinish each frame and
 * models that need the framework initialised again for each edit session.
 */
public class DeviceTools {
    static final Set<String> GL_FINISH_MODELS = new HashSet<>(Arrays.asList());
    static final Set<String> EXTRA_RESET_MODELS = new HashSet<>(Arrays.asList());

    public static boolean needGLFinish() {
        return GL_FINISH_MODELS.contains(Build.MODEL);
    }

    public static boolean needExtraReset() {
        return EXTRA_RESET_MODELS.contains(Build.MODEL);
    }
}

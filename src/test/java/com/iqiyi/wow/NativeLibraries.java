package com.iqiyi.wow;

import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of loading the app's native libraries: on a phone the loader links the .so
 * files that the APK carries when these classes initialize. Here every native entry point that
 * those libraries serve is a Java stand-in in stubs/ (the MLT framework, the edit engine, the
 * GPU filters, the encoder's EGL helpers), so the classes initialize with nothing to link.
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
}

package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;

/**
 * The start: run by {@code ./run.sh start [Activity] [key=value...]}. Robolectric creates the manifest's
 * application (WowApp, as {@link ServedWowApp}), then this opens the launcher activity (or the one
 * named in -Dstart.activity, with the string extras of -Dstart.extras, one key=value a line), prints
 * its view tree and writes target/start.png. The stand-in server (stubs/server) answers the app's
 * requests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ServedWowApp.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = open(System.getProperty("start.activity", ""), System.getProperty("start.extras", ""));
        View root = activity.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        dump(root, "", tree);
        System.out.println("== " + activity.getClass().getName());
        System.out.print(tree);
        File png = new File("target/start.png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote " + png.getAbsolutePath());
    }

    /** Opens the named activity (or the launcher's) as Android would, and lets its main looper run. */
    static Activity open(String name, String extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertNotNull("the manifest names no launcher activity", intent);
        } else {
            intent = new Intent().setClassName(context, name.contains(".") ? name : context.getPackageName() + "." + name);
        }
        for (String line : extras.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                intent.putExtra(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // the phone's back and front cameras (the recorder opens one)
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        // its microphone: a quiet room, heard in real time (Robolectric's answers each read at once)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / BaseGlView.SAMPLE_RATE);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                java.util.Arrays.fill(buffer, offset, offset + size, (short) 0);
                return size;
            }
        });
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // the window manager shows the activity's window (its drawee views load their pictures then)
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // the app's start work (its initializers' requests, the pages' loads) answers on the main looper
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            out.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}

/*
 * Drives a camera AR pipeline: it loads native libraries, opens a camera controller, a render
 * module and a capture controller, wires a GLSurfaceView that draws on demand, and routes string
 * commands with cm_, rm_ and cp_ prefixes to those three parts as JSON. Camera frames go through
 * DetectionManager, whose JSON results come back through OnDetect to update the main face center
 * and reach the renderer, while a per-frame routine steers spot metering and exposure lock from
 * that center. Calls are expected in the order initLibrary, open, setRenderView, startPreview;
 * GL-bound work is queued onto the view's GL thread, several public calls block until it has run,
 * and close stops capture, effects and preview before releasing each part.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.detect.DetectionManager;
import com.iqiyi.iig.shai.detect.IDetectionCallBack;
import com.iqiyi.iig.shai.util.LogUtil;
import com.iqiyi.videoar.video_ar_sdk.capture.AudioRecordChecker;
import com.iqiyi.video.ppq.gles.EglCore;
import com.iqiyi.videoar.video_ar_sdk.gles.GlRendererUtil;
import com.iqiyi.video.ppq.gles.OffscreenSurface;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the DetectionManager callback while preview runs, so each detection result for a camera
 * frame arrives in OnDetect.
 */
public class ARSession implements IDetectionCallBack {
    /**
     * Set by initLibrary; open refuses to run and isOpen reports false until native libraries have
     * loaded. Being static, it is shared by every session in the process.
     */
    static boolean libraryLoaded = false;
    static boolean enabled = false;

    public static String getARSDKVersion() {
        return "1.0.2.17";
    }

    /**
     * Loads native code in one of two ways. A non-empty argument is parsed as JSON shaped like
     * {"files":[{"name":...,"path":...}]} and each entry with a path is loaded with System.load in
     * array order; otherwise the two bundled libraries are loaded by name. Any Throwable,
     * including malformed JSON or a link error, is caught, leaves libraryLoaded false and returns
     * false; libraries loaded before the failure stay loaded.
     */
    public static boolean initLibrary(String version) {
        Log.i("ARSession", "ARSession " + getARSDKVersion() + " initLibrary: " + version);

        try {
            if(version != null && ! version.isEmpty()) {
                JSONObject versionObject = new JSONObject(version);
                JSONArray filesArray = versionObject.getJSONArray("files");

                for(int i = 0; i < filesArray.length(); ++i) {
                    JSONObject item = filesArray.getJSONObject(i);
                    if(item.has("path") && item.has("name")) {
                        Log.i("ARSession", "Try load " + item.getString("name") + ": " + item.getString("path"));
                    }

                    // Only the path is needed to load; the name above serves only the log line,
                    // and an entry lacking a path is skipped without error.
                    if(item.has("path")) {
                        System.load(item.getString("path"));
                    }
                }

                // Reached only after every listed path loaded; an empty files array also counts as
                // success.
                libraryLoaded = true;
                Log.i("ARSession", "initLibrary succeed");
                return true;
            }
            else {
                System.loadLibrary("videoar_render");
                System.loadLibrary("video_ar_sdk");
                libraryLoaded = true;
                Log.i("ARSession", "initLibrary succeed with loadLibrary");

                return true;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            libraryLoaded = false;

            return false;
        }
    }

    private native void nativeSetLogLevel(int level);

    /**
     * Sets one level in three places, the Java log helper, the native layer and the detection
     * manager, so all three filter their log output by the same value.
     */
    public void setLogLevel(int level) {
        LogUtil.setLogLevel(level);
        nativeSetLogLevel(level);
        DetectionManager.getInstance().setLogLevel(level);
    }

    /**
     * Log tag from the runtime class, so a subclass logs under its own simple name.
     */
    String tag = this.getClass().getSimpleName();
    /**
     * Receives a detection result as JSON. From the first entry of faces, when its score exceeds
     * 0.9, it stores the rectangle center in mainFaceCenter: x divided by 720, y divided by 1280
     * and flipped so 0 is the bottom. For example l=260, r=460, t=540, b=740 gives x=360/720=0.5
     * and y=1-640/1280=0.5. Parse errors are only printed. Any non-empty result then goes to the
     * renderer and true is returned; an empty or null string returns false and changes nothing.
     */
    @Override
    public boolean OnDetect(String res) {
        if(!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                JSONArray faces = json.getJSONArray("faces");

                if(faces.length() > 0) {
                    JSONObject mainFace = faces.getJSONObject(0);

                    double facescore = mainFace.getDouble("score");
                    JSONObject rect = mainFace.getJSONObject("rect");

                    int rect_left = rect.getInt("l");
                    int rect_right = rect.getInt("r");
                    int rect_top = rect.getInt("t");
                    int rect_bottom = rect.getInt("b");

                    if (facescore > 0.9) {
                        mainFaceCenter.x = (rect_left + rect_right) / 2f / 720;
                        mainFaceCenter.y = 1f - (rect_bottom + rect_top) / 2f / 1280;
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Sent even when parsing failed or no face scored above 0.9, so the renderer receives
            // every non-empty result.
            command("rm_update_face_point", res);
            return true;
        }

        return false;
    }

    /**
     * Host callback for status messages; each message is a JSON string, such as open_error,
     * preview_error, capture_started, capture_complete, or stats forwarded from the renderer,
     * camera and capture controller.
     */
    public interface IARCallback {
        void OnStats(String res);
    }

    /**
     * open replaces the callback with a no-op after its permission check, so a callback set before
     * open only sees open's own permission error; set it after open to receive later messages.
     */
    public void SetCallback(IARCallback cb) {
        callback = cb;
    }

    /**
     * Normalized center of the main face, with y measured from the bottom; -1,-1 means no face
     * above the score threshold. onFrame resets it before each detection and OnDetect fills it in.
     */
    public PointF mainFaceCenter = new PointF(-1, -1);
    /**
     * Frame timing state for updateFps; fps is written and read under this object's monitor.
     */
    long frameStartTime;
    int frameCounter;
    float fps;

    IARCallback callback;
    RenderModule renderModule = new RenderModule();
    CameraController cameraController = new CameraController();
    CaptureController captureController = new CaptureController();
    Context context = null;
    GLSurfaceView renderView = null;
    String rootDirectory = null;
    String effectDirectory = null;
    String filterDirectory = null;
    String whitenLutPath = "";
    String modelDirectory = null;
    String spriteDirectory = null;
    Set<DetectionFeature> detectionFeatures = null;
    String captureOutputPath = null;
    /**
     * True only after all three inits in open succeeded; renderFrame, startPreview, startCapture
     * and processFrame do nothing useful while it is false.
     */
    boolean opened = false;
    /**
     * When false, close leaves DetectionManager open, so detection can outlive this session.
     */
    boolean needCloseDetection = true;

    // 人脸结果总帧数
    int faceFrameIndex = 0;

    // 是否初始化感官点测光的标志位
    boolean interestPointSet = false;

    // 统计稳定帧数量
    int stableFrameCount = 0;

    // 自动曝光锁标志位
    boolean exposureLocked = false;

    /**
     * Only surfaceDestroyed changes state: clearing surfaceReady makes resumePreview defer its
     * restart until onSurfaceChanged reports a new surface.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.LogI(tag, "surfaceCreated");
        }

        @Override
        public void surfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
            LogUtil.LogI(tag, "surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtil.LogI(tag, "surfaceDestroyed");
            surfaceReady = false;
        }
    };

    /**
     * previewing means the host asked for preview and has not stopped it; pausePreview leaves it
     * true so resumePreview knows to restart. resumePending records a resume that arrived before
     * the surface was ready, paused makes onDrawFrame skip drawing, and stickerPath is the sticker
     * reapplied whenever preview starts.
     */
    boolean previewing = false;
    boolean resumePending = false;
    boolean paused = false;
    boolean surfaceReady = false;
    String stickerPath = null;
    /**
     * Guards startCapture against a second start and stopCapture against a second stop; close
     * checks it first so recording ends before its parts are released.
     */
    boolean capturing = false;

    /**
     * Mirror of the last mode accepted by setDisplayScaleMode; it is never read back from the
     * renderer.
     */
    int displayScaleMode = 2;

    public ARSession() {
    }

    /**
     * Prepares the session. It fails at once when native libraries are not loaded or camera
     * permission is missing, reporting open_error through the current callback. The three inits
     * run with short-circuit &&, so a failing camera init skips the renderer and capture inits.
     * Detection is configured only when features is non-null, and the filter directory and
     * whitening LUT are sent to the renderer whatever the init result; opened follows the combined
     * result.
     */
    public boolean open(Context context, Set<DetectionFeature> features, String libPath) {
        LogUtil.LogI(tag, "AR Session open call, Version: " + getARSDKVersion());

        if(!ARSession.libraryLoaded) {
            Log.e(tag, "Library not load! Call initLibrary first!");
            return false;
        }

        this.context = context;

        // The default root is a qyar folder under the app's external files directory; calling
        // setRootDirectoryPath before open skips this default and decides where the filter and
        // model directories used below point.
        if(rootDirectory == null) {
            rootDirectory = this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "qyar";
        }

        if(this.context != null) {
            if (PermissionChecker.checkSelfPermission(this.context, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                LogUtil.LogE(tag, "No Camera permission!");

                if(this.callback != null) {
                    this.callback.OnStats("{\"open_error\":\"No Camera permission!\"}");
                }

                return false;
            }
        }

        boolean ret = cameraController.init(context) && renderModule.init(context) && captureController.init();
        if (features != null) {
            // Detection setup runs in this order: load the detection library from libPath, open
            // it, point it at the model directory, select features, then enable it. The feature
            // set is kept so tryToReloadDetection can repeat the same setup.
            DetectionManager.getInstance().initLibrary(libPath);
            DetectionManager.getInstance().Open(context);
            DetectionManager.getInstance().setModelDir(getModelDirectoryPath());
            DetectionManager.getInstance().setDetectionFeatures(features);
            DetectionManager.getInstance().enable(true);

            detectionFeatures = features;
        }

        setFilterFileDirectory(getFilterDirectoryPath());
        applyWhitenLutPath(getWhitenLutPath());

        // From here on status messages go to this no-op until SetCallback installs a real one.
        callback = new IARCallback() {
            @Override
            public void OnStats(String res) {
                return;
            }
        };

        if(ret) {
            opened = true;
        }
        else {
            opened = false;
        }

        LogUtil.LogI(tag, "AR Session open ret value is " + ret);
        return ret;
    }

    /**
     * Tears the session down in a fixed order: recording stops first, the sticker is removed and
     * preview stopped while the renderer and view still exist, then camera, detection (unless
     * disabled), capture and renderer are released. disableEffectContent returns early without a
     * render view, so it must run before renderView is cleared below.
     */
    public void close() {
        LogUtil.LogI(tag, "AR session close call");

        // 尝试停止录制视频
        if(capturing) {
            stopCapture();
        }

        // 尝试删除特效和预览
        if(stickerPath != null) {
            disableEffectContent();
        }

        if(previewing) {
            stopPreview();
        }

        // 销毁相机
        cameraController.release();

        // 停止跟踪
        if(needCloseDetection) {
            DetectionManager.getInstance().Close();
        }

        // 销毁编码器相关
        captureController.release();

        // 销毁渲染器
        renderModule.release();

        context = null;
        opened = false;

        // GL teardown is queued because GL calls must run on the view's GL thread; the surface
        // callback is removed so later surfaceDestroyed events no longer reach this session.
        if(renderView != null) {
            renderView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    uninitializeGl();
                }
            });
            renderView.onPause();
            renderView.getHolder().removeCallback(surfaceCallback);
            renderView = null;
        }

        callback = null;
        LogUtil.LogI(tag, "AR session closed");
    }

    public String getRootDirectoryPath() {
        return rootDirectory;
    }

    public void setRootDirectoryPath(String className) {
        rootDirectory = className;
    }

    /**
     * Directory getters fall back to a fixed subfolder of the root when unset, e.g. root /x/qyar
     * gives /x/qyar/effect; the fallback is rebuilt on each call, so it follows later root
     * changes, and the same holds for the filter, model and sprite getters.
     */
    public String getEffectDirectoryPath() {
        if(effectDirectory == null) {
            return getRootDirectoryPath() + File.separator + "effect";
        }

        return effectDirectory;
    }

    public void setEffectDirectoryPath(String directory) {
        effectDirectory = directory;
    }

    public String getFilterDirectoryPath() {
        if(filterDirectory == null) {
            return getRootDirectoryPath() + File.separator + "filter";
        }

        return filterDirectory;
    }

    public void setFilterDirectoryPath(String directory) {
        filterDirectory = directory;
    }

    public String getWhitenLutPath() {
        return whitenLutPath;
    }

    /**
     * Stores the path and pushes it to the renderer at once with rm_set_whiten_lut_path; open
     * pushes it again.
     */
    public void setWhitenLutPath(String path) {
        whitenLutPath = path;
        applyWhitenLutPath(whitenLutPath);
    }

    /**
     * Used by open and tryToReloadDetection to point DetectionManager at its models; defaults to a
     * model subfolder of the root.
     */
    public String getModelDirectoryPath() {
        if(modelDirectory == null) {
            return getRootDirectoryPath() + File.separator + "model";
        }

        return modelDirectory;
    }

    public void setModelDirectoryPath(String directory) {
        modelDirectory = directory;
    }

    public void setNeedCloseDetection(boolean needCloseDetection) {
        this.needCloseDetection = needCloseDetection;
    }

    public String getSpriteDirectoryPath() {
        if(spriteDirectory == null) {
            return getRootDirectoryPath() + File.separator + "sprite";
        }

        return spriteDirectory;
    }

    /**
     * Size last passed to initializeGl, i.e. the render view's width and height when its GL
     * surface was created; 0 until then.
     */
    int videoWidth = 0;
    int videoHeight = 0;
    public int getVideoWidth() {
        return videoWidth;
    }
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Runs on the GL thread from onSurfaceCreated. It first releases any previous GL state, so a
     * recreated surface starts fresh, then sends the size as {"w":w,"h":h} with rm_initialize_gl,
     * records it and returns the renderer's raw reply.
     */
    String initializeGl(int w, int h) {
        uninitializeGl();

        LogUtil.LogI(tag, "initializeGl call w " + w + " h " + h);

        JSONObject j = new JSONObject();
        try {
            j.put("w", w);
            j.put("h", h);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String result = command("rm_initialize_gl", j.toString());

        LogUtil.LogI(tag, "initializeGl with retvalue : " + result);
        videoWidth = w;
        videoHeight = h;

        return result;
    }

    /**
     * Paired with initializeGl and must run on the GL thread, which is why close queues it through
     * the view.
     */
    void uninitializeGl() {
        LogUtil.LogI(tag, "uninitializeGl call");

        String result = command("rm_uninitialize_gl", "{}");
        LogUtil.LogI(tag, "uninitializeGl with retvalue : " + result);
    }

    /**
     * Wraps the directory under filter_file_directory and returns the renderer's raw reply; open
     * calls it with the resolved filter directory.
     */
    String setFilterFileDirectory(String directory) {
        JSONObject j = new JSONObject();
        try {
            j.put("filter_file_directory", directory);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String result = command("rm_set_filter_file_directory", j.toString());
        LogUtil.LogI(tag, "setFilterFileDirectory with retvalue :" + result);

        return result;
    }

    String applyWhitenLutPath(String path) {
        JSONObject j = new JSONObject();
        try {
            j.put("lut_path", whitenLutPath);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String result = command("rm_set_whiten_lut_path", j.toString());
        LogUtil.LogI(tag, "rm_set_whiten_lut_path with retvalue :" + result);

        return result;
    }

    /**
     * Each new camera frame on the texture notifies the render module and requests a redraw;
     * because the view renders only when dirty, this listener is what drives drawing during
     * preview.
     */
    void bindFrameListener(SurfaceTexture surfaceTexture) {
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if(renderModule != null) {
                    renderModule.notifyFrameAvailable();
                }

                if(renderView != null) {
                    renderView.requestRender();
                }
            }
        });
    }

    /**
     * Called from onDrawFrame on the GL thread; draws nothing until open succeeds or after close.
     */
    void renderFrame() {
        if(!opened) {
            return;
        }

        renderModule.render();
    }

    /**
     * Reopens detection only when DetectionManager reports it closed while its library is still
     * loaded, reusing the saved model directory and feature set; otherwise it changes nothing.
     * startPreview, resumePreview and changeSticker call it first so detection is back before
     * frames or stickers need it.
     */
    void tryToReloadDetection() {
        Log.e("QYAR", "tryToReloadDetection");

        if(DetectionManager.getInstance().isHasClosed() &&
                DetectionManager.getInstance().isLibraryLoaded())
        {
            Log.e("QYAR", "tryToReloadDetection start");

            DetectionManager.getInstance().Open(context);
            DetectionManager.getInstance().setModelDir(getModelDirectoryPath());
            DetectionManager.getInstance().setDetectionFeatures(detectionFeatures);
            DetectionManager.getInstance().enable(true);
        }
    }

    /**
     * Derives the upright video size from the preview size: when camera orientation plus display
     * orientation is not a multiple of 180, width and height swap. For example a 1280x720 preview
     * with camera orientation 90 and display orientation 0 gives 90 % 180 != 0, so the renderer
     * gets 720x1280. The last argument is true when the camera position is 0.
     */
    void updateCameraOrientation() {
        Camera.Size size = cameraController.getPreviewSize();
        int cameraOri = cameraController.getCameraOrientation();
        int cameraDisplayOri = cameraController.getCameraDisplayOrientation();
        int displayOri = cameraController.getDisplayOrientation();
        int sensorOri = cameraController.getSensorOrientation();
        int cameraPos = cameraController.getCameraPosition();

        LogUtil.LogD(tag, "camera info " + size.width + "x" + size.height + " , camera_ort " + cameraOri + ", camera_display_ort " + cameraDisplayOri + ", sensor_ort " + sensorOri + ", display_ort " + displayOri + ", pos " + cameraPos);

        int targetVideoWidth = size.width;
        int targetVideoHeight = size.height;
        if((cameraOri + displayOri) % 180 != 0) {
            targetVideoWidth = size.height;
            targetVideoHeight = size.width;
        }

        renderModule.setCameraInfo(targetVideoWidth, targetVideoHeight, sensorOri, cameraPos == 0);
    }

    /**
     * Measures frame rate over windows of 30 frames. The first call only records the start time;
     * after 30 further calls fps becomes 30000 divided by the elapsed milliseconds, e.g. 1500 ms
     * gives 20, and a new window starts from that moment.
     */
    void updateFps() {
        long now = SystemClock.elapsedRealtime();

        if(frameStartTime == 0) {
            frameStartTime = now;
            frameCounter = 0;
            return;
        }

        ++frameCounter;
        if(frameCounter != 30) {
            return;
        }

        long elapsed = now - frameStartTime;

        synchronized (this) {
            fps = 30 * 1000f / elapsed;
            frameStartTime = now;
            frameCounter = 0;
        }
    }

    public GLSurfaceView getRenderView() {
        return renderView;
    }

    /**
     * Configures the view before giving it a renderer: translucent surface drawn as a media
     * overlay, OpenGL ES 2.0, 8-bit RGBA with a 16-bit depth buffer and no stencil. GLSurfaceView
     * needs the context version and config chooser set before setRenderer, and the render mode set
     * after it. In when-dirty mode frames are drawn only when bindFrameListener or startPreview
     * requests a render. The view is stored last.
     */
    public void setRenderView(GLSurfaceView renderView) {
        renderView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        renderView.setZOrderMediaOverlay(true);

        renderView.getHolder().addCallback(surfaceCallback);

        LogUtil.LogI(tag, "setRenderView call");

        renderView.setEGLContextClientVersion(2);
        renderView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        renderView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                LogUtil.LogI(tag, "onSurfaceCreated");

                // Uses the view's current size to create the renderer's GL state on this GL
                // thread.
                initializeGl(ARSession.this.renderView.getWidth(), ARSession.this.renderView.getHeight());
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                LogUtil.LogI(tag, "onSurfaceChanged");

                // A surface now exists, so a resume deferred by resumePreview is carried out here
                // on the GL thread; if preview was stopped in the meantime, the pending flag is
                // just cleared.
                surfaceReady = true;

                if(resumePending) {
                    if(previewing) {
                        startPreview();
                    }

                    resumePending = false;
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                // pausePreview sets paused, so no fps update and no drawing happen until
                // resumePreview clears it.
                if(paused) {
                    return ;
                }

                updateFps();

                renderFrame();
            }
        });
        renderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        LogUtil.LogI(tag, "setRenderView ret");
        this.renderView = renderView;
    }

    /**
     * Plain width and height pair in pixels, taken from the default display.
     */
    private class ScreenSize
    {
        public int width;
        public int height;

        public ScreenSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
    }

    ScreenSize screenSize = null;
    /**
     * Caches the display size on first success and keeps it, so later changes such as rotation are
     * not picked up; returns null while no context is set, before open or after close.
     */
    ScreenSize getScreenSize() {
        if(screenSize != null) {
            return screenSize;
        }

        if(context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();// 屏幕宽（像素，如:480px）
            int height = wm.getDefaultDisplay().getHeight();// 屏幕高（像素，如:800p）
            screenSize = new ScreenSize(width, height);
        }

        return screenSize;
    }

    /**
     * Sends cm_active_continuous_auto with {} to the camera controller; the per-frame exposure
     * logic sends the same command when its stable count reaches zero.
     */
    public void activeCameraContinuousAuto() {
        command("cm_active_continuous_auto", new JSONObject().toString());
    }

    /**
     * Sends a metering point in screen pixels with the screen size and exposure true. Setting
     * interestPointSet turns off the face-driven metering in onFrame until the camera controller
     * reports a reset through onInterestPointReset.
     */
    public void activeCameraInterestPont(int x, int y) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("x", x);
            obj.put("y", y);
            ScreenSize size = getScreenSize();
            obj.put("width", size.width);
            obj.put("height", size.height);
            obj.put("exposure", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        interestPointSet = true;
        String ret = command("cm_set_interest_point", obj.toString());
        LogUtil.LogI(tag, "activeCameraInterestPont with ret value : " + ret);
    }

    /**
     * Starts or restarts camera preview into the render module's texture, under this object's
     * monitor. It reloads detection if needed, checks opened and camera permission (reporting
     * preview_error), and fails when the renderer has no preview texture yet. Any running preview
     * is stopped first so its frame callback and detection registration are dropped before new
     * ones attach. On success it registers for detection results, resets exposure state, installs
     * the frame, interest-point and stats listeners, binds the frame listener, requests a first
     * render, updates orientation and reapplies the last sticker.
     */
    public boolean startPreview() {
        synchronized(this) {
            tryToReloadDetection();
            LogUtil.LogI(tag, "startPreview call");

            if(!opened) {
                return false;
            }

            if(this.context != null) {
                if (PermissionChecker.checkSelfPermission(this.context, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
                    LogUtil.LogE(tag, "No Camera permission!");

                    if (this.callback != null) {
                        this.callback.OnStats("{\"preview_error\":\"No Camera permission!\"}");
                    }

                    return false;
                }
            }

            SurfaceTexture surfaceTexture = renderModule.getPreviewTexture();
            if(surfaceTexture == null) {
                LogUtil.LogI(tag, "GetPreviewTexture failed ,because the return surfaceTexture is null");
                return false;
            }

            stopPreviewInternal();

            boolean ret = cameraController.startPreview(surfaceTexture);
            if(ret) {
                DetectionManager.getInstance().registerCallback(this);
                previewing = true;
                interestPointSet = false;
                exposureLocked = false;
                stableFrameCount = 0;

                // Camera events are forwarded to the host after a camera_changed event has
                // recomputed size and orientation; onFrame runs detection on each frame and then
                // adjusts metering from the face position.
                cameraController.setFrameCallback(new CameraController.FrameCallback() {
                    @Override
                    public void onEvent(String res) {
                        try {
                            JSONObject json = new JSONObject(res);
                            if(json.has("event") && json.getString("event").equals("camera_changed")) {
                                updateCameraOrientation();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback.OnStats(res);
                    }

                    @Override
                    public boolean onFrame(byte[] data, String res) {
                        faceFrameIndex++;

                        // Reset before detection so that, unless OnDetect stores a face scoring
                        // above 0.9, the center stays at -1 and falls outside every range checked
                        // below.
                        mainFaceCenter.x = -1;
                        mainFaceCenter.y = -1;

                        // The value returned by Detect is what onFrame hands back to the camera
                        // controller, whatever the metering logic below does.
                        boolean detectSuccessed = DetectionManager.getInstance().Detect(data, res);

                        // 未初始化点测光
                        if (!interestPointSet) {
                            // 主脸进入点测光范围
                            if (mainFaceCenter.x > 0.3 && mainFaceCenter.x < 0.7 && mainFaceCenter.y > 0.2 && mainFaceCenter.y < 0.8) {
                                // 首次进入
                                if (!exposureLocked) {
                                    // Screen coordinates are measured from the top, so y is
                                    // flipped back: a center of 0.5,0.5 on a 1080x1920 screen
                                    // becomes the point 540,960. The point is resent on each
                                    // centered frame until exposure locks.
                                    ScreenSize size = getScreenSize();
                                    float touch_x = mainFaceCenter.x * size.width;
                                    float touch_y = (1f - mainFaceCenter.y) * size.height;

                                    JSONObject j = new JSONObject();
                                    try {
                                        j.put("x", (int)touch_x);
                                        j.put("y", (int)touch_y);
                                        j.put("width", size.width);
                                        j.put("height", size.height);
                                        j.put("exposure", true);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    command("cm_set_interest_point", j.toString());
                                }

                                // The count climbs 10 per centered frame and is capped at 200, so
                                // 20 centered frames in a row lock exposure; after that no new
                                // metering point is sent while the face stays centered.
                                if (stableFrameCount < 200) {
                                    stableFrameCount += 10;
                                }

                                // 主脸稳定时间长，锁住曝光
                                if (stableFrameCount >= 200) {
                                    exposureLocked = true;
                                    cameraController.lockExposure();
                                }
                            } else if (mainFaceCenter.x > 0 && mainFaceCenter.x < 1 && mainFaceCenter.y > 0 && mainFaceCenter.y < 1) {
                            } else if (stableFrameCount > 0) {
                                // A face elsewhere in the frame (between 0 and 1 on both axes)
                                // leaves the count unchanged; only frames without a qualifying
                                // face reach here, costing 1 each, so a lock at 200 takes 200
                                // face-less frames to release.
                                stableFrameCount--;
                            }

                            // At zero the lock is dropped and continuous auto restored; this is
                            // sent on every frame while the count stays zero, including frames
                            // with a face in view but off-center.
                            if (stableFrameCount == 0) {
                                exposureLocked = false;

                                JSONObject j = new JSONObject();
                                command("cm_active_continuous_auto", j.toString());
                            }
                        }

                        return detectSuccessed;
                    }
                });

                // When the camera controller resets a manual interest point, face-driven metering
                // starts over from a zero count; resets arriving while no manual point is set are
                // ignored.
                cameraController.setInterestPointListener(new CameraController.InterestPointListener() {
                    @Override
                    public void onInterestPointReset() {
                        if(!interestPointSet) {
                            return ;
                        }

                        interestPointSet = false;
                        exposureLocked = false;
                        stableFrameCount = 0;
                    }
                });

                // Renderer stats: preview_texture_changed means preview must move to a new
                // texture, so the camera is stopped, startPreview reattaches it and the frame
                // listener is rebound to that texture; this happens only while the camera is
                // previewing. Other stats go to the host callback.
                renderModule.setStatsListener(new RenderModule.StatsListener() {
                    @Override
                    public void onStats(String res) {
                        try {
                            JSONObject j  = new JSONObject(res);
                            if(j.has("preview_texture_changed")) {
                                if(cameraController.isPreviewing()) {
                                    cameraController.stopPreview();
                                    SurfaceTexture surfaceTexture = renderModule.getPreviewTexture();

                                    boolean startPreviewRet = startPreview();

                                    LogUtil.LogI(tag, "StartPreview in OnStats with retvalue :"+ startPreviewRet);
                                    bindFrameListener(surfaceTexture);
                                }
                            }
                            else if(callback !=null )  {
                                callback.OnStats(res);
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                bindFrameListener(surfaceTexture);
                renderView.requestRender();

                updateCameraOrientation();

                // Reapplied without waiting, because startPreview may run on the GL thread from
                // onSurfaceChanged, where waiting for a task queued to that same thread would
                // block forever.
                if(stickerPath != null) {
                    changeSticker(stickerPath, false);
                }
            }

            LogUtil.LogI(tag, "StartPreview retvalue :"+ ret);
            return ret;
        }
    }

    /**
     * Detaches this session from detection and from the camera's frame callback before stopping
     * the camera, so frames are no longer routed to onFrame or OnDetect. It leaves previewing
     * untouched, which pausePreview and startPreview rely on.
     */
    void stopPreviewInternal() {
        LogUtil.LogI(tag, "doStopPreview");
        DetectionManager.getInstance().unregisterCallback(this);

        cameraController.setFrameCallback((CameraController.FrameCallback)null);

        cameraController.stopPreview();
    }

    /**
     * Stops preview for good: with previewing false, a later resumePreview or onSurfaceChanged
     * does not restart it.
     */
    public void stopPreview() {
        synchronized(this) {
            LogUtil.LogI(tag, "stopPreview call");

            stopPreviewInternal();
            previewing = false;

            LogUtil.LogI(tag, "stopPreview ret");
        }
    }

    /**
     * Returns the latest 30-frame average, or 0 before the first window completes.
     */
    public float getFPS() {
        synchronized (this) {
            return fps;
        }
    }

    /**
     * The capture itself runs on the GL thread through renderModule.takePicture; when the camera
     * is not previewing, a take_picture_fail message is sent first.
     */
    public void takePicture(final File file) {
        if (!cameraController.isPreviewing()) {
            LogUtil.LogE(tag, "camera is not previewing, please start preivew first");
            if (callback != null) {
                callback.OnStats("{\"take_picture_fail\":\"camera is not previewing, please start preivew first!\"}");
            }
        }

        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderModule.takePicture(file);
            }
        });
    }

    /**
     * Stops camera frames but leaves previewing set, and sets paused so onDrawFrame draws nothing;
     * clearing resumePending cancels any deferred resume.
     */
    public void pausePreview() {
        LogUtil.LogI(tag, "pausePreview call");

        stopPreviewInternal();

        resumePending = false;
        paused = true;
    }

    /**
     * Clears paused and reloads detection, then restarts preview at once if the surface is ready
     * and preview was running. Otherwise it defers to onSurfaceChanged by setting resumePending
     * and returns true before knowing whether that later start succeeds.
     */
    public boolean resumePreview() {
        LogUtil.LogI(tag, "resumePreview call");

        paused = false;

        tryToReloadDetection();

        if(surfaceReady && previewing) {
            return startPreview();
        }
        else {
            resumePending = true;
            return true;
        }
    }

    public void setCameraPosition(int pos) {
        cameraController.setCameraPosition(pos);
    }

    public int getCameraPosition() {
        return cameraController.getCameraPosition();
    }

    /**
     * Sends cm_switch_camera with an empty argument string; returns true only when the reply
     * parses and its result field is 1, and false for an empty or malformed reply.
     */
    public boolean switchCamera() {
        LogUtil.LogI(tag, "switchCamera call");

        String result = command("cm_switch_camera", "");

        boolean ret = false;
        try{
            JSONObject j = new JSONObject(result);
            if(j.getInt("result") == 1) {
                ret = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.LogI(tag, "switchCamera with ret value : " + result);

        return ret;
    }

    public void setCameraTorch(boolean enabled) {
        cameraController.setTorch(enabled);
    }

    public boolean getCameraTorch() {
        return cameraController.getTorch();
    }

    /**
     * Sends the level as a float in {"level":...} with cm_set_zoom_level.
     */
    public void setCameraZoomLevel(float level) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("level", level);
        } catch (Exception e) {
            e.printStackTrace();
        }

        command("cm_set_zoom_level", obj.toString());
    }

    /**
     * Reuses cm_set_zoom_level as a query: org.json drops a key put with a null value, so the
     * argument is {}. The level is read from the reply's level field and is 0 when that is missing
     * or the reply is malformed.
     */
    public float getCameraZoomLevel() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("level", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ret = command("cm_set_zoom_level", obj.toString());
        float level = 0;
        try {
            JSONObject v = new JSONObject(ret);
            level = (float)v.getDouble("level");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return level;
    }

    /**
     * Sprite calls go straight to the render module with unprefixed keys, bypassing command().
     * Returns true only when the reply has has_sprite equal to 1; a missing key or bad JSON gives
     * false.
     */
    public boolean hasSprite(int index) {
        boolean result[] = {false};

        JSONObject obj = new JSONObject();
        try {
            obj.put("index", index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ret = renderModule.command("has_sprite", obj.toString());
        try {
            JSONObject rObj = new JSONObject(ret);
            if(rObj.has("has_sprite")) {
                result[0] = rObj.getInt("has_sprite") == 1;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result[0];
    }

    /**
     * Returns frame_count from the reply, or 0 when it is absent or the reply cannot be parsed.
     */
    public int getSpriteFrameCount(int index) {
        int result[] = {0};

        JSONObject obj = new JSONObject();
        try {
            obj.put("index", index);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String ret = renderModule.command("get_sprite_frame_count", obj.toString());
        try {
            JSONObject rObj = new JSONObject(ret);
            if(rObj.has("frame_count")) {
                result[0] = rObj.getInt("frame_count");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result[0];
    }

    /**
     * Loads a sprite on the GL thread and blocks the caller until that task has run. done is set
     * and notified under the renderModule monitor and checked in a loop under the same monitor, so
     * a task that finishes before the caller starts waiting is not missed and spurious wakeups do
     * not end the wait. An interrupt ends the wait early. Does nothing without a render view.
     */
    public void addSprite(int index, final String path) {
        if(renderView == null) {
            return;
        }

        final int i = index;
        final ARSession self = this;
        final boolean[] done = {false};
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("index", i);
                    obj.put("path", path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                renderModule.command("add_sprite", obj.toString());
                // The caller waits below until this block sets done[0] on the GL thread.
                // Calling this from the GL thread itself would block forever, because the queued
                // runnable could never run.
                synchronized (renderModule) {
                    done[0] = true;
                    self.renderModule.notifyAll();
                }
            }
        });

        synchronized (renderModule) {
            try {
                while (!done[0]) {
                    self.renderModule.wait();
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike addSprite and removeSprite, this and the following sprite setters call the render
     * module directly on the caller's thread.
     */
    public void playSprite(int index) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("index", index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        renderModule.command("play_sprite", obj.toString());
    }

    /**
     * A null region is ignored; the four edges are sent as given, with no range check.
     */
    public void setSpriteRegion(int index, RectF region) {
        if(region == null) {
            return ;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("index", index);
            obj.put("left", region.left);
            obj.put("top", region.top);
            obj.put("right", region.right);
            obj.put("bottom", region.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        renderModule.command("set_sprite_region", obj.toString());
    }

    public void setSpritePlayFrame(int index, int frameIndex) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("index", index);
            obj.put("frame_index", frameIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        renderModule.command("set_sprite_frame", obj.toString());
    }

    public void setSpriteFPS(int index, float fps) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("index", index);
            obj.put("fps", fps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        renderModule.command("set_sprite_fps", obj.toString());
    }

    public void setSpriteLoop(int index, boolean loop) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("index", index);
            obj.put("loop", loop);
        } catch (Exception e) {
            e.printStackTrace();
        }

        renderModule.command("set_sprite_loop", obj.toString());
    }

    /**
     * Same queue-and-wait pattern as addSprite: returns after remove_sprite has run on the GL
     * thread, and so must not be called from that thread.
     */
    public void removeSprite(int index) {
        if(renderView == null) {
            return;
        }

        final int i = index;
        final boolean[] done = {false};
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("index", i);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                renderModule.command("remove_sprite", obj.toString());

                synchronized (renderModule) {
                    done[0] = true;
                    renderModule.notifyAll();
                }
            }
        });
        synchronized (renderModule) {
            try {
                while (!done[0]) {
                    renderModule.wait();
                }
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry for switching effects; it waits for the GL thread, so it must not be called
     * from it.
     */
    public boolean changeEffectContent(String name) {
        LogUtil.LogI(tag, "changeEffectContent call: " + name);

        return changeSticker(name, true);
    }

    /**
     * Switches the sticker package on the GL thread: a current sticker is disabled first,
     * rm_change_sticker is sent with the zip path, result 1 marks success, and sticker_action (0
     * if absent) goes to changeDetectAction. With waitForResult the caller blocks until then and
     * stickerPath becomes the name on success or null on failure; without it the call returns at
     * once, success may not be set yet, and stickerPath is unchanged. Detection features are
     * re-read afterwards either way.
     */
    boolean changeSticker(String name, boolean waitForResult) {
        if(renderView == null) {
            return false;
        }

        final String zipPath = name;
        final boolean[] success = {false};
        final boolean[] done = {false};

        tryToReloadDetection();

        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // stickerPath is read here on the GL thread; it holds the last sticker confirmed
                // by a waiting call.
                if(stickerPath != null) {
                    command("rm_disable_sticker", "{}");
                }

                JSONObject obj = new JSONObject();
                try {
                    obj.put("zip_path", zipPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final String result = command("rm_change_sticker", obj.toString());
                LogUtil.LogI(tag, "rm_change_sticker with ret value : " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("result") == 1) {
                        success[0] = true;
                    }

                    long ignorActions = json.optLong("sticker_action", 0);
                    DetectionManager.getInstance().changeDetectAction(ignorActions);

                    LogUtil.LogI(tag, "dt_change_detect_action with ret value : " + result);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                synchronized (renderModule) {
                    done[0] = true;
                    renderModule.notifyAll();
                    return;
                }
            }
        });

        if(waitForResult) {
            synchronized (renderModule) {
                try {
                    while (!done[0]) {
                        renderModule.wait();
                    }
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            stickerPath = success[0] ? name : null;
        }

        // 记录特效切换后的检测特征
        detectionFeatures = DetectionManager.getInstance().getFeature();

        LogUtil.LogI(tag, "changeEffectContent with ret value : " + success[0]);
        return success[0];
    }

    /**
     * A null group name is sent as an empty string through rm_set_effect.
     */
    public void setFrameEffect(String groupName) {
        if(groupName == null) {
            groupName = "";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("name", groupName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String retVal = command("rm_set_effect", obj.toString());
        LogUtil.LogI(tag, "setEffect with retValue : " + retVal);
    }

    /**
     * Removes the current sticker on the GL thread, waiting as addSprite does, then clears
     * stickerPath so a later startPreview does not reapply it. Without a render view it returns
     * early and stickerPath is kept.
     */
    public void disableEffectContent() {
        LogUtil.LogI(tag, "disableEffectContent call");

        if (renderView == null) {
            return;
        }

        final String[] ret = new String[1];
        final boolean[] done = {false};
        renderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                ret[0] = command("rm_disable_sticker", "{}");
                LogUtil.LogI(tag, "rm_change_sticker with ret value : " + ret[0]);
                synchronized (renderModule) {
                    done[0] = true;
                    renderModule.notifyAll();
                }
            }
        });

        synchronized (renderModule) {
            try {
                while (!done[0]) {
                    renderModule.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        stickerPath = null;

        LogUtil.LogI(tag, "disableEffectContent with ret value : " + ret[0]);
    }

    /**
     * Reads the GPU renderer string without touching the view: a temporary 1x1 offscreen EGL
     * surface is made current on the calling thread, because glGetString needs a current context.
     * GlRendererUtil maps the name to a rate, then the surface is released before its EGL core.
     */
    public float getSuitableRenderRate() {
        EglCore eglCore = new EglCore(null, 0);
        OffscreenSurface offscreenEgl = new OffscreenSurface(eglCore, 1, 1);
        offscreenEgl.makeCurrent();
        String deviceName = GLES20.glGetString(GLES20.GL_RENDERER);

        float rate = GlRendererUtil.getRenderRate(deviceName);

        offscreenEgl.release();
        eglCore.release();

        return rate;
    }

    /**
     * Routes a command by prefix: cm_ to the camera controller, rm_ to the render module, cp_ to
     * the capture controller. Any other key returns an empty string, which the JSON-parsing
     * callers treat as a failed reply.
     */
    public String command(String key, String args) {
        if(key.startsWith("cm_")) {
            return cameraController.command(key, args);
        }
        else if(key.startsWith("rm_")) {
            return renderModule.command(key, args);
        }
        else if(key.startsWith("cp_")) {
            return captureController.command(key, args);
        }

        return "";
    }

    /**
     * Starts recording to outputFile, failing with capture_error when the session is not open, is
     * already recording, or the path ends in a separator. Audio is turned off when RECORD_AUDIO is
     * not granted or AudioRecordChecker reports recording impossible. onlyIFrame is passed as 0
     * when true and 1 when false. On success capture stats are forwarded to the host, the render
     * module gets the fps, a start time of -1 and the controller, and capture_started is reported.
     */
    public boolean startCapture(final String outputFile, boolean recordAudioEnabled, float speed, int bitRate, int w, int h, int orientation, int fps, final boolean onlyIFrame, String audioFile) {
        LogUtil.LogI(tag, "startCapture "+ outputFile + " recordAudio " + recordAudioEnabled + " speed " + speed + " bitrate " + bitRate + " w " + w + " h " + h + " rot " + orientation + " fps " + fps + " allKeyframe " + onlyIFrame + " audioFile " + audioFile);

        // Stored before any check, so stopCapture can name this path in its messages even when the
        // start fails.
        captureOutputPath = outputFile;

        if(!opened || capturing) {
            LogUtil.LogI(tag, "startCapture failed. with the  _isOpen :" + capturing + " : " + capturing);

            if(callback != null) {
                callback.OnStats("{\"capture_error\":\""+ outputFile + "\"}");
            }

            return false;
        }

        if (context != null &&
                (PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED ||
                !AudioRecordChecker.isRecordable(context))) {
            LogUtil.LogE(tag, "No record audio permission, no audio!");

            recordAudioEnabled = false;
        }

        int separator = outputFile.lastIndexOf(File.separator);
        int outPathLen = outputFile.length();
        // The path is split at its last separator: /sdcard/a.mp4 gives directory /sdcard and file
        // a.mp4. For /sdcard/ the separator is the last character (7 < 8-1 is false), leaving no
        // file name, so the else branch reports an error.
        if(separator < outPathLen - 1) {
            String filename = outputFile.substring(separator + 1, outPathLen);
            String directory = outputFile.substring(0, separator);

            boolean ret = captureController.startCapture(directory, filename, w, h, bitRate, orientation, speed, recordAudioEnabled, fps, onlyIFrame ? 0 : 1, audioFile);
            if(!ret) {
                if(callback != null) {
                    callback.OnStats("{\"capture_error\":\""+ outputFile + "\"}");
                }

                return false;
            }

            captureController.setStatsListener(new CaptureController.StatsListener() {
                @Override
                public void onStats(String res) {
                    if(callback != null) {
                        callback.OnStats(res);
                    }
                }
            });

            renderModule.setCaptureFps(fps);
            renderModule.setCaptureStartTime(-1L);
            renderModule.setCaptureController(captureController);

            capturing = true;

            if(callback != null) {
                callback.OnStats("{\"capture_started\":\""+ outputFile + "\"}");
            }

            return true;

        }
        else {
            LogUtil.LogI(tag, "startCapture failed. with the  sep :" + separator);
            if(callback != null) {
                callback.OnStats("{\"capture_error\":\""+ outputFile + "\"}");
            }

            return false;
        }
    }

    /**
     * Ends recording and detaches the stats listener before reporting capture_complete with the
     * last output path; when not recording it reports capture_error for that path, if one was ever
     * given, and returns false.
     */
    public boolean stopCapture() {
        LogUtil.LogI(tag, "stopCapture");

        if(!capturing) {
            if(callback != null && captureOutputPath != null) {
                callback.OnStats("{\"capture_error\":\""+ captureOutputPath + "\"}");
            }

            return false;
        }

        captureController.stopCapture();
        captureController.setStatsListener(null);

        capturing = false;

        if(callback != null && captureOutputPath != null) {
            callback.OnStats("{\"capture_complete\":\"" + captureOutputPath + "\"}");
        }

        return true;
    }

    public void setVideoStabilization(boolean enable) {
        cameraController.setVideoStabilization(enable);
    }

    public boolean getVideoStabilization() {
        return cameraController.getVideoStabilization();
    }

    /**
     * True only when native libraries loaded and the last open succeeded and close has not run
     * since.
     */
    public boolean isOpen() { return libraryLoaded && opened; }

    /**
     * A null name clears the filter by sending an empty path to rm_set_filter; processFrame relies
     * on this to reset the filter after rendering.
     */
    public void setDisplayFilter(String name) {
        if(name == null) {
            name = "";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("path", name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ret = command("rm_set_filter", obj.toString());
        LogUtil.LogI(tag, "setDisplayFilter with retvalue : " + ret);
    }

    /**
     * Each beauty setter wraps one integer under its own key and sends it to the renderer; no
     * range is checked here.
     */
    public void setFilterIntensity(int filterIntensity) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("filter_intensity", filterIntensity);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_filter_intensity", obj.toString());
    }

    public void setSmoothSkinLevel(int smoothSkinLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("smooth_skin_level", smoothSkinLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_smooth_skin_level", obj.toString());
    }

    /**
     * Getters send their key with a placeholder value and read the same key back; 0 is returned
     * when the reply lacks the key or is not JSON.
     */
    public int getSmoothSkinLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("smooth_skin_level", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_smooth_skin_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("smooth_skin_level")) {
                result = resObj.getInt("smooth_skin_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setWhitenLevel(int whitenLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("whiten_level", whitenLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_whiten_level", obj.toString());
    }

    public int getWhitenLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("whiten_level", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_whiten_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("whiten_level")) {
                result = resObj.getInt("whiten_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Every face-shape setter shares rm_set_distortion_level; the key inside the JSON object names
     * which level the value is for.
     */
    public void setSlimFaceLevel(int slimFaceLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("slim_face_level", slimFaceLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    /**
     * Reads back through rm_get_distortion_level, the shared query for all face-shape levels,
     * selected by the key sent.
     */
    public int getSlimFaceLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("slim_face_level", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("slim_face_level")) {
                result = resObj.getInt("slim_face_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setNarrowNoseLevel(int narrowNoseLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("narrow_nose_level", narrowNoseLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getNarrowNoseLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("narrow_nose_level", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("narrow_nose_level")) {
                result = resObj.getInt("narrow_nose_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setEnlargeEyeLevel(int enlargeEyeLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("enlarge_eye_level", enlargeEyeLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getEnlargeEyeLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("enlarge_eye_level", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("enlarge_eye_level")) {
                result = resObj.getInt("enlarge_eye_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setLengthenNoseLevel(int lengthenNoseLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("lengthen_nose_level", lengthenNoseLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getLengthenNoseLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("lengthen_nose_level", "lengthen_nose_level");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("lengthen_nose_level")) {
                result = resObj.getInt("lengthen_nose_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setCutFaceLevel(int cutFaceLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cut_face_level", cutFaceLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getCutFaceLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("cut_face_level", "cut_face_level");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("cut_face_level")) {
                result = resObj.getInt("cut_face_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setStretchChinLevel(int stretchChinLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("stretch_chin_level", stretchChinLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getStretchChinLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("stretch_chin_level", "stretch_chin_level");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("stretch_chin_level")) {
                result = resObj.getInt("stretch_chin_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setStretchForeheadLevel(int stretchForeheadLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("stretch_forehead_level", stretchForeheadLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getStretchForeheadLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("stretch_forehead_level", "stretch_forehead_level");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("stretch_forehead_level")) {
                result = resObj.getInt("stretch_forehead_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setStretchMouthLevel(int stretchMouthLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("stretch_mouth_level", stretchMouthLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getStretchMouthLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("stretch_mouth_level", "stretch_mouth_level");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("stretch_mouth_level")) {
                result = resObj.getInt("stretch_mouth_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setSlantCanthusLevel(int slantCanthusLevel) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("slant_canthus_level", slantCanthusLevel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        command("rm_set_distortion_level", obj.toString());
    }

    public int getSlantCanthusLevel() {
        JSONObject object = new JSONObject();
        try {
            object.put("slant_canthus_level", "slant_canthus_level");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_distortion_level", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("slant_canthus_level")) {
                result = resObj.getInt("slant_canthus_level");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Read through rm_get_filter_intensity; 0 when the reply lacks filter_intensity or is not
     * JSON.
     */
    public int getFilterIntensity() {
        JSONObject object = new JSONObject();
        try {
            object.put("filter_intensity", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int result = 0;
        String json = command("rm_get_filter_intensity", object.toString());
        try {
            JSONObject resObj = new JSONObject(json);
            if (resObj.has("filter_intensity")) {
                result = resObj.getInt("filter_intensity");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Forwards the ratio to rm_camera_render_ratio and only logs the reply.
     */
    public void setCameraRenderRatio(float ratio) {
        JSONObject object = new JSONObject();
        try {
            object.put("camera_render_ratio", ratio);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String json = command("rm_camera_render_ratio", object.toString());
        LogUtil.LogI(tag,"setCameraRenderRatio :"+ratio+" and the ret values is: " + json);
    }

    // 缩放模式，取值 0~2，超出范围时忽略
    public void setDisplayScaleMode(int mode) {
        if(mode > 2 || mode < 0) {
            return ;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", mode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.LogI(tag,"setDisplayScaleMode call : " + mode);
        String ret = command("rm_set_scale_mode", obj.toString());
        LogUtil.LogI(tag,"setDisplayScaleMode with ret value : " + ret);

        // Recorded only after the command is sent, so getDisplayScaleMode reflects the last
        // in-range request, not the renderer's answer.
        displayScaleMode = mode;
    }

    public int getDisplayScaleMode() {
        return displayScaleMode;
    }

    /**
     * Sent directly to the render module as four edges; a null region is ignored.
     */
    public void setCamFrameFillRegion(RectF region) {
        if (region == null) {
            return ;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("left", region.left);
            obj.put("top", region.top);
            obj.put("right", region.right);
            obj.put("bottom", region.bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        renderModule.command("set_cam_frame_fill_region", obj.toString());
    }

    /**
     * Runs detection and rendering on a still bitmap. A temporary detection callback captures the
     * result JSON; the pixels are copied into a byte array and passed to Detect four times with
     * the same frame description. Only the first call's return value decides success, while
     * faceJson keeps whatever the callback received last. On success the result gains width and
     * height and goes to the renderer, params are applied, the render module produces the bitmap,
     * and some settings are reset. Returns null when not open or detection failed.
     */
    public Bitmap processFrame(Bitmap image, String params) {
        if(!opened) {
            return null;
        }

        final String[] faceJson = new String[1];
        IDetectionCallBack dt_cb = new IDetectionCallBack() {
            @Override
            public boolean OnDetect(String res) {
                faceJson[0] = res;
                return false;
            }
        };

        DetectionManager.getInstance().registerCallback(dt_cb);

        boolean detectSuccessed = false;

        // copyPixelsToBuffer writes rows as the bitmap stores them, so the buffer holds rowBytes
        // for every row, padding included.
        ByteBuffer buf = ByteBuffer.allocate(image.getRowBytes() * image.getHeight());
        image.copyPixelsToBuffer(buf);
        byte[] image_data = buf.array();

        detectSuccessed = DetectionManager.getInstance().Detect(image_data, "{\"w\":" + image.getWidth() + ", \"h\":" + image.getHeight() + ", \"orientation\":0, \"sensorX\":0, \"sensorY\":10, \"sensorZ\":0, \"formatType\":1, \"camera_orientation\":0, \"front\":0}");
        DetectionManager.getInstance().Detect(image_data, "{\"w\":" + image.getWidth() + ", \"h\":" + image.getHeight() + ", \"orientation\":0, \"sensorX\":0, \"sensorY\":10, \"sensorZ\":0, \"formatType\":1, \"camera_orientation\":0, \"front\":0}");
        DetectionManager.getInstance().Detect(image_data, "{\"w\":" + image.getWidth() + ", \"h\":" + image.getHeight() + ", \"orientation\":0, \"sensorX\":0, \"sensorY\":10, \"sensorZ\":0, \"formatType\":1, \"camera_orientation\":0, \"front\":0}");
        DetectionManager.getInstance().Detect(image_data, "{\"w\":" + image.getWidth() + ", \"h\":" + image.getHeight() + ", \"orientation\":0, \"sensorX\":0, \"sensorY\":10, \"sensorZ\":0, \"formatType\":1, \"camera_orientation\":0, \"front\":0}");

        DetectionManager.getInstance().unregisterCallback(dt_cb);

        if(detectSuccessed) {
            String faceJson1 = faceJson[0];
            try {
                // The detection JSON is extended with the bitmap's width and height before it
                // reaches the renderer; if it cannot be parsed, the raw string is sent instead.
                JSONObject j = new JSONObject(faceJson[0]);
                j.put("width", image.getWidth());
                j.put("height", image.getHeight());

                faceJson1 = j.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            command("rm_update_face_point", faceJson1);

            LogUtil.LogD(tag, faceJson1);

            // params keys showPoints, smoothSkinLevel, filter, slimFaceLevel and enlargeEyeLevel
            // are applied through the normal setters; a parse error stops applying the remaining
            // keys, but the frame is still rendered with the raw params string.
            try {
                JSONObject j = new JSONObject(params);
                if (j.has("showPoints") && j.getBoolean("showPoints")) {
                    JSONObject showPointsfulls = new JSONObject();
                    showPointsfulls.put("enable", 1);
                    command("rm_enable_show_points", showPointsfulls.toString());
                }

                if (j.has("smoothSkinLevel")) {
                    int smoothSkinLevel = j.getInt("smoothSkinLevel");
                    setSmoothSkinLevel(smoothSkinLevel);
                }

                if (j.has("filter")) {
                    String filter = j.getString("filter");
                    setDisplayFilter(filter);
                }

                if (j.has("slimFaceLevel")) {
                    setSlimFaceLevel(j.getInt("slimFaceLevel"));
                }

                if (j.has("enlargeEyeLevel")) {
                    setEnlargeEyeLevel(j.getInt("enlargeEyeLevel"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Bitmap renderResult = renderModule.processFrame(image_data, image.getWidth(), image.getHeight(), params);

            renderView.setVisibility(View.GONE);
            renderView.setVisibility(View.VISIBLE);

            // Afterwards show-points, smooth skin and filter are set to off, 0 and none rather
            // than to their values before the call, and the slim-face and eye levels from params
            // stay as set.
            command("rm_enable_show_points", "{\"enable\":0}");
            setSmoothSkinLevel(0);
            setDisplayFilter(null);

            return renderResult;
        }
        else {
            return null;
        }
    }
}

/*
 * Keeps one orientation controller per lifecycle-owning activity. It reads device tilt through a
 * PageSensor and turns it into both a video window-mode switch and a requested activity
 * orientation. bindVideoPlayer stores a weak reference to the video manager and, the first time a
 * valid player is bound, posts mRunnable to build the sensor. onOrientationChanged then rounds
 * each angle and maps it to a screen orientation. It asks the manager to switch mode, applying the
 * orientation on success or falling back to portrait otherwise. Resume and pause turn the sensor
 * on and off, while the byUser flag holds off sensor rotation during user-driven or full-screen
 * changes.
 */
package org.velreren.basecard.common.video.sensor;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.velreren.basecard.common.exception.CardException;
import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.video.IPageOrientationChanger;
import org.velreren.basecard.common.video.model.VideoWindowMode;
import org.velreren.basecard.common.video.player.abs.ICardVideoManager;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.utils.OrientationUtils;
import org.velreren.basecard.common.video.utils.VideoPlayerUtils;
import org.velreren.basecard.common.video.view.abs.VideoViewAbs;
import org.velreren.basecore.jobquequ.JobManagerUtils;

public class CardVideoOrientationSensor implements PageSensor.PageSensorCallback, IPageOrientationChanger, GenericLifecycleObserver {

    static final String TAG = "CardVideoPlayer-CardVideoOrientationSensor";

    /**
     * Weak keys let an activity that has been garbage collected drop out, and ON_DESTROY also
     * removes its entry explicitly.
     */
    static WeakHashMap<LifecycleOwner, CardVideoOrientationSensor> instances = new WeakHashMap<>();

    public Activity mActivity;
    /**
     * Portrait is where recoverOrientation returns. mOrientation starts here and tracks the last
     * requested orientation until syncOrientation reads the real one.
     */
    public final int ORIGINAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public int mOrientation = ORIGINAL_ORIENTATION;
    PageSensor mPageSensor;
    WeakReference<ICardVideoManager> mCardVideoManager;

    /**
     * Set before the job runs, so repeated binds while mPageSensor is still null post the creation
     * job only once.
     */
    boolean hasInit;
    boolean byUser;
    /**
     * Blocks both rotation handling and sensor creation, and is what isOrientationLocked reports.
     */
    boolean mDisableSensor;

    /**
     * This is posted at most once per instance (see hasInit). It creates the page sensor unless
     * the activity is destroyed by then, and enables it only if the activity is resumed.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The cast holds because getInstance refuses activities that are not LifecycleOwner.
            Lifecycle.State state = ((LifecycleOwner) mActivity).getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                return;
            }
            mPageSensor = createPageSensor(mActivity, CardVideoOrientationSensor.this);
            // If the job runs before the activity resumes, the sensor is created disabled and a
            // later onResume enables it.
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                mPageSensor.enable();
                CardStatics.onOrientationSensorEnabled();
            }
        }
    };

    private CardVideoOrientationSensor(Activity activity) {
        this.mActivity = activity;
        // Registration here and in getInstance puts the same pair twice, which leaves the map
        // unchanged.
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
            lifecycleOwner.getLifecycle().addObserver(this);
            instances.put(lifecycleOwner, this);
        }
    }

    public static CardVideoOrientationSensor getInstance(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            CardVideoOrientationSensor cardVideoOrientationSensor = instances.get(activity);
            if (cardVideoOrientationSensor == null) {
                cardVideoOrientationSensor = new CardVideoOrientationSensor(activity);
                instances.put((LifecycleOwner) activity, cardVideoOrientationSensor);
            }
            return cardVideoOrientationSensor;
        }
        throw new CardException(activity + " must be LifecycleOwner's Son ");
    }

    /**
     * Package-private and non-final, so a subclass in the same package can supply a different
     * sensor.
     */
    PageSensor createPageSensor(Activity activity, PageSensor.PageSensorCallback callback) {
        return new PageSensor(activity, callback);
    }

    @Override
    public void restoreOrientation() {
        // Before the posted job has run there is no sensor, so pausing is a no-op.
        if (mPageSensor == null) {
            return;
        }
        mPageSensor.disable();
        CardLog.log(TAG, "disable");
    }


    @Override
    public void onOrientationChanged(int orientation) {
        if (mCardVideoManager == null) {
            return;
        }
        ICardVideoManager cardVideoManager = mCardVideoManager.get();
        if (cardVideoManager == null) {
            return;
        }
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (mDisableSensor) {
            return;
        }
        if (CardStatics.isRotationDisabled()) {
            return;
        }
        // A result of -1 from roundToRotation is treated as no usable rotation and ignored.
        int rotation = OrientationUtils.roundToRotation(orientation, 60);
        if (rotation == -1) {
            return;
        }
        int screenOrientation = OrientationUtils.toScreenOrientation(rotation);
        // Reaching the requested orientation clears byUser. For example, after the user requests
        // landscape, portrait readings are ignored while byUser is true, and the first landscape
        // reading releases the lock.
        if (screenOrientation == mOrientation) {
            byUser = false;
            return;
        }
        CardLog.log(TAG, "onOrientationChanged angle：", orientation, " ", byUser, "  screenOrientation: ", screenOrientation);
        //用户触发的方向切换期间不处理旋转事件
        if (byUser) {
            return;
        }
        if (!OrientationUtils.canChangeOrientation(mActivity)) {
            return;
        }

        // The sensor-driven change is applied only when the video manager accepts the matching
        // window mode; otherwise the activity falls back to portrait.
        if (cardVideoManager.switchWindowMode(mapToWindowMode(screenOrientation))) {
            changeOrientation(screenOrientation, false);
        } else {
            recoverOrientation();
        }

    }

    @Override
    public void changeOrientation(int orientation, boolean fromUser) {
        // byUser is updated even when the orientation is unchanged and the method returns early.
        byUser = fromUser;
        CardLog.log(TAG, "requestChangeOrientation ", orientation, " ", fromUser);
        if (mOrientation == orientation) {
            return;
        }
        // The stored value changes even if changeActivityOrientation later skips the request
        // because the activity is not active.
        mOrientation = orientation;
        changeActivityOrientation(orientation);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Destruction removes the registry entry, stops lifecycle callbacks and turns off the
        // sensor.
        if (event == Lifecycle.Event.ON_DESTROY) {
            instances.remove(source);
            source.getLifecycle().removeObserver(this);
            safeDisable();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }


    @Override
    public void bindVideoPlayer(ICardVideoManager cardVideoManager, ICardVideoPlayer currentPlayer) {
        // The reference is replaced even when the argument is null, dropping any earlier manager
        // before the guards below.
        mCardVideoManager = new WeakReference<>(cardVideoManager);
        CardLog.logVerbose(TAG, "onDispatchVideoPlay", this);
        if (cardVideoManager == null) {
            return;
        }
        if (mDisableSensor) {
            return;
        }
        if (!VideoPlayerUtils.isValidPlayer(currentPlayer)) {
            return;
        }
        if (cardVideoManager.isOrientationSensorDisabled()) {
            return;
        }
        if (mPageSensor == null && !hasInit) {
            hasInit = true;
            JobManagerUtils.postRunnable(mRunnable, TAG);
        }
    }

    @Override
    public void setSensorEnabled(boolean enabled) {
        if (enabled) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Both portrait variants map to PORTRAIT and both landscape variants to LANDSCAPE; any other
     * value yields null.
     */
    @Nullable
    VideoWindowMode mapToWindowMode(int screenOrientation) {
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return VideoWindowMode.PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return VideoWindowMode.LANDSCAPE;
        }
        return null;
    }


    @Override
    public boolean onCreate() {
        return false;
    }

    public void enable() {
        if (mPageSensor == null) {
            return;
        }
        mPageSensor.enable();
        CardLog.log(TAG, "enable");
    }

    @Override
    public void onPause() {
        pause();
        CardLog.log(TAG, "onPause");
    }

    @Override
    public void onResume() {
        // The sensor is re-enabled before any activity checks. The intent is then tagged with
        // customOrientation when the current video window is in landscape.
        resume();
        if (mActivity == null) {
            return;
        }
        Intent intent = mActivity.getIntent();

        CardLog.log(TAG, "onResume");

        if (intent != null && mCardVideoManager != null && mCardVideoManager.get() != null) {
            ICardVideoPlayer currentPlayer = mCardVideoManager.get().getCurrentPlayer();
            if (currentPlayer == null) {
                return;
            }
            VideoViewAbs videoWindow = currentPlayer.getVideoWindow();
            if (videoWindow != null && videoWindow.getVideoWindowMode() == VideoWindowMode.LANDSCAPE) {
                intent.putExtra("customOrientation", true);
                CardLog.log(TAG, "onNewIntent", "intent.putExtra(customOrientation, true)");
            }
        }

    }


    public void pause() {
        restoreOrientation();
    }

    @Override
    public void syncOrientation(boolean landScape) {
        if (mActivity != null) {
            // The argument is not used. mOrientation is reloaded from the activity's requested
            // orientation so later equality checks compare against what the activity actually
            // requested.
            mOrientation = mActivity.getRequestedOrientation();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onFullScreenChanged(boolean fullScreen) {
        // Entering full screen sets byUser, which suppresses sensor rotation until a reading
        // matches mOrientation.
        byUser = fullScreen;
    }

    @Override
    public void onStop() {
    }

    public void resume() {
        enable();
    }

    void changeActivityOrientation(int orientation) {
        if (Looper.myLooper() == null) {
            return;
        }
        if (!isActivityActive()) {
            return;
        }
        // Skips the request when the activity already asks for this orientation.
        if (orientation == mActivity.getRequestedOrientation()) {
            return;
        }
        CardLog.log(TAG, "changeActivityOrientation ", orientation);
        // Both landscape variants also set full screen, and every other orientation clears it.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setFullScreenOrientation(orientation);
        } else {
            setOrientationClearingFullscreen(orientation);
        }
    }

    void setFullScreenOrientation(int orientation) {
        if (Looper.myLooper() == null) {
            return;
        }
        try {
            mActivity.setRequestedOrientation(orientation);
            // Any exception from the window calls is caught and dropped.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {

        }
    }

    public void setDisableSensor(boolean disableSensor) {
        mDisableSensor = disableSensor;
    }

    @Override
    public boolean isOrientationLocked() {
        return mDisableSensor;
    }

    public void safeDisable() {
        try {
            restoreOrientation();
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                // Failures are rethrown only in debug builds and silently dropped otherwise.
                throw e;
            }
        }
    }

    void setOrientationClearingFullscreen(int orientation) {
        if (Looper.myLooper() == null) {
            return;
        }
        try {
            mActivity.setRequestedOrientation(orientation);
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            // The full-screen bit is cleared through the attributes, and the layout-no-limits flag
            // is cleared separately afterwards.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attrs);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } catch (Exception e) {

        }
    }

    void recoverOrientation() {
        // Only acts when not already portrait, and passes fromUser false, so byUser is cleared.
        if (mOrientation != ORIGINAL_ORIENTATION) {
            CardLog.log(TAG, "recoverOrientation ORIGINAL_ORIENTATION ", ORIGINAL_ORIENTATION);
            changeOrientation(ORIGINAL_ORIENTATION, false);
        }
    }

    public boolean isActivityActive() {
        // Active means the activity is not finishing and has a window that reports itself active.
        if (mActivity.isFinishing()) {
            return false;
        }
        Window window = mActivity.getWindow();
        if (window != null && window.isActive()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "CardVideoOrientationSensor{" +
                "mActivity=" + mActivity +
                ", ORIGINAL_ORIENTATION=" + ORIGINAL_ORIENTATION +
                ", mOrientation=" + mOrientation +
                ", mPageSensor=" + mPageSensor +
                ", mCardVideoManager=" + mCardVideoManager +
                ", hasInit=" + hasInit +
                ", byUser=" + byUser +
                ", mDisableSensor=" + mDisableSensor +
                ", mRunnable=" + mRunnable +
                '}';
    }
}

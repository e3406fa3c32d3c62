/*
 * TextureView that passes its surface to an MvEditor obtained from EditorProvider.getInstance(),
 * and forwards play, pause, seek, loop, filter, volume, cover, export and listener calls straight
 * to that engine. The view is its own SurfaceTextureListener. When the texture becomes available,
 * it wraps it in a Surface for the engine; when the texture is destroyed, it tells the engine,
 * releases that Surface and clears it. start hands the engine whatever mSurface holds at that
 * moment, which is null before the texture is available and after it is destroyed.
 */
package com.iqiyi.news.videougc.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.iqiyi.videougc.edit.sdk.model.VideoEditData;
import com.iqiyi.wow.DimensionsProvider;
import com.iqiyi.wow.EditorProvider;
import com.iqiyi.wow.MvEditor;
import com.iqiyi.wow.OutputListener;
import com.iqiyi.wow.ProgressListener;
import com.iqiyi.wow.ViewClickListener;

@Keep
public class VideoPlayViewGPU extends TextureView implements TextureView.SurfaceTextureListener {
    static final String TAG = "VideoPlayViewGPU";
    protected Context mContext;
    protected Surface mSurface;
    MvEditor mEditEngineGPU = EditorProvider.getInstance();
    /**
     * This outside listener is notified only after the engine has handled each surface event.
     */
    protected TextureView.SurfaceTextureListener mOnSurfaceTextureListener;
    ViewClickListener mVideoEditViewListener;
    /**
     * Holds the last data passed to either start overload, returned by getPlayData; export leaves
     * it unchanged.
     */
    VideoEditData mPlayData;

    public VideoPlayViewGPU(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayViewGPU(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayViewGPU(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public VideoPlayViewGPU(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void addLutFilter(String path) {
        mEditEngineGPU.queueStyleFilter(path);
    }

    public void clearLutFilter() {
        mEditEngineGPU.requestStyleFilterReset();
    }

    public void destroy() {
        mEditEngineGPU.release();
    }

    public void export(VideoEditData playData) {
        mEditEngineGPU.queueEdit(getContext(), playData);
    }

    public void extractFrame(long time) {
        mEditEngineGPU.queueExtractCover(time);
    }

    public long getCurrentPlayTime() {
        return mEditEngineGPU.getCurrentTime();
    }

    public VideoEditData getPlayData() {
        return mPlayData;
    }

    /**
     * TextureView keeps only one SurfaceTextureListener. If another listener replaces this one,
     * the engine stops getting surface updates, so outside code should go through
     * setUGCSurfaceTextureListener.
     */
    protected void initView(Context context) {
        mContext = context;
        super.setSurfaceTextureListener(this);
    }

    public boolean isExporting() {
        return mEditEngineGPU.isExporting();
    }

    public boolean isPlaying() {
        return mEditEngineGPU.isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each available texture gets a fresh Surface, handed to the engine with false before the
        // outside listener hears of it.
        mSurface = new Surface(surfaceTexture);
        mEditEngineGPU.updateSurface(mSurface, false);
        if (mOnSurfaceTextureListener != null) {
            mOnSurfaceTextureListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The engine is told with true while mSurface is still valid; only then is the Surface
        // released and nulled.
        mEditEngineGPU.updateSurface(mSurface, true);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mOnSurfaceTextureListener != null) {
            mOnSurfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture);
        }

        // Returning true lets TextureView release the SurfaceTexture itself; whatever the outside
        // listener returns is ignored.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    public void pause() {
        mEditEngineGPU.requestPause();
    }

    public void registerEditEngineCallback(DimensionsProvider callback) {
        mEditEngineGPU.addVolumeSource(callback);
    }

    public void registerVideoExportListener(OutputListener listener) {
        mEditEngineGPU.addEditListener(listener);
    }

    public void registerVideoPlayListener(ProgressListener listener) {
        mEditEngineGPU.addProgressListener(listener);
    }

    public void resume() {
        mEditEngineGPU.requestResume();
    }

    public void seekToTime(long time) {
        mEditEngineGPU.queueSeek(time);
    }

    public void setPlayLoop(boolean isLoop) {
        mEditEngineGPU.queueLoop(isLoop);
    }

    public void setUGCSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        mOnSurfaceTextureListener = listener;
    }

    public void setVideoEditViewListener(ViewClickListener listener) {
        mVideoEditViewListener = listener;
        // Each call installs a new VideoPlayClickListener, replacing any earlier OnClickListener.
        // With a null listener, clicks still reach the aspect but no onViewClick runs.
        setOnClickListener(new VideoPlayClickListener(this, listener));
    }

    public void setVolume(int outVolume, int inVolume) {
        mEditEngineGPU.sendVolume(outVolume, inVolume);
    }

    public void start(VideoEditData playData) {
        mPlayData = playData;
        mEditEngineGPU.startEdit(getContext(), playData, mSurface);
    }

    /**
     * Same as start(playData), but passes startTime and endTime to startEditSegment so the engine
     * works on that range only.
     */
    public void start(VideoEditData playData, long startTime, long endTime) {
        mPlayData = playData;
        mEditEngineGPU.startEditSegment(getContext(), playData, mSurface, startTime, endTime);
    }

    public void stop() {
        mEditEngineGPU.requestStop();
    }

    public void unregisterEditEngineCallback(DimensionsProvider callback) {
        mEditEngineGPU.removeVolumeSource(callback);
    }

    public void unregisterVideoExportListener(OutputListener listener) {
        mEditEngineGPU.removeEditListener(listener);
    }

    public void unregisterVideoPlayListener(ProgressListener listener) {
        mEditEngineGPU.removeProgressListener(listener);
    }

}

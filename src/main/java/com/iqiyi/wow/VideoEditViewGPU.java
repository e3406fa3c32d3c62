/*
 * SurfaceView front end for the editor returned by EditorProvider.getInstance(); playback, seek,
 * volume, style filter and listener calls are forwarded to it unchanged. The surface callback
 * keeps holder current and passes each created or destroyed surface to the editor through
 * updateSurface. Data set before the surface exists is therefore started with a null surface.
 * Clicks go through ClickForwarder, which routes them via the debouncing click aspect and a
 * VideoEditClickTask back to handleClick, which calls the view listener.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iqiyi.videougc.edit.sdk.model.VideoEditData;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import android.view.View;

public class VideoEditViewGPU extends SurfaceView implements
        SurfaceHolder.Callback {
    static final String TAG = "ajv";

    Context context;
    SurfaceHolder holder;
    /**
     * Last data given to setVideoData or setVideoDataRange; getPlayData returns it so callers can
     * restart playback on it.
     */
    VideoEditData playData;

    MvEditor player;
    ViewClickListener videoEditViewListener;

    public VideoEditViewGPU(Context context) {
        super(context);
        player = EditorProvider.getInstance();
        initView(context);
    }

    public VideoEditViewGPU(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = EditorProvider.getInstance();
        initView(context);
    }

    public VideoEditViewGPU(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        player = EditorProvider.getInstance();
        initView(context);
    }

    public void pause() {
        player.requestPause();
    }

    public void setVolume(int outVolume, int inVolume) {
        player.sendVolume(outVolume, inVolume);
    }

    public void seekTo(long time) {
        player.queueSeek(time);
    }

    void initView(Context context) {
        this.context = context;
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Passes null as the surface when it has not been created yet.
     */
    public void setVideoData(VideoEditData data) {
        playData = data;
        player.startEdit(getContext(), data, holder != null ? holder.getSurface() : null);
    }

    /**
     * Like setVideoData, but limited to startMs through endMs.
     */
    public void setVideoDataRange(VideoEditData data, long startMs, long endMs) {
        playData = data;
        player.startEditSegment(getContext(), data, holder != null ? holder.getSurface() : null, startMs, endMs);
    }

    public void addPlayerListener(DimensionsProvider listener) {
        player.addVolumeSource(listener);
    }

    public void addEditListener(OutputListener listener) {
        player.addEditListener(listener);
    }

    public void addProgressListener(ProgressListener listener) {
        player.addProgressListener(listener);
    }

    public void addLutFilter(String path) {
        player.queueStyleFilter(path);
    }

    public void resume() {
        player.requestResume();
    }

    /**
     * Queues the data with the editor without passing any surface.
     */
    public void prepare(VideoEditData data) {
        player.queueEdit(getContext(), data);
    }


    public void removePlayerListener(DimensionsProvider listener) {
        player.removeVolumeSource(listener);
    }

    public void removeEditListener(OutputListener listener) {
        player.removeEditListener(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        player.removeProgressListener(listener);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so later setVideoData calls can pass its surface.
        this.holder = holder;

        player.updateSurface(holder.getSurface(), false);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The editor gets the surface with the destroyed flag before holder is cleared, so later
        // calls pass null.
        player.updateSurface(holder.getSurface(), true);
        this.holder = null;
    }


    public void stop() {
        player.requestStop();

    }

    public void release() {
        player.release();
    }

    public void clearLutFilter() {
        player.requestStyleFilterReset();
    }

    public boolean isExporting() {
        return player.isExporting();
    }

    public VideoEditData getPlayData() {
        return playData;
    }


    /**
     * Replaces the click listener with a forwarder bound to this listener; with a null listener,
     * clicks still pass through the aspect but do nothing.
     */
    public void setVideoEditViewListener(ViewClickListener videoEditViewListener) {
        this.videoEditViewListener = videoEditViewListener;
        setOnClickListener(new ClickForwarder(this, videoEditViewListener));
    }

    /**
     * Click listener that defers to the click aspect, whose closure reaches handleClick with this
     * forwarder, the view and the join point.
     */
    static class ClickForwarder
      implements View.OnClickListener
    {
      /**
       * Static part describing onClick(View), built once in the static block.
       */
      private static JoinPoint.StaticPart clickJoinPoint = null;
      final VideoEditViewGPU editView;
      final ViewClickListener listener;

      static
      {
        initJoinPoints();
      }

      ClickForwarder(VideoEditViewGPU paramVideoEditViewGPU, ViewClickListener paramViewClickListener)
      {
        editView = paramVideoEditViewGPU;
        listener = paramViewClickListener;
      }

      private static void initJoinPoints()
      {
        Factory localJoinPointFactory = new Factory("VideoEditViewGPU.java", ClickForwarder.class);
        clickJoinPoint = localJoinPointFactory.makeSJP("method-execution", localJoinPointFactory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.view.VideoEditViewGPU$1", "android.view.View", "v", "", "void"), 108);
      }

      /**
       * The finally block reports the join point to the aspect whether or not the listener is set
       * or throws.
       */
      static final void handleClick(ClickForwarder param1, View paramView, JoinPoint paramJoinPoint)
      {
        try
        {
          if (param1.listener != null) {
            param1.listener.onViewClick(paramView);
          }
          return;
        }
        finally
        {
          ViewClickAspect.getInstance().onClick(paramJoinPoint);
        }
      }

      @Override
      public void onClick(View paramView)
      {
        // Builds the join point and the state array in the order VideoEditClickTask expects:
        // forwarder, view, join point.
        JoinPoint localJoinPoint = Factory.makeJP(clickJoinPoint, this, this, paramView);
        ViewClickAspect localViewClickAspect = ViewClickAspect.getInstance();
        Object[] arrayOfObject = { this, paramView, localJoinPoint };
        localViewClickAspect.aroundDebouncedOnClick(new VideoEditClickTask(arrayOfObject).linkClosureAndJoinPoint(69648));
      }
    }
}

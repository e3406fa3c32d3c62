/*
 * A RelativeLayout video player view that wraps a PreviewController, created here as an
 * EnginePlayer, and registers itself as that controller's previewer listener, as the bottom bar's
 * player control and as the seek listener. Engine callbacks for state changes, playback ticks and
 * encode progress arrive on this view. Tick and state updates are posted as messages to a
 * PlayerHandler, whose handleMessage updates the time texts, the play button and the registered
 * ProgressListeners. Seeks from the bar or from startSeek/endSeek call seekPreview while the seek
 * is in progress, then resume, with a popup showing the position. The seeking, reversed and
 * prepared flags are shared across these paths, and release must come last because it nulls the
 * handler, bottom view and renderer that most methods use.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.mp.R;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum.PreviewerState;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.MediaInfo;
import com.iqiyi.nle_editengine.editengine.INLEFrameGetterListener;
import com.iqiyi.nle_editengine.editengine.INLEProgressListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

import com.iqiyi.creation.player.BottomViewListener;
import com.iqiyi.creation.b.GestureHandler;
import com.iqiyi.creation.b.PreviewController;
import com.iqiyi.creation.b.PreviewerListener;
import com.iqiyi.creation.b.SeekListener;
import com.iqiyi.creation.model.Clip;
import com.iqiyi.creation.pingback.DraftAnalytics;
import com.iqiyi.creation.h.EnginePlayer;
import com.iqiyi.creation.h.FrameRenderer;

public class NLEVideoPlayer extends RelativeLayout implements PreviewerListener, BottomViewListener, SeekListener {
    /**
     * Set once in init to an EnginePlayer; init and release cast it back to EnginePlayer to attach
     * and detach the previewer listener.
     */
    PreviewController playerController;

    public static int MODE_PREVIEW = 0x01;
    public static int MODE_EDIT = 0x02;
    /**
     * Read from XML only in the two-argument constructor, so the other constructors leave it
     * false. It picks the layout inflated in init and turns on auto-hiding in
     * toggleBottomControls.
     */
    boolean bottomCover;
    /**
     * Kept so that togglePlay can apply it again after each prepare.
     */
    boolean loop;
    /**
     * Analytics tags passed to DraftAnalytics.sendClick; they stay null until setStatsInfo is
     * called.
     */
    String channel;
    String section;
    String dataSource;

    Handler handler;
    GestureDetector gestureDetector;
    GestureHandler gestureListener;
    PlayerBottomView bottomView;
    /**
     * Created lazily by addProgressListener, so it can be null.
     */
    List<ProgressListener> listeners;
    EncodeListener encodeListener;
    /**
     * True when the last startSeek came from DPAD_LEFT; endSeek uses it to pick the "speed" or
     * "retreat" label.
     */
    boolean isSpeed;
    SeekPopupController seekPopup;
    FrameRenderer frameRenderer;

    /**
     * While true, onPlaybackTick leaves the seek bar alone so a drag in progress is not
     * overwritten.
     */
    boolean seeking;
    /**
     * When true, bar positions are mirrored as duration minus position in ticks and seeks.
     */
    boolean reversed;
    /**
     * Set true by resetState. When true, seeks use seekPreview followed by resume; when false,
     * onSeekEnd jumps with seekPlayer.
     */
    boolean prepared;

    /**
     * The last view type reported by the engine; encode progress is forwarded only while it is
     * kProgressViewType_Encode.
     */
    PreviewerListener.ProgressViewType progressViewType;
    /**
     * Wall-clock milliseconds taken at ProgressTypeStart and used to compute the encode cost.
     */
    long progressStartTime;
    StateListener stateListener;
    /**
     * -1 means no key-driven seek is active. Otherwise it holds the last startSeek target, which
     * is the base for the next step and the reference for the popup direction.
     */
    int seekBase = -1;
    ImageView thumbnailView;


    public NLEVideoPlayer(Context context) {
        super(context);
        init(context);
    }
    public NLEVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute must be read before init, because init uses bottomCover to choose the
        // layout.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NLEVideoPlayer);
        bottomCover = ta.getBoolean(R.styleable.NLEVideoPlayer_playBottomViewCover, false);
        ta.recycle();
        init(context);
    }

    public NLEVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters. Inflation comes first because each later step calls findViewById. The
     * controller is created before initSurface because the surface callbacks use it. The handler
     * exists before any engine callback can call sendMessage.
     */
    public void init(Context context){
        LayoutInflater.from(context).inflate(bottomCover ? R.layout.mp_publish_video_player_view: R.layout.mp_video_player_view, this, true);
        playerController = new EnginePlayer();
        ((EnginePlayer)playerController).setPreviewerListener(this);
        playerController.init(context);
        frameRenderer = new FrameRenderer(this);
        initHandler();
        initSurface();
        initThumbnail();
        resetState();
        initGesture(context);
        initSeekPopup();
        initBottomView();
    }

    void initThumbnail(){
        thumbnailView = findViewById(R.id.iv_thumbnail);
        // Stays hidden until setThumbnailImage shows it; setPlayState and togglePlay hide it
        // again.
        thumbnailView.setVisibility(View.GONE);
    }

    void initHandler(){
        handler = new PlayerHandler(this);
    }

    void initBottomView(){
        bottomView = findViewById(R.id.player_bottom_view);
        bottomView.setPlayerControl(this);
        bottomView.setOnItemClickListener(new PlayerBottomView.ItemClickListener() {
            @Override
            public void onItemClick() {
                // The label is computed from the state before togglePlay runs, so it records the
                // state the click acted on.
                PreviewerState state = playerController.getState();
                DraftAnalytics.sendClick(channel, section, ( state == PreviewerState.PreviewerState_Prepared ||
                        state == PreviewerState.PreviewerState_Stop ||
                        state == PreviewerState.PreviewerState_Pause ||
                        state == PreviewerState.PreviewerState_Complete ) ? "play" : "stop" );

                togglePlay();
            }
        });
    }

    void initSeekPopup(){
        seekPopup = new SeekPopup(this);
        seekPopup.hide();
    }

    void initGesture(Context context){
        gestureListener = new GestureHandler(context,this);
        gestureDetector = new GestureDetector(context,gestureListener);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector always receives the event, but its result is returned only when
                // gestureListener is null.
                boolean ret = gestureDetector.onTouchEvent(event);
                return gestureListener != null ? gestureListener.handleTouch(event) : ret;
            }
        });
    }

    void onEncodeProgress(PreviewerListener.ProgressType progressType, int progress){

    }

    /**
     * Translates engine progress into EncodeListener calls. An end is reported only when progress
     * > 0, with cost = now - progressStartTime; for example, a start at 10000 ms and an end at
     * 13500 ms gives onEncodeEnd(3500).
     */
    void dispatchEncodeProgress(PreviewerListener.ProgressType progressType, int progress){
        switch (progressType){
            case ProgressTypeStart:{
                if(encodeListener != null)
                    encodeListener.onEncodeStart();
            }
            break;
            case ProgressTypeProcess:{
                if(encodeListener != null)
                    encodeListener.onEncodeProgress(progress);
            }
            break;
            case ProgressTypeEnd:{
                if(progress > 0){
                    long cost = System.currentTimeMillis() -  progressStartTime;
                    playerController.getDuration();
                    if(encodeListener != null) {
                        encodeListener.onEncodeEnd(cost);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onProgress(PreviewerListener.ProgressType progressType, int progress) {
        if(progressType == PreviewerListener.ProgressType.ProgressTypeStart){
            // The start time is recorded whatever the view type, so the cost is measured even if
            // the type changes during the run.
            progressStartTime = System.currentTimeMillis();
        }
        if(progressViewType == PreviewerListener.ProgressViewType.kProgressViewType_Encode){
            dispatchEncodeProgress(progressType,progress);
        }
    }

    @Override
    public void onProgressViewTypeChanged(PreviewerListener.ProgressViewType progressViewType) {
        this.progressViewType = progressViewType;
    }

    /**
     * Runs from handler message 1. The time texts update on every call, but listeners are notified
     * only while playing, with percent = position / duration; for example, 30000 / 120000 gives
     * 0.25. A zero duration gives a float NaN or Infinity rather than an exception.
     */
    public void notifyProgress(int position,int duration){
        bottomView.setTimeTexts(formatPosition(position),formatPosition(duration));
        if(listeners != null && listeners.size() > 0){
            if(isPlaying()){
                for(ProgressListener listener : listeners){
                    listener.onProgressChanged((float) position / duration, position, duration);
                }
            }
        }
    }

    @Override
    public void onCoverChanged(boolean videoCover){
    }

    /**
     * Runs from handler message 2, where 1 means playing. Every state message hides the thumbnail.
     */
    public void setPlayState(int state){
        boolean playing = state == 1;
        bottomView.updatePauseState(playing);
        thumbnailView.setVisibility(View.GONE);

    }

    public void seekTo(int position){
        // Playback is stopped before the seek.
        playerController.stop();
        playerController.seekTo(position);
    }

    public void setSeeking(boolean seeking){
        this.seeking = seeking;
    }

    public void previewSeek(int position){
        playerController.stop();
        playerController.previewSeek(position);
    }

    public int getDuration(){
        return playerController.getDuration();
    }

    public float getPlayProgress(){
        if(playerController != null){
            // Float division, so a zero duration yields NaN or Infinity instead of throwing.
            return (float) playerController.getPosition() / playerController.getDuration();
        }
        return 0.0F;
    }

    public PreviewController getPlayerViewController(){
        return playerController;
    }

    public void togglePlay(){
        PreviewerState state = playerController.getState();
        // From Prepared or Stop, the thumbnail is hidden, decoding is forced to software, the
        // controller prepares and loop is reapplied. Complete does the same but leaves the
        // thumbnail as it is. Playing calls startPlayback, Pause calls pausePlayback, and any
        // other state does nothing.
        if(state == PreviewerState.PreviewerState_Prepared || state == PreviewerState.PreviewerState_Stop) {
            thumbnailView.setVisibility(View.GONE);
            playerController.setHWDecode(false);
            playerController.prepare();

            playerController.setLoop(loop);
        }else if(state == PreviewerState.PreviewerState_Playing){
            playerController.startPlayback();
        }else if(state == PreviewerState.PreviewerState_Pause){
            playerController.pausePlayback();
        }else if(state == PreviewerState.PreviewerState_Complete){
            playerController.setHWDecode(false);
            playerController.prepare();
            playerController.setLoop(loop);
        }
    }

    public void play(){
        playerController.startPlayback();
    }

    public void refresh(){
        playerController.refresh();
    }

    public void restart(){
        playerController.stop();
        playerController.prepare();
    }

    public boolean isPlaying(){
        return playerController.getState() == PreviewerState.PreviewerState_Playing;
    }

    public boolean isPaused(){
        return playerController.getState() == PreviewerState.PreviewerState_Pause;
    }

    public boolean isStopped(){
        return playerController.getState() == PreviewerState.PreviewerState_Stop;
    }

    public void seekPlayer(int position){
        if(playerController != null)
            playerController.seekPlayer(position);
    }

    public void playNext(){
        playerController.playNext();
    }

    public void pausePlayer(){
        playerController.pausePlayback();
    }

    public void stopPlayer(){
        playerController.stop();
    }

    void initSurface(){
        SurfaceView surfaceView = findViewById(R.id.video_surface_view);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The new surface is handed to the controller, followed by a pause-then-start
                // sequence on the controller.
                playerController.setSurface(holder.getSurface());
                playerController.pausePlayback();
                playerController.startPlayback();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clears the controller's surface once the view's surface is destroyed.
                playerController.setSurface(null);
            }
        });
        surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed by the surface view.
                return false;
            }
        });
    }

    void resetState(){
        prepared = true;
        reversed = false;
        seeking = false;
    }

    public void hideSeekPopup(){
        // Null-checked because release sets seekPopup to null.
        if(seekPopup != null && seekPopup.isShowing())
            seekPopup.hide();
    }

    public void hideBottomView(){
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        bottomView.setVisibility(INVISIBLE);
    }

    public void showBottomView(){
        bottomView.setVisibility(VISIBLE);
    }

    public void setHWDecode(boolean enabled){
        this.playerController.setHWDecode(enabled);
    }

    public void setLoop(boolean loop){
        this.loop = loop;
        playerController.setLoop(this.loop);
    }

    public void setDataSource(String path){
        this.dataSource = path;
    }

    public void setDurationText(int duration){
        // Uses formatTime directly instead of formatPosition, so text appears even before the
        // controller reports a duration.
        if(bottomView != null )
            bottomView.setTimeTexts(formatTime(0),formatTime(duration));
    }

    public void setClips(List<Clip> clips){
        playerController.setClips(clips);
    }

    public void setClipsAt(List<Clip> clips,int index){
        playerController.setClipsAt(clips,index);
    }

    public void setStatsInfo(String channel,String section){
        this.channel = channel;
        this.section = section;
    }

    public void configurePreview(int outWidth,int outHeight, int degree,boolean vMirror,boolean hMirror){
        playerController.configurePreview(outWidth,outHeight, degree, vMirror, hMirror);
    }

    public void exportVideo(String path, MediaInfo mediaInfo, INLEProgressListener progressListener){
        playerController.exportVideo(path,mediaInfo,progressListener);
    }

    public void requestFrame(int position, boolean decode,int format, INLEFrameGetterListener frameGetterListener){
        playerController.requestFrame(position,decode,format, frameGetterListener);
    }
    public void requestFrames(int[] positions,int format,INLEFrameGetterListener frameGetterListener){
        playerController.requestFrames(positions,format,frameGetterListener);
    }


    public void setEncodeProgressListener(EncodeListener encodeProgressListener){
        this.encodeListener = encodeProgressListener;
    }

    public void addProgressListener(ProgressListener progressListener){
        if(listeners == null)
            listeners = new ArrayList<>();
        // Duplicates are allowed; removeProgressListener removes one occurrence.
        listeners.add(progressListener);
    }

    public void removeProgressListener(ProgressListener progressListener){
        if(listeners!= null)
            listeners.remove(progressListener);
    }

    public void setStateChangeListener(StateListener listener){
        this.stateListener = listener;
    }

    public void setThumbnailImage(final String path){
        thumbnailView.setVisibility(View.VISIBLE);
        // The path is stored as the view's tag before loadImage is given the view. On error the
        // view stays visible and unchanged.
        thumbnailView.setTag(path);
        ImageLoader.loadImage(thumbnailView,new AbstractImageLoader.ImageListener(){
            @Override
            public void onErrorResponse(int code) {

            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                if(bitmap != null){
                    thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        });
    }

    // call on cursor changed.
    @Override
    public void onCursorChanged(boolean seekPopup) {

        // Marks a seek so that ticks stop moving the bar. The flag passed in only decides whether
        // a "cursor" click is reported.
        seeking = true;

        if(prepared){
            playerController.updateDecode();
        }
        if(seekPopup){
            DraftAnalytics.sendClick(channel,section,"cursor");
        }
    }

    @Override
    public void onSeekChanged(int progress) {
        // Values beyond the bar's maximum are ignored.
        if(progress > bottomView.getSeekBarMax()) return;

        // in reverse mode the bar counts from the end of the video
        if(reversed){
            // For example, with a duration of 60000 and the bar at 15000, the preview seeks to
            // 45000.
            progress = playerController.getDuration() - progress;
        }
        if(prepared){
            playerController.seekPreview(progress);
        }
        updateSeekPopup(progress);


    }

    @Override
    public void onSeekEnd() {
        // When prepared, playback resumes from the previewed position. Otherwise the bar value is
        // mirrored if reversed and applied with seekPlayer, with the max check made after
        // mirroring.
        seeking = false;
        if(prepared){
            playerController.resume();
        }else{
            int progress = bottomView.getSeekBarProgress();
            if(reversed){
                progress = playerController.getDuration() - progress;
            }
            if(progress <= bottomView.getSeekBarMax())
                playerController.seekPlayer(progress);
        }
        hideSeekPopup();
    }

    public void startSeek(int keyCode,int distance){
        // The target is computed from seekBase, so repeated key steps add up instead of starting
        // from the engine's position each time.
        seeking = true;
        if(!seekPopup.isShowing()) {
            seekPopup.setMax(playerController.getDuration());
            seekPopup.show();
        }
        int seek = calcSeekTarget(distance);
        seekBase = seek;
        // Only DPAD_LEFT counts as "speed"; every other key code is reported as "retreat" in
        // endSeek.
        isSpeed = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
        seekPopup.updateWithDirection(seek,isSpeed);
        seekPopup.updatePosition(seek,playerController.getDuration());
        seekPopup.setMax(playerController.getDuration());
        playerController.seekPreview(seek);
        bottomView.setProgress(seek);
        bottomView.setTimeTexts(formatPosition(seek),formatPosition(playerController.getDuration()));
    }

    public void endSeek(){
        seeking = false;
        playerController.resume();
        DraftAnalytics.sendClick(channel, section, isSpeed ? "speed" : "retreat");
        // Resetting to -1 makes the next startSeek begin from the current playback position.
        seekBase = -1;
        hideSeekPopup();
    }

    public void togglePlayStats(){
        PreviewerState state = playerController.getState();
        // Same as the bottom-bar click, but reports "play1" or "stop1".
        DraftAnalytics.sendClick(channel, section, ( state == PreviewerState.PreviewerState_Prepared ||
                state == PreviewerState.PreviewerState_Stop ||
                state == PreviewerState.PreviewerState_Pause ||
                state == PreviewerState.PreviewerState_Complete ) ? "play1" : "stop1" );
        togglePlay();
    }

    public void updateSeekPopup(int progress){
        if(!seekPopup.isShowing()){
            seekPopup.setMax(playerController.getDuration());
            seekPopup.show();
        }
        // The direction is judged against seekBase. During a bar drag seekBase is -1, so any
        // non-negative progress counts as forward.
        seekPopup.updateWithDirection(progress,progress > seekBase);
        seekPopup.updatePosition(progress,playerController.getDuration());
    }

    /**
     * A drag across the full view width moves a quarter of the duration. For example, with
     * duration 120000, width 1080, distance 540 and position 10000: offset is 30000, add is
     * 30000*540/1080 = 15000, and the target is 25000. Negative distances move backward, the
     * result is clamped to 0..duration, and a zero width adds nothing.
     */
    int calcSeekTarget(int distance){
        int duration = playerController.getDuration();
        int position = seekBase == -1 ? playerController.getPosition() : seekBase;
        int width = getWidth();
        int offset = duration / 4;
        int add = width > 0 ? offset * distance/width :0;
        int target = Math.max(0,position + add);
        return Math.min(target,duration);
    }

    public void setBottomVisible(boolean visible){
        bottomView.setVisibility( visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void toggleBottomControls(){
        // Only acts for the covering bottom bar. Showing the bar schedules a hide after 5000 ms.
        if(bottomCover){
            if(bottomView.isVisibleState()){
                bottomView.hide();
                handler.removeMessages(0);
            }else{
                bottomView.show();
                handler.removeMessages(0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomView.hide();
                    }
                },5000);
            }
        }
    }

    /**
     * handler for player UI update
     * */
    public static class PlayerHandler extends Handler {

        /**
         * A weak reference lets the view be collected while messages are still pending;
         * handleMessage returns early once it is gone.
         */
        WeakReference<NLEVideoPlayer> player;

        public PlayerHandler(NLEVideoPlayer player) {
            this.player = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            if(player.get() == null || msg == null) return;
            // what 1 carries the position in arg1 and the duration in arg2; what 2 carries 1 in
            // arg1 for playing and 0 otherwise.
            if(msg.what == 1 ){
                player.get().notifyProgress(msg.arg1,msg.arg2);
            }else if(msg.what == 2){
                player.get().setPlayState(msg.arg1);
            }
        }
    }

    @Override
    public void onPlaybackTick(int tick){

        int progress;
        if(playerController != null){
            // The tick argument is ignored and the position is read from the controller.
            // Non-positive positions are skipped. The bar is set directly, while the texts and
            // listeners are updated through the handler.
            progress = playerController.getPosition();
            if(reversed){
                progress = playerController.getDuration() - progress;
            }
            if(progress <= 0) return;
            if(!seeking)
                bottomView.setProgress(progress);
            sendMessage(1,null,progress,playerController.getDuration());
        }
    }

    void sendMessage(int type, Object obj, int arg1, int arg2){
        Message msg = new Message();
        msg.what = type;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    @Override
    public void onPreviewerStateChanged(PreviewerState state){

        // Read once into a local so that every branch uses the same listener.
        StateListener sl = stateListener;
        switch (state){
            case PreviewerState_Prepared:{
                if(sl != null)
                    sl.onPrepared();
            }
            break;
            case PreviewerState_Playing:{
                if(sl != null)
                    sl.onPlaying();
                int duration = playerController.getDuration();
                if(duration > 0){
                    // The bar maximum is updated only when a positive duration is known.
                    bottomView.setSeekBarMax(duration);
                }
                frameRenderer.start();
                sendMessage(2,null,1,0);
            }
            break;
            case PreviewerState_Pause:{
                if(sl != null)
                    sl.onPaused();
                sendMessage(2, null, 0, 0);
            }
            break;
            case PreviewerState_Stop:{
                if(sl != null)
                    sl.onStopped();
                sendMessage(2, null, 0, 0);
            }
            break;
            case PreviewerState_Complete:{
                if(sl != null)
                    sl.onCompleted();
                sendMessage(2, null, 0, 0);
                // Posts duration/duration so the texts show the end of the video after completion.
                sendMessage(1, null, playerController.getDuration(), playerController.getDuration());
            }
            break;
        }
    }

    public void release(){
        // The controller is released before the renderer stops, and the queued handler messages
        // are dropped before the fields are nulled. After this call the view must not be used for
        // playback, since the handler, bottom view and seek popup are null.
        playerController.release();
        frameRenderer.stop();
        frameRenderer = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        gestureListener = null;
        gestureDetector = null;
        bottomView.setPlayerControl(null);
        bottomView.setOnItemClickListener(null);
        bottomView = null;
        seekPopup = null;
        ((EnginePlayer)playerController).setPreviewerListener(null);
    }

    /**
     * Converts milliseconds to HH:MM:SS. For example, 3725000 ms is 3725 s, which gives 01:02:05.
     * Negative input gives an empty string, and hours are not capped.
     */
    String formatTime(int current){
        if(current < 0) return "";
        int totalSeconds = current / 1000;

        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds - hours * 60 * 60)/60;
        int seconds = totalSeconds%60;
        return String.format("%02d:%02d:%02d",hours,minutes,seconds);
    }

    String formatPosition(int current){
        if(current < 0) return "";
        // Shows nothing until the controller reports a positive duration.
        if(playerController.getDuration() <= 0) return "";
        return formatTime(current);
    }

    public interface ProgressListener{
        /**
         * percent is current divided by total.
         */
        void onProgressChanged(float percent,int current,int total);
    }

    public interface StateListener{
        void onPrepared();
        void onPlaying();
        void onPaused();
        void onStopped();
        void onCompleted();
    }

    public interface EncodeListener{
        void onEncodeStart();
        void onEncodeProgress(int progress);
        /**
         * total is the wall-clock milliseconds from the start progress event to the end event.
         */
        void onEncodeEnd(long total);
    }
}

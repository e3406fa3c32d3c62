/*
 * Two-slider volume panel, with one seek bar for the original audio, one for background music, and
 * confirm and cancel buttons. Dragging reports volume changes to OnVolumeChangeListener in steps
 * of at least progressChangeThreshold, plus a final report when the touch ends. Confirm stores
 * both values in originProgress and bgmProgress and passes them to OnBtnClickListener, while
 * cancel restores the sliders to those stored values. Disabling a slider zeroes it, swaps its
 * drawables and makes it ignore touches. Button and root clicks go through ViewClickAspect using
 * the closure classes.
 */
package com.iqiyi.wow;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 音量调整seekbar
 */
public class VideoSeekBarView extends RelativeLayout {
    public static final int MAX_VOLUME = 90;

    /**
     * Reported by the volume getters for a disabled slider, whose own progress is forced to 0.
     */
    public static final int DEFAULT_VOLUME = 90;
    static final int DEFAULT_VOLUME_MIN = 0;
    SeekBar originSeekBar;
    SeekBar bgmSeekBar;
    TextView confirmButton;
    TextView cancelButton;

    OnVolumeChangeListener volumeChangeListener;
    OnBtnClickListener btnClickListener;

    /**
     * Restore point for cancel and setVisibility: written by confirm and by setOriginProgress and
     * setBGMProgress.
     */
    int originProgress = 50;
    int bgmProgress = 50;
    /**
     * Progress at the last change notification; the threshold is measured against these.
     */
    int lastOriginProgress = 50;
    int lastBgmProgress = 50;
    /**
     * Minimum progress difference from the last notified value that triggers a notification while
     * dragging.
     */
    int progressChangeThreshold = 3;
    /**
     * While false the slider's touch listener consumes every touch, so the user cannot drag it.
     */
    boolean originEnabled = true;
    boolean bgmEnabled = true;

    public VideoSeekBarView(Context context) {
        super(context);
        init(context);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoSeekBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * inflate with attachToRoot true returns this view itself, so the root click listener goes on
     * the whole panel. Every constructor calls this, so the sliders and buttons exist before any
     * setter runs.
     */
    private void init( Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflateView = inflater.inflate(R.layout.vc_view_video_seek_bar,this,true);

        inflateView.setOnClickListener(new VideoSeekBarRootClickListener(this));


        originSeekBar = (SeekBar) findViewById(R.id.video_origin_voice_seek_bar);
        originSeekBar.setPadding(0,0,0,0);
        originSeekBar.setThumbOffset(0);
        bgmSeekBar = (SeekBar) findViewById(R.id.video_bgm_voice_seek_bar);
        bgmSeekBar.setPadding(0,0,0,0);
        bgmSeekBar.setThumbOffset(0);

        // Starting values come from the progress set in the layout and replace the field defaults
        // of 50.
        lastOriginProgress = originSeekBar.getProgress();
        lastBgmProgress = bgmSeekBar.getProgress();
        originProgress = lastOriginProgress;
        bgmProgress = lastBgmProgress;


        originSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With threshold 3 and a last value of 50, progress 52 is ignored, while 53
                // notifies and becomes the new reference. setProgress calls land here too, so a
                // programmatic jump can also notify.
                boolean hasChanged = Math.abs(progress - lastOriginProgress) >= progressChangeThreshold;
                if(hasChanged){
                    notifyVolumeChanged(progress,bgmSeekBar.getProgress());
                    lastOriginProgress = progress;
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Catches a final position that stayed under the threshold; for example, last 53
                // and release at 54 still sends 54.
                if(lastOriginProgress != seekBar.getProgress()){
                    lastOriginProgress = seekBar.getProgress();
                    notifyVolumeChanged(lastOriginProgress,bgmSeekBar.getProgress());
                }
            }
        });
        originSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch before SeekBar sees it, which locks the slider
                // while it is disabled.
                return !originEnabled;
            }
        });



        bgmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same threshold rule as the original slider, applied to the music value.
                boolean hasChanged = Math.abs(progress - lastBgmProgress) >= progressChangeThreshold;
                if(hasChanged){
                    notifyVolumeChanged(originSeekBar.getProgress(),progress);
                    lastBgmProgress = progress;
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(lastBgmProgress != seekBar.getProgress()){
                    lastBgmProgress = seekBar.getProgress();
                    notifyVolumeChanged(originSeekBar.getProgress(),lastBgmProgress);
                }
            }
        });
        bgmSeekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !bgmEnabled;
            }
        });

        confirmButton = (TextView)findViewById(R.id.seekbar_btn_confirm);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));

        cancelButton = (TextView)findViewById(R.id.seekbar_btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }


    /**
     * Safe to call before a listener is set; changes are simply dropped then.
     */
    void notifyVolumeChanged(int progressOrigin,int progressBGM){
        if(volumeChangeListener != null ){
            volumeChangeListener.onVolumeChanged(progressOrigin,progressBGM);
        }
    }


    void updateSeekBarStyle(SeekBar seekBar,boolean enable){
        if(enable){
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.vc_video_seekbar_progress));
            seekBar.setThumb(getResources().getDrawable(R.drawable.vc_video_seekbar_thumb_disable));
        } else {
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.vc_video_seekbar_progress_disable));
            seekBar.setThumb(getResources().getDrawable(R.drawable.vc_video_seekbar_thumb));
        }
    }

    public boolean isOriginEnabled(){
        return originEnabled;
    }

    /**
     * The values are applied one after the other, and each is forced to 0 if its slider is
     * disabled.
     */
    public void setProgresses(int origin,int bgm){
        setOriginProgress(origin);
        setBGMProgress(bgm);
    }

    public boolean isBgmEnabled(){
        return bgmEnabled;
    }

    /**
     * A disabled slider reports DEFAULT_VOLUME rather than its zero progress.
     */
    public int getBGMVolume(){
        if(isBgmEnabled()){
            return bgmSeekBar.getProgress();
        }
        return DEFAULT_VOLUME;
    }

    public int getOriginVolume(){
        if(isOriginEnabled()){
            return originSeekBar.getProgress();
        }
        return DEFAULT_VOLUME;
    }

    /**
     * Also overwrites bgmProgress, so a later cancel or visibility change restores this value
     * rather than the last confirmed one.
     */
    public void setBGMProgress(int progress){
        if(!isBgmEnabled()){
            progress = 0;
        }
        bgmSeekBar.setProgress(progress);
        bgmSeekBar.setThumbOffset(0);
        bgmProgress = progress;
    }

    void setBGMSeekbarEnabled(boolean enabled){
        bgmEnabled = enabled;
    }
    /**
     * No-op when the state already matches. Disabling zeroes the slider first, then changes the
     * style and flag. Enabling changes only the style and flag, so the slider stays at 0 until a
     * progress is set.
     */
    public void setBGMVolumeBarEnable(boolean enable){
        if(enable){
            if(isBgmEnabled()){
                return;
            }
        } else {
            if(!isBgmEnabled()){
                return;
            }
            setBGMProgress(0);
        }
        updateSeekBarStyle(bgmSeekBar,enable);
        setBGMSeekbarEnabled(enable);
    }


    public void setOnBtnClickListener(OnBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener volumeChangeListener){
        this.volumeChangeListener = volumeChangeListener;
    }

    public void setOriginProgress(int progress){
        if(!isOriginEnabled()){
            progress = 0;
        }
        originSeekBar.setProgress(progress);
        originSeekBar.setThumbOffset(0);
        originProgress = progress;
    }

    void setOriginSeekbarEnabled(boolean enabled){
        originEnabled = enabled;
    }
    /**
     * Mirrors setBGMVolumeBarEnable for the original-audio slider.
     */
    public void setOriginVolumeBarEnable(boolean enable){
        if(enable){
            if(isOriginEnabled()){
                return;
            }
        } else {
            if(!isOriginEnabled()){
                return;
            }
            setOriginProgress(0);
        }
        updateSeekBarStyle(originSeekBar,enable);
        setOriginSeekbarEnabled(enable);
    }

    /**
     * Every visibility change reapplies the stored values, so showing the panel after an
     * unconfirmed drag snaps the sliders back.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setProgresses(originProgress,bgmProgress);
    }


    public interface OnVolumeChangeListener{
        public void onVolumeChanged(int progressOrigin,int progressBgm);
    }
    public interface OnBtnClickListener{
        public void onConfirmClick(int progressOrigin,int progressBgm);
        public void onCancelClick(int progressOrigin,int progressBgm);
    }

    /**
     * Cancel button handler routed through ViewClickAspect in the same way as
     * ConfirmClickListener. Its advice restores both sliders to the stored values, reports them
     * through onCancelClick, and then notifies the aspect in a finally block.
     */
    static class CancelClickListener  implements View.OnClickListener {

        private static JoinPoint.StaticPart staticPart = null;


        static {
            // Init the static part
            initJoinPoints();
        }

        final VideoSeekBarView videoSeekBarView;

        CancelClickListener(VideoSeekBarView videoSeekBarView) {
            this.videoSeekBarView = videoSeekBarView;

        }

        private static void initJoinPoints(){
            Factory factory = new Factory("VideoSeekBarView.java", CancelClickListener.class);

            staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "com.iqiyi.news.videougc.view.VideoSeekBarView$7", "android.view.View", "v", "", "void"), 173
            );


        }

        static final void onClickAdvice(CancelClickListener outStatic, View v, JoinPoint jp){
            try {
                // Writing the stored values back leaves them unchanged, except that a disabled
                // slider forces its field to 0 before the listener reads it.
                outStatic.videoSeekBarView.setProgresses(outStatic.videoSeekBarView.originProgress, outStatic.videoSeekBarView.bgmProgress);
                if (outStatic.videoSeekBarView.btnClickListener != null) {
                    outStatic.videoSeekBarView.btnClickListener.onCancelClick(outStatic.videoSeekBarView.originProgress, outStatic.videoSeekBarView.bgmProgress);
                }
            } finally {
                ViewClickAspect.getInstance().onClick(jp);
            }
        }

        @Override
        public void onClick(View v) {
            JoinPoint jp = Factory.makeJP(staticPart, this,this, v);
            ViewClickAspect aspectOf = ViewClickAspect.getInstance();
            Object[] args = {this, v, jp};
            aspectOf.aroundDebouncedOnClick(new SeekBarCancelClickClosure(args).linkClosureAndJoinPoint(69648));
        }
    }
}

/*
 * Shows a panel that slides up from the bottom, records an audio clip into a file in the external
 * cache directory, and hands the result out over EventBus. RecordAudioView drives the flow through
 * the listener callbacks: permission check, startRecording to get a target path, the recording and
 * cancel hints, then onStopRecording or cancelRecording. While recording, a Timer ticks once a
 * second and posts to a main-thread Handler, which advances elapsedMillis, refreshes the countdown
 * and forces a finish at the maximum duration. The scene in the intent params picks the panel
 * styling, the event id and the result payload. isAnimating keeps a second slide-out from starting
 * while a panel animation runs.
 */
package com.iqiyi.paopao.middlecommon.library.audiorecord.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.paopao.base.utils.DeviceInfo;
import com.iqiyi.paopao.common.R;
import com.iqiyi.paopao.middlecommon.entity.event.EventMessage;
import com.iqiyi.paopao.middlecommon.library.audiorecord.model.AudioRecordParams;
import com.iqiyi.paopao.middlecommon.library.audiorecord.model.AudioRecordResult;
import com.iqiyi.paopao.tool.uitls.AspectClosure;
import com.iqiyi.paopao.tool.uitls.PermissionUtils;
import com.iqiyi.paopao.tool.uitls.TitleBar;
import com.iqiyi.paopao.widget.toasts.PaoPaoTips;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AudioRecordActivity extends FragmentActivity implements View.OnClickListener, RecordAudioView.RecordListener {
    static String TAG = "AudioRecordActivity";
    public static String RECORD_AUDIO_KEY = "enter_record_audio";
    public static String AUDIO_BUNDLE_KEY = "audio_bundle";
    /**
     * Ten minutes, that is 600000 ms; reaching it ends the recording from updateCountdown.
     */
    public static long MAX_DURATION = TimeUnit.MINUTES.toMillis(10L);
    /**
     * Two seconds, that is 2000 ms; a stop before this much counted time discards the clip.
     */
    public static long MIN_DURATION = TimeUnit.SECONDS.toMillis(2L);
    /**
     * One second, that is 1000 ms; the timer period, and the amount each tick adds to
     * elapsedMillis.
     */
    public static int TICK_INTERVAL = (int) TimeUnit.SECONDS.toMillis(1L);
    static int ANIMATION_DURATION = 300;
    RecordAudioView recordView;
    ImageView closeButton;
    TextView tipsView;
    LinearLayout cancelLayout;
    View recordContentView;
    long maxDuration = MAX_DURATION;
    long minDuration = MIN_DURATION;
    String[] tipTexts;
    /**
     * Counted recording time, changed only on the main thread in whole 1000 ms steps, so it lags
     * the real time held by up to one second.
     */
    long elapsedMillis;
    /**
     * Target file of the current recording; set by startRecording and deleted by
     * deleteRecordedFile.
     */
    String audioFilePath;
    View emptyLayout;
    boolean isAnimating;
    AudioRecordParams params;
    LineWaveVoiceView waveView;
    Timer timer;
    TimerTask timerTask;
    TextView replyNameView;
    Handler handler;
    View recordLayout;

    @Override
    public void onClick(View view) {
        // onBackPressed only starts the slide-out animation and the activity finishes later, so
        // the event below is still posted.
        if (view.getId() == R.id.pp_close_record) {
            onBackPressed();
            if (params.getScene() == AudioRecordParams.AudioRecordScene.AUDIO_COMMENT) {
                // closing a comment recording reports a result without an audio file
                EventMessage eventMessage = new EventMessage(200031, new AudioRecordResult(null, params.getReplyTarget()));
                EventBus.getDefault().post(eventMessage);
            }
        } else if (view.getId() == R.id.audio_empty_layout) {
            onBackPressed();
        }
    }


    void showRecordPanel() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so Y moves from 1.0 to 0.0 of the panel's own
        // height: it slides in from just below its resting place.
        Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnimation.setDuration((long) ANIMATION_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AudioRecordActivity.this.isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        recordContentView.startAnimation(translateAnimation);
        isAnimating = true;
    }

    /**
     * With null params the layout keeps its default look.
     */
    void refreshUiForScene() {
        if (params != null) {
            switch (params.getScene()) {
                case AUDIO_COMMENT:
                    closeButton.setImageResource(R.drawable.pp_keyboard_btn);
                    closeButton.setSelected(true);
                    recordContentView.setBackgroundColor(getResources().getColor(R.color.transparent));
                    recordLayout.setBackgroundColor(getResources().getColor(R.color.pp_color_f3f4f5));
                    if (!TextUtils.isEmpty(params.getReplyName())) {
                        // The prefix "@回复 " is four characters including the space, which is why
                        // the first span ends at index 4.
                        String str = "@回复 " + params.getReplyName();
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
                        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_666666));
                        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For a reply name "Ann" the text
                        // is 7 characters: indices 0 to 3 get color_999999 and 4 to 6 get
                        // color_666666.
                        spannableStringBuilder.setSpan(foregroundColorSpan, 0, 4, 33);
                        spannableStringBuilder.setSpan(foregroundColorSpan2, 4, spannableStringBuilder.length(), 33);
                        replyNameView.setText(spannableStringBuilder);
                        replyNameView.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                case AUDIO_FEED:
                    closeButton.setImageResource(R.drawable.pp_feed_detail_icon_close);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pp_activity_sound_feed);
        recordView = (RecordAudioView) findViewById(R.id.pp_iv_recording);
        recordView.setRecordAudioListener(this);
        closeButton = (ImageView) findViewById(R.id.pp_close_record);
        closeButton.setOnClickListener(this);
        tipsView = (TextView) findViewById(R.id.pp_record_tips);
        cancelLayout = (LinearLayout) findViewById(R.id.pp_layout_cancel);
        recordContentView = findViewById(R.id.pp_record_content);
        recordLayout = findViewById(R.id.pp_layout_record_audio);
        replyNameView = (TextView) findViewById(R.id.pp_reply_name);
        waveView = (LineWaveVoiceView) findViewById(R.id.horvoiceview);
        emptyLayout = findViewById(R.id.audio_empty_layout);
        emptyLayout.setOnClickListener(this);
        tipTexts = new String[]{getString(R.string.pp_feed_sound_press_record), getString(R.string.pp_feed_sound_slide_cancel)};
        handler = new Handler();
        // params must be loaded before refreshUiForScene and the click and stop handlers read it.
        params = (AudioRecordParams) getIntent().getBundleExtra(AUDIO_BUNDLE_KEY).getSerializable(RECORD_AUDIO_KEY);
        refreshUiForScene();
        showRecordPanel();

        AspectClosure.onActivityCreated(this);
    }

    @Override
    public boolean checkRecordPermission() {
        // When the permission is missing this asks for it with request code 2 and returns false,
        // so no recording starts now; the answer comes back in onRequestPermissionsResult.
        if (PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 2);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (strArr != null && strArr.length > 0 && iArr != null && iArr.length > 0) {
            // A grant result of 0 is PERMISSION_GRANTED and shows a tip to record again; any other
            // value shows the failure tip.
            PaoPaoTips.show(this, iArr[0] == 0 ? getResources().getString(R.string.pp_paopao_record_audio_again) : getResources().getString(R.string.pp_paopao_record_audio_fail));
            // In both cases the panel goes back to its idle state and any file at audioFilePath is
            // deleted.
            resetRecordingUi();
        }
    }

    @Override
    public String startRecording() {
        // The count restarts for every recording. A fresh Timer is built each time because a
        // cancelled Timer cannot be scheduled again.
        elapsedMillis = 0;
        createTimer();
        // The first tick runs after one full interval, so elapsedMillis matches the time held.
        timer.schedule(timerTask, (long) TICK_INTERVAL, (long) TICK_INTERVAL);
        audioFilePath = DeviceInfo.getContext().getExternalCacheDir() + File.separator + createAudioFileName();
        waveView.startWave();
        return audioFilePath;
    }

    @Override
    public boolean onStopRecording() {
        // Example: released after 1.5 s, one tick has run, so 1000 < 2000 and the clip is
        // cancelled and deleted; released after 2.3 s, two ticks give 2000 and the path is sent.
        if (elapsedMillis >= minDuration) {
            // Cancelling first stops further ticks, so updateCountdown cannot call finishRecording
            // while the panel is leaving.
            timer.cancel();
            onBackPressed();
            // Comments get event 200031 with the path and reply target, feeds get 200029 with the
            // bare path; other scenes post nothing and the file is kept.
            switch (params.getScene()) {
                case AUDIO_COMMENT:
                    EventBus.getDefault().post(new EventMessage(200031, new AudioRecordResult(audioFilePath, params.getReplyTarget())));
                    break;
                case AUDIO_FEED:
                    EventBus.getDefault().post(new EventMessage(200029, audioFilePath));
                    break;
            }
        } else {
            cancelRecording();
        }
        return false;
    }

    @Override
    public boolean cancelRecording() {
        // timer is still null if a cancel arrives before any recording has started.
        if (timer != null) {
            timer.cancel();
        }
        resetRecordingUi();
        return false;
    }

    void resetRecordingUi() {
        waveView.setVisibility(View.INVISIBLE);
        tipsView.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.INVISIBLE);
        tipsView.setText(tipTexts[0]);
        waveView.stopWave();
        deleteRecordedFile();
    }

    void deleteRecordedFile() {
        if (audioFilePath != null) {
            File file = new File(audioFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void showCancelHint() {
        // While the cancel hint shows, both the wave and the tip are hidden.
        waveView.setVisibility(View.INVISIBLE);
        tipsView.setVisibility(View.INVISIBLE);
        cancelLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordingHint() {
        waveView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
        // During recording the tip switches to the second text, the slide-to-cancel hint.
        tipsView.setText(tipTexts[1]);
        cancelLayout.setVisibility(View.INVISIBLE);
    }

    void createTimer() {
        timer = new Timer("TimerAudioRecord");
        // The task runs on the Timer's own thread, so it only posts work and does not touch fields
        // or views itself.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // count on the main thread so the UI update happens there
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fixed 1000 matches TICK_INTERVAL, so the count is ticks times one
                        // second, not measured time.
                        elapsedMillis += 1000;
                        updateCountdown();
                    }
                });
            }
        };
    }

    void updateCountdown() {
        // At the limit the record view is asked to finish, and the countdown text is not refreshed
        // on that tick.
        if (elapsedMillis >= maxDuration) {
            recordView.finishRecording();
            return;
        }
        // The formatted remaining time, wrapped in spaces, goes on the wave view.
        String format = String.format(" 倒计时 %s ", TitleBar.formatRemainingTime(elapsedMillis, maxDuration));
        waveView.setText(format);
    }

    void slideOutAndFinish() {
        // Y moves from 0.0 to 1.0 of the panel's own height, the reverse of showRecordPanel, so
        // the panel slides down out of view before finish.
        Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        translateAnimation.setDuration((long) ANIMATION_DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recordContentView.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        recordContentView.startAnimation(translateAnimation);
        isAnimating = true;
    }

    public String createAudioFileName() {
        long currentTimeMillis = System.currentTimeMillis();
        // The name joins a random UUID, the current epoch millis and the ".amr" extension, so two
        // recordings get different file names.
        return UUID.randomUUID().toString() + currentTimeMillis + ".amr";
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping the Runnables it already posted keeps any tick from
        // touching views after destruction.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While either panel animation runs, back presses and the close and stop paths that call
        // this do not start a second slide-out or a second finish.
        if (!isAnimating) {
            slideOutAndFinish();
        }
    }

}

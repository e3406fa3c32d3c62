/*
 * An overlay shown while clips load, with a progress bar, a current/total counter, a rotating tip
 * line and a give-up button. initView inflates the layout, wires the button and creates a
 * FrameRenderer bound to this view. setProgress and cancel forward to that renderer's start and
 * stop. showNextTip, the SeekListener callback, cycles through the tips, and a give-up click goes
 * to whichever listener was registered through setOnItemClickListener.
 */
package com.iqiyi.creation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.creation.listener.SeekListener;
import com.iqiyi.creation.utils.FrameRenderer;
import com.iqiyi.mp.R;

import java.util.ArrayList;
import java.util.List;

// com/iqiyi/creation/ui/LoadingMaskView
public class LoadingMaskView extends RelativeLayout implements SeekListener {

    Context context;
    GestureProgressView progressView;
    TextView currentNumberView;
    TextView totalNumberView;
    TextView tipsView;
    List<String> tips = new ArrayList<>();
    TextView giveUpButton;
    /**
     * Index of the next tip to show; it wraps to 0 once it reaches the list size.
     */
    int tipIndex;

    FrameRenderer presenter;

    public LoadingMaskView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public LoadingMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public LoadingMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public void addTips() {
        tips.add("点击+号可以添加转场哦");
        tips.add("加载片段需要一点时间，请耐心等待");
        tips.add("剪辑时，回拉两侧手柄可恢复原片段");
        tips.add("合成时不要熄屏或后台");
        tips.add("上传时不要熄屏或后台");
        tips.add("作品参与话题投稿有奖品等着你");
    }

    void initView (Context context) {
        // Each constructor assigns the context field before this runs.
        LayoutInflater.from(context).inflate(R.layout.mp_loading_mask_view, this, true);
        progressView =  (GestureProgressView) findViewById(R.id.loading_progress_view);
        currentNumberView = (TextView) findViewById(R.id.loading_current_number);
        totalNumberView = (TextView) findViewById(R.id.loading_total_number);
        tipsView = (TextView) findViewById(R.id.tips_content);
        giveUpButton = (TextView) findViewById(R.id.giveup_loading);
        giveUpButton.setOnClickListener(new GiveUpClickListener(this));

        presenter = new FrameRenderer(this);
        addTips();
    }

    public void cancel () {
        presenter.stop();
    }

    @Override
    public void showNextTip (int duration) {
        // With six tips, the call after showing index 5 finds tipIndex at 6 and starts again at 0.
        if (tipIndex >= tips.size()) {
            tipIndex = 0;
        }
        tipsView.setText(tips.get(tipIndex));
        tipIndex++;
    }

    public void setProgress(int progress) {
        presenter.start(progress);
    }

    public void setGestureProgress(int progress) {
        // Sets the bar directly, skipping the percentage math and the visibility change that
        // applyProgress makes.
        progressView.setProgressValue(progress);
    }

    public void setNumbers (int currentIndex, int totalIndex) {
        // Example: (2, 5) shows "2" and "/5".
        currentNumberView.setText(String.valueOf(currentIndex));
        totalNumberView.setText("/" + String.valueOf(totalIndex));
    }

    public void setOnItemClickListener(GiveUpListener listener) {
        this.listener = listener;
    }

    GiveUpListener listener;
    public interface GiveUpListener {

        void onGiveUp();
    }

    static class GiveUpClickListener implements View.OnClickListener {
        LoadingMaskView owner;

        GiveUpClickListener(LoadingMaskView owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so it can be set after construction; with no
            // listener set, the click is ignored.
            if (this.owner.listener != null) {
                this.owner.listener.onGiveUp();
            }
        }

    }
}

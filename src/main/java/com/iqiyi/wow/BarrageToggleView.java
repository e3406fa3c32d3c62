/*
 * A horizontal bar with a barrage on/off toggle icon and an input area. It takes its starting
 * state from DanmakuSettings when built. A click on the toggle flips the state, saves it through
 * DanmakuSettings.setLocalOpen and tells the listener. A click on the input area reaches the
 * listener only while the state is open; otherwise it shows a short toast. Callers can set the
 * listener, enable or disable the toggle, and set or clear the background of the content group.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

public class BarrageToggleView extends LinearLayout {

    @BindView(com.iqiyi.comment.R.id.fl_video_barrage_controller_content)
    ViewGroup mContent;
    @BindView(R.id.tv_barrage_input_area)
    TextView mTvInputArea;
    @BindView(R.id.iv_barrage_toggle)
    ImageView mIvBarrageToggle;

    /**
     * Current on/off state, kept in step with the toggle icon; it decides whether input area
     * clicks are passed on.
     */
    boolean mBarrageOpen;

    BarrageToggleListener listener;

    public BarrageToggleView(Context context) {
        super(context);
        initView(context);
    }

    public BarrageToggleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the ButterKnife.bind that follows finds
        // the three bound children; binding before inflation would leave them unset.
        LayoutInflater.from(context).inflate(R.layout.view_controller_barrage_toggle, this);
        ButterKnife.bind(this);

        mBarrageOpen = DanmakuSettings.isDanmuEnabled();
        // Passes false, so building the view neither writes the setting back nor calls a listener,
        // which cannot be set yet at this point anyway.
        updateToggleState(mBarrageOpen, false);
    }

    public void applyBackgroundColor() {
        mContent.setBackgroundColor(getResources().getColor(com.iqiyi.message.R.color.color222222));
    }

    /**
     * Both views share this handler, and it dispatches on the clicked view's id.
     */
    @OnSingleClick({R.id.iv_barrage_toggle, R.id.tv_barrage_input_area})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_barrage_toggle) {
            toggleBarrage();
        } else if (view.getId() == R.id.tv_barrage_input_area) {
            // While the barrage is off, the input area only shows a toast and the listener is not
            // told.
            if (!mBarrageOpen) {
                Toast.makeText(getContext(), "请先打开弹幕开关", Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.onInputAreaClick();
            }
        }
    }

    /**
     * Always updates the icon and the state, but saves the state and notifies only when
     * callListener is true. For example, toggleBarrage from closed gives the open icon,
     * setLocalOpen(true) and onBarrageToggled(true).
     */
    public void updateToggleState(boolean open, boolean callListener) {
        mIvBarrageToggle.setImageResource(open ? R.drawable.selector_barrage_status_open : R.drawable.selector_barrage_status_closed);

        mBarrageOpen = open;
        if (callListener) {
            DanmakuSettings.setLocalOpen(mBarrageOpen);
            if (listener != null) {
                listener.onBarrageToggled(open);
            }
        }
    }

    public void clearBackground() {
        mContent.setBackground(null);
    }

    public void toggleBarrage() {
        // The field is flipped first, and updateToggleState then receives the new value and
        // propagates it.
        mBarrageOpen = !mBarrageOpen;
        updateToggleState(mBarrageOpen, true);
    }

    public void setBarrageViewListener(BarrageToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Only the toggle icon is disabled; the input area stays clickable.
     */
    public void setToggleEnable(boolean enable) {
        mIvBarrageToggle.setEnabled(enable);
    }

    public interface BarrageToggleListener {
        void onBarrageToggled(boolean show);

        void onInputAreaClick();
    }
}

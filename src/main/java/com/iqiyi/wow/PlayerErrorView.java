/*
 * Shows an error panel and a short-lived network tip over a player, and reports retry intents to a
 * FeedPlayerListener. Network events enter through onNetworkChangeEvent. Losing the network shows
 * the no-network error and marks a retry as pending. Getting WiFi or mobile back hides the error
 * and, if a retry is pending, asks the listener to retry. onNetworkStateChanged then sets the
 * mobile-data tip text and may show the tip panel, which HideHandler hides after HIDE_DELAY_MS.
 * showError shows the failure text, with the player error's fields appended when one is given.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.norvabex.player.mctoplayer.MctoPlayerError;

public class PlayerErrorView extends RelativeLayout {
    /**
     * Static, so the flag is shared by every instance of this view. HideHandler sets it to false
     * when a tip hides.
     */
    protected  static boolean visible = true;
    /**
     * Static and only ever set to true here, so after any instance shows the network tip,
     * shouldShowTip returns false for all instances.
     */
    protected  static boolean dismissed = false;
    protected static final int MSG_HIDE_TIP = 10001;
    protected static final int HIDE_DELAY_MS = 5000;

    @BindView(R.id.iv_play_close)
    ImageView closeIcon;

    @BindView(R.id.tv_play_tip)
    TextView tipText;

    @BindView(R.id.tv_retry_play)
    TextView retryText;

    @BindView(R.id.rl_player_error)
    RelativeLayout errorLayout;

    @BindView(R.id.tv_player_network_tip)
    TextView networkTipText;

    @BindView(R.id.iv_close_bottom)
    ImageView bottomCloseIcon;

    @BindView(R.id.iv_close_bottom_outer)
    FrameLayout bottomCloseContainer;

    @BindView(R.id.ll_player_tip)
    LinearLayout tipLayout;

    /**
     * Created in initView with the owner set, so it exists before any tip is scheduled.
     */
    protected  HideHandler hideHandler = null;
    /**
     * Set when the no-network error appears and cleared by dismissTip, so a reconnect triggers at
     * most one retry per outage.
     */
    boolean retryPending = false;
    FeedPlayerListener listener;

    public PlayerErrorView(@NonNull Context context) {
        super(context);
        initView(context);
    }
    public PlayerErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Reached from the retry tap without checking retryPending, and from reconnects only when
     * retryPending is true. Either way the listener receives onNetworkRetry.
     */
    private void dismissTip(){
        if (retryPending){
            retryPending = false;
        }

        if (listener != null) {
            listener.onNetworkRetry(null);
        }
    }

    public void showPlayerError(){
        errorLayout.setVisibility(VISIBLE);
        tipLayout.setVisibility(GONE);
    }


    /**
     * OFF and WIFI clear the tip text, and the three mobile types set the mobile-data message. Any
     * other ordinal leaves the previous text as it was.
     */
    protected void onNetworkStateChanged(int state){
        if (state == NetworkType.OFF.ordinal() || state == NetworkType.WIFI.ordinal()){
            networkTipText.setText("");
        } else if (state == NetworkType.MOBILE_4G.ordinal() || state == NetworkType.MOBILE_3G.ordinal()
                || state == NetworkType.MOBILE_2G.ordinal()){
            networkTipText.setText(R.string.player_using_mobile_data);
        }
        if (shouldShowTip()){
            dismissed = true;
            tipLayout.setVisibility(VISIBLE);
            // Removing the pending hide message first restarts the full 5000 ms countdown instead
            // of keeping an earlier, shorter one.
            hideHandler.removeMessages(MSG_HIDE_TIP);
            hideHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, HIDE_DELAY_MS);
        } else {
            tipLayout.setVisibility(GONE);
        }
    }
    /**
     * Inflating with attachToRoot true puts the layout inside this view. ButterKnife.bind must run
     * after that, or the bound ids would not be found.
     */
    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vow_player_error, this, true);
        ButterKnife.bind(this);
        hideHandler = new HideHandler();
        hideHandler.owner = this;
    }

    @OnSingleClick({R.id.iv_close_bottom_outer, R.id.tv_retry_play})
    public void onRetryOrCloseClick(View view) {
        if (view.getId() == R.id.iv_close_bottom_outer) {
            tipLayout.setVisibility(GONE);
        } else if (view.getId() == R.id.tv_retry_play) {
            dismissTip();
        }
    }

    /**
     * Example: MOBILE_4G arriving with retryPending true hides the error, calls onNetworkRetry,
     * then sets the mobile-data text and shows the tip for 5 s unless dismissed is already true.
     * For OFF, onNetworkStateChanged afterwards clears the tip text, so the tip panel is hidden.
     */
    public void onNetworkChangeEvent(NetworkEvent event){
        if (event.state == NetworkType.OFF){
            if (canShowNetworkTip()){
                showNoNetworkError();
            }

        } else if (event.state == NetworkType.WIFI){
            onWifiConnected();
        } else {
            onMobileConnected();
        }
        onNetworkStateChanged(event.state.ordinal());
    }

    /**
     * Example: a player error with business 1, type 2 and details x shows the loading-failed text
     * followed by [1,2,x]. Any other object, or null, shows the plain text.
     */
    public void showError(Object error){
        showPlayerError();
        setSemiBlackBackground();

        if (error == null || !(error instanceof MctoPlayerError)) {
            tipText.setText(R.string.video_loading_failed);

        } else {
            String tip = getContext().getString(R.string.video_loading_failed);
            MctoPlayerError err = (MctoPlayerError)error;
            tip += "[" + err.business + "," + err.type + "," + err.details + ']';
            tipText.setText(tip);

        }
    }

    /**
     * Unlike onNetworkStateChanged, this shows the given text without checking or setting
     * dismissed.
     */
    protected void showTip(String tip){
        networkTipText.setText(tip);
        tipLayout.setVisibility(VISIBLE);
        hideHandler.removeMessages(MSG_HIDE_TIP);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, HIDE_DELAY_MS);
    }

    protected boolean shouldShowTip(){
        return !TextUtils.isEmpty(networkTipText.getText()) && !dismissed;
    }

    protected void hideTip(){
        tipLayout.setVisibility(GONE);
    }

    /**
     * The listener's onTapToPlay runs before the error panel becomes visible.
     */
    protected void showNoNetworkError() {
        markRetryPending();
        errorLayout.setVisibility(VISIBLE);
        setSemiBlackBackground();
        tipText.setText(R.string.video_loading_no_network);
    }

    public void setDarkBackground(){
        setBackgroundColor(getResources().getColor(com.iqiyi.message.R.color.color_161616));
    }

    public void setSemiBlackBackground(){
        setBackgroundColor(getResources().getColor(com.iqiyi.message.R.color.black30));
    }

    protected void onWifiConnected() {
        errorLayout.setVisibility(GONE);
        if (retryPending) {
            dismissTip();
        }
    }

    protected void onMobileConnected() {
        errorLayout.setVisibility(GONE);
        if (retryPending) {
            dismissTip();
        }
    }

    protected void markRetryPending(){
        retryPending = true;
        if (listener != null) {
            listener.onTapToPlay(null);
        }
    }

    /**
     * Always true here. It is a protected hook that subclasses can override to suppress the
     * no-network error.
     */
    protected boolean canShowNetworkTip(){
        return true;
    }

    public void setItemListener(FeedPlayerListener listener){
        this.listener = listener;
    }

    /**
     * Non-static inner handler. The owner is set in initView, and only MSG_HIDE_TIP messages do
     * anything.
     */
    class HideHandler extends Handler {
        PlayerErrorView owner;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_HIDE_TIP == msg.what) {
                // Drops any duplicate hide messages still queued before the tip is hidden.
                removeMessages(msg.what);
                visible = false;
                owner.hideTip();
            }
        }

    }
}

/*
 * A text view that acts as a follow button for one user id. While attached to a window it
 * registers itself with FollowStateManager under its source type. Updates arrive through
 * onFollowStateChanged, which stores the state, redraws text, colour and size from the current
 * FollowStyle, and forwards the state to an optional listener. A click sends a follow or unfollow
 * request based on the stored state but never changes that state itself, so the display moves only
 * when onFollowStateChanged or setFollowState runs.
 */
package com.iqiyi.ui.widget.userfollow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.datasource.network.api.ApiConfigHolder;
import com.iqiyi.datasource.network.rxmethod.FollowRequests;
import com.iqiyi.libraries.utils.StringUtils;
import com.iqiyi.passportsdkagent.aspect.LoginParamProvider;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;

@SuppressLint("AppCompatCustomView")
public class SimpleFollowView extends TextView implements View.OnClickListener, LoginParamProvider, IFollowStateObserver {

    /**
     * Starts at 0, which equals UNFOLLOW, so a fresh view sends a follow request on its first
     * click.
     */
    int followState;
    FollowStateListener stateListener;
    /**
     * Read once at construction; the same value is used as the registration key with
     * FollowStateManager and as the source parameter of every request.
     */
    int sourceType = ApiConfigHolder.getInstance().getSourceType();

    String userId;

    FollowStyle style = new FollowStyle.StyleBuilder().build();

    public SimpleFollowView(Context context) {
        this(context, null);
    }

    public SimpleFollowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleFollowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view handles its own clicks; a later setOnClickListener call replaces this handler
        // and stops follow and unfollow requests.
        setOnClickListener(this);
    }

    public SimpleFollowView setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Constructors never call updateView, so until this or setFollowState runs the text is
     * whatever the layout or caller set.
     */
    public void applyDefaultStyle() {
        setStyle(style);
    }

    @Override
    public void onFollowStateChanged(@FollowState int state) {
        setFollowState(state);
        if (stateListener != null) {
            stateListener.onFollowStateChanged(state);
        }
    }

    public void setStyle(FollowStyle style) {
        // A null style is ignored and the previous style stays in effect.
        if (style != null) {
            this.style = style;
            updateView();
        }
    }

    public SimpleFollowView setFollowState(@FollowState int followState) {
        this.followState = followState;
        updateView();
        return this;
    }

    /**
     * States other than 0 and 1 leave the text untouched; sizes are in dip, so a size of 12
     * renders as 12dp.
     */
    void updateView() {
        if (followState == FollowState.UNFOLLOW) {
            setText(style.unfollowText);
            setTextColor(style.unfollowColor);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.unfollowTextSize);
        } else if (followState == FollowState.FOLLOWED) {
            setText(style.followedText);
            setTextColor(style.followedColor);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.followedTextSize);
        }
    }

    @Override
    public String getCe() {
        return null;
    }

    @Override
    public String getRpage() {
        return null;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister call in onDetachedFromWindow, so the view receives updates
        // only while attached.
        FollowStateManager.getInstance().registerObserver(sourceType, this);
    }

    @Override
    @NeedLogin
    public void onClick(View v) {
        // The request is sent without touching followState, so repeated taps before a callback
        // arrives send the same request again.
        if (followState == FollowState.UNFOLLOW) {
            FollowRequests.follow(sourceType, StringUtils.toLong(userId, 0L));
        } else if (followState == FollowState.FOLLOWED) {
            FollowRequests.unfollow(sourceType, StringUtils.toLong(userId, 0L));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the attach-time registration, passing only the source type.
        FollowStateManager.getInstance().unregisterObserver(sourceType);
    }

    public void setFollowStateListener(FollowStateListener listener) {
        stateListener = listener;
    }

    public interface FollowStateListener {
        void onFollowStateChanged(@FollowState int state);
    }

    /**
     * Fields are public and mutable; each StyleBuilder holds one FollowStyle with these defaults,
     * and build returns that same instance every time.
     */
    public static class FollowStyle {
        public String followedText = "已关注";
        public String unfollowText = "关注";
        public int followedColor = Color.parseColor("#ffffffff");
        public int unfollowColor = Color.parseColor("#ffffffff");
        public int followedTextSize = 12;
        public int unfollowTextSize = 12;

        public static class StyleBuilder {
            FollowStyle style = new FollowStyle();

            public FollowStyle build() {
                return style;
            }
        }
    }
}

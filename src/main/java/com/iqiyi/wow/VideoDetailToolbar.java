/*
 * A status-bar-padded toolbar with back, like, collect, share and circle controls whose clicks are
 * sent to a ToolbarListener together with the current liked or collected state. It has two looks:
 * light mode with a transparent background, white icons and a hidden divider, and opaque mode with
 * a white background, dark icons and a visible divider. setTransparentToolbar and setOpaqueToolbar
 * switch between them and redraw every icon from isLiked and isCollected.
 * setToolbarBackgroundProgress blends the background on its own, and toolbarColor records the last
 * color applied so repeated calls can be skipped.
 */
package com.iqiyi.wow;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnSingleClick;

import com.airbnb.lottie.LottieAnimationView;

public class VideoDetailToolbar extends LinearLayout {

    /**
     * Last background color applied; it starts at 0, which equals COLOR_TRANSPARENT, and is
     * compared before each setBackgroundColor to skip repeats.
     */
    int toolbarColor;
    boolean lightMode = true;

    /**
     * Last like and collect states; they are passed to the listener on click and reused when a
     * mode switch redraws the icons.
     */
    boolean isLiked = false;

    boolean isCollected = false;

    @BindView(R.id.fl_content)
    ViewGroup contentContainer;
    @BindView(R.id.iv_back)
    ImageView backIcon;
    @BindView(R.id.iv_like) LottieAnimationView likeIcon;
    @BindView(R.id.iv_collect)
    ImageView collectIcon;
    @BindView(R.id.iv_share)
    ImageView shareIcon;
    @BindView(R.id.v_divider)
    View divider;
    @BindView(R.id.circle_liner_layout)
    ViewGroup circleLayout;
    @BindView(R.id.textview_circle_info)
    TextView circleInfo;

    @BindView(R.id.float_like_count)
    TextView floatLikeCount;

    private Animator.AnimatorListener animatorListener;

    private static final int COLOR_TRANSPARENT = 0x00000000;
    private static final int COLOR_WHITE_TRANSPARENT = 0x00ffffff;
    private static final int COLOR_OPAQUE_WHITE = 0xffffffff;

    public VideoDetailToolbar(Context context) {
        super(context);
        init(context);
    }

    public VideoDetailToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Interpolates each ARGB channel in a straight line and truncates to int. Ratio 0 gives from
     * and 1 gives to; for example, 0.5 from 0x00ffffff to 0xffffffff gives alpha 127 with RGB left
     * at 255. Ratios are not clamped, so callers should keep them between 0 and 1.
     */
    private int blendColor(float ratio, int from, int to) {
        int fromA = Color.alpha(from);
        int fromR = Color.red(from);
        int fromG = Color.green(from);
        int fromB = Color.blue(from);

        int toA = Color.alpha(to);
        int toR = Color.red(to);
        int toG = Color.green(to);
        int toB = Color.blue(to);

        return Color.argb((int) (fromA + (toA - fromA) * ratio), (int) (fromR + (toR - fromR) * ratio),
                (int) (fromG + (toG - fromG) * ratio), (int) (fromB + (toB - fromB) * ratio));
    }

    private void init(Context context) {
        // Turning clipping off lets children such as the floating like count draw outside the
        // toolbar's bounds.
        setClipToPadding(false);
        setClipChildren(false);
        LayoutInflater.from(context).inflate(R.layout.layout_video_detail_toolbar, this);
        ButterKnife.bind(this);

        // Top padding equal to the status bar height keeps the icons below the status bar.
        setPadding(0, com.velreren.baselib.utils.ui.UIUtils.getStatusBarHeight(context), 0, 0);
    }

    @OnSingleClick({
            R.id.iv_back,
            R.id.iv_like,
            R.id.iv_collect,
            R.id.iv_share,
            R.id.circle_liner_layout})
    public void onIconClick(View view) {
        // Like and collect report the state from before the click, so the listener decides the new
        // state. The boolean results of those callbacks are not used here.
        if (view.getId() == R.id.iv_back) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (view.getId() == R.id.iv_like) {
            if (listener != null) {
                listener.onLikeClick(isLiked);
            }
        } else if (view.getId() == R.id.iv_collect) {
            if (listener != null) {
                listener.onCollectClick(isCollected);
            }
        } else if (view.getId() == R.id.iv_share) {
            if (listener != null) {
                listener.onShareClick();
            }
        } else if (view.getId() == R.id.circle_liner_layout) {
            if(listener != null){
                listener.onCircleClick();
            }
        }
    }

    public void setLikeState(boolean isLiked, boolean withAnim) {
        this.isLiked = isLiked;
        if (isLiked) {
            // The Lottie file is chosen from UserLevelManager.powerValue, so the like animation
            // depends on the user's current power value.
            if (withAnim) {

                likeIcon.setAnimation(UserLevelManager.getLottieJsonPath(UserLevelManager.powerValue+""), LottieAnimationView.CacheStrategy.Strong);
                likeIcon.playAnimation();


                // Clipping is turned off on every ancestor, up to the first parent that is not a
                // ViewGroup, so the floating count can rise past any container's bounds.
                ViewParent parent = floatLikeCount.getParent();
                while (parent != null && parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    group.setClipToPadding(false);
                    group.setClipChildren(false);
                    parent = parent.getParent();
                }
                UserLevelManager.showPowerAnimation(floatLikeCount, UserLevelManager.powerValue);
            } else {

                likeIcon.setAnimation(UserLevelManager.getLottieJsonPath(UserLevelManager.powerValue+""), LottieAnimationView.CacheStrategy.Strong);
                // Without animation the Lottie icon jumps straight to its last frame, showing the
                // liked state.
                likeIcon.setProgress(1);

            }
        } else {
            // An unliked icon is a static drawable chosen by the current mode.
            likeIcon.setImageResource(lightMode ? R.drawable.wow_toolbar_unlike : R.drawable.wow_toolbar_unlike_black);
        }
    }

    //判断 当前如果不是亮灯色模式 则改为设为亮灯色模式：即白色模式
    public boolean setTransparentToolbar() {
        // If already in light mode, only the background is reset and false is returned; true means
        // the mode changed and the icons were redrawn.
        if (lightMode) {
            if (toolbarColor != COLOR_TRANSPARENT) {
                setBackgroundColor(COLOR_TRANSPARENT);
                toolbarColor = COLOR_TRANSPARENT;
            }
            return false;
        } else {
            // lightMode must be set before the icon calls, because setLikeState and setCollectIcon
            // choose drawables from it.
            lightMode = true;
            backIcon.setImageResource(com.iqiyi.message.R.drawable.ic_return_white);
            // withAnim is false, so a liked icon shows its last frame again instead of replaying.
            setLikeState(isLiked, false);
            setCollectIcon(isCollected);
            shareIcon.setImageResource(R.drawable.icon_wow_share_white);
            setBackgroundColor(COLOR_TRANSPARENT);
            toolbarColor = COLOR_TRANSPARENT;
            divider.setVisibility(GONE);
            return true;
        }
    }

    //判断 当前如果不是黑灯色模式 则改为设为黑灯色模式
    public boolean setOpaqueToolbar() {
        // Mirrors setTransparentToolbar: false means the toolbar was already opaque and only the
        // background was made sure of.
        if (!lightMode) {
            if (toolbarColor != COLOR_OPAQUE_WHITE) {
                setBackgroundColor(COLOR_OPAQUE_WHITE);
                toolbarColor = COLOR_OPAQUE_WHITE;
            }
            return false;
        } else {
            // Set before redrawing so the icon setters pick the opaque-mode drawables.
            lightMode = false;
            backIcon.setImageResource(com.iqiyi.message.R.drawable.ic_return_black);
            setLikeState(isLiked, false);
            setCollectIcon(isCollected);
            shareIcon.setImageResource(R.drawable.icon_wow_share_black);
            setBackgroundColor(COLOR_OPAQUE_WHITE);
            toolbarColor = COLOR_OPAQUE_WHITE;
            divider.setVisibility(VISIBLE);
            return true;
        }
    }

    public void hideCircle(){
        if(circleLayout.getVisibility() == VISIBLE){
            circleLayout.setVisibility(GONE);
        }
    }

    /**
     * The circle row is shown only when circleInfo already has text; call setCircleInfo first.
     */
    public void showCircle(){
        if(circleLayout.getVisibility() == VISIBLE){
            return;
        }
        if(!TextUtils.isEmpty(circleInfo.getText())) {
            circleLayout.setVisibility(VISIBLE);
        }

    }

    public boolean hasCircleInfo(){
        return !TextUtils.isEmpty(circleInfo.getText());
    }

    /**
     * An empty name is ignored and leaves any earlier text and visibility unchanged.
     */
    public void setCircleInfo(String circleName){
        if(TextUtils.isEmpty(circleName)){
            return;
        }
        circleInfo.setText(circleName);
        circleLayout.setVisibility(VISIBLE);
    }

    public void setCollectIcon(boolean isCollect){
        this.isCollected = isCollect;
        if(isCollect){
            collectIcon.setImageResource(R.drawable.video_detail_toolbar_collected);
        }else {
            collectIcon.setImageResource(lightMode ? R.drawable.video_detail_toolbar_collect_black : R.drawable.video_detail_toolbar_collect);
        }
    }
    /**
     * Progress 0 gives 0x00ffffff and 1 gives opaque white. The divider alpha follows the color
     * alpha, so 0.5 gives alpha 127 and a divider alpha of about 0.498. Progress 0 after
     * setTransparentToolbar still applies, because 0x00ffffff differs from the stored 0x00000000.
     */
    public void setToolbarBackgroundProgress(float progress) {
        int color = blendColor(progress, COLOR_WHITE_TRANSPARENT, COLOR_OPAQUE_WHITE);
        if (color == toolbarColor) {
            return;
        }
        setBackgroundColor(color);
        toolbarColor = color;
        divider.setAlpha((float) (Color.alpha(color) / 255.0));
    }

    /**
     * May be null; every click branch checks it before calling.
     */
    ToolbarListener listener;

    public void setToolbarListener(ToolbarListener listener) {
        this.listener = listener;
    }

    /**
     * Click callbacks for the toolbar; the like and collect methods receive the state from before
     * the click.
     */
    public interface ToolbarListener {
        void onBackClick();

        boolean onLikeClick(boolean isLiked);

        void onShareClick();

        boolean onCollectClick(boolean isCollected);

        void onCircleClick();
    }

}

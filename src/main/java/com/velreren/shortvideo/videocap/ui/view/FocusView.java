/*
 * Draws a camera focus marker at a touch point inside an AbsoluteLayout parent, in one of two
 * styles chosen by focusViewType. The base-line style moves a 100 dp box and replays the view's
 * frame animation there. The other style sets an 80 dp image and runs a prebuilt scale animator
 * that shows the view and hides it when the set ends. Both styles divide their dp sizes by scale,
 * and setEnable(false) turns show into a no-op.
 */
package com.velreren.shortvideo.videocap.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;

import com.velreren.shortvideo.R;
import com.velreren.shortvideo.videocap.utils.SVDisplayUtils;

import java.util.ArrayList;

public class FocusView extends AppCompatImageView {

    static String TAG = "FocusView";
    /**
     * Divisor for every dp size and offset: at 2 the base-line box shrinks from 100 dp to 50 dp
     * and its offset from 50 dp to 25 dp.
     */
    float scale = 1f;
    Context context;
    AnimatorSet animatorSet;
    boolean enabled = true;

    public enum FocusViewType{
        BASE_LINE_FOCUS_VIEW,
        PAO_PAO_FOCUS_VIEW
    }
    FocusViewType focusViewType = FocusViewType.BASE_LINE_FOCUS_VIEW;

    public FocusView(Context context) {
        super(context);

        this.context = context;
        init(context);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init(context);
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void show(int x, int y){
        if(!enabled)
            return;

        if(focusViewType == FocusViewType.BASE_LINE_FOCUS_VIEW)
            showBaseLineFocus(x,y);
        else if(focusViewType == FocusViewType.PAO_PAO_FOCUS_VIEW)
            showPaoPaoFocus(x,y);
    }

    void init(Context context){
        startScaleAnimation();
        this.context = context;
    }

    public boolean isEnable(){
        return enabled;
    }

    /**
     * Only builds animatorSet and its visibility listener; nothing runs until showPaoPaoFocus
     * calls start. The set plays a 300 ms pop from 1.2 to 1.0 on both axes, then scaleZero, which
     * holds scaleX at 1.0 for 1500 ms so the marker stays on screen before onAnimationEnd hides
     * it.
     */
    void startScaleAnimation(){
        final ArrayList<ObjectAnimator> animatorList = new ArrayList<>();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this,View.SCALE_X,new float[]{1.2f,1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this,View.SCALE_Y,new float[]{1.2f,1.0f});
        ObjectAnimator scaleZero = ObjectAnimator.ofFloat(this,View.SCALE_X,new float[]{1.0f,1.0f});

        scaleX.setDuration(300);
        scaleY.setDuration(300);
        scaleZero.setDuration(1500);

        animatorList.add(scaleX);
        animatorList.add(scaleY);

        animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).before(scaleZero);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
                // Removes the layout listener added by showPaoPaoFocus, so the relayout requests
                // stop once the marker is hidden.
                getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * While registered, each global layout pass invalidates and requests layout again, so the
     * position and size set through setLayoutParams are applied while the animation runs.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            invalidate();
            requestLayout();
        }
    };

    void showPaoPaoFocus(int x, int y){
        // Removing before adding keeps a single registration when show is called again before the
        // previous animation has ended.
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The cast requires the parent to be an AbsoluteLayout; x and y are the top-left corner,
        // so subtracting 50 dp places the marker up and to the left of the touch point.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)getLayoutParams();
        params.x = x - SVDisplayUtils.dipToPx(context,50f/scale);
        params.y = y - SVDisplayUtils.dipToPx(context,50f/scale);
        params.height = SVDisplayUtils.dipToPx(context,80f/scale);
        params.width = SVDisplayUtils.dipToPx(context,80f/scale);

        setImageResource(R.drawable.sv_camera_focus);
        setLayoutParams(params);

        // Starting the set makes the view visible through onAnimationStart.
        animatorSet.start();
    }

    void showBaseLineFocus(int x, int y){
        // The cast requires the current drawable to be an AnimationDrawable or null; with null
        // only the position and size change.
        AnimationDrawable animationDrawable = (AnimationDrawable)getDrawable();
        if(animationDrawable != null){
            animationDrawable.stop();
        }
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)getLayoutParams();
        // At scale 1 the 50 dp offset is half of the 100 dp size, so the box is centred on the
        // touch point: at 2 px per dp, a touch at x=500 gives params.x=400 and width 200, spanning
        // 400 to 600.
        params.x = x - SVDisplayUtils.dipToPx(context,50f/scale);
        params.y = y - SVDisplayUtils.dipToPx(context,50f/scale);
        params.height = SVDisplayUtils.dipToPx(context,100f/scale);
        params.width = SVDisplayUtils.dipToPx(context,100f/scale);

        setLayoutParams(params);
        // Stopping before the move and starting after it replays the frame animation at the new
        // spot instead of letting it run on.
        if(animationDrawable != null){
            animationDrawable.start();
        }
    }

    public void setEnable(boolean isEnable){
        enabled = isEnable;
    }

    public void setFocusViewType(FocusViewType type){
        focusViewType = type;
    }

    public void setScale(float s){
        scale = s;
    }
}

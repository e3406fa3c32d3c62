/*
 * Dialog for an app upgrade that shows one of two panels in the same container: an info panel
 * (description, submit, cancel) or a download panel (progress text and bar). The constructor sets
 * the layout and binds the views. It then records the container's starting constraints and opens
 * on the info panel. A caller sets a SubmitListener, typically calls showDownloadPanel from it,
 * then feeds setDownloadProgress with fractions from 0 to 1. Every panel switch starts again from
 * the recorded constraints and is animated, and any running transition is ended when the window
 * detaches.
 */
package com.iqiyi.wow.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iqiyi.wow.R;
import com.iqiyi.wow.ui.drawable.CardViewComponent;

import java.util.Locale;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.vg_dialog_upgrade_container)
    ConstraintLayout mContainer;
    @BindView(R.id.iv_dialog_upgrade_head)
    ImageView mHeadIv;
    @BindView(R.id.tv_dialog_upgrade_desc)
    TextView mDescTv;
    @BindView(R.id.tv_dialog_upgrade_submit)
    View mSubmitBtn;
    @BindView(R.id.iv_dialog_upgrade_cancel)
    View mCancelBtn;

    @BindView(R.id.tv_dialog_upgrade_process_desc)
    TextView mProgressDescTv;
    @BindView(R.id.tv_dialog_upgrade_process_progress)
    ProgressBar mProgressBar;

    /**
     * Snapshot of the container's constraints, taken once in the constructor; each panel switch
     * copies it, so visibility changes never build on one another.
     */
    ConstraintSet defaultConstraints = new ConstraintSet();

    SubmitListener submitListener;

    public UpgradeDialog(Context context) {
        super(context, R.style.lm);
        super.setContentView(R.layout.ap);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        }
        // Binding must come before the clone below, because mContainer is still null until
        // ButterKnife assigns it.
        ButterKnife.bind(this);
        defaultConstraints.clone(mContainer);

        mHeadIv.setImageDrawable(createRoundedBackground());
        showInfoPanel();
        mSubmitBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    Drawable createRoundedBackground() {
        CardViewComponent drawable = new CardViewComponent(getContext(), R.drawable.u5);
        // Converts 10 dp to pixels with the system display metrics; on a screen with density 3.0
        // this gives 30 px.
        float radius =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, Resources.getSystem().getDisplayMetrics());
        // Round only the top corners
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        return drawable;
    }

    public void setDownloadProgress(@FloatRange(from = 0, to = 1) float progress) {
        // Fields become null once the binding's unbind clears them, so progress updates arriving
        // after that are ignored.
        if (mProgressDescTv != null && mProgressBar != null) {
            // For progress 0.5 this shows 50.00; the doubled percent sign prints one literal
            // percent sign.
            mProgressDescTv.setText(
                    String.format(Locale.getDefault(), "正在下载，请稍后... %.2f%%", progress * 100));
            // With the bar's max at 100, progress 0.5 sets 50; the int cast truncates, so 0.999
            // gives 99.
            mProgressBar.setProgress((int) (mProgressBar.getMax() * progress));
        }
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setDescription(String descText) {
        // TextUtils.isEmpty is true for both null and "", and in either case the description view
        // is removed from the layout.
        if (TextUtils.isEmpty(descText)) {
            mDescTv.setVisibility(View.GONE);
        } else {
            mDescTv.setText(descText);
            mDescTv.setVisibility(View.VISIBLE);
        }
    }

    void setInfoVisible(boolean showInfo) {
        // Must run before applyTo so the layout change that follows is animated instead of applied
        // instantly.
        TransitionManager.beginDelayedTransition(mContainer);
        ConstraintSet set = new ConstraintSet();
        // Copies the snapshot rather than the live container, so each switch begins from the
        // original constraints.
        set.clone(defaultConstraints);
        if (showInfo) {
            set.setVisibility(R.id.vg_dialog_upgrade_info, View.VISIBLE);
            set.setVisibility(R.id.vg_dialog_upgrade_download, View.GONE);
        } else {
            set.setVisibility(R.id.vg_dialog_upgrade_info, View.GONE);
            set.setVisibility(R.id.vg_dialog_upgrade_download, View.VISIBLE);
        }
        set.applyTo(mContainer);
    }

    public void showDownloadPanel() {
        setInfoVisible(false);
    }

    void showInfoPanel() {
        setInfoVisible(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_dialog_upgrade_submit:
                // The listener is optional, and the dialog is not dismissed here.
                if (submitListener != null) {
                    submitListener.onSubmit();
                }
                break;
            case R.id.iv_dialog_upgrade_cancel:
                // Dialog.cancel runs the cancel path, which also dismisses the dialog.
                cancel();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mContainer != null) {
            // Ends any panel transition still running on the container, so it does not keep
            // animating after the window is gone.
            TransitionManager.endTransitions(mContainer);
        }
    }

    /**
     * Callback run when the submit view is clicked.
     */
    public interface SubmitListener {
        void onSubmit();
    }
}

/*
 * A two-button confirm dialog whose texts from setTexts are applied at once if the views exist, or
 * otherwise in onCreate. Clicks on the title, confirm and cancel views all reach onClick. onClick
 * packs the dialog, the view and a fresh join point into a ConfirmDialogClickAction and hands it
 * to ViewClickAspect, and the dispatch in handleClick runs only when that closure is run.
 * handleClick calls the listener's onConfirm or onCancel according to the view id and always
 * reports afterClick, even if the listener throws. handleClick does not dismiss the dialog; the
 * listener must do so if needed.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by all instances; each click's join point is
     * made from it.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    TextView titleView;
    TextView confirmView;
    TextView cancelView;

    String titleText;
    String confirmText;
    String cancelText;

    ConfirmDialogListener listener;
    /** The layout shown; it holds the title, confirm and cancel views. */
    int layoutId = R.layout.p_pub_dialog_confirm;

    static {
        initStaticParts();
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.p_pub_dialog_custom);
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ConfirmDialog.java", ConfirmDialog.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.upload.ui.dialog.ConfirmDialog",
                        "android.view.View", "view", "", "void"), 46);
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setTexts(String title, String confirm, String cancel) {
        this.titleText = title;
        this.confirmText = confirm;
        this.cancelText = cancel;
        // Before onCreate the views are null, so the texts are only stored and are applied later.
        if (titleView != null) {
            titleView.setText(titleText);
        }
        if (confirmView != null) {
            confirmView.setText(confirmText);
        }
        if (cancelView != null) {
            cancelView.setText(cancelText);
        }
    }

    @Override
    public void onClick(View view) {
        // The state order (dialog, view, join point) must match the casts in
        // ConfirmDialogClickAction.run.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        ConfirmDialogClickAction action = new ConfirmDialogClickAction(new Object[]{this, view, joinPoint});
        ViewClickAspect.getInstance().aroundDebouncedOnClick(action.linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(ConfirmDialog dialog, View view, JoinPoint joinPoint) {
        try {
            // A click on the title matches neither id, so it only reaches afterClick.
            if (view.getId() == R.id.p_pub_dialog_confirm) {
                if (dialog.listener != null) {
                    dialog.listener.onConfirm();
                }
            } else if (view.getId() == R.id.p_pub_dialog_cancel) {
                if (dialog.listener != null) {
                    dialog.listener.onCancel();
                }
            }
        } finally {
            ViewClickAspect.getInstance().afterClick(joinPoint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        titleView = findViewById(R.id.p_pub_dialog_title);
        titleView.setOnClickListener(this);
        confirmView = findViewById(R.id.p_pub_dialog_confirm);
        confirmView.setOnClickListener(this);
        cancelView = findViewById(R.id.p_pub_dialog_cancel);
        cancelView.setOnClickListener(this);

        // Null or empty texts keep what the layout defines, whereas setTexts after creation sets
        // them as given.
        if (!TextUtils.isEmpty(this.titleText)) {
            titleView.setText(this.titleText);
        }
        if (!TextUtils.isEmpty(this.confirmText)) {
            confirmView.setText(confirmText);
        }
        if (!TextUtils.isEmpty(this.cancelText)) {
            cancelView.setText(cancelText);
        }
    }

    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }
}

/*
 * Builds a loading dialog from a layout resource and keeps a reference to its tip text view. The
 * window is full width, wrapped in height, centered and undimmed, and it is not dismissed by taps
 * outside it.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iqiyi.news.videougc.R;

public class LoadingDialog extends Dialog {
    TextView tipText;

    public LoadingDialog(Context context) {
        super(context, R.style.vc_common_dialog);
        LayoutInflater inflater=LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.vc_lottie_loading_dialog, null);
        super.setContentView(dialogView);

        tipText = dialogView.findViewById(R.id.tv_loading_tip);

        Window dialogWindow=getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams params=dialogWindow.getAttributes();
            params.width=WindowManager.LayoutParams.MATCH_PARENT;
            params.height=WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setDimAmount(0.0f);     // 去除遮罩黑屏

            this.setCanceledOnTouchOutside(false);
            this.getWindow().setGravity(Gravity.CENTER|Gravity.CENTER);
        }
    }
}

/*
 * Shows a centered progress dialog during export, with no background dim, whose text is refreshed
 * through updateProgress. The constructor inflates the layout, sizes a background view around the
 * progress row once that row has been laid out, shows 0 progress, and then makes the window full
 * width and wrapped in height. Taps outside the dialog do not close it.
 */
package com.iqiyi.wow;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.news.videougc.R;

/************************************************************
 * 导出进度条弹窗
 ***********************************************************/
public class ExportProgressDialog extends Dialog {
    Context context;
    TextView progressText;
    LinearLayout progressLayout;
    View progressBackground;

    public ExportProgressDialog(Context context) {
        super(context, R.style.vc_common_dialog);
        // Stored before updateProgress(0) below, which reads it to load the string resource.
        this.context=context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View dialogView = layoutInflater.inflate(R.layout.vc_export_progress_dialog, null);
        super.setContentView(dialogView);

        progressLayout=dialogView.findViewById(R.id.export_loading_progress_ll);
        progressText=dialogView.findViewById(R.id.export_loading_progress_num);
        progressBackground = dialogView.findViewById(R.id.export_progress_bg);

        // The row's size is known only after layout, so the listener waits for a non-zero width.
        // It then sets the background to the row size plus 16dp on each side horizontally and 12dp
        // on each side vertically, and removes itself so the resize runs once.
        progressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (progressLayout.getWidth()>0){
                    ViewGroup.LayoutParams lp = progressBackground.getLayoutParams();
                    lp.width = progressLayout.getWidth()+ SizeUtils.dp2px(16)*2;
                    lp.height= progressLayout.getHeight()+ SizeUtils.dp2px(12)*2;
                    progressBackground.setLayoutParams(lp);
                    progressLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        updateProgress(0);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
            dialogWindow.setDimAmount(0.0f); // 去除遮罩黑屏
            setCanceledOnTouchOutside(false);
            getWindow().setGravity(Gravity.CENTER | Gravity.CENTER);
        }
    }
    public void updateProgress(int progress){
        if (progressText!=null) {
            // Values over 100 are shown as 100; the capped value is formatted into the progress
            // string resource.
            int p = progress>100?100:progress;
            String loadPrgStr = String.format(context.getResources().getString(R.string.vc_exporting_hint_progress_num), p);
            progressText.setText(loadPrgStr);
        }
    }
}

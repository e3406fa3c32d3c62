/*
 * A relative layout that inflates a circular progress bar and a text label from its own layout
 * resource, then mirrors one integer progress value into both of them.
 */
package com.iqiyi.userinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.userinfo.R;

import org.teldetix.android.widgets.CircleProgressView;

public class UploadingProgressView extends RelativeLayout {

    CircleProgressView progressView;
    TextView progressText;

    public UploadingProgressView(Context context) {
        this(context, null);
    }

    public UploadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_uploading_progress, this);

        progressView = (CircleProgressView) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.progress_text);
    }

    /**
     * Nothing is clamped here, so a value such as 150 is shown as "150%" and passed unchanged to
     * the circle.
     */
    public void setProgress(int progress) {
        progressText.setText(progress + "%");
        progressView.setProgress(progress);
    }

}

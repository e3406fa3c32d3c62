/*
 * Inflates a network-error view into this relative layout and forwards taps on its retry text view
 * to an optional listener, which is set through setRetryListener.
 */
package com.iqiyi.commonRes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.wow.commonRes.R;

public class NetworkErrorLayout extends RelativeLayout implements View.OnClickListener {
    TextView retryButton;
    RetryListener retryListener;
    public interface RetryListener {
        void onRetry();
    }
    public NetworkErrorLayout(Context context) {
        this(context, null);
    }

    public NetworkErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this makes the inflated views children of this layout, so the findViewById
        // on the next line can find the retry button.
        inflater.inflate(R.layout.stub_network_error, this);
        retryButton = (TextView) findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set, or after it is cleared with null, do nothing.
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }
}

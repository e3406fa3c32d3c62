/*
 * Hosts a web-based slide verification page. onCreate reads a data id and a page URL from the
 * launching intent, loads the URL into the layout's SlideVerifyWebView, and installs a close
 * callback on it. When the page asks to close with a result field of RESULT_OK, a pass event
 * carrying the data id is published through DataReact. In every case the activity then finishes.
 * The back button finishes without publishing anything.
 */
package com.iqiyi.paopao.verifycontrol.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.paopao.common.R;

import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataReact;
import org.json.JSONObject;

/**
 * 滑块验证
 */
public class SlideVerifyActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Intent extra keys a launcher must fill. Both are read once, in onCreate.
     */
    public static  String H5_URL_EXTRA = "H5URL";
    public static String DATA_ID_EXTRA = "DATA_ID";

    TextView titleView;

    /**
     * Carried back as the data of the pass event, so whoever receives the event gets the same id
     * the launcher supplied.
     */
    String dataId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataId = getIntent().getStringExtra(DATA_ID_EXTRA);
        String url = getIntent().getStringExtra(H5_URL_EXTRA);
        setContentView(R.layout.pp_activity_slide_verify);
        SlideVerifyWebView webView = findViewById(R.id.verify_web_view);
        titleView = findViewById(R.id.verify_title);

        findViewById(R.id.verify_back).setOnClickListener(this);
        SlideVerifyActivity activity = this;


        // The web view posts bridge messages to its own thread before dispatching them, so this
        // callback runs on the UI thread. A null or non-OK response still closes the page, but
        // without the event.
        webView.closeCallback = new SlideVerifyWebView.CloseCallback() {
            @Override
            public void onResult(JSONObject responseJSON) {
                if(responseJSON != null && "RESULT_OK".equals(responseJSON.optString("result"))){
                    DataReact.set(new DataEvent("pp_risk_verify_slide_pass").setData(dataId));
                }
                activity.finish();
            }
        };
        webView.loadUrl(url);

    }

    @Override
    public void onDestroy(){

        super.onDestroy();

    }




    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_back) {
            finish();
        }

    }
}

/*
 * Shows a network error tips screen and starts a network diagnosis as soon as it is created.
 * onCreate keeps the "url" extra as the diagnosis target only if it starts with http, formatting
 * it through UrlUtils; otherwise it passes an empty target. The diagnosis uses the parameters from
 * NetDiagnoseHelper.buildParams, with type set to 1.
 */
package org.velreren.android.video.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.qypage.R;

import java.util.Map;

import org.velreren.android.video.net.diagnose.DiagnoseCallback;
import org.velreren.android.video.net.diagnose.NetDiagnoseHelper;
import org.velreren.video.router.annotation.RouterMap;
import org.velreren.video.router.utils.UrlUtils;

@RouterMap(registry = "100_434", value = "iqiyi://router/net_error_tips")
public class NetErrorTipsActivity extends Activity {
    TextView progressView;
    TextView resultView;
    TextView subResultView;
    View tipView;
    boolean isDiagnosing = false;
    String targetUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_error_tips);
        Intent intent = getIntent();
        String url = intent != null ? intent.getStringExtra("url") : null;
        // An intent without a url, or a url with another scheme, leaves targetUrl empty.
        targetUrl = (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) ? UrlUtils.formatUrl(url) : "";
        // The back button only closes the screen.
        findViewById(R.id.wb_backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        progressView = ((TextView) findViewById(R.id.diagnosing_progress));
        resultView = ((TextView) findViewById(R.id.diagnosing_result));
        subResultView = ((TextView) findViewById(R.id.diagnosing_sub_result));
        tipView = findViewById(R.id.diagnosing_tip);

        StringBuilder builder = new StringBuilder();

        Map<String, String> queryMaps = NetDiagnoseHelper.buildParams(NetErrorTipsActivity.this);
        // type is added on top of the helper's parameters before the diagnosis starts.
        queryMaps.put("type", "1");
        NetDiagnoseHelper.startDiagnose(this, queryMaps, targetUrl, new DiagnoseCallback() {
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows the result screen after a VIP claim, filling the name, deadline and phone number from the
 * launching intent's string extras and sending one pingback on creation. initViews must run before
 * fillData because fillData writes into the views it looks up. A tap on the back label finishes
 * the screen, and a tap on the tips label opens a tutorial page in the shared web-view screen.
 */
package org.velreren.android.video.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.webcontainer.constants.WebViewEntrances;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.velreren.qypage.R;

import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

/**
 * 网球领vip后展示电话的界面
 */
public class PhoneGetTennisVIPActivity extends Activity implements View.OnClickListener {
    TextView nameView, deadlineView, phoneView, tipsView, backView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_get_tennis_vip_success);
        initViews();
        fillData();
        PingbackTool.sendPingback(this, "22", "171030_tennis_tvquanyi", "", "");
    }

    void initViews() {
        nameView = (TextView) findViewById(R.id.vip_name);
        deadlineView = (TextView) findViewById(R.id.vip_deadline);
        phoneView = (TextView) findViewById(R.id.vip_phone);
        tipsView = (TextView) findViewById(R.id.vip_tips);
        backView = (TextView) findViewById(R.id.vip_back);
        tipsView.setOnClickListener(this);
        // Both clickable labels route to this activity's onClick, which tells them apart by view
        // id.
        backView.setOnClickListener(this);
    }

    void fillData() {
        // A missing extra comes back as null, and setText then leaves the matching view empty.
        String phonenumber = getIntent().getStringExtra("phonenumber");
        String nickName = getIntent().getStringExtra("nickname");
        String deadline = getIntent().getStringExtra("deadline");
        nameView.setText(nickName);
        deadlineView.setText(deadline);
        phoneView.setText(phonenumber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vip_back) {
            finish();
        } else if (id == R.id.vip_tips) {
            // The page opens with automatic URL parameters and the extra-operations view turned
            // off. The entrance class string joins the fully qualified and simple class names with
            // a comma.
            WebViewConfiguration webViewConfiguration = new WebViewConfiguration.Builder()
                    .setUseOldJavaScriptOrScheme(false)
                    .setDisableAutoAddParams(true)
                    .setHaveMoreOperationView(false)
                    .setLoadUrl("http://vip.video.example/tvTutorial.html")
                    .setEntrancesClass(PhoneGetTennisVIPActivity.class.getName() + "," + PhoneGetTennisVIPActivity.class.getSimpleName())
                    .setFirstEntrance(WebViewEntrances.FIRST_ENTRANCE)
                    .setSecondEntrance(WebViewEntrances.SECOND_ENTRANCE)
                    .build();
            CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(this, webViewConfiguration);
        }
    }
}

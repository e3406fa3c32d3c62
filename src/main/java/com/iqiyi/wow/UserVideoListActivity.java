/*
 * Shows the user's video draft list: onCreate sets the layout, reads the optional s2, s3 and s4
 * string extras into public fields, clears the publish cache and shows a
 * UserVideoDraftListFragment tagged by its class name.
 */
package com.iqiyi.wow;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.iqiyi.news.videougc.R;
import com.iqiyi.passportsdkagent.client.PassportUtil;

public class UserVideoListActivity extends PublishBaseActivity {



    public String extra2;
    public String extra3;
    public String extra4;


    private void readIntentExtras() {
        if (getIntent() != null) {
            extra2 = getIntent().getStringExtra("s2");
            extra3 = getIntent().getStringExtra("s3");
            extra4 = getIntent().getStringExtra("s4");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is sent after super.onBackPressed, with the passport user id and empty
        // remaining arguments.
        PingbackHelper.sendContextEvent(this, PassportUtil.getUserId(), "", "", "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_pub_activity_user_video_list);
        readIntentExtras();
        PublishCacheUtil.clearPublishCache(this);
        showFragment(new UserVideoDraftListFragment(), UserVideoDraftListFragment.class.getName());
    }


}

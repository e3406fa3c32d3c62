/*
 * An Activity that closes itself at once, both when created and when it receives a new Intent,
 * without reading the Intent.
 */
package com.iqiyi.news.sharelib.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity
{
    Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        finish();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        finish();
    }
}

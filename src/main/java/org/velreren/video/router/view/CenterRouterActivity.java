/*
 * Acts as an entry point that turns a launching data URI into a router URL, passes it to
 * ActivityRouter, and finishes itself whether or not a URI was present.
 */
package org.velreren.video.router.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.utils.RouterLog;

public class CenterRouterActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if(uri != null){
			String url = getIntent().getDataString();
			//私有schema转化成iqiyi的url
			if (uri.getScheme().equals("qycenter") && "qiyi.video.center".equals(uri.getHost())) {
				// replaceFirst changes only the first match of the scheme text, while replace
				// removes every literal occurrence of the host followed by a slash.
				url = url.replaceFirst("qycenter", "iqiyi").replace("qiyi.video.center/", "");
			}
			ActivityRouter.getInstance().start(this,url);
		}
		this.finish();
		RouterLog.log("CenterRouterActivity onCreate....");
	}
}

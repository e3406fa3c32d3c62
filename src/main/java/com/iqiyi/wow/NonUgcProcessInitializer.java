/*
 * At process start, in every process except the UGC one, sets up push switching, the push client
 * and the IM manager. These use the passport user id and a device id from UserIdProvider. If the
 * user is already logged in, it also logs into IM with the passport name and auth cookie, then
 * syncs messages after that login call.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;

public class NonUgcProcessInitializer extends BaseAppInitializer {
    @Override
    public void onProcessStart(final App app, ProcessInfo processInfo) {
        super.onProcessStart(app, processInfo);
        if (App.isUGCProcess(processInfo)) {
            return;
        }

        PushMessageSwitch.init(app.getApplication());

        PushClient.getInstance().init(app.getApplication(), PassportUtil.getUserId(), UserIdProvider.getId(app.getApplication()),
                AppUtils.getAppVersionName(), true, false);
        ImManager.getInstance().init(app.getApplication(),
                UserIdProvider.getId(app.getApplication()),
                false,
                new MessageReceiver());
        // token login
        if (PassportUtil.isLogin()) {
            ImManager.getInstance().login(PassportUtil.getUserId(), PassportUtil.getUserName(),
                    PassportUtil.getAuthcookie());
            ImManager.getInstance().syncMessages();
        }
    }
}

/*
 * Supplies the crash-reporting configuration for the base crash initializer: the Bugly app ID,
 * AppConfig.MKEY as it stands when this runs (AppInitializer.onAppCreate sets it), a true flag and
 * a callback. While a crash is being handled, the callback adds the app version code and a
 * build-info string to the extra data Bugly records.
 */
package com.iqiyi.wow;

import com.iqiyi.App;
import com.iqiyi.apmq.msg.ProcessInfo;
import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.libraries.utils.FileUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class CrashReportInitializer extends BaseCrashInitializer {
    @Override
    protected CrashConfig createCrashConfig(App application, ProcessInfo process) {
        return new CrashConfig(
                "YOUR_BUGLY_APP_ID",
                AppConfig.MKEY,
                true,
                new CrashReport.CrashHandleCallback() {
                    @Override
                    public synchronized Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                        Map<String, String> map = super.onCrashHandleStart(i, s, s1, s2);
                        // If the base callback returns null a new map is used; otherwise its
                        // entries are kept and extended.
                        if (null == map) {
                            map = new HashMap<>();
                        }
                        map.put("NEWS_VERSION_CODE", String.valueOf(AppUtils.getAppVersionCode()));
                        String username = "";
                        // If reading build_time.xml from assets fails, the error is printed and
                        // username stays empty, so NEWS_BUILD_INFO is just jenkins-mobile followed
                        // by the ## separator.
                        try {
                            username = FileUtils.FileStreamToString(App.get().getAssets().open("build_time.xml"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        map.put("NEWS_BUILD_INFO", "jenkins-mobile" + "##" + username);
                        return map;
                    }
                });
    }

}

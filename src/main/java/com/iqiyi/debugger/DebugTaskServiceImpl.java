/*
 * Serves debug tooling with a list of six on/off switches and the player version.
 * getDistributionBoxData builds the switch list on its first call and caches it in
 * debugSwitchList. Four entries take their state from the settings SharedPreferences through
 * SPKit, and two are fixed at false. onDebugTask only parses its JSON into a DebugTaskEntity, and
 * onSwitchItemClick ignores its arguments.
 */
package com.iqiyi.debugger;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.iqiyi.debugdog.debug.DebugSwitchEntity;
import com.iqiyi.debugdog.debug.DebugTaskEntity;
import com.iqiyi.debugdog.debug.DebugTaskService;
import com.iqiyi.spkit.SPKit;
import com.alibaba.fastjson.JSON;
import com.norvabex.player.mctoplayer.PumaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public class DebugTaskServiceImpl implements DebugTaskService{

    /**
     * Stays empty until getDistributionBoxData fills it; after that the same entries are reused.
     */
    private List<DebugSwitchEntity> debugSwitchList = new ArrayList<>();

    @Override
    public void onDebugTask(String jsonEntity) {
        try {
            // Malformed JSON makes fastjson throw, and the catch below prints the error and
            // carries on.
            DebugTaskEntity debugTaskEntity = JSON.parseObject(jsonEntity, DebugTaskEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private DebugSwitchEntity getProxySwitchEntity(){
        // The numbers passed to the constructor run 1 to 6 and match list order: broadcast 1,
        // proxy 2, codec 3, tiny 4, UGC 5, H5 cache 6.
        DebugSwitchEntity proxySwitchEntity = new DebugSwitchEntity("接口代理开关", 2);
        // A missing preference key reads as false.
        proxySwitchEntity.switchStatus = SPKit.getInstance().getSettingSharedPrefs().getBoolean("bool_network_allow_proxy", false);
        proxySwitchEntity.description = "是否允许网络请求通过代理请求，Debug默认打开。此开关打开后才可以通过代理抓包。重启进程后生效";
        return proxySwitchEntity;
    }

    private DebugSwitchEntity getTinyEntity(){
        DebugSwitchEntity tinyEntity = new DebugSwitchEntity("强制开启小视屏", 4);
        tinyEntity.switchStatus = SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_FORCE_SHOW_HOME_TINY", false);
        tinyEntity.description = "开启首页小视屏";
        return tinyEntity;
    }
    private DebugSwitchEntity getHWCodecEntity(){
        DebugSwitchEntity proxySwitchEntity = new DebugSwitchEntity("强制720P硬解码开关", 3);
        proxySwitchEntity.switchStatus = SPKit.getInstance().getSettingSharedPrefs().getBoolean("bool_force_hwcodec", false);
        proxySwitchEntity.description = "是否强制开启500码流(HWAVC/HEVC)，重启进程后生效";
        return proxySwitchEntity;
    }

    @Override
    public void onSwitchItemClick(Integer id, Boolean value) {

    }

    @Override
    public List<DebugSwitchEntity> getDistributionBoxData() {
        // Because of the empty check the list is built once, so each entry keeps the preference
        // value read on that first call.
        if(debugSwitchList.isEmpty()){
            DebugSwitchEntity broadcastSwitchEntity = new DebugSwitchEntity("广场开关", 1);
            // This state is fixed at false rather than read from preferences.
            broadcastSwitchEntity.switchStatus = false;
            broadcastSwitchEntity.description = "广场入口开关,此开关打开之后，关注tab会被广场tab 替换。注意！" +
                    "开关不会立即生效，需要重新打开应用（不是杀进程，杀进程重新打开，此状态会被重置的）";
            debugSwitchList.add(broadcastSwitchEntity);
            //代理开关
            debugSwitchList.add(getProxySwitchEntity());
            //硬解码
            debugSwitchList.add(getHWCodecEntity());
            //小视频
            debugSwitchList.add(getTinyEntity());
            //短视频拍摄
            debugSwitchList.add(getUGCRecordEntity());
            //H5 cache
            debugSwitchList.add(getH5CacheSwitchEntity());
        }
        // Callers receive the cached list itself rather than a copy.
        return debugSwitchList;
    }

    public DebugSwitchEntity getH5CacheSwitchEntity(){
        DebugSwitchEntity h5CacheSwitchEntity = new DebugSwitchEntity("H5是否使用Cache", 6);
        // A true value here means caching is forbidden, matching the description where checked
        // means no cache.
        h5CacheSwitchEntity.switchStatus = SPKit.getInstance().getSettingSharedPrefs().getBoolean("BOOL_WEWBVIEW_NO_CACHE", false);
        h5CacheSwitchEntity.description = "H5页面是否允许使用Cache，勾选为禁止缓存，方便H5调试使用";
        return h5CacheSwitchEntity;
    }


    @Override
    public String getPumaVer() {
        // The player reports a JSON string, and only its puma_version field is returned, e.g.
        // {"puma_version":"x"} gives "x".
        String stringSparse = PumaPlayer.GetMctoPlayerVersion();
        if (!TextUtils.isEmpty(stringSparse)) {
            try {
                JSONObject jsonObject = new JSONObject(stringSparse);
                // A missing key makes getString throw, so the catch turns that case into an empty
                // string.
                stringSparse = jsonObject.getString("puma_version");
            }catch (Exception e){
                e.printStackTrace();
                stringSparse = "";
            }
        } else {
            // A null or empty player string also gives an empty result, so the method does not
            // return null.
            stringSparse = "";
        }
        return stringSparse;
    }

    public DebugSwitchEntity getUGCRecordEntity(){
        DebugSwitchEntity proxySwitchEntity = new DebugSwitchEntity("短视频拍摄开关", 5);
        // Fixed at false, with no preference lookup.
        proxySwitchEntity.switchStatus = false;
        proxySwitchEntity.description = "短视频拍摄入口开关,此开关打开之后，中间会出现拍摄+号";
        return proxySwitchEntity;
    }
}

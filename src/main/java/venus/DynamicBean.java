/*
 * Parses a dynamic configuration response in which several sections arrive as lists of JSON
 * strings, and only the first element of each list is used. The @Keep setters take these string
 * lists and decode element 0 into typed objects with fastjson. setPrivacy and setPrivacyForceShow
 * write into one shared PrivacyEntity, and whichever runs first creates it, so the two can run in
 * either order. getUGCStaticEntity applies the same first-element rule to the ugc list.
 */
package venus;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;
import java.util.List;

public class DynamicBean extends BaseDataBean<DynamicBean.Data> {

    /**
     * Returns null for a null or empty list; otherwise it parses only element 0 and ignores the
     * rest.
     */
    public static UGCStaticEntity getUGCStaticEntity(List<String> ugc) {
        if (ugc != null && !ugc.isEmpty()) {
            return JSON.parseObject(ugc.get(0), UGCStaticEntity.class);
        }
        return null;
    }

    @Keep
    public static class Data {

        public List<DynamicEntity> module;
        public PrivacyEntity privacy;
        public UpgradeEntity upgrade;
        public FeatureEntity feature;
		public List<String> shareMiniProgram;
        public List<String> xcrashSwitch;
        public List<String> ugc;

        @Keep
        public void setModule(List<String> module) {
            if (module != null && !module.isEmpty()) {
                this.module = JSON.parseObject(module.get(0),
                        new ParameterizedTypeImpl(new Type[]{DynamicEntity.class}, null, List.class));
            }
        }

        @Keep
        public void setPrivacyForceShow(List<String> privacy) {
            // Sets only version; isShow is left to setPrivacy, and the shared object is created by
            // whichever setter runs first.
            if (privacy != null && privacy.size() > 0) {
                String json = privacy.get(0);
                if (this.privacy == null) {
                    this.privacy = new PrivacyEntity();
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    this.privacy.version = jsonObject.getInteger("version");
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.privacy.version = 0;
                }
            }
        }

        @Keep
        public void setPrivacy(List<String> privacy) {
            if (privacy != null && privacy.size() > 0) {
                String json = privacy.get(0);
                if (this.privacy == null) {
                    this.privacy = new PrivacyEntity();
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // fastjson's getBooleanValue returns false for a missing key.
                    this.privacy.isShow = jsonObject.getBooleanValue("isShow");
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.privacy.isShow = false;
                }
            }
        }

        @Keep
        public void setUpgrade(List<String> upgrade) {
            // Parses element 0 as an UpgradeEntity; a null or empty list keeps the current value.
            if (upgrade != null && upgrade.size() > 0) {
                this.upgrade = JSON.parseObject(upgrade.get(0), UpgradeEntity.class);
            }
        }


        /**
         * The output leaves out feature, shareMiniProgram, xcrashSwitch and ugc.
         */
        @Override
        public String toString() {
            return "DynamicBean{" +
                    "module=" + module +
                    ", privacy=" + privacy +
                    ", upgrade=" + upgrade +
                    '}';
        }
    }
}

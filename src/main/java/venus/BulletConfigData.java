/*
 * Holds a two-level serializable configuration whose innermost record carries on/off switches,
 * density, speed, font size, filter flags, transparency and update metadata.
 */
package venus;

import java.io.Serializable;

public class BulletConfigData implements Serializable {

    public BulletConfigBean bullet_config;

    /**
     * Returns null when the outer bean is absent, so callers need only null-check this result
     * instead of checking both levels.
     */
    public BulletConfigBean.BulletConfig getConfig() {
        return bullet_config == null ? null : bullet_config.ch_2;
    }

    public static class BulletConfigBean implements Serializable {

        public BulletConfig ch_2;

        public static class BulletConfig implements Serializable {
            public String qypid;
            public boolean module;
            public boolean switchOn;
            public int density;
            public double speed;
            public int fontSize;
            public boolean bottomFilter;
            public boolean topFilter;
            public boolean colorFilter;
            public boolean bonusFilter;
            public boolean emotionFilter;
            public int transp;
            public int channelId;
            public long updateTime;
            public String updateUser;
            public long purgeTime;
            public boolean maskBlock;
            public boolean avoidBlock;
        }
    }
}

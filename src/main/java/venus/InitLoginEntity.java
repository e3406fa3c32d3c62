/*
 * Kept bean that fastjson fills from JSON: an integer code, a timestamp and a ContentBean whose
 * nested static classes mirror the sections of the JSON. Public field names act as the JSON keys,
 * so renaming a field can stop it from being filled unless a JSONField name is given.
 */
package venus;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class InitLoginEntity extends BaseEntity {

    public int code;

    public long timestamp;

    public ContentBean content;


    /**
     * Each field holds one section, and any section absent from the JSON stays null, so callers
     * must null-check before reading into it.
     */
    public static class ContentBean{

        /**
         * switch is a Java keyword, so the field is named switchX and this annotation binds it
         * back to the JSON key switch.
         */
        @JSONField(name = "switch")
        public SwitchBean switchX;
        public InitActionBean init_action;
        public UsrInfoBean usr_info;
        public UpIncBean up_inc;
        public UpdateBean update;
        public IdentityBean identity;
        public LibBean lib;
        public H5browserBean h5browser;
        public UpFullBean up_full;
        public UpTipsBean upTipsBean;
        public AppInfoBean app_info;
        public ReqTimeBean req_time;



        /**
         * Holds a channel name string and an int released value.
         */
        public static class AppInfoBean{
            public String channel_name;
            public int released;
        }

        public static class UsrInfoBean{
            public int old_user;
            public String profile;
            public int live_record;
        }

        /**
         * Four string identifier fields, carried as text with no checks.
         */
        @Keep
        public static class IdentityBean{
            public String cupid_uid;
            public String qyid;
            public String did;
            public String qyidv2;
        }

        /**
         * Two strings, h5_player and kernel, held without checks.
         */
        public static class LibBean{
            public String h5_player;
            public String kernel;
        }

        /**
         * Every field is a String, including limit and duration, so values that look numeric
         * arrive unparsed.
         */
        @Keep
        public static class H5browserBean{
            public String type;
            public String url;
            public String btn;
            public String bro_package;
            public String limit;
            public String duration;
            public String img;
            public String name;
        }

        @Keep
        public static class ReqTimeBean{
            public int default_exp_time;
            public int default_step_time;
        }

        /**
         * Splits the switch values into two kept sections, app_behiver and page_ctl.
         */
        @Keep
        public static class SwitchBean{
            public AppBehiverBean app_behiver;
            public PageCtlBean page_ctl;

            @Keep
            public static class AppBehiverBean{
                public int uninstall_feedback;
                public int offline_limit;
                public int offline_limit_daily;
                public int offline_limit_normal;
                public int pop_limit;
                public int push_app;
                public int push_service;
                public int bighard;
                public int closebig;
                public String vip_pay_version;
                public int qs;
                //上报开关
                public int uplog;
                /*! P2P 开关 HCDN开关*/
                public int p2p, hcdn;
                //最小化暂停广告开关
                public int mini_pause_ad;
                //应用日志上报开关
                public int log_bi;
                public int baidu_pay;
                public String silent_dl_app;
            }

            /**
             * Page-level int switches plus three string values: def_tab_tw, second_df_tab and
             * show_df_tab.
             */
            @Keep
            public static class PageCtlBean{
                public int skin;
                public int paopao_skin;
                public int vip_skin;
                public int js_patch;
                public int local_site;
                public int adfmp;
                public int search_color;
                public int read_record;
                public int bot_tips;
                public String def_tab_tw;
                public String second_df_tab;
                public String show_df_tab;
            }
        }

        /**
         * Every field is a long, one per named item, and a key absent from the JSON leaves that
         * field at 0.
         */
        public static class UpdateBean{
            public long feed_back;
            public long paopao_skin;
            public long rn_js_patch;
            public long rn_android_patch;
            public long news_android_patch;
            public long news_js_patch;
            public long js_patch_uptime;
            public long android_patch_uptime;
            public long skin;
            public long gphone_lib_uptime;
            public long plugin;
            public long v_config;
            public long home_menu;
            public long mymenu;
            public long cache_ticket;
            public long find_menu;
            public long balloon_tooltips;
            public long bottom_theme;
            public long service_operation;
        }

        /**
         * Holds the up_full section; toString lists all seven fields and quotes the five strings,
         * so a null string prints as 'null'.
         */
        @Keep
        public static class UpFullBean{
            public int type;
            public String msg;
            public String target_version;
            public String url;
            public int notify_times;
            public String md5;
            public String task;
            @Override
            public String toString() {
                return "UpFullBean{" +
                        "type=" + type +
                        ", msg='" + msg + '\'' +
                        ", target_version='" + target_version + '\'' +
                        ", url='" + url + '\'' +
                        ", notify_times=" + notify_times +
                        ", md5='" + md5 + '\'' +
                        ", task='" + task + '\'' +
                        '}';
            }
        }


        public static class UpIncBean{

            public int enable;

        }

        /**
         * An int enable value paired with a release url string.
         */
        @Keep
        public static class UpTipsBean{
            public int enable;
            public String releaseUrl;
        }

        /**
         * Holds the app_dl section and a plain ad_interstitial string.
         */
        public static class InitActionBean{
            public AppDlBean app_dl;
            public String ad_interstitial;

            /**
             * Start and end dates stay plain strings; nothing here parses or compares them.
             */
            @Keep
            public static class AppDlBean{

                public String pic;
                public String app_name;
                public String start_date;
                public String app_url;
                public String end_date;
                public String pack_name;
            }

        }
    }

}

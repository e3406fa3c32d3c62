/*
 * Sends analytics pingbacks for UI, permission and push events. Most helpers fill the public
 * fields of a fresh ClickPingbackStatistics, ClickPingbackNewStatistics or PushPingbackStatistics
 * bean and hand it to the MessageDelivery singleton, which decides how it is sent. The string
 * constants are ready-made values for the t, rpage, block and rseat dimensions. Two methods
 * instead build a complete query URL themselves and post it through Pingback with its default
 * parameters disabled. Nothing is kept between calls apart from the static constants, so the
 * helpers can be called in any order.
 */
package org.velreren.android.video;

import android.content.Context;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.utils.StringUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.video.pingback.PingbackParams;
import org.velreren.context.QyContext;
import org.velreren.context.utils.SecHeaderUtil;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.deliver.exbean.PushPingbackStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

public class PingbackTool {

    /**
     * Tag under which the helpers below write their DebugLog output.
     */
    static String TAG = "PingbackTool";

    /**
     * Values for the t dimension; sendPermissionPingback always sends PINGBACK_T_CLICK.
     */
    public static String PINGBACK_T_SHOW = "21";
    public static String PINGBACK_T_CLICK = "20";

    // 定义公用的ralbum，rseat block
    public static String RPAGE_START_ON = "start_on";
    public static String RPAGE_OFFLINE = "stage_offline";
    public static String RPAGE_SET_ACCOU = "stage_set_accou";
    public static String RPAGE_ACCOU_INFO = "stage_accou_infro";

    /**
     * rseat values for a camera prompt, one per outcome; the stage, IMEI and GPS groups below
     * follow the same accept, reject, rejperm pattern and fit sendPermissionPingback, which sends
     * them as clicks with an empty block.
     */
    public static String RSEAT_CAMA_ACCEPT = "camera_accept";
    public static String RSEAT_CAMA_REJ = "camera_reject";
    public static String RSEAT_CAMA_REJ_PERM = "camera_rejperm";
    public static String RSEAT_STAGE_ACCEPT = "stage_accept";
    public static String RSEAT_STAGE_REJECT = "stage_reject";
    public static String RSEAT_STAGE_REJECT_PERM = "stage_ rejperm";

    // 权限点 pingback
    public static String BLOCK_IMEI_SHOW = "IMEI_show";
    public static String RSEAT_IMEI_ACCEPT = "IMEI_permissions_accept";
    public static String RSEAT_IMEI_REJECT = "IMEI_permissions_reject";
    public static String RSEAT_IMEI_REJECTM = "IMEI_permissions_rejperm";

    // 下载红点
    public static String BLOCK_DOWNLOAD_RED_VISIBLE = "navigation_downloadred";
    public static String BLOCK_DOWNLOAD_RED_INVISIBLE = "navigation_downloadnored";
    public static String RSEAT_DOWNLOADRED = "top_navigation_download";


    public static String RSEAT_SEARCH = "top_navigation_search";
    public static String RSEAT_LIVE = "top_navigation_add_live";
    public static String RSEAT_PLAYRECORD = "top_navigation_playrecord";
    public static String RSEAT_UPLOAD = "top_navigation_upload";
    public static String RSEAT_UGC = "top_navigation_wp";
    public static String RSEAT_IMG_SEARCH = "image_search_click";
    public static String RSEAT_PULS = "top_navigation_plus";
    public static String RSEAT_TRANSFER = "top_plus_chuanpian";
    public static String RSEAT_LIVE_CENTER = "top_navigation_livecenter_live";
    public static String RSEAT_SCAN = "top_navigation_saoyisao";
    public static String RPAGE_LIVE_CENTER = "live_center";
    public static String RSEAT_SMALLVIDEO_PAISHE = "smallvideo_paishe";

    public static String RPAGE_VIP_HOME = "vip_home.suggest";
    public static String RSEAT_LIVE_CENTER_WL = "livechannel_wyzb_wl";
    public static String RSEAT_LIVE_CENTER_NOMAL = "livechannel_wyzb";

    public static String RPAGE_HOME_CHANNEL_34 = "category_home_cid_34";

    //道具商城
    public static String RPAGE_PROP_SHOP_SHOW = "ppbuyeqpmnt";

    /**
     * Holds the same string as RSEAT_SMALLVIDEO_PAISHE, so events sent with either constant cannot
     * be told apart by rseat.
     */
    public static String RSEAT_SMALL_VIDEO = "smallvideo_paishe";


    public static String BLOCK_TOP_NAVIGATION_BAR = "top_navigation_bar";
    public static String RPAGE_PPS_HOME = "pps_home";
    public static String RSEAT_GPS_ACCEPT = "nearby_GPS_accept";
    public static String RSEAT_GPS_REJECT = "nearby_GPS_reject";
    public static String RSEAT_GPS_REJECT_PERM = "nearby_GPS_rejperm";
    public static String RPAGE_NEAR_BY = "nearby_GPS";
    public static String RPAGE_FRONT_SCAN = "front_scan";
    public static String RPAGE_MY_UPLOAD = "stage_my_upload";
    public static String RPAGE_FRONT_UPLOAD = "front_upload";

    /**
     * A different block string from BLOCK_TOP_NAVIGATION_BAR, although the two names differ only
     * by the _PPS suffix.
     */
    public static String BLOCK_TOP_NAVIGATION_BAR_PPS = "top_navigation";

    //会员统计点
    public static String BLOCK_VIP = "coupon_notice";
    public static String RSEAT_VIP_COUPON_USE = "coupon_notice_use";
    public static String RSEAT_VIP_COUPON_NOTICE_CLOSE = "coupon_notice_close";

    // 推送统计
    public static String ACTION_ARRIV_PUSH = "arrivpush";
    /**
     * Used as both rpage and block for Show and Click events in sendPushAppstorActivityPingback.
     */
    public static String RPAGE_PUSH_APPSTORE_ACTIVITY = "051228_push";

    //个人中心二维码
    public static String RPAGE_QR = "stage_my_QR";

    /**
     * Picks which fields sendPushAppstorActivityPingback fills: Arrive sets only the action, Show
     * adds rpage and block, and Click also sets rseat and uses a different action.
     */
    public enum PingbackAction {
        Arrive, Show, Click;

        /**
         * Array of the three constants in declaration order.
         */
        static PingbackAction[] allActions = new PingbackAction[] {
                Arrive, Show, Click };
    }

    /**
     * 标准pingback
     *
     * @param packageContext
     * @param t 一级维度ID
     * @param rPage 根据类型的不同，可代表：1.落地页、2.接口链接、3.跳转方式
     * @param block 块
     * @param serialID rseat
     */
    public static void sendPingback(Context packageContext, String t, String rPage,
                                    String block, String serialID) {
        // Delegates with an empty s2, so the bean's s2 is set to "" rather than left at whatever
        // default ClickPingbackStatistics gives it.
        sendPingback(packageContext, t, rPage, block, serialID, "");
    }

    /**
     * 标准格式,含有 s2 维度
     *
     * @param packageContext
     * @param t
     * @param rpage
     * @param block
     * @param rseat
     * @param s2
     */
    public static void sendPingback(Context packageContext,
                                    String t,
                                    String rpage,
                                    String block,
                                    String rseat,
                                    String s2)
    {
        // Logs t, rpage, block and rseat as separate arguments to DebugLog.d; s2 is not logged.
        DebugLog.d(TAG, "sendPingback," +
                "t=", t,
                ",rpage=", rpage,
                ",block = ", block,
                ",rseat = ", rseat );

        // A new bean on every call; only the five fields set below are filled, and every other
        // field keeps the bean's own default.
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();

        statistics.t = t;
        statistics.rpage = rpage;
        statistics.block = block;
        statistics.rseat = rseat;
        statistics.s2 = s2;

        deliverClickPingback(packageContext, statistics);
    }

    /**
     * Works like the s2 variant but fills fc instead and writes no debug log. sendPingbackRtime,
     * sendPingbackMcnt, sendPingbackBaikeDetail and sendPingbackP2 follow the same pattern, each
     * with one different extra field.
     */
    public static void sendPingbackFc(Context packageContext,
                                      String t,
                                      String rpage,
                                      String block,
                                      String rseat,
                                      String fc)
    {
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();

        statistics.t = t;
        statistics.rpage = rpage;
        statistics.block = block;
        statistics.rseat = rseat;
        statistics.fc = fc;

        deliverClickPingback(packageContext, statistics);
    }

    /**
     * 打点 R-time
     *
     * @param packageContext
     * @param t
     * @param rpage 模块或者落地页
     * @param block 功能属性
     * @param rseat 按钮属性
     * @param rtime 接口或者页面响应时长
     */
    public static void sendPingbackRtime(Context packageContext,
                                         String t,
                                         String rpage,
                                         String block,
                                         String rseat,
                                         String rtime)
    {
        // rtime is passed through unchanged as a string; no unit conversion or formatting happens
        // here.
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();
        statistics.t = t;
        statistics.rpage = rpage;
        statistics.block = block;
        statistics.rseat = rseat;
        statistics.rtime = rtime;

        deliverClickPingback(packageContext, statistics);
    }

    public static void sendPingbackMcnt(Context packageContext,
                                        String t,
                                        String rpage,
                                        String block,
                                        String rseat,
                                        String mcnt)
    {
        // mcnt is copied into the bean as given; the other four dimensions are set just as in the
        // other click helpers.
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();

        statistics.t = t;
        statistics.rpage = rpage;
        statistics.block = block;
        statistics.rseat = rseat;
        statistics.mcnt = mcnt;

        deliverClickPingback(packageContext, statistics);
    }

    public static void sendPingbackBaikeDetail(Context packageContext,
                                               String t,
                                               String rpage,
                                               String block,
                                               String rseat,
                                               String uptimes)
    {
        // The last argument goes into the bean's uptimes field.
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();

        statistics.t = t;
        statistics.rpage = rpage;
        statistics.block = block;
        statistics.rseat = rseat;
        statistics.uptimes = uptimes;

        deliverClickPingback(packageContext, statistics);
    }

    /**
     * 支持vip 业务pingback
     */
    public static void sendPingbackVipsPages(Context pageContext, String block,
                                             String rPage, String rSeat, String fv, String pingbackType)
    {
        // Builds the entire query string by hand instead of filling a bean, so the parameters
        // appended below are the full set sent, and the request goes out with default parameters
        // disabled.
        StringBuilder builder = new StringBuilder()
                .append("http://msg.qy.net/v5/alt/act?");
        // Asks the passport module for data with request code 101 and casts the result to
        // UserInfo; the pu parameter below reads its login response and falls back to "" when
        // getLoginResponse() returns null.
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));

        // Parameters are appended in a fixed order. Only u passes through StringUtils.encoding,
        // while the other values, including rSeat, block, rPage and fv, are appended as given.
        // bstp is always "0", position is always empty, and stime is the current time in
        // milliseconds.
        builder
                .append("t=").append(pingbackType)
                .append("&bstp=").append("0")
                .append("&p1=").append(SecHeaderUtil.getP1(pageContext))
                .append("&u=").append(StringUtils.encoding(QyContext.getQiyiId(pageContext)))
                .append("&pu=").append(userInfo.getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId())
                .append("&v=").append(QyContext.getClientVersion(pageContext))
                .append("&mkey=").append(QyContext.getAppChannelKey())
                .append("&rseat=").append(rSeat)
                .append("&block=").append(block)
                .append("&position=")
                .append("&rpage=").append(rPage)
                .append("&stime=").append(System.currentTimeMillis())
                .append("&de=").append(QyContext.getSid())
                .append("&hu=").append(PingbackParams.getHu())
                .append("&qyidv2=").append(QyContext.getQiyiIdV2(QyContext.getAppContext()))
                .append("&mod=").append(PingbackParams.getMod())
                .append("&v_fv=").append(fv);

        // 发出pingback
        Pingback.obtainPost().setUrl(builder.toString()).disableDefaultParams().send();
    }

    /**
     * Single exit for every ClickPingbackStatistics built in this class; all sending details live
     * in MessageDelivery.
     */
    public static void deliverClickPingback(Context context, ClickPingbackStatistics statistics) {
        MessageDelivery.getInstance().deliver(context, statistics);
    }

    /**
     * Counterpart for ClickPingbackNewStatistics beans, called by sendToALTPingback.
     */
    public static void deliverClickPingbackNew(Context context, ClickPingbackNewStatistics statistics) {
        MessageDelivery.getInstance().deliver(context, statistics);
    }

    /**
     * Seven-argument overload that fills extraParam and extraInfo and leaves s2 untouched, unlike
     * the five-argument form, which sets s2 to an empty string.
     */
    public static void sendPingback(Context context,
                                    String t,
                                    String rPage,
                                    String block,
                                    String rSeat,
                                    String extraParam,
                                    String extraInfo)
    {
        DebugLog.d(TAG, "sendPingback,t=", t, ",rpage=", rPage, ",block = ", block, ",rseat = ", rSeat);

        ClickPingbackStatistics statistics = new ClickPingbackStatistics();
        statistics.t = t;
        statistics.rpage = rPage;
        statistics.block = block;
        statistics.rseat = rSeat;
        // extraParam and extraInfo are stored as separate fields and are not merged with each
        // other.
        statistics.extraParam = extraParam;
        statistics.extraInfo = extraInfo;

        deliverClickPingback(context, statistics);
    }

    public static void sendPingbackP2(Context context,
                                    String t,
                                    String rPage,
                                    String block,
                                    String rSeat,
                                    String p2)
    {
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();

        statistics.t = t;
        statistics.rpage = rPage;
        statistics.block = block;
        statistics.rseat = rSeat;
        statistics.p2 = p2;

        deliverClickPingback(context, statistics);
    }

    /**
     * 新的点击统计
     * */
    public static void sendToALTPingback(Context context,
                                         String t,
                                         String rPage,
                                         String block,
                                         String rSeat)
    {
        DebugLog.d(TAG, "sendPingback,t=", t, ",rpage=", rPage, ",block = ", block, ",rseat = ", rSeat);

        // Fills a ClickPingbackNewStatistics bean, a different type from the other click helpers,
        // with only the four core dimensions set.
        ClickPingbackNewStatistics statistics = new ClickPingbackNewStatistics();
        statistics.t = t;
        statistics.rpage = rPage;
        statistics.block = block;
        statistics.rseat = rSeat;

        deliverClickPingbackNew(context, statistics);
    }

    public static void sendPermissionPingback(Context context,
                                              String rpage,
                                              String rseat)
    {
        DebugLog.d(TAG, "sendPermissionPingback ,rpage=", rpage, ",rseat = ", rseat);
        // Permission events are always clicks with an empty block. They go through the
        // five-argument sendPingback, so s2 ends up as "" as well.
        sendPingback(context, PINGBACK_T_CLICK, rpage, "", rseat);
    }

    public static void sendPushAppstorActivityPingback(Context context,
                                                 PingbackAction action,
                                                 String qpId)
    {
        DebugLog.d(TAG, "sendPushAppstorActivityPingback  ,type = ", action, "qpId = ", qpId);
        // The push bean carries qpId, IMEI and user id in addition to the action-dependent fields
        // set by the switch below.
        PushPingbackStatistics statistics = new PushPingbackStatistics();

        statistics.qpId = qpId;
        // The IMEI is read from QyContext on every call rather than cached here.
        statistics.imei = QyContext.getIMEI(context);

        // userId stays unset when the passport module returns no UserInfo or the login response is
        // null; both cases are checked.
        UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
        if (userInfo != null) {
            UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
            if (loginResponse != null) {
                statistics.userId = loginResponse.getUserId();
            }
        }

        // Example: Click gives action "click", rpage and block RPAGE_PUSH_APPSTORE_ACTIVITY and
        // rseat "push". Arrive and Show share ACTION_ARRIV_PUSH and differ only in rpage and
        // block. A null action throws NullPointerException at this switch.
        switch (action) {
            case Arrive:
                statistics.action = ACTION_ARRIV_PUSH;
                break;
            case Show:
                statistics.action = ACTION_ARRIV_PUSH;
                statistics.rpage = RPAGE_PUSH_APPSTORE_ACTIVITY;
                statistics.block = RPAGE_PUSH_APPSTORE_ACTIVITY;
                break;
            case Click:
                statistics.action = "click";
                statistics.rpage = RPAGE_PUSH_APPSTORE_ACTIVITY;
                statistics.block = RPAGE_PUSH_APPSTORE_ACTIVITY;
                statistics.rseat = "push";
                break;
        }

        // Delivered through MessageDelivery directly rather than through deliverClickPingback,
        // because the bean type differs.
        MessageDelivery.getInstance().deliver(context, statistics);
    }

    public static void sendPaoPaoBillboardPingback(int pos){
        // The position becomes the s2 suffix: pos 3 gives "push_topstar_3", and a negative pos
        // keeps its minus sign.
        String s2 = "push_topstar_"+pos;
        // Posted to a fixed URL with default parameters disabled, so only the t, s1 and s2 query
        // values built here are carried.
        Pingback.obtainPost().setUrl("http://msg.qy.net/pop?t=505231_1&s1=yunpush&s2="+s2).disableDefaultParams().send();
    }
}

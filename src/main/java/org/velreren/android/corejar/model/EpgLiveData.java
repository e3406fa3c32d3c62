/*
 * Serializable record of one live or replay programme's playback state. It holds channel and
 * resource ids, start, end, duration and server times, a live-versus-replay flag, a charge flag
 * and an optional nested BossInfo result. It has no logic beyond storing fields and two toString
 * methods that print them on one line.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class EpgLiveData implements Serializable{

	public String failType;
    public String msgType;
    public boolean canReplay;
    public boolean is_charge;
    public int qd;
    public int pd;
    public String vodID;
    //立即播放的vrs地址
    public String vrsResult;
    // 节目开播时间
    public long startTime;
    // 节目直播时长
    public long liveDuration;
    // 节目结束时间
    public long endTime;

    public String channelID;
    // 当前播放的资源ID
    public String tvID;
    // 资源状态 true 直播 false 回看
    public boolean isLiving;
    // 服务器当前时间
    public long serverTime;
    
	//当前直播数据的更新时间
	public long updateServerTime;
	//当前直播是否需要包段的鉴权
	public transient BossInfo bossInfo ;
	


	/**
	 * BossInfo does not implement Serializable. The bossInfo field is transient, so serializing an
	 * EpgLiveData skips it instead of failing, and any deserialized copy has bossInfo null.
	 */
	public static class BossInfo {
		public int code ;
		public int response_code;
		public String server_code;
		public String	boss_info;
		
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("code = ").append(code).append(" response_code=").append(response_code).append(" server_code=").append(server_code).append(" boss_info=").append(boss_info);
			return sb.toString();
		}
	}


    /**
     * bossInfo is checked for null because it is always null after deserialization.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("msgType=").append(msgType).append(" canReplay=").append(canReplay)
          .append(" channelID=").append(channelID).append(" tvID=").append(tvID)
          .append(" startTime=").append(startTime).append(" endTime=").append(endTime)
          .append(" serverTime=").append(serverTime).append(" failType=").append(failType)
          .append(" vrsResult=").append(vrsResult).append(" liveDuration=").append(liveDuration)
          .append(" isLiving=").append(isLiving).append("vodID = ").append(vodID).append(" is_charge=")
          .append(is_charge)
          .append("bossInfo=").append(bossInfo==null?"null":bossInfo.toString());
        return sb.toString();
    }
    
}

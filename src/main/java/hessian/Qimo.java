/*
 * Holds the details of one video playback: album and tv ids, name, bookmark position, source,
 * resolution, billing and channel data, and the URL or local path to play. Instances can be
 * created only through the nested Builder, which takes the two ids up front plus optional extras.
 * The private constructor copies those values and stamps begTimeStamp with the current time. All
 * other fields are set afterwards through plain setters.
 */
package hessian;

import java.io.Serializable;

/**
 * 描述一次视频播放的信息
 */
public class Qimo implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable after compatible class changes; changing
	 * it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -2832384876149784107L;
	
	
	
	private int nFromSource;
	private int cid;
	private int resolution;
	private String pListId;
	
	
	private String prv = "";// 角标
	private String prviewType = "";// 角标的类型
	
	private String m3u8Url = "";
	
	private String localPath = "";
	
	
	public static final int FORM_DEFAULT = -1;
	
	public static final int FROM_ICON_PLAY = 1;

	public static final int FROM_PUSH_ASISTANT = 2;
	
	
	/**
	 * 标记这一次短视频的唯一性
	 */
	private long begTimeStamp = 0L;
	
	/**
	 * 影视数据
	 */
	public String album_id;
	
	/**
	 * Public like album_id and playTime, so it can be changed directly as well as through setTv_id
	 * or the Builder.
	 */
	public String tv_id;
	
	/**
	 * 点播的频道ID
	 */
	private String program_id;
	
	/**
	 * 支持直播，回看的唯一ID
	 */
	private String channel_id;
	
	/**
	 * 节目名称
	 */
	private String videoName;
	
	/**
	 * （0：点播，1：专辑，2：直播，3：回看）
	 */
	private String ctype;
	
	
	/**
	 * 付费昵称BOSS：（1:返货 2:VIP 3:正片 4:云海票房 5免费）
	 */
	private String boss = "-1";
	
	/**
	 * 从哪里过来的
	 */
	private int from_where = -1;
	
	
	/**
	 * 记录本地或者去服务器拿到的书签的点 
	 */
	public long playTime;
	
	
	
	
	@SuppressWarnings("unused")
	private Qimo(Builder builder) {
		super();
		this.album_id 			= builder.album_id;
		this.tv_id 					= builder.tv_id;
		this.videoName 				= builder.videoName;
		this.playTime 					= builder.playTime;
		
		this.nFromSource 			= builder.nFromSource;
		this.cid 					= builder.cid;
		this.resolution				= builder.resolution;
		this.pListId = builder.pListId;
		// Each built instance gets a fresh timestamp. Fields the Builder does not carry keep their
		// declared defaults: boss "-1", from_where -1, and empty prv, m3u8Url and localPath, while
		// channel_id, program_id and ctype stay null.
		this.begTimeStamp 			= System.currentTimeMillis();
		
	}

	public String getAlbum_id() {
		return album_id;
	}
	public String getBoss() {
		return boss;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public String getCtype() {
		return ctype;
	}
	public String getProgram_id() {
		return program_id;
	}

	/**
	 * The seek-time accessors read and write playTime, the bookmark position.
	 */
	public long getSeekTime() {
		return playTime;
	}
	
	public String getTv_id() {
		return tv_id;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setAlbum_id(String aid) {
		this.album_id = aid;
	}
	public void setBoss(String boss) {
		this.boss = boss;
	}
	public void setChannel_id(String fid) {
		this.channel_id = fid;
	}
	public void setCtype(String ctype) {
		// Normalizes ctype: "-1" is stored as an empty string, null stays null, and any other
		// value is kept as given, so setCtype("-1") makes getCtype() return "".
		if(ctype != null){
			if(!ctype.equals("-1")) {
				this.ctype = ctype;
			} else {
				this.ctype = "";
			}
		} else {
			this.ctype = ctype;
		}
		
	}
	public void setProgram_id(String fid) {
		this.program_id = fid;
	}

	public void setSeekTime(long nSeekTime) {
		this.playTime = nSeekTime;
	}
	
	public String getPrviewType() {
		return prviewType;
	}

	public void setPrviewType(String prviewType) {
		this.prviewType = prviewType;
	}

	public void setTv_id(String tid) {
		this.tv_id = tid;
	}	
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public int getResolution() {
		return resolution;
	}

	public void setResolution(int resolution) {
		this.resolution = resolution;
	}
	
	

	@Override
	public String toString() {
		// Prints only some fields; cid, pListId, prv, prviewType, m3u8Url, the source fields and
		// the timestamp are left out.
		return " aid = " + album_id + " tid = " + tv_id
				+ " videoName = " + videoName + " boss = " + boss 
				+ " ctype = " + ctype + " resolution = " + resolution
				+ " playTime = " + playTime + " channelId = " + channel_id
				+ " localPath = " + localPath;
	}

	public String getPrv() {
		return prv;
	}

	public void setPrv(String prv) {
		this.prv = prv;
	}

	public String getM3u8Url() {
		return m3u8Url;
	}

	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}
	
	

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getpListId() {
		return pListId;
	}

	public void setpListId(String pListId) {
		this.pListId = pListId;
	}
	
	public int getFromSource() {
		return nFromSource;
	}
	
	public void setFromSource(int nFromSource) {
		this.nFromSource = nFromSource;
	}

	public long getBegTimeStamp() {
		return begTimeStamp;
	}

	public int getFrom_where() {
		return from_where;
	}

	public void setBegTimeStamp(long begTimeStamp) {
		// Replaces the timestamp that the constructor set when the object was built.
		this.begTimeStamp = begTimeStamp;
	}

	public void setFrom_where(int from_where) {
		this.from_where = from_where;
	}

	
	/**
	 * Takes the two ids in its constructor and the other settings through chained setters; unset
	 * ints and playTime default to 0 and unset strings to null. build can be called more than
	 * once, and each call returns a new Qimo with its own timestamp.
	 */
	public static class Builder {
		private String album_id;
		private String tv_id;
		private String videoName;
		private long playTime;
		private int nFromSource;
		private int cid;
		private int resolution;
		private String pListId;
		
		public Builder(String album_id, String tv_id) {
			this.album_id 		= album_id;
			this.tv_id 			= tv_id;
		}
		
		public Builder nFromSource(int nFromSource) {
			this.nFromSource = nFromSource;
			return this;
		}
		
		public Builder playTime(long playTime) {
			this.playTime = playTime;
			return this;
		}
		
		public Builder cid(int cid) {
			this.cid = cid;
			return this;
		}
		
		public Builder resolution(int resolution) {
			this.resolution = resolution;
			return this;
		}
		
		public Builder pListId(String pListId) {
			this.pListId = pListId;
			return this;
		}
		
		public Builder videoName(String videoName) {
			this.videoName = videoName;
			return this;
		}
		public Qimo build() {
			return new Qimo(this);
		}
	}
	
	
}

/*
 * Holds the profile of a circle or poster read from a JSON object, and passes part of it between
 * components as a Parcelable. The JSON constructor runs parse, which fills the flat fields and
 * then hands nested objects and arrays to helper parsers. Those helpers cover header info, live
 * shows, PGC data, VIP info, home icons and medals, and each writes straight into this instance's
 * fields. Only eight fields travel through a Parcel. writeToParcel writes them and the Parcel
 * constructor reads them back in the same order, so every other field comes back at its default.
 */
package com.iqiyi.commlib.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.commlib.user.UserSession;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QZPosterEntity implements Parcelable{
	
	 /**
	  * Starts at -1, but both constructors overwrite it. parse stores 0 when "wallId" is missing,
	  * because optLong defaults to 0.
	  */
	 long circleId = -1;
	 String circleName;
	 String circleIconUrl;
	 String description;
	 /**
	  * Read from the "collected" key. It is exposed through getCollectd and setCollected.
	  */
	 int collect;
	 long memberCount;
	 long followingCount;
	 String mCircleShareH5Url;

	 /**
	  * parse always replaces this with a new list, which may be empty, so after JSON parsing it is
	  * never null.
	  */
	 public List<CardTypeInfo> cardTypesInfo;
	
	/**
	 * Read from "iqiyi_uid", defaulting to 0. isAdministrator compares it with the logged-in
	 * user's id.
	 */
	long creatorUserId;
	 boolean isPGCHost;
	 boolean isPaoPaoHost;
	int isIqiyiHao;
	String bigIcon;
	String homePagePublishTypes;
	 List<LiveShow> mLiveShowEntityList;
	 List<HeaderInfo> mHeaderInfoList;
	 PgcRank mRankEntity;
	String vipIconUrl;
	String genderIcon;
	String gender;
	String region;
	String regionIconUrl;
	String ageDescription;
	long followTipsTime;
	String followTips;
	long likeTipsTime;
	String likeTips;
	String medalIcon;
	String medalDescription;
	List<HomeIconBody> mHomeIconBodyInfoList;
	List<HeadIcon> mHeadIconsList;
	 /**
	  * Reads values in exactly the order writeToParcel writes them, so a change to one must be
	  * mirrored in the other. Fields not read here keep their defaults.
	  */
	 public QZPosterEntity(Parcel in) {
	        circleId = in.readLong();
	        circleName = in.readString();
	        circleIconUrl = in.readString();
	        description = in.readString();
	        collect = in.readInt();
	        memberCount = in.readLong();
	        mCircleShareH5Url = in.readString();
	        cardTypesInfo = in.createTypedArrayList(CardTypeInfo.CREATOR);
	    }

	/**
	 * A JSONException from parse is printed and swallowed, which can leave the object partly
	 * filled. It comes from getJSONObject in the card-type loop, so all flat fields are already
	 * set, cardTypesInfo holds the entries before the bad element, and the later lists stay null.
	 */
	public QZPosterEntity(JSONObject rawData) {
		try {
			parse(rawData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The isNull check turns an explicit JSON null into a Java null. Callers therefore get null
	 * both for a missing key and for a null value, instead of a text value.
	 */
	private static String optString(JSONObject object, String key) {
		if (object.isNull(key)) {return null;}
		return object.optString(key, null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here defines the Parcel layout that the Parcel constructor depends on.
		dest.writeLong(circleId);
		dest.writeString(circleName);
		dest.writeString(circleIconUrl);
		dest.writeString(description);
		dest.writeInt(collect);
		dest.writeLong(memberCount);
		dest.writeString(mCircleShareH5Url);
		dest.writeTypedList(cardTypesInfo);
	}

	public String getAgeDescription() {
		return ageDescription;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public String getCircleIconUrl() {
		return circleIconUrl;
	}

	public long getCircleId() {
		return circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getCircleShareH5Url() {
		return mCircleShareH5Url;
	}

	public int getCollectd() {
		return collect;
	}

	public long getCreatorUserId() {
		return creatorUserId;
	}

	public String getDescription() {
		return description;
	}


	public String getFollowTips() {
		return followTips;
	}

	public long getFollowTipsTime() {
		return followTipsTime;
	}

	public long getFollowingCount() {
		return followingCount;
	}

	public String getGender() {
		return gender;
	}

	public String getGenderIcon() {
		return genderIcon;
	}

	public List<HeadIcon> getHeadIconsList() {
		return mHeadIconsList;
	}

	public List<HeaderInfo> getHeaderInfoList() {
		return mHeaderInfoList;
	}

	public List<HomeIconBody> getHomeIconBodyInfoList() {
		return mHomeIconBodyInfoList;
	}

	public String getHomePagePublishTypes() {
		return homePagePublishTypes;
	}

	public int getIsIqiyiHao() {
		return isIqiyiHao;
	}

	public String getLikeTips() {
		return likeTips;
	}

	public long getLikeTipsTime() {
		return likeTipsTime;
	}

	public List<LiveShow> getLiveShowEntityList() {
		return mLiveShowEntityList;
	}

	public String getMedalDescription() {
		return medalDescription;
	}

	public String getMedalIcon() {
		return medalIcon;
	}

	public long getMemberCount() {
		return memberCount;
	}

	public PgcRank getRankEntity() {
		return mRankEntity;
	}

	public String getRegion() {
		return region;
	}

	public String getRegionIconUrl() {
		return regionIconUrl;
	}

	public String getVipIconUrl() {
		return vipIconUrl;
	}

	/**
	 * Returns false when nobody is logged in. Otherwise the result depends only on creatorUserId
	 * matching the session's user id.
	 */
	public boolean isAdministrator(Context context) {
		if (!UserSession.isLoggedIn()) {return false;}
	    return this.creatorUserId == UserSession.getUserId(context);
	}

	public boolean isPGCHost() {
		return isPGCHost;
	}

	public boolean isPaoPaoHost() {
		return isPaoPaoHost;
	}

	/**
	 * Fills the plain fields first, then the card types, then the nested structures. Each helper
	 * either assigns its fields or leaves them untouched when its key is absent.
	 */
	public void parse(JSONObject rawData) throws JSONException {
		ageDescription = optString(rawData,"ageDescription");
		genderIcon = optString(rawData,"genderIcon");
		gender = optString(rawData,"gender");
		region = optString(rawData,"region");
		regionIconUrl = optString(rawData,"regionIconUrl");
		followTipsTime = rawData.optLong("followTipsTime");
		followTips = optString(rawData,"followTips");
		likeTipsTime = rawData.optLong("likeTipsTime");
		likeTips = optString(rawData,"likeTips");

		setCircleId(rawData.optLong("wallId"));
		circleName = optString(rawData,"name");
		circleIconUrl = optString(rawData, "icon");
		collect = rawData.optInt("collected");
		description = optString(rawData, "description");
		memberCount = rawData.optLong("memberCount");
		followingCount = rawData.optLong("followingCount");
		mCircleShareH5Url = optString(rawData, "shareUrl");
		creatorUserId = rawData.optLong("iqiyi_uid");
		homePagePublishTypes = optString(rawData, "homePagePublishTypes");
		isIqiyiHao = rawData.optInt("isIqiyiHao");
		bigIcon = optString(rawData,"bigIcon");

		// getJSONObject below throws when an element is not an object, and that exception aborts
		// the rest of parse.
		JSONArray cardTypesInfoArray = rawData.optJSONArray("cardTypesInfo");
		// Created even when "cardTypesInfo" is absent, unlike the other lists, which stay null.
		cardTypesInfo = new ArrayList<>();
		if (cardTypesInfoArray != null) {
			for (int i = 0;i < cardTypesInfoArray.length(); ++i) {
				JSONObject cardTypeObj = cardTypesInfoArray.getJSONObject(i);
				if (cardTypeObj != null) {
					CardTypeInfo cardTypeInfo = new CardTypeInfo();
					cardTypesInfo.add(cardTypeInfo);
					cardTypeInfo.setId(cardTypeObj.optInt("id"));
					cardTypeInfo.setName(cardTypeObj.optString("name"));
					// A missing "isEmpty" falls back to 0.
					cardTypeInfo.setIsEmpty(cardTypeObj.optInt("isEmpty", 0));
				}
			}
		}

		mLiveShowEntityList = parseLiveShow(rawData.optJSONArray("cardlist"));
		mHeaderInfoList = parseHeaderInfo(rawData.optJSONArray("headerInfo"));
		// True only when "isHost" equals 1. A missing key or any other value gives false.
		isPaoPaoHost = rawData.optInt("isHost") == 1;
		parsePGCMeta(rawData);
		parseVIPInfo(rawData);
		parseHomeIconInfo(rawData);
		parseMedalInfo(rawData);
	}

	/**
	 * Returns null for a missing array and also for an array with no object elements: [1, 2] gives
	 * null, not an empty list. actionData is kept as its JSON text.
	 */
	List<HeaderInfo> parseHeaderInfo(JSONArray jsonArray) {
		if (jsonArray == null) return null;
		List<HeaderInfo> tHeaderInfoList = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject tObject = jsonArray.optJSONObject(i);
			if (tObject != null) {
				HeaderInfo tEntity = new HeaderInfo();
				tEntity.setKey(tObject.optInt("key"));
				tEntity.setNumber(optString(tObject, "number"));
				tEntity.setText(optString(tObject, "text"));
				tEntity.setRNumber(tObject.optLong("rNumber"));

				JSONObject tActionData = tObject.optJSONObject("actionData");
				if (tActionData != null) {
					tEntity.setActionData(tActionData.toString());
				}
				tHeaderInfoList.add(tEntity);
			}
		}

		if (tHeaderInfoList.size() == 0) return null;
		return tHeaderInfoList;
	}

	/**
	 * When "homeIconInfo" is absent, both icon lists keep their previous values, which is null on
	 * a new instance.
	 */
	void parseHomeIconInfo(JSONObject source) {
		JSONObject tHomeIconInfoObj = source.optJSONObject("homeIconInfo");
		if (tHomeIconInfoObj != null) {

			mHeadIconsList = parseHomeIconInfoHeadIcons(tHomeIconInfoObj);
			mHomeIconBodyInfoList = parseHomeIconInfoBodyInfo(tHomeIconInfoObj);
		}
	}

	/**
	 * A present "bodyInfo" with no object elements gives an empty list, not null, unlike
	 * parseHeaderInfo.
	 */
	List<HomeIconBody> parseHomeIconInfoBodyInfo(JSONObject tHomeIconInfo) {
		JSONArray tJSONArray = tHomeIconInfo.optJSONArray("bodyInfo");
		if (tJSONArray == null) {return null;}

		List<HomeIconBody> tInfoList = new ArrayList<>();
		JSONObject tJSONObject;
		for (int i = 0; i < tJSONArray.length(); i++) {
			tJSONObject = tJSONArray.optJSONObject(i);
			if (tJSONObject != null) {
				HomeIconBody tEntity = new HomeIconBody();
				tEntity.setIconUrl(optString(tJSONObject, "iconUrl"));
				tEntity.setDesc(optString(tJSONObject, "desc"));
				tEntity.setJumpUrl(optString(tJSONObject, "jumpUrl"));
				tEntity.setRseat(optString(tJSONObject, "rseat"));
				tEntity.setType(tJSONObject.optInt("type"));
				tInfoList.add(tEntity);
			}
		}
		return tInfoList;
	}

	/**
	 * Entries that are not objects are skipped. A missing "headIcons" array gives null, an array
	 * without objects gives an empty list.
	 */
	List<HeadIcon> parseHomeIconInfoHeadIcons(JSONObject tObj) {
		JSONArray tJsonArray = tObj.optJSONArray("headIcons");
		if (tJsonArray == null) {return null;}

		List<HeadIcon> tHeadIconsList = new ArrayList<>();
		JSONObject tHeadIconObj;
		HeadIcon tHeadIcon;
		for (int i = 0; i < tJsonArray.length(); i++) {
			tHeadIconObj = tJsonArray.optJSONObject(i);
			if (tHeadIconObj != null) {
				tHeadIcon = new HeadIcon();
				tHeadIcon.setIconUrl(optString(tHeadIconObj, "iconUrl"));
				tHeadIcon.setType(tHeadIconObj.optInt("type"));
				tHeadIconsList.add(tHeadIcon);
			}
		}
		return tHeadIconsList;
	}

	/**
	 * The list is created on the first iteration whatever that element is. So a missing or empty
	 * array gives null, while [5] gives an empty list.
	 */
	ArrayList<LiveShow> parseLiveShow(JSONArray tJSONArray) {
		ArrayList<LiveShow> tList = null;
		if (tJSONArray != null) {
			JSONObject tJSONObject;
			for (int i = 0; i < tJSONArray.length(); i++) {
				tJSONObject = tJSONArray.optJSONObject(i);
				if (tList == null) {
					tList = new ArrayList<>();
				}
				if (tJSONObject != null) {
					LiveShow tCardListBean = new LiveShow();
					tCardListBean.setTitle(optString(tJSONObject, "title"));
					tCardListBean.setDescription(optString(tJSONObject, "description"));
					tCardListBean.setIcon(optString(tJSONObject, "icon"));
					tCardListBean.setBaseRegistParam(optString(tJSONObject, "baseRegistParam"));
					tCardListBean.setFeedId(tJSONObject.optLong("feedId"));
					tCardListBean.setTotal(tJSONObject.optLong("total"));
					tCardListBean.setType(tJSONObject.optInt("type"));
					tList.add(tCardListBean);
				}
			}
		}
		return tList;
	}

	/**
	 * The medal fields are assigned only when "medalInfo" is present. Within it, a missing key
	 * yields null through optString.
	 */
	void parseMedalInfo(JSONObject source) {
		JSONObject tMedalInfoObj = source.optJSONObject("medalInfo");
		if (tMedalInfoObj != null) {
			medalIcon = optString(tMedalInfoObj, "medalIcon");
			medalDescription = optString(tMedalInfoObj, "description");
		}
	}

	/**
	 * isPGCHost changes only when "pgcMeta" is present, and is true only for isHost equal to 1.
	 * mRankEntity is replaced only when "pgcRank" is present, with missing numeric keys set to 0.
	 */
	public void parsePGCMeta(final JSONObject jobj) {
		//PGC信息解析
		JSONObject tPgcMetaObj = jobj.optJSONObject("pgcMeta");
		if (tPgcMetaObj != null) {
			isPGCHost = tPgcMetaObj.optInt("isHost") == 1;
		}

		//PGC 排行榜信息获取
		JSONObject tPgcRankObj = jobj.optJSONObject("pgcRank");
		if (tPgcRankObj != null) {
			PgcRank tPgcRank = new PgcRank();
			tPgcRank.setRankText(optString(tPgcRankObj, "rankText"));
			tPgcRank.setRankObj(tPgcRankObj.optInt("rankObj"));
			tPgcRank.setRankDate(tPgcRankObj.optInt("rankDate"));
			tPgcRank.setRankType(tPgcRankObj.optInt("rankType"));
			tPgcRank.setChannelId(tPgcRankObj.optInt("channelId"));
			mRankEntity = tPgcRank;
		}
	}

	/**
	 * The VIP icon comes from the "superscript" key and stays unchanged when "vipInfo" is absent.
	 */
	void parseVIPInfo(JSONObject source) {
		JSONObject tVipInfo = source.optJSONObject("vipInfo");
		if (tVipInfo != null) {
			vipIconUrl = optString(tVipInfo, "superscript");
		}
	}

	public void setAgeDescription(String str) {
		ageDescription = str;
	}

	public void setCircleId(final long circleId) {
		this.circleId = circleId;
	}

	public void setCollected(int collected) {
		collect = collected;
	}

	public void setCreatorUserId(long output) {
		creatorUserId = output;
	}

	public void setFollowingCount(long followingCount) {
		this.followingCount = followingCount;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGenderIcon(String str) {
		genderIcon = str;
	}

	public void setMedalDescription(String medalDescription) {
		this.medalDescription = medalDescription;
	}

	public void setMedalIcon(String medalIcon) {
		this.medalIcon = medalIcon;
	}

	public void setMemberCount(long memberCount) {
		this.memberCount = memberCount;
	}


	public void setRegion(String region) {
		this.region = region;
	}

	public void setRegionIconUrl(String str) {
		regionIconUrl = str;
	}

	/**
	 * The overridden createFromParcel and newArray delegate to the two helper methods. The Parcel
	 * path therefore always goes through the Parcel constructor.
	 */
	public static Creator<QZPosterEntity> CREATOR = new Creator() {
		public QZPosterEntity parcelToEntity(Parcel in) {
			return new QZPosterEntity(in);
		}

		public QZPosterEntity[] newEntityArray(int size) {
			return new QZPosterEntity[size];
		}

		@Override
		public QZPosterEntity createFromParcel(Parcel in) {
			return parcelToEntity(in);
		}

		@Override
		public QZPosterEntity[] newArray(int size) {
			return newEntityArray(size);
		}
	};
}

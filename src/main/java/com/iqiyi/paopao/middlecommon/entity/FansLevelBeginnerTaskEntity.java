/*
 * Tracks a fan's beginner-task progress as six ints (completion, join, praise, hit, score and
 * receive state), filled from a JSONObject by getEntity and moved between components as a Parcel.
 */
package com.iqiyi.paopao.middlecommon.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FansLevelBeginnerTaskEntity implements Parcelable {
	/**
	 * All six counters start at 0, which is also what getEntity stores for any missing key.
	 */
	int userGiftComplete = 0;//完成任务情况

	int userGiftJoin = 0;//活动参与

	int userGiftPraise = 0;//点赞情况

	int userGiftHit = 0;//打榜情况

	int userGiftScore = 0;//奖励分数

	int userGiftReceive = 0;//奖励领取情况;



	public static Parcelable.Creator<FansLevelBeginnerTaskEntity> CREATOR = new Parcelable.Creator<FansLevelBeginnerTaskEntity>() {

		@Override
		public FansLevelBeginnerTaskEntity createFromParcel(Parcel source) {
			return parseParcel(source);
		}

		@Override
		public FansLevelBeginnerTaskEntity[] newArray(int size) {
			return createArray(size);
		}

		public FansLevelBeginnerTaskEntity parseParcel(Parcel source) {
			FansLevelBeginnerTaskEntity fansLevelBeginnerTaskEntity = new FansLevelBeginnerTaskEntity(source);
		    return fansLevelBeginnerTaskEntity;
		}

		public FansLevelBeginnerTaskEntity[] createArray(int size) {
			return new FansLevelBeginnerTaskEntity[size];
		}
		
	};
	
	public FansLevelBeginnerTaskEntity() {
		
	}

	/**
	 * Reads complete, join, praise, hit, score, receive, the exact order writeToParcel writes; a
	 * change on one side alone would swap values, for example hit landing in praise.
	 */
	public FansLevelBeginnerTaskEntity(Parcel source) {
		userGiftComplete = source.readInt();
		userGiftJoin = source.readInt();
		userGiftPraise = source.readInt();
		userGiftHit = source.readInt();
		userGiftScore = source.readInt();
		userGiftReceive = source.readInt();
	}

	/**
	 * Fills this instance in place through the setters and returns it, so new
	 * FansLevelBeginnerTaskEntity().getEntity(json) chains; json must not be null. optInt yields 0
	 * for a missing or non-numeric key, so {"complete":1,"score":20} gives complete 1, score 20
	 * and the other four 0.
	 */
	public FansLevelBeginnerTaskEntity getEntity(JSONObject json) {
		setUserGiftComplete(json.optInt("complete"));
		setUserGiftJoin(json.optInt("join"));
		// Setting hit before praise here has no effect, unlike the Parcel order, since each key
		// maps to its own field.
		setUserGiftHit(json.optInt("hit"));
		setUserGiftPraise(json.optInt("praise"));
		setUserGiftScore(json.optInt("score"));
		setUserGiftReceive(json.optInt("receive"));
		return this;
	}

	public int getUserGiftComplete() {
		return userGiftComplete;
	}

	public int getUserGiftHit() {
		return userGiftHit;
	}

	public int getUserGiftJoin() {
		return userGiftJoin;
	}

	public int getUserGiftPraise() {
		return userGiftPraise;
	}

	public int getUserGiftReceive() {
		return userGiftReceive;
	}

	public int getUserGiftScore() {
		return userGiftScore;
	}

	public void setUserGiftComplete(int userGiftComplete) {
		this.userGiftComplete = userGiftComplete;
	}

	public void setUserGiftHit(int userGiftHit) {
		this.userGiftHit = userGiftHit;
	}

	public void setUserGiftJoin(int userGiftJoin) {
		this.userGiftJoin = userGiftJoin;
	}

	public void setUserGiftPraise(int userGiftPraise) {
		this.userGiftPraise = userGiftPraise;
	}

	public void setUserGiftReceive(int userGiftReceive) {
		this.userGiftReceive = userGiftReceive;
	}

	public void setUserGiftScore(int userGiftScore) {
		this.userGiftScore = userGiftScore;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userGiftComplete);
		dest.writeInt(userGiftJoin);
		dest.writeInt(userGiftPraise);
		dest.writeInt(userGiftHit);
		dest.writeInt(userGiftScore);
		dest.writeInt(userGiftReceive);
		
	}
	
}

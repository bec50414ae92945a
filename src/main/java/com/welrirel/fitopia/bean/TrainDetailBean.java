/*
 * Holds the details of one training as Strings, with lists of equipment entries, training-type
 * entries and action entries. Once the fields are filled, setData() derives the flat values. It
 * joins the type2 of each entry in equipType and in trainType into equips and trains, writes this
 * bean's id into every action entry, and replaces time with time divided by 60 and rounded. The
 * two type lists carry the xUtils @Transient annotation, so they are left out of its database
 * mapping while the joined strings are not. getNick falls back to name when nick is empty.
 */
package com.welrirel.fitopia.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

public class TrainDetailBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String id;
	
	private String name;
	
	private String nick;
	
	private String calorie;
	
	/**
	 * setData reads this as an integer string and overwrites it with the rounded result of
	 * dividing by 60.
	 */
	private String time;
	
	private String describe;
	
	private String icon;
	
	private String spiderHeart;
	
	private String spiderAgile;
	
	private String spiderConcert;
	
	private String spiderBalance;
	
	private String spiderFlexible;
	
	private String spiderStrength;
	
	private String costScore;
	
	private String costRMB;
	
	@Transient
	private List<TrainEquipBean> equipType;
	
	@Transient
	private List<TrainEquipBean> trainType;
	
    /**
     * Holds the pipe-joined type2 values that setData builds, or whatever setEquips stored last.
     */
    private String equips;
	
	private String trains;
	
	private String playType;
	
	private String level;
	
	private String trained;
	
	private String unlock;
	
	private String favor;
	
	private String count;
	
	private String getScore;
	
	private String source;
	
	private List<TrainActionIdBean> action;
	
	private String musicChangable;
	
	private String iapNo;
	
	private String times;
	
	private String step;
	
	private String music;
	
	private String verifyStatus;
	
	private String video;
	
	private String planId;

	/**锻炼类别 */
	private String muscleType;
	
	private String actionCount;
	
	public String getActionCount() {
		return actionCount;
	}

	public void setActionCount(String actionCount) {
		this.actionCount = actionCount;
	}

	public String getMuscleType() {
		return muscleType;
	}

	public void setMuscleType(String muscleType) {
		this.muscleType = muscleType;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getIapNo() {
		return iapNo;
	}

	public void setIapNo(String iapNo) {
		this.iapNo = iapNo;
	}

	public String getMusicChangable() {
		return musicChangable;
	}

	public void setMusicChangable(String musicChangable) {
		this.musicChangable = musicChangable;
	}

	public List<TrainActionIdBean> getAction() {
		return action;
	}

	public void setAction(List<TrainActionIdBean> action) {
		this.action = action;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getGetScore() {
		return getScore;
	}

	public void setGetScore(String getScore) {
		this.getScore = getScore;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTrained() {
		return trained;
	}

	public void setTrained(String trained) {
		this.trained = trained;
	}

	public String getUnlock() {
		return unlock;
	}

	public void setUnlock(String unlock) {
		this.unlock = unlock;
	}

	public String getFavor() {
		return favor;
	}

	public void setFavor(String favor) {
		this.favor = favor;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns name whenever nick is null or empty, so a display name comes back if either is set;
	 * the raw nick cannot be read through this getter.
	 */
	public String getNick() {
		return TextUtils.isEmpty(nick) ? name : nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSpiderHeart() {
		return spiderHeart;
	}

	public void setSpiderHeart(String spiderHeart) {
		this.spiderHeart = spiderHeart;
	}

	public String getSpiderAgile() {
		return spiderAgile;
	}

	public void setSpiderAgile(String spiderAgile) {
		this.spiderAgile = spiderAgile;
	}

	public String getSpiderConcert() {
		return spiderConcert;
	}

	public void setSpiderConcert(String spiderConcert) {
		this.spiderConcert = spiderConcert;
	}

	public String getSpiderBalance() {
		return spiderBalance;
	}

	public void setSpiderBalance(String spiderBalance) {
		this.spiderBalance = spiderBalance;
	}

	public String getSpiderFlexible() {
		return spiderFlexible;
	}

	public void setSpiderFlexible(String spiderFlexible) {
		this.spiderFlexible = spiderFlexible;
	}

	public String getSpiderStrength() {
		return spiderStrength;
	}

	public void setSpiderStrength(String spiderStrength) {
		this.spiderStrength = spiderStrength;
	}
	
	public String getCostScore() {
		return costScore;
	}

	public void setCostScore(String costScore) {
		this.costScore = costScore;
	}

	public String getCostRMB() {
		return costRMB;
	}

	public void setCostRMB(String costRMB) {
		this.costRMB = costRMB;
	}

	/**
	 * Call this after equipType, trainType, action, id and time are set. Each call rebuilds equips
	 * and trains from empty, but it divides time again, so calling it twice turns 90 into 2 and
	 * then into 0.
	 */
	public void setData() {
		// Resetting first keeps repeated calls from piling up old values; a null list leaves its
		// string as the empty string.
		equips="";
		trains="";
		if (equipType!=null) {
			for (TrainEquipBean bean : equipType) {
				// Each entry appends its type2 and a |, so entries with type2 x and y give x|y|
				// with a trailing separator; a null type2 appends the text null.
				equips+=bean.getType2()+"|";
			}
		}
		if (trainType!=null) {
			for (TrainEquipBean bean : trainType) {
				trains+=bean.getType2()+"|";
			}
		}
		if (action!=null) {
			for (TrainActionIdBean bean : action) {
				// getId() is read for each entry, so id has to be set before this runs or every
				// actionId becomes null.
				bean.setActionId(getId());
			}
		}
		// Integer.parseInt throws NumberFormatException if time is null or not an integer.
		// Examples: 90 gives 1.5, which rounds to 2; 150 gives 2.5, which rounds to 3; 29 gives
		// 0.48, which rounds to 0.
		time = Math.round((Integer.parseInt(time)*1.0f)/60)+"";
	}
	
	public String getEquips() {
		return equips;
	}

	public void setEquips(String equips) {
		this.equips = equips;
	}

	public String getTrains() {
		return trains;
	}

	public void setTrains(String trains) {
		this.trains = trains;
	}

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	
	
}

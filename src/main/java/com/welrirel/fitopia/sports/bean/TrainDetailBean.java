/*
 * Describes one training action as stored in a local xUtils table: names, media URLs, costs,
 * scores, the spider values, equipment and training types, and its action list. Most values are
 * strings. The equipment and training-type lists are @Transient, so they are not table columns;
 * setData flattens them into the stored equips and trains strings, stamps this bean's id onto each
 * TrainActionIdBean, and rewrites time. setData must therefore run exactly once, after the lists,
 * id and time are filled and before the bean is saved or its time is shown.
 */
package com.welrirel.fitopia.sports.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 动作bean
 * 
 */
@Table(name = "com_welrirel_fitopia_bean_TrainDetailBean")
public class TrainDetailBean implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;// 动作ID
	private String name;// 名称
	private String nick;// 昵称
	private String calorie;// 热量消耗
	private String time;// 时间
	private String video;// 视频URL
	private String icon;
	private String source;
	private String favor;
	private String unlock;
	private String verifyStatus;
	private String equips;
	private String trains;
	private String count;
	private String times;
	private String trained;
	private String iapNo;
	private String getScore; // 练习评分
	private String costScore; // 解锁耗费分
	private String costRMB; // 解锁耗费RMB
	private String describe; // 描述
	private String playType;
	private String level;
	private String music;
	private String musicChangable;
	private String muscleType;
	private String step;
	/**
	 * Not stored by the table; setData copies each entry's type2 into equips.
	 */
	@Transient
	private List<TrainEquipBean> equipType; // 器材类别列表
	/**
	 * Not stored by the table; setData copies each entry's type2 into trains.
	 */
	@Transient
	private List<TrainEquipBean> trainType; // 套路训练列表
	private List<TrainActionIdBean> action;
	private String planId;
	// 数据库排序key
	private int sort;

	/**
	 * The six spider fields are plain strings, with no conversion or range check here.
	 */
	private String spiderHeart;

	private String spiderAgile;

	private String spiderConcert;

	private String spiderBalance;

	private String spiderFlexible;

	private String spiderStrength;

	private String actionCount;// 动作总数

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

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

	public String getNick() {
		// Falls back to name when nick is null or empty per TextUtils.isEmpty; for example, nick
		// null with name "Squat" returns "Squat".
		return !TextUtils.isEmpty(nick) ? nick : name;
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
	 * Rebuilds equips and trains from scratch on each call, so repeated calls do not duplicate
	 * entries. Each type2 is followed by "|", so types "a" and "b" give "a|b|", a null type2 gives
	 * "null|", and a null or empty list leaves the field as "". Next, each action receives this
	 * bean's id as its actionId, so id must already be set.
	 */
	public void setData() {
		equips = "";
		trains = "";
		if (equipType != null) {
			for (TrainEquipBean e : equipType) {
				equips += e.getType2() + "|";
			}
		}
		if (trainType != null) {
			for (TrainEquipBean e : trainType) {
				trains += e.getType2() + "|";
			}
		}
		if (action != null) {
			for (TrainActionIdBean e : action) {
				e.setActionId(getId());
			}
		}

		// Integer division by 60 truncates, so "125" becomes "2". A second call divides again
		// ("7200" becomes "120", then "2"). A null or non-numeric time throws
		// NumberFormatException after equips, trains and the action ids have already been updated.
		time = (Integer.parseInt(time) / 60) + "";

	}

	/**
	 * Null until setData or setEquips assigns it; after setData it is either "" or a list ending
	 * in "|".
	 */
	public String getEquips() {
		return equips;
	}

	public void setEquips(String equips) {
		this.equips = equips;
	}

	public String getTrains() {
		return trains;
	}

	/**
	 * The parameter is named muscles, but it sets trains, the same field that setData overwrites.
	 */
	public void setTrains(String muscles) {
		this.trains = muscles;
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

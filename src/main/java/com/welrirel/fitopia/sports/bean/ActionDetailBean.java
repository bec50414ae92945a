/*
 * Describes one training action in a form the xUtils database maps to the table named below, and
 * is Serializable so it can be passed whole. Most members are plain string accessors, including
 * eight metric groups (time, count, group, two weights, breath, speed, distance), each split into
 * Enable, Record and Interval strings. The lists imgs and brief are flattened into pipe-terminated
 * strings imgAll and briefAll by setImgs or setData, which must run after the lists are set.
 * getBriefFormat then turns briefAll back into numbered lines. Display names fall back from nick
 * to name.
 */
package com.welrirel.fitopia.sports.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

@Table(name = "com_welrirel_fitopia_bean_ActionDetailBean")
public class ActionDetailBean implements Serializable {
	/**
	 * Fixed so that serialized instances keep matching this class when its fields change.
	 */
	private static final long serialVersionUID = 2595421885869222889L;

	private String id;
	private String name; // 动作名
	private String nick; // 中文名
	private String icon; // 动作图标
	private String video; // 视频地址
	private String musicChangable; // 背景音乐是否可修改

	private String describe;// 动作描述

	/**
	 * Kept out of the table, so the images are stored only through imgAll. imgAll must be rebuilt
	 * by setImgs or setData for a change here to be stored.
	 */
	@Transient
	private List<String> imgs; // 动作注意事项配图
	/**
	 * Built with a '|' after every entry, e.g. [a.png, b.png] gives "a.png|b.png|"; it is "" when
	 * there are no images.
	 */
	private String imgAll; // 配图 + |分割

	private List<String> brief; // 动作注意事项
	/**
	 * Same pipe-terminated form as imgAll, but filled from brief only by setData; setBrief leaves
	 * it unchanged.
	 */
	private String briefAll; // 注意事项 + |分割

	/**
	 * setData wraps it, e.g. "3,5" becomes ",3,5,", so the first and last ids are delimited on
	 * both sides like the middle ones.
	 */
	private String tid;// 以 , 开头和结尾

	/* 基本计数 */
	private String timeEnable;
	/**
	 * Each metric below has an Enable, a Record and an Interval string; nothing in this class
	 * parses or checks them, so callers convert them themselves.
	 */
	private String timeRecord;
	private String timeInterval;
	private String countEnable;
	private String countRecord; // 实际次数
	private String countInterval;
	/* 组数 */
	private String groupEnable;
	private String groupRecord; // 实际组数
	private String groupInterval;
	/* 重量1 */
	private String weight1Enable;
	private String weight1Record;
	private String weight1Interval;
	/* 重量2 */
	private String weight2Enable;
	private String weight2Record;
	private String weight2Interval;
	/* 状态/等级 */
	private String breathEnable;
	private String breathRecord;
	private String breathInterval;
	/* 时速 */
	private String speedEnable;
	private String speedRecord;
	private String speedInterval;
	/* 距离 */
	private String distanceEnable;
	private String distanceRecord;
	private String distanceInterval;

	private String interval;
	private String count;

	private String actionId; // 训练动作索引ID
	private String favour;
	private String prevideo;
	private String recording;
	private String record;

	private String unitCalorie; // 每分钟消耗卡路里
	private String calorie; // 消耗卡路里
	private String time;

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<String> getBrief() {
		return brief;
	}

	public void setBrief(List<String> brief) {
		this.brief = brief;
	}

	public String getMusicChangable() {
		return musicChangable;
	}

	public void setMusicChangable(String musicChangable) {
		this.musicChangable = musicChangable;
	}

	public ActionDetailBean() {
		super();
	}

	public String getBriefAll() {
		return briefAll;
	}

	/**
	 * Splits briefAll on '|' (escaped because split takes a regex) and numbers the parts from 1,
	 * ending each line with CRLF. split drops the trailing empty piece, so "a|b|" yields "要领1:a"
	 * and "要领2:b" as two lines. Returns "" when briefAll is null or empty, so it shows nothing
	 * until setData has filled briefAll.
	 */
	public String getBriefFormat() {
		String s = "";
		if (!TextUtils.isEmpty(briefAll)) {
			String[] bf = briefAll.split("\\|");
			for (int i = 0; i < bf.length; i++) {
				s = s + "要领" + (i + 1) + ":" + bf[i] + "\r\n";
			}

			return s;
		} else
			return s;

	}

	public void setBriefAll(String briefAll) {
		this.briefAll = briefAll;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getImgAll() {
		return imgAll;
	}

	public void setImgAll(String imgAll) {
		this.imgAll = imgAll;
	}

	public List<String> getImgs() {
		return imgs;
	}

	/**
	 * Rebuilds imgAll from the new list at once, replacing its old value; e.g. [x] gives "x|".
	 */
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
		imgAll = "";
		for (String img : imgs) {
			imgAll += img + "|";
		}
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
	 * Falls back to name when nick is null or empty, so callers still get a label without a nick.
	 */
	public String getNick() {
		return !TextUtils.isEmpty(nick) ? nick : name;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getUnitCalorie() {
		return unitCalorie;
	}

	public void setUnitCalorie(String unitCalorie) {
		this.unitCalorie = unitCalorie;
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

	public String getTimeEnable() {
		return timeEnable;
	}

	public void setTimeEnable(String timeEnable) {
		this.timeEnable = timeEnable;
	}

	public String getTimeRecord() {
		return timeRecord;
	}

	public void setTimeRecord(String timeRecord) {
		this.timeRecord = timeRecord;
	}

	public String getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}

	public String getCountEnable() {
		return countEnable;
	}

	public void setCountEnable(String countEnable) {
		this.countEnable = countEnable;
	}

	public String getCountRecord() {
		return countRecord;
	}

	public void setCountRecord(String countRecord) {
		this.countRecord = countRecord;
	}

	public String getCountInterval() {
		return countInterval;
	}

	public void setCountInterval(String countInterval) {
		this.countInterval = countInterval;
	}

	public String getGroupEnable() {
		return groupEnable;
	}

	public void setGroupEnable(String groupEnable) {
		this.groupEnable = groupEnable;
	}

	public String getGroupRecord() {
		return groupRecord;
	}

	public void setGroupRecord(String groupRecord) {
		this.groupRecord = groupRecord;
	}

	public String getGroupInterval() {
		return groupInterval;
	}

	public void setGroupInterval(String groupInterval) {
		this.groupInterval = groupInterval;
	}

	public String getWeight1Enable() {
		return weight1Enable;
	}

	public void setWeight1Enable(String weight1Enable) {
		this.weight1Enable = weight1Enable;
	}

	public String getWeight1Record() {
		return weight1Record;
	}

	public void setWeight1Record(String weight1Record) {
		this.weight1Record = weight1Record;
	}

	public String getWeight1Interval() {
		return weight1Interval;
	}

	public void setWeight1Interval(String weight1Interval) {
		this.weight1Interval = weight1Interval;
	}

	public String getWeight2Enable() {
		return weight2Enable;
	}

	public void setWeight2Enable(String weight2Enable) {
		this.weight2Enable = weight2Enable;
	}

	public String getWeight2Record() {
		return weight2Record;
	}

	public void setWeight2Record(String weight2Record) {
		this.weight2Record = weight2Record;
	}

	public String getWeight2Interval() {
		return weight2Interval;
	}

	public void setWeight2Interval(String weight2Interval) {
		this.weight2Interval = weight2Interval;
	}

	public String getBreathEnable() {
		return breathEnable;
	}

	public void setBreathEnable(String breathEnable) {
		this.breathEnable = breathEnable;
	}

	public String getBreathRecord() {
		return breathRecord;
	}

	public void setBreathRecord(String breathRecord) {
		this.breathRecord = breathRecord;
	}

	public String getBreathInterval() {
		return breathInterval;
	}

	public void setBreathInterval(String breathInterval) {
		this.breathInterval = breathInterval;
	}

	public String getSpeedEnable() {
		return speedEnable;
	}

	public void setSpeedEnable(String speedEnable) {
		this.speedEnable = speedEnable;
	}

	public String getSpeedRecord() {
		return speedRecord;
	}

	public void setSpeedRecord(String speedRecord) {
		this.speedRecord = speedRecord;
	}

	public String getSpeedInterval() {
		return speedInterval;
	}

	public void setSpeedInterval(String speedInterval) {
		this.speedInterval = speedInterval;
	}

	public String getDistanceEnable() {
		return distanceEnable;
	}

	public void setDistanceEnable(String distanceEnable) {
		this.distanceEnable = distanceEnable;
	}

	public String getDistanceRecord() {
		return distanceRecord;
	}

	public void setDistanceRecord(String distanceRecord) {
		this.distanceRecord = distanceRecord;
	}

	public String getDistanceInterval() {
		return distanceInterval;
	}

	public void setDistanceInterval(String distanceInterval) {
		this.distanceInterval = distanceInterval;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getPrevideo() {
		return prevideo;
	}

	public void setPrevideo(String prevideo) {
		this.prevideo = prevideo;
	}

	public String getRecording() {
		return recording;
	}

	public void setRecording(String recording) {
		this.recording = recording;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	/**
	 * Recomputes imgAll and briefAll from the current lists and wraps tid in commas. Call it after
	 * imgs, brief and tid are set, because setTid does no wrapping and setBrief does not touch
	 * briefAll.
	 */
	public void setData() {
		// Reset first, so a null or empty list leaves "" rather than the previous joined value.
		imgAll = "";
		if (imgs != null && imgs.size() > 0) {
			for (String img : imgs) {
				imgAll = imgAll + img + "|";
			}
		}

		// Wraps only when there is no leading comma, so calling setData again does not add a
		// second pair of commas.
		if (!tid.startsWith(","))
			tid = "," + tid + ",";

		// Same reset-then-join as imgAll; e.g. [keep back straight, breathe out] gives "keep back
		// straight|breathe out|".
		briefAll = "";
		if (brief != null && brief.size() > 0) {
			for (String br : brief) {
				briefAll = briefAll + br + "|";
			}

		}
	}

	public String getFavour() {
		return favour;
	}

	public void setFavour(String favour) {
		this.favour = favour;
	}

}

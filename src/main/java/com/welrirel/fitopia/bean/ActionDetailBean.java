/*
 * Serializable bean holding one action's details, almost entirely string fields with plain
 * accessors, including an enable/record/interval triple for each measure. Images and tips each
 * exist in two forms: lists (imgs, brief) and flat strings (imgAll, briefAll) where every entry is
 * followed by '|'. setData flattens both lists and wraps tid in commas, so it should run after the
 * lists and tid are filled. getBriefFormat turns briefAll back into numbered lines, and getNick
 * falls back to name when no nick is set.
 */
package com.welrirel.fitopia.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

public class ActionDetailBean implements Serializable {

    /**
     * A fixed value stops Java serialization from deriving a version id from the class shape, so
     * stored or passed copies stay readable while this value is unchanged.
     */
    private static final long serialVersionUID = 2595421885869222889L;

    private String id;

    private String name;

    private String nick;

    private String video;

    private String time;

    private String describe;

    /**
     * Flat form of imgs, with each entry followed by '|'. Both setImgs and setData rebuild it.
     */
    private String imgAll;

    /**
     * Flat form of brief in the same '|'-terminated format; setData fills it and getBriefFormat
     * reads it.
     */
    private String briefAll;

    private String favour;

    private String interval;

    private String count;

    @Transient
    private List<String> imgs;

    /**
     * setData turns a value such as "3,5" into ",3,5,". A value that already starts with a comma
     * is kept as is.
     */
    private String tid;

    /**
     * List form of briefAll. setData joins it, but nothing here splits briefAll back into this
     * list.
     */
    private List<String> brief;

    private String musicChangable;

    // 时长：是否有效、当前值、值间隔
    private String timeEnable;

    private String timeRecord;

    private String timeInterval;

    // 次数：是否有效、当前值、值间隔
    private String countEnable;

    private String countRecord;

    private String countInterval;

    // 组数：是否有效、当前值、值间隔
    private String groupEnable;

    private String groupRecord;

    private String groupInterval;

    // 重量1：是否有效、当前值、值间隔
    private String weight1Enable;

    private String weight1Record;

    private String weight1Interval;

    // 重量2：是否有效、当前值、值间隔
    private String weight2Enable;

    private String weight2Record;

    private String weight2Interval;

    // 呼吸强度：是否有效、当前值、值间隔
    private String breathEnable;

    private String breathRecord;

    private String breathInterval;

    // 速度：是否有效、当前值、值间隔
    private String speedEnable;

    private String speedRecord;

    private String speedInterval;

    // 距离：是否有效、当前值、值间隔
    private String distanceEnable;

    private String distanceRecord;

    private String distanceInterval;

    private String unitCalorie;

    private String calorie;

    private String actionId;

    private String prevideo;

    private String recording;

    private String record;

    public ActionDetailBean() {
        super();
    }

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

    public String getBriefAll() {
        return briefAll;
    }

    /**
     * Returns one "要领n:" line per tip, numbered from 1 and each ending in "\r\n". "a|b|" gives
     * "要领1:a\r\n要领2:b\r\n", while a null or empty briefAll gives "".
     */
    public String getBriefFormat() {
        String brief = "";
        if (!TextUtils.isEmpty(briefAll)) {
            // split drops trailing empty strings, so the '|' that setData writes after the last
            // tip adds no empty line. An empty entry between two bars still yields a numbered line
            // with no text.
            String[] briefs = briefAll.split("\\|");
            for (int i = 0; i < briefs.length; i++) {
                brief += "要领" + (i + 1) + ":" + briefs[i] + "\r\n";
            }
        }

        return brief;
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
     * Stores imgs and rebuilds imgAll, each entry followed by '|': ["x","y"] gives "x|y|". The
     * argument must not be null.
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

    public String getNick() {
        // A null or empty nick makes this return name instead.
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

    /**
     * Declared after its accessors; field order has no effect on how they work.
     */
    private String icon;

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
     * Brings the flat fields in line with the list fields and normalises tid. tid must be non-null
     * here, or startsWith throws NullPointerException.
     */
    public void setData() {
        imgAll = "";
        // Null or empty imgs leaves imgAll as "".
        if (imgs != null && imgs.size() > 0) {
            for (String img : imgs) {
                imgAll += img + "|";
            }
        }

        // Only the first character is checked, so calling setData again on a wrapped value leaves
        // it unchanged rather than adding more commas.
        if (!tid.startsWith(",")) {
            tid = "," + tid + ",";
        }

        briefAll = "";
        if (brief != null && brief.size() > 0) {
            // The loop variable shadows the brief field only inside the loop body; the list being
            // iterated is the field.
            for (String brief : brief) {
                briefAll += brief + "|";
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

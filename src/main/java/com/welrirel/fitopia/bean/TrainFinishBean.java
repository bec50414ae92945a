/*
 * Carries the result of one finished training: id, name and nick, calorie, play type, real, log
 * id, score and share score as Strings, a share flag and an ArrayList of TrainActionBean entries.
 * It is Serializable with a fixed serialVersionUID of 1, so adding or changing fields affects
 * reading copies serialized before. TrainFinishResultBean wraps one of these as its payload.
 */
package com.welrirel.fitopia.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainFinishBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String id;
	
	private String name;
	
	private String nick;
	
	private String calorie;
	
	private String playType;
	
	private String real;
	
	private String logid;
	
	private String score;
	
	/**
	 * This boolean is reached through isShare() and setShare(), the bean-style names for a
	 * property called share; it defaults to false.
	 */
	private boolean isShare;
	
	/**
	 * Declared as ArrayList rather than List, so setActions only takes that concrete type.
	 */
	private ArrayList<TrainActionBean> actions;
	
	private String shareScore;
	
	public String getShareScore() {
		return shareScore;
	}

	public void setShareScore(String shareScore) {
		this.shareScore = shareScore;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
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
	 * Returns name when nick is null or empty, otherwise nick.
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

	public String getPlayType() {
		return playType;
	}

	public void setPlayType(String playType) {
		this.playType = playType;
	}

	public String getReal() {
		return real;
	}

	public void setReal(String real) {
		this.real = real;
	}

	public ArrayList<TrainActionBean> getActions() {
		return actions;
	}

	public void setActions(ArrayList<TrainActionBean> actions) {
		this.actions = actions;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	/**
	 * Prints the stored nick rather than the fallback to name that getNick applies, and relies on
	 * the toString of each TrainActionBean for actions.
	 */
	@Override
	public String toString() {
		return "TrainFinishBean [id=" + id + ", name=" + name + ", nick="
				+ nick + ", calorie=" + calorie + ", playType=" + playType
				+ ", real=" + real + ", logid=" + logid + ", score=" + score
				+ ", isShare=" + isShare + ", actions=" + actions
				+ ", shareScore=" + shareScore + "]";
	}
	
}

/*
 * Holds the result of finishing a training: the training's id, names, calorie, playType, real, the
 * per-action list, a score, the logid and medal list returned for it, a share score and a share
 * flag. It is Serializable, so every object it holds must also be serializable when an instance is
 * written out. getNick falls back to name, and the medal list is reached through getModallist and
 * setModallist.
 */
package com.welrirel.fitopia.sports.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainFinishBean implements Serializable {
	/**
	 * Fixed serialization version; keep it unchanged so that stored or passed instances still
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String nick;
	private String calorie;
	private String playType;
	private String real;
	private ArrayList<TrainActionBean> actions;
	/**
	 * 成绩
	 */
	private String score;

	private String logid;
	private ArrayList<ModalBean> Medallist;
	private String shareScore;

	private boolean isShare;

	@Override
	public String toString() {
		// Prints every field except the medal list.
		return "TrainFinishBean [id=" + id + ", name=" + name + ", nick="
				+ nick + ", calorie=" + calorie + ", playType=" + playType
				+ ", real=" + real + ", logid=" + logid + ", score=" + score
				+ ", isShare=" + isShare + ", actions=" + actions
				+ ", shareScore=" + shareScore + "]";
	}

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

	public String getNick() {
		// Returns name when nick is null or empty; for example, nick "" with name "Plank" gives
		// "Plank".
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
	 * Maps to the Medallist field; setModallist writes the same field.
	 */
	public ArrayList<ModalBean> getModallist() {
		return Medallist;
	}

	public void setModallist(ArrayList<ModalBean> modallist) {
		Medallist = modallist;
	}

}

// Stand-in for the app's backend: one account, kept in memory.
package com.welrirel.fitopia.server;

import java.util.ArrayList;
import java.util.List;

final class User {
	final String id;
	String mobile = "";
	String password = "";
	String nick = "";
	String icon = "";
	/** "1" male, "0" female, "" not set */
	String sex = "";
	/** birth day as a unix timestamp in seconds (what the app's BirthdayWheel sends), "" not set */
	String birth = "";
	String weight = "0";
	String height = "0";
	/** id of the county picked in the app's region wheel */
	String areaId = "";
	/** "0" 初级, "1" 中级, "2" 高级 */
	String difficute = "0";
	/** ids of the chosen goals (home/purpose) */
	List<String> fitLike = new ArrayList<>();
	String targetCalorie = "0";
	String targetWeight = "";
	String targetRun = "0";
	String clientId = "";
	String device = "";
	/** third-party login: source and openId */
	String source = "";
	String openId = "";
	boolean sexChanged;
	float calorie;
	float run;
	int loginDays;
	int trainTimes;
	/**
	 * The lover relation, kept the same on both sides: loverId is the partner's id ("" none),
	 * loverTime when they became lovers (unix seconds). loverAsked is the id this user asked to be
	 * lovers, still unanswered ("" none; the app shows it as relation 19).
	 */
	String loverId = "";
	long loverTime;
	String loverAsked = "";
	/** push switches of the settings screen: category 1 training, 2 invitations */
	boolean pushTrain = true;
	boolean pushInvite = true;
	/** when the push switches were last saved (unix seconds), 0 never */
	long pushConfTime;
	/** masterids of the coaches this user worshipped (user/love) */
	List<String> lovedCoaches = new ArrayList<>();

	User(String id) {
		this.id = id;
	}
}

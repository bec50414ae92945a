/*
 * Score rule with score, type, id and event strings, all set through setters. Only event and score
 * have getters, which is what AccumulateScoreRuleListAdapter reads.
 */
package com.welrirel.fitopia.bean;

/**
 * 积分规则
 */
public class GetScoreBean {

	private String score;

	private String type;

	private String id;

	private String event;

	public void setScore(String score) {
		this.score = score;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getScore() {
		return score;
	}

	public String getEvent() {
		return event;
	}

}

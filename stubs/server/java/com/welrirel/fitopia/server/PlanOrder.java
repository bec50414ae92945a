// Stand-in for the app's backend: one order of a coach's custom plan (定制计划), kept in memory.
// Its state is the planStatus of master/servHistory, as coach/adapter/OrderHistoryAdapter reads it.
package com.welrirel.fitopia.server;

final class PlanOrder {

	/** made by custom/survey; custom/prepay fills the contact details, payment leaves it here */
	static final int UNPAID = 0;
	/** paid, the coach is making the plan; customspace/customStart starts it */
	static final int PAID = 1;
	/** the plan runs (正在执行) */
	static final int RUNNING = 3;
	/** the plan's days are over, not yet rated (待评价) */
	static final int TO_EVALUATE = 4;
	/** rated by the user (已评价) */
	static final int EVALUATED = 5;
	/** closed by the user before paying (已关闭) */
	static final int CLOSED = 6;

	final String id;
	final String uid;
	final String masterId;
	/** unix seconds */
	final long created;
	int state = UNPAID;
	/** what the order costs, yuan */
	String fee = "0";
	/** plan length in days */
	int days;
	/** "1" the challenge plan (挑战), "0" the normal one */
	String challenge = "0";
	/** the survey: answer (JSON array of QuestAndAnswerBean), buidType, buidBg, cycleTime */
	String answer = "";
	String buidType = "";
	String buidBg = "";
	String cycleTime = "";
	/** the order form (custom/prepay) */
	String mobile = "";
	String invoceTitle = "";
	String mark = "";
	String address = "";
	String inviteCode = "";
	String needInvoce = "";
	/** first day of the plan, unix seconds at 0:00; 0 before customStart */
	long startDay;
	/** the rating (custom/submitEvaluate) */
	int stars;
	String comments = "";
	long commentsTime;

	PlanOrder(String id, String uid, String masterId, long created) {
		this.id = id;
		this.uid = uid;
		this.masterId = masterId;
		this.created = created;
	}

	/** paid and not yet over: the coach is serving the user */
	boolean active() {
		return state == PAID || state == RUNNING;
	}
}

// Stand-in for the app's backend: a coach's custom plan (定制计划) — the survey that makes an order,
// the fees, the order form with its SMS code, the string for the payment service, the orders'
// history, closing and rating an order, and the custom space of a running plan. Payment is a
// billing service this server does not stand in for: orders stay unpaid (PlanOrder.UNPAID) until
// something outside marks them paid, and nothing here does. Fees and daily tasks: seed/coach.json.
package com.welrirel.fitopia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomPlanApi {

	private static final long DAY = 86400;

	private final FitopiaServer s;
	private final JsonObject seed;

	CustomPlanApi(FitopiaServer s) {
		this.s = s;
		this.seed = s.catalogue.load("coach.json");
	}

	void register() {
		s.route("custom/survey", this::survey);
		s.route("custom/fees", this::fees);
		s.route("nlogin/veriPhone", this::veriPhone);
		s.route("custom/prepay", this::prepay);
		s.route("custom/getPayString", this::payString);
		s.route("custom/getOrderInfo", this::orderInfo);
		s.route("custom/getEvaluate", this::getEvaluate);
		s.route("custom/submitEvaluate", this::submitEvaluate);
		s.route("custom/closePlan", this::closePlan);
		s.route("master/servHistory", this::servHistory);
		s.route("customspace/main", this::spaceMain);
		s.route("customspace/customStart", this::customStart);
		s.page("/home/about/disclaimer", rest -> CoachApi.html("责任条款", paragraphs("责任条款", "disclaimer")));
		s.page("/home/About/gift", rest -> CoachApi.html("健身大礼包", paragraphs("健身大礼包", "gift")));
	}

	/** The user's paid order that is not over yet (the coach serves them), or null. */
	static PlanOrder activeOrder(FitopiaServer s, User u) {
		PlanOrder found = null;
		for (PlanOrder o : s.store.planOrders) {
			finishIfOver(o);
			if (o.uid.equals(u.id) && o.active()) {
				found = o;
			}
		}
		return found;
	}

	// ---- ordering ----

	/**
	 * The survey's answers → a new unpaid order with this coach: coachId (none when the survey starts
	 * from the home tab or the orders: then the first coach who still takes users), answer (JSON
	 * array of QuestAndAnswerBean {q:{qId,qName}, alList:[{AId,AName}]}), isChanllenge ("0" normal,
	 * "1" challenge: picks the fee), buidType, buidBg, cycleTime → OrderBean.Order.
	 */
	private Object survey(Req req) {
		User u = Api.user(s, req);
		JsonObject c = req.str("coachId").isEmpty() ? freeCoach() : s.catalogue.find("coaches", "masterid", req.str("coachId"));
		if (c == null) {
			throw Api.fail(req.str("coachId").isEmpty() ? "私教学员已满，请稍后再来" : "请选择教练");
		}
		JsonArray answer;
		try {
			answer = JsonParser.parseString(req.str("answer")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw Api.fail("请先完成问卷");
		}
		if (answer.size() == 0) {
			throw Api.fail("请先完成问卷");
		}
		String challenge = req.str("isChanllenge");
		if (!"0".equals(challenge) && !"1".equals(challenge)) {
			throw Api.fail("请选择计划类型");
		}
		if (req.str("buidType").isEmpty() || req.str("buidBg").isEmpty()) {
			throw Api.fail("请选择强度和场景");
		}
		if (activeOrder(s, u) != null) {
			throw Api.fail("私教正在为您提供服务，请结束后再预约新一轮服务");
		}
		JsonObject fees = seed.getAsJsonObject("fees");
		PlanOrder o = new PlanOrder(String.valueOf(700001 + s.store.planOrders.size()), u.id,
				c.get("masterid").getAsString(), now());
		o.challenge = challenge;
		o.fee = fees.get("1".equals(challenge) ? "betCost" : "normalCost").getAsString();
		o.days = fees.get("days").getAsInt();
		o.answer = answer.toString();
		o.buidType = req.str("buidType");
		o.buidBg = req.str("buidBg");
		o.cycleTime = req.str("cycleTime");
		o.mobile = u.mobile;
		s.store.planOrders.add(o);
		System.out.println("[server] plan order " + o.id + " of user " + u.id + " with coach " + o.masterId);
		return order(o);
	}

	/** The first coach who serves fewer users than seed/coach.json's capacity, or null. */
	private JsonObject freeCoach() {
		JsonObject cap = seed.getAsJsonObject("capacity");
		for (JsonElement e : s.catalogue.list("coaches")) {
			String id = e.getAsJsonObject().get("masterid").getAsString();
			int students = 0;
			for (PlanOrder o : s.store.planOrders) {
				if (o.masterId.equals(id) && o.active()) {
					students++;
				}
			}
			if (cap.has(id) && students < cap.get(id).getAsInt()) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** OrderBean.Order {orderid, total_fee, mark, invoceTitle, mobile, coachName, coachDesc, coachIcon} */
	private Map<String, String> order(PlanOrder o) {
		JsonObject c = s.catalogue.find("coaches", "masterid", o.masterId);
		Map<String, String> d = new LinkedHashMap<>();
		d.put("orderid", o.id);
		d.put("total_fee", o.fee);
		d.put("mark", o.mark);
		d.put("invoceTitle", o.invoceTitle);
		d.put("mobile", o.mobile);
		d.put("coachName", c.get("nick").getAsString());
		d.put("coachDesc", c.get("describe").getAsString());
		d.put("coachIcon", c.get("icon").getAsString());
		return d;
	}

	/**
	 * PlanFeesBean {normalCost, betCost (yuan), normalSum, betSum (积分), betCompCount (users in the
	 * challenge now), betCompPercent, hasGift, giftImageUrl}.
	 */
	private Object fees(Req req) {
		Api.user(s, req);
		JsonObject f = seed.getAsJsonObject("fees");
		int inChallenge = 0;
		for (PlanOrder o : s.store.planOrders) {
			if ("1".equals(o.challenge) && o.active()) {
				inChallenge++;
			}
		}
		Map<String, Object> d = new LinkedHashMap<>();
		for (String k : new String[] {"betSum", "normalSum", "betCost", "normalCost", "betCompPercent", "giftImageUrl"}) {
			d.put(k, f.get(k).getAsString());
		}
		d.put("betCompCount", String.valueOf(inChallenge));
		d.put("hasGift", f.get("hasGift").getAsInt());
		return d;
	}

	/** mobile → a 4-digit SMS code (the order form checks 4 characters) for custom/prepay. */
	private Object veriPhone(Req req) {
		String mobile = req.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw Api.fail("手机号格式不正确");
		}
		s.store.newCode(Store.CODE_ORDER, mobile, 4);
		return null;
	}

	/**
	 * The order form: orderid, mobile, veriCode (from nlogin/veriPhone), address, invoceTitle, mark,
	 * inviteCode, needInvoce → the order, still unpaid, ready for the payment service.
	 */
	private Object prepay(Req req) {
		User u = Api.user(s, req);
		PlanOrder o = own(u, req.str("orderid"));
		if (o.state != PlanOrder.UNPAID) {
			throw Api.fail("订单不是待付款状态");
		}
		String mobile = req.str("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw Api.fail("手机号格式不正确");
		}
		if (!s.store.checkCode(Store.CODE_ORDER, mobile, req.str("veriCode"))) {
			throw Api.fail("手机验证码不正确");
		}
		if (req.str("address").isEmpty()) {
			throw Api.fail("收货地址不能为空");
		}
		String invite = req.str("inviteCode");
		if (!invite.isEmpty() && invite.length() != 6) {
			throw Api.fail("邀请码格式不正确");
		}
		s.store.dropCode(Store.CODE_ORDER, mobile);
		o.mobile = mobile;
		o.address = req.str("address");
		o.invoceTitle = req.str("invoceTitle");
		o.mark = req.str("mark");
		o.inviteCode = invite;
		o.needInvoce = req.str("needInvoce");
		return order(o);
	}

	/** orderid (or orderId) of an unpaid order → the string handed to the payment service. */
	private Object payString(Req req) {
		User u = Api.user(s, req);
		PlanOrder o = own(u, req.has("orderid") ? req.str("orderid") : req.str("orderId"));
		if (o.state != PlanOrder.UNPAID) {
			throw Api.fail("订单不是待付款状态");
		}
		return payStr(o);
	}

	private static String payStr(PlanOrder o) {
		return "out_trade_no=" + o.id + "&subject=VIP专属定制计划&total_fee=" + o.fee;
	}

	/** orderid → OrderBean.Order (the order form shows it again). */
	private Object orderInfo(Req req) {
		User u = Api.user(s, req);
		return order(own(u, req.str("orderid")));
	}

	/** The caller's order with this id, or a refusal. */
	private PlanOrder own(User u, String id) {
		for (PlanOrder o : s.store.planOrders) {
			if (o.id.equals(id) && o.uid.equals(u.id)) {
				finishIfOver(o);
				return o;
			}
		}
		throw Api.fail("订单不存在");
	}

	// ---- the orders afterwards ----

	/**
	 * masterID, planOrderID (userID) → CustomPlanEvaluate: the order's coach, fee, days, state and
	 * rating (evaluateStatus 1 rated, 0 not yet).
	 */
	private Object getEvaluate(Req req) {
		User u = Api.user(s, req);
		PlanOrder o = own(u, req.str("planOrderID"));
		JsonObject c = s.catalogue.find("coaches", "masterid", o.masterId);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("planOrderID", o.id);
		d.put("planName", "VIP专属定制计划");
		d.put("planFee", o.fee);
		d.put("planDays", String.valueOf(o.days));
		d.put("planStatus", o.state);
		d.put("nick", c.get("nick").getAsString());
		d.put("icon", c.get("icon").getAsString());
		d.put("courseDuration", courseDuration(o));
		d.put("totalChatCount", "0");
		d.put("evaluateStatus", o.state == PlanOrder.EVALUATED ? 1 : 0);
		d.put("stars", o.stars);
		d.put("comments", o.comments);
		d.put("commentsTime", o.commentsTime == 0 ? "" : time(o.commentsTime));
		return d;
	}

	/** seconds of training the plan's days hold (the trainings of its tasks) */
	private int courseDuration(PlanOrder o) {
		int seconds = 0;
		JsonArray days = seed.getAsJsonArray("customTasks");
		for (int i = 0; i < o.days; i++) {
			for (JsonElement e : days.get(i % days.size()).getAsJsonArray()) {
				JsonObject t = e.getAsJsonObject();
				JsonObject train = t.get("taskType").getAsInt() == 4
						? s.catalogue.find("trainings", "id", t.get("taskData").getAsString()) : null;
				if (train != null) {
					seconds += Integer.parseInt(train.get("time").getAsString());
				}
			}
		}
		return seconds;
	}

	/** orderId, stars (1–5), comments → the rating of a finished plan. */
	private Object submitEvaluate(Req req) {
		User u = Api.user(s, req);
		PlanOrder o = own(u, req.str("orderId"));
		if (o.state != PlanOrder.TO_EVALUATE) {
			throw Api.fail(o.state == PlanOrder.EVALUATED ? "您已经评价过了" : "计划结束后才能评价");
		}
		int stars = req.intParam("stars", 0);
		if (stars < 1 || stars > 5) {
			throw Api.fail("请选择星级");
		}
		o.stars = stars;
		o.comments = req.str("comments");
		o.commentsTime = now();
		o.state = PlanOrder.EVALUATED;
		return null;
	}

	/** planOrderID of an unpaid order → closed (已关闭). */
	private Object closePlan(Req req) {
		User u = Api.user(s, req);
		PlanOrder o = own(u, req.str("planOrderID"));
		if (o.state != PlanOrder.UNPAID) {
			throw Api.fail("只能关闭待付款的订单");
		}
		o.state = PlanOrder.CLOSED;
		return null;
	}

	/**
	 * offset, length → OrderHistoryBean {historyList:[{planOrderID, masterID, nick, icon, planName,
	 * planDays, planFee, planStatus, servTime, payStr}], totalNum}, newest first. planStatus is
	 * the order's state (PlanOrder: 0 unpaid, 1 paid, 3 running, 4 to rate, 5 rated, 6 closed);
	 * payStr only for unpaid ones.
	 */
	private Object servHistory(Req req) {
		User u = Api.user(s, req);
		List<Map<String, String>> all = new ArrayList<>();
		for (int i = s.store.planOrders.size() - 1; i >= 0; i--) {
			PlanOrder o = s.store.planOrders.get(i);
			if (!o.uid.equals(u.id)) {
				continue;
			}
			finishIfOver(o);
			JsonObject c = s.catalogue.find("coaches", "masterid", o.masterId);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("planOrderID", o.id);
			m.put("masterID", o.masterId);
			m.put("nick", c.get("nick").getAsString());
			m.put("icon", c.get("icon").getAsString());
			m.put("planName", "VIP专属定制计划");
			m.put("planDays", String.valueOf(o.days));
			m.put("planFee", o.fee);
			m.put("planStatus", String.valueOf(o.state));
			m.put("servTime", time(o.startDay != 0 ? o.startDay : o.created));
			m.put("payStr", o.state == PlanOrder.UNPAID ? payStr(o) : "");
			all.add(m);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("historyList", Api.page(all, req, 10));
		d.put("totalNum", String.valueOf(all.size()));
		return d;
	}

	/** A running plan whose last day has passed waits for its rating (checked whenever an order is read). */
	private static void finishIfOver(PlanOrder o) {
		if (o.state == PlanOrder.RUNNING && today() >= o.startDay + o.days * DAY) {
			o.state = PlanOrder.TO_EVALUATE;
		}
	}

	// ---- the custom space ----

	/**
	 * dateStamp (a day, unix seconds at 0:00), masterID, planOrderID ("0" = the current one) →
	 * CustomSpaceMain. planStatus: 4 no paid plan with this coach, 5 paid and not started, 0 the
	 * plan runs, 1 the plan is over; for 0 and 1 the day's tasks (taskType 1 diary, 2 sport record,
	 * 3 run km, 4 a training) with the day's place in the plan.
	 */
	private Object spaceMain(Req req) {
		User u = Api.user(s, req);
		JsonObject c = s.catalogue.find("coaches", "masterid", req.str("masterID"));
		if (c == null) {
			throw Api.fail("教练数据获取失败");
		}
		String masterId = c.get("masterid").getAsString();
		PlanOrder o = null;
		String orderId = req.str("planOrderID");
		for (PlanOrder x : s.store.planOrders) {
			boolean paid = x.state != PlanOrder.UNPAID && x.state != PlanOrder.CLOSED;
			if (x.uid.equals(u.id) && x.masterId.equals(masterId) && paid
					&& (orderId.isEmpty() || "0".equals(orderId) || x.id.equals(orderId))) {
				o = x;
			}
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("masterNick", c.get("nick").getAsString());
		d.put("masterIcon", c.get("icon").getAsString());
		d.put("unread", 0);
		d.put("taskList", new ArrayList<>());
		if (o == null || o.state == PlanOrder.PAID) {
			d.put("planStatus", o == null ? 4 : 5);
			d.put("dateStamp", today());
			d.put("previousDay", "0");
			d.put("nextDay", "0");
			if (o != null) {
				d.put("planOrderID", o.id);
			}
			return d;
		}
		finishIfOver(o);
		long last = o.startDay + (o.days - 1) * DAY;
		long day;
		try {
			day = Long.parseLong(req.str("dateStamp"));
		} catch (NumberFormatException e) {
			day = today();
		}
		day = Math.max(o.startDay, Math.min(last, Math.min(today(), day)));
		int index = (int) ((day - o.startDay) / DAY);
		JsonArray days = seed.getAsJsonArray("customTasks");
		List<Map<String, Object>> tasks = new ArrayList<>();
		for (JsonElement e : days.get(index % days.size()).getAsJsonArray()) {
			JsonObject t = e.getAsJsonObject();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("taskType", t.get("taskType").getAsInt());
			m.put("taskData", t.get("taskData").getAsString());
			m.put("taskNote", t.get("taskNote").getAsString());
			m.put("trainName", t.get("taskNote").getAsString());
			m.put("taskStatus", 0);
			m.put("completeTime", "");
			tasks.add(m);
		}
		boolean over = o.state != PlanOrder.RUNNING;
		d.put("planOrderID", o.id);
		d.put("planId", o.id);
		d.put("planName", "VIP专属定制计划");
		d.put("planStatus", over ? 1 : 0);
		d.put("totalStatus", over ? 1 : 0);
		d.put("workStatus", tasks.isEmpty() ? 0 : 1);
		d.put("dateStamp", day);
		d.put("currentDay", index + 1);
		d.put("previousDay", String.valueOf(day > o.startDay ? day - DAY : 0));
		d.put("nextDay", String.valueOf(day < last ? day + DAY : 0));
		d.put("planProgress", over ? 100 : (index + 1) * 100 / o.days);
		d.put("taskList", tasks);
		return d;
	}

	/** The caller's paid plan that has not started → it starts today. */
	private Object customStart(Req req) {
		User u = Api.user(s, req);
		PlanOrder o = activeOrder(s, u);
		if (o == null || o.state != PlanOrder.PAID) {
			throw Api.fail("没有待开启的定制计划");
		}
		o.state = PlanOrder.RUNNING;
		o.startDay = today();
		return null;
	}

	// ---- pages and times ----

	private String paragraphs(String title, String key) {
		StringBuilder body = new StringBuilder("<h1>").append(CoachApi.esc(title)).append("</h1>");
		for (JsonElement p : seed.getAsJsonArray(key)) {
			body.append("<p>").append(CoachApi.esc(p.getAsString())).append("</p>");
		}
		return body.toString();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** today at 0:00, unix seconds (what the app's CalendarUtils.getNowDateL gives) */
	private static long today() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	private static String time(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}
}

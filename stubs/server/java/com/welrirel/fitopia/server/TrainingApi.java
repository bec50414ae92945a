// Stand-in for the app's backend: the home tab (slogan, login reward, custom-plan bar, current
// plan, recommendations), training / plan / action details and counts, joining a plan, finishing
// trainings and actions, runs (with their map picture), hand-recorded sports, favourites and
// history, the training filter screen and the share of a result. What users do goes to Records.
package com.welrirel.fitopia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TrainingApi {

	private static final String TRAIN = "train";
	private static final String PLAN = "plan";
	private static final String ACTION = "action";

	private final FitopiaServer s;
	private final Records r;
	final JsonObject seed;

	TrainingApi(FitopiaServer s) {
		this.s = s;
		this.r = s.store.records;
		this.seed = s.catalogue.load("training.json");
	}

	void register() {
		s.route("home/getmaintitleshow", this::titleShow);
		s.route("home/getLoginRewardState", this::loginReward);
		s.route("anchor/multiRecord", this::multiRecord);
		s.route("atpr/getSchedule", this::schedule);
		s.route("home/currentPlanv2", this::currentPlan);
		s.route("home/gethomerecom", this::homeRecommend);
		s.route("home/hometrained", this::homeTrained);
		s.route("nlogin/atpdoCount", this::doCount);
		s.route("nlogin/atpStat", this::atpStat);
		s.route("home/detailTrain", this::detailTrain);
		s.route("home/detailPlan", this::detailPlan);
		s.route("home/detailAction", this::detailAction);
		s.route("nuser/planv2", this::joinPlan);
		s.route("sports/finishTrain", this::finishTrain);
		s.route("sports/finishAction", this::finishAction);
		s.route("atpr/favorTrain", req -> favor(req, TRAIN, true));
		s.route("atpr/unfavorTrain", req -> favor(req, TRAIN, false));
		s.route("atpr/favorPlan", req -> favor(req, PLAN, true));
		s.route("atpr/unfavorPlan", req -> favor(req, PLAN, false));
		s.route("atpr/favorAction", req -> favor(req, ACTION, true));
		s.route("atpr/unfavorAction", req -> favor(req, ACTION, false));
		s.route("atpr/listFavorTrain", req -> listFavor(req, TRAIN));
		s.route("atpr/listFavorPlan", req -> listFavor(req, PLAN));
		s.route("atpr/listFavorAction", req -> listFavor(req, ACTION));
		s.route("atpr/getTrainHistoryList", this::trainHistory);
		s.route("atpr/getPlanHistoryList", this::planHistory);
		s.route("atpr/recordDurationSport", this::recordSport);
		s.route("atpr/run", this::run);
		s.route("home/trainType", req -> seed.getAsJsonArray("trainTypes").deepCopy());
		s.route("home/equipType", req -> seed.getAsJsonArray("equipTypes").deepCopy());
		s.route("home/train", this::selectTrain);
		s.route("atpr/shareTrain", req -> share(req, Records.TRAIN));
		s.route("atpr/shareAction", req -> share(req, Records.ACTION));
		s.route("atpr/shareRun", req -> share(req, Records.RUN));
		new RecordsApi(s, this).register();
	}

	// ---- home tab ----

	/** → {title}: one of the seed's slogans, a new one each day. */
	private Object titleShow(Req req) {
		JsonArray slogans = seed.getAsJsonArray("slogans");
		Calendar c = Calendar.getInstance();
		Map<String, String> d = new LinkedHashMap<>();
		d.put("title", slogans.get(c.get(Calendar.DAY_OF_YEAR) % slogans.size()).getAsString());
		return d;
	}

	/**
	 * → {rewardState, days}: the first call of a day notes the day (the user's login days), gives
	 * the daily login score and answers rewardState 1 with the run of days in a row; later calls
	 * that day answer 0.
	 */
	private Object loginReward(Req req) {
		User u = Api.user(s, req);
		List<Long> days = r.days.computeIfAbsent(u.id, k -> new ArrayList<>());
		long today = Records.dayStart(0);
		int state = 0;
		if (!days.contains(today)) {
			days.add(today);
			state = 1;
			r.addScore(u, rule("login"));
		}
		u.loginDays = Math.max(u.loginDays, days.size());
		int streak = 0;
		for (int i = 0; days.contains(Records.dayStart(-i)); i++) {
			streak++;
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("rewardState", state);
		d.put("days", String.valueOf(streak));
		return d;
	}

	/** actions, counts (comma lists of the same length), notes: adds the counts to the user's checkpoints. */
	private Object multiRecord(Req req) {
		User u = Api.user(s, req);
		String[] actions = req.str("actions").split(",");
		String[] counts = req.str("counts").split(",");
		if (req.str("actions").isEmpty() || actions.length != counts.length) {
			throw Api.fail("打点数据不正确");
		}
		Map<String, Integer> mine = r.checkpoints.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
		for (int i = 0; i < actions.length; i++) {
			int n;
			try {
				n = Integer.parseInt(counts[i].trim());
			} catch (NumberFormatException e) {
				throw Api.fail("打点数据不正确");
			}
			mine.put(actions[i].trim(), mine.getOrDefault(actions[i].trim(), 0) + n);
		}
		return null;
	}

	/**
	 * → ScheduleBean from the user's latest custom plan order: none / closed / rated → 0, unpaid or
	 * waiting for a rating → 1, paid (the coach prepares it) → 2, running → 3 with the progress.
	 */
	private Object schedule(Req req) {
		User u = Api.user(s, req);
		PlanOrder order = null;
		for (PlanOrder o : s.store.planOrders) {
			if (o.uid.equals(u.id)) {
				order = o;
			}
		}
		int status = 0;
		if (order != null) {
			switch (order.state) {
			case PlanOrder.UNPAID:
			case PlanOrder.TO_EVALUATE:
				status = 1;
				break;
			case PlanOrder.PAID:
				status = 2;
				break;
			case PlanOrder.RUNNING:
				status = 3;
				break;
			default:
				status = 0;
				break;
			}
		}
		JsonObject texts = seed.getAsJsonObject("schedule");
		JsonObject text = texts.has(String.valueOf(status)) ? texts.getAsJsonObject(String.valueOf(status)) : new JsonObject();
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("scheduleStatus", status);
		int progress = 0;
		if (status == 3 && order.days > 0 && order.startDay > 0) {
			long done = (Records.dayStart(0) - order.startDay) / 86400 + 1;
			progress = (int) Math.max(0, Math.min(100, done * 100 / order.days));
		}
		d.put("scheduleProgress", progress);
		d.put("textTitle", str(text, "textTitle"));
		d.put("textDesc", str(text, "textDesc"));
		JsonObject coach = order == null ? null : s.catalogue.find("coaches", "masterid", order.masterId);
		d.put("planName", order == null ? "" : order.days + "天定制计划");
		d.put("scheduleDesc", status == 3 ? "已完成" + progress + "%" : "");
		d.put("schedulePic", coach == null ? "" : str(coach, "icon"));
		d.put("coachIcon", coach == null ? "" : str(coach, "icon"));
		d.put("coachId", order == null ? 0 : intOf(order.masterId));
		d.put("scheduleId", order == null ? 0 : intOf(order.id));
		return d;
	}

	/**
	 * → {planId, planStarted, userID, plan:{...trains}} of the plan the user joined last (nuser/planv2);
	 * no planId when there is none.
	 */
	private Object currentPlan(Req req) {
		User u = Api.user(s, req);
		Records.PlanJoin join = r.currentPlan(u.id);
		Map<String, Object> d = new LinkedHashMap<>();
		if (join == null) {
			return d;
		}
		JsonObject p = s.catalogue.find("plans", "id", join.planId);
		if (p == null) {
			return d;
		}
		List<Map<String, Object>> trains = schedule(u, p, join);
		int over = 0;
		int next = trains.size() - 1;
		// the first open train is the next; when all are over, the last
		for (int i = trains.size() - 1; i >= 0; i--) {
			if ((Boolean) trains.get(i).get("over")) {
				over++;
			} else {
				next = i;
			}
		}
		d.put("planId", join.planId);
		d.put("planStarted", String.valueOf(join.started));
		d.put("userID", u.id);
		Map<String, Object> plan = new LinkedHashMap<>();
		plan.put("nick", str(p, "nick"));
		plan.put("name", str(p, "nick"));
		plan.put("days", str(p, "time"));
		plan.put("countTrain", String.valueOf(trains.size()));
		plan.put("over", String.valueOf(over));
		int times = 0;
		for (Records.PlanJoin j : r.plans.get(u.id)) {
			if (j.planId.equals(join.planId)) {
				times++;
			}
		}
		plan.put("times", String.valueOf(times));
		if (!trains.isEmpty()) {
			Map<String, Object> t = trains.get(next);
			long day = (Long) t.get("date");
			plan.put("nextTrain", intOf((String) t.get("id")));
			plan.put("nextDay", String.valueOf(day));
			plan.put("nextDays", String.valueOf(Math.max(0, (day - Records.dayStart(0)) / 86400)));
			plan.put("nextPosition", String.valueOf(next));
		}
		plan.put("favor", r.isFavor(u.id, PLAN, join.planId));
		plan.put("icon", str(p, "icon"));
		plan.put("level", str(p, "level"));
		plan.put("count", String.valueOf(r.planUsers(join.planId)));
		plan.put("trains", trains);
		d.put("plan", plan);
		return d;
	}

	/**
	 * The plan's trains for a join: {id, planid, nick, interval, date, over}. A train is over when the
	 * user finished that training since the join (each finish marks the first open train with its
	 * id); an over train is dated the day it was done, the first open one the day its interval
	 * after the previous falls on but not before today, the rest follow by their intervals.
	 */
	private List<Map<String, Object>> schedule(User u, JsonObject p, Records.PlanJoin join) {
		JsonArray train = p.getAsJsonArray("train");
		List<Map<String, Object>> list = new ArrayList<>();
		long[] doneAt = new long[train.size()];
		if (u != null && join != null) {
			for (Records.Workout w : r.of(u.id, Records.TRAIN)) {
				if (w.time < join.started) {
					continue;
				}
				for (int i = 0; i < train.size(); i++) {
					if (doneAt[i] == 0 && w.refId.equals(str(train.get(i).getAsJsonObject(), "id"))) {
						doneAt[i] = Records.dayOf(w.time);
						break;
					}
				}
			}
		}
		long cursor = join != null ? join.started : Records.dayStart(0);
		boolean firstOpen = true;
		for (int i = 0; i < train.size(); i++) {
			JsonObject t = train.get(i).getAsJsonObject();
			int interval = t.has("interval") ? t.get("interval").getAsInt() : 1;
			long date;
			if (doneAt[i] != 0) {
				date = doneAt[i];
			} else if (firstOpen) {
				date = Math.max(cursor, Records.dayStart(0));
				firstOpen = false;
			} else {
				date = cursor;
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", str(t, "id"));
			m.put("planid", str(p, "id"));
			m.put("nick", str(t, "nick"));
			m.put("interval", interval);
			m.put("date", date);
			m.put("over", doneAt[i] != 0);
			list.add(m);
			cursor = addDays(date, interval);
		}
		return list;
	}

	/**
	 * → [{type (练习 / 计划), id, icon, nick, time, level, equip, count, stepcount}]: for each type the
	 * seed's first recommendation for one of the user's goals, else its first one.
	 */
	private Object homeRecommend(Req req) {
		User u = s.store.userByToken(req.token());
		List<Object> list = new ArrayList<>();
		for (String type : new String[] {"练习", "计划"}) {
			JsonObject pick = null;
			for (JsonElement e : seed.getAsJsonArray("homeRecommend")) {
				JsonObject o = e.getAsJsonObject();
				if (!type.equals(str(o, "type"))) {
					continue;
				}
				if (pick == null) {
					pick = o;
				}
				if (u != null && u.fitLike.contains(str(o, "purpose"))) {
					pick = o;
					break;
				}
			}
			if (pick == null) {
				continue;
			}
			Map<String, String> m = new LinkedHashMap<>();
			m.put("type", type);
			m.put("id", str(pick, "id"));
			if ("练习".equals(type)) {
				JsonObject t = s.catalogue.find("trainings", "id", str(pick, "id"));
				m.put("icon", str(t, "icon"));
				m.put("nick", str(t, "nick"));
				m.put("time", str(t, "time"));
				m.put("level", str(t, "level"));
				m.put("equip", names(t, "equipType"));
				m.put("count", String.valueOf(r.doneUsers(Records.TRAIN, str(t, "id"))));
				m.put("stepcount", str(t, "actionCount"));
			} else {
				JsonObject p = s.catalogue.find("plans", "id", str(pick, "id"));
				m.put("icon", str(p, "icon"));
				m.put("nick", str(p, "nick"));
				m.put("time", str(p, "time"));
				m.put("level", str(p, "level"));
				m.put("equip", str(p, "equips").replace("|", " ").trim());
				m.put("count", String.valueOf(r.planUsers(str(p, "id"))));
				m.put("stepcount", str(p, "trainCount"));
			}
			list.add(m);
		}
		return list;
	}

	/**
	 * → [RecTrainBean] of the trainings outside plans: first those of the user's level, then those
	 * for the user's goals, then by the seed's order (offset, length; 10 by default).
	 */
	private Object homeTrained(Req req) {
		User u = s.store.userByToken(req.token());
		List<JsonObject> trains = new ArrayList<>();
		for (JsonElement e : s.catalogue.list("trainings")) {
			if (str(e.getAsJsonObject(), "planId").isEmpty()) {
				trains.add(e.getAsJsonObject());
			}
		}
		if (u != null) {
			String level = new String[] {"初级", "中级", "高级"}[Math.max(0, Math.min(2, intOf(u.difficute)))];
			trains.sort((a, b) -> rank(u, level, a) - rank(u, level, b));
		}
		List<Object> list = new ArrayList<>();
		for (JsonObject t : trains) {
			list.add(trainItem(u, t));
		}
		return Api.page(list, req, 10);
	}

	private int rank(User u, String level, JsonObject t) {
		int n = level.equals(str(t, "level")) ? 0 : 2;
		for (String goal : purposesOf(str(t, "id"))) {
			if (u.fitLike.contains(goal)) {
				return n;
			}
		}
		return n + 1;
	}

	/**
	 * trainid | planid | actionid (comma lists) → [{trainid / planid, count (users who did it or
	 * joined), favor "1"/"0"}] in the order asked.
	 */
	private Object doCount(Req req) {
		User u = s.store.userByToken(req.token());
		List<Object> list = new ArrayList<>();
		String[][] kinds = {{"trainid", TRAIN}, {"planid", PLAN}, {"actionid", ACTION}};
		for (String[] k : kinds) {
			if (req.str(k[0]).isEmpty()) {
				continue;
			}
			for (String id : req.str(k[0]).split(",")) {
				id = id.trim();
				if (id.isEmpty()) {
					continue;
				}
				Map<String, String> m = new LinkedHashMap<>();
				int count = PLAN.equals(k[1]) ? r.planUsers(id)
						: r.doneUsers(TRAIN.equals(k[1]) ? Records.TRAIN : Records.ACTION, id);
				m.put("count", String.valueOf(count));
				m.put("favor", u != null && r.isFavor(u.id, k[1], id) ? "1" : "0");
				m.put(PLAN.equals(k[1]) ? "planid" : "trainid", id);
				if (ACTION.equals(k[1])) {
					m.put("actionid", id);
				}
				list.add(m);
			}
		}
		return list;
	}

	/** atpId, type (2 training, 3 plan): counts a view of its detail page. */
	private Object atpStat(Req req) {
		String type = req.str("type");
		String id = req.str("atpId");
		if (!"2".equals(type) && !"3".equals(type) || id.isEmpty()) {
			throw Api.failText("参数不正确");
		}
		String key = type + ":" + id;
		r.views.put(key, r.views.getOrDefault(key, 0) + 1);
		return String.valueOf(r.views.get(key));
	}

	// ---- details ----

	/** train → TrainDetailBean (the catalogue's, with favor, count, times, trained of the user). */
	private Object detailTrain(Req req) {
		User u = s.store.userByToken(req.token());
		JsonObject t = training(req.str("train"));
		String id = str(t, "id");
		t.addProperty("favor", u != null && r.isFavor(u.id, TRAIN, id) ? "1" : "0");
		t.addProperty("count", String.valueOf(r.doneUsers(Records.TRAIN, id)));
		int times = u == null ? 0 : r.doneTimes(u.id, Records.TRAIN, id);
		t.addProperty("times", String.valueOf(times));
		t.addProperty("trained", String.valueOf(times));
		for (JsonElement e : t.getAsJsonArray("action")) {
			JsonObject a = e.getAsJsonObject();
			JsonObject action = s.catalogue.find("actions", "id", str(a, "id"));
			if (action != null) {
				a.addProperty("name", str(action, "name"));
			}
		}
		return t;
	}

	/** plan → PlanDetailBean with isfavour, count and the trains scheduled for the user. */
	private Object detailPlan(Req req) {
		User u = s.store.userByToken(req.token());
		JsonObject p = plan(req.str("plan"));
		String id = str(p, "id");
		p.addProperty("isfavour", u != null && r.isFavor(u.id, PLAN, id) ? "1" : "0");
		p.addProperty("count", String.valueOf(r.planUsers(id)));
		Records.PlanJoin join = u == null ? null : r.currentPlan(u.id);
		if (join != null && !join.planId.equals(id)) {
			join = null;
		}
		p.add("train", FitopiaServer.GSON.toJsonTree(schedule(u, p, join)));
		return p;
	}

	/** action → ActionDetailBean with favour of the user. */
	private Object detailAction(Req req) {
		User u = s.store.userByToken(req.token());
		JsonObject a = action(req.str("action"));
		a.addProperty("favour", u != null && r.isFavor(u.id, ACTION, str(a, "id")) ? "1" : "0");
		return a;
	}

	/** plan → the user's current plan becomes this one, starting today. */
	private Object joinPlan(Req req) {
		User u = Api.user(s, req);
		JsonObject p = s.catalogue.find("plans", "id", req.str("plan"));
		if (p == null) {
			throw Api.failText("计划不存在");
		}
		r.plans.computeIfAbsent(u.id, k -> new ArrayList<>())
				.add(new Records.PlanJoin(str(p, "id"), Records.dayStart(0), Records.now()));
		return "已加入计划：" + str(p, "nick");
	}

	// ---- finishing ----

	/**
	 * train, calorie, [custom, plan, mode, time], hasMedallist → stores the training (with the
	 * user's finished actions of it not yet in a training) → {id, name, nick, calorie, playType, real, logid,
	 * score, shareScore, isShare, actions, Medallist}.
	 */
	private Object finishTrain(Req req) {
		User u = Api.user(s, req);
		JsonObject t = s.catalogue.find("trainings", "id", req.str("train"));
		if (t == null && !"1".equals(req.str("custom"))) {
			throw Api.fail("训练不存在");
		}
		float calorie = amount(req.str("calorie"), "卡路里不正确");
		Records.Workout w = r.add(u, Records.TRAIN);
		w.refId = req.str("train");
		w.name = t == null ? "定制训练" : str(t, "nick");
		w.calorie = calorie;
		w.planId = req.str("plan");
		w.duration = t == null ? 0 : intOf(str(t, "time"));
		List<String> linked = new ArrayList<>();
		for (Records.Workout x : r.of(u.id, Records.TRAIN)) {
			linked.addAll(x.actions);
		}
		List<Object> actions = new ArrayList<>();
		for (Records.Workout a : r.of(u.id, Records.ACTION)) {
			if (a.trainId.equals(w.refId) && !linked.contains(a.logid)) {
				w.actions.add(a.logid);
				Map<String, String> m = new LinkedHashMap<>();
				m.put("logid", a.logid);
				m.put("id", a.refId);
				m.put("name", a.name);
				m.put("calorie", num(a.calorie));
				m.put("record", a.record);
				actions.add(m);
			}
		}
		w.score = t != null && Api.isNumber(str(t, "getScore")) ? intOf(str(t, "getScore")) : rule("train");
		r.addScore(u, w.score);
		u.calorie += calorie;
		u.trainTimes += w.duration / 60;
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", w.refId);
		d.put("name", w.name);
		d.put("nick", w.name);
		d.put("calorie", num(calorie));
		d.put("playType", t == null ? "1" : str(t, "playType"));
		d.put("real", num(calorie));
		d.put("logid", w.logid);
		d.put("score", String.valueOf(w.score));
		d.put("shareScore", String.valueOf(rule("share")));
		d.put("isShare", false);
		d.put("actions", actions);
		d.put("Medallist", newMedals(u));
		return d;
	}

	/**
	 * action, [trainId, pos, timecon, group, count, weight1] → stores the action with its calories
	 * (the app's rule: unitCalorie × group × count × (1 + 0.4 × weight1 / weight1Record)) → {logid}.
	 */
	private Object finishAction(Req req) {
		User u = Api.user(s, req);
		JsonObject a = action(req.str("action"));
		float calorie = Api.isNumber(str(a, "unitCalorie")) ? Float.parseFloat(str(a, "unitCalorie")) : 0;
		StringBuilder record = new StringBuilder();
		if (req.has("group")) {
			int group = (int) amount(req.str("group"), "组数不正确");
			record.append(group).append("组");
			calorie *= group > 0 ? group : 1;
		}
		if (req.has("count")) {
			int count = (int) amount(req.str("count"), "次数不正确");
			record.append(record.length() > 0 ? "x" : "").append(count).append("次");
			calorie *= count > 0 ? count : 1;
		}
		if (req.has("weight1")) {
			float weight = amount(req.str("weight1"), "重量不正确");
			record.append(record.length() > 0 ? "x" : "").append(num(weight)).append("公斤");
			float base = Api.isNumber(str(a, "weight1Record")) ? Float.parseFloat(str(a, "weight1Record")) : 0;
			if (weight > 0 && base > 0) {
				calorie *= 0.4f * weight / base + 1;
			}
		}
		int seconds = req.has("timecon") ? (int) amount(req.str("timecon"), "时间不正确") : 0;
		if (seconds > 0) {
			record.append(record.length() > 0 ? "x" : "").append(seconds).append("秒");
		}
		Records.Workout w = r.add(u, Records.ACTION);
		w.refId = str(a, "id");
		w.name = str(a, "name");
		w.calorie = (float) Math.ceil(calorie);
		w.trainId = req.str("trainId");
		w.record = record.toString();
		w.duration = seconds;
		if (w.trainId.isEmpty()) {
			w.score = rule("action");
			r.addScore(u, w.score);
			u.calorie += w.calorie;
			u.trainTimes += seconds / 60;
		}
		Map<String, String> d = new LinkedHashMap<>();
		d.put("logid", w.logid);
		return d;
	}

	/**
	 * name, sportType, unit, beginTime (unix s), calorie, duration (s) → stores a sport the user
	 * did without the app guiding it → StringResultBean.
	 */
	private Object recordSport(Req req) {
		User u = Api.user(s, req);
		if (req.str("name").isEmpty()) {
			throw Api.failText("请选择运动");
		}
		float calorie = amount(req.str("calorie"), "卡路里不正确");
		int duration = (int) amount(req.str("duration"), "时长不正确");
		Records.Workout w = r.add(u, Records.SPORT);
		long begin = (long) (Api.isNumber(req.str("beginTime")) ? Double.parseDouble(req.str("beginTime")) : 0);
		if (begin > 0 && begin <= w.time) {
			w.time = begin;
		}
		w.refId = req.str("sportType");
		w.name = req.str("name");
		w.record = req.str("unit");
		w.calorie = calorie;
		w.duration = duration;
		w.score = rule("sport");
		r.addScore(u, w.score);
		u.calorie += calorie;
		u.trainTimes += duration / 60;
		return "记录成功";
	}

	/**
	 * type, speed (km/h), calorie, persist (s), distance (km), areaName, x, y, hasMedallist, file
	 * map[] (the route picture) → stores the run → {logid, Medallist}.
	 */
	private Object run(Req req) {
		User u = Api.user(s, req);
		float distance = amount(req.str("distance"), "距离不正确");
		float calorie = amount(req.str("calorie"), "卡路里不正确");
		int persist = (int) amount(req.str("persist"), "时长不正确");
		Records.Workout w = r.add(u, Records.RUN);
		w.runType = req.str("type");
		w.name = w.runType.isEmpty() ? "跑步" : w.runType;
		w.distance = distance;
		w.calorie = calorie;
		w.persist = persist;
		w.duration = persist;
		w.speed = Api.isNumber(req.str("speed")) ? req.str("speed") : "0";
		w.areaName = req.str("areaName");
		w.x = req.str("x");
		w.y = req.str("y");
		List<Req.Part> map = req.files("map");
		if (!map.isEmpty()) {
			w.map = s.media.store(map.get(0), "run_");
		}
		w.score = rule("run");
		r.addScore(u, w.score);
		u.run += distance;
		u.calorie += calorie;
		u.trainTimes += persist / 60;
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("logid", w.logid);
		d.put("Medallist", newMedals(u));
		return d;
	}

	/**
	 * The seed's medal rules not yet met by the user that are met now (trainings finished, days
	 * with any workout, run km): they are given and returned as [{id, name, icon, interval}].
	 */
	private List<Object> newMedals(User u) {
		List<String> mine = r.medals.computeIfAbsent(u.id, k -> new ArrayList<>());
		List<Long> days = new ArrayList<>();
		for (Records.Workout w : r.of(u.id, 0)) {
			long day = Records.dayOf(w.time);
			if (!days.contains(day)) {
				days.add(day);
			}
		}
		List<Object> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("medalRules")) {
			JsonObject rule = e.getAsJsonObject();
			String id = str(rule, "medal");
			double need = rule.get("need").getAsDouble();
			double have;
			switch (str(rule, "rule")) {
			case "trainings":
				have = r.of(u.id, Records.TRAIN).size();
				break;
			case "days":
				have = days.size();
				break;
			case "runKm":
				have = r.totalRun(u.id);
				break;
			default:
				have = 0;
				break;
			}
			JsonObject medal = s.catalogue.find("medals", "id", id);
			if (medal != null && have >= need && !mine.contains(id)) {
				mine.add(id);
				list.add(medal);
			}
		}
		return list;
	}

	// ---- favourites and history ----

	/** train / plan / action → favours it or not → StringResultBean. */
	private Object favor(Req req, String kind, boolean on) {
		User u = Api.user(s, req);
		String id = req.str(kind);
		String list = TRAIN.equals(kind) ? "trainings" : PLAN.equals(kind) ? "plans" : "actions";
		if (s.catalogue.find(list, "id", id) == null) {
			throw Api.failText("内容不存在");
		}
		List<String> favors = r.favors(u.id);
		String key = kind + ":" + id;
		if (on) {
			if (!favors.contains(key)) {
				favors.add(key);
			}
			return "收藏成功";
		}
		favors.remove(key);
		return "已取消收藏";
	}

	/** offset, length → the user's favourites of a kind, newest first. */
	private Object listFavor(Req req, String kind) {
		User u = Api.user(s, req);
		List<String> favors = new ArrayList<>(r.favors(u.id));
		List<Object> list = new ArrayList<>();
		for (int i = favors.size() - 1; i >= 0; i--) {
			String[] k = favors.get(i).split(":", 2);
			if (!kind.equals(k[0])) {
				continue;
			}
			if (TRAIN.equals(kind)) {
				list.add(trainItem(u, training(k[1])));
			} else if (PLAN.equals(kind)) {
				list.add(planItem(u, plan(k[1])));
			} else {
				list.add(actionItem(u, action(k[1])));
			}
		}
		return Api.page(list, req, 10);
	}

	/** offset, length → the trainings the user finished, last done first; overCount = times done. */
	private Object trainHistory(Req req) {
		User u = Api.user(s, req);
		List<String> ids = new ArrayList<>();
		List<Records.Workout> done = r.of(u.id, Records.TRAIN);
		for (int i = done.size() - 1; i >= 0; i--) {
			String id = done.get(i).refId;
			if (!ids.contains(id) && s.catalogue.find("trainings", "id", id) != null) {
				ids.add(id);
			}
		}
		List<Object> list = new ArrayList<>();
		for (String id : ids) {
			list.add(trainItem(u, training(id)));
		}
		return Api.page(list, req, 10);
	}

	/** offset, length → the plans the user joined, last joined first; overCount = trains over in the last join. */
	private Object planHistory(Req req) {
		User u = Api.user(s, req);
		List<Records.PlanJoin> joins = r.plans.getOrDefault(u.id, new ArrayList<>());
		List<String> ids = new ArrayList<>();
		List<Object> list = new ArrayList<>();
		for (int i = joins.size() - 1; i >= 0; i--) {
			Records.PlanJoin j = joins.get(i);
			JsonObject p = s.catalogue.find("plans", "id", j.planId);
			if (p == null || ids.contains(j.planId)) {
				continue;
			}
			ids.add(j.planId);
			Map<String, String> item = planItem(u, p);
			int over = 0;
			for (Map<String, Object> t : schedule(u, p, j)) {
				if ((Boolean) t.get("over")) {
					over++;
				}
			}
			item.put("overCount", String.valueOf(over));
			list.add(item);
		}
		return Api.page(list, req, 10);
	}

	// ---- filter screen ----

	/**
	 * [purpose (goal ids), type (trainType ids), equip (equipType ids), level (names), source
	 * (names)], offset, length → [SelectTrainBean] of the trainings matching every filter given.
	 */
	private Object selectTrain(Req req) {
		User u = s.store.userByToken(req.token());
		List<String> purposes = csv(req.str("purpose"));
		List<String> types = typeNames("trainTypes", csv(req.str("type")));
		List<String> equips = typeNames("equipTypes", csv(req.str("equip")));
		List<String> levels = csv(req.str("level"));
		List<String> sources = csv(req.str("source"));
		JsonObject sourceNames = seed.getAsJsonObject("sources");
		List<Object> list = new ArrayList<>();
		for (JsonElement e : s.catalogue.list("trainings")) {
			JsonObject t = e.getAsJsonObject();
			if (!purposes.isEmpty() && !anyOf(purposes, purposesOf(str(t, "id")))) {
				continue;
			}
			if (!types.isEmpty() && !anyOf(types, Arrays.asList(names(t, "trainType").split(",")))) {
				continue;
			}
			if (!equips.isEmpty() && !anyOf(equips, Arrays.asList(names(t, "equipType").split(",")))) {
				continue;
			}
			if (!levels.isEmpty() && !levels.contains(str(t, "level"))) {
				continue;
			}
			if (!sources.isEmpty() && !sources.contains(str(sourceNames, str(t, "source")))) {
				continue;
			}
			list.add(trainItem(u, t));
		}
		return Api.page(list, req, 10);
	}

	private List<String> typeNames(String list, List<String> ids) {
		List<String> names = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(list)) {
			if (ids.contains(str(e.getAsJsonObject(), "id"))) {
				names.add(str(e.getAsJsonObject(), "type2"));
			}
		}
		if (!ids.isEmpty() && names.isEmpty()) {
			names.add("\u0000"); // ids given but none known: nothing matches
		}
		return names;
	}

	// ---- share ----

	/**
	 * id / logid, title, content, group, [prompt], an image file (any part name) → marks the user's
	 * workout shared (the first time, a system message gives the share score), keeps the text and
	 * picture → [icon, url, title] (absolute, as share/getShareHTML5URL answers).
	 */
	private Object share(Req req, int type) {
		User u = Api.user(s, req);
		String logid = req.str("logid").isEmpty() ? req.str("id") : req.str("logid");
		Records.Workout w = r.workout(logid);
		if (w == null || !w.userId.equals(u.id) || w.type != type) {
			throw Api.fail("记录不存在");
		}
		String picture = "";
		for (List<Req.Part> parts : req.files.values()) {
			if (!parts.isEmpty()) {
				picture = s.media.store(parts.get(0), "share_");
				break;
			}
		}
		if (!w.shared) {
			w.shared = true;
			// the share's score comes as a system message, taken with message/score
			Store.Msg m = s.store.newMsg(u.id, "message", null);
			m.type = "系统消息";
			m.title = "分享奖励";
			m.content = "分享运动成绩，送您" + rule("share") + "积分";
			m.giveScore = String.valueOf(rule("share"));
		}
		w.shareContent = req.str("content");
		if (!picture.isEmpty()) {
			w.sharePath = picture;
		}
		String icon = !w.sharePath.isEmpty() ? w.sharePath : type == Records.RUN ? w.map : iconOf(w);
		// the share page of CircleApi (/share/<share type>/<id>): 7 a training or action record, 10 a run
		String kind = type == Records.RUN ? "10" : "7";
		String title = req.str("title").isEmpty() ? w.name : req.str("title");
		return new String[] {icon.isEmpty() ? "" : s.url() + "/" + icon, s.url() + "/share/" + kind + "/" + w.logid, title};
	}

	private String iconOf(Records.Workout w) {
		JsonObject o = s.catalogue.find(w.type == Records.TRAIN ? "trainings" : "actions", "id", w.refId);
		return o == null ? "" : str(o, "icon");
	}

	// ---- items ----

	/** RecTrainBean / SelectTrainBean of a training for the user (null = a visitor). */
	Map<String, String> trainItem(User u, JsonObject t) {
		String id = str(t, "id");
		int times = u == null ? 0 : r.doneTimes(u.id, Records.TRAIN, id);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("name", str(t, "name"));
		m.put("nick", str(t, "nick"));
		m.put("icon", str(t, "icon"));
		m.put("time", str(t, "time"));
		m.put("calorie", str(t, "calorie"));
		m.put("count", String.valueOf(r.doneUsers(Records.TRAIN, id)));
		m.put("equip", names(t, "equipType"));
		m.put("muscle", muscles(t));
		m.put("level", str(t, "level"));
		m.put("source", str(t, "source"));
		m.put("describe", str(t, "describe"));
		m.put("favor", u != null && r.isFavor(u.id, TRAIN, id) ? "1" : "0");
		m.put("favorCount", String.valueOf(r.favorCount(TRAIN, id)));
		m.put("unlock", str(t, "unlock"));
		m.put("costRMB", str(t, "costRMB"));
		m.put("costScore", str(t, "costScore"));
		m.put("getScore", str(t, "getScore"));
		m.put("trained", String.valueOf(times));
		m.put("verifyStatus", str(t, "verifyStatus"));
		m.put("video", str(t, "video"));
		m.put("atpId", id);
		m.put("overCount", String.valueOf(times));
		return m;
	}

	/** FavorPlanBean of a plan for the user. */
	Map<String, String> planItem(User u, JsonObject p) {
		String id = str(p, "id");
		int calorie = 0;
		for (JsonElement e : p.getAsJsonArray("train")) {
			JsonObject t = s.catalogue.find("trainings", "id", str(e.getAsJsonObject(), "id"));
			calorie += t == null ? 0 : intOf(str(t, "calorie"));
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("name", str(p, "nick"));
		m.put("nick", str(p, "nick"));
		m.put("icon", str(p, "icon"));
		m.put("count", String.valueOf(r.planUsers(id)));
		m.put("atpId", id);
		m.put("calorie", String.valueOf(calorie));
		m.put("type", "plan");
		m.put("score", "0");
		m.put("time", str(p, "time"));
		m.put("source", "0");
		m.put("days", str(p, "time"));
		m.put("describe", str(p, "describe"));
		m.put("favor", u != null && r.isFavor(u.id, PLAN, id) ? "1" : "0");
		m.put("brief", str(p, "describe"));
		m.put("verifyStatus", "1");
		m.put("video", str(p, "video"));
		m.put("trainCount", str(p, "trainCount"));
		m.put("overCount", "0");
		m.put("level", str(p, "level"));
		return m;
	}

	/** FavorActionBean of an action for the user. */
	Map<String, String> actionItem(User u, JsonObject a) {
		String id = str(a, "id");
		Map<String, String> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put("name", str(a, "name"));
		m.put("nick", str(a, "nick"));
		m.put("icon", str(a, "icon"));
		m.put("atpId", id);
		m.put("calorie", str(a, "calorie"));
		m.put("time", str(a, "time"));
		m.put("source", "0");
		m.put("unitCalorie", str(a, "unitCalorie"));
		m.put("describe", str(a, "describe"));
		m.put("favor", u != null && r.isFavor(u.id, ACTION, id) ? "1" : "0");
		m.put("favorCount", String.valueOf(r.favorCount(ACTION, id)));
		m.put("trained", String.valueOf(u == null ? 0 : r.doneTimes(u.id, Records.ACTION, id)));
		m.put("verifyStatus", "1");
		m.put("video", str(a, "video"));
		return m;
	}

	private JsonObject training(String id) {
		JsonObject t = s.catalogue.find("trainings", "id", id);
		if (t == null) {
			throw Api.fail("训练不存在");
		}
		return t;
	}

	private JsonObject plan(String id) {
		JsonObject p = s.catalogue.find("plans", "id", id);
		if (p == null) {
			throw Api.fail("计划不存在");
		}
		return p;
	}

	private JsonObject action(String id) {
		JsonObject a = s.catalogue.find("actions", "id", id);
		if (a == null) {
			throw Api.fail("动作不存在");
		}
		return a;
	}

	/** The goal ids (home/purpose) the seed gives a training. */
	List<String> purposesOf(String trainId) {
		List<String> list = new ArrayList<>();
		JsonObject map = seed.getAsJsonObject("trainPurposes");
		if (map.has(trainId)) {
			for (JsonElement e : map.getAsJsonArray(trainId)) {
				list.add(e.getAsString());
			}
		}
		return list;
	}

	/** The muscles (action types with muscle 1) the training's actions work, joined by ",". */
	String muscles(JsonObject t) {
		List<String> names = new ArrayList<>();
		for (JsonElement e : t.getAsJsonArray("action")) {
			JsonObject a = s.catalogue.find("actions", "id", str(e.getAsJsonObject(), "id"));
			if (a == null) {
				continue;
			}
			for (String tid : str(a, "tid").split(",")) {
				for (JsonElement te : s.catalogue.list("actionTypes")) {
					JsonObject type = te.getAsJsonObject();
					if (type.get("muscle").getAsInt() == 1 && str(type, "id").equals(tid)
							&& !names.contains(str(type, "type2"))) {
						names.add(str(type, "type2"));
					}
				}
			}
		}
		return names.isEmpty() ? str(t, "muscleType") : String.join(",", names);
	}

	/** The score of a seed score rule by type. */
	int rule(String type) {
		for (JsonElement e : seed.getAsJsonArray("scoreRules")) {
			if (type.equals(str(e.getAsJsonObject(), "type"))) {
				return intOf(str(e.getAsJsonObject(), "score"));
			}
		}
		return 0;
	}

	/** [{type2}] → "a,b" */
	static String names(JsonObject o, String key) {
		List<String> list = new ArrayList<>();
		if (o != null && o.has(key) && o.get(key).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				list.add(str(e.getAsJsonObject(), "type2"));
			}
		}
		return String.join(",", list);
	}

	private static boolean anyOf(List<String> wanted, List<String> have) {
		for (String h : have) {
			if (wanted.contains(h)) {
				return true;
			}
		}
		return false;
	}

	private static List<String> csv(String v) {
		List<String> list = new ArrayList<>();
		for (String x : v.split(",")) {
			if (!x.trim().isEmpty()) {
				list.add(x.trim());
			}
		}
		return list;
	}

	/** A number ≥ 0, else a refusal with msg. */
	private static float amount(String v, String msg) {
		if (!Api.isNumber(v) || Double.parseDouble(v) < 0 || Double.isNaN(Double.parseDouble(v))) {
			throw Api.fail(msg);
		}
		return Float.parseFloat(v);
	}

	static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	static int intOf(String v) {
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String num(float f) {
		return f == (long) f ? String.valueOf((long) f) : String.valueOf(Math.round(f * 100) / 100f);
	}

	private static long addDays(long dayStart, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dayStart * 1000);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis() / 1000;
	}
}

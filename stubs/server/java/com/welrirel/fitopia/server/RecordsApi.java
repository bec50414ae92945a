// Stand-in for the app's backend: the me tab's records, worked out from what the user did
// (Records): calories and run distance per day, run areas, the training radar, the WOD calendar
// and its days, one record's detail, weights, the love index, the rankings of all users by their
// totals, and the score rules.
package com.welrirel.fitopia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordsApi {

	private static final String[] SPIDERS = {"spiderHeart", "spiderAgile", "spiderConcert", "spiderBalance",
			"spiderFlexible", "spiderStrength"};

	private final FitopiaServer s;
	private final Records r;
	private final TrainingApi training;
	private final JsonObject seed;

	RecordsApi(FitopiaServer s, TrainingApi training) {
		this.s = s;
		this.r = s.store.records;
		this.training = training;
		this.seed = training.seed;
	}

	void register() {
		s.route("atpr/getCalorieData", this::calorieData);
		s.route("atpr/getRunData", this::runData);
		s.route("atpr/getRunAreas", this::runAreas);
		s.route("atpr/getSportsPoint", this::sportsPoint);
		s.route("nuser/getWODList", this::wodList);
		s.route("nuser/listWod", this::listWod);
		s.route("nuser/wod", this::wod);
		s.route("nuser/getSportsRecordDescription", this::recordDescription);
		s.route("nuser/calorieDay", this::calorieDay);
		s.route("home/rankCalorie", req -> rank(req, false));
		s.route("home/rankRun", req -> rank(req, true));
		s.route("home/rankLover", this::rankLover);
		s.route("nuser/getWeightHistoryList", this::weightHistory);
		s.route("nuser/setUserWeight", req -> {
			setWeight(req);
			return "体重已更新";
		});
		s.route("user/weight", req -> {
			setWeight(req);
			return null;
		});
		s.route("nuser/setUertTargetWeight", this::setTargetWeight);
		s.route("lovers/getLoveIndexInfo", this::loveIndex);
		s.route("home/score", req -> seed.getAsJsonArray("scoreRules").deepCopy());
	}

	/** uid (none or "" = the caller) → that user; status 1 without a login. */
	private User who(Req req) {
		User me = Api.user(s, req);
		String uid = req.str("uid");
		if (uid.isEmpty() || "null".equals(uid)) {
			return me;
		}
		User u = s.store.user(uid);
		if (u == null) {
			throw Api.fail("用户不存在");
		}
		return u;
	}

	// ---- calories and runs ----

	/**
	 * uid → {calories:[{date (day start, unix s), num}] of the last 7 days (today last), consume
	 * (what today's calories equal in food), dayExceed / weekExceed (% of the other users who
	 * burnt less today / in these 7 days), targetCalorie}.
	 */
	private Object calorieData(Req req) {
		User u = who(req);
		Map<String, Object> d = new LinkedHashMap<>();
		List<Map<String, String>> days = new ArrayList<>();
		for (int i = -6; i <= 0; i++) {
			long day = Records.dayStart(i);
			days.add(point(day, r.calorieOn(u.id, day)));
		}
		d.put("calories", days);
		float today = r.calorieOn(u.id, Records.dayStart(0));
		d.put("consume", food(today));
		d.put("dayExceed", String.valueOf(exceed(u, x -> r.calorieOn(x.id, Records.dayStart(0)))));
		d.put("weekExceed", String.valueOf(exceed(u, x -> week(x.id, false))));
		d.put("targetCalorie", Api.isNumber(u.targetCalorie) ? u.targetCalorie : "0");
		return d;
	}

	/**
	 * uid → {calories:[{date, num (km)}] of the last 7 days, consume, dayExceed, weekExceed,
	 * runAreas (the last 3 runs), targetRun}.
	 */
	private Object runData(Req req) {
		User u = who(req);
		Map<String, Object> d = new LinkedHashMap<>();
		List<Map<String, String>> days = new ArrayList<>();
		for (int i = -6; i <= 0; i++) {
			long day = Records.dayStart(i);
			days.add(point(day, r.runBetween(u.id, day, day + 86400)));
		}
		d.put("calories", days);
		d.put("consume", "近7天共" + TrainingApi.num(week(u.id, true)) + "公里，累计" + TrainingApi.num(r.totalRun(u.id)) + "公里");
		d.put("dayExceed", String.valueOf(exceed(u, x -> r.runBetween(x.id, Records.dayStart(0), Records.dayStart(1)))));
		d.put("weekExceed", String.valueOf(exceed(u, x -> week(x.id, true))));
		List<Object> areas = areas(u);
		d.put("runAreas", areas.subList(0, Math.min(3, areas.size())));
		d.put("targetRun", Api.isNumber(u.targetRun) ? u.targetRun : "0");
		return d;
	}

	/** uid, offset, length → {runAreas:[{areaName, distance, timeDesc}]}, newest first. */
	private Object runAreas(Req req) {
		User u = who(req);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("runAreas", Api.page(areas(u), req, 10));
		return d;
	}

	private List<Object> areas(User u) {
		List<Object> list = new ArrayList<>();
		List<Records.Workout> runs = r.of(u.id, Records.RUN);
		for (int i = runs.size() - 1; i >= 0; i--) {
			Records.Workout w = runs.get(i);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("areaName", w.areaName.isEmpty() ? w.name : w.areaName);
			m.put("distance", TrainingApi.num(w.distance));
			m.put("timeDesc", format("MM月dd日 HH:mm", w.time));
			list.add(m);
		}
		return list;
	}

	/** The 7 days' calories (run false) or km (run true) of a user. */
	private float week(String uid, boolean run) {
		if (run) {
			return r.runBetween(uid, Records.dayStart(-6), Records.dayStart(1));
		}
		float sum = 0;
		for (int i = -6; i <= 0; i++) {
			sum += r.calorieOn(uid, Records.dayStart(i));
		}
		return sum;
	}

	private interface Measure {
		float of(User u);
	}

	/** The % (0–100) of the other users whose measure is below the user's. */
	private int exceed(User u, Measure m) {
		List<User> all = s.store.users();
		if (all.size() <= 1) {
			return m.of(u) > 0 ? 100 : 0;
		}
		float mine = m.of(u);
		int below = 0;
		for (User x : all) {
			if (x != u && m.of(x) < mine) {
				below++;
			}
		}
		return below * 100 / (all.size() - 1);
	}

	/** "相当于消耗了N碗米饭": in the biggest of the seed's foods that the calories reach, else the first. */
	private String food(float calorie) {
		if (calorie <= 0) {
			return "今天还没有运动消耗";
		}
		JsonObject best = null;
		for (JsonElement e : seed.getAsJsonArray("foods")) {
			JsonObject f = e.getAsJsonObject();
			if (calorie >= f.get("calorie").getAsFloat()
					&& (best == null || f.get("calorie").getAsFloat() > best.get("calorie").getAsFloat())) {
				best = f;
			}
		}
		if (best == null) {
			best = seed.getAsJsonArray("foods").get(0).getAsJsonObject();
		}
		float n = calorie / best.get("calorie").getAsFloat();
		return "相当于消耗了" + TrainingApi.num(Math.round(n * 10) / 10f) + TrainingApi.str(best, "unit")
				+ TrainingApi.str(best, "name");
	}

	private static Map<String, String> point(long day, float value) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("date", String.valueOf(day));
		m.put("num", TrainingApi.num(value));
		return m;
	}

	/** → [{calorie (int), begin ("yyyy-MM-dd HH:mm:ss" of the day's start)}] of the last 7 days. */
	private Object calorieDay(Req req) {
		User u = who(req);
		List<Object> list = new ArrayList<>();
		for (int i = -6; i <= 0; i++) {
			long day = Records.dayStart(i);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("calorie", Math.round(r.calorieOn(u.id, day)));
			m.put("begin", format("yyyy-MM-dd HH:mm:ss", day));
			list.add(m);
		}
		return list;
	}

	/**
	 * uid → {title, spider*}: the radar averaged over the trainings the user finished (each as
	 * often as done); the title names the weakest side (seed adviceTitles).
	 */
	private Object sportsPoint(Req req) {
		User u = who(req);
		float[] sum = new float[SPIDERS.length];
		int n = 0;
		for (Records.Workout w : r.of(u.id, Records.TRAIN)) {
			JsonObject t = s.catalogue.find("trainings", "id", w.refId);
			if (t == null) {
				continue;
			}
			n++;
			for (int i = 0; i < SPIDERS.length; i++) {
				String v = TrainingApi.str(t, SPIDERS[i]);
				sum[i] += Api.isNumber(v) ? Float.parseFloat(v) : 0;
			}
		}
		JsonObject titles = seed.getAsJsonObject("adviceTitles");
		Map<String, Object> d = new LinkedHashMap<>();
		int weakest = 0;
		for (int i = 0; i < SPIDERS.length; i++) {
			float v = n == 0 ? 0 : Math.round(sum[i] / n * 10) / 10f;
			d.put(SPIDERS[i], v);
			if (sum[i] < sum[weakest]) {
				weakest = i;
			}
		}
		d.put("title", TrainingApi.str(titles, n == 0 ? "none" : SPIDERS[weakest]));
		return d;
	}

	// ---- WOD (the day's workouts) ----

	/** startTime (a day's start, unix s), [uid] → [{logid, name, type, timeDesc}] of that day. */
	private Object wodList(Req req) {
		User u = who(req);
		long day = Records.dayOf(longOf(req.str("startTime"), Records.dayStart(0)));
		List<Object> list = new ArrayList<>();
		for (Records.Workout w : dayWorkouts(u, day)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("logid", w.logid);
			m.put("name", w.name);
			m.put("type", w.type);
			m.put("timeDesc", format("HH:mm", w.time) + " · " + TrainingApi.num(w.calorie) + "千卡");
			list.add(m);
		}
		return list;
	}

	/** The user's workouts of a day, actions inside a training left out (they show in it). */
	private List<Records.Workout> dayWorkouts(User u, long day) {
		List<Records.Workout> list = new ArrayList<>();
		for (Records.Workout w : r.of(u.id, 0)) {
			if (w.time >= day && w.time < day + 86400 && (w.type != Records.ACTION || w.trainId.isEmpty())) {
				list.add(w);
			}
		}
		return list;
	}

	/**
	 * from, to ("yyyy-MM-dd", either order), count → [{day, share}] of the days in between on which
	 * the user did something, in the order from → to (the app asks from the month's last day and
	 * reverses the list); share when one of that day's workouts was shared.
	 */
	private Object listWod(Req req) {
		User u = Api.user(s, req);
		long a = parseDay(req.str("from"));
		long b = parseDay(req.str("to"));
		long from = Math.min(a, b);
		long to = Math.max(a, b);
		List<Object> list = new ArrayList<>();
		for (long day = from; day <= to; day = Records.dayOf(day + 86400 + 7200)) {
			List<Records.Workout> ws = dayWorkouts(u, day);
			if (ws.isEmpty()) {
				continue;
			}
			boolean shared = false;
			for (Records.Workout w : ws) {
				shared |= w.shared;
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("day", format("yyyy-MM-dd", day));
			m.put("share", shared);
			list.add(m);
		}
		if (a > b) {
			Collections.reverse(list);
		}
		return list;
	}

	/**
	 * id (a user; none = the caller), day ("yyyy-MM-dd" or unix s) → {calorie, train:[WodTrainBean],
	 * action:[WodActionBean], run:[WodRunBean]} of that day.
	 */
	private Object wod(Req req) {
		User me = Api.user(s, req);
		User u = req.str("id").isEmpty() ? me : s.store.user(req.str("id"));
		if (u == null) {
			u = me;
		}
		String dayText = req.str("day");
		long day = dayText.matches("\\d+") ? Records.dayOf(Long.parseLong(dayText))
				: dayText.isEmpty() ? Records.dayStart(0) : parseDay(dayText);
		float calorie = 0;
		List<Object> trains = new ArrayList<>();
		List<Object> actions = new ArrayList<>();
		List<Object> runs = new ArrayList<>();
		for (Records.Workout w : dayWorkouts(u, day)) {
			calorie += w.ownCalorie();
			if (w.type == Records.TRAIN) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("logid", w.logid);
				m.put("id", w.refId);
				m.put("name", w.name);
				m.put("calorie", TrainingApi.num(w.calorie));
				m.put("planID", w.planId);
				JsonObject p = s.catalogue.find("plans", "id", w.planId);
				m.put("planName", p == null ? "" : TrainingApi.str(p, "nick"));
				List<Object> inner = new ArrayList<>();
				for (String logid : w.actions) {
					inner.add(actionBean(r.workout(logid)));
				}
				m.put("actions", inner);
				share(m, w);
				trains.add(m);
			} else if (w.type == Records.ACTION) {
				actions.add(actionBean(w));
			} else {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("logid", w.logid);
				m.put("name", w.name);
				m.put("calorie", TrainingApi.num(w.calorie));
				m.put("distance", TrainingApi.num(w.distance));
				m.put("speed", w.speed);
				m.put("persist", String.valueOf(w.type == Records.RUN ? w.persist : w.duration));
				m.put("map", w.map);
				m.put("type", w.type == Records.RUN ? w.runType : w.record);
				share(m, w);
				runs.add(m);
			}
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("calorie", TrainingApi.num(calorie));
		d.put("train", trains);
		d.put("action", actions);
		d.put("run", runs);
		return d;
	}

	private Map<String, Object> actionBean(Records.Workout w) {
		Map<String, Object> m = new LinkedHashMap<>();
		JsonObject a = s.catalogue.find("actions", "id", w.refId);
		m.put("logid", w.logid);
		m.put("actionId", w.refId);
		m.put("name", w.name);
		m.put("nick", a == null ? w.name : TrainingApi.str(a, "nick"));
		m.put("icon", a == null ? "" : TrainingApi.str(a, "icon"));
		m.put("calorie", TrainingApi.num(w.calorie));
		m.put("record", w.record);
		share(m, w);
		return m;
	}

	private static void share(Map<String, Object> m, Records.Workout w) {
		m.put("isshare", String.valueOf(w.shared));
		if (w.shared) {
			Map<String, String> share = new LinkedHashMap<>();
			share.put("content", w.shareContent);
			share.put("path", w.sharePath);
			m.put("share", share);
		}
	}

	/**
	 * logid, type (1 action, 2 training, 4 run) → AchieveActionBean {actionId, name, icon, calorie,
	 * record} / AchieveTrainBean {name, time, level, equip, calorie, muscle, actionCount, actions} /
	 * AchieveRunBean {distance, calorie, speed, persist, map, recordTime}.
	 */
	private Object recordDescription(Req req) {
		Api.user(s, req);
		Records.Workout w = r.workout(req.str("logid"));
		if (w == null || !String.valueOf(w.type).equals(req.str("type"))) {
			throw Api.fail("记录不存在");
		}
		Map<String, Object> d = new LinkedHashMap<>();
		if (w.type == Records.ACTION) {
			return actionBean(w);
		}
		if (w.type == Records.TRAIN) {
			JsonObject t = s.catalogue.find("trainings", "id", w.refId);
			d.put("name", w.name);
			d.put("time", String.valueOf(w.duration));
			d.put("level", TrainingApi.str(t, "level"));
			d.put("equip", TrainingApi.names(t, "equipType"));
			d.put("calorie", TrainingApi.num(w.calorie));
			d.put("muscle", t == null ? "" : training.muscles(t));
			List<Object> actions = new ArrayList<>();
			for (String logid : w.actions) {
				actions.add(actionBean(r.workout(logid)));
			}
			d.put("actionCount", String.valueOf(t == null ? actions.size() : t.getAsJsonArray("action").size()));
			d.put("actions", actions);
			return d;
		}
		d.put("distance", TrainingApi.num(w.distance));
		d.put("calorie", TrainingApi.num(w.calorie));
		d.put("speed", w.speed);
		d.put("persist", String.valueOf(w.type == Records.RUN ? w.persist : w.duration));
		d.put("map", w.map);
		d.put("recordTime", String.valueOf(w.time));
		return d;
	}

	// ---- rankings ----

	/** → all users by total calories (run false) or run km (run true), highest first. */
	private Object rank(Req req, boolean run) {
		Api.user(s, req);
		List<User> users = s.store.users();
		users.sort((a, b) -> Float.compare(run ? r.totalRun(b.id) : r.totalCalorie(b.id),
				run ? r.totalRun(a.id) : r.totalCalorie(a.id)));
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < users.size() && i < 100; i++) {
			User u = users.get(i);
			Map<String, String> m = person(u);
			m.put("ranking", String.valueOf(i + 1));
			m.put("gradeName", grade(u));
			if (run) {
				m.put("distance", TrainingApi.num(r.totalRun(u.id)));
			} else {
				m.put("calorie", TrainingApi.num(r.totalCalorie(u.id)));
			}
			list.add(m);
		}
		return list;
	}

	/** → lover pairs by their calories together, highest first. */
	private Object rankLover(Req req) {
		Api.user(s, req);
		List<User[]> pairs = new ArrayList<>();
		for (User u : s.store.users()) {
			User lover = s.store.user(u.loverId);
			if (lover != null && u.id.equals(lover.loverId) && u.id.compareTo(lover.id) < 0) {
				pairs.add(new User[] {u, lover});
			}
		}
		pairs.sort((a, b) -> Float.compare(pairCalorie(b), pairCalorie(a)));
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < pairs.size() && i < 100; i++) {
			User u = pairs.get(i)[0];
			User f = pairs.get(i)[1];
			Map<String, String> m = person(u);
			m.put("ranking", String.valueOf(i + 1));
			m.put("calorie", TrainingApi.num(pairCalorie(pairs.get(i))));
			m.put("friendId", f.id);
			m.put("friendIcon", f.icon);
			m.put("friendNick", f.nick);
			m.put("friendName", f.mobile.isEmpty() ? f.nick : f.mobile);
			list.add(m);
		}
		return list;
	}

	private float pairCalorie(User[] pair) {
		return r.totalCalorie(pair[0].id) + r.totalCalorie(pair[1].id);
	}

	private Map<String, String> person(User u) {
		int score = r.scores.getOrDefault(u.id, 0);
		Map<String, String> m = new LinkedHashMap<>();
		m.put("configGradeId", String.valueOf(1 + score / 100));
		m.put("id", u.id);
		m.put("icon", u.icon);
		m.put("nick", u.nick);
		m.put("name", u.mobile.isEmpty() ? u.nick : u.mobile);
		m.put("scoreAll", String.valueOf(score));
		return m;
	}

	/** Lv1 per 100 score points. */
	private String grade(User u) {
		return "Lv" + (1 + r.scores.getOrDefault(u.id, 0) / 100);
	}

	// ---- weight ----

	/**
	 * beginTime, endTime (unix s), uid → [{date (day start), weight}] for each day in between: the
	 * last weight set by that day's end, else the profile's weight.
	 */
	private Object weightHistory(Req req) {
		User u = who(req);
		long begin = Records.dayOf(longOf(req.str("beginTime"), Records.dayStart(-6)));
		long end = longOf(req.str("endTime"), Records.dayStart(1));
		List<Object> list = new ArrayList<>();
		for (long day = begin; day < end && list.size() < 366; day = Records.dayOf(day + 86400 + 7200)) {
			Float w = r.weightAt(u.id, day + 86399);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("date", String.valueOf(day));
			m.put("weight", w != null ? TrainingApi.num(w) : Api.isNumber(u.weight) ? u.weight : "0");
			list.add(m);
		}
		return list;
	}

	/** weight (kg) → the user's weight, noted in the history. */
	private void setWeight(Req req) {
		User u = Api.user(s, req);
		String v = req.str("weight");
		if (!Api.isNumber(v) || Double.parseDouble(v) <= 0 || Double.parseDouble(v) > 500) {
			throw Api.failText("体重不正确");
		}
		u.weight = TrainingApi.num(Float.parseFloat(v));
		r.weights.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new Records.Weight(Records.now(), Float.parseFloat(v)));
	}

	/** weight (kg) → the user's target weight. */
	private Object setTargetWeight(Req req) {
		User u = Api.user(s, req);
		String v = req.str("weight");
		if (!Api.isNumber(v) || Double.parseDouble(v) <= 0 || Double.parseDouble(v) > 500) {
			throw Api.failText("目标体重不正确");
		}
		u.targetWeight = TrainingApi.num(Float.parseFloat(v));
		return "目标体重已更新";
	}

	// ---- love index ----

	/**
	 * → {nextGradeName, nextGradeNum, finishTrainCount, progress, exceed}: trainings the user and
	 * the lover finished together count toward the seed's love grades; exceed is the % of the
	 * other users (with their lovers) who finished fewer.
	 */
	private Object loveIndex(Req req) {
		User u = Api.user(s, req);
		int count = coupleTrainings(s, u);
		JsonObject next = null;
		JsonObject last = null;
		for (JsonElement e : seed.getAsJsonArray("loveGrades")) {
			last = e.getAsJsonObject();
			if (next == null && last.get("num").getAsInt() > count) {
				next = last;
			}
		}
		if (next == null) {
			next = last;
		}
		int need = next.get("num").getAsInt();
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("nextGradeName", TrainingApi.str(next, "name"));
		d.put("exceed", exceed(u, x -> coupleTrainings(s, x)));
		d.put("finishTrainCount", count);
		d.put("nextGradeNum", need);
		d.put("progress", need <= 0 ? 100 : Math.min(100, count * 100 / need));
		return d;
	}

	/** Trainings the user and the lover finished (the love index of getUserInfo and of this screen). */
	static int coupleTrainings(FitopiaServer s, User u) {
		Records r = s.store.records;
		int n = r.of(u.id, Records.TRAIN).size();
		User lover = s.store.user(u.loverId);
		if (lover != null && u.id.equals(lover.loverId)) {
			n += r.of(lover.id, Records.TRAIN).size();
		}
		return n;
	}

	// ---- helpers ----

	private static String format(String pattern, long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	private static long parseDay(String v) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(v).getTime() / 1000;
		} catch (ParseException e) {
			throw Api.fail("日期不正确");
		}
	}

	private static long longOf(String v, long def) {
		try {
			return (long) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}

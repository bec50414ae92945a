// Stand-in for the app's backend: what users do, kept in memory — finished trainings and actions,
// runs, hand-recorded sports (each a Workout with a logid), favourites, joined plans, weights,
// medals and scores earned, view counts. TrainingApi writes it; RecordsApi and other areas read it.
package com.welrirel.fitopia.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Records {

	/** Workout kinds, as the app's WOD list numbers them. */
	static final int ACTION = 1;
	static final int TRAIN = 2;
	static final int SPORT = 3;
	static final int RUN = 4;

	/** One finished workout of a user. */
	static final class Workout {
		final String logid;
		final String userId;
		final int type;
		/** unix seconds when it was done (stored, or the begin time a recorded sport gives) */
		long time;
		/** the action / training id; the sport type for a recorded sport; "" for a run */
		String refId = "";
		String name = "";
		float calorie;
		/** a finished action inside a training: the training's id (its calories count in the training) */
		String trainId = "";
		String planId = "";
		/** action: "2组x30次"; sport: the unit */
		String record = "";
		/** run: km, km/h, seconds, the run type ("跑步", "走路", "跑步机"...), the area, the map picture */
		float distance;
		String speed = "0";
		int persist;
		String runType = "";
		String areaName = "";
		String x = "0";
		String y = "0";
		String map = "";
		/** seconds of a training, a recorded sport or a run */
		int duration;
		/** the finished actions' logids of a training */
		final List<String> actions = new ArrayList<>();
		int score;
		boolean shared;
		String shareContent = "";
		String sharePath = "";

		Workout(String logid, String userId, int type, long time) {
			this.logid = logid;
			this.userId = userId;
			this.type = type;
			this.time = time;
		}

		/** The calories this workout adds to the user's totals (actions of a training are in the training). */
		float ownCalorie() {
			return type == ACTION && !trainId.isEmpty() ? 0 : calorie;
		}
	}

	/** A user's joining of a plan. */
	static final class PlanJoin {
		final String planId;
		/** unix seconds of the start of the day the plan was joined */
		final long started;
		final long time;

		PlanJoin(String planId, long started, long time) {
			this.planId = planId;
			this.started = started;
			this.time = time;
		}
	}

	/** A weight a user set, kg, with its time. */
	static final class Weight {
		final long time;
		final float weight;

		Weight(long time, float weight) {
			this.time = time;
			this.weight = weight;
		}
	}

	final List<Workout> workouts = new ArrayList<>();
	/** per user: favourites as "train:ID", "plan:ID", "action:ID", newest last */
	final Map<String, List<String>> favors = new HashMap<>();
	/** per user: joined plans, newest last (the last is the current plan) */
	final Map<String, List<PlanJoin>> plans = new HashMap<>();
	final Map<String, List<Weight>> weights = new HashMap<>();
	/** per user: ids of the medals earned, in order */
	final Map<String, List<String>> medals = new HashMap<>();
	final Map<String, Integer> scores = new HashMap<>();
	/** per user: the days (unix seconds of their start) the app was opened */
	final Map<String, List<Long>> days = new HashMap<>();
	/** "2:ID" (training) / "3:ID" (plan) → times its detail was viewed */
	final Map<String, Integer> views = new HashMap<>();
	/** per user: checkpoint (anchor) action id → count reported */
	final Map<String, Map<String, Integer>> checkpoints = new HashMap<>();
	private int nextLog = 1;

	Workout add(User u, int type) {
		Workout w = new Workout(String.valueOf(nextLog++), u.id, type, now());
		workouts.add(w);
		return w;
	}

	Workout workout(String logid) {
		for (Workout w : workouts) {
			if (w.logid.equals(logid)) {
				return w;
			}
		}
		return null;
	}

	/** The user's workouts, oldest first; type 0 = all kinds. */
	List<Workout> of(String userId, int type) {
		List<Workout> list = new ArrayList<>();
		for (Workout w : workouts) {
			if (w.userId.equals(userId) && (type == 0 || w.type == type)) {
				list.add(w);
			}
		}
		return list;
	}

	List<String> favors(String userId) {
		return favors.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	boolean isFavor(String userId, String kind, String id) {
		return favors(userId).contains(kind + ":" + id);
	}

	/** How many users favour this item. */
	int favorCount(String kind, String id) {
		int n = 0;
		for (List<String> l : favors.values()) {
			if (l.contains(kind + ":" + id)) {
				n++;
			}
		}
		return n;
	}

	/** The user's current plan (the last joined), or null. */
	PlanJoin currentPlan(String userId) {
		List<PlanJoin> l = plans.get(userId);
		return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
	}

	/** How many users joined this plan. */
	int planUsers(String planId) {
		int n = 0;
		for (List<PlanJoin> l : plans.values()) {
			for (PlanJoin j : l) {
				if (j.planId.equals(planId)) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/** How many users finished this training / action at least once. */
	int doneUsers(int type, String refId) {
		List<String> users = new ArrayList<>();
		for (Workout w : workouts) {
			if (w.type == type && w.refId.equals(refId) && !users.contains(w.userId)) {
				users.add(w.userId);
			}
		}
		return users.size();
	}

	/** How often the user finished this training / action. */
	int doneTimes(String userId, int type, String refId) {
		int n = 0;
		for (Workout w : of(userId, type)) {
			if (w.refId.equals(refId)) {
				n++;
			}
		}
		return n;
	}

	/** The user's calories on the day starting at dayStart (unix seconds). */
	float calorieOn(String userId, long dayStart) {
		float sum = 0;
		for (Workout w : of(userId, 0)) {
			if (w.time >= dayStart && w.time < dayStart + 86400) {
				sum += w.ownCalorie();
			}
		}
		return sum;
	}

	/** The user's run distance (km) between from and to (unix seconds). */
	float runBetween(String userId, long from, long to) {
		float sum = 0;
		for (Workout w : of(userId, RUN)) {
			if (w.time >= from && w.time < to) {
				sum += w.distance;
			}
		}
		return sum;
	}

	float totalCalorie(String userId) {
		float sum = 0;
		for (Workout w : of(userId, 0)) {
			sum += w.ownCalorie();
		}
		return sum;
	}

	float totalRun(String userId) {
		return runBetween(userId, 0, Long.MAX_VALUE);
	}

	/** The weight the user had at the time (the last set at or before it), or null. */
	Float weightAt(String userId, long time) {
		Float found = null;
		for (Weight w : weights.getOrDefault(userId, new ArrayList<>())) {
			if (w.time <= time) {
				found = w.weight;
			}
		}
		return found;
	}

	void addScore(User u, int score) {
		scores.put(u.id, scores.getOrDefault(u.id, 0) + score);
	}

	/** The medals of the user as UserBean's medals list reads them: [{medalId, imageUrl}]. */
	List<Map<String, String>> medalList(String userId, Catalogue catalogue) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String id : medals.getOrDefault(userId, new ArrayList<>())) {
			com.google.gson.JsonObject m = catalogue.find("medals", "id", id);
			if (m != null) {
				Map<String, String> o = new LinkedHashMap<>();
				o.put("medalId", id);
				o.put("imageUrl", m.get("icon").getAsString());
				list.add(o);
			}
		}
		return list;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Unix seconds of the start of today + days (local time, as the app's CalendarUtils). */
	static long dayStart(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis() / 1000;
	}

	/** Unix seconds of the start of the day holding time. */
	static long dayOf(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time * 1000);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000;
	}
}

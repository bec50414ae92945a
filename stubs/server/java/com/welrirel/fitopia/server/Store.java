// Stand-in for the app's backend: everything users record, kept in memory (accounts, tokens,
// verification codes, messages).
package com.welrirel.fitopia.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

	/** Purposes a verification code is made for; a code only passes the check of its own purpose. */
	static final String CODE_REGISTER = "register";
	static final String CODE_RECALL = "recall";
	static final String CODE_MOBILE = "mobile";
	static final String CODE_ORDER = "order";

	/** A message to a user; kind is one of message, invite, letter, comment. */
	static final class Msg {
		final String to;
		final String kind;
		boolean read;
		/** set by newMsg: a number unique over all kinds, and the time in seconds */
		String id = "";
		long created;
		/** the sender's user id ("" for the system) */
		String from = "";
		/** message: its type text (e.g. "系统消息"); invite: "练习", "计划", "动作", "跑步", "自行车", "情侣";
		 *  comment: "帖子评论提醒", "帖子回复提醒", "帖子赞提醒" */
		String type = "";
		String title = "";
		String content = "";
		/** comment: the post (and comment) it is about */
		String postId = "";
		String commentId = "";
		/** invite: what it invites to (train, plan or action id and name), the record, the state
		 *  ("未开始", "同意", "拒绝", "已完成") */
		String atpId = "";
		String atpName = "";
		String atpIcon = "";
		String record = "";
		String status = "";
		/** message: score the user can take with message/score */
		String giveScore = "0";
		boolean gotScore;
		/** letter, invite: removed (letter/clear, invite/del) by its sender or by its receiver */
		boolean clearedByFrom;
		boolean clearedByTo;

		Msg(String to, String kind) {
			this.to = to;
			this.kind = kind;
		}
	}

	/** One feedback text: who sent it, when (unix seconds), what. */
	static final class Suggestion {
		final String uid;
		final long time;
		final String content;

		Suggestion(String uid, long time, String content) {
			this.uid = uid;
			this.time = time;
			this.content = content;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	final List<Msg> messages = new ArrayList<>();
	/** custom plan orders (custom/survey makes them), oldest first */
	final List<PlanOrder> planOrders = new ArrayList<>();
	/** feedback sent from the settings screen (home/suggest) */
	final List<Suggestion> suggestions = new ArrayList<>();
	/** workouts, favourites, joined plans, weights, medals, scores (Records) */
	final Records records = new Records();
	/** who follows whom: "follower>followed", in the order the follows were made */
	private final Set<String> follows = new LinkedHashSet<>();
	/** the circle's posts, newest last */
	final List<Post> posts = new ArrayList<>();
	private int nextUserId = 10001;
	private int nextMsgId = 1;
	private int nextPostId = 1;

	synchronized User newUser() {
		User u = new User(String.valueOf(nextUserId++));
		users.put(u.id, u);
		return u;
	}

	/** Every user, in the order they were made. */
	synchronized List<User> users() {
		return new ArrayList<>(users.values());
	}

	synchronized User user(String id) {
		return id == null ? null : users.get(id);
	}

	synchronized User userByMobile(String mobile) {
		if (mobile == null || mobile.isEmpty()) {
			return null;
		}
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	synchronized User userByOpenId(String source, String openId) {
		for (User u : users.values()) {
			if (source.equals(u.source) && openId.equals(u.openId)) {
				return u;
			}
		}
		return null;
	}

	synchronized User userByToken(String token) {
		return token == null ? null : users.get(tokens.get(token));
	}

	/** A new session token for the user (earlier ones stay valid). */
	synchronized String newToken(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.id);
		return t;
	}

	/**
	 * Makes a random 4–6 digit code for this mobile and purpose, keeps it and logs it (the log
	 * stands in for the SMS gateway).
	 */
	synchronized String newCode(String purpose, String mobile) {
		int digits = 4 + random.nextInt(3);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		String code = sb.toString();
		codes.put(purpose + ":" + mobile, code);
		lastCodes.put(mobile, code);
		System.out.println("[server] SMS to " + mobile + ": 验证码 " + code + " (" + purpose + ")");
		return code;
	}

	/**
	 * True when the code is the one last sent to this mobile for this purpose; the app sends it
	 * as typed, or (the older register screen) as md5("mobile_" + code + "_dxg") / md5(code).
	 */
	synchronized boolean checkCode(String purpose, String mobile, String given) {
		String code = codes.get(purpose + ":" + mobile);
		if (code == null || given == null || given.isEmpty()) {
			return false;
		}
		return given.equals(code) || given.equalsIgnoreCase(Api.md5(code))
				|| given.equalsIgnoreCase(Api.md5("mobile_" + code + "_dxg"));
	}

	/** Like newCode, with exactly this many digits (the order form takes 4). */
	synchronized String newCode(String purpose, String mobile, int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		String code = sb.toString();
		codes.put(purpose + ":" + mobile, code);
		lastCodes.put(mobile, code);
		System.out.println("[server] SMS to " + mobile + ": 验证码 " + code + " (" + purpose + ")");
		return code;
	}

	/** A code is used once. */
	synchronized void dropCode(String purpose, String mobile) {
		codes.remove(purpose + ":" + mobile);
	}

	synchronized String lastCode(String mobile) {
		return lastCodes.get(mobile);
	}

	/** Unread counts {all, message, invite, letter, comment} for the user. */
	synchronized Map<String, Integer> unreadCounts(User u) {
		Map<String, Integer> m = new LinkedHashMap<>();
		m.put("all", 0);
		m.put("message", 0);
		m.put("invite", 0);
		m.put("letter", 0);
		m.put("comment", 0);
		for (Msg msg : messages) {
			if (msg.to.equals(u.id) && !msg.read) {
				m.put(msg.kind, m.get(msg.kind) + 1);
				m.put("all", m.get("all") + 1);
			}
		}
		return m;
	}

	/** A new message (id and time set) to the user, kept in {@link #messages}. */
	synchronized Msg newMsg(String to, String kind, String from) {
		Msg m = new Msg(to, kind);
		m.id = String.valueOf(nextMsgId++);
		m.created = System.currentTimeMillis() / 1000;
		m.from = from == null ? "" : from;
		messages.add(m);
		return m;
	}

	synchronized Msg msg(String id) {
		for (Msg m : messages) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** A new post by the user, with its id and time set, kept in {@link #posts}. */
	synchronized Post newPost(String uid) {
		Post p = new Post(String.valueOf(nextPostId++), uid, System.currentTimeMillis() / 1000);
		posts.add(p);
		return p;
	}

	/** The post, or null when there is none or it was deleted. */
	synchronized Post post(String id) {
		for (Post p : posts) {
			if (p.id.equals(id) && !p.deleted) {
				return p;
			}
		}
		return null;
	}

	/** The user's posts that are not deleted, newest first. */
	synchronized List<Post> postsOf(String uid) {
		List<Post> list = new ArrayList<>();
		for (int i = posts.size() - 1; i >= 0; i--) {
			Post p = posts.get(i);
			if (p.uid.equals(uid) && !p.deleted) {
				list.add(p);
			}
		}
		return list;
	}

	// ---- follows: ids are users' ids or coaches' master ids ----

	synchronized boolean follows(String follower, String followed) {
		return follows.contains(follower + ">" + followed);
	}

	synchronized void follow(String follower, String followed) {
		follows.add(follower + ">" + followed);
	}

	synchronized void unfollow(String follower, String followed) {
		follows.remove(follower + ">" + followed);
	}

	/** The ids the user follows, latest first. */
	synchronized List<String> following(String id) {
		List<String> list = new ArrayList<>();
		for (String f : follows) {
			String[] ab = f.split(">", 2);
			if (ab[0].equals(id)) {
				list.add(0, ab[1]);
			}
		}
		return list;
	}

	/** The ids that follow the user, latest first. */
	synchronized List<String> fans(String id) {
		List<String> list = new ArrayList<>();
		for (String f : follows) {
			String[] ab = f.split(">", 2);
			if (ab[1].equals(id)) {
				list.add(0, ab[0]);
			}
		}
		return list;
	}

	/**
	 * The relation of other to me as the app's lists show it: 0 none, 1 other follows me (a fan),
	 * 2 I follow other, 3 both. (The user page's isFollow swaps 1 and 2: see {@link #isFollow}.)
	 */
	synchronized int relation(String me, String other) {
		if (me == null || other == null) {
			return 0;
		}
		boolean mine = follows(me, other);
		boolean theirs = follows(other, me);
		return mine && theirs ? 3 : mine ? 2 : theirs ? 1 : 0;
	}

	/** The same as the user page's isFollow / friend/addfollow status: 0 none, 1 I follow, 2 a fan, 3 both. */
	synchronized int isFollow(String me, String other) {
		int r = relation(me, other);
		return r == 1 ? 2 : r == 2 ? 1 : r;
	}
}

// Stand-in for the app's backend: the message centre — invites (to a training, plan, action, run or
// ride, and lover requests, which FriendApi makes), private letters (a letter one user sends
// reaches the other), system messages, the comment/like messages of my posts (CircleApi makes
// them) and their unread counts (Store.unreadCounts, also nuser/message). All are Store.Msg,
// kinds "invite", "letter", "message", "comment"; times are unix seconds.
package com.welrirel.fitopia.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageApi {

	private final FitopiaServer s;
	private final People people;

	MessageApi(FitopiaServer s) {
		this.s = s;
		this.people = new People(s);
	}

	void register() {
		s.route("invite/page", this::invitePage);
		s.route("invite/pass", req -> answer(req, "同意", "已接受邀请"));
		s.route("invite/refuse", req -> answer(req, "拒绝", "已拒绝邀请"));
		s.route("invite/del", this::inviteDel);
		// the senders: /invite/<tag> with tag's id under the param tag (ChooseFriendActivity),
		// /invite/ with train (TrainDetailActivity), action (ActionDetailInfoActivity)
		s.route("invite/", this::invite);
		s.route("invite/train", this::invite);
		s.route("invite/plan", this::invite);
		s.route("invite/action", this::invite);
		s.route("invite/run", req -> inviteRun(req, "跑步"));
		s.route("invite/bike", req -> inviteRun(req, "自行车"));
		s.route("letter/index", this::letterIndex);
		s.route("letter/clear", this::letterClear);
		s.route("letter/older", req -> letters(req, true));
		s.route("letter/newer", req -> letters(req, false));
		s.route("letter/send", this::letterSend);
		s.route("letter/read", this::letterRead);
		s.route("message/index", this::messageIndex);
		s.route("message/read", this::messageRead);
		s.route("message/comment", this::messageComment);
		s.route("message/score", this::messageScore);
	}

	/** The user ids of a comma list that are users other than me; a refusal when none is. */
	private List<String> friends(User me, String list) {
		List<String> ids = new ArrayList<>();
		for (String id : list.split(",")) {
			id = id.trim();
			if (!id.isEmpty() && !id.equals(me.id) && s.store.user(id) != null && !ids.contains(id)) {
				ids.add(id);
			}
		}
		if (ids.isEmpty()) {
			throw Api.failText("请选择好友");
		}
		return ids;
	}

	// ---- invites ----

	/**
	 * friend (user ids, comma separated) and one of train, plan, action (its id) → an invite to
	 * each friend ("练习", "计划", "动作"); data: the text the app toasts.
	 */
	private Object invite(Req req) {
		User me = Api.user(s, req);
		String type;
		String id;
		String name;
		String icon;
		JsonObject o;
		if (!req.str("train").isEmpty()) {
			type = "练习";
			id = req.str("train");
			o = s.catalogue.find("trainings", "id", id);
			name = o == null ? null : o.get("name").getAsString();
		} else if (!req.str("plan").isEmpty()) {
			type = "计划";
			id = req.str("plan");
			o = s.catalogue.find("plans", "id", id);
			name = o == null ? null : o.get("nick").getAsString();
		} else if (!req.str("action").isEmpty()) {
			type = "动作";
			id = req.str("action");
			o = s.catalogue.find("actions", "id", id);
			name = o == null ? null : o.get("name").getAsString();
		} else {
			throw Api.failText("邀请的内容不存在");
		}
		if (o == null) {
			throw Api.failText("邀请的内容不存在");
		}
		icon = o.get("icon").getAsString();
		for (String friend : friends(me, req.str("friend"))) {
			Store.Msg m = s.store.newMsg(friend, "invite", me.id);
			m.type = type;
			m.atpId = id;
			m.atpName = name;
			m.atpIcon = icon;
			m.status = "未开始";
		}
		return "邀请已发送";
	}

	/**
	 * friend → an invite to run ("跑步") or ride ("自行车") like my last run: its record is
	 * "km~seconds~km/h".
	 */
	private Object inviteRun(Req req, String type) {
		User me = Api.user(s, req);
		List<String> friends = friends(me, req.str("friend"));
		List<Records.Workout> runs = s.store.records.of(me.id, Records.RUN);
		String record = "0~0~0";
		if (!runs.isEmpty()) {
			Records.Workout w = runs.get(runs.size() - 1);
			record = num(w.distance) + "~" + (w.persist > 0 ? w.persist : w.duration) + "~" + w.speed;
		}
		for (String friend : friends) {
			Store.Msg m = s.store.newMsg(friend, "invite", me.id);
			m.type = type;
			m.atpName = "自行车".equals(type) ? "骑行训练" : "跑步训练";
			m.record = record;
			m.status = "未开始";
		}
		return "邀请已发送";
	}

	private static String num(float f) {
		return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
	}

	/** The invites I sent or got (not removed by me), newest first. */
	private List<Store.Msg> invites(User me) {
		List<Store.Msg> list = new ArrayList<>();
		for (int i = s.store.messages.size() - 1; i >= 0; i--) {
			Store.Msg m = s.store.messages.get(i);
			if ("invite".equals(m.kind) && ((m.to.equals(me.id) && !m.clearedByTo) || (m.from.equals(me.id) && !m.clearedByFrom))) {
				list.add(m);
			}
		}
		return list;
	}

	/** offset, length → [InviteBean]; the invites to me on the page count as read. */
	private Object invitePage(Req req) {
		User me = Api.user(s, req);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Store.Msg m : Api.page(invites(me), req, 10)) {
			if (m.to.equals(me.id)) {
				m.read = true;
			}
			list.add(inviteBean(me, m));
		}
		return list;
	}

	/**
	 * InviteBean: userId/nick/icon/isCoach the sender, friendId/friendNick/friendIcon/friendIsCoach
	 * the invited; type "练习", "计划", "动作", "跑步", "自行车" or "情侣" (a lover request); status
	 * "未开始" (waiting), "同意", "拒绝", "已完成".
	 */
	private Map<String, Object> inviteBean(User me, Store.Msg m) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", m.id);
		d.put("type", m.type);
		d.put("userId", m.from);
		d.put("nick", people.nick(m.from));
		d.put("icon", people.icon(m.from));
		d.put("isCoach", people.coachFlag(m.from));
		d.put("friendId", m.to);
		d.put("friendNick", people.nick(m.to));
		d.put("friendIcon", people.icon(m.to));
		d.put("friendIsCoach", people.coachFlag(m.to));
		d.put("atpId", m.atpId);
		d.put("atpName", m.atpName);
		d.put("atpIcon", m.atpIcon);
		d.put("atpNick", m.atpName);
		if (!m.record.isEmpty()) {
			d.put("record", m.record);
		}
		d.put("created", String.valueOf(m.created));
		d.put("status", m.status);
		JsonObject t = "练习".equals(m.type) ? s.catalogue.find("trainings", "id", m.atpId) : null;
		d.put("favor", t != null && s.store.records.isFavor(me.id, "train", m.atpId) ? "1" : "0");
		d.put("unlock", true);
		d.put("done", "同意".equals(m.status) || "已完成".equals(m.status) ? "1" : "0");
		d.put("costScore", t != null && t.has("costScore") ? t.get("costScore").getAsString() : "0");
		d.put("friendType", "");
		d.put("calorie", t != null && t.has("calorie") ? t.get("calorie").getAsString() : "0");
		d.put("favorCount", t != null ? String.valueOf(s.store.records.favorCount("train", m.atpId)) : "0");
		d.put("join", "同意".equals(m.status) ? "1" : "0");
		d.put("gradeName", "");
		d.put("time", t != null && t.has("time") ? t.get("time").getAsString() : "0");
		d.put("source", t != null && t.has("source") ? t.get("source").getAsString() : "0");
		d.put("name", m.atpName);
		d.put("video", t != null && t.has("video") ? t.get("video").getAsString() : "");
		return d;
	}

	/** An invite to me (not a lover request: friend/passLover and refuseLover answer those). */
	private Store.Msg inviteToMe(User me, String id) {
		Store.Msg m = s.store.msg(id);
		if (m == null || !"invite".equals(m.kind) || !m.to.equals(me.id) || m.clearedByTo) {
			throw Api.failText("邀请不存在");
		}
		return m;
	}

	/** invite → accepted ("同意") or refused ("拒绝"); data: the text the app toasts. */
	private Object answer(Req req, String status, String text) {
		User me = Api.user(s, req);
		Store.Msg m = inviteToMe(me, req.str("invite"));
		if ("情侣".equals(m.type)) {
			throw Api.failText("请在情侣邀请中操作");
		}
		if (!"未开始".equals(m.status)) {
			throw Api.failText("已经回应过这个邀请了");
		}
		m.status = status;
		m.read = true;
		return text;
	}

	/** invite → removed from my list (the other side keeps it). */
	private Object inviteDel(Req req) {
		User me = Api.user(s, req);
		Store.Msg m = s.store.msg(req.str("invite"));
		if (m == null || !"invite".equals(m.kind)) {
			throw Api.failText("邀请不存在");
		}
		if (m.to.equals(me.id)) {
			m.clearedByTo = true;
			m.read = true;
		} else if (m.from.equals(me.id)) {
			m.clearedByFrom = true;
		} else {
			throw Api.failText("邀请不存在");
		}
		return "删除成功";
	}

	// ---- letters ----

	/** The letters between me and friend that I have not cleared, oldest first. */
	private List<Store.Msg> talk(User me, String friend) {
		List<Store.Msg> list = new ArrayList<>();
		for (Store.Msg m : s.store.messages) {
			if (!"letter".equals(m.kind)) {
				continue;
			}
			if ((m.from.equals(me.id) && m.to.equals(friend) && !m.clearedByFrom)
					|| (m.to.equals(me.id) && m.from.equals(friend) && !m.clearedByTo)) {
				list.add(m);
			}
		}
		return list;
	}

	/** friend, content, [type=1 to a coach] → the letter goes to friend; data: the text the app toasts. */
	private Object letterSend(Req req) {
		User me = Api.user(s, req);
		String friend = req.str("friend");
		if (friend.equals(me.id) || !people.exists(friend)) {
			throw Api.fail("收信人不存在");
		}
		String content = req.str("content");
		if (content.isEmpty()) {
			throw Api.fail("请输入内容");
		}
		Store.Msg m = s.store.newMsg(friend, "letter", me.id);
		m.content = content;
		return "发送成功";
	}

	/**
	 * friend, offset (a letter's id; "0" the newest), length → [ChatBean], newest first: older =
	 * the letters before that id, newer = those after it (the first length of them).
	 */
	private Object letters(Req req, boolean older) {
		User me = Api.user(s, req);
		String friend = req.str("friend");
		long from = req.str("offset").matches("\\d+") ? Long.parseLong(req.str("offset")) : 0;
		int length = req.intParam("length", 10);
		if (length <= 0) {
			length = 10;
		}
		List<Store.Msg> all = talk(me, friend);
		List<Store.Msg> picked = new ArrayList<>();
		if (older) {
			for (int i = all.size() - 1; i >= 0 && picked.size() < length; i--) {
				if (from == 0 || Long.parseLong(all.get(i).id) < from) {
					picked.add(all.get(i));
				}
			}
		} else {
			for (int i = 0; i < all.size() && picked.size() < length; i++) {
				if (Long.parseLong(all.get(i).id) > from) {
					picked.add(all.get(i));
				}
			}
			Collections.reverse(picked);
		}
		List<Map<String, String>> list = new ArrayList<>();
		for (Store.Msg m : picked) {
			list.add(chatBean(m));
		}
		return list;
	}

	/** ChatBean: user* the sender, friend* the receiver; every key present (JsonHandler requires them). */
	private Map<String, String> chatBean(Store.Msg m) {
		Map<String, String> d = new LinkedHashMap<>();
		d.put("id", m.id);
		d.put("content", m.content);
		d.put("created", String.valueOf(m.created));
		d.put("status", m.read ? "1" : "0");
		d.put("userId", m.from);
		d.put("userName", people.name(m.from));
		d.put("userNick", people.nick(m.from));
		d.put("userIcon", people.icon(m.from));
		d.put("userGradeId", "0");
		d.put("userGradeName", "");
		d.put("friendId", m.to);
		d.put("friendName", people.name(m.to));
		d.put("friendNick", people.nick(m.to));
		d.put("friendIcon", people.icon(m.to));
		d.put("friendGradeId", "0");
		d.put("friendGradeName", "");
		return d;
	}

	/** friend, ids → the letters to me among them are read; data: the unread counts. */
	private Object letterRead(Req req) {
		User me = Api.user(s, req);
		List<String> ids = new ArrayList<>();
		for (String id : req.str("ids").split(",")) {
			ids.add(id.trim());
		}
		for (Store.Msg m : talk(me, req.str("friend"))) {
			if (m.to.equals(me.id) && ids.contains(m.id)) {
				m.read = true;
			}
		}
		return s.store.unreadCounts(me);
	}

	/**
	 * offset, length → one row per person I exchanged letters with, the latest talk first:
	 * {friendId, name, nick, icon, configGradeId, gradeName, last (the last letter's text), count,
	 * unread, relation (list code), letter: the last letter {content, id, status, created,
	 * friendId, userId}}.
	 */
	private Object letterIndex(Req req) {
		User me = Api.user(s, req);
		List<String> friends = new ArrayList<>();
		for (int i = s.store.messages.size() - 1; i >= 0; i--) {
			Store.Msg m = s.store.messages.get(i);
			if ("letter".equals(m.kind) && (m.from.equals(me.id) || m.to.equals(me.id))) {
				String other = m.from.equals(me.id) ? m.to : m.from;
				if (!friends.contains(other) && !talk(me, other).isEmpty()) {
					friends.add(other);
				}
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (String friend : Api.page(friends, req, 10)) {
			List<Store.Msg> talk = talk(me, friend);
			Store.Msg last = talk.get(talk.size() - 1);
			int unread = 0;
			for (Store.Msg m : talk) {
				if (m.to.equals(me.id) && !m.read) {
					unread++;
				}
			}
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("friendId", friend);
			d.put("name", people.name(friend));
			d.put("nick", people.nick(friend));
			d.put("icon", people.icon(friend));
			d.put("configGradeId", "0");
			d.put("gradeName", "");
			d.put("last", last.content);
			d.put("count", String.valueOf(talk.size()));
			d.put("unread", String.valueOf(unread));
			d.put("relation", String.valueOf(s.store.relation(me.id, friend)));
			Map<String, String> letter = new LinkedHashMap<>();
			letter.put("content", last.content);
			letter.put("id", last.id);
			letter.put("status", last.read ? "1" : "0");
			letter.put("created", String.valueOf(last.created));
			letter.put("friendId", last.to);
			letter.put("userId", last.from);
			d.put("letter", letter);
			list.add(d);
		}
		return list;
	}

	/** friend → the letters with friend are gone from my side (and read); data: the text the app toasts. */
	private Object letterClear(Req req) {
		User me = Api.user(s, req);
		for (Store.Msg m : talk(me, req.str("friend"))) {
			if (m.from.equals(me.id)) {
				m.clearedByFrom = true;
			} else {
				m.clearedByTo = true;
				m.read = true;
			}
		}
		return "清空成功";
	}

	// ---- system messages, comment messages ----

	/** My messages of a kind, newest first. */
	private List<Store.Msg> mine(User me, String kind) {
		List<Store.Msg> list = new ArrayList<>();
		for (int i = s.store.messages.size() - 1; i >= 0; i--) {
			Store.Msg m = s.store.messages.get(i);
			if (kind.equals(m.kind) && m.to.equals(me.id)) {
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * offset, length → [MsgBean {id, type, title, content, status, created, fromUserId, fromUser
	 * (FriendBean), messageIcon, giveScore, gotScore, giveBonus, gotBonus}] of my system messages.
	 */
	private Object messageIndex(Req req) {
		User me = Api.user(s, req);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Store.Msg m : Api.page(mine(me, "message"), req, 10)) {
			Map<String, Object> d = new LinkedHashMap<>();
			d.put("id", m.id);
			d.put("type", m.type);
			d.put("title", m.title);
			d.put("content", m.content);
			d.put("status", m.read ? "1" : "0");
			d.put("created", String.valueOf(m.created));
			d.put("fromUserId", m.from);
			if (!m.from.isEmpty()) {
				Map<String, Object> f = new LinkedHashMap<>();
				f.put("id", m.from);
				f.put("friendId", m.from);
				f.put("nick", people.nick(m.from));
				f.put("name", people.name(m.from));
				f.put("icon", people.icon(m.from));
				f.put("status", s.store.isFollow(me.id, m.from));
				d.put("fromUser", f);
			}
			d.put("messageIcon", people.icon(m.from));
			d.put("giveScore", m.giveScore);
			d.put("gotScore", m.gotScore ? m.giveScore : "0");
			d.put("giveBonus", "0");
			d.put("gotBonus", "0");
			list.add(d);
		}
		return list;
	}

	/** ids → my messages (system or comment) among them are read; data: the unread counts. */
	private Object messageRead(Req req) {
		User me = Api.user(s, req);
		for (String id : req.str("ids").split(",")) {
			Store.Msg m = s.store.msg(id.trim());
			if (m != null && m.to.equals(me.id) && ("message".equals(m.kind) || "comment".equals(m.kind))) {
				m.read = true;
			}
		}
		return s.store.unreadCounts(me);
	}

	/**
	 * offset, length → {data:[{id, type ("帖子评论提醒", "帖子回复提醒", "帖子赞提醒"), title (the
	 * comment), created, fromUserIcon, fromUserNike, isCoach, discussID, discussContent,
	 * discussImage}]} of the comments, replies and likes on my posts.
	 */
	private Object messageComment(Req req) {
		User me = Api.user(s, req);
		List<Map<String, String>> list = new ArrayList<>();
		for (Store.Msg m : Api.page(mine(me, "comment"), req, 10)) {
			Post p = s.store.post(m.postId);
			Map<String, String> d = new LinkedHashMap<>();
			d.put("id", m.id);
			d.put("type", m.type);
			d.put("title", m.title);
			d.put("created", String.valueOf(m.created));
			d.put("fromUserIcon", people.icon(m.from));
			d.put("fromUserNike", people.nick(m.from));
			d.put("isCoach", people.coachFlag(m.from));
			d.put("discussID", m.postId);
			d.put("discussContent", p == null ? m.content : p.content);
			d.put("discussImage", p == null ? "" : p.image);
			list.add(d);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("data", list);
		return d;
	}

	/** message (a system message giving score) → the score is mine; data: the text the app toasts. */
	private Object messageScore(Req req) {
		User me = Api.user(s, req);
		Store.Msg m = s.store.msg(req.str("message"));
		if (m == null || !"message".equals(m.kind) || !m.to.equals(me.id)) {
			throw Api.fail("消息不存在");
		}
		int score = m.giveScore.matches("\\d+") ? Integer.parseInt(m.giveScore) : 0;
		if (score <= 0) {
			throw Api.fail("这条消息没有积分可领取");
		}
		if (m.gotScore) {
			throw Api.fail("积分已经领取过了");
		}
		m.gotScore = true;
		m.read = true;
		s.store.records.addScore(me, score);
		return "领取成功，获得" + score + "积分";
	}
}

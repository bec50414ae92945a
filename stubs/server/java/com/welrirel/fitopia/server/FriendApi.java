// Stand-in for the app's backend: friends — following (a toggle), the follow / fan / each-follow
// lists, looking users up (search, same city, recommended, phone book), whether an id is a coach,
// and asking someone to be lovers (a "情侣" invite the other accepts or refuses). Follows live in
// Store, the lover relation in User (loverId, loverTime, loverAsked).
// Relation codes the lists carry (relation): 0 none, 1 the user follows me (a fan), 2 I follow the
// user, 3 both. The user page and friend/addfollow use the server's isFollow/status instead, with
// 1 and 2 swapped (1 I follow, 2 a fan), as UserUtils.followToRelation expects.
package com.welrirel.fitopia.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FriendApi {

	private final FitopiaServer s;
	private final People people;

	FriendApi(FitopiaServer s) {
		this.s = s;
		this.people = new People(s);
	}

	void register() {
		s.route("friend/followUser", this::followUser);
		s.route("friend/addfollow", this::addfollow);
		s.route("friend/getFollowList", req -> followList(req, true));
		s.route("friend/getFansList", req -> followList(req, false));
		s.route("friend/getEachFollowUsers", this::getEachFollowUsers);
		s.route("friend/book", this::book);
		s.route("friend/cityfriends", this::cityfriends);
		s.route("friend/addLover", this::addLover);
		s.route("friend/passLover", this::passLover);
		s.route("friend/refuseLover", this::refuseLover);
		s.route("nuser/searchUser", this::searchUser);
		s.route("nuser/sameCityUserList", this::sameCityUserList);
		s.route("nuser/recommendUserList", this::recommendUserList);
		s.route("nuser/isCoach", this::isCoach);
		s.route("nuser/getUserRelation", this::getUserRelation);
	}

	// ---- following ----

	/** Follows the user, or stops following when I already do; the new follow is told to the user. */
	private String toggle(User me, String other) {
		people.known(other);
		if (other.equals(me.id)) {
			throw Api.fail("不能关注自己");
		}
		if (s.store.follows(me.id, other)) {
			s.store.unfollow(me.id, other);
			return "已取消关注";
		}
		s.store.follow(me.id, other);
		if (s.store.user(other) != null && !people.isCoach(other)) {
			Store.Msg m = s.store.newMsg(other, "message", me.id);
			m.type = "关注提醒";
			m.title = "新的粉丝";
			m.content = me.nick + " 关注了你";
		}
		return "关注成功";
	}

	/**
	 * friend (AddFriendActivity sends uid) → {uid, userID, nick, avatarUrl, isCoach, relation}:
	 * FollowBean and FollowerFanBean in one, relation the list code after the toggle.
	 */
	private Object followUser(Req req) {
		User me = Api.user(s, req);
		String other = req.str("friend").isEmpty() ? req.str("uid") : req.str("friend");
		toggle(me, other);
		Map<String, Object> d = followerFan(me, other);
		d.put("uid", other);
		return d;
	}

	/** friend → FriendBean {id, friendId, nick, icon, status: 0 none, 1 I follow, 2 a fan, 3 both}; msg says what was done. */
	private Object addfollow(Req req) {
		User me = Api.user(s, req);
		String other = req.str("friend");
		String done = toggle(me, other);
		Map<String, Object> d = friendBean(me, other);
		throw Api.done(done, d);
	}

	/** FollowerFanBean {userID, nick, avatarUrl, isCoach, relation (list code, seen from me)}. */
	Map<String, Object> followerFan(User me, String uid) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("userID", uid);
		m.put("nick", people.nick(uid));
		m.put("avatarUrl", people.icon(uid));
		m.put("isCoach", people.coachFlag(uid));
		m.put("relation", s.store.relation(me == null ? null : me.id, uid));
		return m;
	}

	/** FriendBean {id, friendId, nick, name, icon, title, status (isFollow code)}. */
	private Map<String, Object> friendBean(User me, String uid) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", uid);
		m.put("friendId", uid);
		m.put("nick", people.nick(uid));
		m.put("name", people.name(uid));
		m.put("icon", people.icon(uid));
		m.put("title", "");
		m.put("status", s.store.isFollow(me.id, uid));
		return m;
	}

	/** uid (or userid; none = me), offset, length → [FollowerFanBean] of whom the user follows / of the user's fans. */
	private Object followList(Req req, boolean following) {
		User me = Api.user(s, req);
		String uid = !req.str("uid").isEmpty() ? req.str("uid") : !req.str("userid").isEmpty() ? req.str("userid") : me.id;
		List<String> ids = following ? s.store.following(uid) : s.store.fans(uid);
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : Api.page(ids, req, 20)) {
			if (people.exists(id)) {
				list.add(followerFan(me, id));
			}
		}
		return list;
	}

	/** offset, length, [tag (part of a nick)] → {users:[FollowerFanBean]} of those I follow who follow me. */
	private Object getEachFollowUsers(Req req) {
		User me = Api.user(s, req);
		String tag = req.str("tag");
		List<String> ids = new ArrayList<>();
		for (String id : s.store.following(me.id)) {
			if (s.store.follows(id, me.id) && people.exists(id) && (tag.isEmpty() || people.nick(id).contains(tag))) {
				ids.add(id);
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (String id : Api.page(ids, req, 10)) {
			list.add(followerFan(me, id));
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("users", list);
		return d;
	}

	// ---- finding users ----

	/** All users but me and the coaches, in the order they joined. */
	private List<User> others(User me) {
		List<User> list = new ArrayList<>();
		for (User u : s.store.users()) {
			if (!u.id.equals(me.id) && !people.isCoach(u.id)) {
				list.add(u);
			}
		}
		return list;
	}

	/** {totalNum, users:[{userID, nick, avatarUrl, isCoach, relation (list code as a string)}]} of a page. */
	private Map<String, Object> userPage(User me, List<User> all, Req req) {
		List<Map<String, Object>> users = new ArrayList<>();
		for (User u : Api.page(all, req, 20)) {
			Map<String, Object> m = followerFan(me, u.id);
			m.put("relation", String.valueOf(m.get("relation")));
			users.add(m);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("totalNum", String.valueOf(all.size()));
		d.put("users", users);
		return d;
	}

	/** text (part of a nick, or a mobile or id), offset, length → the users found. */
	private Object searchUser(Req req) {
		User me = Api.user(s, req);
		String text = req.str("text");
		if (text.isEmpty()) {
			throw Api.fail("请输入搜索内容");
		}
		List<User> found = new ArrayList<>();
		for (User u : others(me)) {
			if (u.nick.contains(text) || u.mobile.equals(text) || u.id.equals(text)) {
				found.add(u);
			}
		}
		return userPage(me, found, req);
	}

	/** offset, length → the users of my city (my region's city; none while I have not set a region). */
	private Object sameCityUserList(Req req) {
		User me = Api.user(s, req);
		return userPage(me, sameCity(me, ""), req);
	}

	private List<User> sameCity(User me, String nickPart) {
		List<User> list = new ArrayList<>();
		String city = city(me.areaId);
		if (city.isEmpty()) {
			return list;
		}
		for (User u : others(me)) {
			if (city.equals(city(u.areaId)) && u.nick.contains(nickPart)) {
				list.add(u);
			}
		}
		return list;
	}

	/** The city (the zone below the province) of a region id, "" when unknown. */
	private String city(String areaId) {
		List<String> up = new ArrayList<>();
		JsonObject z = s.catalogue.find("zones", "id", areaId);
		while (z != null && up.size() < 5) {
			up.add(0, z.get("id").getAsString());
			z = s.catalogue.find("zones", "id", z.get("fid").getAsString());
		}
		return up.isEmpty() ? "" : up.size() == 1 ? up.get(0) : up.get(1);
	}

	/** offset, length → users I do not follow yet, those with the most fans and posts first. */
	private Object recommendUserList(Req req) {
		User me = Api.user(s, req);
		List<User> list = new ArrayList<>();
		for (User u : others(me)) {
			if (!s.store.follows(me.id, u.id)) {
				list.add(u);
			}
		}
		list.sort((a, b) -> weight(b) - weight(a));
		return userPage(me, list, req);
	}

	private int weight(User u) {
		return s.store.fans(u.id).size() + s.store.postsOf(u.id).size();
	}

	/** [tag (part of a nick)], offset, length → [FriendBean] of the users of my city. */
	private Object cityfriends(Req req) {
		User me = Api.user(s, req);
		List<Map<String, Object>> list = new ArrayList<>();
		for (User u : Api.page(sameCity(me, req.str("tag")), req, 10)) {
			list.add(friendBean(me, u.id));
		}
		return list;
	}

	/** mobiles (comma separated) → [FollowerFanBean] of the users with those mobiles. */
	private Object book(Req req) {
		User me = Api.user(s, req);
		List<Map<String, Object>> list = new ArrayList<>();
		for (String mobile : req.str("mobiles").split(",")) {
			mobile = mobile.replaceAll("[^0-9]", "");
			if (mobile.length() > 11) {
				mobile = mobile.substring(mobile.length() - 11);
			}
			User u = s.store.userByMobile(mobile);
			if (u != null && u != me) {
				Map<String, Object> m = followerFan(me, u.id);
				m.put("mobile", mobile);
				list.add(m);
			}
		}
		return list;
	}

	/** userID → status 0 when it is a coach's id, else a refusal (UiUtils opens the user page then). */
	private Object isCoach(Req req) {
		String id = req.str("userID");
		if (!people.isCoach(id)) {
			throw Api.failText("不是教练");
		}
		return "1";
	}

	/** uid → {uid, relation (list code), isFollow, lover (true when uid is my lover)}. */
	private Object getUserRelation(Req req) {
		User me = Api.user(s, req);
		String uid = people.known(req.str("uid"));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("uid", uid);
		d.put("relation", s.store.relation(me.id, uid));
		d.put("isFollow", s.store.isFollow(me.id, uid));
		d.put("lover", uid.equals(me.loverId));
		return d;
	}

	// ---- lovers ----

	/** friend → asks the user to be my lover: a "情侣" invite to them (InviteMessageActivity shows it). */
	private Object addLover(Req req) {
		User me = Api.user(s, req);
		User other = s.store.user(req.str("friend"));
		if (other == null || people.isCoach(other.id)) {
			throw Api.failText("用户不存在");
		}
		if (other == me) {
			throw Api.failText("不能和自己成为情侣");
		}
		if (!me.loverId.isEmpty()) {
			throw Api.failText("你已经有情侣了");
		}
		if (!other.loverId.isEmpty()) {
			throw Api.failText("对方已经有情侣了");
		}
		for (Store.Msg m : loverAsks(me.id, other.id)) {
			m.status = "拒绝";
		}
		me.loverAsked = other.id;
		Store.Msg m = s.store.newMsg(other.id, "invite", me.id);
		m.type = "情侣";
		m.status = "未开始";
		return "情侣邀请已发送";
	}

	/** The unanswered "情侣" invites from one user to another. */
	private List<Store.Msg> loverAsks(String from, String to) {
		List<Store.Msg> list = new ArrayList<>();
		for (Store.Msg m : s.store.messages) {
			if ("invite".equals(m.kind) && "情侣".equals(m.type) && m.from.equals(from) && m.to.equals(to)
					&& "未开始".equals(m.status)) {
				list.add(m);
			}
		}
		return list;
	}

	/** friend (who asked me) → we are lovers; the asker gets a message. */
	private Object passLover(Req req) {
		User me = Api.user(s, req);
		User asker = s.store.user(req.str("friend"));
		List<Store.Msg> asks = asker == null ? new ArrayList<>() : loverAsks(asker.id, me.id);
		if (asks.isEmpty() || !me.id.equals(asker.loverAsked)) {
			throw Api.failText("情侣邀请已失效");
		}
		if (!me.loverId.isEmpty() || !asker.loverId.isEmpty()) {
			throw Api.failText("对方或你已经有情侣了");
		}
		for (Store.Msg m : asks) {
			m.status = "同意";
			m.read = true;
		}
		long now = System.currentTimeMillis() / 1000;
		me.loverId = asker.id;
		asker.loverId = me.id;
		me.loverTime = now;
		asker.loverTime = now;
		asker.loverAsked = "";
		if (me.id.equals(me.loverAsked)) {
			me.loverAsked = "";
		}
		Store.Msg m = s.store.newMsg(asker.id, "message", me.id);
		m.type = "情侣消息";
		m.title = "情侣邀请";
		m.content = me.nick + " 接受了你的情侣邀请，你们已成为情侣";
		return "你们已成为情侣";
	}

	/** friend (who asked me) → the request is refused; the asker gets a message. */
	private Object refuseLover(Req req) {
		User me = Api.user(s, req);
		User asker = s.store.user(req.str("friend"));
		List<Store.Msg> asks = asker == null ? new ArrayList<>() : loverAsks(asker.id, me.id);
		if (asks.isEmpty()) {
			throw Api.failText("情侣邀请已失效");
		}
		for (Store.Msg m : asks) {
			m.status = "拒绝";
			m.read = true;
		}
		if (me.id.equals(asker.loverAsked)) {
			asker.loverAsked = "";
		}
		Store.Msg m = s.store.newMsg(asker.id, "message", me.id);
		m.type = "情侣消息";
		m.title = "情侣邀请";
		m.content = me.nick + " 拒绝了你的情侣邀请";
		return "已拒绝";
	}
}

// Stand-in for the app's backend: the me tab's lover card (the relation itself lives on User:
// loverId, loverTime, loverAsked; friend/addLover, passLover, refuseLover set it), the push
// switches, feedback, the medal share page the app opens (Urls.MODAL_URL), and the about and
// disclaimer pages of the settings screen.
package com.welrirel.fitopia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeApi {

	private final FitopiaServer s;

	MeApi(FitopiaServer s) {
		this.s = s;
	}

	void register() {
		s.route("lovers/getLoverInfo", this::getLoverInfo);
		s.route("lovers/removeLover", this::removeLover);
		s.route("nuser/getPushConfInfo", this::getPushConfInfo);
		s.route("nuser/configPush", this::configPush);
		s.route("home/suggest", this::suggest);
		s.page("/home/share/medal/", this::medalPage);
		s.page("/home/about/mianze", rest -> CoachApi.html("免责声明", paragraphs("免责声明", "mianze")));
		s.page("/home/about", rest -> CoachApi.html("关于我们", paragraphs("关于我们", "aboutUs")));
	}

	/** The about and disclaimer pages of the settings screen, from the seed's paragraphs. */
	private String paragraphs(String title, String key) {
		StringBuilder body = new StringBuilder("<h1>").append(CoachApi.esc(title)).append("</h1>");
		for (JsonElement p : s.catalogue.list(key)) {
			body.append("<p>").append(CoachApi.esc(p.getAsString())).append("</p>");
		}
		return body.toString();
	}

	/**
	 * uid (none = the caller) → LoverBeanV120 {userID, nick, avatarUrl, sex, relation,
	 * relationTime (unix seconds)} of the user's lover; for the caller's own unanswered request the
	 * asked user with relation 19; no data when there is neither.
	 */
	private Object getLoverInfo(Req req) {
		User me = Api.user(s, req);
		User u = req.str("uid").isEmpty() ? me : s.store.user(req.str("uid"));
		if (u == null) {
			throw Api.fail("用户不存在");
		}
		if (!u.loverId.isEmpty()) {
			return loverBean(s.store.user(u.loverId), s.store.isFollow(me.id, u.loverId), u.loverTime);
		}
		if (u == me && !u.loverAsked.isEmpty()) {
			return loverBean(s.store.user(u.loverAsked), 19, 0);
		}
		return null;
	}

	/**
	 * LoverBeanV120 of this user; numbers as the bean's ints and long. relation: 19 an unanswered
	 * request, else the viewer's follow state to the lover (Store.isFollow), as the lover centre reads it.
	 */
	static Map<String, Object> loverBean(User lover, int relation, long relationTime) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("userID", Integer.parseInt(lover.id));
		d.put("nick", lover.nick);
		d.put("avatarUrl", lover.icon);
		d.put("sex", "0".equals(lover.sex) ? 0 : 1);
		d.put("relation", relation);
		d.put("relationTime", relationTime);
		return d;
	}

	/** uid (the lover's id) → the caller and the lover are no longer lovers, on both sides. */
	private Object removeLover(Req req) {
		User me = Api.user(s, req);
		if (me.loverId.isEmpty() || !me.loverId.equals(req.str("uid"))) {
			throw Api.fail("你们还不是情侣");
		}
		User lover = s.store.user(me.loverId);
		if (lover != null && lover.loverId.equals(me.id)) {
			lover.loverId = "";
			lover.loverTime = 0;
		}
		me.loverId = "";
		me.loverTime = 0;
		return "已解除情侣关系";
	}

	/** (uid) → [{messageCatgory 1 training / 2 invitations, title, isPushEnable 1/0, lastConfTime}]. */
	private Object getPushConfInfo(Req req) {
		return pushConf(Api.user(s, req));
	}

	private static List<Map<String, Object>> pushConf(User u) {
		List<Map<String, Object>> list = new ArrayList<>();
		list.add(pushItem(1, "训练提醒", u.pushTrain, u.pushConfTime));
		list.add(pushItem(2, "邀请消息", u.pushInvite, u.pushConfTime));
		return list;
	}

	private static Map<String, Object> pushItem(int category, String title, boolean on, long time) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("messageCatgory", category);
		m.put("title", title);
		m.put("isPushEnable", on ? 1 : 0);
		m.put("lastConfTime", time == 0 ? "" : String.valueOf(time));
		return m;
	}

	/** messageCatgorys "1,2", isPushEnable "1,0" (matched by position) → saved; the new settings. */
	private Object configPush(Req req) {
		User u = Api.user(s, req);
		String[] cats = req.str("messageCatgorys").split(",");
		String[] flags = req.str("isPushEnable").split(",");
		if (cats.length != flags.length) {
			throw Api.fail("推送设置不正确");
		}
		for (int i = 0; i < cats.length; i++) {
			boolean on = "1".equals(flags[i].trim());
			switch (cats[i].trim()) {
			case "1":
				u.pushTrain = on;
				break;
			case "2":
				u.pushInvite = on;
				break;
			default:
				throw Api.fail("推送设置不正确");
			}
		}
		u.pushConfTime = System.currentTimeMillis() / 1000;
		return pushConf(u);
	}

	/** content → kept with its sender; data is the thanks the app shows. */
	private Object suggest(Req req) {
		User u = Api.user(s, req);
		String content = req.str("content");
		if (content.isEmpty()) {
			throw Api.fail("请输入反馈意见");
		}
		s.store.suggestions.add(new Store.Suggestion(u.id, System.currentTimeMillis() / 1000, content));
		System.out.println("[server] feedback from user " + u.id + ": " + content);
		return "感谢您的反馈";
	}

	/** "uid/<uid>/medalId/<id>" → the page sharing a user's medal. */
	private String medalPage(String rest) {
		String[] p = rest.split("/");
		User u = p.length >= 2 && "uid".equals(p[0]) ? s.store.user(p[1]) : null;
		JsonObject m = p.length >= 4 && "medalId".equals(p[2]) ? s.catalogue.find("medals", "id", p[3]) : null;
		if (u == null || m == null) {
			return CoachApi.html("勋章", "<p>勋章不存在。</p>");
		}
		String name = m.get("name").getAsString();
		return CoachApi.html(name, "<h1>" + CoachApi.esc(u.nick) + " 获得了勋章</h1>"
				+ "<img src=\"/" + CoachApi.esc(m.get("icon").getAsString()) + "\" width=\"40%\">"
				+ "<h2>" + CoachApi.esc(name) + "</h2>");
	}
}

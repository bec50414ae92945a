// Stand-in for the app's backend: the coach tab — the coach list with its banners and "my coach",
// a coach's page, the coaches' articles (list and the web page the app opens), worshipping a
// coach. Coaches come from catalogue.json's coaches; their follows and posts (Store) go by their
// masterid, as a user's go by the user id. Banners, articles and capacities: seed/coach.json.
package com.welrirel.fitopia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoachApi {

	private final FitopiaServer s;
	private final JsonObject seed;

	CoachApi(FitopiaServer s) {
		this.s = s;
		this.seed = s.catalogue.load("coach.json");
	}

	void register() {
		s.route("coach/mastersInit", this::mastersInit);
		s.route("coach/masterPageList", this::masterPageList);
		s.route("coach/masterDetail", this::masterDetail);
		s.route("coach/pickyJournals", this::pickyJournals);
		s.route("user/love", this::love);
		s.page("/home/coach/index/discuss/", this::articlePage);
		s.page("/home/coach/index/recommend", rest -> recommendPage());
	}

	/**
	 * offset, length → SocialGodBanBean {bannerList, masterList, masterRecommend (the 召集令 page),
	 * customPlanCoach (only while a paid order runs: planStatus 0 定制中, 1 指导中)}. Visitors (no
	 * token) may read the coach tab too, as the coach pages and articles.
	 */
	private Object mastersInit(Req req) {
		User u = s.store.userByToken(req.token());
		Map<String, Object> d = new LinkedHashMap<>();
		List<JsonObject> banners = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("banners")) {
			JsonObject b = e.getAsJsonObject().deepCopy();
			if ("5".equals(b.get("linkType").getAsString())) {
				b.addProperty("outLinkUrl", articleUrl(b.get("workid").getAsString()));
			}
			banners.add(b);
		}
		d.put("bannerList", banners);
		d.put("masterList", Api.page(masterList(), req, 20));
		d.put("masterRecommend", s.url() + "/home/coach/index/recommend");
		PlanOrder o = u == null ? null : CustomPlanApi.activeOrder(s, u);
		if (o != null) {
			JsonObject c = s.catalogue.find("coaches", "masterid", o.masterId);
			Map<String, Object> cpc = new LinkedHashMap<>();
			cpc.put("masterid", Integer.parseInt(o.masterId));
			cpc.put("planStatus", o.state == PlanOrder.PAID ? 0 : 1);
			cpc.put("nick", c.get("nick").getAsString());
			cpc.put("describe", c.get("describe").getAsString());
			cpc.put("icon", c.get("icon").getAsString());
			d.put("customPlanCoach", cpc);
		}
		return d;
	}

	/** offset, length → {masterList} (the next page of the list). */
	private Object masterPageList(Req req) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("masterList", Api.page(masterList(), req, 20));
		return d;
	}

	/** SocialGodBean items: {masterid, name, nick, icon, describe, goodAt, fansCount, isV, coachType}. */
	private List<Map<String, String>> masterList() {
		List<Map<String, String>> list = new ArrayList<>();
		for (JsonElement e : s.catalogue.list("coaches")) {
			JsonObject c = e.getAsJsonObject();
			Map<String, String> m = new LinkedHashMap<>();
			for (String k : new String[] {"masterid", "name", "nick", "icon", "describe", "goodAt", "isV", "coachType"}) {
				m.put(k, c.get(k).getAsString());
			}
			m.put("fansCount", String.valueOf(s.store.fans(m.get("masterid")).size()));
			list.add(m);
		}
		return list;
	}

	/**
	 * masterID → GodDetailBean. vacancy: the coach serves fewer users than the seed's capacity;
	 * ableToBook: the caller has no paid order still running (one coach service at a time).
	 */
	private Object masterDetail(Req req) {
		User u = s.store.userByToken(req.token());
		JsonObject c = coach(req.str("masterID"));
		String id = c.get("masterid").getAsString();
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("masterID", id);
		d.put("nick", c.get("nick").getAsString());
		d.put("icon", c.get("icon").getAsString());
		d.put("describe", c.get("describe").getAsString());
		d.put("goodAt", c.get("goodAt").getAsString());
		d.put("configRegionName", c.get("configRegionName").getAsString());
		d.put("fansCount", String.valueOf(s.store.fans(id).size()));
		d.put("followCount", String.valueOf(s.store.following(id).size()));
		d.put("postCount", String.valueOf(s.store.postsOf(id).size()));
		d.put("isFollow", String.valueOf(u == null ? 0 : s.store.isFollow(u.id, id)));
		List<Map<String, String>> gallery = new ArrayList<>();
		for (JsonElement g : c.getAsJsonArray("gallery")) {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("path", g.getAsString());
			gallery.add(m);
		}
		d.put("gallery", gallery);
		d.put("video", c.get("video").getAsString());
		d.put("ableToBook", u == null || CustomPlanApi.activeOrder(s, u) == null);
		d.put("vacancy", students(id) < capacity(id));
		return d;
	}

	/** masterID, offset (length, default 10) → {journalList:[{id, title, coverImg, linkUrl, pubTime, thumbCount}]}, newest first. */
	private Object pickyJournals(Req req) {
		String id = coach(req.str("masterID")).get("masterid").getAsString();
		List<Map<String, String>> list = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("journals")) {
			JsonObject j = e.getAsJsonObject();
			if (!id.equals(j.get("masterid").getAsString())) {
				continue;
			}
			Map<String, String> m = new LinkedHashMap<>();
			m.put("id", j.get("id").getAsString());
			m.put("title", j.get("title").getAsString());
			m.put("coverImg", j.get("coverImg").getAsString());
			m.put("linkUrl", articleUrl(j.get("id").getAsString()));
			m.put("pubTime", j.get("pubTime").getAsString());
			m.put("thumbCount", j.get("thumbCount").getAsString());
			list.add(m);
		}
		list.sort((a, b) -> Long.compare(Long.parseLong(b.get("pubTime")), Long.parseLong(a.get("pubTime"))));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("journalList", Api.page(list, req, 10));
		return d;
	}

	/** id (a masterid) → the caller worships the coach (膜拜); data is the text the app may show. */
	private Object love(Req req) {
		User u = Api.user(s, req);
		String id = coach(req.str("id")).get("masterid").getAsString();
		if (!u.lovedCoaches.contains(id)) {
			u.lovedCoaches.add(id);
		}
		return "膜拜成功";
	}

	private JsonObject coach(String masterId) {
		JsonObject c = s.catalogue.find("coaches", "masterid", masterId);
		if (c == null) {
			throw Api.fail("教练不存在");
		}
		return c;
	}

	private int capacity(String masterId) {
		JsonObject cap = seed.getAsJsonObject("capacity");
		return cap.has(masterId) ? cap.get(masterId).getAsInt() : 0;
	}

	/** how many users the coach serves now (paid orders still running) */
	private int students(String masterId) {
		int n = 0;
		for (PlanOrder o : s.store.planOrders) {
			if (o.masterId.equals(masterId) && o.active()) {
				n++;
			}
		}
		return n;
	}

	/** the article page, at the address the app builds itself: COACH_URL + "discuss/" + id */
	private String articleUrl(String id) {
		return s.url() + "/home/coach/index/discuss/" + id;
	}

	/** "<id>" or "<id>/uid/<uid>" → the article's page. */
	private String articlePage(String rest) {
		String id = rest.split("/")[0];
		JsonObject j = null;
		for (JsonElement e : seed.getAsJsonArray("journals")) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				j = e.getAsJsonObject();
			}
		}
		if (j == null) {
			return html("文章不存在", "<p>文章不存在或已删除。</p>");
		}
		JsonObject c = s.catalogue.find("coaches", "masterid", j.get("masterid").getAsString());
		StringBuilder body = new StringBuilder();
		body.append("<h1>").append(esc(j.get("title").getAsString())).append("</h1>");
		body.append("<p class=\"meta\">").append(esc(c == null ? "" : c.get("nick").getAsString())).append(" · ")
				.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(j.get("pubTime").getAsString()) * 1000)))
				.append("</p>");
		body.append("<img src=\"/").append(esc(j.get("coverImg").getAsString())).append("\" width=\"100%\">");
		for (JsonElement p : j.getAsJsonArray("content")) {
			body.append("<p>").append(esc(p.getAsString())).append("</p>");
		}
		body.append("<p class=\"meta\">赞 ").append(esc(j.get("thumbCount").getAsString())).append("</p>");
		return html(j.get("title").getAsString(), body.toString());
	}

	/** The 召集令 page (masterRecommend): the coaches who still take users. */
	private String recommendPage() {
		StringBuilder body = new StringBuilder("<h1>召集令</h1><p>以下私教正在招收学员，在教练页点击“预约”即可定制专属计划。</p><ul>");
		for (JsonElement e : s.catalogue.list("coaches")) {
			JsonObject c = e.getAsJsonObject();
			String id = c.get("masterid").getAsString();
			if (students(id) < capacity(id)) {
				body.append("<li><b>").append(esc(c.get("nick").getAsString())).append("</b>（")
						.append(esc(c.get("goodAt").getAsString())).append("）：")
						.append(esc(c.get("describe").getAsString())).append("</li>");
			}
		}
		body.append("</ul>");
		return html("召集令", body.toString());
	}

	/** A small mobile page. */
	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + esc(title) + "</title>"
				+ "<style>body{font-family:sans-serif;margin:16px;line-height:1.6}.meta{color:#888;font-size:14px}</style>"
				+ "</head><body>" + body + "</body></html>";
	}

	static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

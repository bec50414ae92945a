// Stand-in for the app's backend: the circle — posts (send, list, detail, delete, report), comments
// and replies, likes, the zones (the catalogue's tags, each with a web page the app opens), the
// recommend tab (banners, chosen posts and users), and the share links (a small web page per shared
// item). Comments, replies and likes on a user's post become "comment" messages to that user.
// Fixed content (banners, zone pictures, share icon): seed/circle.json.
package com.welrirel.fitopia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CircleApi {

	private final FitopiaServer s;
	private final People people;
	private final JsonObject seed;

	CircleApi(FitopiaServer s) {
		this.s = s;
		this.people = new People(s);
		this.seed = s.catalogue.load("circle.json");
	}

	void register() {
		s.route("posts/getChoiceInfo", this::getChoiceInfo);
		s.route("posts/getChoicePost", req -> choicePosts(viewer(req), true));
		s.route("posts/getChoiceUser", req -> Api.page(choiceUsers(viewer(req)), req, 10));
		s.route("posts/getAttentionPostList", this::getAttentionPostList);
		s.route("posts/getUserPosts", this::getUserPosts);
		s.route("posts/getTags", this::getTags);
		s.route("posts/getPostTags", req -> tags());
		s.route("posts/sendPost", this::sendPost);
		s.route("posts/getPostInfo", this::getPostInfo);
		s.route("posts/getPostComments", this::getPostComments);
		s.route("posts/delPost", req -> delPost(req, req.str("postID")));
		s.route("posts/delComment", this::delComment);
		s.route("posts/reportPost", this::reportPost);
		s.route("posts/reportComment", this::reportComment);
		s.route("discuss/nreply", this::nreply);
		s.route("discuss/nlove", this::nlove);
		s.route("discuss/listLike", this::listLike);
		s.route("discuss/getReplyMsgList", this::getReplyMsgList);
		s.route("discuss/del", req -> delPost(req, req.str("discuss")));
		s.route("share/getShareHTML5URL", this::getShareHTML5URL);
		s.page("/zone/", this::zonePage);
		s.page("/share/", this::sharePage);
	}

	/** The logged-in user, or null (visitors may read the circle). */
	private User viewer(Req req) {
		return s.store.userByToken(req.token());
	}

	private static String id(User u) {
		return u == null ? null : u.id;
	}

	/** A post only its author sees while it is for coaches only (no coach reads here). */
	private boolean visible(Post p, User viewer) {
		return !p.coachOnly || (viewer != null && p.uid.equals(viewer.id));
	}

	private Post post(String postID) {
		Post p = s.store.post(postID);
		if (p == null) {
			throw new Api.Fail(1, "该帖子已被举报或者删除", null);
		}
		return p;
	}

	// ---- the shapes the app reads ----

	/** PostDiscussBean. likeNum and commNum are integer strings, trainCalorie a number string, tag an object. */
	Map<String, Object> postBean(Post p) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("postID", p.id);
		d.put("uid", p.uid);
		d.put("nick", people.nick(p.uid));
		d.put("avatarUrl", people.icon(p.uid));
		d.put("isCoach", people.coachFlag(p.uid));
		d.put("title", "");
		d.put("content", p.content);
		d.put("contentImageUrl", p.image);
		d.put("createTime", String.valueOf(p.created));
		d.put("likeNum", String.valueOf(p.likes.size()));
		List<Post.Comment> comments = p.liveComments();
		d.put("commNum", String.valueOf(comments.size()));
		d.put("logType", p.logType);
		List<String> at = new ArrayList<>();
		for (String uid : p.remind.split(",")) {
			if (!uid.trim().isEmpty() && people.exists(uid.trim())) {
				at.add(people.nick(uid.trim()));
			}
		}
		d.put("atUser", String.join(",", at));
		Map<String, String> tag = new LinkedHashMap<>();
		JsonObject t = s.catalogue.find("tags", "tagID", p.tagId);
		tag.put("tagID", p.tagId);
		tag.put("tagName", t == null ? "" : t.get("tagName").getAsString());
		d.put("tag", tag);
		// what the post records (a finished action / training of Records), shown as its title
		String trainName = "";
		String calorie = "0";
		int atpId = 0;
		Records.Workout w = p.logId.isEmpty() ? null : s.store.records.workout(p.logId);
		if (w != null && w.userId.equals(p.uid)) {
			calorie = num(w.calorie);
			if ((w.type == Records.ACTION || w.type == Records.TRAIN) && w.refId.matches("\\d+")) {
				trainName = w.name;
				atpId = Integer.parseInt(w.refId);
			}
		}
		d.put("trainName", trainName);
		d.put("trainCalorie", calorie);
		d.put("atpId", atpId);
		List<Map<String, String>> likeUsers = new ArrayList<>();
		for (int i = p.likes.size() - 1; i >= 0; i--) {
			String uid = p.likes.get(i);
			Map<String, String> l = new LinkedHashMap<>();
			l.put("uid", uid);
			l.put("nick", people.nick(uid));
			l.put("avatarUrl", people.icon(uid));
			likeUsers.add(l);
		}
		d.put("likeUsers", likeUsers);
		// the feed shows the first three comments
		List<Map<String, String>> first = new ArrayList<>();
		for (int i = 0; i < comments.size() && i < 3; i++) {
			first.add(commentBean(comments.get(i)));
		}
		d.put("comments", first);
		return d;
	}

	/** CommentsBean; commTime in seconds; type "2" comments the post, "1" replies to toNick. */
	private Map<String, String> commentBean(Post.Comment c) {
		Map<String, String> d = new LinkedHashMap<>();
		d.put("commID", c.id);
		d.put("uid", c.uid);
		d.put("content", c.content);
		d.put("commTime", String.valueOf(c.created));
		d.put("fromNick", people.nick(c.uid));
		d.put("toNick", people.nick(c.toUid));
		d.put("avatarUrl", people.icon(c.uid));
		d.put("isCoach", people.coachFlag(c.uid));
		d.put("type", c.type);
		return d;
	}

	private static String num(float f) {
		return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
	}

	/** PostsResultBean's data: {posts, totalNum}. */
	private Map<String, Object> postPage(List<Post> all, Req req) {
		List<Map<String, Object>> posts = new ArrayList<>();
		for (Post p : Api.page(all, req, 10)) {
			posts.add(postBean(p));
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("posts", posts);
		d.put("totalNum", String.valueOf(all.size()));
		return d;
	}

	/** Newest first: the posts of these authors (null = all) the viewer may see, on the day dateTime starts (if given). */
	private List<Post> posts(List<String> authors, User viewer, Req req) {
		return posts(authors, viewer, req.str("dateTime").matches("\\d+") ? Long.parseLong(req.str("dateTime")) : -1);
	}

	/** Newest first: the posts of these authors (null = all) the viewer may see, on the day starting at day (seconds; -1 any day). */
	private List<Post> posts(List<String> authors, User viewer, long day) {
		List<Post> list = new ArrayList<>();
		for (int i = s.store.posts.size() - 1; i >= 0; i--) {
			Post p = s.store.posts.get(i);
			if (p.deleted || !visible(p, viewer) || (authors != null && !authors.contains(p.uid))) {
				continue;
			}
			if (day >= 0 && (p.created < day || p.created >= day + 86400)) {
				continue;
			}
			list.add(p);
		}
		return list;
	}

	// ---- lists ----

	/** group=1, offset, length, [uid], [dateTime] → the posts of the users I follow and mine (of uid, when given). */
	private Object getAttentionPostList(Req req) {
		User me = Api.user(s, req);
		List<String> authors = new ArrayList<>();
		if (!req.str("uid").isEmpty()) {
			authors.add(req.str("uid"));
		} else {
			authors.addAll(s.store.following(me.id));
			authors.add(me.id);
		}
		return postPage(posts(authors, me, req), req);
	}

	/** uid (none = me), offset, length, [dateTime] → the user's posts. */
	private Object getUserPosts(Req req) {
		User me = viewer(req);
		String uid = req.str("uid");
		if (uid.isEmpty()) {
			uid = Api.user(s, req).id;
		}
		List<String> authors = new ArrayList<>();
		authors.add(uid);
		return postPage(posts(authors, me, req), req);
	}

	/** {choicePost, choiceUser, bannerInfo} of the recommend tab. */
	private Object getChoiceInfo(Req req) {
		User me = viewer(req);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("choicePost", choicePosts(me, false));
		d.put("choiceUser", Api.page(choiceUsers(me), req, 10));
		List<Map<String, Object>> banners = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("banners")) {
			JsonObject b = e.getAsJsonObject();
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("imageUrl", b.get("imageUrl").getAsString());
			m.put("linkType", b.get("linkType").getAsInt());
			m.put("linkUrl", b.has("tagID") ? zoneUrl(b.get("tagID").getAsString()) : "");
			m.put("linkPostID", b.has("linkPostID") ? b.get("linkPostID").getAsString() : "");
			banners.add(m);
		}
		d.put("bannerInfo", banners);
		return d;
	}

	/**
	 * Four posts with a picture (ChoicePostBean {postID, nick, imageUrl}): the most liked first, or
	 * (refresh) four picked at random.
	 */
	private List<Map<String, String>> choicePosts(User me, boolean shuffle) {
		List<Post> withImage = new ArrayList<>();
		for (Post p : posts(null, me, -1)) {
			if (!p.image.isEmpty()) {
				withImage.add(p);
			}
		}
		if (shuffle) {
			Collections.shuffle(withImage);
		} else {
			withImage.sort((a, b) -> b.likes.size() - a.likes.size());
		}
		List<Map<String, String>> list = new ArrayList<>();
		for (Post p : withImage) {
			if (list.size() == 4) {
				break;
			}
			list.add(choicePost(p));
		}
		return list;
	}

	private Map<String, String> choicePost(Post p) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("postID", p.id);
		m.put("nick", people.nick(p.uid));
		m.put("imageUrl", p.image);
		return m;
	}

	/**
	 * The users who posted, most posts first: ChoiceUserBean {uid, nick, avatarUrl, isCoach,
	 * relation (0 none, 1 a fan of mine, 2 I follow, 3 both), posts: their last three pictures}.
	 */
	private List<Map<String, Object>> choiceUsers(User me) {
		List<String> uids = new ArrayList<>();
		Map<String, List<Post>> byUser = new LinkedHashMap<>();
		for (Post p : posts(null, me, -1)) {
			if (!byUser.containsKey(p.uid)) {
				uids.add(p.uid);
				byUser.put(p.uid, new ArrayList<>());
			}
			byUser.get(p.uid).add(p);
		}
		uids.sort((a, b) -> byUser.get(b).size() - byUser.get(a).size());
		List<Map<String, Object>> list = new ArrayList<>();
		for (String uid : uids) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("uid", uid);
			m.put("nick", people.nick(uid));
			m.put("avatarUrl", people.icon(uid));
			m.put("isCoach", people.coachFlag(uid));
			m.put("relation", s.store.relation(id(me), uid));
			List<Map<String, String>> pics = new ArrayList<>();
			for (Post p : byUser.get(uid)) {
				if (!p.image.isEmpty() && pics.size() < 3) {
					pics.add(choicePost(p));
				}
			}
			m.put("posts", pics);
			list.add(m);
		}
		return list;
	}

	/** [{tagID, tagName}] (TagsResultBean): the zones a post can be put in. */
	private List<Map<String, String>> tags() {
		List<Map<String, String>> list = new ArrayList<>();
		for (JsonElement e : s.catalogue.list("tags")) {
			JsonObject t = e.getAsJsonObject();
			Map<String, String> m = new LinkedHashMap<>();
			m.put("tagID", t.get("tagID").getAsString());
			m.put("tagName", t.get("tagName").getAsString());
			list.add(m);
		}
		return list;
	}

	/**
	 * (uid), offset, length → {tags:[{tagID, tagName, tagUrl (the zone's page), images (up to three
	 * of its latest post pictures, else the zone's own picture)}]}.
	 */
	private Object getTags(Req req) {
		User me = viewer(req);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> t : tags()) {
			Map<String, Object> m = new LinkedHashMap<>(t);
			m.put("tagUrl", zoneUrl(t.get("tagID")));
			List<String> images = new ArrayList<>();
			for (Post p : posts(null, me, -1)) {
				if (p.tagId.equals(t.get("tagID")) && !p.image.isEmpty() && images.size() < 3) {
					images.add(p.image);
				}
			}
			JsonObject own = seed.getAsJsonObject("tagImages");
			if (images.isEmpty() && own.has(t.get("tagID"))) {
				images.add(own.get(t.get("tagID")).getAsString());
			}
			m.put("images", images);
			list.add(m);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("tags", Api.page(list, req, 20));
		return d;
	}

	// ---- writing ----

	/**
	 * content, group, tagID, [remind (user ids, comma separated)], [isCoachVisibleOnly], [logType,
	 * logID], and the picture: the name of an image PUT before (picture) or a file part picture[]
	 * → {postID}.
	 */
	private Object sendPost(Req req) {
		User me = Api.user(s, req);
		String content = req.str("content");
		List<Req.Part> files = req.files("picture");
		String picture = req.str("picture");
		if (content.isEmpty() && picture.isEmpty() && files.isEmpty()) {
			throw Api.fail("请输入内容");
		}
		if (!req.str("tagID").isEmpty() && s.catalogue.find("tags", "tagID", req.str("tagID")) == null) {
			throw Api.fail("专区不存在");
		}
		Post p = s.store.newPost(me.id);
		p.content = content;
		if (!files.isEmpty() && files.get(0).bytes.length > 0) {
			p.image = s.media.store(files.get(0), "post_");
		} else {
			p.image = picture;
		}
		p.tagId = req.str("tagID");
		p.logType = req.intParam("logType", 0);
		p.logId = req.str("logID");
		p.coachOnly = "1".equals(req.str("isCoachVisibleOnly"));
		p.remind = req.str("remind");
		for (String uid : p.remind.split(",")) {
			uid = uid.trim();
			if (!uid.isEmpty() && !uid.equals(me.id) && s.store.user(uid) != null) {
				Store.Msg m = s.store.newMsg(uid, "message", me.id);
				m.type = "帖子提醒";
				m.title = me.nick + " 在帖子中提到了你";
				m.content = content;
				m.postId = p.id;
			}
		}
		Map<String, String> d = new LinkedHashMap<>();
		d.put("postID", p.id);
		return d;
	}

	/** postID → PostDiscussBean; status 1 with a msg when it is gone. */
	private Object getPostInfo(Req req) {
		Post p = post(req.str("postID"));
		if (!visible(p, viewer(req))) {
			throw new Api.Fail(1, "该帖子已被举报或者删除", null);
		}
		return postBean(p);
	}

	/** postID, offset, length → {comments:[CommentsBean]}, newest first. */
	private Object getPostComments(Req req) {
		Post p = post(req.str("postID"));
		List<Post.Comment> all = p.liveComments();
		Collections.reverse(all);
		List<Map<String, String>> list = new ArrayList<>();
		for (Post.Comment c : Api.page(all, req, 10)) {
			list.add(commentBean(c));
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("comments", list);
		return d;
	}

	/** postID (or discuss) of one of my posts → deleted. */
	private Object delPost(Req req, String postID) {
		User me = Api.user(s, req);
		Post p = post(postID);
		if (!p.uid.equals(me.id)) {
			throw Api.failText("只能删除自己的帖子");
		}
		p.deleted = true;
		return "删除成功";
	}

	/** commID of my comment, or of a comment on my post → deleted. */
	private Object delComment(Req req) {
		User me = Api.user(s, req);
		String commID = req.str("commID");
		for (Post p : s.store.posts) {
			for (Post.Comment c : p.comments) {
				if (c.id.equals(commID) && !c.deleted && !p.deleted) {
					if (!c.uid.equals(me.id) && !p.uid.equals(me.id)) {
						throw Api.failText("只能删除自己的评论");
					}
					c.deleted = true;
					return "删除成功";
				}
			}
		}
		throw Api.failText("评论不存在");
	}

	/** reportType, uid, postID → kept with the post. */
	private Object reportPost(Req req) {
		User me = Api.user(s, req);
		if (req.str("reportType").isEmpty()) {
			throw Api.failText("请选择举报原因");
		}
		Post p = post(req.str("postID"));
		if (!p.reports.contains(me.id)) {
			p.reports.add(me.id);
		}
		System.out.println("[server] post " + p.id + " reported by " + me.id + ": " + req.str("reportType"));
		return "举报成功";
	}

	/** reportType, uid, postID, commID → logged. */
	private Object reportComment(Req req) {
		User me = Api.user(s, req);
		if (req.str("reportType").isEmpty()) {
			throw Api.failText("请选择举报原因");
		}
		Post p = post(req.str("postID"));
		for (Post.Comment c : p.liveComments()) {
			if (c.id.equals(req.str("commID"))) {
				System.out.println("[server] comment " + c.id + " reported by " + me.id + ": " + req.str("reportType"));
				return "举报成功";
			}
		}
		throw Api.failText("评论不存在");
	}

	/**
	 * content, discuss (the postID), type ("2" a comment on the post, "1" a reply to a comment's
	 * author), to (the user answered) → PostsBean of the new comment {icon, nick, gradeName,
	 * created, content, groupName, pictures}. The post's author (and the user answered) get a
	 * comment message.
	 */
	private Object nreply(Req req) {
		User me = Api.user(s, req);
		Post p = post(req.str("discuss"));
		String content = req.str("content");
		if (content.isEmpty()) {
			throw Api.fail("请输入评论内容");
		}
		if (content.length() > 100) {
			throw Api.fail("评论内容最多100字！");
		}
		String type = "1".equals(req.str("type")) ? "1" : "2";
		String to = req.str("to");
		if (to.isEmpty() || !people.exists(to)) {
			to = p.uid;
		}
		Post.Comment c = new Post.Comment(String.valueOf(p.comments.size() + 1) + "_" + p.id, me.id, to, type, content,
				System.currentTimeMillis() / 1000);
		p.comments.add(c);
		if (!p.uid.equals(me.id)) {
			commentMsg(p.uid, me, p, c, "帖子评论提醒", content);
		}
		if ("1".equals(type) && !to.equals(me.id) && !to.equals(p.uid)) {
			commentMsg(to, me, p, c, "帖子回复提醒", content);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("icon", me.icon);
		d.put("nick", me.nick);
		d.put("gradeName", "");
		d.put("created", String.valueOf(c.created));
		d.put("content", content);
		d.put("groupName", "");
		d.put("pictures", new String[0]);
		return d;
	}

	private void commentMsg(String to, User from, Post p, Post.Comment c, String type, String title) {
		if (s.store.user(to) == null) {
			return;
		}
		Store.Msg m = s.store.newMsg(to, "comment", from.id);
		m.type = type;
		m.title = title;
		m.content = p.content;
		m.postId = p.id;
		m.commentId = c == null ? "" : c.id;
	}

	/** postID, uid → my like of the post is set, or taken back when it was set. */
	private Object nlove(Req req) {
		User me = Api.user(s, req);
		Post p = post(req.str("postID"));
		if (p.likes.remove(me.id)) {
			return "已取消赞";
		}
		p.likes.add(me.id);
		if (!p.uid.equals(me.id)) {
			commentMsg(p.uid, me, p, null, "帖子赞提醒", "赞了你的帖子");
		}
		return "点赞成功";
	}

	/** discuss (postID), offset, length → [FriendBean {id, friendId, nick, icon, title, status}] of who liked it, latest first. */
	private Object listLike(Req req) {
		User me = viewer(req);
		Post p = post(req.str("discuss"));
		List<String> uids = new ArrayList<>(p.likes);
		Collections.reverse(uids);
		List<Map<String, Object>> list = new ArrayList<>();
		for (String uid : Api.page(uids, req, 10)) {
			list.add(friendBean(uid, me));
		}
		return list;
	}

	/** FriendBean of a user as seen by me; status is the isFollow code (0 none, 1 I follow, 2 a fan, 3 both). */
	Map<String, Object> friendBean(String uid, User me) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", uid);
		m.put("friendId", uid);
		m.put("nick", people.nick(uid));
		m.put("name", people.name(uid));
		m.put("icon", people.icon(uid));
		m.put("title", "");
		m.put("status", s.store.isFollow(id(me), uid));
		return m;
	}

	/**
	 * ids (of comment messages: replies and comments, or with type=3 likes) → [ReplyMsgBean {id,
	 * discussId, fromIcon, fromnike, data, created ("MM-dd HH:mm", shown as it is)}] of those sent to me.
	 */
	private Object getReplyMsgList(Req req) {
		User me = Api.user(s, req);
		boolean likes = "3".equals(req.str("type"));
		List<Map<String, String>> list = new ArrayList<>();
		for (String id : req.str("ids").split(",")) {
			Store.Msg m = s.store.msg(id.trim());
			if (m == null || !m.to.equals(me.id) || !"comment".equals(m.kind)
					|| likes != "帖子赞提醒".equals(m.type)) {
				continue;
			}
			Map<String, String> d = new LinkedHashMap<>();
			d.put("id", m.id);
			d.put("discussId", m.postId);
			d.put("fromIcon", people.icon(m.from));
			d.put("fromnike", people.nick(m.from));
			d.put("data", m.title);
			d.put("created", new SimpleDateFormat("MM-dd HH:mm").format(new Date(m.created * 1000)));
			list.add(d);
		}
		return list;
	}

	// ---- web pages ----

	String zoneUrl(String tagID) {
		return s.url() + "/zone/" + tagID;
	}

	/** /zone/<tagID>: the zone's posts, newest first; links showPost?postID= / showPost?uid= open them in the app. */
	private String zonePage(String rest) {
		JsonObject t = s.catalogue.find("tags", "tagID", rest);
		if (t == null) {
			return html("专区", "<p>专区不存在</p>");
		}
		StringBuilder b = new StringBuilder();
		for (Post p : posts(null, null, -1)) {
			if (!p.tagId.equals(rest)) {
				continue;
			}
			b.append("<div class=\"post\"><a href=\"showPost?uid=").append(p.uid).append("\">")
					.append(esc(people.nick(p.uid))).append("</a>");
			b.append("<a href=\"showPost?postID=").append(p.id).append("\"><p>").append(esc(p.content)).append("</p>");
			if (!p.image.isEmpty()) {
				b.append("<img src=\"/").append(esc(p.image)).append("\" width=\"100%\">");
			}
			b.append("</a><small>赞 ").append(p.likes.size()).append(" · 评论 ").append(p.liveComments().size())
					.append("</small></div>");
		}
		if (b.length() == 0) {
			b.append("<p>这个专区还没有帖子，快来发第一帖吧！</p>");
		}
		return html(t.get("tagName").getAsString(), b.toString());
	}

	/**
	 * platform, type, id, [trainingType] → [icon, url, title]; url is this server's /share/<type>/<id>
	 * page. Types the app sends: 0 the app (invite friends), 2 and 13 a training, 3 a post, 4 my
	 * runs, 5 my calories, 8 my training advice, 9 an article, 14 a plan; others: a record or medal.
	 */
	private Object getShareHTML5URL(Req req) {
		String type = req.str("type");
		String id = req.str("id");
		if (!type.matches("\\d+")) {
			throw Api.fail("分享类型不正确");
		}
		if ("3".equals(type)) {
			post(id);
		}
		String icon = s.url() + "/" + seed.get("shareIcon").getAsString();
		Post p = "3".equals(type) ? s.store.post(id) : null;
		if (p != null && !p.image.isEmpty()) {
			icon = s.url() + "/" + p.image;
		}
		return new String[] {icon, s.url() + "/share/" + type + "/" + id, shareTitle(type, id)};
	}

	private String shareTitle(String type, String id) {
		JsonObject o;
		switch (type) {
		case "0":
			return "动享国，和我一起来运动吧！";
		case "2":
		case "13":
			o = s.catalogue.find("trainings", "id", id);
			return o == null ? "动享国训练" : "我在动享国练习「" + o.get("name").getAsString() + "」";
		case "3":
			Post p = s.store.post(id);
			return p == null ? "动享国圈子" : people.nick(p.uid) + "在动享国圈子发了帖子";
		case "4":
			return "我在动享国的跑步成绩";
		case "5":
			return "我在动享国消耗的卡路里";
		case "8":
			return "我在动享国的训练建议";
		case "9":
			for (JsonElement e : s.catalogue.load("coach.json").getAsJsonArray("journals")) {
				if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
					return e.getAsJsonObject().get("title").getAsString();
				}
			}
			return "动享国文章";
		case "14":
			o = s.catalogue.find("plans", "id", id);
			return o == null ? "动享国计划" : "我在动享国参加「" + o.get("nick").getAsString() + "」";
		default:
			return "我在动享国的运动成就";
		}
	}

	/** /share/<type>/<id>: what was shared, as a small page. */
	private String sharePage(String rest) {
		String[] parts = rest.split("/", 2);
		String type = parts[0];
		String id = parts.length > 1 ? parts[1] : "";
		String title = shareTitle(type, id);
		StringBuilder b = new StringBuilder();
		Post p = "3".equals(type) ? s.store.post(id) : null;
		if (p != null && visible(p, null)) {
			b.append("<p><b>").append(esc(people.nick(p.uid))).append("</b></p><p>").append(esc(p.content)).append("</p>");
			if (!p.image.isEmpty()) {
				b.append("<img src=\"/").append(esc(p.image)).append("\" width=\"100%\">");
			}
		} else {
			b.append("<p>").append(esc(title)).append("</p>");
		}
		b.append("<p>下载动享国，和我一起运动！</p>");
		return html(title, b.toString());
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

// Stand-in for the app's backend: one post of the circle, with its comments and likes, kept in
// memory (Store.posts).
package com.welrirel.fitopia.server;

import java.util.ArrayList;
import java.util.List;

final class Post {

	/** A comment on a post: type "2" comments the post, "1" replies to the user toUid. */
	static final class Comment {
		final String id;
		final String uid;
		final String toUid;
		final String type;
		final String content;
		final long created;
		boolean deleted;

		Comment(String id, String uid, String toUid, String type, String content, long created) {
			this.id = id;
			this.uid = uid;
			this.toUid = toUid;
			this.type = type;
			this.content = content;
			this.created = created;
		}
	}

	final String id;
	final String uid;
	/** seconds */
	final long created;
	String content = "";
	/** the image's name (an upload), "" none */
	String image = "";
	String tagId = "";
	/** 1 action, 2 train, 3 plan, 4 run, 6 custom plan; 0 none */
	int logType;
	String logId = "";
	/** ids of the users reminded (@), comma separated */
	String remind = "";
	boolean coachOnly;
	boolean deleted;
	final List<Comment> comments = new ArrayList<>();
	/** ids of the users who like it, in order */
	final List<String> likes = new ArrayList<>();
	/** ids of the users who reported it */
	final List<String> reports = new ArrayList<>();

	Post(String id, String uid, long created) {
		this.id = id;
		this.uid = uid;
		this.created = created;
	}

	/** The comments not deleted, oldest first. */
	List<Comment> liveComments() {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (!c.deleted) {
				list.add(c);
			}
		}
		return list;
	}
}

// Stand-in for the app's backend: who an id is — a user of the Store (coaches are users too, under
// their master id) — with the nick, icon and isCoach the circle, friends and messages show.
package com.welrirel.fitopia.server;

import com.google.gson.JsonObject;

final class People {

	private final FitopiaServer s;

	People(FitopiaServer s) {
		this.s = s;
	}

	JsonObject coach(String id) {
		return s.catalogue.find("coaches", "masterid", id);
	}

	boolean exists(String id) {
		return s.store.user(id) != null || coach(id) != null;
	}

	boolean isCoach(String id) {
		return coach(id) != null;
	}

	/** "1" for a coach, else "0" */
	String coachFlag(String id) {
		return isCoach(id) ? "1" : "0";
	}

	String nick(String id) {
		User u = s.store.user(id);
		if (u != null) {
			return u.nick;
		}
		JsonObject c = coach(id);
		return c != null ? c.get("nick").getAsString() : "";
	}

	/** the name the old chat keys call "name": the mobile (or nick) of a user, the name of a coach */
	String name(String id) {
		User u = s.store.user(id);
		if (u != null) {
			return u.mobile.isEmpty() ? u.nick : u.mobile;
		}
		JsonObject c = coach(id);
		return c != null ? c.get("name").getAsString() : "";
	}

	/** a relative image name ("" none) */
	String icon(String id) {
		User u = s.store.user(id);
		if (u != null) {
			return u.icon;
		}
		JsonObject c = coach(id);
		return c != null ? c.get("icon").getAsString() : "";
	}

	/** The id, or a refusal when it is neither a user nor a coach. */
	String known(String id) {
		if (id == null || id.isEmpty() || !exists(id)) {
			throw Api.fail("用户不存在");
		}
		return id;
	}
}

// Stand-in for the app's backend: everything users record, kept in memory (accounts, tokens,
// verification codes, messages).
package com.welrirel.fitopia.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {

	/** Purposes a verification code is made for; a code only passes the check of its own purpose. */
	static final String CODE_REGISTER = "register";
	static final String CODE_RECALL = "recall";
	static final String CODE_MOBILE = "mobile";

	/** A message to a user; kind is one of message, invite, letter, comment. */
	static final class Msg {
		final String to;
		final String kind;
		boolean read;

		Msg(String to, String kind) {
			this.to = to;
			this.kind = kind;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, String> lastCodes = new HashMap<>();
	final List<Msg> messages = new ArrayList<>();
	private int nextUserId = 10001;

	synchronized User newUser() {
		User u = new User(String.valueOf(nextUserId++));
		users.put(u.id, u);
		return u;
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
}

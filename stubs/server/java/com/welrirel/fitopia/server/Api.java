// Stand-in for the app's backend: what the endpoint classes share (failures, paging, md5).
package com.welrirel.fitopia.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

final class Api {

	/** Status 1 with this msg makes the app drop its session and open the login screen. */
	static final String RELOGIN = "请重新登录";

	private Api() {
	}

	/** A reply with a non-zero status; msg is always sent, data only when given. */
	static final class Fail extends RuntimeException {
		final int status;
		final Object data;

		Fail(int status, String msg, Object data) {
			super(msg);
			this.status = status;
			this.data = data;
		}
	}

	/** An ordinary refusal (status 2) with a Chinese msg. */
	static Fail fail(String msg) {
		return new Fail(2, msg, null);
	}

	/** A refusal whose data repeats the msg, for screens that show StringResultBean.data. */
	static Fail failText(String msg) {
		return new Fail(2, msg, msg);
	}

	/** A success (status 0) whose msg is not the usual "成功" (screens toast it), with its data. */
	static Fail done(String msg, Object data) {
		return new Fail(0, msg, data);
	}

	static Fail relogin() {
		return new Fail(1, RELOGIN, null);
	}

	/** The user of the request's token; status 1 "请重新登录" when there is none or it is unknown. */
	static User user(FitopiaServer s, Req req) {
		User u = s.store.userByToken(req.token());
		if (u == null) {
			throw relogin();
		}
		return u;
	}

	/** The slice [offset, offset+length) of a list; offset defaults to 0, length to def. */
	static <T> List<T> page(List<T> all, Req req, int def) {
		int offset = Math.max(0, req.intParam("offset", 0));
		int length = req.intParam("length", def);
		if (length <= 0) {
			length = def;
		}
		if (offset >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + length)));
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean isNumber(String s) {
		try {
			Double.parseDouble(s);
			return !s.isEmpty();
		} catch (NumberFormatException e) {
			return false;
		}
	}
}

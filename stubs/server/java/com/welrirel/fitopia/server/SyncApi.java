// Stand-in for the app's backend: the four catalogue sync calls that fill the app's local tables
// (JsonHandler.interface_nlogin_getplan / gettrain / actiontype / actionalldetail read them).
// Each answers {timestamp, add:[...], del:[], edit:[]}; whatever timestamp the client sends, the
// whole catalogue comes back as add, with the current time as the new timestamp.
package com.welrirel.fitopia.server;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.Map;

final class SyncApi {

	private final FitopiaServer s;

	SyncApi(FitopiaServer s) {
		this.s = s;
	}

	void register() {
		s.route("nlogin/getplan2", req -> sync("plans"));
		s.route("nlogin/getTrain2", req -> sync("trainings"));
		s.route("nlogin/actionType3", req -> sync("actionTypes"));
		s.route("nlogin/actionAllDetail", req -> sync("actions"));
	}

	private Map<String, Object> sync(String list) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("timestamp", System.currentTimeMillis() / 1000);
		data.put("add", s.catalogue.list(list));
		data.put("del", new JsonArray());
		data.put("edit", new JsonArray());
		return data;
	}
}

// Stand-in for the app's backend: the content data (action types, actions, trainings, plans,
// coaches, tags, zones, medals, goals, calorie targets, version info) read from seed/catalogue.json.
package com.welrirel.fitopia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Catalogue {

	private final JsonObject root;
	private final File seedDir;
	/** every image name (value ending .png/.jpg) in the seed */
	final Set<String> images = new TreeSet<>();
	/** every video name (values of "video"/"prevideo") in the seed */
	final Set<String> videos = new TreeSet<>();

	Catalogue(File seedDir) throws IOException {
		this.seedDir = seedDir;
		String text = new String(Files.readAllBytes(new File(seedDir, "catalogue.json").toPath()), StandardCharsets.UTF_8);
		root = JsonParser.parseString(text).getAsJsonObject();
		collect(root, null);
	}

	/** A top-level list of the seed, e.g. "actions"; a fresh copy, so callers may change it. */
	JsonArray list(String name) {
		return root.has(name) ? root.getAsJsonArray(name).deepCopy() : new JsonArray();
	}

	/** The item of a list whose field key equals value, or null. */
	JsonObject find(String name, String key, String value) {
		if (value == null) {
			return null;
		}
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				return o;
			}
		}
		return null;
	}

	JsonObject object(String name) {
		return root.has(name) ? root.getAsJsonObject(name).deepCopy() : new JsonObject();
	}

	/**
	 * Another seed file of the folder (e.g. "coach.json"), for an area's own content; its images
	 * and videos are added to those Media serves.
	 */
	JsonObject load(String file) {
		try {
			String text = new String(Files.readAllBytes(new File(seedDir, file).toPath()), StandardCharsets.UTF_8);
			JsonObject o = JsonParser.parseString(text).getAsJsonObject();
			collect(o, null);
			return o;
		} catch (IOException e) {
			throw new IllegalStateException("seed file " + file + " not read: " + e.getMessage(), e);
		}
	}

	private void collect(JsonElement e, String key) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				collect(en.getValue(), en.getKey());
			}
		} else if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				collect(x, key);
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String v = e.getAsString();
			String lower = v.toLowerCase();
			if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
				images.add(v);
			} else if (("video".equals(key) || "prevideo".equals(key)) && !v.isEmpty()) {
				videos.add(v);
			}
		}
	}
}

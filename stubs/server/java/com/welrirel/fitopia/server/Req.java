// Stand-in for the app's backend: one request's params (query string, url-encoded form or
// multipart/form-data, merged), its uploaded files and its token.
package com.welrirel.fitopia.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Req {

	/** One uploaded file of a multipart body. */
	public static final class Part {
		public final String name;
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		Part(String name, String filename, String contentType, byte[] bytes) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final String method;
	final String path;
	final Map<String, String> params = new HashMap<>();
	final Map<String, List<Part>> files = new HashMap<>();
	private final String headerToken;

	private Req(String method, String path, String headerToken) {
		this.method = method;
		this.path = path;
		this.headerToken = headerToken;
	}

	static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(),
				ex.getRequestHeaders().getFirst("token"));
		req.parseForm(ex.getRequestURI().getRawQuery());
		byte[] body;
		try (InputStream in = ex.getRequestBody()) {
			body = in.readAllBytes();
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0) {
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				req.parseMultipart(body, boundary(type));
			} else if (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
				req.parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}
		return req;
	}

	/** The param, or null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	/** The param trimmed, or "" when absent. */
	public String str(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(str(name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The token from the token header, else from the token param; null when neither. */
	public String token() {
		if (headerToken != null && !headerToken.isEmpty()) {
			return headerToken;
		}
		String t = params.get("token");
		return t == null || t.isEmpty() ? null : t;
	}

	/** The uploaded files under this part name (also "name[]"), possibly empty. */
	public List<Part> files(String name) {
		List<Part> list = new ArrayList<>();
		if (files.containsKey(name)) {
			list.addAll(files.get(name));
		}
		if (files.containsKey(name + "[]")) {
			list.addAll(files.get(name + "[]"));
		}
		return list;
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String boundary(String contentType) {
		for (String piece : contentType.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				String b = piece.substring("boundary=".length());
				if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
					b = b.substring(1, b.length() - 1);
				}
				return b;
			}
		}
		return null;
	}

	/** Splits the body at "--boundary"; each part is headers, a blank line, then its content. */
	private void parseMultipart(byte[] body, String boundary) {
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			// the CRLF before the next delimiter belongs to the delimiter
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			readPart(body, start, end);
			pos = next;
		}
	}

	private void readPart(byte[] body, int start, int end) {
		int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int contentStart;
		if (headEnd >= 0 && headEnd <= end) {
			contentStart = headEnd + 4;
		} else {
			headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > end) {
				return;
			}
			contentStart = headEnd + 2;
		}
		String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String filename = null;
		String type = null;
		for (String line : head.split("\r?\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition:")) {
				name = headerValue(line, "name");
				filename = headerValue(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				type = line.substring("content-type:".length()).trim();
			}
		}
		if (name == null) {
			return;
		}
		byte[] content = new byte[Math.max(0, end - contentStart)];
		System.arraycopy(body, contentStart, content, 0, content.length);
		if (filename != null) {
			files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(name, filename, type, content));
		} else {
			params.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	/** The value of key="..." (or key=...) in a Content-Disposition line; null when absent. */
	private static String headerValue(String line, String key) {
		for (String piece : line.split(";")) {
			piece = piece.trim();
			int eq = piece.indexOf('=');
			if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
				String v = piece.substring(eq + 1).trim();
				if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
					v = v.substring(1, v.length() - 1);
				}
				return v;
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

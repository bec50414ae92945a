// Stand-in for the app's backend: its media. Images named in the seed are small solid PNGs made
// here; images the app uploads are kept and served back; training videos are served at the paths
// utils/VideoTools builds (/<yyyyMMddHHmm>/<hash>/<name>.mp4, hash ignored) as small placeholder
// files made here, with Range support (DownloadService resumes); the package of the newest version
// (home/version's path) as a placeholder.
package com.welrirel.fitopia.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

	private static final Pattern VIDEO = Pattern.compile("^\\d{12}/[^/]+/(.+)\\.mp4$");

	private final Catalogue catalogue;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final Map<String, String> uploadTypes = new ConcurrentHashMap<>();
	private final Map<String, byte[]> made = new ConcurrentHashMap<>();

	Media(Catalogue catalogue) {
		this.catalogue = catalogue;
	}

	/**
	 * Keeps an uploaded image and returns the name the app stores (relative, the app prefixes
	 * IMG_URL), e.g. "upload/icon_3f2a….jpg".
	 */
	String store(Req.Part part, String prefix) {
		String ext = "jpg";
		if (part.filename != null && part.filename.lastIndexOf('.') >= 0) {
			ext = part.filename.substring(part.filename.lastIndexOf('.') + 1).toLowerCase();
		}
		String name = "upload/" + prefix + UUID.randomUUID().toString().replace("-", "") + "." + ext;
		uploads.put(name, part.bytes);
		uploadTypes.put(name, part.contentType != null ? part.contentType : imageType(name));
		return name;
	}

	void serve(HttpExchange ex, String rawPath) throws IOException {
		String name = URLDecoder.decode(rawPath, "UTF-8");
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		// image resize suffixes such as "@200w" are ignored
		int at = name.indexOf('@');
		if (at > 0) {
			name = name.substring(0, at);
		}
		String method = ex.getRequestMethod();
		if ("PUT".equals(method) || "POST".equals(method)) {
			// an object store's PUT: the post images the app uploads by name
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			if (name.isEmpty()) {
				FitopiaServer.send(ex, 400, "text/plain; charset=utf-8", new byte[0]);
				return;
			}
			uploads.put(name, body);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			uploadTypes.put(name, type != null ? type : imageType(name));
			FitopiaServer.send(ex, 200, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		Matcher m = VIDEO.matcher(name);
		if (m.matches() && catalogue.videos.contains(m.group(1))) {
			sendBytes(ex, "video/mp4", made.computeIfAbsent("video:" + m.group(1), k -> video(m.group(1))));
		} else if (uploads.containsKey(name)) {
			sendBytes(ex, uploadTypes.get(name), uploads.get(name));
		} else if (name.endsWith(".apk") && newestApp(name)) {
			// a placeholder package (an empty zip): it carries no signature, so the app does not install it
			sendBytes(ex, "application/vnd.android.package-archive", new byte[] {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0,
					0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		} else if (catalogue.images.contains(name)) {
			String key = name;
			sendBytes(ex, "image/png", made.computeIfAbsent("image:" + key, k -> png(key)));
		} else {
			FitopiaServer.send(ex, 404, "text/plain; charset=utf-8", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Whether the name is the package path of a platform's newest version (home/version). */
	private boolean newestApp(String name) {
		for (Map.Entry<String, JsonElement> v : catalogue.object("version").entrySet()) {
			JsonElement path = v.getValue().getAsJsonObject().get("path");
			if (path != null && name.equals(path.getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** Sends the bytes, or the part a Range header asks for (206), with Accept-Ranges. */
	private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		int total = bytes.length;
		if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
			FitopiaServer.send(ex, 200, type, bytes);
			return;
		}
		String spec = range.substring("bytes=".length()).trim();
		int dash = spec.indexOf('-');
		long start;
		long end;
		try {
			if (dash < 0) {
				throw new NumberFormatException(spec);
			} else if (dash == 0) {
				long suffix = Long.parseLong(spec.substring(1));
				start = Math.max(0, total - suffix);
				end = total - 1;
			} else {
				start = Long.parseLong(spec.substring(0, dash));
				end = dash == spec.length() - 1 ? total - 1 : Math.min(total - 1, Long.parseLong(spec.substring(dash + 1)));
			}
		} catch (NumberFormatException e) {
			FitopiaServer.send(ex, 200, type, bytes);
			return;
		}
		if (start >= total || start > end) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
			FitopiaServer.send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		int len = (int) (end - start + 1);
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
			ex.sendResponseHeaders(206, -1);
			return;
		}
		ex.sendResponseHeaders(206, len);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes, (int) start, len);
		}
	}

	private static String imageType(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif" : "image/jpeg";
	}

	/**
	 * A placeholder video: an MP4 "ftyp" box followed by a "free" box of filler (about 8 KB),
	 * the filler derived from the name so each video's bytes differ.
	 */
	static byte[] video(String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ftyp = box("ftyp", concat("isom".getBytes(StandardCharsets.ISO_8859_1), new byte[] {0, 0, 2, 0},
				"isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1)));
		out.write(ftyp, 0, ftyp.length);
		byte[] filler = new byte[8 * 1024];
		int h = name.hashCode();
		for (int i = 0; i < filler.length; i++) {
			h = h * 1103515245 + 12345;
			filler[i] = (byte) (h >>> 16);
		}
		byte[] free = box("free", filler);
		out.write(free, 0, free.length);
		return out.toByteArray();
	}

	/** A 32×32 PNG of one colour, the colour taken from the name. */
	static byte[] png(String name) {
		int size = 32;
		int rgb = name.hashCode() & 0xffffff;
		byte r = (byte) (rgb >> 16);
		byte g = (byte) (rgb >> 8);
		byte b = (byte) rgb;
		byte[] raw = new byte[size * (1 + size * 3)];
		int p = 0;
		for (int y = 0; y < size; y++) {
			raw[p++] = 0; // filter: none
			for (int x = 0; x < size; x++) {
				raw[p++] = r;
				raw[p++] = g;
				raw[p++] = b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			int n = d.deflate(buf);
			z.write(buf, 0, n);
		}
		d.end();
		byte[] ihdr = concat(int32(size), int32(size), new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] sig = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
		out.write(sig, 0, sig.length);
		writeChunk(out, "IHDR", ihdr);
		writeChunk(out, "IDAT", z.toByteArray());
		writeChunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void writeChunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		byte[] len = int32(data.length);
		out.write(len, 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(int32((int) crc.getValue()), 0, 4);
	}

	private static byte[] box(String type, byte[] payload) {
		return concat(int32(8 + payload.length), type.getBytes(StandardCharsets.ISO_8859_1), payload);
	}

	private static byte[] int32(int v) {
		return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}
}
